/*
 * Gives each app screen a shared setup. The window is full screen, and from KitKat on the status
 * and navigation bars are translucent with a transparent tint. Each activity is registered with
 * TApplication by class name from onCreate until onDestroy, and TApplication's paused flag follows
 * onPause and onResume. setupTitleBar looks up the title views, so a subclass must call it after
 * setContentView, as AlarmActivity does.
 */
package com.samsung.android.app.sbottle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.SystemBarTint;
import com.samsung.android.app.sbottle.util.ViewUnbinder;

/**
 * Base activity.
 */
public class BaseActivity extends Activity {

  private void setupStatusBar() {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    // create a tint in Android 4.4
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      SystemBarTint tintManager = new SystemBarTint(this);
      tintManager.setTintVisible(true);
      tintManager.setTintResource(Color.parseColor("#00000000"));
    }
  }

  public void setupTitleBar(final Activity activity, String text) {

    ImageView backButton = (ImageView) findViewById(R.id.title_all_return);
    TextView titleText = (TextView) findViewById(R.id.title_all_text);
    titleText.setText(text);
    // Both the base activity and the given activity are handed to FinishClickListener for the back
    // button.
    backButton.setOnClickListener(new FinishClickListener(this, activity));

  }

  public void launchActivity(Context context, Class<?> cls) {
    Intent intent = new Intent(context, cls);
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setupStatusBar();
    // The key is the class name, so instances of one class share a key; removeActivity uses the
    // same key.
    TApplication.getInstance().registerActivity(this.getClass().getName(), this);
    Logger.logDebug("BaseActivity", "new Activity");

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    TApplication.getInstance().removeActivity(this.getClass().getName());
    // Runs after super.onDestroy, on the full decor view, so every view in the window is unbound.
    ViewUnbinder.unbind(getWindow().getDecorView());
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Set here and cleared in onResume, so the flag follows whichever screen is in the foreground.
    TApplication.setPaused(true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    TApplication.setPaused(false);
    Logger.logDebug("BaseActivity", "onResume()");

  }

  @Override
  protected void onStop() {
    super.onStop();
    Logger.logDebug("BaseActivity", "onStop()");
  }

}
