/*
 * Shows a pull-to-refresh list of `Shop` rows under a header view holding spend-count and
 * spend-amount text. The view is inflated once, and the fragment stays registered with `EventBus`
 * from then until `onDestroy`. Refresh resets `mPage` to 1 and load-more increments it before
 * calling `getData`. Results for a `ShopListOpearation` come back in `didSucceed`, which replaces
 * the list on page 1, appends on later pages and enables load-more only while pages remain.
 * `didFail` steps the page back after a failed load-more and stops both indicators.
 */
package com.fenvizo.pay.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.adapter.OrderListAdapter;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ShopListOpearation;
import com.ftkjd.fcshop.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import model.Shop;

@SuppressLint("HandlerLeak")
public class OrderListFragment extends BaseFragment {
	/** 下拉刷新和上拉加载 **/
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;

	/**
	 * Inflated in `initView` and added as a list header; `mTvTimes` and `mTvMoney` are looked up
	 * inside it.
	 */
	private View mHeadView;
	
	/*** Adapter对象 **/
	private OrderListAdapter mOrderListAdapter = null;
	/**
	 * The adapter is given this same list, so `didSucceed` changes it in place and then calls
	 * `notifyDataSetChanged`.
	 */
	private ArrayList<Shop> mShopList;

	/*** 页码 **/
	private int mPage = 1;
	/*** 总页数 **/
	private int mCount;
	private TextView mTvTimes;
	private TextView mTvMoney;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation, injection, `EventBus` registration and `initView` happen once, which keeps
		// registration paired with the single `unregister` in `onDestroy`.
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.order_list_fragment, container, false);
			ViewUtils.inject(this, mRootView);
			EventBus.getDefault().register(this);
			initView();
		}
		// The cached root is detached from any earlier parent, because a view may have only one.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
        	parent.removeView(mRootView);
        }
		return mRootView;
	}
	
	private void getData() {
	}
	
	
	/**
	 * 功能：初始化控件
	 */
	private void initView() {
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setPullRefreshEnable(true);
		// Load-more starts off; `didSucceed` turns it on only when more pages remain.
		mAbPullListView.setPullLoadEnable(false);
		mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.order_list_header, null);
		mTvTimes = (TextView) mHeadView.findViewById(R.id.tv_order_head_spend_times);
		mTvMoney = (TextView) mHeadView.findViewById(R.id.tv_order_head_spend_money);
		// The third argument makes the header selectable.
		mAbPullListView.addHeaderView(mHeadView,null,true);
		mShopList = new ArrayList<Shop>();
		// The list starts with ten default `Shop` objects so the adapter has rows before any
		// response arrives; a page-1 success clears them.
		for (int i = 0; i < 10; i++) {
			Shop shop = new Shop();
			mShopList.add(shop);
		}
		mOrderListAdapter = new OrderListAdapter(mShopList, getActivity());
		mAbPullListView.setAdapter(mOrderListAdapter);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				mPage = 1;
				getData();
			}
			
			@Override
			public void onLoadMore() {
				mPage++;
				getData();
			}
		});
		
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
	
	/**
	 * `EventBus` delivers String events here on the main thread, matched by this method's name and
	 * parameter type.
	 */
	public void onEventMainThread(String operType) {
		 
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		hideKey();

		// Matches the exact class only; any other operation type is ignored here.
		if (operation.getClass().equals(ShopListOpearation.class)) {
			ShopListOpearation mShopListOpearation = (ShopListOpearation) operation;
			mCount = mShopListOpearation.mPageCount;
			// Page 1 replaces the rows, while later pages append to them.
			if (mShopList != null && mPage == 1) {
				mShopList.clear();
			}
			if (mShopListOpearation.mShops != null) {
				mShopList.addAll(mShopListOpearation.mShops);
			}
			mOrderListAdapter.notifyDataSetChanged();
			// With `mCount` 3: page 3 disables load-more, page 2 enables it; `mCount` 0 also
			// disables it.
			if (mPage == mCount || mCount == 0) {
				mAbPullListView.setPullLoadEnable(false);
			} else {
				mAbPullListView.setPullLoadEnable(true);
			}
			if (mAbPullListView != null) {
				// Any exception from stopping the indicators is swallowed, so a successful result
				// is still kept.
				try {
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void didFail(BaseOperation operation) {
		dismissDialog();
		// A failed load-more leaves the page to be asked for again.
		if (mPage > 1) {
			mPage--;
		}
		// Both indicators are stopped because either refresh or load-more may have started the
		// failed request.
		mAbPullListView.stopRefresh();
		mAbPullListView.stopLoadMore();
	}
	
}
