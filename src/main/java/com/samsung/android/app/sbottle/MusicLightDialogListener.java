/*
 * Handles the confirm button of MainActivity's music-light notice dialog.
 */
package com.samsung.android.app.sbottle;

import android.view.View;
import android.widget.CheckBox;

import com.samsung.android.app.sbottle.util.PrefsHelper;

class MusicLightDialogListener implements View.OnClickListener
{
    /**
     * The notice's check box, read only at click time.
     */
    private final CheckBox checkBox;
    final MainActivity activity;
    
    MusicLightDialogListener(final MainActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }
    
    @Override
    public void onClick(final View view) {
        // A checked box stops the notice from showing again; the dialog closes after the write.
        PrefsHelper.putBoolean("com.samsung.android.app.sbottle.SHOW_MUSIC_LIGHT", this.checkBox.isChecked());
        // musicLightDialog must be set on the activity before this click.
        this.activity.musicLightDialog.dismiss();
    }
}
