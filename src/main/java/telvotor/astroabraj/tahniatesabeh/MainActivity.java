/*
 * Builds the app's start screen. It measures the display once into static fields, loads a banner
 * ad, and shows an optional message dialog taken from the launching intent. It then opens both
 * databases and counts launches in shared preferences. Finally it adds three square image buttons
 * that open the about dialog and two other screens. The launch count read in onCreate decides
 * whether onBackPressed shows the rating prompt before leaving. The screen size also sizes the
 * dialogs here and in other activities that call showTextDialog.
 */
package telvotor.astroabraj.tahniatesabeh;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends Activity {
	/**
	 * Static so dialogs built from other activities can size themselves. Both stay zero until
	 * readScreenSize runs.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Holds the stored count from before this launch's increment, so the first launch sees 0.
	 */
	public static int runCount;
	public static boolean rated;
	public static NewsDatabase newsDatabase;
	public static TabirDatabase tabirDatabase;
	/**
	 * Assigned in onCreate. The back handler and the rate button read and write the "rate" flag
	 * through it.
	 */
	SharedPreferences preferences;

	void showAboutDialog() {
		showTextDialog(this, "عن البرنامج", "تفسير الأحلام هو برنامج يحتوي على تفسير جميع الأحلام من أ إلى ي، ستجد جميع الأحلام مفسرة عن طريق الإمام ابن سيرين فيمكنك من خلاله تفسير جميع أحلامك و بتدوين أحلامك هنا حتى تتمكن من الوصول إليها في المستقبل.\n" +
                "هذا تطبيق يحتوي على قاموس قواعد تفسير الاحلام في الاسلام من خلال الاعتماد على تفسير النابلسي و محاضرات النابلسي و تفسير الشعراوي و صحيح مسلم و  ابن سيرين.");
	}

	/**
	 * The about dialog's look: a titled box with a scrolling text in traffic.ttf and a close
	 * button. DreamSearchActivity shows an interpretation in it too.
	 */
	static void showTextDialog(Activity activity, String titleText, String messageText) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout linear = new LinearLayout(activity);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setBackgroundColor(Color.WHITE);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);

		// The ScrollView lets a long message scroll inside the dialog instead of being cut off.
		ScrollView sv = new ScrollView(activity);
		sv.addView(linear);

		dialog.setContentView(sv);

		TextView title = new TextView(activity);
		title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		title.setText(titleText);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		title.setBackgroundColor(Color.parseColor("#6e5535"));
		// Replaces the params set just above. The width is 9/10 of the screen and the height 3/20,
		// e.g. 972 by 162 px on a 1080 px wide screen.
		title.setLayoutParams(new LinearLayout.LayoutParams(
				(9 * screenWidth) / 10, (9 * screenWidth) / 60));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		Typeface t = Typeface.createFromAsset(activity.getAssets(), "traffic.ttf");
		title.setTypeface(t, Typeface.BOLD);

		linear.addView(title);
		TextView message = new TextView(activity);
		message.setLayoutParams(new LinearLayout.LayoutParams(
				4 * screenWidth / 5, LayoutParams.WRAP_CONTENT));
		message.setTextColor(0xff6e5535);
		message.setPadding(5, 5, 5, 10);
		message.setTypeface(Typeface.createFromAsset(activity.getAssets(), "traffic.ttf"));

		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		message.setGravity(Gravity.CENTER_HORIZONTAL);
		// Replaces the 4/5-width params set above, so the message spans the full dialog width.
		message.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		message.setLineSpacing(15, 1);
		message.setText(messageText);
		linear.addView(message);
		ImageButton close = new ImageButton(activity);
		close.setImageResource(R.drawable.btn_close);
		close.setBackgroundColor(Color.TRANSPARENT);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		linear.addView(close);
		dialog.show();
	}

	/**
	 * Shows the rating prompt with a later button and a rate button. When finishActivity is true,
	 * every way of closing it ends this activity.
	 */
	void showRateDialog(final boolean finishActivity) {
		final Dialog d = new Dialog(this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout l = new LinearLayout(this);
		d.setContentView(l);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER_HORIZONTAL);
		l.setBackgroundColor(Color.parseColor("#EDE7E7"));
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.rate);
		iv.setScaleType(ScaleType.FIT_XY);
		// The image is 4/5 of the screen width in a 7:6 ratio, e.g. 840 by 720 px when the width
		// is 1050.
		iv.setLayoutParams(new LinearLayout.LayoutParams(4 * screenWidth / 5,
				24 * screenWidth / 35));
		l.addView(iv);
		LinearLayout l2 = new LinearLayout(this);
		l2.setOrientation(LinearLayout.HORIZONTAL);
		l2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		l.addView(l2);
		Button btnLater = new Button(this);
		btnLater.setText("لاحقا");
		btnLater.setBackgroundResource(R.drawable.button_red);
		btnLater.setTypeface(Typeface.createFromAsset(getAssets(), "traffic.ttf"));
		btnLater.setTextColor(Color.BLACK);
		btnLater.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		btnLater.setPadding(10, 10, 10, 10);
		btnLater.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				if(finishActivity)
					finish();
			}
		});
		l2.addView(btnLater);
		Button btnRate = new Button(this);
		btnRate.setText("\u0628\u062f\u0627\u06cc\u0647");
		btnRate.setBackgroundResource(R.drawable.button_green);
		btnRate.setTypeface(Typeface.createFromAsset(getAssets(), "traffic.ttf"));
		btnRate.setTextColor(Color.WHITE);
		btnRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		btnRate.setPadding(10, 10, 10, 10);

		btnRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "rate" flag is saved only after startActivity returns. If no app handles the
				// market URI, the exception is swallowed and the flag stays false, so the prompt
				// can appear on a later back press.
				try {

					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ getPackageName())));
					SharedPreferences.Editor ed = preferences.edit();
					ed.putBoolean("rate", true);
					ed.commit();
				} catch (Exception e) {
				}
				d.dismiss();
				if(finishActivity)
					finish();
			}
		});
		l2.addView(btnRate);
		// Also covers closing by the back key or an outside touch, which run neither button
		// handler.
		d.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if(finishActivity)
					finish();	
			}
		});
		d.show();
	}

	

	/**
	 * Reads the size only while a field is still zero. Because the fields are static, the first
	 * measurement stays for the life of the process, even across rotation.
	 */
	public void readScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		if (screenWidth == 0 || screenHeight == 0) {
			// From API 13, Display.getSize fills a Point. Older versions use the separate width
			// and height getters.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {

				Point size = new Point();
				display.getSize(size);
				screenWidth = size.x;
				screenHeight = size.y;
			} else {
				screenWidth = display.getWidth();
				screenHeight = display.getHeight();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// runCount is the pre-increment value, so 6 to 9 means the 7th through 10th launch. The
		// prompt then finishes the activity instead of the default back action.
		if(!preferences.getBoolean("rate", false) && runCount > 5&&runCount<10) {
			showRateDialog(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Must come before setContentView, which rejects window features requested afterward.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_m);
		// Runs before any view below is sized from screenWidth.
		readScreenSize();

		// The ad request below does not wait for this callback, which does nothing.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		((AdView)findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());


		final Bundle extras=getIntent().getExtras();
		// Extras come from the launching intent. The dialog appears only when data_text is
		// present, and data_title, data_link_title and data_link are optional. Without data_link
		// the view button only closes the dialog.
		if(extras!=null&&extras.containsKey("data_text")){
			final Dialog d= new Dialog(this);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(R.layout.news);
			if(extras.containsKey("data_title"))
				((TextView)d.findViewById(R.id.title)).setText(extras.getString("data_title"));
			((TextView)d.findViewById(R.id.text)).setText(extras.getString("data_text"));
			d.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					d.dismiss();
				}
			});
			Button bv=d.findViewById(R.id.view);
			if(extras.containsKey("data_link_title"))
				bv.setText(extras.getString("data_link_title"));
			bv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					d.dismiss();
					if(extras.getString("data_link")!=null)
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(extras.getString("data_link"))));
				}
			});
			d.show();
		}




		// newsDatabase survives activity recreation, while tabirDatabase is closed and replaced on
		// every onCreate. Both hold the application context, not this activity.
		if(newsDatabase==null)
			newsDatabase=new NewsDatabase(getApplicationContext());
		if(tabirDatabase!=null)
			tabirDatabase.close();
		tabirDatabase=new TabirDatabase(getApplicationContext());
		// Opening the "db" helper runs its onCreate or onUpgrade only on first install or a
		// version change, which copies the bundled data into "db_data". tabirDatabase opens
		// lazily, so the file is in place before its first query.
		SQLiteDatabase db=new TabirDatabase.RawDatabaseCopier(this).getWritableDatabase();
		db.close();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Counts every onCreate, including recreation after rotation. The first-run time is
		// written only once, when none is stored.
		runCount = preferences.getInt("run",0);
		long firstRun = preferences.getLong("runf",0);
		Editor edit = preferences.edit();
		edit.putInt("run", runCount + 1);
		if(firstRun == 0)
			edit.putLong("runf", System.currentTimeMillis());
		edit.commit();

		LinearLayout btns=findViewById(R.id.btns);
		btns.removeAllViews();

		// One square params object of a quarter screen width is shared by all three buttons, e.g.
		// 270 px each on a 1080 px screen.
		LayoutParams lBtn= new LayoutParams(
				screenWidth / 4, screenWidth/ 4);
		ImageButton btn=new ImageButton(this);
		btn.setLayoutParams(lBtn);
		btn.setImageResource(R.drawable.info);
		btn.setScaleType(ScaleType.FIT_XY);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAboutDialog();
			}
		});
		btns.addView(btn);
		btn=new ImageButton(this);
		btn.setLayoutParams(lBtn);
		btn.setImageResource(R.drawable.btn_sabt);
		btn.setScaleType(ScaleType.FIT_XY);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,DreamListActivity.class));
			}
		});
		btns.addView(btn);
		btn=new ImageButton(this);
		btn.setLayoutParams(lBtn);
		btn.setImageResource(R.drawable.btn_tabir);
		btn.setScaleType(ScaleType.FIT_XY);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,DreamSearchActivity.class));
			}
		});
		btns.addView(btn);

	}

}
