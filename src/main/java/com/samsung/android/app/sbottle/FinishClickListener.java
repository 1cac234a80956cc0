/*
 * Click handler that finishes the target activity given at construction, which may differ from the
 * BaseActivity stored as owner.
 */
package com.samsung.android.app.sbottle;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    private final Activity target;
    final BaseActivity owner;
    
    FinishClickListener(final BaseActivity owner, final Activity target) {
        this.owner = owner;
        this.target = target;
    }
    
    @Override
    public void onClick(final View view) {
        this.target.finish();
    }
}
