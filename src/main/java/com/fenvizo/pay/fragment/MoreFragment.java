/*
 * Runs the "more" tab of the app: each row's click handler opens another screen, and some of those
 * screens need a logged-in user. The layout is inflated once, and `initViews` reads the installed
 * version name that the "no update" dialog later shows. `onResume` re-syncs the gesture-lock
 * toggle and its change row with the stored gesture password after the user returns from the
 * gesture activities. Logging out runs in a fixed order: a confirmation dialog, then a progress
 * dialog during `DemoHelper` logout, then clearing local state on success.
 */
package com.fenvizo.pay.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenvizo.pay.activity.ChangeLoginPwdActivity;
import com.fenvizo.pay.activity.ChangePayPwdActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.MessageCenterListActivity;
import com.fenvizo.pay.activity.MyCodeActivity;
import com.fenvizo.pay.activity.SafeSettingActivity;
import com.fenvizo.pay.activity.TuiJianLisActivity;
import com.fenvizo.pay.activity.WebViewActivity;
import com.fenvizo.pay.app.MyApplication;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.ftkjd.fcshop.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;
import com.lc.lock.widget.GestureSettingActivity;
import com.lc.lock.widget.GestureVerifyActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import de.greenrobot.event.EventBus;

import model.User;

import tools.ACache;
import tools.IsNetWork;

/**
 * 功能：更多界面
 */
public class MoreFragment extends BaseFragment{

