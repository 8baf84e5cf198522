/*
 * Stand-in for AndBase's pull-to-refresh ListView (AndBase is not served). Its refresh header is
 * the list's first header. A pull down while the top shows calls onRefresh; while
 * setPullLoadEnable(true), the footer shows and a pull up while it is in sight calls onLoadMore.
 * stopRefresh and stopLoadMore end them.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullListView extends ListView {
	private AbListViewHeader mHeaderView;
	private TextView mTvFooter;
	private AbOnListViewListener mListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mRefreshing;
	private boolean mLoading;
	private float mDownY;
	private float mPullDistance;

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPullDistance = 48 * getResources().getDisplayMetrics().density;
		mHeaderView = new AbListViewHeader(context);
		addHeaderView(mHeaderView, null, false);
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		mTvFooter = new TextView(context);
		footer.addView(mTvFooter);
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mTvFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
		stopLoadMore();
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderView.setRefreshing(false);
	}

	public void stopLoadMore() {
		mLoading = false;
		mTvFooter.setText("上拉加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mListener != null) {
			float pulled = ev.getRawY() - mDownY;
			if (pulled > mPullDistance && mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0) {
				mRefreshing = true;
				mHeaderView.setRefreshing(true);
				mListener.onRefresh();
			} else if (-pulled > mPullDistance && mEnablePullLoad && !mLoading && getLastVisiblePosition() == getCount() - 1) {
				mLoading = true;
				mTvFooter.setText("正在加载…");
				mListener.onLoadMore();
			}
		}
		return super.onTouchEvent(ev);
	}
}
