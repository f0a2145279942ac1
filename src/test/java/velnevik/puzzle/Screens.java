package velnevik.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mao.supelan.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import velnevik.puzzle.components.MySound;

/**
 * Test helpers: walks the screens as the app joins them, and reads the game boards.
 */
class Screens {

	/** Sets up the activity that the given activity started last. */
	static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Sets up the activity that the intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The launcher menu, then Start Game: the mode screen. */
	static ActivityController<ChoiceTypeGameActivity> modeScreen() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.btnStartGame).performClick();
		return next(menu);
	}

	/** Runs the clock second by second: one long idle can skip a tick. */
	static void seconds(int seconds) {
		for (int i = 0; i < seconds; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}

	static Object get(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	static void set(Object object, String name, Object value) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	/** The player a MySound holds, or null. */
	static MediaPlayer player(MySound mySound) throws Exception {
		return (MediaPlayer) get(mySound, "mediaPlayer");
	}

	static ShadowMediaPlayer.State state(MySound mySound) throws Exception {
		return shadowOf(player(mySound)).getState();
	}

	/** The tile view in cell i of an n x n board. */
	static View tile(Activity game, int n, int i) {
		LinearLayout rows = (LinearLayout) game.findViewById(R.id.layoutImage);
		return ((LinearLayout) rows.getChildAt(i / n)).getChildAt(i % n);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Checks the shuffled board, then walks the blank to the first column of the second row with
	 * legal taps, and checks that taps elsewhere move nothing; the counts follow every tap.
	 */
	static void playMoves(Activity game, int n) throws Exception {
		int[] board = ((int[]) get(game, "arrTemp")).clone();
		int blank = (Integer) get(game, "indexSpace");
		assertEquals(n * n, board.length);
		assertEquals(n * n - 1, board[blank]);
		assertEquals(n * n * (n * n - 1) / 2, Arrays.stream(board).sum());
		assertTrue(solvable(board, n));
		while (blank % n != 0) {
			blank = tap(game, n, board, blank, blank - 1, true);
		}
		while (blank / n != 1) {
			blank = tap(game, n, board, blank, blank / n > 1 ? blank - n : blank + n, true);
		}
		// The last cell of the row above is next to it in the array but not on the board.
		tap(game, n, board, blank, blank - 1, false);
		tap(game, n, board, blank, blank, false);
		tap(game, n, board, blank, blank + 2, false);
		tap(game, n, board, blank, blank + n + 1, false);
		tap(game, n, board, blank, blank + 1, true);
	}

	/** Taps a cell, checks whether the blank moved there and the counts; returns the blank's cell. */
	private static int tap(Activity game, int n, int[] board, int blank, int cell, boolean moves) throws Exception {
		tile(game, n, cell).performClick();
		if (moves) {
			board[blank] = board[cell];
			board[cell] = n * n - 1;
			blank = cell;
		}
		assertEquals(blank, get(game, "indexSpace"));
		int wrong = 0;
		for (int i = 0; i < board.length; i++) {
			wrong += board[i] == i ? 0 : 1;
		}
		assertEquals(String.valueOf(wrong), text(game, R.id.tvNumberWrong));
		assertEquals(String.valueOf(n * n - wrong), text(game, R.id.tvNumberCorrect));
		return blank;
	}

	/** True when the board (piece in each cell, blank n*n-1) can be brought to the solved order. */
	static boolean solvable(int[] board, int n) {
		int inversions = 0, blank = 0;
		for (int i = 0; i < board.length; i++) {
			if (board[i] == n * n - 1) {
				blank = i;
			}
			for (int j = i + 1; j < board.length; j++) {
				if (board[i] > board[j]) {
					inversions++;
				}
			}
		}
		// Every move is one swap and moves the blank one cell: the two parities stay equal.
		return inversions % 2 == (n - 1 - blank / n + n - 1 - blank % n) % 2;
	}

	/**
	 * Sets the board one move from solved: the blank in the last cell but one. A tap on the last
	 * cell then solves it.
	 */
	static void oneMoveFromSolved(Activity game, int n) throws Exception {
		int[] cells = new int[n * n];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = i + 1;
		}
		cells[n * n - 2] = n * n;
		cells[n * n - 1] = n * n - 1;
		set(game, "tempArrIndexBitmap", cells);
		set(game, "indexSpace", n * n - 2);
	}
}
