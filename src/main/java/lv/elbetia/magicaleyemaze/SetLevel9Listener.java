/*
 * Starts a new 9 by 9 game from the level chooser, dismissing that dialog first.
 */
package lv.elbetia.magicaleyemaze;

import android.app.Dialog;
import android.view.View;

class SetLevel9Listener implements View.OnClickListener {
	private final Dialog levelsDialog;
	
	final NewGameClickListener holder;
	SetLevel9Listener(NewGameClickListener holder, Dialog levelsDialog) {
		this.holder = holder;
		this.levelsDialog = levelsDialog;
	}
	
	@Override
	public void onClick(View view) {
		levelsDialog.dismiss();
		MagicalEyeMazeActivity activity = holder.activity;
		// Equal rows and columns give a square board, set before startNewGame runs.
		activity.rows = 9;
		activity.columns = 9;
		activity.startNewGame();
	}
}
