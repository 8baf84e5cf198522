/*
 * Shows the current user's bank cards. onCreate posts a "uc_bank_list" ListOperation of Bank rows.
 * On success, didSucceed casts the operation back and fills the list view with a BankCardAdapter;
 * the cast relies on this screen starting only that one operation.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.fenvizo.pay.adapter.BankCardAdapter;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ListOperation;
import com.ftkjd.fcshop.R;

import model.Bank;

/**
 * 我的银行卡
 */
public class BankCardListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);
		initBaseView();
		new ListOperation<Bank>("uc_bank_list", Bank.class).startPostRequest(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void didSucceed(BaseOperation operation) {
		super.didSucceed(operation);
		((ListView) findViewById(R.id.lv_list)).setAdapter(new BankCardAdapter(((ListOperation<Bank>) operation).mList, this));
	}
}
