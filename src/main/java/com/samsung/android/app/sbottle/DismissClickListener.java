/*
 * Click handler that closes ColorActivity's delete dialog without touching any slot, unlike
 * ColorSelectListener.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final ColorActivity activity;
    
    DismissClickListener(final ColorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.deleteDialog.dismiss();
    }
}
