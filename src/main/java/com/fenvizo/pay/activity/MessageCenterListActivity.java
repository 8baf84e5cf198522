/*
 * Lists the current user's messages. onCreate posts a "uc_message" ListOperation of Message items.
 * didSucceed first lets the base class dismiss any dialog, then binds the parsed list to a
 * MessageCenterListAdapter. A parse failure shows up through didFail() as a toast.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.fenvizo.pay.adapter.MessageCenterListAdapter;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ListOperation;
import com.ftkjd.fcshop.R;

import model.Message;

/**
 * 消息中心
 */
public class MessageCenterListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);
		initBaseView();
		new ListOperation<Message>("uc_message", Message.class).startPostRequest(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void didSucceed(BaseOperation operation) {
		super.didSucceed(operation);
		((ListView) findViewById(R.id.lv_list)).setAdapter(new MessageCenterListAdapter(((ListOperation<Message>) operation).mList, this));
	}
}
