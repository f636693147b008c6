/*
 * Dialog button handler whose click does nothing, so the best times held by the activity stay
 * unchanged.
 */
package lv.elbetia.magicaleyemaze;

import android.content.DialogInterface;

class KeepScoresListener implements DialogInterface.OnClickListener {
	final MagicalEyeMazeActivity activity;
	KeepScoresListener(MagicalEyeMazeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
