/*
 * Game-over screen that offers only restart or exit and returns the choice as a result code, so
 * the next-level code never comes from here.
 */
package velnevik.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.mao.supelan.R;

public class DialogGameOver extends Activity implements View.OnClickListener {
	private Button mButtonExit, mButtonRestart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_game_over);
		mButtonExit=(Button)findViewById(R.id.btnExit);
		mButtonExit.setOnClickListener(this);
		mButtonRestart=(Button)findViewById(R.id.btnRestart);
		mButtonRestart.setOnClickListener(this);
	} 
	
	public void sendToMain(int resultcode) {
		// Returns the launching intent with the chosen code; NewTypeActivity restarts the level on
		// the restart code and finishes on the exit code.
		Intent intent = getIntent();
		setResult(resultcode, intent);
		finish();
	}
	
	@Override
	public void onClick(View view) {
		if (view==mButtonRestart) {
			sendToMain(NewTypeActivity.RESULT_CODE_RESTART);
		} else if (view==mButtonExit) {
			sendToMain(NewTypeActivity.RESULT_CODE_EXIT);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Same as pressing Exit: back closes the game screen too.
		sendToMain(NewTypeActivity.RESULT_CODE_EXIT);
	}
	
}
