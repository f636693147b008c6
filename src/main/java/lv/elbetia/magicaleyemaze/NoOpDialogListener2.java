package lv.elbetia.magicaleyemaze;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener {
	final MagicalEyeMazeActivity activity;
	NoOpDialogListener2(MagicalEyeMazeActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Ignores the click; the stored activity is never read here.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) { }
};
