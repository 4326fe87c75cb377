/*
 * Home screen that builds the attribution and analytics trackers and fills a list from a string
 * array. Tapping a row opens a slideshow; tapping the info button opens the info screen. In
 * onCreate the MobileAppTracker must exist before gatherInfo passes it device identifiers, and
 * views must be found before listeners attach to them. Each resume reports a screen name and
 * measures a session, and each pause logs a Facebook event.
 */
package com.lanrevo.pierwszapomoc.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobileapptracker.MobileAppTracker;
import com.lanrevo.pierwszapomoc.R;
import com.lanrevo.pierwszapomoc.activity.adapters.FeedAdapter;
import com.dalvavel.tracker.DalvavelAgent;

/**
 * Home screen showing the list of feed items
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	// declarations
	private TextView title;
	private ImageButton infoButton;
	private ImageButton backButton;
	private ListView feedList;
	private FeedAdapter feedAdapter;
	private ImageView nestleLogo;
	private ImageView hearthLogo;

	protected DalvavelAgent agent;
	/**
	 * Created in onCreate; onResume uses it without a null check, which holds because onCreate
	 * always runs before onResume.
	 */
	private MobileAppTracker mobileAppTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("app", "Created main activity");
		setContentView(R.layout.activity_main);
		hitGoogleAnalytics(getString(R.string.google_track_action_start_app), getString(R.string.google_track_action_start_app));
		mobileAppTracker = MobileAppTracker.init(getApplicationContext(), getString(R.string.mobileapptracker_advertiser_id), getString(R.string.mobileapptracker_conversion_key));
		gatherInfo();
		setupDalvavel();
		setupVariables();
		// Must follow setupVariables, which finds infoButton; called earlier it would dereference
		// a null field.
		setupListeners();

		trackScreen();
		
		Log.i("click", "completed activitity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		hitGoogleAnalytics(getString(R.string.google_track_action_main_view),
				getString(R.string.google_track_category_resume));
		hitFacebookAnalytics(getString(R.string.google_track_category_resume), getString(R.string.google_track_category_resume));
		// Sent on every resume, so returning from the slideshow or the info screen counts as
		// another home-screen view.
		trackScreenName("home-screen");
		mobileAppTracker.setReferralSources(this);
		mobileAppTracker.measureSession();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hitGoogleAnalytics(getString(R.string.google_track_action_main_view),
				getString(R.string.google_track_category_pause));
		hitFacebookAnalytics(getString(R.string.google_track_category_pause), getString(R.string.google_track_category_pause));
	}

	private void setupDalvavel(){
		agent = new DalvavelAgent(this, this.getString(R.string.dalvavel_id), 10);
		agent.setDebugMode(true);
	}
	/**
	 * Setups listeners
	 */
	private void setupListeners() {
		infoButton.setOnClickListener(this);
	}

	/**
	 * Setup variables
	 */
	private void setupVariables() {
		feedList = (ListView) findViewById(R.id.items_list);
		title = (TextView) findViewById(R.id.action_bar_title);
		infoButton = (ImageButton) findViewById(R.id.ic_info);
		backButton = (ImageButton) findViewById(R.id.ic_back);
		hearthLogo = (ImageView) findViewById(R.id.hearth_logo);
		nestleLogo = (ImageView) findViewById(R.id.nestle_logo_label);

		// The row count equals the length of feed_items_array, and each row's position is later
		// sent as the slideshow TYPE.
		feedAdapter = new FeedAdapter(getResources().getStringArray(R.array.feed_items_array), this);
		feedList.setAdapter(feedAdapter);
		feedList.setOnItemClickListener(this);

		// Home-screen header: the info button and both logos are shown, while the title and back
		// button are hidden.
		infoButton.setVisibility(View.VISIBLE);
		hearthLogo.setVisibility(View.VISIBLE);
		nestleLogo.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
	}

	// --------------- OnClickListener callbacks
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// open slide show activity depending on which feed item is clicked
		Intent intent = new Intent(MainActivity.this, SlideshowActivity.class);
		// The zero-based row position becomes TYPE, so tapping the third row sends 2, and
		// reordering the feed array changes which TYPE each row sends.
		intent.putExtra("TYPE", position);
		startActivity(intent);
		overridePendingTransition(R.anim.right_slide_in, R.anim.none);
	}

	@Override
	public void onClick(View v) {
		// Only the info button registers this listener, so the default branch ignores any other
		// view.
		switch (v.getId()) {
		case R.id.ic_info:
			startActivity(new Intent(MainActivity.this, InfoActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Passes device identifiers to MobileAppTracker
	 */
	public void gatherInfo()
	{
		mobileAppTracker.setAndroidId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		mobileAppTracker.setDeviceId(telephonyManager.getDeviceId());

		// Only a NullPointerException is caught: if the Wi-Fi service or its connection info is
		// null, the MAC is skipped while the Android ID and device ID stay set.
		try {
			WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			mobileAppTracker.setMacAddress(wm.getConnectionInfo().getMacAddress());
		} catch (NullPointerException npe) {
			// Not found
		}
	}
}
