/*
 * Plays the New Type mode under Robolectric: the 12-level grid with its lock and rank marks, the 4
 * x 4 board of level 1, the slide and win sounds, and a countdown of time targets that ends in a
 * game-over dialog. It also covers wins, which save rank and time per level and offer Next,
 * Restart and Exit. Dialogs here are activities started for a result; answer opens one, presses a
 * button and returns its result to the game.
 */
package velnevik.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velnevik.puzzle.Screens.seconds;
import static velnevik.puzzle.Screens.text;
import static velnevik.puzzle.Screens.tile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mao.supelan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import velnevik.puzzle.components.MySharePreferences;
import velnevik.puzzle.components.MySound;
import velnevik.puzzle.data.Level;
import velnevik.puzzle.data.MyDataBase;

@RunWith(RobolectricTestRunner.class)
public class NewTypeTest {

	/** The mode screen, then level 1 of its grid: the New Type game. */
	private ActivityController<NewTypeActivity> level1(ChoiceTypeGameActivity mode) throws Exception {
		// Item 0 is level 1, the only level unlocked at first.
		GridView grid = (GridView) mode.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		return Screens.next(mode);
	}

	private View cell(GridView grid, int position) {
		// Asks the adapter for the cell view with no view to reuse, so each call builds a fresh
		// cell from the current data.
		return grid.getAdapter().getView(position, null, grid);
	}

	private int resource(View cell, int id) {
		// Gives the resource a cell's image was made from, read through its shadow drawable.
		return shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Opens the dialog the game started, clicks a button there and hands its result back. */
	private void answer(Activity game, int buttonId) throws Exception {
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		// The dialog activity is built from the intent the game fired, extras included.
		Activity dialog = Screens.start(started.intent).get();
		// A buttonId of 0 means pressing Back instead of a button.
		if (buttonId == 0) {
			dialog.onBackPressed();
		} else {
			dialog.findViewById(buttonId).performClick();
		}
		assertTrue(dialog.isFinishing());
		// The dialog's result code and intent go back to the game, as if the dialog had closed on
		// a device.
		shadowOf(game).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	@Test
	public void gridShowsLevelsAndOpensUnlockedOnes() throws Exception {
		ChoiceTypeGameActivity mode = Screens.modeScreen().get();
		GridView grid = (GridView) mode.findViewById(R.id.gridview);
		assertEquals(12, grid.getAdapter().getCount());
		View first = cell(grid, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.unlock).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.imgLock).getVisibility());
		// An unplayed level shows the council mark and 00:00.
		assertEquals(R.drawable.council, resource(first, R.id.imgRank));
		assertEquals("00:00", ((TextView) first.findViewById(R.id.tvTime)).getText().toString());
		View second = cell(grid, 1);
		assertEquals(View.GONE, second.findViewById(R.id.unlock).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.imgLock).getVisibility());

