/*
 * Shows the best stored classic-mode times for three difficulty levels, read from the Score table
 * under ids 1, 2 and 3. The OK button only dismisses the dialog.
 */
package velnevik.puzzle.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mao.supelan.R;

import velnevik.puzzle.data.MyDataBase;
import velnevik.puzzle.utils.Tool;

public class DialogScore extends Dialog {

	private TextView mTextViewLevelEasy;
	private TextView mTextViewLevelMedium;
	private TextView mTextViewLevelHigh;
	private Button mButtonOk;
	
	private MyDataBase myDatabase;
	
	public DialogScore(Context context) {
		super(context);
		setContentView(R.layout.dialog_score);
		mTextViewLevelEasy = (TextView)findViewById(R.id.tvLevelEasy);
		mTextViewLevelMedium = (TextView)findViewById(R.id.tvLevelMedium);
		mTextViewLevelHigh = (TextView)findViewById(R.id.tvLevelHigh);
		mButtonOk = (Button)findViewById(R.id.btnOk);
		
		// Each getTimeClassic call below opens and closes the database by itself, so no connection
		// stays open between the three reads.
		myDatabase = new MyDataBase(context);
		
		// getTimeClassic returns 0 when there is no row for the id, so a level with no record is
		// formatted from 0.
		mTextViewLevelEasy.setText("Time level easy: " + Tool.convertTime(myDatabase.getTimeClassic(1)));
		mTextViewLevelMedium.setText("Time level medium: " + Tool.convertTime(myDatabase.getTimeClassic(2)));
		mTextViewLevelHigh.setText("Time level high: " + Tool.convertTime(myDatabase.getTimeClassic(3)));
		
		mButtonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
