/*
 * Shows the level-complete screen and returns the player's choice to the activity that launched it
 * for a result. Each button, and the back key, ends the screen through sendToMain with one of the
 * result codes defined on NewTypeActivity.
 */
package velnevik.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.mao.supelan.R;

import velnevik.puzzle.components.MySharePreferences;
import velnevik.puzzle.components.MySound;
import velnevik.puzzle.components.Setting;

public class DialogComplete extends Activity implements View.OnClickListener {
	private Button mButtonExit, mButtonNext, mButtonRestart;
	private MySharePreferences mySharePreferences;
	private MySound mySound;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_complete);
		mButtonExit=(Button)findViewById(R.id.btnExit);
		mButtonExit.setOnClickListener(this);
		mButtonNext=(Button)findViewById(R.id.btnNext);
		mButtonNext.setOnClickListener(this);
		mButtonRestart=(Button)findViewById(R.id.btnRestart);
		mButtonRestart.setOnClickListener(this);
		
		mySharePreferences=new MySharePreferences(this);
		mySound=new MySound();
		// Runs before Setting.isMusic is read, so the win sound follows whatever that call leaves
		// in the shared flag.
		mySharePreferences.getIsMusic();
		if(Setting.isMusic) {
			mySound.playWin(this);
		}
	} 
	
	public void sendToMain(int resultcode) {
		// The launching intent goes back unchanged, so only the result code carries the choice,
		// and NewTypeActivity.onActivityResult reads it.
		Intent intent = getIntent();
		setResult(resultcode, intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Backing out counts as Exit, so the game screen closes as well.
		sendToMain(NewTypeActivity.RESULT_CODE_EXIT);
	}
	
	@Override
	public void onClick(View view) {
		if (view==mButtonNext) {
			sendToMain(NewTypeActivity.RESULT_CODE_NEXT);
		} else if (view==mButtonRestart) {
			sendToMain(NewTypeActivity.RESULT_CODE_RESTART);
		} else if (view==mButtonExit) {
			sendToMain(NewTypeActivity.RESULT_CODE_EXIT);
		}
	}
}
