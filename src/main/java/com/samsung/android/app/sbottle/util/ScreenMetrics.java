/*
 * Reads the default display's pixel width and height, and the status bar height, through the
 * TApplication singleton. The size methods return 100 when no application instance exists; the
 * status-bar method has no such guard.
 */
package com.samsung.android.app.sbottle.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.app.sbottle.TApplication;

public class ScreenMetrics {
    public static int getScreenWidth() {

        TApplication tapp = TApplication.getInstance();

        if (tapp == null) {
            return 100;
        }
        WindowManager vm = (WindowManager) tapp
                .getSystemService(Context.WINDOW_SERVICE);

        // getMetrics fills the supplied object; on newer Android versions the size may exclude
        // system decorations such as the navigation bar.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = vm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {

        TApplication tapp = TApplication.getInstance();

        if (tapp == null) {
            return 100;
        }
        WindowManager vm = (WindowManager) tapp
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = vm.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = TApplication.getInstance().getResources();
        int result = 0;
        // Looks up the framework's own status_bar_height dimension by name; id 0 means not found,
        // so the height stays 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = TApplication.getInstance().getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
