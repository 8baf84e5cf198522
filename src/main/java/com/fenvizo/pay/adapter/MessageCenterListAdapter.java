/*
 * Shows messages as message_center_list_item rows with content and a formatted time. Time strings
 * pass through DataFormatUtils.getDateTime, and a null or empty time blanks the field. Rows are
 * reused through a holder stored as the view's tag.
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

import model.Message;

import tools.DataFormatUtils;

public class MessageCenterListAdapter extends BaseAdapter {

	public ArrayList<Message> mMessage;
	public Context mContext;
	private MyHolder myHolder;

	public MessageCenterListAdapter(ArrayList<Message> list, Context context) {
		this.mMessage = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessage.get(position);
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
					R.layout.message_center_list_item, null);
			// Stored as a plain View, which is the type this field has in the holder, so no cast
			// is needed.
			myHolder.mIvBg = convertView.findViewById(R.id.view_message_notice);
			myHolder.mTvContent = (TextView) convertView.findViewById(R.id.tv_message_center_item_content);
			myHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_message_center_item_time);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		Message mMess= mMessage.get(position);
		myHolder.mTvContent.setText(mMess.getContent());
		// A null or empty time is never passed to getDateTime. The text is cleared instead, so a
		// recycled row shows no stale time.
		if(mMess.getTime() != null && !mMess.getTime().equals("")){
			myHolder.mTvTime.setText(DataFormatUtils.getDateTime(mMess.getTime()));
		}else{
			myHolder.mTvTime.setText("");
		}
		return convertView;
	}

	private final class MyHolder {
		TextView mTvTitle;
		TextView mTvTime;
		TextView mTvContent;
		View mIvBg;
	}

}
