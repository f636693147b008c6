package lv.elbetia.magicaleyemaze;

import android.app.Dialog;
import android.view.View;

class SetLevel3Listener implements android.view.View.OnClickListener {
	final NewGameClickListener owner;
	private final Dialog dialog;

	SetLevel3Listener(NewGameClickListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismisses the dialog, then sets the size before startNewGame, which reads rows and
		// columns.
		dialog.dismiss();
		MagicalEyeMazeActivity activity = owner.activity;
		owner.activity.rows = 3;
		activity.columns = 3;
		owner.activity.startNewGame();
	}

}
