/*
 * Posts a go_pay_transfer payment with the current user's credentials, pay password, amount and
 * memo. Level, target user id and type are added only when non-empty. didSucceed reads nothing
 * from the reply and just notifies the caller.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

/**
 * 升级VIP
 */

public class VipOpearation extends BaseOperation {
	private String mPayment="";
	private String mPayPassword="";
	private String mMoney="";
	private String mLevel="";
	/**
	 * Sent as the memo field.
	 */
	private String mInfo;
	private String mUserId;
	private String mType="";
	public VipOpearation(String payment,String payPassword,String money,String level,String userId,String info,String type) {
		mPayment=payment;
		mPayPassword=payPassword;
		mUserId=userId;
		mInfo=info;
		mMoney=money;
		mLevel=level;
		mType=type;
	}

	@Override
	protected void initParams() {
		// With no logged-in user nothing is built, and mPostParams keeps its previous value.
		if(User.getCurrentUser()!=null){
			mPostParams=new RequestParams();
			mPostParams.put("act", "go_pay_transfer");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("payment", mPayment);
			mPostParams.put("paypassword", mPayPassword);
			mPostParams.put("memo", mInfo);
			mPostParams.put("money", mMoney);
			// Empty strings leave these optional fields out of the form entirely.
			if(!mLevel.equals("")){
				mPostParams.put("level", mLevel);
			}
			if(!mUserId.equals("")){
				mPostParams.put("to_userid", mUserId);
			}
			if(!mType.equals("")){
				mPostParams.put("type", mType);
			}
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		// The reply body is not inspected; the try only catches exceptions thrown by the caller's
		// didSucceed and turns them into didFail.
		try{
			if(mActivity!=null){
				mActivity.didSucceed(this);
			}else{
				mFragment.didSucceed(this);
			}
		}catch(Exception e){
			if(mActivity!=null){
				mActivity.didFail();
			}else{
				mFragment.didFail();
			}
		}
	}

}
