/*
 * Stand-in for AndBase's list listener (AndBase is not served): a pull down at the top of an
 * AbPullListView calls onRefresh, a pull up at its end calls onLoadMore.
 */
package com.ab.view.listener;

public interface AbOnListViewListener {
	void onRefresh();

	void onLoadMore();
}
