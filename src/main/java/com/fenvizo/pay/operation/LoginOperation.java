/*
 * Sends the login request with the user name and password, then parses the whole response JSON
 * into a User with Gson.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

import common.Utils.JsonUtil;

/**
 * 登录，返回用户信息
 */
public class LoginOperation extends BaseOperation {
	public User mUser;
	private String mUserName = "";
	public String mPwd = "";

	public LoginOperation(String userName, String pwd) {
		mUserName = userName;
		mPwd = pwd;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "login");
		mPostParams.put("email", mUserName);
		mPostParams.put("pwd", mPwd);
	}

	@Override
	protected void didSucceed(JSONObject result) {
		// mUser is null when the response cannot be parsed, because getObjectFromString returns
		// null on failure.
		mUser = JsonUtil.getObjectFromString(result.toString(), User.class);
		if (mActivity != null) {
			mActivity.didSucceed(this);
		} else {
			mFragment.didSucceed(this);
		}
	}

}
