/*
 * Shows a paged, pull-to-refresh list of shops under a header that holds an image slideshow and
 * filter controls, loaded through ShopListOpearation requests. onCreateView first fills the
 * slideshow and list from pictures and shops saved in ACache, and onResume then sends the first
 * request using the last cached coordinates. Keyword, category id, city id, page and coordinates
 * live in fields that getData reads at call time, so each trigger sets them before calling it.
 * didSucceed replaces the list on page 1 and appends on later pages. MyHandle receives location
 * results, keeps the coordinates for later requests and caches them under "Address"; a city chosen
 * on another screen arrives as an EventBus event.
 */
package com.fenvizo.pay.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.baidu.location.LocationClient;
import com.example.my_library_baidumap.LocationUtil;
import com.example.my_library_baidumap.Locations;
import com.fenvizo.pay.activity.ShopDetailActivity;
import com.fenvizo.pay.activity.WebViewActivity;
import com.fenvizo.pay.adapter.ShopListAdapter;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ShopListOpearation;
import com.ftkjd.fcshop.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.widget.pinnedheaderlistview.SelectCityActivity;

import common.Utils.JsonUtil;
import common.Utils.MyConstans;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import model.CityInfo;
import model.CityInfoResult;
import model.Pictures;
import model.Shop;
import model.User;

import tools.ACache;
import tools.SlideShowView;

/**
 * Both Handler subclasses are inner classes that read and write this fragment's fields, and the
 * annotation silences the lint check for that.
 */
@SuppressLint("HandlerLeak")
public class ShopListFragment extends BaseFragment {
	@ViewInject(R.id.lv_shop_comment_list)
	private AbPullListView mAbPullListView = null;
	private View mHeadView;
	private ShopListAdapter mShopListAdapter = null;
	private ArrayList<Shop> mShopList;
	@ViewInject(R.id.tv_shop_list_city_name)
	private TextView mTvCityName;
	@ViewInject(R.id.et_search_goods)
	private EditText mEtSearch;
	public ArrayList<Pictures> mPictures;
	@ViewInject(R.id.iv_shop_list_pic)
	private ImageView mIvShop;

	private TextView mTvPicToast;
	private String mKeyword = "";
	private String mCategoryId = "";
	private String mCityId = "";
	/**
	 * One-based page number sent with each request; every new query resets it to 1, load-more
	 * increments it and a failed load-more decrements it again.
	 */
	private int mPage;
	/**
	 * Total page count from the last response; a value of 0 keeps loading more switched off.
	 */
	private int mCount;
	private SlideShowView mSlideShowView;
	private TextView mTvType;
	private ArrayList<String> mStrList;
	private final int REQUEST_CODE = 1;
	private CityInfoResult mCityInfoResult;
	Locations location = null;
	private String mLon = "";
	private String mLat = "";
	/**
	 * Longitude and latitude joined as "lon,lat" and passed to the shop detail screen; it stays
	 * empty until MyHandle receives a location.
	 */
	private String mLonLat = "";
	private String mCityName = "";
	private LocationClient lc;
	private LocationUtil mlu = null;
	private ACache mACache = null;
	private User mLacUser;// last known location, cached under "Address"
	private boolean isFirst = true;// first load: cache the shop list and resolve location
	private boolean isLunBo = true;// slideshow autoplays only the first time

	public ShopListFragment() {
		mPage = 1;
		mlu = null;
		mACache = null;
		isFirst = true;
		isLunBo = true;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once and then reused, so later calls skip the setup and just
		// detach it from its old parent so it can be attached again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.shop_list, container, false);
			getActivity().setTheme(android.R.style.Theme_NoTitleBar);
			mlu = LocationUtil.getInstance(getActivity().getApplicationContext());
			// Starts a location request whose result is delivered to MyHandle; the client is kept
			// in lc so that onDestroy can stop it.
			lc = mlu.createLocationClient(new MyHandle(), null);
			// Injection must run before initView, which uses the injected list view and text
			// views.
			ViewUtils.inject(this, mRootView);
			// Registering here is what lets onEventMainThread receive events; onDestroy
			// unregisters.
			EventBus.getDefault().register(this);
			initView();
			mACache = ACache.get(getActivity());
			mPictures = (ArrayList<Pictures>) mACache.getAsObject("PicData");// show cached pictures first
			if (mPictures != null) {
				setPic();
			}
			ArrayList<Shop> shopList = (ArrayList<Shop>) mACache.getAsObject("ShopListData");// show cached shops first
			if (shopList != null && shopList.size() > 0) {
				mShopList.addAll(shopList);
				mShopListAdapter.notifyDataSetChanged();
			} else {
				// With no cached shops, a waiting dialog covers the first request, which onResume
				// sends.
				showWaittingDialog();
			}

		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// isFirst stays true until the first response that carries shops, so each resume before
		// then retries both the location fix and the load.
		if (isFirst) {
			lc = mlu.createLocationClient(new MyHandle(), null);
			// The last known coordinates let the first request carry a location before a new fix
			// arrives.
			mLacUser = (User) mACache.getAsObject("Address");
			if (mLacUser != null) {
				if (mLacUser.getLon() != null) {
					mLon = mLacUser.getLon();
					mLat = mLacUser.getLat();
					mTvCityName.setText(mLacUser.getCurrentCity());
				}
			}

			getData();
		}

	}

