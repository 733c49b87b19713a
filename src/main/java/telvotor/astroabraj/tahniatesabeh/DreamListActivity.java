/*
 * Keeps a list view in step with the shared journal database. The add button and the long-press
 * handler both change the database and then call refresh, which rereads every row and rebuilds the
 * adapter. The items array holds the rows in the same order as the list, so a list position maps
 * straight to a row id. That mapping only holds because every change is followed by refresh.
 */
package telvotor.astroabraj.tahniatesabeh;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.text.DateFormat;
import java.util.Date;

/**
 * The dream journal on MainActivity.newsDatabase: records a dream, lists them newest first and
 * deletes one on a long press.
 */
public class DreamListActivity extends Activity {
	EditText text;
	ListView list;
	NewsDatabase.NewsItem[] items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dream_list);
		text=findViewById(R.id.text);
		list=findViewById(R.id.list);
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s=text.getText().toString().trim();
				// An empty field records nothing.
				if(s.length()>0) {
					MainActivity.newsDatabase.insert(s);
					text.setText("");
					refresh();
				}
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes items, which matches the adapter only because refresh rebuilt
				// both from the same getAll result.
				MainActivity.newsDatabase.deleteById(items[position].id);
				refresh();
				// Returning true consumes the long press, so no ordinary click is delivered after
				// it.
				return true;
			}
		});
		refresh();
	}

	void refresh() {
		items=MainActivity.newsDatabase.getAll();
		String[] rows=new String[items.length];
		// Each row is the content, a line break, then the time in the device locale's default
		// date-time format; new Date reads time as epoch milliseconds.
		DateFormat format=DateFormat.getDateTimeInstance();
		for(int i=0;i<items.length;i++)
			rows[i]=items[i].content+"\n"+format.format(new Date(items[i].time));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
