/*
 * Shows shop rows with a name, address, business type, like count, distance and logo. The text
 * comes straight from each Shop. The logo address is built by putting BaseOperation.URL in front
 * of the shop's facebook field and is handed to ImageUtils. Views are cached per row in a holder
 * stored as the tag, so recycled rows are rebound without lookups.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvizo.pay.operation.BaseOperation;
import com.ftkjd.fcshop.R;

import java.util.ArrayList;

import model.Shop;

import tools.ImageUtils;

public class ShopListAdapter extends BaseAdapter {

	public ArrayList<Shop> mShop;
	public Context mContext;
	private MyHolder myHolder;

	public ShopListAdapter(ArrayList<Shop> list, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shop_list_item, null);
			myHolder.mTvName = (TextView)convertView.findViewById(R.id.tv_shop_list_item_name);// 店铺名称
			myHolder.mTvAddress = (TextView)convertView.findViewById(R.id.tv_shop_list_item_address);// 地址
			myHolder.mTvDistance = (TextView)convertView.findViewById(R.id.tv_shop_list_item_distance);// 距离
			myHolder.mTvLikes = (TextView)convertView.findViewById(R.id.tv_shop_list_item_zan);// 赞
			myHolder.mTvType = (TextView)convertView.findViewById(R.id.tv_shop_list_item_type);// 店铺类型
			myHolder.mIvPic = (ImageView)convertView.findViewById(R.id.iv_shop_list_item_pic);// 店铺logo
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		Shop mShops = mShop.get(position);
		myHolder.mTvName.setText(mShops.getMerchant_name());
		myHolder.mTvAddress.setText(mShops.getAddress());
		myHolder.mTvType.setText(mShops.getManage_item());
		// A non-null count is followed by the like word, so "12" shows "12赞". A null count shows
		// the word followed by zero, as "赞  0".
		if(mShops.getLikes() != null){
			myHolder.mTvLikes.setText(mShops.getLikes() + "赞");
		}else{
			myHolder.mTvLikes.setText("赞  0");
		}
		myHolder.mTvDistance.setText(mShops.getDistance());
		// The base URL is put in front, so getFacebook has to hold a path relative to it. For
		// example, a path "img/a.png" loads from URL followed by that path.
		ImageUtils.imgLoader(mContext).displayImage(BaseOperation.URL + mShops.getFacebook(),myHolder.mIvPic,ImageUtils.options);
		return convertView;
	}
	
	private final class MyHolder{
		TextView mTvName;
		TextView mTvAddress;
		TextView mTvDistance;
		TextView mTvLikes;
		TextView mTvPhone;
		TextView mTvType;
		ImageView mIvPic;
	}

}
