/*
 * Lists withdrawal records. Each row shows a nickname, the creation time, an optional platform
 * reply and a status label. The status comes from getIs_pay: "0" maps to under review, "1" to
 * success, and anything else to not approved. Rows are recycled through a holder kept as the
 * view's tag.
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

public class TiXianListAdapter extends BaseAdapter {

	public ArrayList<Money> mMoney;
	public Context mContext;
	private MyHolder myHolder;

	public TiXianListAdapter(ArrayList<Money> list, Context context) {
		this.mMoney = list;
		this.mContext = context;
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
		myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tixian_list_item, null);
			myHolder.mTvStutas = (TextView)convertView.findViewById(R.id.tv_recharge_item_stutas);
			myHolder.mTvContent = (TextView)convertView.findViewById(R.id.tv_recharge_item_content);
			myHolder.mTvMark = (TextView)convertView.findViewById(R.id.tv_recharge_item_mark);
			myHolder.mTvTime = (TextView)convertView.findViewById(R.id.tv_recharge_item_time);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		Money mM = mMoney.get(position);
		myHolder.mTvContent.setText(mM.getNickname());
		// Only a non-null, non-empty create time is written to the row; else the time is cleared.
		if(mM.getCreate_time() != null && !mM.getCreate_time().equals("")){
			myHolder.mTvTime.setText(mM.getCreate_time());
		}else{
			myHolder.mTvTime.setText("");
		}
		// A reply turns the mark line on and adds a prefix to it. Without a reply the line is set
		// to GONE, which also hides a mark left over on a recycled row.
		if(mM.getReply() != null && !mM.getReply().equals("")){
			myHolder.mTvMark.setVisibility(View.VISIBLE);
			myHolder.mTvMark.setText("平台回复:" + mM.getReply());
		}else{
			myHolder.mTvMark.setVisibility(View.GONE);
		}
		String stutas = "";
		// Any value besides "0" and "1", such as "2", falls through to the not-approved label.
		if(mM.getIs_pay().equals("0")){
			stutas = "审核中";
		}else if(mM.getIs_pay().equals("1")){
			stutas = "成功";
		}else{
			stutas = "未通过";
		}
		// The chosen label is added after the status prefix, so "1" shows "提现状态:成功".
		myHolder.mTvStutas.setText("提现状态:" + stutas);
		return convertView;
	}
	
	private final class MyHolder{
		TextView mTvStutas;
		TextView mTvContent;
		TextView mTvTime;
		TextView mTvMark;
	}

}
