/*
 * Updates ColorActivity when the bottle reports a light colour or a light mode, deciding whether
 * the brightness bar hides and how the add-colour buttons look. A colour report always hides the
 * bar and dims the buttons. A mode report does the same for every mode except 1, which keeps the
 * bar shown and may set the add buttons inactive.
 */
package com.samsung.android.app.sbottle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.sbottle.util.Logger;

public class ColorReceiver extends BroadcastReceiver {
	/**
	 * Must be non-null before any broadcast arrives; every branch dereferences it.
	 */
	ColorActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if("com.samsung.android.app.sbottle.action.GET_LIGHTCOLOR".equals(action)){
			
			// Clears the saved color so focus changes no longer restore the bubble.
			TApplication.myColorLastColor = 0;
			activity.startHideSeekbarFromMain();
			activity.setAddColorButtonDim();

		}else if("com.samsung.android.app.sbottle.action.GET_LIGHTMODE".equals(action)){

			// A missing extra is treated as mode 1.
			int mode = intent.getIntExtra("com.samsung.android.app.sbottle.extra.GET_LIGHTMODE",1);
				// Mode 6 and any other mode that is not 1 take identical steps.
				if (mode == 6) {
					activity.startHideSeekbar();
					activity.setAddColorButtonDim();

				} else if (mode == 1) {
					activity.cancelHideSeekbar();
					// Add buttons are disabled only when a color is saved and brightness is
					// nonzero.
					if(TApplication.myColorLastColor != 0 && activity.seekBar.getProgress() != 0){
						// The loop is bounded by colorKeys' length, so circleAdds needs at least
						// that many entries.
						for(int i=0;i<activity.colorKeys.length;i++){
								activity.circleAdds[i].setInactive();
						}
					}
				} else {
					activity.startHideSeekbar();
					activity.setAddColorButtonDim();
				}
				// Logged at error level for every mode, 1 included.
				Logger.logError("ColorActivity", "get light mode: "+mode);			
		}
	}
}