	/**
	 * Created on the first inflate and cleared on a successful logout; the null check in
	 * `onSuccess` covers a logout before any inflate.
	 */
	private ACache mAcache;
	public static MoreFragment mSettingUserActivity;
	/**
	 * Its checked state mirrors whether a gesture password is stored, as set in `setUserData` on
	 * every resume.
	 */
	@ViewInject(R.id.toggle)
	private ToggleButton mTBLock;
	/**
	 * Visible only while a gesture password exists, so the pattern can be changed only when there
	 * is one.
	 */
	@ViewInject(R.id.llyt_more_activity_change_hand_pwd)
	private LinearLayout mLlytChangeLock;
	/**
	 * Holds the "no update available" dialog; each check replaces it with a new instance.
	 */
	private Dialog mDialog;
	/**
	 * Set to "V" plus the installed version name in `initViews`; it stays empty if the package
	 * lookup fails.
	 */
	private String mVersion = "";
	/**
	 * Holds the logout confirmation dialog so both of its button listeners can dismiss it.
	 */
	private Dialog mDialogBank;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation, field injection and `initViews` run once per fragment instance; later calls
		// return the same view, so listeners are not added twice.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.more_activity, container, false);
			ViewUtils.inject(this, mRootView);
			mAcache = ACache.get(getActivity());
			initViews();
		}
		// A view can have only one parent, so the cached root is detached from its old container
		// before being returned for re-attachment.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
        	parent.removeView(mRootView);
        }
		return mRootView;
	}

	@OnClick(R.id.llyt_more_activity_about)
	public void aboutUs(View v){
		Intent aboutUs = new Intent(getActivity(), WebViewActivity.class);
		// About and help open the same web page with `type=1` and `type=2` respectively, each with
		// its own title.
		aboutUs.putExtra("URL", BaseOperation.URL+"/wap/index.php?ctl=gethelp"+"&type=1");
		aboutUs.putExtra("Title", "关于我们");
		startActivity(aboutUs);
	}
	
	@OnClick(R.id.llyt_more_activity_scan)
	public void scan(View v){
		// Going through `intentActivity` sends a logged-out user to `LoginActivity` instead of the
		// target screen.
		intentActivity(MyCodeActivity.class);
	}
	
	@OnClick(R.id.llyt_more_activity_tui_jian)
	public void tuijian(View v){
		// Unlike the rows that use `intentActivity`, this screen and the message center open
		// without a login check.
		Intent intenttj = new Intent(getActivity(), TuiJianLisActivity.class);
		startActivity(intenttj);
	}
	
	@OnClick(R.id.llyt_more_activity_msg)
	public void msg(View v){
		
		Intent intentMsg = new Intent(getActivity(), MessageCenterListActivity.class);
		startActivity(intentMsg);
	}
	@OnClick(R.id.llyt_more_activity_help)
	public void help(View v){
		Intent help = new Intent(getActivity(), WebViewActivity.class);
		help.putExtra("URL", BaseOperation.URL+"/wap/index.php?ctl=gethelp"+"&type=2");
		help.putExtra("Title", "用户帮助");
		startActivity(help);
	}
	
	
	
	@OnClick(R.id.llyt_more_activity_change_password)
	public void changeLoginPwd(View v){
		intentActivity(ChangeLoginPwdActivity.class);
	}
	@OnClick(R.id.llyt_more_activity_change_password_one)
	public void changePayPwd(View v){
		intentActivity(ChangePayPwdActivity.class);
	}
	@OnClick(R.id.llyt_more_activity_safe_setting)
	public void safeSetting(View v){
		intentActivity(SafeSettingActivity.class);
	}

	@OnClick(R.id.llyt_more_activity_change_hand_pwd)
	public void llytHandPwd(View v){
		// The "change" extra tells the verify activity why it was opened; the toggle uses "close"
		// for the same activity.
		startVerifyLockPattern("change");
	}

	@OnClick(R.id.llyt_help_custom)
	public void coupon(View v){
	}
	
	@OnClick(R.id.llyt_see_activity_loginout)
	public void loginOut(View v){
		showToastOutDialog();
	}
	/**
	 * Acts as a login gate: a null `User.getCurrentUser()` redirects to `LoginActivity`, otherwise
	 * the requested class is started.
	 */
	private void intentActivity(Class<?> myclass){
		Intent intent;
		if (User.getCurrentUser() == null) {
			intent = new Intent(getActivity(), LoginActivity.class);
		}else {
			intent = new Intent(getActivity(), myclass);
		}
		 startActivity(intent);
	}
	
	@OnClick(R.id.llyt_more_activity_updata_verson)
	public void updata(View v){
		// A rapid repeat tap or no network makes the check return silently, with no message to the
		// user.
		if(isFastDoubleClick()||!IsNetWork.isNetworkAvalible(getActivity())){
			return;
		}
		
		// The registered listener gets exactly one outcome: an update, whose result string is
		// parsed into an `AppBean`, or the "no update" dialog.
		PgyUpdateManager.register(getActivity(),
				new UpdateManagerListener() {
					
					@Override
					public void onUpdateAvailable(final String result) {

						// 将新版本信息封装到AppBean中
						final AppBean appBean = getAppBeanFromString(result);
						new AlertDialog.Builder(getActivity())
						.setTitle("更新")
						.setMessage("最新版本" + appBean.getVersionName())
						.setNegativeButton(
								 "确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										startDownloadTask(
												getActivity(),
												appBean.getDownloadURL());
									}
								}).show();

					}
					
					@Override
					public void onNoUpdateAvailable() {
						showToastUpdateDialog();
					}
				});
	}
	
    private void initViews() {
    	// Toggle clicks are handled by this fragment's own `onClick`.
    	mTBLock.setOnClickListener(this);
    	// 获取packagemanager的实例 
        PackageManager packageManager = getActivity().getPackageManager();
        // getPackageName()是当前应用的包名，从包信息中读取版本名
        PackageInfo packInfo;
    	try {
			// Flags of 0 are enough because only `versionName` is read.
			packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
			 String version = packInfo.versionName;
	            // For example, a `versionName` of "2.1" gives "V2.1".
	            mVersion = "V" + version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

    }
    
	@Override
	public void didSucceed(BaseOperation operation) {
		
	}
	
	@Override
	public void onResume() {
		// Refreshed on every resume, so the outcome of the gesture setting or verify screens shows
		// on return.
		setUserData();
		super.onResume();
	}

	private void setUserData() {
		// A stored, non-empty password means the toggle is on and the change row is shown;
		// otherwise both are off or hidden.
		if (!MyApplication.isPasswordEmpty(getActivity())) {
			mTBLock.setChecked(true);
			mLlytChangeLock.setVisibility(View.VISIBLE);
		}else {
			mLlytChangeLock.setVisibility(View.GONE);
			mTBLock.setChecked(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toggle:
			// `isChecked` already holds the state after the click. Turning the toggle on asks for
			// a new pattern ("add"), and turning it off asks to verify the current one ("close").
			// If the user backs out, `setUserData` restores the stored state on resume.
			if (mTBLock.isChecked()) {
				mTBLock.setChecked(true);
				startSetLockPattern("add");
			}else {
				mTBLock.setChecked(false);
				startVerifyLockPattern("close");
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void didFail(BaseOperation operation) {

	}

	private void startSetLockPattern(String type) {
		Intent intent = new Intent(getActivity(), GestureSettingActivity.class);
		intent.putExtra("setType", type);
		startActivity(intent);
	}

	private void startVerifyLockPattern(String type) {
		Intent intent = new Intent(getActivity(), GestureVerifyActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	
	private void showToastUpdateDialog() {
	    // The dialog can be dismissed by touching outside it, by back, or by its button.
	    mDialog = new Dialog(getActivity(),R.style.dialog_toast);
	    mDialog.setContentView(R.layout.updata_dialog);
	    mDialog.setCanceledOnTouchOutside(true);
	    mDialog.setCancelable(true);
	    mDialog.show();
	    Button btnDialog = (Button) mDialog.findViewById(R.id.btn_more_updata_sure);
	    TextView version = (TextView) mDialog.findViewById(R.id.tv_more_updata_verson);
	    // Shows the currently installed version, since no newer one exists.
	    version.setText(mVersion);
	    btnDialog.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	mDialog.dismiss();
            }
        });
	}
	private void showToastOutDialog() {
		// Reuses the name-authentication dialog layout, with its text and confirm label replaced
		// for logout.
		mDialogBank = new Dialog(getActivity(), R.style.dialog_toast);
		mDialogBank.setContentView(R.layout.auth_name_dialog);
		mDialogBank.show();
		TextView text = (TextView) mDialogBank.findViewById(R.id.tv_auth_name_text);
		text.setText("是否确定退出？");
		Button btnDialogCancel = (Button) mDialogBank.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogAuth = (Button) mDialogBank.findViewById(R.id.btn_auth_name_sure);
		btnDialogAuth.setText("确定");
		btnDialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogBank.dismiss();
			}
		});
		btnDialogAuth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation closes before logout starts, so only the progress dialog stays
				// visible.
				mDialogBank.dismiss();
				logout();
			}
		});
	}
	void logout() {
		
		// The progress dialog ignores outside touches and stays until one of the logout callbacks
		// dismisses it.
		final ProgressDialog pd = new ProgressDialog(getActivity());
		String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// Local state is cleared only in `onSuccess`; on error the user stays logged in locally
		// and sees a toast. `onError` switches to the UI thread before touching the dialog and the
		// toast.
		DemoHelper.getInstance().logout(false,new EMCallBack() {

			@Override
			public void onSuccess() {
				// Steps run in order: the stored password is cleared, the current user is logged
				// out, and the cache is emptied before the login screen opens.
				pd.dismiss();
				//清空登录信息
				MyApplication.clearPwd(getActivity());
				//注销当前用户
				User.logoutCurrentUser();
				//清空缓存
				if (mAcache!=null) {
					mAcache.clear();
				}
				// Subscribers receive the `Type.MAIN` value as a String, for example through a
				// String `onEventMainThread` handler.
				EventBus.getDefault().post(Type.MAIN.getValue());

				// 调回登陆页面
			   	Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						Toast.makeText(getActivity(), "退出登录失败",Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
