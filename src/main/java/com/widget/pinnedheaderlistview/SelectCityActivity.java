/*
 * Lets the user pick a city. onCreate posts a get_area request for all cities straight through
 * xUtils HttpUtils rather than a BaseOperation, and on success shows the city names in a list.
 * Tapping a city stores its id and name on the current user, posts SHOPLIST on EventBus and closes
 * the screen. Network errors and empty or unparsable replies each show a toast; no progress dialog
 * is used.
 */
package com.widget.pinnedheaderlistview;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.ftkjd.fcshop.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import common.Utils.JsonUtil;
import common.Utils.MyConstans;

import de.greenrobot.event.EventBus;

import java.util.List;

import model.CityInfo;
import model.CityInfoResult;
import model.User;

/**
 * 选择城市：选中的城市记在当前用户上，商家列表随之刷新
 */
public class SelectCityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);
		initBaseView();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("pid", "1");
		requestParams.addBodyParameter("act", "get_area");
		requestParams.addBodyParameter("type", "allcity");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, BaseOperation.ROOT_URL, requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(SelectCityActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				CityInfoResult cityInfoResult = JsonUtil.getObjectFromString(responseInfo.result, CityInfoResult.class);
				// An empty city list is treated like a parse failure, because listNotNull also
				// requires at least one element.
				if (MyConstans.objectNotNull(cityInfoResult) && MyConstans.listNotNull(cityInfoResult.getInfo())) {
					showCities(cityInfoResult.getInfo());
				} else {
					Toast.makeText(SelectCityActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showCities(final List<CityInfo> cities) {
		// names[i] matches cities.get(i), so a tapped position indexes both in the same way.
		String[] names = new String[cities.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cities.get(i).getName();
		}
		ListView listView = (ListView) findViewById(R.id.lv_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Requires a logged-in user: getCurrentUser() is null before login and after
				// logoutCurrentUser.
				User.getCurrentUser().setCityId(cities.get(position).getId());
				User.getCurrentUser().setCityName(cities.get(position).getName());
				// Posted after the user is updated, so subscribers already see the new city when
				// they handle the event.
				EventBus.getDefault().post(Type.SHOPLIST.getValue());
				finish();
			}
		});
	}
}
