/*
 * Replaces the drawable in the activity's image view with the logo resource when its dialog button
 * is clicked.
 */
package lv.elbetia.magicaleyemaze;

import android.content.DialogInterface;

class ShowLogoDialogListener implements DialogInterface.OnClickListener {
	final MagicalEyeMazeActivity activity;
	ShowLogoDialogListener(MagicalEyeMazeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mem_logo));
	}
}
