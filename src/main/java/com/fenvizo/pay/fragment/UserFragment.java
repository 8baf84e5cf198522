/*
 * Shows the signed-in user's phone number, membership labels, balances and referrer in the header
 * of a pull-to-refresh list whose adapter is null, and sends taps on its entries to other screens.
 * The first onCreateView builds the view, registers with EventBus and sends a LoginOperation with
 * the stored name and password. didSucceed then stores the returned User as the current user and
 * fills the header. Pull-to-refresh and a USER event send the same request again, while onResume
 * only redraws from the cached user. Taps to become a merchant or partner first check level and
 * status fields, then either open that screen or show an explanatory dialog.
 */
package com.fenvizo.pay.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.activity.BecomePartnerActivity;
import com.fenvizo.pay.activity.BecomeTraderActivity;
import com.fenvizo.pay.activity.BecomeVipNewActivity;
import com.fenvizo.pay.activity.MoreActivity;
import com.fenvizo.pay.activity.MyCodeActivity;
import com.fenvizo.pay.activity.RechargeActivity;
import com.fenvizo.pay.activity.TuiJianLisActivity;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.ftkjd.fcshop.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import model.User;

/**
 * 用户界面中心页
 * 
 */
public class UserFragment extends BaseFragment {

	@ViewInject(R.id.tv_head_view_title)
	private TextView mTvTitle;

	@ViewInject(R.id.linear_head_view_back)
	private LinearLayout mLlytBack;

	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView;

	/**
	 * Inflated in initViews and added as the list header; each TextView field below is looked up
	 * inside it, so they stay null until initViews runs.
	 */
	private View mHeadView;

	private TextView mTvPhone;

	private TextView mTvPanter;

	private TextView mTvTuijian;

	private TextView mTvYuE;

	private TextView mTvYunB;

	private TextView mTvYesYue;

	private TextView mTvYesYueTol;

	/**
	 * Reassigned on every showToastOutDialog call so the button listeners can dismiss the instance
	 * that was just shown.
	 */
	private Dialog mDialogBank;

