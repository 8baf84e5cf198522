/*
 * Shows the current user's account records in a list. onCreate posts a "uc_account_log"
 * ListOperation of Money rows, and didSucceed gives the parsed list to an AccountAdapter in mode
 * "0". The super call dismisses any progress dialog first.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.fenvizo.pay.adapter.AccountAdapter;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ListOperation;
import com.ftkjd.fcshop.R;

import model.Money;

/**
 * 账户明细 (类型 "0"：交易名称与金额)
 */
public class AccountListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);
		initBaseView();
		new ListOperation<Money>("uc_account_log", Money.class).startPostRequest(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void didSucceed(BaseOperation operation) {
		super.didSucceed(operation);
		((ListView) findViewById(R.id.lv_list)).setAdapter(new AccountAdapter("0", ((ListOperation<Money>) operation).mList, this));
	}
}
