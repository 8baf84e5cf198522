/*
 * Binds a list of Money records to account_list_item rows, each showing a time, an amount and a
 * text. The mode string given at construction picks the fields: "1" shows the memo and the cloud
 * money, and any other value shows the deal name and the money. Rows are recycled through a holder
 * stored as the view's tag, so views are looked up only when a row is first inflated.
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

import model.Money;

public class AccountAdapter extends BaseAdapter {

	public ArrayList<Money> mMoney;
	public Context mContext;
	private MyHolder myHolder;
	/**
	 * Set once in the constructor and compared with "1" on every getView call.
	 */
	private String mType;

	public AccountAdapter(String type ,ArrayList<Money> list , Context context) {
		this.mMoney = list;
		this.mContext = context;
		mType = type;
	}

	@Override
	public int getCount() {
		return mMoney.size();
	}

	@Override
	public Object getItem(int position) {
		return mMoney.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Shared by all getView calls and reassigned on each one, so it only ever holds the holder
		// of the row being bound.
		myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.account_list_item, null);
			myHolder.mTvTime = (TextView)convertView.findViewById(R.id.tv_account_list_time);
			myHolder.mTvMoney = (TextView)convertView.findViewById(R.id.tv_account_list_money);
			myHolder.mTvContent = (TextView)convertView.findViewById(R.id.tv_account_list_content);
			convertView.setTag(myHolder);
		} else {
			// A recycled row comes from this adapter's inflate branch, so its tag is the MyHolder
			// set there.
			myHolder = (MyHolder) convertView.getTag();
		}
		Money mMon = mMoney.get(position);
		// Any value other than "1", such as "2", takes the deal-name branch.
		if(mType.equals("1")){
			myHolder.mTvContent.setText(mMon.getMemo());
			myHolder.mTvMoney.setText(mMon.getCloud_money());
		}else{
			myHolder.mTvContent.setText(mMon.getDeal_name());
			myHolder.mTvMoney.setText(mMon.getMoney());
		}
		myHolder.mTvTime.setText(mMon.getTime());
		return convertView;
	}
	
	private final class MyHolder{
		TextView mTvTime;
		TextView mTvMoney;
		TextView mTvContent;
	}

}
