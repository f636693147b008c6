/*
 * Handles a dialog button click with an empty handler, holding only the game activity reference.
 */
package lv.elbetia.magicaleyemaze;

import android.content.DialogInterface;

class AboutOkListener implements DialogInterface.OnClickListener {
	final MagicalEyeMazeActivity activity;
	AboutOkListener(MagicalEyeMazeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
