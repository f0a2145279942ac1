package velnevik.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mao.supelan.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Test helpers: walks the screens as the app joins them, and reads the game boards.
 */
class Screens {

	/** Sets up the activity that the given activity started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The launcher menu, then Start Game: the mode screen. */
	static ActivityController<ChoiceTypeGameActivity> modeScreen() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.btnStartGame).performClick();
		return next(menu);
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

	/** The tile view in cell i of an n x n board. */
	static View tile(Activity game, int n, int i) {
		LinearLayout rows = (LinearLayout) game.findViewById(R.id.layoutImage);
		return ((LinearLayout) rows.getChildAt(i / n)).getChildAt(i % n);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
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
