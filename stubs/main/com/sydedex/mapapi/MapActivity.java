package com.sydedex.mapapi;

import android.app.Activity;

/**
 * Stand-in for the map SDK's MapActivity (the SDK cannot be had here): an Activity that tells the
 * SDK's animations whether a map is running.
 */
public class MapActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		GlobalStore.setRunning(true);
	}

	@Override
	protected void onPause() {
		GlobalStore.setRunning(false);
		super.onPause();
	}
}
