/*
 * Starts a new 11 by 11 game from the level chooser, dismissing that dialog first.
 */
package lv.elbetia.magicaleyemaze;

import android.app.Dialog;
import android.view.View;

class SetLevel11Listener implements View.OnClickListener {
	private final Dialog levelsDialog;
	
	final NewGameClickListener holder;
	SetLevel11Listener(NewGameClickListener holder, Dialog levelsDialog) {
		this.holder = holder;
		this.levelsDialog = levelsDialog;
	}
	
	@Override
	public void onClick(View view) {
		levelsDialog.dismiss();
		MagicalEyeMazeActivity activity = holder.activity;
		// Equal rows and columns give a square board, set before startNewGame runs.
		activity.rows = 11;
		activity.columns = 11;
		activity.startNewGame();
	}
}
