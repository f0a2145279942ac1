/*
 * Shows the finished time in a dialog and plays the win sound if music is on. Closing it with OK
 * or Back also finishes the host activity.
 */
package velnevik.puzzle.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mao.supelan.R;

import velnevik.puzzle.utils.Tool;
import velnevik.puzzle.utils.UtilDialog;

public class DialogCompleteClassic extends Dialog {

	private Activity activity;
	
	private MySharePreferences mySharePreferences;
	
	private TextView mTextViewTime;
	private Button mButtonOk;
	
	private MySound mySound;
	
	public DialogCompleteClassic(Context context, int time) {
		super(context);
		// The cast needs an Activity context; any other Context throws ClassCastException here.
		this.activity = (Activity) context;
		UtilDialog.init(this);
		setContentView(R.layout.dialog_complete_classic);
		
		mTextViewTime = (TextView)findViewById(R.id.tvTime);
		mButtonOk = (Button)findViewById(R.id.btnOk);
		mTextViewTime.setText(Tool.convertTime(time));
		mButtonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				activity.finish();
			}
		});
		mySharePreferences = new MySharePreferences(activity);
		mySound = new MySound();
		// Loads the stored flag into Setting.isMusic so the check below reads the saved value, not
		// the process default.
		mySharePreferences.getIsMusic();
		
		if(Setting.isMusic){
			mySound.playWin(activity);
		}
	}
	
	/**
	 * Back works the same as OK: both the dialog and its activity close.
	 */
	@Override
	public void onBackPressed() {
		dismiss();
		activity.finish();
	}
	
}
