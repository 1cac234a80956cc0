/*
 * SlotOwner subclass that only keeps a reference to SettingActivity for package code to use.
 */
package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.util.SlotOwner;

class SettingBaseTask extends SlotOwner
{
    final SettingActivity activity;
    
    SettingBaseTask(final SettingActivity activity) {
        this.activity = activity;
    }
}
