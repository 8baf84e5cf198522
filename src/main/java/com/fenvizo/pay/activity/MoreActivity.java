/*
 * Settings screen that opens other screens from menu rows, switches a gesture lock on or off,
 * checks for app updates and logs the user out. onCreate fills the injected views and binds the
 * @OnClick handlers through xUtils, then reads the app version for the update dialog. onResume
 * rereads whether a gesture pattern is stored, so the toggle and the change-pattern row follow
 * that stored state rather than the last tap. Gesture changes are passed to the gesture setting
 * and verify screens. Logout goes through DemoHelper and clears local state only in its success
 * callback.
 */
package com.fenvizo.pay.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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

import tools.IsNetWork;

public class MoreActivity extends BaseActivity{
	
	/**
	 * Assigned only in onCreate, so it refers to the most recently created instance of this
	 * screen.
	 */
	public static MoreActivity mSettingUserActivity = null;
	
	private Dialog mDialog;
	
	/**
	 * Holds "V" plus versionName, so "1.2" becomes "V1.2"; it stays empty if the package lookup
	 * fails, and the no-update dialog shows it.
	 */
	private String mVersion = "";
	private Dialog mDialogBank;
	
	/**
	 * Checked when a gesture pattern is stored; setUserData sets it from MyApplication on each
	 * resume.
	 */
	@ViewInject(R.id.toggle)
	private ToggleButton mTBLock;
	
