/*
 * Loads a paged list of users through TuijianOpearation, asking for page 1 when the view is first
 * created and on pull-to-refresh, and for the next page on load-more. didSucceed appends each page
 * to mUserList, clearing it first on page 1, and enables loading more only while pages remain.
 * Both didFail variants step the page back after a failed load-more and rebuild the adapter.
 */
package com.fenvizo.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.adapter.TuijianAdapter;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.TuijianOpearation;
import com.ftkjd.fcshop.R;

import java.util.ArrayList;

import model.User;

/**
 * Recommended list with pull-to-refresh and paging. The adapter is rebuilt around the same
 * mUserList after each page-1 response and after each failure.
 */
public class TuiJianShopLisFragment extends BaseFragment {

	private AbPullListView mAbPullListView;
	private TuijianAdapter mTuijianAdapter;
	/**
	 * One-based page sent with each request; load-more increments it and a failure after load-more
	 * undoes that.
	 */
	private int mPage = 1;
	private int mCount;
	private ArrayList<User> mUserList = new ArrayList<User>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.lay1, container, false);
			showWaittingDialog();
			initViews();
			getData();
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	private void initViews() {
		mAbPullListView = (AbPullListView) mRootView.findViewById(R.id.lv_produce_three);
		mAbPullListView.setPullLoadEnable(false);
		mAbPullListView.setPullRefreshEnable(true);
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});

	}

	private void getData() {
		// Only the page number changes between requests; the other two arguments are fixed.
		TuijianOpearation mTuijianOpearation = new TuijianOpearation("1", "", String.valueOf(mPage));
		mTuijianOpearation.startPostRequest(this);
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(TuijianOpearation.class)) {
			final TuijianOpearation mTuijianOpearation = (TuijianOpearation) operation;
			mCount = mTuijianOpearation.mPageCount;
			if (mUserList != null) {
				if (mPage == 1) {
					mUserList.clear();
					// The fresh adapter wraps the list just cleared, and the addAll below then
					// fills it.
					setData();
				}

			}
			mUserList.addAll(mTuijianOpearation.mUser);
			mTuijianAdapter.notifyDataSetChanged();
			// allow loading more only while pages remain
			if ((mPage == mCount) || (mCount == 0)) {
				mAbPullListView.setPullLoadEnable(false);
			} else {
				mAbPullListView.setPullLoadEnable(true);
			}

			if (mAbPullListView != null) {
				try {
					mAbPullListView.stopRefresh();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void didFail(BaseOperation operation) {
		dismissDialog();
		if (mPage > 1) {
			mPage--;
		}
		setData();
		if (mAbPullListView != null) {
			try {
				mAbPullListView.stopRefresh();
				mAbPullListView.stopLoadMore();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void didFail(String msg) {
		dismissDialog();
		// A failure message steps back the page the same way as the other didFail.
		if (mPage > 1) {
			mPage--;
		}
		setData();
		// An empty message shows no toast.
		if (!msg.equals("")) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
		}
		if (mAbPullListView != null) {
			try {
				mAbPullListView.stopRefresh();
				mAbPullListView.stopLoadMore();
			} catch (Exception e) {
			}

		}
	}

	private void setData() {
		// Each call wraps the same mUserList in a new adapter and sets it on the list view.
		mTuijianAdapter = new TuijianAdapter(mUserList, getActivity());
		mAbPullListView.setAdapter(mTuijianAdapter);
	}
}
