/*
 * Walks from checkout to payment: choosing a delivery method and an address, adding an address
 * from the picker, applying a coupon, placing the order and the pay result screen that reports
 * back to the shop. Results between screens are delivered by hand through receiveResult, with the
 * codes each screen sets. Order and coupon state are checked on the test server's customer record.
 */
package com.BrileTra.biger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/** Checkout, picking an address, placing the order, coupons and the pay result. */
public class CheckoutTest extends ShopTestBase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Creates a customer with two addresses, the first added becoming the default, and stores the
	 * three-item cart worth 237.0.
	 */
	private String customerWithTwoAddressesAndACart() throws Exception {
		String customerid = newCustomer();
		addAddress(customerid, "张三");
		addAddress(customerid, "李四");
		prefs().edit().putString("shoppingList", CartTest.CART).commit();
		return customerid;
	}

	/** The pay screen as checkout opens it for a cart of this total, logistics 1. */
	private static ApplyDetailActivity openApply(String addressNumber, String totalPrice) {
		return launch(ApplyDetailActivity.class, new Intent(app(), ApplyDetailActivity.class).putExtra("totalPrice", totalPrice)
				.putExtra("logisticsid", "1").putExtra("addressNumber", addressNumber));
	}

	/**
	 * Returns the server-assigned number of the customer's address at the given index.
	 */
	private static String addressNumber(String customerid, int index) {
		return server.customers.get(customerid).addresses.get(index).get("addressnumber");
	}

	@Test
	public void checkoutShowsTheDefaultAddressLetsOnePickAnotherAndGoesOnToPay() throws Exception {
		String customerid = customerWithTwoAddressesAndACart();
		AccountActivity account = launch(AccountActivity.class,
				new Intent(app(), AccountActivity.class).putExtra("totalPrice", "237.0"));
		// Waits until the default address, the first one added, has loaded onto the screen.
		waitFor(() -> text(account, R.id.account_name).equals("张三"));
		assertEquals("合计:￥ 237.0", text(account, R.id.account_totalPrice));
		assertEquals(2, ((ListView) account.findViewById(R.id.account_listview)).getAdapter().getCount());
		Spinner spinner = account.findViewById(R.id.spinner);
		waitFor(() -> spinner.getAdapter() != null);
		assertEquals("顺丰", spinner.getAdapter().getItem(0));
		// Choosing the second delivery option becomes logisticsid "2" on the pay intent below.
		spinner.setSelection(1);
		idleFor(0);

		account.findViewById(R.id.account_shdz).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(ReceiveAddrActivity.class.getName(), pick.intent.getComponent().getClassName());
		ReceiveAddrActivity receive = launch(ReceiveAddrActivity.class, pick.intent);
		ListView list = receive.findViewById(R.id.receive_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Tapping the second address finishes the picker with result code 100. That result is then
		// passed to checkout by hand, which switches the shown name.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(receive.isFinishing());
		assertEquals(100, shadowOf(receive).getResultCode());
		shadowOf(account).receiveResult(pick.intent, 100, shadowOf(receive).getResultIntent());
		assertEquals("李四", text(account, R.id.account_name));

		account.findViewById(R.id.account).performClick();
		Intent apply = nextStarted();
		assertEquals(ApplyDetailActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("237.0", apply.getStringExtra("totalPrice"));
		assertEquals("2", apply.getStringExtra("logisticsid"));
		// The chosen address travels as its server number, here the second address's.
		assertEquals(addressNumber(customerid, 1), apply.getStringExtra("addressNumber"));
	}

	@Test
	public void aNewUsersAddressAddedInThePickerIsPickedAndOrderedTo() throws Exception {
		String customerid = newCustomer();
		prefs().edit().putString("shoppingList", CartTest.CART).commit();
		AccountActivity account = launch(AccountActivity.class,
				new Intent(app(), AccountActivity.class).putExtra("totalPrice", "237.0"));
		settle(account);
		account.findViewById(R.id.account_shdz).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
		ReceiveAddrActivity receive = launch(ReceiveAddrActivity.class, pick.intent);
		ListView list = receive.findViewById(R.id.receive_listview);
		waitFor(() -> list.getAdapter() != null);
		// A new customer starts with no addresses, so the list is empty.
		assertEquals(0, list.getAdapter().getCount());
		withText(receive.getWindow().getDecorView(), "新增地址").performClick();
		ShadowActivity.IntentForResult add = shadowOf(receive).getNextStartedActivityForResult();
		assertEquals(CyAddrActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals("gen", add.intent.getStringExtra("genOrder"));
		// The add-address screen is opened in order mode with request code 2000, which matches the
		// result code that screen sets after saving.
		assertEquals(2000, add.requestCode);
		// The address is created directly on the server instead of through the form. Delivering
		// result 2000 then makes the picker reload its list.
		addAddress(customerid, "王五");
		shadowOf(receive).receiveResult(add.intent, 2000, null);
		waitFor(() -> list.getAdapter().getCount() == 1);
		idleFor(0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(account).receiveResult(pick.intent, 100, shadowOf(receive).getResultIntent());
		assertEquals("王五", text(account, R.id.account_name));

		account.findViewById(R.id.account).performClick();
		ApplyDetailActivity apply = launch(ApplyDetailActivity.class, nextStarted());
		apply.findViewById(R.id.to_apply).performClick();
		waitFor(() -> !server.customers.get(customerid).orders.isEmpty());
		assertEquals(addressNumber(customerid, 0), server.customers.get(customerid).orders.get(0).get("addressnumber"));
	}

	@Test
	public void anOrderIsPlacedWithTheCouponAndStaysUnpaidWhenPayIsCancelled() throws Exception {
		String customerid = customerWithTwoAddressesAndACart();
		// The stored cart is replaced with the mug alone, to match the 39.0 total passed to the
		// pay screen.
		prefs().edit().putString("shoppingList", "[" + CartTest.MUG + "]").commit();
		ApplyDetailActivity apply = openApply(addressNumber(customerid, 0), "39.0");
		assertEquals("￥39.0", text(apply, R.id.apply_detail_total));
		assertEquals("￥39.0", text(apply, R.id.total_needpay));
		apply.findViewById(R.id.choose_cash).performClick();
		ShadowActivity.IntentForResult coupon = shadowOf(apply).getNextStartedActivityForResult();
		assertEquals(CashCouponActivity.class.getName(), coupon.intent.getComponent().getClassName());
		// The coupon screen's result code is the coupon value, here 50.
		shadowOf(apply).receiveResult(coupon.intent, 50, null);
		// 39.0 − 50 would be negative, so the amount to pay stops at 0.0.
		assertEquals("￥0.0", text(apply, R.id.total_needpay));
		assertEquals("-￥50", text(apply, R.id.cashCoupon));

		apply.findViewById(R.id.to_apply).performClick();
		waitFor(() -> !server.customers.get(customerid).orders.isEmpty());
		Map<String, Object> order = server.customers.get(customerid).orders.get(0);
		assertEquals("0.0", order.get("sumpayment"));
		// Placing the order uses up the customer's 50 coupon.
		assertEquals(0, server.customers.get(customerid).coupon50);
		// The coupon screen started first; wait for the pay request's screen on top of it.
		waitFor(() -> !shadowOf(app()).peekNextStartedActivity().getComponent().getClassName().equals(CashCouponActivity.class.getName()));
		Intent payResult = nextStarted();
		assertEquals("com.BrileTra.biger.wxapi.WXPayEntryActivity", payResult.getComponent().getClassName());
		// The screen keeps the order's transaction number, which links the pay result to the
		// order.
		assertEquals(order.get("transactionnumber"), apply.getOrderNumber());

		launch(com.BrileTra.biger.wxapi.WXPayEntryActivity.class, payResult);
		assertEquals("您取消了支付", alertText());
		idleFor(500);
		// After the cancel message the order's stonestage is "1".
		assertEquals("1", order.get("stonestage"));
	}

	@Test
	public void placingAnOrderWithoutAnAddressSaysWhy() throws Exception {
		customerWithTwoAddressesAndACart();
		ApplyDetailActivity apply = openApply(null, "237.0");
		apply.findViewById(R.id.to_apply).performClick();
		// With no address number, the order is refused with an alert before any request is made.
		assertEquals("请选择收货地址", alertText());
	}

	@Test
	public void payTappedWhenTheLogisticsFailedGoesOn() throws Exception {
		customerWithTwoAddressesAndACart();
		offline(() -> {
			AccountActivity account = launch(AccountActivity.class, new Intent(app(), AccountActivity.class).putExtra("totalPrice", "237.0"));
			settle(account);
			account.findViewById(R.id.account).performClick();
		});
		Intent apply = nextStarted();
		assertEquals(ApplyDetailActivity.class.getName(), apply.getComponent().getClassName());
		// When loading the delivery methods failed, tapping pay still opens the pay screen, with
		// an empty logisticsid.
		assertEquals("", apply.getStringExtra("logisticsid"));
	}

	@Test
	public void couponCountsAndChoice() {
		String customerid = newCustomer();
		// With no 50 coupons, that row is hidden and only the 20 row shows, with its count.
		server.customers.get(customerid).coupon50 = 0;
		CashCouponActivity coupons = launch(CashCouponActivity.class);
		waitFor(() -> text(coupons, R.id.cash_20_text).length() > 0);
		assertEquals("×2", text(coupons, R.id.cash_20_text));
		assertEquals(View.GONE, coupons.findViewById(R.id.cash_50).getVisibility());
		coupons.findViewById(R.id.cash_20).performClick();
		// Choosing a coupon finishes the screen with its value as the result code.
		assertEquals(20, shadowOf(coupons).getResultCode());
		assertTrue(coupons.isFinishing());

		server.customers.get(customerid).coupon20 = 0;
		CashCouponActivity none = launch(CashCouponActivity.class);
		// With no coupons of either kind, the screen alerts and finishes.
		assertEquals("您还没有优惠券", alertText());
		pressAlert();
		assertTrue(none.isFinishing());
	}

	@Test
	public void payResultCodesReportToTheShopAndPaidGoesHome() throws Exception {
		String customerid = customerWithTwoAddressesAndACart();
		ApplyDetailActivity apply = openApply(addressNumber(customerid, 0), "237.0");
		apply.findViewById(R.id.to_apply).performClick();
		waitFor(() -> apply.getOrderNumber() != null);
		Map<String, Object> order = server.customers.get(customerid).orders.get(0);

		String[] messages = {"授权失败", "微信不支持"};
		// Both error codes only show their alert. The order stays at stonestage "1" and the pay
		// screen is started again.
		int[] codes = {-4, -5};
		for (int i = 0; i < codes.length; i++) {
			launch(com.BrileTra.biger.wxapi.WXPayEntryActivity.class, payResponse(codes[i]));
			assertEquals(messages[i], alertText());
			pressAlert();
		}
		assertEquals(ApplyDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("1", order.get("stonestage"));

		// Only a test may answer "paid": the pay stand-in itself always answers cancelled.
		launch(com.BrileTra.biger.wxapi.WXPayEntryActivity.class, payResponse(0));
		// Code 0 moves the order to stonestage "3" and goes back to the main screen.
		waitFor(() -> "3".equals(order.get("stonestage")));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		offline(() -> {
			launch(com.BrileTra.biger.wxapi.WXPayEntryActivity.class, payResponse(-2));
			// Offline, reporting code -2 to the shop fails and is shown as a network-failure
			// toast.
			waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
		});
	}

	/** The pay response WeChat hands to WXPayEntryActivity, in the stand-in's intent format. */
	private static Intent payResponse(int errCode) {
		// Builds the intent the pay result screen reads: type 5 together with the given error
		// code.
		return new Intent(app(), com.BrileTra.biger.wxapi.WXPayEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERRCODE, errCode);
	}

}
