/*
 * Adapter over a list of Shop records for order_list_item rows. getView inflates or reuses a row
 * and caches its name, time, price, status and picture views in a holder kept as the view's tag.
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

import model.Shop;

import tools.RoundImageView;

public class OrderListAdapter extends BaseAdapter {

	public ArrayList<Shop> mShop;
	public Context mContext;
	/**
	 * Reassigned on every getView call, so it only ever refers to the holder of the row bound
	 * last.
	 */
	private MyHolder myHolder;

	public OrderListAdapter(ArrayList<Shop> list, Context context) {
		this.mShop = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mShop.size();
	}

	@Override
	public Object getItem(int position) {
		return mShop.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_list_item, null);
			myHolder.mTvName = (TextView)convertView.findViewById(R.id.tv_order_list_item_name);// 商品名字
			myHolder.mTvTime = (TextView)convertView.findViewById(R.id.tv_order_list_item_time);// 支付时间
			myHolder.mTvMoney = (TextView)convertView.findViewById(R.id.tv_order_list_item_money);// 价格
			myHolder.mTvType = (TextView)convertView.findViewById(R.id.tv_order_list_item_status);// 返利状态
			// The picture view is cast to RoundImageView, so the layout must declare that type for
			// this id or the cast fails.
			myHolder.mIvPic = (RoundImageView)convertView.findViewById(R.id.iv_order_list_item_pic);// 商品logo
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		return convertView;
	}
	
	private final class MyHolder{
		TextView mTvName;
		TextView mTvTime;
		TextView mTvMoney;
		TextView mTvType;
		RoundImageView mIvPic;
	}

}
