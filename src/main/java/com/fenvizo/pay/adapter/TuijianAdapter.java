/*
 * Lists referred users, showing the member number, name and formatted creation time for each
 * tuijian_list_item row. When the name is missing, a "none" label is shown instead. The time
 * passes through DataFormatUtils.getDateTime. Rows reuse a holder stored in the view's tag.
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

import model.User;

import tools.DataFormatUtils;

public class TuijianAdapter extends BaseAdapter {

	public ArrayList<User> mUser;
	public Context mContext;
	private MyHolder myHolder;

	public TuijianAdapter(ArrayList<User> list, Context context) {
		this.mUser = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mUser.size();
	}

	@Override
	public Object getItem(int position) {
		return mUser.get(position);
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
					R.layout.tuijian_list_item, null);
			myHolder.mTvHuiyuan = (TextView)convertView.findViewById(R.id.tv_tuijian_list_huiyuan);// 会员号
			myHolder.mTvTime = (TextView)convertView.findViewById(R.id.tv_tuijian_list_time);// 时间
			myHolder.mTvName = (TextView)convertView.findViewById(R.id.tv_tuijian_list_user_name);// 名字
			myHolder.mTvMobile = (TextView)convertView.findViewById(R.id.tv_tuijian_list_mobile);// 会员电话
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		User mU = mUser.get(position);
		// The member number gets its label in front, so user name "1001" shows "会员号:1001".
		myHolder.mTvHuiyuan.setText("会员号:" + mU.getUser_name());
		// A null name and an empty name both give the "none" label, so a recycled row never keeps
		// the previous name.
		if(mU.getIdentify_name() != null && !mU.getIdentify_name().equals("")){
			myHolder.mTvName.setText("姓名:" + mU.getIdentify_name());
		}else{
			myHolder.mTvName.setText("姓名: 无");
		}
		// The creation time is formatted by DataFormatUtils.getDateTime before it is shown.
		myHolder.mTvTime.setText(DataFormatUtils.getDateTime(mU.getCreate_time()));
		return convertView;
	}
	
	private final class MyHolder{
		TextView mTvHuiyuan;
		TextView mTvMobile;
		TextView mTvTime;
		TextView mTvName;
	}

}
