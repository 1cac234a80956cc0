/*
 * Runnable that calls toggleSoftInput with SHOW_IMPLICIT; as a toggle, it hides the keyboard
 * instead if it is already showing.
 */
package com.samsung.android.app.sbottle;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class KeyboardShowRunnable implements Runnable
{
    final SettingActivity activity;
    
    KeyboardShowRunnable(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
