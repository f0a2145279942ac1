package velnevik.puzzle.utils;

import android.app.Dialog;
import android.view.Window;

public class UtilDialog {

	/**
	 * Removes the title bar. Must run before setContentView.
	 */
	public static void init(Dialog dialog) {
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