		// Tapping a locked level starts nothing, so no activity is queued.
		grid.performItemClick(null, 1, 0);
		assertNull(shadowOf(mode).getNextStartedActivity());
		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(mode).getNextStartedActivity();
		assertEquals(NewTypeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("idLevel", 0));
	}

	@Test
	public void tapsSlideOnlyNeighboursOfTheBlank() throws Exception {
		// Level 1 is a 4 x 4 board.
		Screens.playMoves(level1(Screens.modeScreen().get()).get(), 4);
	}

	@Test
	public void slideAndWinSoundsFollowTheSetting() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
		NewTypeActivity game = level1(Screens.modeScreen().get()).get();
		int blank = (Integer) Screens.get(game, "indexSpace");
		// Picks the tile below or above the blank, so the tap always slides: blank 2 in the top
		// row gives 6, and blank 9 gives 5.
		tile(game, 4, blank < 4 ? blank + 4 : blank - 4).performClick();
		MySound sound = (MySound) Screens.get(game, "mySound");
		assertEquals(DataSource.toDataSource("android.resource://com.mao.supelan/" + R.raw.slide),
				shadowOf(Screens.player(sound)).getDataSource());
		// DialogComplete is set up on its own and holds the win sound once built.
		DialogComplete complete = Robolectric.buildActivity(DialogComplete.class).setup().get();
		assertEquals(DataSource.toDataSource("android.resource://com.mao.supelan/" + R.raw.win),
				shadowOf(Screens.player((MySound) Screens.get(complete, "mySound"))).getDataSource());

		// With music off, neither the game nor the win dialog creates a player.
		new MySharePreferences(game).updateMusic(false);
		NewTypeActivity silent = level1(Screens.modeScreen().get()).get();
		blank = (Integer) Screens.get(silent, "indexSpace");
		tile(silent, 4, blank < 4 ? blank + 4 : blank - 4).performClick();
		assertNull(Screens.player((MySound) Screens.get(silent, "mySound")));
		complete = Robolectric.buildActivity(DialogComplete.class).setup().get();
		assertNull(Screens.player((MySound) Screens.get(complete, "mySound")));
	}

	@Test
	public void clockWalksTheTargetsThenEndsTheGame() throws Exception {
		ActivityController<NewTypeActivity> controller = level1(Screens.modeScreen().get());
		NewTypeActivity game = controller.get();
		View target = game.findViewById(R.id.tvDestination);
		// Level 1 targets are 01:00 gold, then 01:30 silver, then 02:00 council; each target
		// passed moves the display and its frame to the next one.
		assertEquals("01:00", text(game, R.id.tvDestination));
		assertEquals(R.drawable.frame_text_gold, shadowOf(target.getBackground()).getCreatedFromResId());
		seconds(60);
		assertEquals("01:00", text(game, R.id.tvTime));
		assertEquals("01:30", text(game, R.id.tvDestination));
		assertEquals(R.drawable.frame_text_silver, shadowOf(target.getBackground()).getCreatedFromResId());
		seconds(30);
		assertEquals("02:00", text(game, R.id.tvDestination));
		assertEquals(R.drawable.frame_text_coucil, shadowOf(target.getBackground()).getCreatedFromResId());

		// Paused, the clock stands still.
		controller.pause();
		// 20 paused seconds leave the clock at 01:30, which is 90 s.
		seconds(20);
		assertEquals("01:30", text(game, R.id.tvTime));
		controller.resume();
		// 30 more running seconds reach 02:00, the last target, and the game starts
		// DialogGameOver; peek leaves it queued for answer.
		seconds(30);
		assertEquals(DialogGameOver.class.getName(),
				shadowOf(game).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		// The clock stops there, so 5 more seconds still show 02:00.
		seconds(5);
		assertEquals("02:00", text(game, R.id.tvTime));

		// Restart resets the clock and the target, the clock runs again and the game stays open.
		answer(game, R.id.btnRestart);
		assertEquals("00:00", text(game, R.id.tvTime));
		assertEquals("01:00", text(game, R.id.tvDestination));
		seconds(2);
		assertEquals("00:02", text(game, R.id.tvTime));
		assertFalse(game.isFinishing());

		// 2 + 118 = 120 s ends the game again, and Exit finishes it.
		seconds(118);
		answer(game, R.id.btnExit);
		assertTrue(game.isFinishing());

		NewTypeActivity another = level1(Screens.modeScreen().get()).get();
		// Back on the game-over dialog finishes a game just as Exit does.
		seconds(120);
		answer(another, 0);
		assertTrue(another.isFinishing());
	}

	@Test
	public void winSavesRankAndTimeAndOffersNextRestartExit() throws Exception {
		ActivityController<ChoiceTypeGameActivity> mode = Screens.modeScreen();
		NewTypeActivity game = level1(mode.get()).get();
		seconds(5);
		// The blank is in cell 14 of 16; tapping cell 15 solves the board, and all 16 cells count
		// as correct.
		Screens.oneMoveFromSolved(game, 4);
		tile(game, 4, 15).performClick();
		assertEquals("16", text(game, R.id.tvNumberCorrect));
		// The clock stops at the win, and level 1 is saved with rank 1 and the 5 s.
		seconds(3);
		assertEquals("00:05", text(game, R.id.tvTime));
		Level saved = new MyDataBase(game).getLevel(1);
		assertEquals(1, saved.getRank());
		assertEquals(5, saved.getTime());

		// Next: level 2, unlocked and saved.
		answer(game, R.id.btnNext);
		// Next loads level 2 in the same activity: its first target is 01:10, and level 2 is saved
		// as unlocked.
		assertFalse(game.isFinishing());
		assertEquals("01:10", text(game, R.id.tvDestination));
		assertTrue(new MyDataBase(game).getLevel(2).isUnlock());

		// A silver win is saved; after Restart, a win of the same rank is not.
		seconds(75);
		Screens.oneMoveFromSolved(game, 4);
		tile(game, 4, 15).performClick();
		answer(game, R.id.btnRestart);
		assertEquals("00:00", text(game, R.id.tvTime));
		assertEquals("01:10", text(game, R.id.tvDestination));
		seconds(80);
		Screens.oneMoveFromSolved(game, 4);
		tile(game, 4, 15).performClick();
		answer(game, R.id.btnExit);
		assertTrue(game.isFinishing());

		// The grid, and a second start of the app, read the saved progress from the copied file.
		mode.pause().resume();
		GridView grid = (GridView) mode.get().findViewById(R.id.gridview);
		View first = cell(grid, 0);
		assertEquals(R.drawable.gold, resource(first, R.id.imgRank));
		assertEquals("00:05", ((TextView) first.findViewById(R.id.tvTime)).getText().toString());
		// A newly built mode screen shows level 2 as silver at 01:15, the first saved time, while
		// level 3 stays locked.
		grid = (GridView) Screens.modeScreen().get().findViewById(R.id.gridview);
		assertEquals(R.drawable.silver, resource(cell(grid, 1), R.id.imgRank));
		assertEquals("01:15", ((TextView) cell(grid, 1).findViewById(R.id.tvTime)).getText().toString());
		assertEquals(View.VISIBLE, cell(grid, 2).findViewById(R.id.imgLock).getVisibility());

		// After the last level, Next closes the game; Back on the dialog counts as Exit.
		Intent last = new Intent(RuntimeEnvironment.getApplication(), NewTypeActivity.class).putExtra("idLevel", 12);
		// Level 12 is opened straight from an intent, not through the grid.
		NewTypeActivity twelve = Robolectric.buildActivity(NewTypeActivity.class, last).setup().get();
		Screens.oneMoveFromSolved(twelve, 4);
		tile(twelve, 4, 15).performClick();
		answer(twelve, R.id.btnNext);
		assertTrue(twelve.isFinishing());
		NewTypeActivity back = level1(Screens.modeScreen().get()).get();
		Screens.oneMoveFromSolved(back, 4);
		tile(back, 4, 15).performClick();
		answer(back, 0);
		assertTrue(back.isFinishing());
	}
}