	private void initAdv() {
		mSlideShowView.setIsOpenReset(true);
		mSlideShowView.setIsDisplaySign(true);
		mSlideShowView.setHandler(handler);
	}

	/**
	 * Handles messages from the slideshow. Only what 33 is acted on: it opens the current slide's
	 * link in WebViewActivity, and only when that link is non-empty.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:// open the link of the current slide
				// The slideshow index is used directly as an index into mPictures, because setPic
				// built the slideshow images from mPictures in the same order.
				int num = mSlideShowView.getCurrentItem();
				if (mPictures.get(num).getLinkurl() != null && !mPictures.get(num).getLinkurl().equals("")) {
					Intent aboutUs = new Intent(getActivity(), WebViewActivity.class);
					aboutUs.putExtra("URL", mPictures.get(num).getLinkurl());
					aboutUs.putExtra("Title", mPictures.get(num).getTitle());
					startActivity(aboutUs);
				}
				break;
			default:
				break;
			}
		}
	};

	@OnClick(R.id.tv_shop_list_city_name)
	public void back(View v) {
		// A tap that follows the previous one too quickly, as judged by the inherited
		// isFastDoubleClick, is ignored.
		if (isFastDoubleClick()) {
			return;
		} else {
			Intent intent = new Intent(getActivity(), SelectCityActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.llyt_sort_order:// reset all filters and relocate
			mTvCityName.setText("\u5b9a\u4f4d");
			lc = mlu.createLocationClient(new MyHandle(), null);
			mPage = 1;
			mKeyword = "";
			mCategoryId = "";
			mCityId = "";
			mEtSearch.setText("");
			mTvType.setText("\u5206\u7c7b");
			showWaittingDialog();
			getData();
			// Setting isFirst makes the response to this reset cache the shop list again and retry
			// location if no longitude is known yet.
			isFirst = true;
			break;

		case R.id.llyt_sort_type:
			// Index 0 asks for the category list, and dialogCityInfoChoice treats 0 as a category
			// pick.
			getCityInfoList(0);
			break;
		}
	}

	@OnClick(R.id.iv_search_goods)
	public void search(View v) {
		mKeyword = mEtSearch.getText().toString();
		// An empty box shows a toast and sends nothing; otherwise the search restarts at page 1.
		if (TextUtils.isEmpty(mKeyword)) {
			showShortToast("\u8bf7\u8f93\u5165\u5173\u952e\u5b57");
		} else {
			mPage = 1;
			showWaittingDialog();
			getData();
		}
	}

	/**
	 * Builds the dialog labels from the entries' names, index for index, so a chosen index maps
	 * back to the same CityInfo. A list that MyConstans.listNotNull rejects shows no dialog.
	 */
	private void showDialog(final int position, final CityInfoResult cityInfoResult) {
		final List<CityInfo> cityInfoList = cityInfoResult.getInfo();
		if (MyConstans.listNotNull(cityInfoList)) {
			String[] items = new String[cityInfoList.size()];
			int count = cityInfoList.size();
			for (int i = 0; i < count; i++) {
				CityInfo cityInfo = cityInfoList.get(i);
				items[i] = cityInfo.getName();
			}
			dialogCityInfoChoice(position, items, cityInfoList);
		}
	}

