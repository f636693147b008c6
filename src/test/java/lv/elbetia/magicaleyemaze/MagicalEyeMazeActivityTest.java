/*
 * Drives the maze activity end to end under Robolectric with native graphics, so the drawn bitmap
 * can be read pixel by pixel. Helpers start the activity, choose a size through the New dialog,
 * replace the generated maze with a fixed 3x3 one, and send real touch sequences. The idle helper
 * advances the main looper clock, which the clock label and elapsed time depend on. Records are
 * written to the "settings" preferences before an activity starts, so that activity reads them.
 * Walls are a bitmask per cell indexed [x][y] with a one-cell border: 1 toward y-1, 2 toward x+1,
 * 4 toward y+1, 8 toward x-1.
 */
package lv.elbetia.magicaleyemaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicalEyeMazeActivityTest {

	/** The size buttons from 3x3 up. */
	private static final int[] SIZE_BUTTONS = {R.id.dlgBtnPlay3x3, R.id.dlgBtnPlay4x4, R.id.dlgBtnPlay5x5,
			R.id.dlgBtnPlay6x6, R.id.dlgBtnPlay7x7, R.id.dlgBtnPlay8x8, R.id.dlgBtnPlay9x9,
			R.id.dlgBtnPlay10x10, R.id.dlgBtnPlay11x11, R.id.dlgBtnPlay12x12, R.id.dlgBtnPlay13x13,
			R.id.dlgBtnPlay14x14, R.id.dlgBtnPlay15x15};

	/**
	 * setup() takes the activity through create, start, resume and visible, so views are laid out
	 * and the options menu exists.
	 */
	private static MagicalEyeMazeActivity start() {
		return Robolectric.buildActivity(MagicalEyeMazeActivity.class).setup().get();
	}

	/** New, then the size button; returns the "Size:" dialog. */
	private static Dialog newGame(MagicalEyeMazeActivity activity, int sizeButton) {
		// The latest dialog after New is the size chooser, and clicking a size button in it starts
		// the game.
		activity.findViewById(R.id.btnNew).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(sizeButton).performClick();
		return dialog;
	}

	/** A 3x3 maze, start (1,1), goal (3,3), outer walls and one wall between (1,1) and (2,1). */
	private static MagicalEyeMazeActivity knownMaze(MagicalEyeMazeActivity activity) {
		newGame(activity, R.id.dlgBtnPlay3x3);
		// Replaces the walls after the game has started, so play goes on over these walls instead
		// of the generated ones. The array is 5x5 because cells run 1..3, with a border row and
		// column on each side for the far sides of the outer walls.
		activity.walls = new int[5][5];
		for (int i = 1; i <= 3; i++) {
			// Each boundary edge is set on both cells it separates. For example, the top of (i,1)
			// is bit 1 there and bit 4 on (i,0), which is the symmetry assertSolvable checks.
			activity.walls[i][1] |= 1; activity.walls[i][0] |= 4;
			activity.walls[i][3] |= 4; activity.walls[i][4] |= 1;
			activity.walls[1][i] |= 8; activity.walls[0][i] |= 2;
			activity.walls[3][i] |= 2; activity.walls[4][i] |= 8;
		}
		// The one inner wall is bit 2 of (1,1) and bit 8 of (2,1), so the first leftward swipe
		// from the start is refused.
		activity.walls[1][1] |= 2;
		activity.walls[2][1] |= 8;
		// Start and player are set together, so the start marker and the player share cell (1,1),
		// as givingUpStopsPlayAndShowsThePlan expects.
		activity.playerX = activity.startX = 1;
		activity.playerY = activity.startY = 1;
		activity.endX = activity.endY = 3;
		return activity;
	}

	/** A fling over the picture from its centre by (dx, dy) pixels, as real touch events. */
	private static void swipe(MagicalEyeMazeActivity activity, float dx, float dy) {
		int[] at = new int[2];
		// Location in the window plus half the size gives the picture's centre in the coordinates
		// dispatchTouchEvent uses.
		activity.imageView.getLocationInWindow(at);
		float x = at[0] + activity.imageView.getWidth() / 2f;
		float y = at[1] + activity.imageView.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, move and up, 10 ms apart, all go through the activity, so the picture's own touch
		// handling decides the move.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Swipes up, up, left, left: from the start of knownMaze to its goal. */
	private static void walkToGoal(MagicalEyeMazeActivity activity) {
		// Forty percent of the width is a long enough swipe to move. The route goes up from (1,1)
		// to (1,2) to (1,3), then left to (2,3) and (3,3), since an upward swipe raises playerY
		// and a leftward one raises playerX.
		float far = activity.imageView.getWidth() * 0.4f;
		swipe(activity, 0, -far);
		swipe(activity, 0, -far);
		swipe(activity, -far, 0);
		swipe(activity, -far, 0);
	}

	private static void idle(long millis) {
		// Time and posted callbacks on the main looper, such as the clock's updates, advance only
		// here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The dialog's listener runs through the main looper's queue. */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static void pickMenuItem(MagicalEyeMazeActivity activity, int id) {
		// Runs the item through the menu the shadow captured, the same path a user pick takes.
		shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0);
	}

	private static void setRecord(int size, int millis) {
		// commit writes synchronously, so an activity started afterwards reads the record. The key
		// is "BestTime" followed by the side length, and the value is in milliseconds.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putInt("BestTime" + size, millis).commit();
	}

	/** The colour of the plan at a point of a cell, given as fractions of the cell's side. */
	private static int planPixel(MagicalEyeMazeActivity activity, int x, int y, float fx, float fy) {
		// Uses the smaller of the two per-cell spans, so cells are square. For example, a 300x400
		// bitmap with 3 columns and 3 rows gives 100, and cell (3,3) at fractions 0.5,0.5 reads
		// pixel (250,250).
		int cellSize = Math.min(activity.width / activity.columns, activity.height / activity.rows);
		return activity.bitmap.getPixel((int) ((x - 1 + fx) * cellSize), (int) ((y - 1 + fy) * cellSize));
	}

	private static boolean isBlack(int colour) {
		// Sums the three channels and counts any total under 8 as black, so slightly off-black
		// pixels still pass.
		return Color.red(colour) + Color.green(colour) + Color.blue(colour) < 8;
	}

	private static void assertColour(int expected, int actual) {
		// Each channel may differ by one, and the failure message is the actual colour in hex.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) <= 1
				&& Math.abs(Color.green(expected) - Color.green(actual)) <= 1
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) <= 1);
	}

	/** Outer walls all round, each edge set on both sides, every cell reachable from (1,1). */
	private static void assertSolvable(MagicalEyeMazeActivity activity) {
		int[][] walls = activity.walls;
		int n = activity.columns;
		for (int i = 1; i <= n; i++) {
			// Every outer wall must be present: the top and bottom of each column, and the left
			// and right of each row.
			assertTrue((walls[i][1] & 1) != 0 && (walls[i][n] & 4) != 0);
			assertTrue((walls[1][i] & 8) != 0 && (walls[n][i] & 2) != 0);
			for (int j = 1; j <= n; j++) {
				// When i or j is n, this reads the border cell, so the far sides of the outer
				// walls must be set as well.
				assertEquals((walls[i][j] & 2) != 0, (walls[i + 1][j] & 8) != 0);
				assertEquals((walls[i][j] & 4) != 0, (walls[i][j + 1] & 1) != 0);
			}
		}
		boolean[][] seen = new boolean[n + 2][n + 2];
		// Depth-first search from (1,1). Each cell is marked when pushed, so it enters the stack
		// at most once and two ints per cell always fit.
		int[] stack = new int[n * n * 2];
		int top = 0, count = 0;
		stack[top++] = 1;
		stack[top++] = 1;
		seen[1][1] = true;
		while (top > 0) {
			// Pops come in reverse of the push order: y first, then x.
			int y = stack[--top], x = stack[--top];
			count++;
			int[][] steps = {{0, -1, 1}, {1, 0, 2}, {0, 1, 4}, {-1, 0, 8}};
			for (int[] s : steps) {
				// The outer walls checked above keep every step inside 1..n.
				if ((walls[x][y] & s[2]) == 0 && !seen[x + s[0]][y + s[1]]) {
					seen[x + s[0]][y + s[1]] = true;
					stack[top++] = x + s[0];
					stack[top++] = y + s[1];
				}
			}
		}
		// Reaching all n*n cells means every cell connects to the start; for 3x3 that is 9.
		assertEquals(n * n, count);
	}

	@Test
	public void startsFromTheLauncherWithItsScreenAndMenu() {
		// Resolves the launcher entry and checks that it names this activity before starting the
		// activity with that intent.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("lv.elbetia.magicaleyemaze");
		assertEquals(MagicalEyeMazeActivity.class.getName(), intent.getComponent().getClassName());
		MagicalEyeMazeActivity activity = Robolectric.buildActivity(MagicalEyeMazeActivity.class, intent).setup().get();
		assertNotNull(activity.findViewById(R.id.btnNew));
		assertNotNull(activity.findViewById(R.id.btnGiveUp));
		assertNotNull(activity.findViewById(R.id.size));
		assertTrue(activity.imageView.getWidth() > 0 && activity.imageView.getHeight() > 0);
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertNotNull(menu.findItem(R.id.menuTopResults));
		assertNotNull(menu.findItem(R.id.menuResetTimes));
		assertNotNull(menu.findItem(R.id.menuAbout));
	}

	@Test
	public void newGameStartsASquareMazeOfTheChosenSize() {
		MagicalEyeMazeActivity activity = start();
		Dialog dialog = newGame(activity, R.id.dlgBtnPlay7x7);
		assertFalse(dialog.isShowing());
		assertEquals(7, activity.columns);
		assertEquals(7, activity.rows);
		assertTrue(activity.playing);
		assertEquals(activity.startX, activity.playerX);
		assertEquals(activity.startY, activity.playerY);
		// Start and goal must lie on opposite edges, along either axis.
		boolean opposite = activity.startY == 1 && activity.endY == 7 || activity.startY == 7 && activity.endY == 1
				|| activity.startX == 1 && activity.endX == 7 || activity.startX == 7 && activity.endX == 1;
		assertTrue(opposite);
		// Counts black pixels on the middle row of the bitmap and requires between a quarter and
		// three quarters of the width.
		int black = 0;
		for (int x = 0; x < activity.width; x++)
			if (isBlack(activity.bitmap.getPixel(x, activity.height / 2)))
				black++;
		assertTrue(black > activity.width / 4 && black < activity.width * 3 / 4);
	}

	@Test
	public void clockRunsWhilePlayingAndStopsWhenTheGameEnds() {
		MagicalEyeMazeActivity activity = start();
		newGame(activity, R.id.dlgBtnPlay3x3);
		idle(1000);
		TextView label = activity.findViewById(R.id.size);
		String first = label.getText().toString();
		// After one second the label must read "Time = 0:00:0" followed by one digit, a point and
		// one more digit.
		assertTrue(first, first.matches("Time = 0:00:0\\d\\.\\d"));
		idle(2000);
		String later = label.getText().toString();
		assertNotEquals(first, later);
		activity.findViewById(R.id.btnGiveUp).performClick();
		idle(2000);
		// After giving up, two more seconds leave the label unchanged, so the clock has stopped.
		assertEquals(later, label.getText().toString());
	}

	@Test
	public void swipesMoveThePlayerOneCell() {
		MagicalEyeMazeActivity activity = knownMaze(start());
		float far = activity.imageView.getWidth() * 0.4f;
		// Up from (1,1) gives (1,2), and left then gives (2,2). Play continues and an animation is
		// left on the picture.
		swipe(activity, 0, -far);
		assertEquals(1, activity.playerX);
		assertEquals(2, activity.playerY);
		swipe(activity, -far, 0);
		assertEquals(2, activity.playerX);
		assertEquals(2, activity.playerY);
		assertNotNull(activity.imageView.getAnimation());
		assertTrue(activity.playing);
	}

	@Test
	public void reachingTheGoalShowsThePlanAndARecord() {
		MagicalEyeMazeActivity activity = knownMaze(start());
		// Two idle seconds make the winning time exceed 1500 ms.
		idle(2000);
		walkToGoal(activity);
		assertFalse(activity.playing);
		// At fractions 0.15, the corners of the start and goal cells show blue and green. The
		// goal's centre shows red now that the player stands there, and the left edge of (1,1) is
		// the black outer wall.
		assertColour(Color.BLUE, planPixel(activity, 1, 1, 0.15f, 0.15f));
		assertColour(Color.GREEN, planPixel(activity, 3, 3, 0.15f, 0.15f));
		assertColour(Color.RED, planPixel(activity, 3, 3, 0.5f, 0.5f));
		assertTrue(isBlack(planPixel(activity, 1, 1, 0.01f, 0.5f)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String text = message(dialog);
		assertTrue(activity.elapsedTime > 1500);
		// This test stores no 3x3 record beforehand, so the first win is reported and stored as
		// the best time.
		assertEquals("Congratulations!\nSize = 3x3\nYour time = " + activity.formatTime(activity.elapsedTime)
				+ "\nYou have the best time!\n", text);
		assertEquals(activity.elapsedTime, activity.bestTimes[3]);
		// After the dialog is confirmed, the picture holds a bitmap, and only its centre colour is
		// checked.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		Bitmap logo = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
		assertColour(Color.rgb(120, 40, 160), logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2));
	}

	@Test
	public void givingUpStopsPlayAndShowsThePlan() {
		MagicalEyeMazeActivity activity = knownMaze(start());
		activity.findViewById(R.id.btnGiveUp).performClick();
		assertFalse(activity.playing);
		// Giving up at the start shows red at (1,1), the player's cell, and green at the goal's
		// centre.
		assertColour(Color.BLUE, planPixel(activity, 1, 1, 0.15f, 0.15f));
		assertColour(Color.RED, planPixel(activity, 1, 1, 0.5f, 0.5f));
		assertColour(Color.GREEN, planPixel(activity, 3, 3, 0.5f, 0.5f));
	}

	@Test
	public void bestTimesListEverySize() {
		// 83000 ms is formatted as 0:01:23.0, and sizes 4 to 15 have no record and show " -".
		setRecord(3, 83000);
		MagicalEyeMazeActivity activity = start();
		pickMenuItem(activity, R.id.menuTopResults);
		String text = message(ShadowAlertDialog.getLatestAlertDialog());
		StringBuilder expected = new StringBuilder("Best times:\n3x3=0:01:23.0\n");
		for (int i = 4; i <= 15; i++)
			expected.append(i).append('x').append(i).append("= -\n");
		assertEquals(expected.toString(), text);
	}

	@Test
	public void resetAnsweredYesClearsTheRecords() {
		setRecord(3, 83000);
		setRecord(9, 123456);
		MagicalEyeMazeActivity activity = start();
		pickMenuItem(activity, R.id.menuResetTimes);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reset top times?", message(dialog));
		// Answering yes sets every size from 3 to 15 to Integer.MAX_VALUE.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		for (int i = 3; i <= 15; i++)
			assertEquals(Integer.MAX_VALUE, activity.bestTimes[i]);
	}

	@Test
	public void aboutShowsTheVersionWithAClickableLink() {
		MagicalEyeMazeActivity activity = start();
		pickMenuItem(activity, R.id.menuAbout);
		TextView text = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
		// The message must start with the version line, and its link must be tappable, with a
		// LinkMovementMethod and exactly one URL span.
		assertTrue(text.getText().toString().startsWith("Version 0.93\n"));
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
		assertEquals(1, text.getUrls().length);
	}

	@Test
	public void recordsAreKeptWhenTheAppIsLeftAndOpenedAgain() {
		ActivityController<MagicalEyeMazeActivity> controller = Robolectric.buildActivity(MagicalEyeMazeActivity.class).setup();
		MagicalEyeMazeActivity activity = knownMaze(controller.get());
		// A win after 1.5 s sets bestTimes[3]. The activity is then torn down, and a new one must
		// read the same value back.
		idle(1500);
		walkToGoal(activity);
		int record = activity.bestTimes[3];
		controller.pause().stop().destroy();
		assertEquals(record, start().bestTimes[3]);
	}

	@Test
	public void everySizeButtonGivesASolvableMazeOfThatSize() {
		MagicalEyeMazeActivity activity = start();
		for (int round = 0; round < 5; round++) {
			for (int i = 0; i < SIZE_BUTTONS.length; i++) {
				// Runs five rounds over all thirteen sizes, checking each newly generated maze for
				// its size and solvability.
				newGame(activity, SIZE_BUTTONS[i]);
				assertEquals(i + 3, activity.columns);
				assertEquals(i + 3, activity.rows);
				assertSolvable(activity);
			}
		}
	}

	@Test
	public void movesAreRefusedByWallsShortSwipesAndWhenNotPlaying() {
		MagicalEyeMazeActivity fresh = start();
		// A fresh activity has no game running, so the swipe must leave playerY at 1.
		swipe(fresh, 0, -fresh.imageView.getHeight() * 0.4f);
		assertEquals(1, fresh.playerY);
		MagicalEyeMazeActivity activity = knownMaze(start());
		// Left from (1,1) runs into the wall to (2,1).
		swipe(activity, -activity.imageView.getWidth() * 0.4f, 0);
		assertEquals(1, activity.playerX);
		// A swipe a little under a tenth of the picture's height is too short to move.
		swipe(activity, 0, -(activity.imageView.getHeight() / 10 - 3));
		assertEquals(1, activity.playerY);
		activity.findViewById(R.id.btnGiveUp).performClick();
		// After giving up, even a long swipe no longer moves the player.
		swipe(activity, 0, -activity.imageView.getHeight() * 0.4f);
		assertEquals(1, activity.playerY);
	}

	@Test
	public void slowerOrEqualWinsKeepTheRecord() {
		// A win after two seconds cannot beat a 500 ms record, so the message ends with that
		// record and it stays.
		setRecord(3, 500);
		MagicalEyeMazeActivity activity = knownMaze(start());
		idle(2000);
		walkToGoal(activity);
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).endsWith("Best time = 0:00:00.5\n"));
		assertEquals(500, activity.bestTimes[3]);
		knownMaze(activity);
		idle(1000);
		// The record is set to the elapsed time read now, and the walk advances no looper time, so
		// the win cannot beat it. An equal time must keep the record.
		int tie = activity.bestTimes[3] = activity.elapsedTime;
		walkToGoal(activity);
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).endsWith("Best time = " + activity.formatTime(tie) + "\n"));
		assertEquals(tie, activity.bestTimes[3]);
	}

	@Test
	public void giveUpBeforeAGameAndResetAnsweredNoChangeNothing() {
		setRecord(3, 83000);
		MagicalEyeMazeActivity activity = start();
		// Giving up with no game in progress leaves solved false, and answering no to the reset
		// keeps the 83000 ms record.
		activity.findViewById(R.id.btnGiveUp).performClick();
		assertFalse(activity.solved);
		pickMenuItem(activity, R.id.menuResetTimes);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(83000, activity.bestTimes[3]);
	}

	@Test
	public void formatTimeGivesHoursPaddedMinutesAndSecondsAndTruncatedTenths() {
		MagicalEyeMazeActivity activity = start();
		// 3723456 ms is 1 h 2 min 3.456 s, shown as 1:02:03.4. 659999 ms is 10 min 59.999 s, shown
		// as 0:10:59.9, so tenths are cut, not rounded.
		assertEquals("1:02:03.4", activity.formatTime(3723456));
		assertEquals("0:00:00.0", activity.formatTime(0));
		assertEquals("0:10:59.9", activity.formatTime(659999));
	}
}
