/*
 * Long-pressing a colour swatch in ColorActivity opens the delete dialog for the slot whose view
 * id matches, then logs a separator line.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

import com.samsung.android.app.sbottle.util.Logger;

class ColorItemLongClickListener implements View.OnLongClickListener
{
    final ColorActivity activity;
    
    ColorItemLongClickListener(final ColorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onLongClick(final View view) {
        // True is returned even when no swatch matches, so the long press is always consumed.
        for (int i = 0; i < this.activity.circlePots.length; ++i) {
            if (this.activity.circlePots[i].getId() == view.getId()) {
                this.activity.showDeleteDialog(i);
            }
        }
        Logger.logError("ColorActivity", "------------------------------------------");
        return true;
    }
}
