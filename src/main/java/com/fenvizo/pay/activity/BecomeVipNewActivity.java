/*
 * Upgrades the user's membership. The radio group picks the level, and submit sends a
 * VipOpearation that pays from the balance with the typed amount and payment password. On success
 * the screen toasts, posts the USER string on the default EventBus and closes; failures are
 * handled by BaseActivity.
 */
package com.fenvizo.pay.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.VipOpearation;
import com.ftkjd.fcshop.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 * 升级VIP：等级、金额、支付密码，从余额支付
 */
public class BecomeVipNewActivity extends BaseActivity {

	@ViewInject(R.id.rg_vip_level)
	private RadioGroup mRgLevel;

	@ViewInject(R.id.et_vip_money)
	private EditText mEtMoney;

	@ViewInject(R.id.et_vip_pay_pwd)
	private EditText mEtPayPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.become_vip_activity);
		ViewUtils.inject(this);
		initBaseView();
	}

	@OnClick(R.id.btn_vip_submit)
	public void submit(View view) {
		// The Gold radio button sends level "2"; anything else, including no selection, sends "1".
		String level = mRgLevel.getCheckedRadioButtonId() == R.id.rb_vip_level_gold ? Type.Gold.getValue() : Type.VIP.getValue();
		// Kept in the inherited field so that BaseActivity's didSucceed and didFail can dismiss
		// it.
		mProgressDialog = ProgressDialog.show(this, null, "正在提交…");
		new VipOpearation("balance", mEtPayPwd.getText().toString(), mEtMoney.getText().toString(), level, "", "升级VIP", "").startPostRequest(this);
	}

	/**
	 * 升级成功：个人中心重新加载
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		super.didSucceed(operation);
		Toast.makeText(this, "升级成功", Toast.LENGTH_SHORT).show();
		EventBus.getDefault().post(Type.USER.getValue());
		finish();
	}
}
