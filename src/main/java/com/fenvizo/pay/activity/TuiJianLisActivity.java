/*
 * Shows TuiJianShopLisFragment under the title bar. The fragment is added only on a fresh start,
 * because after recreation the fragment manager restores the one added earlier.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;

import com.fenvizo.pay.fragment.TuiJianShopLisFragment;
import com.ftkjd.fcshop.R;

/**
 * 我推荐的用户
 */
public class TuiJianLisActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity);
		initBaseView();
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.fl_content, new TuiJianShopLisFragment()).commit();
		}
	}
}
