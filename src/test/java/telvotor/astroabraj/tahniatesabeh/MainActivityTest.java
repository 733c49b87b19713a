/*
 * Checks the main screen: its launcher entry and three buttons, the run counters in default shared
 * preferences, the about dialog, the news dialog built from intent extras, and the rating prompt
 * shown on back. startAfterRuns seeds the run count and rate flag before building the activity,
 * and backLeaves reports whether back then finishes it. content digs out the root a dialog's
 * layout placed in the content frame, which several tests walk by child index.
 */
package telvotor.astroabraj.tahniatesabeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launcherStartShowsButtonsCountsRunAndCopiesData() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// The launch intent must resolve to MainActivity, so the manifest's launcher entry is
		// checked as well.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.btns)).getChildCount());
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
		// A first start stores run as 1, a positive runf, and writes a nonempty db_data file.
		assertEquals(1, preferences.getInt("run", 0));
		assertTrue(preferences.getLong("runf", 0) > 0);
		assertTrue(main.getDatabasePath("db_data").length() > 0);
	}

	@Test
	public void infoButtonShowsAboutTextWithLineBreakAndCloses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.btns)).getChildAt(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup box = (ViewGroup) content(dialog).getChildAt(0);
		assertEquals("عن البرنامج", ((TextView) box.getChildAt(0)).getText().toString());
		// The about text must contain a newline character between the two sentences.
		assertTrue(((TextView) box.getChildAt(1)).getText().toString().contains("المستقبل.\nهذا"));
		// Child 2 of the box closes the dialog.
		box.getChildAt(2).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void launchWithDataTextShowsNewsDialogWhoseViewButtonOpensLink() {
		// A title alone shows no dialog; the tests below give data_text and get one.
		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("data_title", "خبر")).setup();
		assertNull(ShadowDialog.getLatestDialog());

		Intent tapped = new Intent().putExtra("data_title", "خبر").putExtra("data_text", "نص الخبر")
				.putExtra("data_link_title", "اقرأ").putExtra("data_link", "https://example.org/news");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("خبر", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("نص الخبر", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		Button view = dialog.findViewById(R.id.view);
		assertEquals("اقرأ", view.getText().toString());
		view.performClick();
		assertFalse(dialog.isShowing());
		// The view button shows data_link_title and, when data_link is present, dismisses the
		// dialog and opens that link.
		assertEquals(Uri.parse("https://example.org/news"), shadowOf(main).getNextStartedActivity().getData());

		// With text but no link, the view button only dismisses; no activity is started.
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("data_text", "نص")).setup().get();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.view).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void rateButtonOpensStorePageAndStoresRate() {
		// Six stored runs while unrated make back show the rating dialog instead of finishing.
		MainActivity main = startAfterRuns(6, false);
		main.onBackPressed();
		// Child 1 of the dialog's root holds the buttons, and their child 1 is the rate button.
		ViewGroup buttons = (ViewGroup) content(ShadowDialog.getLatestDialog()).getChildAt(1);
		buttons.getChildAt(1).performClick();
		// The store link carries the package name as its id.
		assertEquals(Uri.parse("market://details?id=telvotor.astroabraj.tahniatesabeh"),
				shadowOf(main).getNextStartedActivity().getData());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("rate", false));
		// Rating stores rate as true and also finishes the activity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void backAsksForRatingOnlyFromRunSixToNineWhileUnrated() {
		// Boundaries: 5 and 10 runs leave at once, 6 and 9 prompt, and a stored rate flag stops
		// the prompt even at 7.
		assertTrue(backLeaves(5, false));
		assertFalse(backLeaves(6, false));
		assertFalse(backLeaves(9, false));
		assertTrue(backLeaves(10, false));
		assertTrue(backLeaves(7, true));
	}

	/**
	 * True when back finishes the activity at once, false when the rating prompt keeps it open.
	 */
	private static boolean backLeaves(int runs, boolean rated) {
		MainActivity main = startAfterRuns(runs, rated);
		main.onBackPressed();
		return main.isFinishing();
	}

	/**
	 * commit writes synchronously, so the values are stored before the activity built next reads
	 * them.
	 */
	private static MainActivity startAfterRuns(int runs, boolean rated) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("run", runs).putBoolean("rate", rated).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static ViewGroup content(Dialog dialog) {
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}
}
