/*
 * Lets the user turn music on or off. The checkbox mirrors Setting.isMusic and saves it, and
 * pressing OK starts or stops the menu activity's shared sound object to match.
 */
package velnevik.puzzle.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mao.supelan.R;

import velnevik.puzzle.MenuActivity;

public class DialogSetting extends Dialog {

	private Activity activity;
	
	private CheckBox mCheckBoxSound;
	private Button mButtonOk;
	
	private MySharePreferences mySharePreferences;
	
	private MySound mySound;

	public DialogSetting(Context context) {
		super(context);
		this.activity = (Activity) context;
		setContentView(R.layout.dialog_setting);
		mCheckBoxSound = (CheckBox)findViewById(R.id.chkSound);
		mButtonOk = (Button)findViewById(R.id.btnOk);
		mySharePreferences = new MySharePreferences(activity);
		mySound = new MySound();
		// Loads the stored flag first. The checkbox is set only when the flag is true, so
		// otherwise it keeps its layout default.
		mySharePreferences.getIsMusic();
		
		if(Setting.isMusic){
			mCheckBoxSound.setChecked(Setting.isMusic);
		}
		
		mCheckBoxSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each toggle is saved to preferences at once, not when OK is pressed.
				Setting.isMusic = isChecked;
				mySharePreferences.updateMusic(isChecked);
			}
		});
		
		mButtonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playback changes only on OK, so toggling the box alone leaves the current music
				// as it was.
				dismiss();
				if(Setting.isMusic){
					MenuActivity.mySound.playBackgroundMusic(activity);
				}else{
					MenuActivity.mySound.stop();
				}
			}
		});
	}
	
}
