/*
 * Checks each button of MenuActivity under Robolectric: the intents fired by Start Game, More and
 * Share, the info and setting dialogs, and Exit. It also covers the background music, which is
 * held in the static MenuActivity.mySound and follows pause, resume and the saved music setting. A
 * fresh menu is set up before each test.
 */
package velnevik.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.CheckBox;

import com.mao.supelan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import velnevik.puzzle.components.DialogSetting;
import velnevik.puzzle.components.MySharePreferences;
import velnevik.puzzle.components.Setting;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private ActivityController<MenuActivity> controller;
	private MenuActivity menu;

	@Before
	public void setUp() {
		// The host plays no media: register every data source so MediaPlayer.create succeeds.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
		controller = Robolectric.buildActivity(MenuActivity.class).setup();
		menu = controller.get();
	}

	@Test
	public void startGameOpensModeScreen() {
		menu.findViewById(R.id.btnStartGame).performClick();
		assertEquals(ChoiceTypeGameActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingShowsSavesAndAppliesMusic() throws Exception {
		menu.findViewById(R.id.btnSetting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogSetting);
		CheckBox sound = (CheckBox) dialog.findViewById(R.id.chkSound);
		// With the default setting the box starts checked.
		assertTrue(sound.isChecked());

		sound.performClick();
		// Setting.isMusic is forced back to true so that getIsMusic must reread the preference.
		// Reading false proves the click saved the choice at once, before Ok.
		Setting.isMusic = true;
		new MySharePreferences(menu).getIsMusic();
		assertFalse(Setting.isMusic);
		dialog.findViewById(R.id.btnOk).performClick();
		// Ok applies the setting, so the menu music stops.
		assertEquals(State.STOPPED, Screens.state(MenuActivity.mySound));

		menu.findViewById(R.id.btnSetting).performClick();
		dialog = ShadowDialog.getLatestDialog();
		sound = (CheckBox) dialog.findViewById(R.id.chkSound);
		// The reopened dialog shows the saved state; checking the box and pressing Ok start the
		// music again.
		assertFalse(sound.isChecked());
		sound.performClick();
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals(State.STARTED, Screens.state(MenuActivity.mySound));
	}

	@Test
	public void moreOpensDeveloperPage() {
		menu.findViewById(R.id.btnMore).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// More opens a Play Store developer page with ACTION_VIEW; only the start of the address
		// is fixed here.
		assertTrue(intent.getData().toString().startsWith("https://play.google.com/store/apps/developer?id="));
	}

	@Test
	public void infoShowsDialog() {
		menu.findViewById(R.id.btnInfo).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The info dialog's message is exactly the info string resource.
		assertEquals(menu.getString(R.string.info), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void shareOffersStoreLink() {
		menu.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent, plain text holding the app's store page.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.mao.supelan",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void exitClosesMenu() {
		menu.findViewById(R.id.btnExit).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void musicFollowsScreenAndSetting() throws Exception {
		MediaPlayer first = Screens.player(MenuActivity.mySound);
		assertEquals(State.STARTED, shadowOf(first).getState());
		// The player plays the backgroundmusic raw resource, named by its android.resource data
		// source.
		assertEquals(DataSource.toDataSource("android.resource://com.mao.supelan/" + R.raw.backgroundmusic), shadowOf(first).getDataSource());
		controller.pause();
		assertEquals(State.STOPPED, Screens.state(MenuActivity.mySound));
		controller.resume();
		assertEquals(State.STARTED, Screens.state(MenuActivity.mySound));

		new MySharePreferences(menu).updateMusic(false);
		// A menu built after music is switched off leaves the static mySound with no player.
		Robolectric.buildActivity(MenuActivity.class).setup();
		assertNull(Screens.player(MenuActivity.mySound));
	}
}
