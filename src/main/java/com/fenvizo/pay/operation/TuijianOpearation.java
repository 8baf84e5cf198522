/*
 * Fetches one page of User records with act uc_getrecperson, using the current user's credentials.
 * Before notifying the caller it stores the page count, the list and, for type "0", the grade in
 * public fields.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class TuijianOpearation extends BaseOperation {
	public ArrayList<User> mUser;
	public String mType="";
	public String mGrade="";
	public String mLevel="";
	public String mPage;
	public int mPageCount;
	public TuijianOpearation(String type,String level,String page) {
		mType=type;
		mPage=page;
		mLevel=level;
	}

	@Override
	protected void initParams() {
		// With no logged-in user mPostParams keeps its previous value, which is null on a fresh
		// instance.
		if(User.getCurrentUser()!=null){
			mPostParams=new RequestParams();
			mPostParams.put("act", "uc_getrecperson");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("type", mType);
			mPostParams.put("level", mLevel);
			// The page number is sent as the string given to the constructor.
			mPostParams.put("p", mPage);
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			// Any exception here, including while mapping the list to User objects, is reported as
			// a bare didFail instead of a success.
			mPageCount=JsonUtils.intObject(result, "count_page");
			// grade is read only for type "0"; for other types mGrade keeps its previous value.
			if(mType.equals("0")){
				mGrade=JsonUtils.stringObject(result, "grade");
			}
			JSONArray jsonarry=JsonUtils.jsonArray(result, "list");
			mUser=JsonUtils.getList(jsonarry, User.class);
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
