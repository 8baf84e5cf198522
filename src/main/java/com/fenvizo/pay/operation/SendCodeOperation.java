/*
 * Requests a verification code by posting the act type and mobile number. The current user's
 * credentials are added only when isUser is set and a user is logged in, and the token only when
 * it is non-empty.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

/**
 * 发送验证码
 */

public class SendCodeOperation extends BaseOperation {
	private String mType="";
	private String mPhone="";
	/**
	 * Hides the inherited int mCode; holds the verify_code string returned by the server.
	 */
	public String mCode="";
	private String mToken="";
	private boolean mIsUser;
	public SendCodeOperation(String type,String phone,boolean isUser,String token) {
		mType=type;
		mPhone=phone;
		mIsUser=isUser;
		mToken=token;
	}

	@Override
	protected void initParams() {
		mPostParams=new RequestParams();
		mPostParams.put("act", mType);
		mPostParams.put("mobile", mPhone);
		if(mIsUser&&User.getCurrentUser()!=null){
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
		if(!mToken.equals("")){
			mPostParams.put("token", mToken);
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
		mCode=JsonUtils.stringObject(object, "verify_code");
		// Notifies only the activity, with no fragment fallback.
		mActivity.didSucceed(this);
	}

}
