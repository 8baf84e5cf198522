/*
 * Requests one page of merchants filtered by keyword, category and city, along with the caller's
 * longitude and latitude. The reply is parsed into the page count, the shop list and the banner
 * pictures. Results go to the activity if it is set, otherwise to the fragment. An exception while
 * reading any of the three fields reports didFail() instead, so didSucceed never sees a partly
 * parsed reply.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Pictures;
import model.Shop;

import org.json.JSONObject;

import tools.JsonUtils;

/**
 * 商家列表 (关键字、分类、城市、页码与位置) 与轮播图片
 */
public class ShopListOpearation extends BaseOperation {
	public ArrayList<Shop> mShops;
	public ArrayList<Pictures> mPictures;
	public int mPageCount;
	private String mKeyword = "";
	private String mCategoryId = "";
	private String mCityId = "";
	private String mPage;
	private String mLon = "";
	private String mLat = "";

	public ShopListOpearation(String keyword, String categoryId, String cityId, String page, String lon, String lat) {
		mKeyword = keyword;
		mCategoryId = categoryId;
		mCityId = cityId;
		mPage = page;
		mLon = lon;
		mLat = lat;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "get_merchant_list");
		mPostParams.put("keyword", mKeyword);
		mPostParams.put("cate_id", mCategoryId);
		mPostParams.put("city_id", mCityId);
		// p is the page number as a string, passed through unchanged.
		mPostParams.put("p", mPage);
		mPostParams.put("lon", mLon);
		mPostParams.put("lat", mLat);
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			mPageCount = JsonUtils.intObject(result, "count_page");
			mShops = JsonUtils.getList(JsonUtils.jsonArray(result, "list"), Shop.class);
			mPictures = JsonUtils.getList(JsonUtils.jsonArray(result, "pictures"), Pictures.class);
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
