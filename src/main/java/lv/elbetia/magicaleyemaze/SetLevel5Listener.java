/*
 * Starts a new 5 by 5 game from the level chooser, dismissing that dialog first.
 */
package lv.elbetia.magicaleyemaze;

import android.app.Dialog;
import android.view.View;

class SetLevel5Listener implements View.OnClickListener {
	private final Dialog levelsDialog;
	final NewGameClickListener holder;
	
	SetLevel5Listener(NewGameClickListener holder, Dialog levelsDialog) {
		this.holder = holder;
		this.levelsDialog = levelsDialog;
	}
	
	@Override
	public void onClick(View view) {
		levelsDialog.dismiss();
		MagicalEyeMazeActivity activity = holder.activity;
		// Equal rows and columns give a square board, set before startNewGame runs.
		activity.rows = 5;
		activity.columns = 5;
		activity.startNewGame();
	}
}
