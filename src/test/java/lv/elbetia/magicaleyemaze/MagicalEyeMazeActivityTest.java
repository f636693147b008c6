package lv.elbetia.magicaleyemaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MagicalEyeMazeActivityTest {

	@Test
	public void startsFromTheLauncherWithItsScreenAndMenu() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("lv.elbetia.magicaleyemaze");
		assertEquals(MagicalEyeMazeActivity.class.getName(), intent.getComponent().getClassName());
		MagicalEyeMazeActivity activity = Robolectric.buildActivity(MagicalEyeMazeActivity.class, intent).setup().get();
		assertNotNull(activity.findViewById(R.id.btnNew));
		assertNotNull(activity.findViewById(R.id.btnGiveUp));
		assertNotNull(activity.findViewById(R.id.size));
		assertTrue(activity.imageView.getWidth() > 0 && activity.imageView.getHeight() > 0);
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertNotNull(menu.findItem(R.id.menuTopResults));
		assertNotNull(menu.findItem(R.id.menuResetTimes));
		assertNotNull(menu.findItem(R.id.menuAbout));
	}
}
