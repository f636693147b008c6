/*
 * Runs a maze game drawn as a random-dot autostereogram. generateMaze grows walls into a bit-flag
 * grid, render turns the player's current cell into a depth image, and swipes handled by onFling
 * move the player through open sides and then call checkWin. Helper listener classes read and
 * change the shared fields directly. startNewGame must run before any render or fling, because it
 * sizes the bitmap, pixel and mask buffers and fills walls. A handler tick advances elapsedTime
 * while playing is true; reaching the goal sets solved, which switches render to a top-down map
 * and updates the per-size best time that onStop saves.
 */
package lv.elbetia.magicaleyemaze;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class MagicalEyeMazeActivity extends Activity implements GestureDetector.OnGestureListener {
	int width = 592;
	int height = 300;
	int columns = 5;
	int rows = 5;
	int playerX = 1;
	int playerY = 1;
	int startX;
	int startY;
	int endX;
	int endY;
	int spareValue = 1;
	int startVariant = 0;
	int animDuration = 100;
	GestureDetector gestureDetector;
	ImageView imageView;
	boolean solved = false;
	boolean playing = false;
	Bitmap bitmap = null;
	Paint paint;
	Canvas canvas;
	/**
	 * Indexed [x][y], with x in 1..columns and y in 1..rows, plus a ring of padding cells at 0 and
	 * at columns+1 or rows+1 so border neighbour lookups stay in range; bit 1 is top, 2 right, 4
	 * bottom, 8 left.
	 */
	int[][] walls;
	/**
	 * Best time in milliseconds per board size, indexed by columns; Integer.MAX_VALUE means no
	 * time recorded, and only indices 3 through 15 are shown.
	 */
	int[] bestTimes = new int[16];
	TextView timeView;
	long startTime;
	int elapsedTime;
	Handler handler;
	/**
	 * Row-major ARGB buffer of width*height pixels, refilled on each unsolved render.
	 */
	int[] pixels;
	/**
	 * Extra horizontal shift per pixel, [y][x]: 10 where the scene is raised, 0 elsewhere.
	 */
	int[][] shadowMask;
	// gesture detection
	int viewWidth;
	int viewHeight;
	int swipeThresholdX;
	int swipeThresholdY;

	private Runnable timerTask = new TimerTickRunnable(this);

	/**
	 * Splits milliseconds into hours, minutes, seconds and tenths; for example 3723456 gives 1
	 * hour, 2 minutes, 3 seconds and 456 ms, shown as 1:02:03.4.
	 */
	final String formatTime(int milliseconds) {
		int hours = milliseconds / 3600000;
		milliseconds -= hours * 3600000;
		int minutes = milliseconds / 60000;
		milliseconds -= minutes * 60000;
		int seconds = milliseconds / 1000;
		milliseconds -= seconds * 1000;
		return Integer.toString(hours) + ":"
				+ padTwoDigits(minutes)
				+ ":" + padTwoDigits(seconds) + "."
				+ Integer.toString(milliseconds / 100);
	}

	/**
	 * Converts a 0-based cell and a direction 0..3 (top, right, bottom, left) into the 1-based
	 * cell and wall bit, and adds that wall only if canConnect allows it.
	 */
	private void tryConnect(final int x, final int y, final int direction) 
	{
		switch (direction)
		{
		case 0:
			if (canConnect(x + 1, y + 1, 1))
				addWall(x + 1, y + 1, 1);
			break;
		case 1:
			if (canConnect(x + 1, y + 1, 2))
				addWall(x + 1, y + 1, 2);
			break;
		case 2:
			if (canConnect(x + 1, y + 1, 4))
				addWall(x + 1, y + 1, 4);
			break;
		case 3:
			if (canConnect(x + 1, y + 1, 8))
				addWall(x + 1, y + 1, 8);
			break;
		default:
			break;
		}
	}

	/**
	 * General purpose dialog message box.
	 * @param title message box title
	 * @param msg message text
	 * @param context context
	 * @param okButtonText OK button text
	 * @param okButtonListener OK listener
	 * @param cancelButtonText Cancel button text
	 * @param cancelButtonListener Cancel listener
	 */
	private void showMessageDialog(String title,
			SpannableString msg, Context context, String okButtonText,
			DialogInterface.OnClickListener okButtonListener,
			String cancelButtonText,
			DialogInterface.OnClickListener cancelButtonListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(msg);
		// A button is added only when its listener is non-null, so passing null leaves that button
		// out.
		if (okButtonListener != null)
			alertDialogBuilder.setPositiveButton(okButtonText, okButtonListener);
		if (cancelButtonListener != null)
			alertDialogBuilder.setNegativeButton(cancelButtonText, cancelButtonListener);
		AlertDialog dialog = alertDialogBuilder.create();
		// The message TextView is looked up after show(), and the link movement method lets spans
		// added by Linkify respond to taps.
		dialog.show();
		((TextView)dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Adds a zero only when the text is not two characters long, which suits the 0..59 minute and
	 * second values that formatTime passes.
	 */
	private String padTwoDigits(int value)
	{
		String s = Integer.toString(value);
		if (s.length() != 2)
			s = "0" + s;
		return s;
	}

	private void checkWin() 
	{
		// A solved maze is never scored twice.
		if (solved)
			return;
		// Redraws the new position first, so the image changes on every move and not only on the
		// winning one.
		render();
		if ((playerX == endX) && (playerY == endY))
		{
			// Clearing playing stops the timer from advancing elapsedTime and blocks further
			// flings; setting solved makes the next render draw the map instead of the stereogram.
			playing = false;
			solved = true;
			render();
			String s = "Congratulations!\n";
			s += "Size = " + columns + "x" + rows + "\n";
			s += "Your time = " + formatTime(elapsedTime) + "\n";
			// Boards are square, so columns alone indexes the record; the default MAX_VALUE makes
			// any first finish a new best.
			if (elapsedTime < bestTimes[columns])
			{
				s += "You have the best time!\n";
				bestTimes[columns] = elapsedTime;
			}
			else
				s += "Best time = " + formatTime(bestTimes[columns]) + "\n";
			showMessageDialog("Magical eye maze", new SpannableString(s), 
					this, "Ok", new ShowLogoDialogListener(this), "", null);
		}
	}

	/**
	 * For direction bit 1, 2, 4 or 8 at a 1-based cell, counter starts at 5 if the wall is already
	 * present, which forces false, and at 0 otherwise. It then gains one for each end of the
	 * segment where any adjacent wall meets it. Requiring exactly one end keeps the walls as trees
	 * hanging off the border, so no region is closed off and no wall floats free.
	 */
	private boolean canConnect(final int x, final int y, final int direction) 
	{
		// a wall may be added only where it is absent and touches existing walls at exactly one end
		boolean result = true;
		int counter;
		switch (direction)
		{
		case 1:
			// check top wall
			counter = 5;
			if ((walls[x][y] & 1) == 0) counter = 0;
			// Left end of the top edge: the vertical wall above that corner, the top wall of the
			// left neighbour, or the wall between this cell and its left neighbour.
			if ((walls[x - 1][y - 1] & 2) != 0 || (walls[x - 1][y] & 1) != 0 || (walls[x - 1][y] & 2) != 0) counter++;
			if ((walls[x + 1][y - 1] & 8) != 0 || (walls[x + 1][y] & 1) != 0 || (walls[x + 1][y] & 8) != 0) counter++;
			result = counter == 1;
			break;
		case 2:
			// check right wall
			counter = 5;
			if ((walls[x][y] & 2) == 0) counter = 0;
			if ((walls[x + 1][y - 1] & 4) != 0 || (walls[x][y - 1] & 2) != 0 || (walls[x][y - 1] & 4) != 0) counter++;
			if ((walls[x + 1][y + 1] & 1) != 0 || (walls[x][y + 1] & 2) != 0 || (walls[x][y + 1] & 1) != 0) counter++;
			result = counter == 1;
			break;
		case 4:
			// check bottom wall
			counter = 5;
			if ((walls[x][y] & 4) == 0) counter = 0;
			if ((walls[x - 1][y + 1] & 2) != 0 || (walls[x - 1][y] & 4) != 0 || (walls[x - 1][y] & 2) != 0) counter++;
			if ((walls[x + 1][y + 1] & 8) != 0 || (walls[x + 1][y] & 4) != 0 || (walls[x + 1][y] & 8) != 0) counter++;
			result = counter == 1;
			break;
		case 8:
			// check left wall
			counter = 5;
			if ((walls[x][y] & 8) == 0) counter = 0;
			if ((walls[x - 1][y - 1] & 4) != 0 || (walls[x][y - 1] & 8) != 0 || (walls[x][y - 1] & 4) != 0) counter++;
			if ((walls[x - 1][y + 1] & 1) != 0 || (walls[x][y + 1] & 8) != 0 || (walls[x][y + 1] & 1) != 0) counter++;
			result = counter == 1;
			break;
		default:
			break;
		}
		return result;
	}

	final void render() 
	{		
		canvas.drawColor(Color.argb(255, 128, 128, 128));
		int cellSize;
		// Cells are square and sized by the tighter axis; for width 592, height 300 and a 5x5
		// board, 592/5 = 118 and 300/5 = 60, so cells are 60 pixels.
		if (columns != 0 && rows != 0)
		{
			if (width / columns > height / rows)
				cellSize = height / rows;
			else
				cellSize = width / columns;
		}
		else
			cellSize = 10;

		if (solved)
		{
			// draw the maze
			paint.setColor(Color.BLUE);
			// Start (blue) and goal (green) fill whole cells, while the player square is inset by
			// a fifth of a cell on each side.
			canvas.drawRect(
					(startX - 1) * cellSize + 1, 
					(startY - 1) * cellSize + 1, 
					(startX - 1) * cellSize + 1 + cellSize, 
					(startY - 1) * cellSize + 1 + cellSize,
					paint);
			paint.setColor(Color.GREEN);
			canvas.drawRect(
					(endX - 1) * cellSize + 1, 
					(endY - 1) * cellSize + 1, 
					(endX - 1) * cellSize + 1 + cellSize, 
					(endY - 1) * cellSize + 1 + cellSize,
					paint);
			paint.setColor(Color.RED);
			canvas.drawRect(
					(playerX - 1) * cellSize + cellSize / 5, 
					(playerY - 1) * cellSize + cellSize / 5, 
					(playerX - 1) * cellSize + cellSize - cellSize / 5, 
					(playerY - 1) * cellSize + cellSize - cellSize / 5,
					paint);
			for (int i = 0; i < rows; i++)
			{
				for (int j = 0; j < columns; j++) 
				{
					paint.setColor(Color.BLACK);
					paint.setStrokeWidth(cellSize / 10);
					// The +1 offset skips the padding ring; a shared wall is stored in both cells,
					// so it is drawn twice on the same line.
					int v = walls[j + 1][i + 1];
					if ((v & 1) != 0)
						canvas.drawLine(j * cellSize, i * cellSize, j * cellSize + cellSize, i * cellSize, paint);
					if ((v & 2) != 0)
						canvas.drawLine(j * cellSize + cellSize, i * cellSize, j * cellSize + cellSize, i * cellSize + cellSize, paint);
					if ((v & 4) != 0)
						canvas.drawLine(j * cellSize, i * cellSize + cellSize, j * cellSize + cellSize, i * cellSize + cellSize, paint);
					if ((v & 8) != 0)
						canvas.drawLine(j * cellSize, i * cellSize, j * cellSize, i * cellSize + cellSize, paint);
				}
			}
		}
		else
		{
			// generate autostereogram
			int[] bit = new int[] { 0x1,0x2,0x4,0x8,0x10,0x20,0x40,0x80,0x100,0x200,0x400,0x800,0x1000,0x2000,0x4000,0x8000 };
			// Only the current cell's wall bits matter, because the stereogram shows just the
			// player's cell and its open sides.
			int wall = walls[playerX][playerY];
			int pixelIndex = 0;
			int backgroundColor;
			// Each channel comes from the player position: (155/columns)*(columns-playerX)+100 and
			// (155/rows)*playerY+100 stay within 100..255, so with 5 columns, playerX 1 gives
			// 31*4+100 = 224. startVariant only changes which channels get which value, so the
			// tint hints at the player's location.
			switch (startVariant)
			{
			case 0:
				backgroundColor = 		
					0xff << 24 | 
					((155 / columns) * (columns - playerX) + 100) << 16 |
					((155 / rows) * playerY + 100) << 8 | 
					((155 / columns) * (columns - playerX) + 100) << 0;
				break;
			case 1:
				backgroundColor = 		
					0xff << 24 | 
					((155 / rows) * playerY + 100) << 16 |
					((155 / columns) * (columns - playerX) + 100) << 8 | 
					((155 / columns) * (columns - playerX) + 100) << 0;
				break;
			default:
				backgroundColor = 		
					0xff << 24 | 
					((155 / columns) * (columns - playerX) + 100) << 16 |
					((155 / columns) * (columns - playerX) + 100) << 8 | 
					((155 / rows) * playerY + 100) << 0;
				break;
			}

			// fill the image with random noise
			for (int y = 0; y < height; y++)
			{
				// pixelIndex advances 16 per step, which fills each row exactly because width 592
				// is 37 times 16.
				for (int x = 0; x < width; x += 16)
				{
					// 16 bits at once - faster
					int v = (int)(Math.random() * 65536);
					for (int z = 0; z < 16; z++)
					{
						if ((v & bit[z]) == 0)
							pixels[pixelIndex++] = backgroundColor;
						else
							pixels[pixelIndex++] = Color.BLACK;
					}
				}
			}
			// get wall coordinates
			int wallLeft = (width + 100) / 5 * 2;
			int wallRight = wallLeft / 2 * 3; 
			int wallTop = height / 3;
			int wallBottom = wallTop * 2;
			// compile the mask
			for (int y = 0; y < height; y++)
			{
				for (int x = 0; x < width; x++)
				{
					if 
					(
						(x >= wallLeft && x <= wallRight) && 
						(y >= wallTop && y <= wallBottom)
					)
						shadowMask[y][x] = 10;
					else
						shadowMask[y][x] = 0;
				}
			}
			// render the walls
			// top
			if ((wall & 1) == 0)
			{
				for (int y = 0; y < wallTop; y++)
				{
					for (int x = wallLeft; x < wallRight; x++)
						shadowMask[y][x] = 10;
				}
			}
			// right
			if ((wall & 2) == 0)
			{
				for (int y = wallTop; y < wallBottom; y++)
				{
					for (int x = wallRight; x < width; x++)
						shadowMask[y][x] = 10;
				}
			}
			// bottom
			if ((wall & 4) == 0)
			{
				for (int y = wallTop; y < height; y++)
				{
					for (int x = wallLeft; x < wallRight; x++)
						shadowMask[y][x] = 10;
				}
			}
			// left
			if ((wall & 8) == 0)
			{
				for (int y = wallTop; y < wallBottom; y++)
				{
					for (int x = 0; x < wallLeft; x++)
						shadowMask[y][x] = 10;
				}
			}
			// apply mask to image
			for (int y = 0; y < height; y++)
			{
				int yBase = y * width;
				for (int x = 0; x < width; x++)
				{
					if (x + 100 < width)
					{
						int source = yBase + x;
						int target = source + 100 + shadowMask[y][x + 100];
						pixels[target] = pixels[source];
					}
				}
			}
			canvas.drawBitmap(pixels, 0, width, 0, 0, width, height, false, paint);
			// render cross-eye help
			paint.setColor(Color.BLACK);
			// The two dots are 100 pixels apart, matching the repeat distance above, as a fusion
			// aid.
			canvas.drawCircle(width / 2 - 50, 10, 5, paint);
			canvas.drawCircle(width / 2 + 50, 10, 5, paint);
		}
		// The canvas draws into the bitmap the view already shows, so invalidating the view is
		// what makes the change visible.
		imageView.invalidate();
	}

	/**
	 * Sets the bit on the cell and the opposite bit on the neighbour across that side, so both
	 * sides of a shared wall agree; direction may combine several bits.
	 */
	private void addWall(int x, int y, final int direction)
	{
		if ((direction & 8) != 0)
		{
			walls[x][y] |= 8;
			walls[x - 1][y] |= 2;
		}
		if ((direction & 2) != 0)
		{
			walls[x][y] |= 2;
			walls[x + 1][y] |= 8;
		}
		if ((direction & 1) != 0)
		{
			walls[x][y] |= 1;
			walls[x][y - 1] |= 4;
		}
		if ((direction & 4) != 0)
		{
			walls[x][y] |= 4;
			walls[x][y + 1] |= 1;
		}
	}

	private void generateMaze() 
	{
		// The array is two larger on each axis so border cells have neighbours; the loops below
		// enclose the board, which also keeps flings inside it.
		walls = new int[columns + 2][rows + 2];
		for (int i = 0; i < columns; i++)
		{
			addWall(i + 1, 1, 1);
			addWall(i + 1, rows, 4);
		}
		for (int i = 0; i < rows; i++)
		{
			addWall(1, i + 1, 8);
			addWall(columns, i + 1, 2);
		}
		// Ten passes of one random direction per cell grow the walls gradually; the last pass
		// tries all four directions per cell, starting from a random one, to add whatever still
		// fits.
		for (int i = 0; i < 10; i++)
		{
			for (int y = 0; y < rows; y++)
			{
				for (int x = 0; x < columns; x++)
				{
					int direction = (int)(Math.random() * 4);
					tryConnect(x, y, direction);
				}
			}
		}
		for (int i = 0; i < rows; i++)
		{
			for (int j = 0; j < columns; j++)
			{
				int direction = (int)(Math.random() * 4);
				for (int k = 0; k < 4; k++)
				{
					direction++;
					if (direction > 3)
						direction = 0;
					tryConnect(j, i, direction);
				}
			}
		}
	}

	private void loadBestTimes() {
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		// Missing keys default to MAX_VALUE, meaning no record.
		for (int i = 1; i <= 15; i++)
			bestTimes[i] = settings.getInt("BestTime" + i, Integer.MAX_VALUE);
	}

	private void saveBestTimes() {
		SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
		for (int i = 0; i <= 15; i++)
			editor.putInt("BestTime" + i, bestTimes[i]);
		editor.commit();
	}

	public void startNewGame()
	{
		width = 592;
		// Height follows the view's aspect ratio: a 1184x600 view gives 592*600/1184 = 300. The
		// view must already be laid out, so that its width is non-zero.
		height = (int) ((float) width * imageView.getHeight() / imageView.getWidth());
		// The bitmap, paint and canvas are built once and reused by later games, while pixels and
		// shadowMask are reallocated each time for the current height.
		if (bitmap == null)
		{
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			paint = new Paint();
			canvas = new Canvas(bitmap);			
		}
		imageView.setImageBitmap(bitmap);
		pixels = new int[width * height];
		shadowMask = new int[height][width];
		startVariant = (int) (Math.random() * 3);
		// Start and goal lie on opposite edges (top to bottom, left to right, right to left or
		// bottom to top), each at a random position along its edge.
		switch ((int) (Math.random() * 4))
		{
		case 0:
			startX = (int)(Math.random() * columns) + 1; startY = 1;
			endX = (int)(Math.random() * columns) + 1; endY = rows;
			break;
		case 1:
			startX = 1; startY = (int)(Math.random() * rows) + 1;
			endX = columns; endY = (int)(Math.random() * rows) + 1;
			break;
		case 2:
			startX = columns; startY = (int)(Math.random() * rows) + 1;
			endX = 1; endY = (int)(Math.random() * rows) + 1;
			break;
		default:
			startX = (int)(Math.random() * columns) + 1; startY = rows;
			endX = (int)(Math.random() * columns) + 1; endY = 1;
			break;
		}
		playerX = startX;
		playerY = startY;
		solved = false;
		// walls must exist before render reads them, and playing is set only after the first
		// frame, so the timer counts from here.
		generateMaze();
		render();
		playing = true;
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this);
		setContentView(R.layout.main);
		loadBestTimes();
		// set up button listeners
		findViewById(R.id.btnNew).setOnClickListener(new NewGameClickListener(this));
		findViewById(R.id.btnGiveUp).setOnClickListener(new GiveUpClickListener(this));
		timeView = findViewById(R.id.size);
		imageView = findViewById(R.id.image);
		handler = new Handler();
		// Starts the tick loop, which keeps reposting itself whether or not a game is running.
		handler.postDelayed(timerTask, 100);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.optionsmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onDown(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		// Flings are ignored before the first game and after a solve; before the first game, walls
		// is not yet filled.
		if (!playing)
			return false;

		viewWidth = imageView.getWidth();
		viewHeight = imageView.getHeight();
		// A swipe must exceed a tenth of the view along its dominant axis.
		swipeThresholdX = viewWidth / 10;
		swipeThresholdY = viewHeight / 10;

		// Deltas are start minus end, so dragging left gives a positive dx and moves the player
		// right, as if pulling the scene; border walls keep the player in range.
		final int dx = (int) (e1.getX() - e2.getX());
		final int dy = (int) (e1.getY() - e2.getY());

		if (Math.abs(dx) > Math.abs(dy)) {
			if (dx > swipeThresholdX) {
				if ((walls[playerX][playerY] & 2) == 0)
				{
					playerX++;
					// The image starts one bitmap width to the side and slides back in over
					// animDuration ms.
					TranslateAnimation trans = new TranslateAnimation(width, 0, 0, 0);
					trans.setDuration(animDuration);
					trans.setRepeatCount(0);
					imageView.setAnimation(trans);
					checkWin();
				}
			}
			if (dx < -swipeThresholdX) {
				if ((walls[playerX][playerY] & 8) == 0)
				{
					playerX--;
					TranslateAnimation trans = new TranslateAnimation(-width, 0, 0, 0);
					trans.setDuration(animDuration);
					trans.setRepeatCount(0);
					imageView.setAnimation(trans);
					checkWin();
				}
			}
		} else {
			if (dy > swipeThresholdY) {
				if ((walls[playerX][playerY] & 4) == 0)
				{
					playerY++;
					TranslateAnimation trans = new TranslateAnimation(0, 0, height, 0);
					trans.setDuration(animDuration);
					trans.setRepeatCount(0);
					imageView.setAnimation(trans);
					checkWin();
				}
			}
			if (dy < -swipeThresholdY) {
				if ((walls[playerX][playerY] & 1) == 0)
				{
					playerY--;
					TranslateAnimation trans = new TranslateAnimation(0, 0, -height, 0);
					trans.setDuration(animDuration);
					trans.setRepeatCount(0);
					imageView.setAnimation(trans);
					checkWin();
				}
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return super.onKeyDown(keyCode, event); 
	}

	@Override
	public void onLongPress(final MotionEvent e) {
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.menuTopResults:
			String s = "Best times:\n";
			// Lists every size from 3 to 15, with a dash for sizes never completed.
			for (int i = 3; i <= 15; i++)
			{
				if (bestTimes[i] < Integer.MAX_VALUE)
					s += i + "x" + i + "=" + formatTime(bestTimes[i]) + "\n";
				else
					s += i + "x" + i + "= -" + "\n";
			}
			showMessageDialog("Magical eye maze", new SpannableString(s), 
					this, "Ok", new TopResultsOkListener(this), "", null);
			result = true;
			break;
		case R.id.menuResetTimes:
			showMessageDialog("Magical eye maze", new SpannableString("Reset top times?"), 
					this, "Yes", new ResetScoresListener(this), "No", new KeepScoresListener(this));
			result = true;
			break;
		case R.id.menuAbout:
			// Linkify turns the web address into a span that showMessageDialog's link movement
			// method makes tappable.
			SpannableString msg = new SpannableString("Version 0.93\n\u00a9 2014 Jane Doe\nhttp://author.example");
			Linkify.addLinks(msg, Linkify.WEB_URLS);
			showMessageDialog("Magical eye maze", msg, 
					this, "Ok", new AboutOkListener(this), "", null);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(final MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Records are written whenever the activity stops, so they survive the app being closed.
		saveBestTimes();
	}
	@Override
	public boolean onTouchEvent(final MotionEvent me) {
		// All touches go to the detector, which calls onFling for swipes.
		return gestureDetector.onTouchEvent(me);
	}

}
