/*
 * Runs one form POST or query-string GET against the pay API and hands the parsed reply to a
 * subclass or to the calling activity or fragment. Each start method stores its caller and checks
 * connectivity. It then calls initParams so the subclass can fill mPostParams, mSubUrl or
 * mGetParamsMap before the URL is built. The response bytes are decoded as UTF-8 and passed to
 * executeSucceed, which calls didSucceed only when the reply's status field is "1"; otherwise the
 * server message or a bare failure goes to the caller. mCode and mMsg keep the latest status and
 * message for callers to read.
 */
package com.fenvizo.pay.operation;

import android.widget.Toast;

import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.app.MyApplication;
import com.fenvizo.pay.enums.Code;
import com.fenvizo.pay.enums.Result;
import com.fenvizo.pay.fragment.BaseFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.IsNetWork;
import tools.JsonUtils;

public abstract class BaseOperation {

	/**
	 * 请求地址
	 */
    public static String URL = "https://www.pay.example";
    
    /**
     * Built once when the class loads, so assigning a new URL later changes neither this nor
     * ROOT_URL; callers append an order number after ordersn=.
     */
    public static String JDPAYURL = URL+"/upacp/ftgj/api/FrontConsume.php?ordersn=";
	/**
	 * Prefix for every request; it ends with '?', so mSubUrl and any GET parameters are appended
	 * directly as the query string.
	 */
	public static String ROOT_URL = URL+"/mapi/index.php?";
	
	/**
	 * 请求状态
	 */
	public int mCode;
	
	/**
	 * Passed to AsyncHttpClient.setTimeout, which takes milliseconds, so eight seconds.
	 */
	private int TIMEOUT = 8000;
	
	/**
	 * BaseActivity Or BaseFragment
	 */
	protected BaseActivity mActivity=null;
	/**
	 * Every dispatch checks mActivity first and falls back to mFragment, so the activity wins
	 * whenever one has been set on this instance.
	 */
	protected BaseFragment mFragment=null;
	
	/**
	 * 提交的参数
	 */
	protected RequestParams mPostParams = null;
	/**
	 * Set by initParams and appended to ROOT_URL for both POST and GET.
	 */
	protected String mSubUrl="";
	/**
	 * Query parameters for GET requests, filled by initParams; a null or empty map adds nothing to
	 * the URL.
	 */
	protected HashMap<String, String> mGetParamsMap=null;
	
	/**
	 * Overwritten by executeSucceed with the reply's info field whenever the status is not "1".
	 */
	public String mMsg="";
	
	/**
	 * Called on every start, after the network check passes and before the URL is built; it must
	 * set the fields that the chosen request method reads.
	 */
	protected abstract void initParams();
	/**
	 * Receives the whole parsed reply only when its status is "1"; the subclass must notify the
	 * caller itself.
	 */
	protected abstract void didSucceed(JSONObject object);
	
	
	
	
	
