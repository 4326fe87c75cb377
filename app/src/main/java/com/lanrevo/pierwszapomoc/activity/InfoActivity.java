package com.lanrevo.pierwszapomoc.activity;

import android.os.Bundle;

import com.lanrevo.pierwszapomoc.R;

/**
 * Screen with a short text about the app.
 */
public class InfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		trackScreen();
	}
}
