/*
 * Shows saved bank cards as rows with a masked holder name, a masked card number and the bank's
 * image, which is loaded through ImageUtils. Each row's views are cached in a holder kept as the
 * view's tag, so recycled rows skip findViewById.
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

import model.Bank;

import tools.ImageUtils;

public class BankCardAdapter extends BaseAdapter {

	public ArrayList<Bank> mBank;
	public Context mContext;
	private MyHolder myHolder;

	public BankCardAdapter(ArrayList<Bank> list, Context context) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bank_list_item, null);
			myHolder.mTvName = (TextView) convertView.findViewById(R.id.bank_card_item_name);// 开户名
			myHolder.mTvCode = (TextView) convertView.findViewById(R.id.bank_card_item_code);// 银行卡账号
			myHolder.mIvBank = (ImageView) convertView.findViewById(R.id.iv_bank_card_item_bank_name);// 银行名称
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		Bank mBanks = mBank.get(position);
		String name = mBanks.getReal_name();
		// A null or empty name clears the text. Otherwise the name becomes its first character
		// plus a star, and also its last character when it is longer than two, so "ABCD" shows
		// "A*D" and "AB" shows "A*".
		if(name != null && !name.equals("")){
			if(name.length() == 2 || name.length() == 1){
				myHolder.mTvName.setText(name.substring(0, 1) + "*");
			}else{
				myHolder.mTvName.setText(name.substring(0, 1) + "*" + name.substring(name.length() - 1, name.length()));
			}
		}else{
			myHolder.mTvName.setText("");
		}
		String code = mBanks.getBankcode();
		// Keeps the first two and last four characters with ten stars between them, whatever the
		// real length, so "6222021234567890" shows "62**********7890". The code must have at least
		// four characters.
		myHolder.mTvCode.setText(code.substring(0, 2) + "**********" + code.substring(code.length() - 4, code.length()));
		// The bank logo is loaded from the card's image address through ImageUtils, using its
		// shared options.
		ImageUtils.imgLoader(mContext).displayImage(mBanks.getImg(), myHolder.mIvBank, ImageUtils.options);
		return convertView;
	}

	private final class MyHolder {
		TextView mTvName;
		TextView mTvCode;
		ImageView mIvBank;
	}

}