	@ViewInject(R.id.llyt_more_activity_change_hand_pwd)
	private LinearLayout mLlytChangeLock;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		mSettingUserActivity = this;
		// Fills the @ViewInject fields and binds the @OnClick methods; initViews uses mTBLock, so
		// it must run after this call.
		ViewUtils.inject(this);
		initBaseView(); 
		mTvTitle.setText(getString(R.string.more_function));
		initViews();
	}
	
	/**
	 * 关于我们
	 * @param view
	 */
	@OnClick(R.id.llyt_more_activity_about_us)
	public void aboutUs(View view){
		Intent aboutUs=new Intent(MoreActivity.this,WebViewActivity.class);
		// type=1 on the help page URL selects the about page, while help() uses type=2; the page
		// address and the title travel as the "URL" and "Title" extras.
		aboutUs.putExtra("URL", BaseOperation.URL+"/wap/index.php?ctl=gethelp&type=1");
		aboutUs.putExtra("Title", "关于我们");
		startActivity(aboutUs);
	}
	/**
	 * 扫一扫
	 * @param view
	 */
	@OnClick(R.id.llyt_more_activity_s)
	public void scan(View view){
		intentActivity(MyCodeActivity.class);
	}
	
	/**
	 * 推荐有奖
	 * @param view
	 */
	@OnClick(R.id.llyt_more_activity_tuijian)
	public void tuijian(View view){
		Intent intenttj=new Intent(MoreActivity.this,TuiJianLisActivity.class);
		startActivity(intenttj);
	}
	
	/**
	 * 消息中心
	 * @param view
	 */
	@OnClick(R.id.llyt_more_activity_message_center)
	public void msg(View view){
		Intent intentMsg=new Intent(MoreActivity.this,MessageCenterListActivity.class);
		startActivity(intentMsg);
	}

	/**
	 * 帮助中心
	 * @param view
	 */
	@OnClick(R.id.llyt_more_activity_help)
	public void help(View view){
		Intent help=new Intent(MoreActivity.this,WebViewActivity.class);
		help.putExtra("URL", BaseOperation.URL+"/wap/index.php?ctl=gethelp&type=2");
		help.putExtra("Title", "用户帮助");
		startActivity(help);
	}
	
	/**
	 * 修改登陆密码
	 * @param view
	 */
	@OnClick(R.id.llyt_more_activity_change_login_pwd)
	public void changeLoginPwd(View view){
		intentActivity(ChangeLoginPwdActivity.class);
	}
	
	/**
	 * 修改支付密码
	 * @param view
	 */
	@OnClick(R.id.llyt_more_activity_change_pay_pwd)
	public void changePayPwd(View view){
		intentActivity(ChangePayPwdActivity.class);
	}
	
	
	
	/**
	 * 安全登陆
	 * @param view
	 */
	@OnClick(R.id.llyt_more_activity_safe_setting)
	public void safeSetting(View view){
		intentActivity(SafeSettingActivity.class);
	}
	
	
	/**
	 * 手势密码
	 * @param view
	 */
	@OnClick(R.id.llyt_more_activity_change_hand_pwd)
	public void llytHandPwd(View view){
		// Changing the pattern first goes through the verify screen with type "change"; the row is
		// visible only while a pattern is stored.
		startVerifyLockPattern("change");
	}
	
	
	/**
	 * 我的优惠劵
	 * @param view
	 */
	@OnClick(R.id.llyt_more_activity_coupon)
	public void coupon(View view){
		
	}
	
	
	
	/**
	 * 退出
	 * @param view
	 */
	@OnClick(R.id.llyt_more_activity_login_out)
	public void loginOut(View view){
		showToastOutDialog();
	}
	
	/**
	 * Opens LoginActivity instead of the target when there is no current user. Scan, both password
	 * changes and safe setting use this check, while about, help, referral and message center open
	 * directly.
	 */
	private void intentActivity(Class<?> myclass){
		Intent intent;
		if (User.getCurrentUser() == null) {
			intent = new Intent(MoreActivity.this,LoginActivity.class);
		}else {
			intent = new Intent(MoreActivity.this,myclass);
		}
		startActivity(intent);
	}
	
	
	/**
	 * 检查更新
	 * @param view
	 */
	@OnClick(R.id.llyt_more_activity_updata)
	public void updata(View view){
		// Fast repeated taps are ignored, so one tap registers one update listener; with no
		// network nothing happens and the user sees no message.
		if (isFastDoubleClick()) {
			return;
		}else if(IsNetWork.isNetworkAvalible(MoreActivity.this)){
			PgyUpdateManager.register(MoreActivity.this, new UpdateManagerListener() {
				
				@Override
				public void onUpdateAvailable(final String result) {
					 // The result string from the update check is parsed into an AppBean, which
					 // supplies the version name shown and the download URL.
					 final AppBean appBean = getAppBeanFromString(result);
			            new AlertDialog.Builder(MoreActivity.this)
			                    .setTitle("更新")
			                    .setMessage("最新版本"+appBean.getVersionName())
			                    .setNegativeButton(
			                            "确定",
			                            new DialogInterface.OnClickListener() {
			                                @Override
			                                public void onClick(DialogInterface dialog,
			                                        int which) {
			                                    startDownloadTask(
			                                            MoreActivity.this,
			                                            appBean.getDownloadURL());
			                                }
			                            }).show();
				}
				
				@Override
				public void onNoUpdateAvailable() {
					// When no update is available, a dialog shows the installed version from
					// mVersion.
					showToastUpdateDialog();
				}
			});
		}
	}
	
	/**
	 * initViews
	 */
	private void initViews() {
		mTBLock.setOnClickListener(this);
		PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
		try {
			// Flags 0 is enough because only versionName is read; if the lookup throws
			// NameNotFoundException, mVersion stays empty.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			String version = packInfo.versionName;
	        mVersion = "V"+version;
		} catch (PackageManager.NameNotFoundException e) {
			
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onResume() {	
		// Runs on each return to this screen, so a pattern added or removed in the gesture screens
		// shows up here.
		setUserData();
		super.onResume();
	}
	
	private void setUserData(){
		// A non-empty stored pattern turns the toggle on and shows the change-pattern row; an
		// empty one hides the row and turns the toggle off.
		if(!MyApplication.isPasswordEmpty(this)){
			mTBLock.setChecked(true);
			mLlytChangeLock.setVisibility(View.VISIBLE);
		}else{
			mLlytChangeLock.setVisibility(View.GONE);
			mTBLock.setChecked(false);
		}
	}
	
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.toggle:
			// The click has already flipped the toggle when this runs. Checked means the user is
			// turning the lock on, so the setting screen opens with "add"; unchecked opens the
			// verify screen with "close". If the user backs out, onResume resets the toggle from
			// the stored pattern.
			if (mTBLock.isChecked()) {
							// 添加手势密码
				mTBLock.setChecked(true);
				startSetLockPattern("add");
			} else {
				mTBLock.setChecked(false);
				startVerifyLockPattern("close");
			}
			break;
		default:
			break;
		}

	}
	

	@Override
	public void didSucceed(BaseOperation operation) {
		
	}
	
	/**
	 * start LockPatternActiviy
	 * 
	 * @param type
	 */
	private void startSetLockPattern(String type) {
		Intent intent = new Intent(MoreActivity.this,
				GestureSettingActivity.class);
		
		// The setting screen gets its mode under the key "setType", while the verify screen below
		// gets it under "type".
		intent.putExtra("setType", type);
		startActivity(intent);
	}
	
	/**
	 * start VerifyActiviy
	 * 
	 * @param type
	 */
	private void startVerifyLockPattern(String type) {
		Intent intent = new Intent(MoreActivity.this,
				GestureVerifyActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	
	
    
	
	/**
	 * 检查更新
	 */
	private void showToastUpdateDialog() {
		// Each call builds a new Dialog and replaces mDialog, so the dismiss button closes the
		// dialog from the latest call.
		mDialog = new Dialog(this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.updata_dialog);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		mDialog.show();

		Button btnDialog = (Button) mDialog.findViewById(R.id.btn_more_updata_sure);
		TextView version = (TextView) mDialog.findViewById(R.id.tv_more_updata_verson);
		version.setText(mVersion);
		btnDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
	}
	
	/**
	 * 退出登录提示
	 */
	private void showToastOutDialog() {
		mDialogBank = new Dialog(this, R.style.dialog_toast);
		mDialogBank.setContentView(R.layout.auth_name_dialog);
		mDialogBank.show();
		// Reuses the auth_name_dialog layout and replaces its text and confirm label to make it a
		// logout confirmation.
		TextView text = (TextView) mDialogBank.findViewById(R.id.tv_auth_name_text);
		text.setText("是否确定退出？");
		
		Button btnDialogCancel = (Button) mDialogBank.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogAuth = (Button) mDialogBank.findViewById(R.id.btn_auth_name_sure);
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

				// The confirm dialog closes before logout starts, so only the progress dialog
				// stays on screen.
				mDialogBank.dismiss();
				logout();
			}
		});
	}
	
	void logout() {
        // The progress dialog cannot be closed by touching outside it, so it stays up until one of
        // the callbacks dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        String st = getResources().getString(R.string.Are_logged_out);
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        DemoHelper.getInstance().logout(false,new EMCallBack() {

            @Override
            public void onSuccess() {
                pd.dismiss();
                // After the logout succeeds, the stored gesture pattern and the current user are
                // cleared. Type.MAIN's value is posted on EventBus, login opens, and finish
                // removes this screen from the back stack.
                MyApplication.clearPwd(MoreActivity.this);
                User.logoutCurrentUser();
                EventBus.getDefault().post(Type.MAIN.getValue());
                startActivity(new Intent(MoreActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // On failure only the progress dialog and a toast are shown, on the UI thread; the
                // stored pattern and the current user stay as they were.
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(MoreActivity.this, "退出登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
	
}
