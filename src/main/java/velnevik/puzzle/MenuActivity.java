/*
 * Main menu that routes six buttons to the type chooser, the settings dialog, a store page, an
 * info alert, a share chooser, or closing the menu. It also owns the background music through a
 * static MySound. The music starts in onCreate when Setting.isMusic is set, stops in onPause,
 * restarts in onResume and is released in onDestroy.
 */
package velnevik.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mao.supelan.R;

import velnevik.puzzle.components.DialogSetting;
import velnevik.puzzle.components.MySharePreferences;
import velnevik.puzzle.components.MySound;
import velnevik.puzzle.components.Setting;
import velnevik.puzzle.utils.UtilActivity;

public class MenuActivity extends Activity implements View.OnClickListener  {
	private Button mButtonExit, mButtonInfo, mButtonMore, mButtonSetting, mButtonShare, mButtonStartGame;
	private Intent mIntent;
	private MySharePreferences mySharePreferences;
	/**
	 * Public and static, so code outside the menu can reach this player; each run of onCreate
	 * replaces it.
	 */
	public static MySound mySound;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilActivity.init(this);
		setContentView(R.layout.activity_menu);
		mButtonExit=(Button)findViewById(R.id.btnExit);
		mButtonExit.setOnClickListener(this);
		mButtonInfo=(Button)findViewById(R.id.btnInfo);
		mButtonInfo.setOnClickListener(this);
		mButtonMore=(Button)findViewById(R.id.btnMore);
		mButtonMore.setOnClickListener(this);
		mButtonSetting=(Button)findViewById(R.id.btnSetting);
		mButtonSetting.setOnClickListener(this);
		mButtonShare=(Button)findViewById(R.id.btnShare);
		mButtonShare.setOnClickListener(this);
		mButtonStartGame=(Button)findViewById(R.id.btnStartGame);
		mButtonStartGame.setOnClickListener(this);
		
		mySharePreferences=new MySharePreferences(this);
		// Called before the Setting.isMusic check below and before the lifecycle callbacks that
		// also read that flag.
		mySharePreferences.getIsMusic();
		mySound=new MySound();
		if(Setting.isMusic) {
			mySound.playBackgroundMusic(this);
		}
		
	} 

	@Override
	public void onClick(View view) {
		if (view==mButtonStartGame) {
				// The menu stays on the back stack, so returning lands here and onResume can
				// restart the music.
				mIntent=new Intent(this, ChoiceTypeGameActivity.class);
				startActivity(mIntent);
		} else if (view==mButtonSetting) {
			DialogSetting dialogSetting=new DialogSetting(this);
			dialogSetting.show();
		} else if (view==mButtonMore) {
			Intent mIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
			startActivity(mIntent);
		} else if (view==mButtonInfo) {
			new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.info)
					.setPositiveButton(R.string.ok, null).show();
		} else if (view==mButtonShare) {
			Intent mIntent=new Intent(Intent.ACTION_SEND);
			mIntent.setType("text/plain");
			// The link is built from the installed package name rather than a fixed id.
			mIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
			startActivity(Intent.createChooser(mIntent, getString(R.string.share)));
		} else if (view==mButtonExit) {
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// This also runs when the game screen is started, so the menu music stops while another
		// activity is in front.
		if(Setting.isMusic) {
			mySound.stop();	
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(Setting.isMusic) {
			mySound.playBackgroundMusic(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs whether or not music is on, so the player is released even if it never started.
		mySound.release(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
