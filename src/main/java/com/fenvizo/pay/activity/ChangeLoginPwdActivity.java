/*
 * Shows only the title layout; its title comes from the activity label and its back button
 * finishes the screen.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;

import com.ftkjd.fcshop.R;

/**
 * 修改登录密码
 */
public class ChangeLoginPwdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_activity);
		initBaseView();
	}
}
