package com.samsung.android.app.sbottle.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * A class that makes dealing with system bar tinting easy on Android 4.4+ devices.
 * <p>
 * First, add attributes to your theme as follows:
 * <code><pre>
 * &lt;item name="android:windowTranslucentStatus"&gt;true&lt;/item&gt;
 * &lt;item name="android:windowTranslucentNavigation"&gt;true&lt;/item&gt;
 * </pre></code>
 * <p>
 * <p>{@code android:windowTranslucentStatus} adjusts the {@code FLAG_TRANSLUCENT_STATUS} window flag.
 * {@code android:windowTranslucentNavigation} adjusts the {@code FLAG_TRANSLUCENT_NAVIGATION} window flag.
 * <p/>
 * Next, in your activity's onCreate method, instantiate an {@link SystemBarTint} and call
 * {@link #setTintVisible(boolean)} and so on.
 */
public class SystemBarTint {

	private View statusBarTintView,navBarTintView;
	private final SystemBarConfig config;
	private boolean statusTranslucent;
	private boolean navTranslucent;
	private boolean tintVisible;
	
	/**
	 * Value of the qemu.hw.mainkeys system property. It stays null below KitKat or when the
	 * reflective lookup fails.
	 */
	static String mainKeysProperty = null;
	
	static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // android.os.SystemProperties is not part of the public SDK, so it is reached
                // through reflection and any failure is caught.
                final Class system = Class.forName("android.os.SystemProperties");
                final Method get = system.getDeclaredMethod("get",
                        String.class);
                get.setAccessible(true);
                mainKeysProperty = (String) get.invoke(null,
                        "qemu.hw.mainkeys");
            } catch (Throwable ex) {
                mainKeysProperty = null;
            }
        }
    }
	/**
	 * Adds tint views for the translucent system bars to the activity's
	 * decor view.
	 *
	 * @param activity The host activity.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public SystemBarTint(Activity activity) {
		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			TypedArray a = activity.obtainStyledAttributes(new int[]{
					android.R.attr.windowTranslucentStatus,
					android.R.attr.windowTranslucentNavigation
			});
			// Recycling in finally releases the TypedArray even if reading an attribute throws.
			try {
				statusTranslucent = a.getBoolean(0, false);
				navTranslucent = a.getBoolean(1, false);
			} finally {
				a.recycle();
			}
			// Window flags can only add translucency on top of the theme; they never clear it.
			WindowManager.LayoutParams winParams = win.getAttributes();
			int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if ((winParams.flags & bits) != 0) {
				statusTranslucent = true;
			}
			bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			if ((winParams.flags & bits) != 0) {
				navTranslucent = true;
			}
		}

		config = new SystemBarConfig(activity, statusTranslucent, navTranslucent);
		// Navigation translucency is dropped when SystemBarConfig reports no navigation bar, so no
		// nav tint view is made. This must run before createStatusBarView, which reads
		// navTranslucent.
		if (!config.hasNavigationBar()) {
			navTranslucent = false;
		}

		// Below KitKat both flags stay false, so no tint views are added.
		if (statusTranslucent) {
			createStatusBarView(activity, decorViewGroup);
		}
		if (navTranslucent) {
			createNavBarView(activity, decorViewGroup);
		}
	}

	private void createStatusBarView(Context context, ViewGroup decorViewGroup) {
		statusBarTintView = new View(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		// With a side navigation bar, the status tint stops short of it by the bar's width.
		if (navTranslucent && !config.isNavigationAtBottom()) {
			params.rightMargin = config.getNavigationBarWidth();
		}
		statusBarTintView.setLayoutParams(params);
		// ARGB black at alpha 0x99, which is 153 of 255, about 60 percent.
		statusBarTintView.setBackgroundColor(0x99000000);
		// Tint views start hidden until setTintVisible shows the status one.
		statusBarTintView.setVisibility(View.GONE);
		decorViewGroup.addView(statusBarTintView);
	}

	private void createNavBarView(Context context, ViewGroup decorViewGroup) {
		navBarTintView = new View(context);
		FrameLayout.LayoutParams params = null;
		// A bottom bar gets full width and the bar's height. A side bar gets the bar's width, full
		// height, and is pinned right.
		if (config.isNavigationAtBottom()) {
			params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
			params.gravity = Gravity.BOTTOM;
		} else {
			params = new FrameLayout.LayoutParams(
					config.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.RIGHT;
		}
		navBarTintView.setLayoutParams(params);
		navBarTintView.setBackgroundColor(0x99000000);
		navBarTintView.setVisibility(View.GONE);
		decorViewGroup.addView(navBarTintView);
	}

    /**
     * Sets the status bar tint to a resource.
     *
     */
    public void setTintResource(int res) {
    	// The status tint view exists only when the status bar is translucent; otherwise this does
    	// nothing.
    	if (statusTranslucent) {
    		statusBarTintView.setBackgroundResource(res);
    	}
    }

	/**
	 * Sets whether the status bar tint is visible. This visibility has no
	 * effect on the flags that are set on the window.
	 *
	 * @param visible True to make tint visible, false otherwise.
	 */
    public void setTintVisible(boolean visible) {
		tintVisible = visible;
		if (statusTranslucent) {
			statusBarTintView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
    }

}
