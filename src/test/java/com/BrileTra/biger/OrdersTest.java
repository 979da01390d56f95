/*
 * Robolectric checks of the order list and an order's detail screen. order() places each order on
 * the shop server with the same fields the app posts, then edits the stage fields of the newest
 * order in the server's own record, so the screens read that stage back and the returned map shows
 * later changes the app makes. The first test covers the tabs and which rows can be cancelled; the
 * second cancels with a reason, calls customer service and opens the detail.
 */
package com.BrileTra.biger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.BrileTra.entity.Encode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The order list with its tabs, cancelling, the service call, and an order's detail. */
public class OrdersTest extends ShopTestBase {

	/** Places an order on the shop for the customer's cart and moves it to the given stage. */
	private static Map<String, Object> order(String customerid, String stage, String date) throws Exception {
		// The pin is Encode.encode2 of the customer id, and the first saved address is used, so
		// addAddress must run before this.
		Map<String, String> p = new HashMap<String, String>();
		p.put("customerid", customerid);
		p.put("pin", Encode.encode2(customerid));
		p.put("addressnumber", server.customers.get(customerid).addresses.get(0).get("addressnumber"));
		p.put("logisticsid", "1");
		p.put("coupon", "0");
		p.put("shoppingList", CartTest.CART);
		server.answer("customer/transactiongen.php", p);
		List<Map<String, Object>> orders = server.customers.get(customerid).orders;
		// The newest order is the last one in the server's list.
		Map<String, Object> order = orders.get(orders.size() - 1);
		// Stage keys are built from the stage: stage 3 sets stonestage to 3 and writes stone3date
		// and stone3time.
		order.put("stonestage", stage);
		order.put("stone" + stage + "date", date);
		order.put("stone" + stage + "time", "10:00:00");
		return order;
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsShowTheOrdersByStageWithTheirDates() throws Exception {
		String customerid = newCustomer();
		addAddress(customerid, "张三");
		order(customerid, "1", "2026-12-01");
		order(customerid, "3", "2026-12-03");
		order(customerid, "5", "2026-12-05");
		order(customerid, "6", "2026-12-06");
		Map<String, Object> cancelled = order(customerid, "11", "2026-12-11");
		OrderManagerActivity orders = launch(OrderManagerActivity.class);
		ListView list = orders.findViewById(R.id.order_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(5, list.getAdapter().getCount());
		// The order at stage 11 shows its stone1date, which the server set when the order was
		// placed, not the stone11date that order() wrote.
		String[] dates = {"2026-12-01", "2026-12-03", "2026-12-05", "2026-12-06", (String) cancelled.get("stone1date")};
		// Only the rows at stages 1 and 3 offer cancelling.
		int[] cancel = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertTrue(rowText(row, R.id.orderitem_time).startsWith(dates[i]));
			assertEquals(cancel[i], row.findViewById(R.id.cancel_order).getVisibility());
			assertEquals("237.0", rowText(row, R.id.orderitem_totalmoney));
		}
		orders.findViewById(R.id.wwc).performClick();
		// The wwc tab lists three of the five orders and the ywc tab two; the chosen tab's text
		// turns red and order_qbicon is hidden.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(Color.RED, ((TextView) orders.findViewById(R.id.order_wwctext)).getCurrentTextColor());
		assertEquals(View.INVISIBLE, orders.findViewById(R.id.order_qbicon).getVisibility());
		orders.findViewById(R.id.ywc).performClick();
		assertEquals(2, list.getAdapter().getCount());

		// A volume key leaves the screen open, while back finishes it.
		orders.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(orders.isFinishing());
		orders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(orders.isFinishing());
	}

	@Test
	public void cancelCallAndLookAtAnOrder() throws Exception {
		String customerid = newCustomer();
		addAddress(customerid, "张三");
		Map<String, Object> order = order(customerid, "1", "2026-12-01");
		OrderManagerActivity orders = launch(OrderManagerActivity.class);
		ListView list = orders.findViewById(R.id.order_listview);
		// Settling and a short idle lay the list out, so getChildAt gives the row actually on
		// screen, whose buttons are wired up.
		settle(orders);
		idleFor(100);
		View row = list.getChildAt(0);

		row.findViewById(R.id.cancel_order).performClick();
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, reasons.getListView().getAdapter().getCount());
		assertEquals("不想买了", reasons.getListView().getAdapter().getItem(1));
		shadowOf(reasons).clickOnItem(1);
		// The map returned by order() is the server's own, so it shows the cancel: stage 11 and
		// the chosen reason as additionalnote.
		waitFor(() -> "11".equals(order.get("stonestage")));
		assertEquals("不想买了", order.get("additionalnote"));

		// The package manager reports telephony before the service button is tapped; confirming
		// its dialog starts ACTION_CALL to the shop's number.
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		row.findViewById(R.id.kefu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:55501234", call.getDataString());

		row.findViewById(R.id.look_order).performClick();
		Intent look = nextStarted();
		assertEquals(LookOrderActivity.class.getName(), look.getComponent().getClassName());
		assertEquals(order.get("transactionnumber"), look.getStringExtra("transactionnumber"));
		// addresslevel joins the three levels that addAddress saved, in order.
		assertEquals("广东省深圳市南山区", look.getStringExtra("addresslevel"));

		// nextStarted only records the intent, so the detail screen is launched with it here.
		LookOrderActivity detail = launch(LookOrderActivity.class, look);
		assertEquals("张三", ((TextView) detail.findViewById(R.id.order_customername)).getText().toString());
		assertEquals("237.0", ((TextView) detail.findViewById(R.id.order_total_fee)).getText().toString());
		// The logistics page's URL ends with the order's transaction number as its nu parameter.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview_logistics)).getLastLoadedUrl()
				.endsWith("&nu=" + order.get("transactionnumber")));
		ListView lines = detail.findViewById(R.id.listview_orderdetailslist);
		waitFor(() -> lines.getAdapter() != null);
		assertEquals(2, lines.getAdapter().getCount());
		View line = lines.getAdapter().getView(0, null, lines);
		// Detail lines show two decimals, unlike the 237.0 order total.
		assertEquals("198.00", rowText(line, R.id.order_detail_totalmoney));
	}
}
