package lv.elbetia.magicaleyemaze;

import android.view.View;

class ResumeClickListener implements View.OnClickListener {
	final MagicalEyeMazeActivity activity;
	ResumeClickListener(MagicalEyeMazeActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) {
		if (activity.playing) {
			activity.solved = true;
			activity.playing = false;
			activity.render();
		}
	}
	
}
