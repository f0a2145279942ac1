/*
 * Drives the mode screen and the Classic game through the UI under Robolectric. It covers panel
 * and picture switching, the difficulty menu with the board size and clock each choice gives, best
 * times stored per difficulty in MyDataBase and shown by the score dialog, the Back-press
 * checkbox, and music that starts and stops with the screens and the saved setting. Helpers in
 * Screens walk from the menu to each screen and set boards.
 */
package velnevik.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velnevik.puzzle.Screens.seconds;
import static velnevik.puzzle.Screens.text;
import static velnevik.puzzle.Screens.tile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mao.supelan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import velnevik.puzzle.components.DialogCompleteClassic;
import velnevik.puzzle.components.DialogScore;
import velnevik.puzzle.components.MySharePreferences;
import velnevik.puzzle.components.MySound;
import velnevik.puzzle.data.Data;
import velnevik.puzzle.data.MyDataBase;

@RunWith(RobolectricTestRunner.class)
public class ClassicTest {

	/** The mode screen turned to its Classic panel. */
	private ChoiceTypeGameActivity classicPanel() throws Exception {
		// The mode screen opens on the New Type panel; one Next shows Classic.
		ChoiceTypeGameActivity mode = Screens.modeScreen().get();
		mode.findViewById(R.id.btnNext).performClick();
		return mode;
	}

	/** Chooses a difficulty (0 Easy, 1 Medium, 2 High) from the Level button's menu. */
	private void chooseLevel(ChoiceTypeGameActivity mode, int item) {
		mode.findViewById(R.id.btnLevel).performClick();
		// The menu is the newest dialog; its title is checked so the item click is sure to land on
		// the Level menu.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Level", shadowOf(menu).getTitle());
		// Clicks the row at index item, which sets the level the next Start passes on.
		menu.getListView().performItemClick(null, item, 0);
	}

	/** Starts a game and solves it with one tap after the given seconds. */
	private ClassicActivity win(ChoiceTypeGameActivity mode, int seconds) throws Exception {
		mode.findViewById(R.id.btnStart).performClick();
		// ClassicActivity is built from the intent Start just fired, and its clock runs from
		// setup, so the seconds below are the time a win records.
		ClassicActivity game = Screens.<ClassicActivity>next(mode).get();
		seconds(seconds);
		// With no level chosen the board is 3 x 3: the blank goes in cell 7, and a tap on cell 8,
		// the last one, completes it.
		Screens.oneMoveFromSolved(game, 3);
		tile(game, 3, 8).performClick();
		return game;
	}

	@Test
	public void nextAndPrevSwitchPanels() throws Exception {
		ChoiceTypeGameActivity mode = Screens.modeScreen().get();
		assertEquals("New Type", text(mode, R.id.tvNameType));
		mode.findViewById(R.id.btnNext).performClick();
		assertEquals("Classic", text(mode, R.id.tvNameType));
		assertTrue(mode.findViewById(R.id.layoutClassic).isShown());
		assertFalse(mode.findViewById(R.id.layoutNewType).isShown());
		mode.findViewById(R.id.btnPre).performClick();
		assertEquals("New Type", text(mode, R.id.tvNameType));
		assertTrue(mode.findViewById(R.id.layoutNewType).isShown());
		// Pre from New Type wraps round to Classic, so the two panels form a loop.
		mode.findViewById(R.id.btnPre).performClick();
		assertEquals("Classic", text(mode, R.id.tvNameType));
	}

	@Test
	public void picturesWrapAtBothEnds() throws Exception {
		ChoiceTypeGameActivity mode = classicPanel();
		ImageView picture = (ImageView) mode.findViewById(R.id.imgContentPicture);
		// The first picture is index 0, so Previous wraps to index 5, and Next from there comes
		// back to 0.
		mode.findViewById(R.id.btnPrePicture).performClick();
		assertSame(Data.listImageBitmap.get(5), ((BitmapDrawable) picture.getDrawable()).getBitmap());
		mode.findViewById(R.id.btnNextPicture).performClick();
		assertSame(Data.listImageBitmap.get(0), ((BitmapDrawable) picture.getDrawable()).getBitmap());
		mode.findViewById(R.id.btnNextPicture).performClick();
		assertSame(Data.listImageBitmap.get(1), ((BitmapDrawable) picture.getDrawable()).getBitmap());
	}

