/*
 * Opens the board-size dialog when the new-game button is pressed. Each of its thirteen buttons,
 * for square sizes 3x3 through 15x15, gets its own SetLevel listener. Each listener receives this
 * object, to reach the activity, and the dialog, so it can dismiss it before starting the game.
 * The activity is unchanged until a size is picked, so closing the dialog keeps the current game.
 */
package lv.elbetia.magicaleyemaze;

import android.app.Dialog;
import android.view.View;

class NewGameClickListener implements android.view.View.OnClickListener {
	
	/**
	 * Read by the SetLevel listeners to reach the game they configure.
	 */
	final MagicalEyeMazeActivity activity;
	
	NewGameClickListener(MagicalEyeMazeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		final Dialog dialog = new Dialog(view.getContext());
		dialog.setContentView(R.layout.newgame);
		dialog.setTitle("Size:");
		dialog.findViewById(R.id.dlgBtnPlay3x3).setOnClickListener(new SetLevel3Listener(this,dialog));
		dialog.findViewById(R.id.dlgBtnPlay4x4).setOnClickListener(new SetLevel4Listener(this,dialog));
		dialog.findViewById(R.id.dlgBtnPlay5x5).setOnClickListener(new SetLevel5Listener(this,dialog));
		dialog.findViewById(R.id.dlgBtnPlay6x6).setOnClickListener(new SetLevel6Listener(this,dialog));
		dialog.findViewById(R.id.dlgBtnPlay7x7).setOnClickListener(new SetLevel7Listener(this,dialog));
		dialog.findViewById(R.id.dlgBtnPlay8x8).setOnClickListener(new SetLevel8Listener(this,dialog));
		dialog.findViewById(R.id.dlgBtnPlay9x9).setOnClickListener(new SetLevel9Listener(this,dialog));
		dialog.findViewById(R.id.dlgBtnPlay10x10).setOnClickListener(new SetLevel10Listener(this,dialog));
		dialog.findViewById(R.id.dlgBtnPlay11x11).setOnClickListener(new SetLevel11Listener(this,dialog));
		dialog.findViewById(R.id.dlgBtnPlay12x12).setOnClickListener(new SetLevel12Listener(this,dialog));
		dialog.findViewById(R.id.dlgBtnPlay13x13).setOnClickListener(new SetLevel13Listener(this,dialog));
		dialog.findViewById(R.id.dlgBtnPlay14x14).setOnClickListener(new SetLevel14Listener(this,dialog));
		dialog.findViewById(R.id.dlgBtnPlay15x15).setOnClickListener(new SetLevel15Listener(this,dialog));
		dialog.show();	
	}

}
