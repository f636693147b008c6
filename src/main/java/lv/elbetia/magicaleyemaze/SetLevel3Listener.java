/*
 * Handles the 3x3 button: it closes the size dialog, sets rows and columns to 3 on the holder's
 * activity, then calls startNewGame, which sizes the maze from them.
 */
package lv.elbetia.magicaleyemaze;

import android.app.Dialog;
import android.view.View;

class SetLevel3Listener implements android.view.View.OnClickListener {
	final NewGameClickListener holder;
	private final Dialog levelsDialog;

	SetLevel3Listener(NewGameClickListener holder, Dialog levelsDialog) {
		this.holder = holder;
		this.levelsDialog = levelsDialog;
	}

	@Override
	public void onClick(View v) {
		levelsDialog.dismiss();
		MagicalEyeMazeActivity activity = holder.activity;
		activity.rows = 3;
		activity.columns = 3;
		activity.startNewGame();
	}

}
