/*
 * Shows a plain list of bank names, one TextView per choose_bank_list_item row, and reuses rows
 * through a holder kept in the view's tag.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ftkjd.fcshop.R;

import java.util.ArrayList;

import model.Bank;

public class ChooseBankListAdapter extends BaseAdapter {

	public ArrayList<Bank> mBank;
	public Context mContext;
	private MyHolder myHolder;

	public ChooseBankListAdapter(ArrayList<Bank> list, Context context) {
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

	/**
	 * The position doubles as the id, so an item's id changes when the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.choose_bank_list_item, null);
			myHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_choose_bank_list_item_name);

			convertView.setTag(myHolder);
		} else {
			// Reads back the tag set on first inflation, so recycled rows skip findViewById.
			myHolder = (MyHolder) convertView.getTag();
		}
		myHolder.mTvName.setText(mBank.get(position).getName());
		return convertView;
	}

	private final class MyHolder {
		TextView mTvName;

	}

}
