/*
 * Drives the shop list on MainActivity against the harness's test server. Each test signs in
 * through openFirstPage, changes one input (a pull, search text, category, city, location fix or
 * slide tap) and waits until shops() matches the names the server should return. sent() counts the
 * get_merchant_list requests the server recorded, and waitForShops only passes once that count has
 * grown. That way a list that already looks right does not end the wait early. Request lists are
 * indexed in send order, so get(1) is the first request after the first page.
 */
package com.fenvizo.pay;

import static com.fenvizo.pay.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fenvizo.pay.activity.MainActivity;
import com.fenvizo.pay.activity.ShopDetailActivity;
import com.fenvizo.pay.activity.WebViewActivity;
import com.fenvizo.pay.operation.BaseOperation;
import com.ftkjd.fcshop.R;
import com.widget.pinnedheaderlistview.SelectCityActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.Shop;
import model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tools.ACache;
import tools.SlideShowView;

@RunWith(RobolectricTestRunner.class)
public class ShopListTest extends Harness {
	/**
	 * Both fields are set by openFirstPage and replaced when a test rebuilds the activity; shops()
	 * reads whichever list is current.
	 */
	private MainActivity mMain;
	private ListView mList;

	/** signs in, opens the main screen and waits for the first page */
	private void openFirstPage() throws Exception {
		mMain = Harness.main();
		mList = (ListView) mMain.findViewById(R.id.lv_shop_comment_list);
		// The server's first page holds two shops, so a size of 2 marks it as loaded.
		Harness.waitFor(() -> shops().size() == 2);
	}