	@Test
	public void difficultyGivesTheBoardThatStartOpens() throws Exception {
		ChoiceTypeGameActivity mode = classicPanel();
		// One Next gives picture 1, which Start must pass as indexImage.
		mode.findViewById(R.id.btnNextPicture).performClick();
		String[] labels = { "Easy", "Medium", "High" };
		for (int item = 0; item < 3; item++) {
			chooseLevel(mode, item);
			assertEquals(labels[item], text(mode, R.id.btnLevel));
			mode.findViewById(R.id.btnStart).performClick();
			// peek leaves the intent queued, so Screens.next can still take it and open the game.
			Intent intent = shadowOf(mode).peekNextStartedActivity();
			assertEquals(item + 1, intent.getIntExtra("level", 0));
			assertEquals(1, intent.getIntExtra("indexImage", 0));

			ActivityController<ClassicActivity> controller = Screens.next(mode);
			ClassicActivity game = controller.get();
			// Items 0, 1 and 2 give levels 1, 2 and 3 and boards of 3, 4 and 5 rows, so n = item +
			// 3.
			int n = item + 3;
			assertSame(Data.listImageBitmap.get(1),
					((BitmapDrawable) ((ImageView) game.findViewById(R.id.imgRoot)).getDrawable()).getBitmap());
			assertEquals(n, ((LinearLayout) game.findViewById(R.id.layoutImage)).getChildCount());
			Screens.playMoves(game, n);

			// 3 s running, 5 s paused, 1 s running: only the 4 running seconds count, giving
			// 00:04.
			seconds(3);
			controller.pause();
			seconds(5);
			controller.resume();
			seconds(1);
			assertEquals("00:04", text(game, R.id.tvTime));
		}
	}

	@Test
	public void winKeepsTheBestTimeAndShowsIt() throws Exception {
		ChoiceTypeGameActivity mode = classicPanel();
		ClassicActivity game = win(mode, 7);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogCompleteClassic);
		assertEquals("00:07", text(dialog, R.id.tvTime));
		// The game clock stops at the win, so 2 more seconds leave it at 00:07.
		seconds(2);
		assertEquals("00:07", text(game, R.id.tvTime));
		// Ok closes the dialog and finishes the game, and 7 is stored as level 1's time.
		dialog.findViewById(R.id.btnOk).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(game.isFinishing());
		assertEquals(7, new MyDataBase(mode).getTimeClassic(1));

		// A slower win of 9 s leaves the stored 7, and Back on the dialog also finishes the game.
		// A faster 4 s win replaces it, while level 2, never played, stays 0.
		game = win(mode, 9);
		ShadowDialog.getLatestDialog().onBackPressed();
		assertTrue(game.isFinishing());
		assertEquals(7, new MyDataBase(mode).getTimeClassic(1));
		win(mode, 4);
		assertEquals(4, new MyDataBase(mode).getTimeClassic(1));
		assertEquals(0, new MyDataBase(mode).getTimeClassic(2));
	}

	@Test
	public void scoreShowsBestTimeOfEachDifficulty() throws Exception {
		ChoiceTypeGameActivity mode = Screens.modeScreen().get();
		// 75 s is 1 min 15 s, shown as 01:15; levels with nothing stored show 00:00.
		new MyDataBase(mode).updateTime(2, 75);
		mode.findViewById(R.id.btnScore).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogScore);
		assertEquals("Time level easy: 00:00", text(dialog, R.id.tvLevelEasy));
		assertEquals("Time level medium: 01:15", text(dialog, R.id.tvLevelMedium));
		assertEquals("Time level high: 00:00", text(dialog, R.id.tvLevelHigh));
		dialog.findViewById(R.id.btnOk).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backPressCheckboxKeepsTheScreenOpen() throws Exception {
		ChoiceTypeGameActivity mode = Screens.modeScreen().get();
		// While the box is checked, Back does not finish the mode screen; once it is unchecked
		// again, Back does.
		mode.findViewById(R.id.chkBackPress).performClick();
		mode.onBackPressed();
		assertFalse(mode.isFinishing());
		mode.findViewById(R.id.chkBackPress).performClick();
		mode.onBackPressed();
		assertTrue(mode.isFinishing());
	}

	@Test
	public void musicFollowsTheSetting() throws Exception {
		// The shadow player knows every data source, with a 200 ms duration, so the players can be
		// created.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ActivityController<ChoiceTypeGameActivity> controller = Screens.modeScreen();
		// Reads the private mySound field by reflection; its player is started on resume and
		// stopped on pause.
		MySound music = (MySound) Screens.get(controller.get(), "mySound");
		assertEquals(State.STARTED, Screens.state(music));
		controller.pause();
		assertEquals(State.STOPPED, Screens.state(music));
		controller.resume();
		assertEquals(State.STARTED, Screens.state(music));
		controller.get().findViewById(R.id.btnStart).performClick();
		ClassicActivity game = Screens.<ClassicActivity>next(controller.get()).get();
		// The game screen plays through its own field, named music.
		assertEquals(State.STARTED, Screens.state((MySound) Screens.get(game, "music")));

		// With music switched off, a mode screen built afterwards holds no player at all.
		new MySharePreferences(controller.get()).updateMusic(false);
		assertNull(Screens.player((MySound) Screens.get(Screens.modeScreen().get(), "mySound")));
	}
}
