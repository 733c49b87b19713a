/*
 * Opens the interpretation search through the main screen's third button and checks filtering and
 * the result dialog. A second test checks that the raw-resource copier rewrites the database file
 * and that searches and id lookups that match nothing return empty results instead of failing.
 */
package telvotor.astroabraj.tahniatesabeh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DreamSearchActivityTest {
	@Test
	public void searchesNamesAndShowsInterpretation() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.btns)).getChildAt(2).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		DreamSearchActivity search = Robolectric.buildActivity(DreamSearchActivity.class, started).setup().get();
		ListView list = search.findViewById(R.id.list);
		// With an empty query every name in the bundled data is listed; this count and the ones
		// below depend on that data.
		assertEquals(7, list.getCount());

		((EditText) search.findViewById(R.id.search)).setText("الماء");
		// Setting the text fires afterTextChanged, so the list is already refiltered when this
		// runs, with no extra call.
		assertEquals(2, list.getCount());
		assertEquals("الماء الصافي", list.getItemAtPosition(0));
		assertEquals("شرب الماء", list.getItemAtPosition(1));

		// Clicks position 1, so the dialog must show the second match, not the first.
		list.performItemClick(null, 1, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's layout sits two groups deep below the content frame; child 0 of that box is
		// the title and child 1 the body.
		ViewGroup box = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals("شرب الماء", ((TextView) box.getChildAt(0)).getText().toString());
		assertTrue(((TextView) box.getChildAt(1)).getText().toString().contains("راحة بعد تعب"));
	}

	@Test
	public void copierRestoresDataAndLookupsMissQuietly() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		File file = main.getDatabasePath("db_data");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Three arbitrary bytes make the file differ from the resource, so the later byte
			// comparison shows the copier really rewrote it.
			out.write(new byte[] {1, 2, 3});
		}
		// Called directly with a null database and versions 1 to 2; the next assertion requires
		// db_data to equal the raw data resource byte for byte.
		new TabirDatabase.RawDatabaseCopier(main).onUpgrade(null, 1, 2);
		try (InputStream raw = main.getResources().openRawResource(R.raw.data)) {
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(file.toPath()));
		}

		assertEquals(0, MainActivity.tabirDatabase.search("لا يوجد").length);
		// An id with no row yields an entry with id 0 and a null name, not null and not an
		// exception.
		TabirDatabase.TabirEntry unknown = MainActivity.tabirDatabase.getById(999);
		assertEquals(0, unknown.id);
		assertNull(unknown.name);
	}
}
