/*
 * Fetches one named list for the logged-in user. initParams sends the act name with the current
 * user's name and password, and didSucceed parses the "list" array into mList as instances of the
 * given class. The activity receives the result if it is set, otherwise the fragment does; a parse
 * exception is reported as didFail().
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

/**
 * 当前用户的一个列表 (消息、银行卡、账户记录)：act 为列表名，结果在 mList
 */
public class ListOperation<T> extends BaseOperation {
	public ArrayList<T> mList;
	private String mAct;
	private Class<T> mClass;

	public ListOperation(String act, Class<T> cls) {
		mAct = act;
		mClass = cls;
	}

	@Override
	protected void initParams() {
		// With no current user, no params are built here.
		if (User.getCurrentUser() != null) {
			mPostParams = new RequestParams();
			mPostParams.put("act", mAct);
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			mList = JsonUtils.getList(JsonUtils.jsonArray(result, "list"), mClass);
			if (mActivity != null) {
				mActivity.didSucceed(this);
			} else {
				mFragment.didSucceed(this);
			}
		} catch (Exception e) {
			if (mActivity != null) {
				mActivity.didFail();
			} else {
				mFragment.didFail();
			}
		}
	}

}
