/*
 * Runs on the activity's handler. While playing is true, it recomputes elapsedTime from startTime
 * and shows it every 100 ms; otherwise it checks again every 500 ms, reposting itself each time.
 */
package lv.elbetia.magicaleyemaze;

class TimerTickRunnable implements Runnable {
	final MagicalEyeMazeActivity activity;
	
	TimerTickRunnable(MagicalEyeMazeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.playing)
		{
			// redraw time until the puzzle is solved
			activity.elapsedTime = (int) (System.currentTimeMillis() - activity.startTime);
			activity.timeView.setText("Time = " + activity.formatTime(activity.elapsedTime));
			activity.handler.postDelayed(this, 100);
		}
		else
			activity.handler.postDelayed(this, 500);
	}
}
