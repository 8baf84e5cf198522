/*
 * Shows the signed-in user's profile as the header of a pull-to-refresh list and sends taps on its
 * rows to other screens. onCreate first fills the header from the cached current user, then sends
 * a login request with the stored name and password. didSucceed saves the returned user as current
 * and redraws the header. Pulling down, or an EventBus string equal to Type.USER's value, sends
 * that request again. Logout goes through a confirm dialog and then DemoHelper's callback, which
 * clears the saved password, the current user and ACache before opening the login screen.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.app.MyApplication;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.ftkjd.fcshop.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import model.User;

import tools.ACache;

public class UserCenterActivity extends BaseActivity {
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView;// 下拉刷新的List
	@ViewInject(R.id.tv_head_view_title)
	private TextView mTvTitle;
	/**
	 * Header text views stay null until initViews inflates the header, so setUserInfo must not run
	 * before initViews.
	 */
	private TextView mTvPhone;
	private TextView mTvPanter;
	private TextView mTvYuE;
	private TextView mTvYunB;
	private TextView mTvYesYue;
	private TextView mTvYesYueTol;
	private TextView mTvTuijian;

	private View mHeadView;
	private ACache mAcache;
	/**
	 * Holds the latest exit-confirmation dialog so its button listeners can dismiss it;
	 * showToastOutDialog replaces it on each call.
	 */
	private Dialog mDialogBank;
	/**
	 * Holds the latest info dialog from showToastGoldDialog so the title's click listener can
	 * dismiss it.
	 */
	private Dialog mDialogGold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		// Binds the @ViewInject fields; this must come before initViews, which uses
		// mAbPullListView.
		ViewUtils.inject(this);
		mAcache=ACache.get(this);
		// Registered here and unregistered in onDestroy, so onEventMainThread receives posted
		// strings only while this screen exists.
		EventBus.getDefault().register(this);
		initBaseView();
		// super.mTvTitle is the base class's field, not the same-named injected field declared in
		// this class.
		super.mTvTitle.setText(getString(R.string.user_center));
		initViews();
		// Shows cached data at once, before the network reply; this needs the text views that
		// initViews created.
		setUserInfo(User.getCurrentUser());
		getUserInfo();
	}

	private void getUserInfo() {
		// Reuses the stored credentials to fetch fresh profile data; this activity is passed as
		// the request's listener.
		LoginOperation mLoginOperation=new LoginOperation(User.getCurrentUser().getUser_name(), User.getCurrentUser().getPwd());
		mLoginOperation.startPostRequest(this);
	}
	
	private void setUserInfo(User mUser){
		mTvPhone.setText("手机号码:"+mUser.getMobile());
		String level="";
		// Type.Gold's value maps to the diamond label and Type.VIP's to platinum; any other value,
		// or null, gives the ordinary label.
		if (mUser.getLevel()!=null) {
			if (mUser.getLevel().equals(Type.Gold.getValue())) {
				level="钻石会员";
			}else if (mUser.getLevel().equals(Type.VIP.getValue())) {
				level="白金会员";
			}else {
				level="普通会员";
			}
		}else {
			level="普通会员";
		}
		String panter="";
		String hz="合伙人|";
		// A non-empty hz is put in parentheses before the partner word; e.g. hz "X" with partner
		// level "2" gives "省级(X)合伙人|".
		if (mUser.getHz()!=null&&!mUser.getHz().equals("")) {
			hz="("+mUser.getHz()+")合伙人|";
		}
		// Partner levels "1" to "4" give the national, provincial, city or county prefix; any
		// other value, or null, leaves panter empty.
		if (mUser.getParterlevel()!=null) {
			if (mUser.getParterlevel().equals("1")) {
				panter="全国"+hz;
			}else if (mUser.getParterlevel().equals("2")) {
				panter="省级"+hz;
			}else if (mUser.getParterlevel().equals("3")) {
				panter="市级"+hz;
			}else if (mUser.getParterlevel().equals("4")) {
				panter="县级"+hz;
			}
		}
		String isShop="";
		if (mUser.getIs_merchant()!=null&&mUser.getIs_merchant().equals("1")) {
			isShop="|商户会员";
		}
		// Joins partner prefix, level and merchant suffix; e.g. partner level "3", VIP level and
		// merchant "1" give "市级合伙人|白金会员|商户会员".
		mTvPanter.setText(panter+level+isShop);
		// The balance uses the user's own formatted string, while the other amounts get a ¥ prefix
		// here.
		mTvYuE.setText(mUser.getUser_money_format());
		mTvYunB.setText("¥"+mUser.getCloud_money());
		mTvYesYue.setText("¥"+mUser.getCashback_money());
		mTvYesYueTol.setText("¥"+mUser.getAllcashback());
		mTvTuijian.setText("我的推荐人:"+mUser.getPid());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_user_center_exit:
			showToastOutDialog();
			break;
		case R.id.llyt_user_center_more:
			intentActivity(MoreActivity.class);
			break;
		case R.id.llyt_user_center_become_agent:
			intentActivity(BecomeVipNewActivity.class);
			break;
		case R.id.llyt_user_center_become_shop:
			intentActivity(AccountListActivity.class);
			break;
		case R.id.llyt_user_center_become_panter:
			// Goes through intentPartnerActivity, so the partner screen opens only when that
			// method's level and status checks pass.
			intentPartnerActivity(BecomePartnerActivity.class,"partner");
			break;
		case R.id.llyt_user_center_chongz:
			intentActivity(RechargeActivity.class);
			break;
		case R.id.llyt_user_center_my_code:
			intentActivity(MyCodeActivity.class);
			break;
		case R.id.llyt_user_center_tuijian:
			intentActivity(TuiJianLisActivity.class);
			break;
		case R.id.llyt_user_center_my_bank:
			intentActivity(BankCardListActivity.class);
			break;
		}
	}
	
	private void intentActivity(Class<?> myclass) {
		Intent intent = new Intent(this, myclass);
		startActivity(intent);
	}

	// 处理下拉刷新及各个按钮
	private void initViews() {
		// 设置下拉刷新样式
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setDividerHeight(0);
		mAbPullListView.setPullRefreshEnable(true);
		// Only pull-down refresh is on; there are no data rows to load beyond the header.
		mAbPullListView.setPullLoadEnable(false);
		mHeadView = LayoutInflater.from(this).inflate(R.layout.user_center_fragment, null);
		mTvPhone=(TextView)mHeadView.findViewById(R.id.tv_center_activity_phone);
		mTvPanter=(TextView)mHeadView.findViewById(R.id.tv_center_activity_panter);
		mTvTuijian=(TextView)mHeadView.findViewById(R.id.tv_center_activity_tuijian);
		mTvYuE=(TextView)mHeadView.findViewById(R.id.tv_user_center_yue);
		mTvYunB=(TextView)mHeadView.findViewById(R.id.tv_user_center_yunb);
		mTvYesYue=(TextView)mHeadView.findViewById(R.id.tv_user_center_yesterday_yue);
		mTvYesYueTol=(TextView)mHeadView.findViewById(R.id.tv_user_center_yesterday_yue_tol);
		LinearLayout partner = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_become_panter);

		LinearLayout agent = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_become_agent);
		LinearLayout shop = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_become_shop);
		LinearLayout more = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_more);
		//充值
		LinearLayout  chongzhi = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_chongz);
		//我的二维码
		LinearLayout  mycode = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_my_code);
		LinearLayout  tuijian = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_tuijian);
		//银行卡列表
		LinearLayout  bankList = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_my_bank);
		Button btnOutLogin=(Button) mHeadView.findViewById(R.id.btn_user_center_exit);
		btnOutLogin.setOnClickListener(this);
		
		tuijian.setOnClickListener(this);
		mycode.setOnClickListener(this);
		more.setOnClickListener(this);
		partner.setOnClickListener(this);
		agent.setOnClickListener(this);
		shop.setOnClickListener(this);
		bankList.setOnClickListener(this);
		chongzhi.setOnClickListener(this);

		// The header holds the whole page; the adapter is set to null, so the list shows no data
		// rows.
		mAbPullListView.addHeaderView(mHeadView, null, true);
		mAbPullListView.setAdapter(null);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			// Pulling down sends the login request again; didSucceed or didFail then stops the
			// spinner.
			@Override
			public void onRefresh() {
				// 获取数据
				getUserInfo();
			}

			// Load-more is disabled above, so this has nothing to do.
			@Override
			public void onLoadMore() {
			}
		});
	}
	
	/**
	 * Reuses the auth_name_dialog layout as an exit prompt; cancel only dismisses it, and confirm
	 * dismisses it and then calls logout.
	 */
	private void showToastOutDialog(){
		mDialogBank=new Dialog(this, R.style.dialog_toast);
		mDialogBank.setContentView(R.layout.auth_name_dialog);
		mDialogBank.show();
		TextView mText=(TextView) mDialogBank.findViewById(R.id.tv_auth_name_text);
		mText.setText("是否确定退出？");
		Button btnDialogCancel=(Button) mDialogBank.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogAuth=(Button)mDialogBank.findViewById(R.id.btn_auth_name_sure);
		btnDialogAuth.setText("确定");
		btnDialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogBank.dismiss();
			}
		});
		btnDialogAuth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogBank.dismiss();
				logout();
			} 
		});
	}
	
	void logout() {
		final ProgressDialog pd = new ProgressDialog(this);
		String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		// Outside taps cannot dismiss the progress dialog, so the user waits for the logout
		// result.
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		DemoHelper.getInstance().logout(false,new EMCallBack() {

			@Override
			public void onSuccess() {
				pd.dismiss();
				// Clears local session state in order: saved password, current user, then the
				// whole ACache if it was created.
				MyApplication.clearPwd(UserCenterActivity.this);
				User.logoutCurrentUser();
				if (mAcache!=null) {
					mAcache.clear();
				}
				// Posts Type.MAIN's value so other EventBus subscribers can react before this
				// screen closes.
				EventBus.getDefault().post(Type.MAIN.getValue());
				startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
				// Finishing here takes this logged-out profile screen off the back stack, so Back
				// from the login screen does not return to it.
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// Dismissing and toasting are posted with runOnUiThread because this callback may
				// not run on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(UserCenterActivity.this, "退出登录失败", Toast.LENGTH_SHORT).show();
					}
				});

			}
		});
	}
	
	@Override
	public void didFail(BaseOperation operation) {
		dismissDialog();
		mAbPullListView.stopRefresh();
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Matches the exact class, so a subclass of LoginOperation is not handled here.
		if (operation.getClass().equals(LoginOperation.class)) {
			LoginOperation mOperation=(LoginOperation)operation;
			User mUser=mOperation.mUser;
			// Copies the password used for the request onto the new user, because getUserInfo
			// reads it back with getPwd for the next refresh.
			mUser.setPwd(mOperation.mPwd);
			User.setCurrentUser(mUser);
			setUserInfo(mUser);
		}
		// Any exception from stopRefresh is caught and ignored, so it does not cut this success
		// handler short.
		try {
			mAbPullListView.stopRefresh();
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.USER.getValue())) {
			getUserInfo();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Lets Gold or VIP users through; for them, merchant status "1" or "2" with type "shop", or
	 * partner level "5" with type "partner", shows the info dialog instead of navigating.
	 */
	private void intentGoldActivity(Class<?> myclass,String type) {
		if (User.getCurrentUser().getLevel()!=null&&(User.getCurrentUser().getLevel().equals(Type.Gold.getValue())||
				User.getCurrentUser().getLevel().equals(Type.VIP.getValue()))){
			if (type.equals("shop") && User.getCurrentUser().getIs_merchant() != null && User.getCurrentUser().getIs_merchant().equals("1")) {
				showToastGoldDialog(type);
			}else if (type.equals("shop") && User.getCurrentUser().getIs_merchant() != null && User.getCurrentUser().getIs_merchant().equals("2")) {
				showToastGoldDialog(type);
			}else if ((type.equals("partner")) && User.getCurrentUser().getParterlevel() != null&& User.getCurrentUser().getParterlevel().equals("5")) {
				showToastGoldDialog(type);
			}else {
				Intent intent = new Intent(this, myclass);
				startActivity(intent);
			}
		}else {
			showToastGoldDialog(type);
		}
	}

	/**
	 * Same checks as intentGoldActivity but only Gold passes; e.g. a Gold user with partner level
	 * "5" gets the "applying" dialog, while a VIP user always gets a dialog.
	 */
	private void intentPartnerActivity(Class<?> myclass,String type) {
		if (User.getCurrentUser().getLevel()!=null&&User.getCurrentUser().getLevel().equals(Type.Gold.getValue())){
			if (type.equals("shop") && User.getCurrentUser().getIs_merchant() != null && User.getCurrentUser().getIs_merchant().equals("1")) {
				showToastGoldDialog(type);
			}else if (type.equals("shop") && User.getCurrentUser().getIs_merchant() != null && User.getCurrentUser().getIs_merchant().equals("2")) {
				showToastGoldDialog(type);
			}else if ((type.equals("partner")) && User.getCurrentUser().getParterlevel() != null&& User.getCurrentUser().getParterlevel().equals("5")) {
				showToastGoldDialog(type);
			}else {
				Intent intent = new Intent(this, myclass);
				startActivity(intent);
			}
		}else {
			showToastGoldDialog(type);
		}
	}
	
	/**
	 * For "shop", the message depends on merchant status: "1", "2", or any other value. Any other
	 * type shows the "applying" text only when partner level is "5", otherwise the partner upgrade
	 * text.
	 */
	private void showToastGoldDialog(String type){
		mDialogGold=new Dialog(this, R.style.dialog_toast);
		mDialogGold.setContentView(R.layout.auth_shop_dialog);
		mDialogGold.show();
		TextView title=(TextView) mDialogGold.findViewById(R.id.tv_auth_shop);
		TextView content=(TextView) mDialogGold.findViewById(R.id.tv_auth_shop_content);
		if (type.equals("shop")) {
			if (User.getCurrentUser().getIs_merchant() != null && User.getCurrentUser().getIs_merchant().equals("1")) {
				content.setText(R.string.isshop_gold_toast);
			}else if (User.getCurrentUser().getIs_merchant() != null && User.getCurrentUser().getIs_merchant().equals("2")) {
				content.setText("商户正在审核中");
			}else {
				content.setText(R.string.shop_gold_toast);
			}
		}else if (type.equals("partner")&&User.getCurrentUser().getParterlevel()!=null&&User.getCurrentUser().getParterlevel().equals("5")) {
			content.setText(R.string.applying);
		}else {
			content.setText(R.string.partner_gold_toast);
		}
		// Only a click listener on the title view is set here, and tapping the title dismisses the
		// dialog.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogGold.dismiss();
			}
		});
	}
}
