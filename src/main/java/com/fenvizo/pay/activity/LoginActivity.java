/*
 * Logs in with the typed user name and password through a LoginOperation, with a progress dialog
 * shown meanwhile. On success the parsed User becomes the app-wide current user, and the main
 * screen opens in place of this one.
 */
package com.fenvizo.pay.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.ftkjd.fcshop.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import model.User;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.et_login_user_name)
	private EditText mEtUserName;

	@ViewInject(R.id.et_login_pwd)
	private EditText mEtPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		ViewUtils.inject(this);
		initBaseView();
	}

	@OnClick(R.id.btn_login)
	public void login(View view) {
		mProgressDialog = ProgressDialog.show(this, null, "正在登录…");
		new LoginOperation(mEtUserName.getText().toString(), mEtPwd.getText().toString()).startPostRequest(this);
	}

	/**
	 * 登录成功：用户保留登录时的密码，成为当前用户，进入首页
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		super.didSucceed(operation);
		LoginOperation mOperation = (LoginOperation) operation;
		User mUser = mOperation.mUser;
		// The typed password is copied onto the user because ListOperation sends getPwd() with
		// each list request.
		mUser.setPwd(mOperation.mPwd);
		User.setCurrentUser(mUser);
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes login from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}
}