	/**
	 * POSTs mPostParams to ROOT_URL + mSubUrl for an activity; with a null activity the network
	 * check is skipped and later callbacks fall back to mFragment.
	 */
	public void startPostRequest(BaseActivity activity){
		mActivity=activity;
		if(mActivity!=null&&!IsNetWork.isNetworkAvalible(mActivity)){
			Toast.makeText(activity, "网络不畅，请稍后再次尝试", Toast.LENGTH_SHORT).show();
			mActivity.didFail(this);
			return;
		}
		
		// Parameters are built only after the connectivity check, so an offline attempt never
		// calls into the subclass.
		initParams();
		String url = ROOT_URL + mSubUrl;
		AsyncHttpClient client = new AsyncHttpClient();
		// Each request uses a fresh client that sends the app version code in an mversion header.
		client.addHeader("mversion", String.valueOf(MyApplication.getVersionCode()));
		
		client.setTimeout(TIMEOUT);
		try{
			client.post(url, mPostParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String result="";
					try {
						result = new String(responseBody,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						// If decoding fails, result stays empty and is still passed on to
						// executeSucceed.
						e.printStackTrace();
					}
					executeSucceed(result);		
				}		
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Non-2xx statuses and network errors arrive here; the response body is
					// dropped and null is passed on.
					didFail(error, null);
				}
			});
		}catch(Exception e){
			// Exceptions thrown while starting the request are reported with an empty body instead
			// of null.
			didFail(e, "");
		}
		
	}
	
	
	/**
	 * GET variant: the query string comes from mGetParamsMap through makeGetRequestUrl, and unlike
	 * the POST variant the call is not wrapped in a try block.
	 */
	public void startGetRequest(final BaseActivity activity){
		mActivity=activity;
		if(mActivity!=null&&!IsNetWork.isNetworkAvalible(mActivity)){
			Toast.makeText(activity, "网络不畅，请稍后再次尝试", Toast.LENGTH_SHORT).show();
			mActivity.didFail(this);
			return;
		}
		
		initParams();
		String url = makeGetRequestUrl();
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("mversion", String.valueOf(MyApplication.getVersionCode()));
		client.setTimeout(TIMEOUT);
		client.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result="";
				try {
					result = new String(responseBody,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				executeSucceed(result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				didFail(error, null);
			}
		});
		
	}
	
	
	
	
	
	
	
	/**
	 * Fragment variant: connectivity is checked against the application context, and an offline
	 * failure is reported to the fragment.
	 */
	public void startPostRequest(BaseFragment baseFragment){
		mFragment=baseFragment;
		if(mFragment!=null&&!IsNetWork.isNetworkAvalible(MyApplication.getInstance())){
			Toast.makeText(MyApplication.getInstance(), "网络不畅，请稍后再次尝试", Toast.LENGTH_SHORT).show();
			mFragment.didFail(this);
			return;
		}
		
		initParams();
		String url = ROOT_URL + mSubUrl;
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("mversion", String.valueOf(MyApplication.getVersionCode()));
		client.setTimeout(TIMEOUT);
		try{
			client.post(url, mPostParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String result="";
					try {
						result = new String(responseBody,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					executeSucceed(result);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					didFail(error, null);
				}
			});
		}catch(Exception e){
			didFail(e, "");
		}
		
	}
	
	
	/**
	 * Same flow as the activity GET, with the fragment as the caller.
	 */
	public void startGetRequest(BaseFragment baseFragment){
		mFragment=baseFragment;
		if(mFragment!=null&&!IsNetWork.isNetworkAvalible(MyApplication.getInstance())){
			Toast.makeText(MyApplication.getInstance(), "网络不畅，请稍后再次尝试", Toast.LENGTH_SHORT).show();
			mFragment.didFail(this);
			return;
		}
		
		initParams();
		String url = makeGetRequestUrl();
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("mversion", String.valueOf(MyApplication.getVersionCode()));
		client.setTimeout(TIMEOUT);
		client.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result="";
				try {
					result = new String(responseBody,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				executeSucceed(result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				didFail(error, null);
			}
		});
		
	}
	
	
	
	/**
	 * 检测是否成功获取数据
	 * @param result
	 */
	protected JSONObject getResult(String result){
		// Returns the parsed reply only when head.code equals Code.Success; on another code, mCode
		// and mMsg are still updated. A missing head, code or msg, or malformed JSON, yields null.
		JSONObject jsonResult=null;
		try{
			jsonResult=new JSONObject(result);
			JSONObject jsonHead=jsonResult.getJSONObject("head");
			mCode=jsonHead.getInt("code");
			mMsg=jsonHead.getString("msg");
			if(Code.Success.getValue()!=mCode){
				jsonResult=null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsonResult=null;
		}
		
		return jsonResult;
	}
	
	/**
	 * Returns result.body, or null when it is absent; the exception is ignored silently, whereas
	 * getRows prints it.
	 */
	protected JSONObject getBody(JSONObject result){
		JSONObject jsonBody=null;
		try {
			jsonBody=result.getJSONObject("body");
		} catch (JSONException e) {
			
		}
		return jsonBody;
	}
	
	/**
	 * Reads the list array and returns null, printing the stack trace, when the key is missing or
	 * not an array.
	 */
	protected JSONArray getRows(JSONObject result){
		JSONArray jsonRows=null;
		try {
			jsonRows=result.getJSONArray("list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRows;
	}
	
	/**
	 * Joins each entry as key=value& and appends the joined string to ROOT_URL + mSubUrl with no
	 * separator added. Keys and values are used as given, in HashMap order, which is not fixed.
	 * Example: {p=2, n=10} gives "p=2&n=10&", trimmed to "p=2&n=10" (or the two pairs swapped).
	 */
	private String makeGetRequestUrl(){
		String url = ROOT_URL + mSubUrl;
		try{
			String joinStr="";
			if(mGetParamsMap!=null&&mGetParamsMap.size()>0){
				Iterator<Map.Entry<String, String>> iter = mGetParamsMap.entrySet().iterator();
				while(iter.hasNext()){
					Map.Entry<String,String> entry = iter.next();
					String key = entry.getKey();
					String val = entry.getValue();
					joinStr+=key+"="+val+"&";
				}
				// The size check above ensures joinStr is non-empty here, so the trim never calls
				// substring with -1.
				joinStr=joinStr.substring(0, joinStr.length()-1);
			}
			url+=joinStr;
		}catch(Exception e){
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Routes transport errors to the activity when one is set, otherwise to the fragment.
	 */
	protected void didFail(Throwable error,String responseBody){
		if(mActivity!=null){
			mActivity.didFail(error, responseBody);
		}else{
			mFragment.didFail(error, responseBody);
		}
	}
	
	/**
	 * Dispatches a decoded reply. Text that cannot be parsed gives a bare didFail, and a status
	 * equal to the string "1" goes to didSucceed. Anything else reports the info message when it
	 * is non-empty, or a bare failure otherwise.
	 */
	private void executeSucceed(String result){
		JSONObject object=JsonUtils.jsonObject(result);
		if(object==null){
			if(mActivity!=null){
				mActivity.didFail();
			}else{
				mFragment.didFail();
			}
		}else{
			String status=JsonUtils.stringObject(object, Result.RESPONCODE.getValue());
            // Status is compared as a string, so null or any value other than "1" counts as
            // failure.
            if(status!=null&&status.equals("1")){
            	didSucceed(object);
            }else{
            	mMsg=JsonUtils.stringObject(object, Result.INFO.getValue());
            	if(mActivity!=null){
            		if(mMsg!=null&&!mMsg.equals("")){
            			mActivity.didFail(mMsg);
            		}else{
            			mActivity.didFail();
            		}
            	}else{
            		if(mMsg!=null&&!mMsg.equals("")){
            			mFragment.didFail(mMsg);
            		}else{
            			mFragment.didFail();
            		}
            	}
            }
		}
	}


}
