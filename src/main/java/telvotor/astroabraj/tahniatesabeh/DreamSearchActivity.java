/*
 * Queries the shared interpretation database as the user types. afterTextChanged passes the whole
 * field to search, which replaces entries and the adapter together. onCreate calls search with an
 * empty string, so the list starts filled. A tap takes the id from entries at that position,
 * fetches the entry again by id and shows its name and body in a text dialog.
 */
package telvotor.astroabraj.tahniatesabeh;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Dream interpretation on MainActivity.tabirDatabase: lists the names that match the search
 * field, all of them while it is empty, and shows a tapped one's interpretation.
 */
public class DreamSearchActivity extends Activity {
	ListView list;
	/**
	 * Matches from the last search, in list order; only id and name are read from them here, and
	 * the body comes from the lookup by id.
	 */
	TabirDatabase.TabirEntry[] entries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dream_search);
		list=findViewById(R.id.list);
		((EditText)findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit reruns the query with the full field text, not just the changed part.
				search(s.toString());
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TabirDatabase.TabirEntry entry=MainActivity.tabirDatabase.getById(entries[position].id);
				MainActivity.showTextDialog(DreamSearchActivity.this, entry.name, entry.body);
			}
		});
		// Fills the list before any typing, since the watcher fires only on edits.
		search("");
	}

	void search(String s) {
		entries=MainActivity.tabirDatabase.search(s);
		String[] names=new String[entries.length];
		for(int i=0;i<entries.length;i++)
			names[i]=entries[i].name;
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
