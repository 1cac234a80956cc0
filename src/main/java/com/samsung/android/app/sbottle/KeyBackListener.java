package com.samsung.android.app.sbottle;

import android.view.KeyEvent;
import android.view.View;

class KeyBackListener implements View.OnKeyListener
{
    final ColorActivity activity;
    
    KeyBackListener(final ColorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        boolean b;
        // Code 4 is KEYCODE_BACK. It is consumed for both key down and key up, so dismiss runs
        // twice per press. Other keys pass through.
        if (keyCode == 4) {
            this.activity.deleteDialog.dismiss();
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }
}
