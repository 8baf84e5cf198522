/*
 * Hosts four tabs, each a button mapped by index to a fragment created along with the activity.
 * showTab hides the current fragment and shows or adds the chosen one in a single transaction, so
 * fragments keep their state across switches. The activity listens on EventBus and closes itself
 * when the MAIN string arrives.
 */
package com.fenvizo.pay.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.fragment.MoreFragment;
import com.fenvizo.pay.fragment.OrderListFragment;
import com.fenvizo.pay.fragment.ShopListFragment;
import com.fenvizo.pay.fragment.UserFragment;
import com.ftkjd.fcshop.R;

import de.greenrobot.event.EventBus;

/**
 * 首页：商家、订单、我的、更多四个标签
 */
public class MainActivity extends BaseActivity {

	private int[] mTabIds = { R.id.btn_main_shop, R.id.btn_main_order, R.id.btn_main_user, R.id.btn_main_more };
	private Fragment[] mFragments = { new ShopListFragment(), new OrderListFragment(), new UserFragment(), new MoreFragment() };
	/**
	 * -1 means no tab is shown yet, so the first showTab has nothing to hide.
	 */
	private int mCurrentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Pairs with unregister in onDestroy; onEventMainThread receives posted Strings on the
		// main thread.
		EventBus.getDefault().register(this);
		for (int id : mTabIds) {
			findViewById(id).setOnClickListener(this);
		}
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mTabIds.length; i++) {
			if (mTabIds[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	/**
	 * 标签第一次显示时加入，之后只切换显示
	 */
	private void showTab(int tab) {
		if (tab == mCurrentTab) {
			return;
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (mCurrentTab >= 0) {
			transaction.hide(mFragments[mCurrentTab]);
		}
		if (mFragments[tab].isAdded()) {
			transaction.show(mFragments[tab]);
		} else {
			transaction.add(R.id.fl_content, mFragments[tab]);
		}
		transaction.commit();
		mCurrentTab = tab;
	}

	/**
	 * 退出登录时关闭
	 */
	public void onEventMainThread(String operType) {
		// Other strings, such as USER or SHOPLIST, are ignored here.
		if (operType.equals(Type.MAIN.getValue())) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
