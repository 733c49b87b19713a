package telvotor.astroabraj.tahniatesabeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launcherStartShowsButtonsCountsRunAndCopiesData() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.btns)).getChildCount());
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
		assertEquals(1, preferences.getInt("run", 0));
		assertTrue(preferences.getLong("runf", 0) > 0);
		assertTrue(main.getDatabasePath("db_data").length() > 0);
	}
}
