/*
 * Lists banks by name in choose_bank_address_list_item rows and paints one row as selected.
 * selectedPosition holds the chosen index, and getView gives that row a dark background and every
 * other row white. Both branches set the background on every bind because a recycled row may still
 * carry an old one.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ftkjd.fcshop.R;

import java.util.ArrayList;

import model.Bank;

public class ChooseBankAddressListAdapter extends BaseAdapter {

	public ArrayList<Bank> mBank;
	public Context mContext;
	private MyHolder myHolder;
	/**
	 * Starts at -1, which matches no position, so no row is highlighted until setSelectedPosition
	 * is called.
	 */
	private int selectedPosition = -1;// 选中的位置

	public ChooseBankAddressListAdapter(ArrayList<Bank> list, Context context) {
		this.mBank = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mBank.size();
	}

	@Override
	public Object getItem(int position) {
		return mBank.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the index. The caller has to refresh the list, for example with
	 * notifyDataSetChanged, before the rows repaint.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.choose_bank_address_list_item, null);
			myHolder.mLLytBg = (LinearLayout) convertView.findViewById(R.id.llyt_choose_bank_address_item_name);
			myHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_choose_bank_address_item_name);

			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		if (selectedPosition == position) {// 判断当前位置是否被选中
			myHolder.mLLytBg.setBackgroundResource(R.color.bg_dark);
		} else {
			myHolder.mLLytBg.setBackgroundResource(R.color.white);
		}
		myHolder.mTvName.setText(mBank.get(position).getName());
		return convertView;
	}

	private final class MyHolder {
		LinearLayout mLLytBg;
		TextView mTvName;

	}

}
