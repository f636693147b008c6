package lv.elbetia.magicaleyemaze;

import android.app.Dialog;
import android.view.View;

class SetLevel13Listener implements android.view.View.OnClickListener {
	final NewGameClickListener owner;
	private final Dialog dialog;

	SetLevel13Listener(NewGameClickListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismisses the dialog, then sets the size before startNewGame, which reads rows and
		// columns.
		dialog.dismiss();
		MagicalEyeMazeActivity activity = owner.activity;
		owner.activity.rows = 13;
		activity.columns = 13;
		owner.activity.startNewGame();
	}

}
