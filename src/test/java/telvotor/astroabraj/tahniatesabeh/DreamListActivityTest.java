/*
 * Drives the journal the way a user reaches it, through the main screen's button row, and checks
 * recording, order and deletion. It then checks that upgrading the journal's database version
 * leaves no rows.
 */
package telvotor.astroabraj.tahniatesabeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DreamListActivityTest {
	@Before
	public void newProcess() {
		// Each test stands for a fresh install, so the database kept from an earlier test goes.
		MainActivity.newsDatabase = null;
	}

	@Test
	public void recordsListsNewestFirstAndDeletesOnLongPress() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.btns)).getChildAt(1).performClick();
		// Child 1 of the button row starts the journal; the intent it starts is passed on so the
		// journal opens as it would from the menu.
		Intent started = shadowOf(main).getNextStartedActivity();
		DreamListActivity journal = Robolectric.buildActivity(DreamListActivity.class, started).setup().get();
		ListView list = journal.findViewById(R.id.list);

		// A single space trims to empty, so no row is added.
		record(journal, " ");
		assertEquals(0, list.getCount());
		record(journal, "حلم أول");
		// The pause puts the second record's time after the first, so newest-first order is
		// decidable; without it both could share a millisecond.
		Thread.sleep(5);
		record(journal, "حلم ثان");
		assertEquals(2, list.getCount());
		// Rows start with the content and a line break, so startsWith checks the text and ignores
		// the formatted date.
		assertTrue(((String) list.getItemAtPosition(0)).startsWith("حلم ثان\n"));
		assertTrue(((String) list.getItemAtPosition(1)).startsWith("حلم أول\n"));

		// Long-pressing position 0 deletes the newest row, leaving only the first record.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(1, list.getCount());
		assertTrue(((String) list.getItemAtPosition(0)).startsWith("حلم أول\n"));
	}

	private static void record(DreamListActivity journal, String text) {
		((EditText) journal.findViewById(R.id.text)).setText(text);
		journal.findViewById(R.id.add).performClick();
	}

	@Test
	public void versionChangeRecreatesJournalEmpty() {
		NewsDatabase database = new NewsDatabase(RuntimeEnvironment.getApplication());
		database.insert("حلم");
		// Calls the upgrade hook directly with versions 4 to 5 on the writable database, so no
		// version bump is needed to exercise it.
		database.onUpgrade(database.getWritableDatabase(), 4, 5);
		assertEquals(0, database.getAll().length);
	}
}
