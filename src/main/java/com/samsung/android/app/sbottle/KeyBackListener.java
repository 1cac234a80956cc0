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
        // Back is consumed for both key down and key up, so dismiss runs twice per press. Other
        // keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.deleteDialog.dismiss();
            return true;
        }
        return false;
    }
}
