/*
 * Feeds model lists parsed from inline JSON straight into adapters and checks the rows that
 * getView builds, with no screen or server involved. The tests cover withdrawal status and reply
 * texts, account rows of type 1, and how three bank choice adapters mark the selected position by
 * text, background colour and icon.
 */
package com.fenvizo.pay;

import static com.fenvizo.pay.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvizo.pay.adapter.AccountAdapter;
import com.fenvizo.pay.adapter.ChooseBankAddressListAdapter;
import com.fenvizo.pay.adapter.ChooseBankListAdapter;
import com.fenvizo.pay.adapter.ChooseBnakNameAdapter;
import com.fenvizo.pay.adapter.TiXianListAdapter;
import com.ftkjd.fcshop.R;

import java.util.ArrayList;
import java.util.Arrays;

import model.Bank;
import model.Money;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tools.JsonUtils;

/**
 * The public adapters that no screen uses yet.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	/**
	 * The Robolectric application serves as the context for inflating rows and resolving colours.
	 */
	private Context mContext = RuntimeEnvironment.getApplication();

	/**
	 * org.json accepts the test's single quotes and unquoted keys, and getList re-serialises the
	 * array in standard form before Gson reads it.
	 */
	private static <T> ArrayList<T> list(String json, Class<T> cls) throws Exception {
		return JsonUtils.getList(new JSONArray(json), cls);
	}

	/**
	 * A null convert view and parent make each call inflate a fresh row, so every assertion reads
	 * a row of its own.
	 */
	private static View row(BaseAdapter adapter, int i) {
		return adapter.getView(i, null, null);
	}

	@Test
	public void withdrawalRowsShowStatusAndReplyOnlyWhenGiven() throws Exception {
		// The three items use is_pay 0, 1 and 2, one per status text. Only item 1 has a non-empty
		// reply; item 0's empty reply and item 2's missing one must both hide the reply view.
		TiXianListAdapter adapter = new TiXianListAdapter(list("[{nickname:'张三',is_pay:'0',reply:'',create_time:'2023-11-20'},"
				+ "{nickname:'李四',is_pay:'1',reply:'已打款'},{nickname:'王五',is_pay:'2'}]", Money.class), mContext);
		assertEquals("提现状态:审核中", text(row(adapter, 0), R.id.tv_recharge_item_stutas));
		assertEquals("张三", text(row(adapter, 0), R.id.tv_recharge_item_content));
		assertEquals("2023-11-20", text(row(adapter, 0), R.id.tv_recharge_item_time));
		assertEquals(View.GONE, row(adapter, 0).findViewById(R.id.tv_recharge_item_mark).getVisibility());
		assertEquals("提现状态:成功", text(row(adapter, 1), R.id.tv_recharge_item_stutas));
		assertEquals("平台回复:已打款", text(row(adapter, 1), R.id.tv_recharge_item_mark));
		assertEquals(View.VISIBLE, row(adapter, 1).findViewById(R.id.tv_recharge_item_mark).getVisibility());
		assertEquals("提现状态:未通过", text(row(adapter, 2), R.id.tv_recharge_item_stutas));
		assertEquals(View.GONE, row(adapter, 2).findViewById(R.id.tv_recharge_item_mark).getVisibility());
	}

	@Test
	public void accountRowsOfTypeOneShowMemoAndCloudMoney() throws Exception {
		// With type 1, the row is expected to show memo and cloud_money rather than deal_name and
		// money.
		AccountAdapter adapter = new AccountAdapter("1", list("[{memo:'面馆消费',cloud_money:'2.50',deal_name:'消费',money:'-25.00'}]", Money.class), mContext);
		assertEquals("面馆消费", text(row(adapter, 0), R.id.tv_account_list_content));
		assertEquals("2.50", text(row(adapter, 0), R.id.tv_account_list_money));
	}

	@Test
	public void bankChoicesHighlightTheSelectedRow() throws Exception {
		ArrayList<Bank> banks = list("[{name:'工商银行'},{name:'建设银行'}]", Bank.class);
		assertEquals("建设银行", text(row(new ChooseBankListAdapter(banks, mContext), 1), R.id.tv_choose_bank_list_item_name));

		ChooseBankAddressListAdapter addresses = new ChooseBankAddressListAdapter(banks, mContext);
		// Only position 1 is selected, so row 1 must get the bg_dark background and row 0 white.
		addresses.setSelectedPosition(1);
		assertEquals("建设银行", text(row(addresses, 1), R.id.tv_choose_bank_address_item_name));
		assertEquals(mContext.getColor(R.color.white), ((ColorDrawable) row(addresses, 0).findViewById(R.id.llyt_choose_bank_address_item_name).getBackground()).getColor());
		assertEquals(mContext.getColor(R.color.bg_dark), ((ColorDrawable) row(addresses, 1).findViewById(R.id.llyt_choose_bank_address_item_name).getBackground()).getColor());

		ChooseBnakNameAdapter names = new ChooseBnakNameAdapter(mContext, new ArrayList<String>(Arrays.asList("工商银行", "建设银行")));
		// Selecting position 0 must give that row red text and the on icon, while row 1 keeps gray
		// text and the off icon.
		names.setSelectedPosition(0);
		assertEquals(mContext.getColor(R.color.red), ((TextView) row(names, 0).findViewById(R.id.tv_choose_coupon_item_title)).getCurrentTextColor());
		assertEquals(mContext.getColor(R.color.gray), ((TextView) row(names, 1).findViewById(R.id.tv_choose_coupon_item_title)).getCurrentTextColor());
		// getCreatedFromResId reports which drawable resource a background was loaded from, so the
		// icon can be compared by id.
		assertEquals(R.drawable.consumer_list_voucher_on, shadowOf(row(names, 0).findViewById(R.id.img_choose_coupon_item).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.consumer_list_voucher_off, shadowOf(row(names, 1).findViewById(R.id.img_choose_coupon_item).getBackground()).getCreatedFromResId());
	}
}
