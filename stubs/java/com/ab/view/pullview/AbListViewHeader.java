/*
 * Stand-in for AndBase's refresh header (AndBase is not served): a progress bar and a line of
 * text, shown only while the list refreshes.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {
	private ProgressBar mProgressBar;
	private TextView mTvState;

	public AbListViewHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		mProgressBar = new ProgressBar(context);
		mTvState = new TextView(context);
		mTvState.setText("正在刷新…");
		addView(mProgressBar);
		addView(mTvState);
		setRefreshing(false);
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}

	void setRefreshing(boolean refreshing) {
		int visibility = refreshing ? View.VISIBLE : View.GONE;
		mProgressBar.setVisibility(visibility);
		mTvState.setVisibility(visibility);
	}
}
