/*
 * Ends the current game on the Give up button: only while playing, it marks the maze solved, stops
 * play and redraws.
 */
package lv.elbetia.magicaleyemaze;

import android.view.View;

class GiveUpClickListener implements View.OnClickListener {
	final MagicalEyeMazeActivity activity;
	GiveUpClickListener(MagicalEyeMazeActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) {
		if (activity.playing) {
			activity.solved = true;
			activity.playing = false;
			activity.render();
		}
	}
	
}