	// position 0 picks a category, 1 picks a city
	private void dialogCityInfoChoice(final int position, String[] items, final List<CityInfo> cityInfoList) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Item 0 is preselected. Picking an item applies it at once, closes the dialog and reloads
		// from page 1 with the new filter.
		builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (position) {
				case 0:
					mCategoryId = cityInfoList.get(which).getId();
					mTvType.setText(cityInfoList.get(which).getName());
					break;

				case 1:
					mCityId = cityInfoList.get(which).getId();
					break;
				}
				dialog.dismiss();
				mPage = 1;
				showWaittingDialog();
				getData();
			}
		});
		builder.show();
	}

	private void getData() {
		// The keyword is read again from the box, so a refresh or load-more also uses whatever
		// text is there even if search was not pressed.
		mKeyword = mEtSearch.getText().toString();
		ShopListOpearation mShopListOpearation = new ShopListOpearation(mKeyword, mCategoryId, mCityId,
				String.valueOf(mPage), mLon, mLat);
		mShopListOpearation.startPostRequest(this);
	}

	private void initView() {
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setPullRefreshEnable(true);
		// Loading more stays off until didSucceed sees that more pages remain.
		mAbPullListView.setPullLoadEnable(false);
		mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.shop_list_head, null);
		mTvPicToast = (TextView) mHeadView.findViewById(R.id.tv_pic_toast);
		mSlideShowView = (SlideShowView) mHeadView.findViewById(R.id.show_view_main_pic);
		LinearLayout llytDefault = (LinearLayout) mHeadView.findViewById(R.id.llyt_sort_order);
		LinearLayout llytType = (LinearLayout) mHeadView.findViewById(R.id.llyt_sort_type);
		mTvType = (TextView) mHeadView.findViewById(R.id.tv_sort_type);
		llytDefault.setOnClickListener(this);
		llytType.setOnClickListener(this);
		// The head view becomes one of the header rows that onItemClick skips over.
		mAbPullListView.addHeaderView(mHeadView, null, true);
		mShopList = new ArrayList<Shop>();
		mShopListAdapter = new ShopListAdapter(mShopList, getActivity());
		mAbPullListView.setAdapter(mShopListAdapter);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh also asks for a new location fix before reloading page 1.
				lc = mlu.createLocationClient(new MyHandle(), null);
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// The incremented page is undone by didFail if the request fails.
				mPage++;
				getData();
			}
		});
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
				// Positions 0 and 1 are header rows, so position 2 maps to mShopList index 0. The
				// header rows and the footer open nothing.
				if (position < 2 || position - 2 >= mShopList.size()) {
					return;
				}
				intent.putExtra("shopId", mShopList.get(position - 2).getId());
				intent.putExtra("LonLat", mLonLat);
				startActivity(intent);
			}
		});
		initAdv();
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		hideKey();
		// Only shop list responses are handled; any other operation is ignored apart from closing
		// the dialog and keyboard.
		if (operation.getClass().equals(ShopListOpearation.class)) {
			final ShopListOpearation mShopListOpearation = (ShopListOpearation) operation;
			mCount = mShopListOpearation.mPageCount;
			// Page 1 replaces the list, and later pages append to it.
			if (mShopList != null && mPage == 1) {
				mShopList.clear();
			}
			// Pictures are taken only from page-1 responses and cached under "PicData" for the
			// next start.
			if (mPage == 1 && mShopListOpearation.mPictures != null) {
				mPictures = new ArrayList<Pictures>();
				mPictures.clear();
				mPictures.addAll(mShopListOpearation.mPictures);
				mACache.put("PicData", mShopListOpearation.mPictures);
				setPic();
			}
			if (mShopListOpearation.mShops != null) {
				// Only the first response with shops is cached under "ShopListData", so the cache
				// holds a first page.
				if (isFirst) {
					mACache.put("ShopListData", mShopListOpearation.mShops);
					isFirst = false;
					// no location yet, try locating again
					if (mLon.equals("")) {
						lc = mlu.createLocationClient(new MyHandle(), null);
					}
				}
				mShopList.addAll(mShopListOpearation.mShops);
			}
			mShopListAdapter.notifyDataSetChanged();

			// allow loading more only while pages remain
			if ((mPage == mCount) || (mCount == 0)) {
				mAbPullListView.setPullLoadEnable(false);
			} else {
				mAbPullListView.setPullLoadEnable(true);
			}
			if (mShopList == null || mShopList.size() == 0) {
				mAbPullListView.setVisibility(View.VISIBLE);
			} else {
				mIvShop.setVisibility(View.GONE);
				mAbPullListView.setVisibility(View.VISIBLE);
			}
			if (mAbPullListView != null) {
				// Both indicators are stopped whichever gesture started the request, and any
				// exception from the list view is ignored.
				try {
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * Passes the picture URLs to the slideshow in mPictures order, which the tap handler relies
	 * on.
	 */
	private void setPic() {
		mStrList = new ArrayList<String>();
		for (int i = 0; i < mPictures.size(); i++) {
			mStrList.add(mPictures.get(i).getPicurl());
		}
		mSlideShowView.setImgStringPhoto(mStrList);
		// Only the first call enables autoplay. When pictures are cached, the call from
		// onCreateView uses that up, and the later call after page 1 arrives turns autoplay off.
		if (isLunBo) {
			isLunBo = false;
			mSlideShowView.setAutoPlay(true);
		} else {
			mSlideShowView.setAutoPlay(false);
		}
		try {
			mSlideShowView.initData();
		} catch (Exception e) {

		}
		// The placeholder text is hidden and the slideshow is shown once pictures are set.
		mTvPicToast.setVisibility(View.GONE);
		mSlideShowView.setVisibility(View.VISIBLE);
	}

	@Override
	public void didFail(BaseOperation operation) {
		dismissDialog();
		// A failed load-more leaves the page to be asked for again.
		if (mPage > 1) {
			mPage--;
		}
		// The dialog, the page number and both indicators are reset; the list keeps its current
		// rows.
		mAbPullListView.stopRefresh();
		mAbPullListView.stopLoadMore();
	}

	@Override
	public void onDestroy() {
		// Stops the location client held in lc, which is the one created most recently.
		if (lc != null) {
			lc.stop();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void getCityInfoList(final int position) {
		mCityInfoResult = (CityInfoResult) mACache.getAsObject("ShopType");
		// A list cached under "ShopType" opens the dialog without a request.
		if (mCityInfoResult != null) {
			showDialog(position, mCityInfoResult);
		} else {
			showWaittingDialog();
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			// Position 0 requests merchant categories; any other position requests the area list.
			if (position == 0) {
				requestParams.addBodyParameter("act", "get_merchant_category");
			} else {
				requestParams.addBodyParameter("pid", "1");
				requestParams.addBodyParameter("act", "get_area");
				requestParams.addBodyParameter("type", "allcity");
			}
			httpUtils.send(HttpRequest.HttpMethod.POST, BaseOperation.ROOT_URL, requestParams, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					dismissDialog();
					showShortToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					dismissDialog();
					CityInfoResult cityInfoResult = JsonUtil.getObjectFromString(responseInfo.result, CityInfoResult.class);
					// A result that fails MyConstans.objectNotNull shows a toast and leaves the
					// cache untouched.
					if (MyConstans.objectNotNull(cityInfoResult)) {
						mACache.put("ShopType", cityInfoResult, 86400);// cached for one day
						showDialog(position, cityInfoResult);
					} else {
						showShortToast("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
					}
				}
			});
		}
	}

	/**
	 * Reloads the list when a city has been chosen.
	 */
	public void onEventMainThread(String operType) {
		// Only SHOPLIST events are handled. The city comes from the current user, and if the user
		// has no city id the list is left as it is.
		if (operType.equals(Type.SHOPLIST.getValue())) {
			if (User.getCurrentUser().getCityId() != null) {
				mCityId = User.getCurrentUser().getCityId();
				mPage = 1;
				showWaittingDialog();
				getData();
				mTvCityName.setText(User.getCurrentUser().getCityName());
			}

		}
	}

	/**
	 * Receives results from each location client created with it; only what 1 is handled, and its
	 * obj carries a Locations value.
	 */
	class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // location result
				location = (Locations) msg.obj;
				if (location != null) {
					mLon = ""+location.getLon();
					mLat = ""+location.getLat();
					mLonLat = ""+location.getLon()+","+location.getLat();
					mCityName = location.getCityName();
					// The city label is overwritten only while it still holds the same literal
					// that the reset branch of onClick writes, so a city already shown there is
					// kept.
					if (mTvCityName.getText().toString().equals("\u5b9a\u4f4d")) {
						mTvCityName.setText(mCityName);
					}
					// The new fix is cached under "Address" so that the first request on a later
					// start can use it.
					mLacUser = new User();
					mLacUser.setLon(mLon);
					mLacUser.setLat(mLat);
					mLacUser.setCurrentCity(mCityName);
					mACache.put("Address", mLacUser);
				}
				break;
			}
		}

	}

}
