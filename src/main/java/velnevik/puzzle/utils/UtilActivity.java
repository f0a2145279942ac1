package velnevik.puzzle.utils;

import android.app.Activity;
import android.view.Window;

public class UtilActivity {

	/**
	 * Removes the title bar. Must run before setContentView.
	 */
	public static void init(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
