/*
 * Finds the launcher activity through the package manager instead of naming it, and sets it up
 * with the launch intent. It then checks that it is MenuActivity with all six menu buttons
 * visible.
 */
package velnevik.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.mao.supelan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way a launcher does: the package's MAIN/LAUNCHER activity, set up whole.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheMenu() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match and throws when no activity declares MAIN with LAUNCHER.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// The class check comes after setup, so a launcher that fails to start shows up first as
		// that error.
		assertEquals(MenuActivity.class, launcher);
		for (int id : new int[] { R.id.btnStartGame, R.id.btnSetting, R.id.btnMore, R.id.btnInfo, R.id.btnShare, R.id.btnExit }) {
			assertTrue(activity.findViewById(id).getVisibility() == View.VISIBLE);
		}
	}
}
