/*
 * Shows just the title layout with the activity label as its title and a working back button.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;

import com.ftkjd.fcshop.R;

/**
 * 商家详情
 */
public class ShopDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_activity);
		initBaseView();
	}
}