	/**
	 * Recreated on every showToastGoldDialog call; the title's click listener dismisses whichever
	 * instance the field holds at that moment.
	 */
	private Dialog mDialogGold;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mRootView survives view recreation, so injection, EventBus registration and the first
		// login request happen once per fragment instance, paired with the unregister in
		// onDestroy.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.comment_list, container, false);
			ViewUtils.inject(this, mRootView);
			EventBus.getDefault().register(this);
			initBaseView();
			mTvTitle.setText(getString(R.string.user_center));
			initViews();
			// getUserInfo reads User.getCurrentUser() without a null check, so a current user must
			// already be set when the view is first created.
			getUserInfo();
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws only from the cached user and sends no request; the guard skips users whose user
		// name is null.
		if (User.getCurrentUser() != null && User.getCurrentUser().getUser_name() != null) {
			setUserInfo(User.getCurrentUser());
		}
	}

	private void getUserInfo() {
		// didSucceed copies mPwd back onto the user returned by the server, so the cached user
		// still has a password for the next refresh.
		LoginOperation mLoginOperation = new LoginOperation(
				User.getCurrentUser().getUser_name(), User.getCurrentUser()
						.getPwd());
		mLoginOperation.startPostRequest(this);
	}

	private void setUserInfo(User user) {
		// Label is partner part + level + merchant part. For example, parterlevel "2", hz "A",
		// level equal to Type.VIP's value and is_merchant "1" give "省级(A)合伙人|白金会员|商户会员".
		String userLevel;
		String panterLevel = "";
		String merchant = "";
		String hz = "";

		mTvPhone.setText("手机号码:" + user.getMobile());

		// A null level or any value other than Gold or VIP falls back to the ordinary-member
		// label.
		if (user.getLevel() != null) {
			if (user.getLevel().equals(Type.Gold.getValue())) {
				userLevel = "钻石会员";

			} else if (user.getLevel().equals(Type.VIP.getValue())) {
				userLevel = "白金会员";

			} else {
				userLevel = "普通会员";

			}
		} else {
			userLevel = "普通会员";

		}

		// The hz value is shown in parentheses only when it is non-null and non-empty.
		if (user.getHz() != null && !user.getHz().equals("")) {
			hz = "(" + user.getHz() + ")合伙人|";
		} else {
			hz = "合伙人|";
		}

		// Only "1" to "4" produce a partner part; any other value, including "5" (the applying
		// state used below), leaves it empty.
		if (user.getParterlevel() != null) {
			if (user.getParterlevel().equals("1")) {
				panterLevel = "全国" + hz;
			} else if (user.getParterlevel().equals("2")) {
				panterLevel = "省级" + hz;
			} else if (user.getParterlevel().equals("3")) {
				panterLevel = "市级" + hz;
			} else if (user.getParterlevel().equals("4")) {
				panterLevel = "县级" + hz;
			}
		}

		if (user.getIs_merchant() != null
				&& user.getIs_merchant().equals("1")) {
			merchant = "|商户会员";
		}
		mTvPanter.setText(panterLevel + userLevel + merchant);

		mTvYuE.setText(user.getUser_money_format());
		mTvYunB.setText("¥" + user.getCloud_money());
		mTvYesYue.setText("¥" + user.getCashback_money());
		mTvYesYueTol.setText("¥" + user.getAllcashback());
		mTvTuijian.setText("我的推荐人:" + user.getPid());

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every id here belongs to a header LinearLayout registered in initViews. Shop and partner
		// taps go through gate methods, and the other entries open their screen directly.
		switch (v.getId()) {
		case R.id.llyt_user_center_more:
			intentActivity(MoreActivity.class);
			break;
		case R.id.llyt_user_center_become_agent:
			intentActivity(BecomeVipNewActivity.class);
			break;
		case R.id.llyt_user_center_become_shop:
			intentGoldActivity(BecomeTraderActivity.class, "shop");
			break;
		case R.id.llyt_user_center_become_panter:
			intentPartnerActivity(BecomePartnerActivity.class, "partner");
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
		default:
			break;
		}
	}
	
	
	
	private void intentActivity(Class<?> myclass) {
		Intent intent = new Intent(getActivity(), myclass);
		startActivity(intent);
	}

	/**
	 * 初始化
	 */
	@SuppressLint("InflateParams")
	private void initViews() {
		mLlytBack.setVisibility(View.GONE);
		// 设置进度条的样式
		mAbPullListView
				.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		mAbPullListView.setDividerHeight(0);
		// Load-more is turned off, so the empty onLoadMore below is never triggered; only
		// pull-to-refresh is active.
		mAbPullListView.setPullRefreshEnable(true);
		mAbPullListView.setPullLoadEnable(false);

		mHeadView = LayoutInflater.from(getActivity()).inflate(
				R.layout.user_center_fragment, null);
		mTvPhone = (TextView) mHeadView
				.findViewById(R.id.tv_center_activity_phone);
		mTvPanter = (TextView) mHeadView
				.findViewById(R.id.tv_center_activity_panter);
		mTvTuijian = (TextView) mHeadView
				.findViewById(R.id.tv_center_activity_tuijian);
		mTvYuE = (TextView) mHeadView.findViewById(R.id.tv_user_center_yue);
		mTvYunB = (TextView) mHeadView.findViewById(R.id.tv_user_center_yunb);
		mTvYesYue = (TextView) mHeadView
				.findViewById(R.id.tv_user_center_yesterday_yue);
		mTvYesYueTol = (TextView) mHeadView
				.findViewById(R.id.tv_user_center_yesterday_yue_tol);


		LinearLayout panter = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_user_center_become_panter);
		LinearLayout agent = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_user_center_become_agent);
		LinearLayout shop = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_user_center_become_shop);
		LinearLayout more = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_user_center_more);
		LinearLayout chongzhi = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_user_center_chongz);
		LinearLayout mycode = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_user_center_my_code);
		LinearLayout tuijian = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_user_center_tuijian);

		tuijian.setOnClickListener(this);
		mycode.setOnClickListener(this);
		more.setOnClickListener(this);
		panter.setOnClickListener(this);
		agent.setOnClickListener(this);
		shop.setOnClickListener(this);
		chongzhi.setOnClickListener(this);

		// The header is the list's only content. It is added before setAdapter, the order older
		// ListView versions require for header views.
		mAbPullListView.addHeaderView(mHeadView, null, true);

		mAbPullListView.setAdapter(null);

		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// Sends the login request again; didSucceed or didFail then calls stopRefresh to
				// end the pull indicator.
				getUserInfo();
			}

			@Override
			public void onLoadMore() {

			}

		});
	}

	/**
	 * 是否退出
	 */
	private void showToastOutDialog() {
		// Cancel and confirm both dismiss the dialog and do nothing else.
		mDialogBank = new Dialog(getActivity(), R.style.dialog_toast);
		mDialogBank.setContentView(R.layout.auth_name_dialog);
		mDialogBank.show();

		TextView title = (TextView) mDialogBank
				.findViewById(R.id.tv_auth_name_text);
		title.setText("是否确定退出？");

		Button btnDialogCancel = (Button) mDialogBank
				.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogAuth = (Button) mDialogBank
				.findViewById(R.id.btn_auth_name_sure);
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
			}
		});
	}

	@Override
	public void didFail(BaseOperation operation) {
		// Stops the refresh indicator so a failed pull does not leave the header spinning.
		dismissDialog();
		mAbPullListView.stopRefresh();
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Compares exact classes, so a subclass of LoginOperation would not update the user here.
		if (operation.getClass().equals(LoginOperation.class)) {
			LoginOperation mOperation = (LoginOperation) operation;
			User mUser = mOperation.mUser;
			mUser.setPwd(mOperation.mPwd);
			User.setCurrentUser(mUser);
			setUserInfo(mUser);
		}
		// stopRefresh runs after every successful operation, and any exception it throws is
		// ignored.
		try {
			mAbPullListView.stopRefresh();
		} catch (Exception e) {

		}
	}

	/**
	 * EventBus calls this on the main thread for posted String events; only the Type.USER value
	 * triggers a new login request.
	 */
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.USER.getValue())) {
			getUserInfo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the single register in onCreateView, so the fragment stops receiving events
		// after it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Passes only Gold- or VIP-level users. Then shop with is_merchant "1" or "2", or partner with
	 * parterlevel "5", shows the dialog instead. For example, a VIP with is_merchant "0" opens the
	 * screen, while an ordinary user gets the dialog with shop_gold_toast text.
	 */
	private void intentGoldActivity(Class<?> myclass, String type) {
		if (User.getCurrentUser().getLevel() != null && (User.getCurrentUser().getLevel().equals(Type.Gold.getValue()) || User.getCurrentUser().getLevel().equals(Type.VIP.getValue()))) {
			if(type.equals("shop") && User.getCurrentUser().getIs_merchant() != null && User.getCurrentUser().getIs_merchant().equals("1")) {
				showToastGoldDialog(type);
			} else if(type.equals("shop") && User.getCurrentUser().getIs_merchant() != null && User.getCurrentUser().getIs_merchant().equals("2")) {
				showToastGoldDialog(type);
			} else if(type.equals("partner") && User.getCurrentUser().getParterlevel() != null && User.getCurrentUser().getParterlevel().equals("5")) {
				showToastGoldDialog(type);
			} else {
				Intent intent = new Intent(getActivity(), myclass);
				startActivity(intent);
			}
		} else {
			showToastGoldDialog(type);
		}
	}
	
	/**
	 * Stricter than intentGoldActivity because only the Gold level passes. For example, a VIP user
	 * tapping partner sees partner_gold_toast, and a Gold user with parterlevel "5" sees the
	 * applying text.
	 */
	private void intentPartnerActivity(Class<?> myclass, String type) {
		if (User.getCurrentUser().getLevel() != null && User.getCurrentUser().getLevel().equals(Type.Gold.getValue())) {
			if(type.equals("shop") && User.getCurrentUser().getIs_merchant() != null && User.getCurrentUser().getIs_merchant().equals("1")) {
				showToastGoldDialog(type);
			} else if(type.equals("shop") && User.getCurrentUser().getIs_merchant() != null && User.getCurrentUser().getIs_merchant().equals("2")) {
				showToastGoldDialog(type);
			} else if(type.equals("partner") && User.getCurrentUser().getParterlevel() != null && User.getCurrentUser().getParterlevel().equals("5")) {
				showToastGoldDialog(type);
			} else {
				Intent intent = new Intent(getActivity(), myclass);
				startActivity(intent);
			}
		} else {
			showToastGoldDialog(type);
		}
	}

	/**
	 * 成为合作人未认证弹窗
	 */
	private void showToastGoldDialog(String type) {
		// Reads the current user again to pick the message. For shop: is_merchant "1" gives
		// isshop_gold_toast, "2" gives the under-review text, and anything else gives
		// shop_gold_toast. For partner: parterlevel "5" gives applying, and anything else gives
		// partner_gold_toast.
		mDialogGold = new Dialog(getActivity(), R.style.dialog_toast);
		mDialogGold.setContentView(R.layout.auth_shop_dialog);
		mDialogGold.show();

		TextView title = (TextView) mDialogGold
				.findViewById(R.id.tv_auth_shop);
		
		TextView content = (TextView) mDialogGold
				.findViewById(R.id.tv_auth_shop_content);
		
		if(type.equals("shop")) {
			if(User.getCurrentUser().getIs_merchant() != null && User.getCurrentUser().getIs_merchant().equals("1")) {
				content.setText(R.string.isshop_gold_toast);
			} else if(User.getCurrentUser().getIs_merchant() != null && User.getCurrentUser().getIs_merchant().equals("2")) {
				content.setText("商户正在审核中");
			} else {
				content.setText(R.string.shop_gold_toast);
			}
			
		} else {
			if(type.equals("partner") && User.getCurrentUser().getParterlevel() != null && User.getCurrentUser().getParterlevel().equals("5")) {
				content.setText(R.string.applying);
			} else {
				content.setText(R.string.partner_gold_toast);
			}
		}

		// The title view is the only control given a dismiss listener in this dialog.
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialogGold.dismiss();
			}
		});
	}

}
