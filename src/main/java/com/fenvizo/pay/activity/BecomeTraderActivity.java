/*
 * Shows only the title bar layout, titled from the activity label, with a back button that closes
 * it.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;

import com.ftkjd.fcshop.R;

/**
 * 成为商户
 */
public class BecomeTraderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_activity);
		initBaseView();
	}
}
