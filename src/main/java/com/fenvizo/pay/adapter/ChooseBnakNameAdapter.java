/*
 * Shows a list of plain strings with one row marked as selected. The selected row gets red text
 * and the "on" drawable, and every other row gets gray text and the "off" drawable. The selection
 * is kept in selectedPosition and set from outside. The holder pattern caches each row's title and
 * check image.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ftkjd.fcshop.R;

import java.util.ArrayList;

/**
 * 需要选中标记的 简单文字列表
 */
public class ChooseBnakNameAdapter extends BaseAdapter {

	private Context mContext;
	private MyHolder mMyHolder;
	private ArrayList<String> mActivityList;
	/**
	 * Starts at -1, which no position equals, so nothing is marked at first.
	 */
	private int selectedPosition = -1;// 选中的位置

	public ChooseBnakNameAdapter( Context context,
			ArrayList<String> activityList) {
		mContext = context;
		this.mActivityList = activityList;
	}
	@Override
	public int getCount() {
		return mActivityList.size();
	}

	@Override
	public Object getItem(int position) {
		return mActivityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores the index only. Rows show the new mark once the list redraws them, for instance after
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mMyHolder = null;

		if (convertView == null) {
			mMyHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.choose_bank_name_item, null);
			mMyHolder.mTvTitle = (TextView) convertView
					.findViewById(R.id.tv_choose_coupon_item_title);
			mMyHolder.mImgIsChecked = (ImageView) convertView
					.findViewById(R.id.img_choose_coupon_item);
			convertView.setTag(mMyHolder);
		} else {
			mMyHolder = (MyHolder) convertView.getTag();
		}
		mMyHolder.mTvTitle.setText(mActivityList.get(position));
		// Both branches reset the color and the drawable, since a recycled row may still show the
		// mark of the row it held before.
		if (selectedPosition == position) {// 判断当前位置是否被选中
			mMyHolder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.red));
			mMyHolder.mImgIsChecked.setBackgroundResource(R.drawable.consumer_list_voucher_on);
		} else {
			mMyHolder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.gray));
			mMyHolder.mImgIsChecked.setBackgroundResource(R.drawable.consumer_list_voucher_off);
		} 
		return convertView;
	}

	private final class MyHolder {
		TextView mTvTitle;
		ImageView mImgIsChecked;// 是否选用

	}

}