	/**
	 * Reads merchant names from the adapter wrapped inside HeaderViewListAdapter, so header and
	 * footer rows are left out; before an adapter is set it returns an empty list, and a wait on
	 * it just keeps polling.
	 */
	private List<String> shops() {
		List<String> names = new ArrayList<String>();
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) mList.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getWrappedAdapter().getCount(); i++) {
			names.add(((Shop) adapter.getWrappedAdapter().getItem(i)).getMerchant_name());
		}
		return names;
	}

	private int sent(String act) {
		return mServer.requests(act).size();
	}

	/** waits for the next shop list answer after this many were asked for */
	private void waitForShops(int before, String... names) throws Exception {
		// The count check keeps the wait from passing on the old list, for example when a reload
		// returns the same names that were already shown.
		Harness.waitFor(() -> sent("get_merchant_list") > before && shops().equals(Arrays.asList(names)));
	}

	@Test
	public void firstPageFillsListAndSlideshowThenCacheShowsOnNextStart() throws Exception {
		openFirstPage();
		assertEquals(Arrays.asList("老北京面馆", "鲜果超市"), shops());
		SlideShowView slides = (SlideShowView) mMain.findViewById(R.id.show_view_main_pic);
		assertEquals(View.VISIBLE, slides.getVisibility());
		assertEquals(View.GONE, mMain.findViewById(R.id.tv_pic_toast).getVisibility());
		assertEquals(3, slides.getChildCount());

		// With the server stopped, the rebuilt activity can only fill its list and slideshow from
		// what the first load cached.
		mServer.stop();
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		mList = (ListView) mMain.findViewById(R.id.lv_shop_comment_list);
		assertEquals(Arrays.asList("老北京面馆", "鲜果超市"), shops());
		assertEquals(View.VISIBLE, mMain.findViewById(R.id.show_view_main_pic).getVisibility());
	}

	@Test
	public void loadMoreAppendsPagesUntilTheLastAndAsksAgainForAFailedPage() throws Exception {
		openFirstPage();
		String root = BaseOperation.ROOT_URL;
		// The failed page request still reaches the server and is recorded, so requests stand at
		// first page 0, failed page 1, and the retry becomes index 2.
		BaseOperation.ROOT_URL = mServer.url() + "/none?";
		Harness.pull(mList, -300);
		Harness.waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		BaseOperation.ROOT_URL = root;
		Harness.pull(mList, -300);
		waitForShops(2, "老北京面馆", "鲜果超市", "川味面馆", "西湖茶楼");
		// The retry asks again for p=2, the page that failed, instead of moving on to page 3.
		assertEquals("2", mServer.requests("get_merchant_list").get(2).get("p"));
		Harness.pull(mList, -300);
		waitForShops(3, "老北京面馆", "鲜果超市", "川味面馆", "西湖茶楼", "便民超市");
		assertEquals("3", mServer.requests("get_merchant_list").get(3).get("p"));
		Harness.pull(mList, -300);
		Harness.settle();
		// Four requests: first page, the failed one, page 2 and page 3. The fifth pull after page
		// 3 sends nothing, so paging stops at the last page.
		assertEquals(4, sent("get_merchant_list"));
	}

	@Test
	public void searchReloadsWithMatchesAndEmptyKeywordOnlyWarns() throws Exception {
		openFirstPage();
		EditText search = (EditText) mMain.findViewById(R.id.et_search_goods);
		search.setText("超市");
		mMain.findViewById(R.id.iv_search_goods).performClick();
		// before is 1 because the first page was request 0 and the search is request 1.
		waitForShops(1, "鲜果超市", "便民超市");
		assertEquals("超市", mServer.requests("get_merchant_list").get(1).get("keyword"));

		// An empty keyword must only show a toast. The count of 2 after settle() shows no request
		// was sent.
		search.setText("");
		mMain.findViewById(R.id.iv_search_goods).performClick();
		assertEquals("\u8bf7\u8f93\u5165\u5173\u952e\u5b57", ShadowToast.getTextOfLatestToast());
		Harness.settle();
		assertEquals(2, sent("get_merchant_list"));
	}

	@Test
	public void categoryDialogReloadsWithChoiceAndIsCachedUntilExpiry() throws Exception {
		openFirstPage();
		mMain.findViewById(R.id.llyt_sort_type).performClick();
		// Clicking first shows a loading dialog. The wait ends once the latest dialog is the
		// category list that replaces it.
		Harness.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("茶饮", dialog.getListView().getAdapter().getItem(2));
		shadowOf(dialog).clickOnItem(2);
		waitForShops(1, "西湖茶楼");
		// The row at position 2 is sent as cate_id "3", so sending the row position itself would
		// fail this check.
		assertEquals("3", mServer.requests("get_merchant_list").get(1).get("cate_id"));
		assertEquals("茶饮", text(mMain.getWindow().getDecorView(), R.id.tv_sort_type));

		mMain.findViewById(R.id.llyt_sort_type).performClick();
		// A new dialog opens with the category count still at 1, so the list now comes from the
		// "ShopType" cache entry.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
		assertEquals(1, sent("get_merchant_category"));
		// Rewrites that entry with a save time of 1 second. The 1.1-second sleep lets it expire,
		// so the next click must fetch again and the count reaches 2.
		ACache.get(mMain).put("ShopType", (Serializable) ACache.get(mMain).getAsObject("ShopType"), 1);
		Thread.sleep(1100);
		mMain.findViewById(R.id.llyt_sort_type).performClick();
		Harness.waitFor(() -> sent("get_merchant_category") == 2);
	}

	@Test
	public void resetClearsFiltersRelocatesAndReloads() throws Exception {
		openFirstPage();
		((EditText) mMain.findViewById(R.id.et_search_goods)).setText("超市");
		mMain.findViewById(R.id.iv_search_goods).performClick();
		waitForShops(1, "鲜果超市", "便民超市");
		// The fix is set after the search, so only the reset below can bring "北京市" into the city
		// label.
		locate(116.40, 39.90, "北京市");
		mMain.findViewById(R.id.llyt_sort_order).performClick();
		waitForShops(2, "老北京面馆", "鲜果超市");
		// The reset request sends keyword as an empty string rather than dropping it.
		assertEquals("", mServer.requests("get_merchant_list").get(2).get("keyword"));
		assertEquals("", text(mMain.getWindow().getDecorView(), R.id.et_search_goods));
		assertEquals("\u5206\u7c7b", text(mMain.getWindow().getDecorView(), R.id.tv_sort_type));
		Harness.waitFor(() -> "北京市".equals(text(mMain.getWindow().getDecorView(), R.id.tv_shop_list_city_name)));
	}

	@Test
	public void cityPickerSetsUserCityAndReloadsForIt() throws Exception {
		openFirstPage();
		Intent pick = Harness.tap(mMain, mMain.findViewById(R.id.tv_shop_list_city_name));
		assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
		SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.lv_list);
		// The server returns three cities. Row 1 is the one whose id is 510100.
		Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		shadowOf(list).performItemClick(1);
		// The city id is stored on the current user before the picker finishes, which is what the
		// reload at index 1 then sends as city_id.
		assertEquals("510100", User.getCurrentUser().getCityId());
		assertTrue(cities.isFinishing());
		waitForShops(1, "川味面馆");
		assertEquals("510100", mServer.requests("get_merchant_list").get(1).get("city_id"));
		assertEquals("成都", text(mMain.getWindow().getDecorView(), R.id.tv_shop_list_city_name));
	}

	/** the device's last known location, with its city */
	private static void locate(double lon, double lat, String city) {
		Application app = RuntimeEnvironment.getApplication();
		// Without this permission the last-known lookup can throw SecurityException, which
		// LocationClient catches and then reports no fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lon);
		location.setLatitude(lat);
		// LocationClient keeps the newest fix across providers, so the current time makes this one
		// win.
		location.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		// LocationClient takes the city from this "city" extra of the fix.
		extras.putString("city", city);
		location.setExtras(extras);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	@Test
	public void locationFixIsSentShownCachedAndPassedToShopDetail() throws Exception {
		// The fix is set before the screen opens, so the first start already has a location.
		locate(116.40, 39.90, "北京市");
		openFirstPage();
		Harness.waitFor(() -> "北京市".equals(text(mMain.getWindow().getDecorView(), R.id.tv_shop_list_city_name)));
		User cached = (User) ACache.get(mMain).getAsObject("Address");
		// The double 116.40 comes back as the string "116.4".
		assertEquals("116.4", cached.getLon());
		assertEquals("北京市", cached.getCurrentCity());
		Harness.pull(mList, 300);
		Harness.waitFor(() -> sent("get_merchant_list") == 2);
		// Request 1 is the pull-down refresh. It carries the latitude 39.90, sent as "39.9".
		assertEquals("39.9", mServer.requests("get_merchant_list").get(1).get("lat"));
		Harness.waitFor(() -> "1.9km".equals(((Shop) mList.getItemAtPosition(2)).getDistance()));

		// ListView positions include header rows. Position 2 is the first shop here, while 1 and
		// the last position are headers or the footer.
		mList.performItemClick(null, 2, 0);
		Intent detail = shadowOf(mMain).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("11", detail.getStringExtra("shopId"));
		// LonLat is built as "lon,lat" from the same fix.
		assertEquals("116.4,39.9", detail.getStringExtra("LonLat"));
		mList.performItemClick(null, 1, 0);
		mList.performItemClick(null, mList.getCount() - 1, 0);
		// Neither the click on position 1 nor the click on the last row started an activity.
		assertNull(shadowOf(mMain).getNextStartedActivity());
	}

	@Test
	public void slideWithLinkOpensWebPageAndSlideWithoutDoesNothing() throws Exception {
		openFirstPage();
		SlideShowView slides = (SlideShowView) mMain.findViewById(R.id.show_view_main_pic);
		// The first slide has a link, so a tap opens WebViewActivity with that slide's URL and
		// title.
		Intent page = Harness.tap(mMain, slides);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(mServer.url() + "/wap/news.html", page.getStringExtra("URL"));
		assertEquals("新店开业", page.getStringExtra("Title"));
		// Idling the main looper for 3 seconds lets the slideshow advance to item 1. That slide
		// has no link, so a tap on it starts nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, slides.getCurrentItem());
		assertNull(Harness.tap(mMain, slides));
	}

	@Test
	public void orderTabShowsHeaderAndTenPlaceholderRows() throws Exception {
		openFirstPage();
		mMain.findViewById(R.id.btn_main_order).performClick();
		// Waits until the order tab's header row is in the view tree before reading the list.
		Harness.waitFor(() -> mMain.findViewById(R.id.tv_order_head_spend_times) != null);
		ListView orders = (ListView) mMain.findViewById(R.id.lv_comment_list);
		// The wrapped adapter must hold exactly ten rows, with the header views left out.
		assertEquals(10, ((HeaderViewListAdapter) orders.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("消费次数", text(mMain.getWindow().getDecorView(), R.id.tv_order_head_spend_times));
	}

	@Test
	public void closedMainScreensTabsNoLongerHearEvents() throws Exception {
		// Builds the activity through a controller so the test can destroy it itself.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Harness.signIn("alice", "123456")).setup();
		main.get().findViewById(R.id.btn_main_order).performClick();
		// Idling commits the fragment change, so both tabs exist before the list of fragments is
		// taken.
		shadowOf(Looper.getMainLooper()).idle();
		List<Fragment> tabs = main.get().getFragmentManager().getFragments();
		assertEquals(2, tabs.size());
		// Destroying the activity must unregister both tab fragments from the default EventBus.
		main.destroy();
		for (Fragment tab : tabs) {
			assertFalse(EventBus.getDefault().isRegistered(tab));
		}
	}
}
