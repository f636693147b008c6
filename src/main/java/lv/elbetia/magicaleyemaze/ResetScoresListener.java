/*
 * Resets every stored best time when its dialog button is clicked.
 */
package lv.elbetia.magicaleyemaze;

import android.content.DialogInterface;

class ResetScoresListener implements DialogInterface.OnClickListener {
	final MagicalEyeMazeActivity activity;
	ResetScoresListener(MagicalEyeMazeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		  // Covers indexes 0 through 15, sixteen slots; MAX_VALUE lets any later recorded time
		  // compare as smaller.
		  for (int i=0; i<=15; i++) {
			  activity.bestTimes[i] = Integer.MAX_VALUE;
		  }
	}
}
