/*
 * Drives the address form in Robolectric, checking its validation alerts, the province, city and
 * district wheels and what the test server stores afterwards. The first test fills in a new
 * address step by step; the second opens an existing address for editing and checks that saving
 * updates it instead of adding one.
 */
package com.BrileTra.biger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.BrileTra.biger.addr.WheelView;
import com.BrileTra.entity.AddressDetail;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Adding and editing an address, with the province / city / district wheels. */
public class AddressTest extends ShopTestBase {

	private static void type(CyAddrActivity cy, int id, String value) {
		((EditText) cy.findViewById(id)).setText(value);
	}

	/**
	 * Taps save, reads the alert and dismisses it, so that no alert is left open for the next
	 * step. It assumes the tap raises an alert.
	 */
	private static String save(CyAddrActivity cy) {
		cy.findViewById(R.id.addr_save).performClick();
		String text = alertText();
		pressAlert();
		return text;
	}

	/** Drags the wheel up by one row, as a finger does. */
	private static void scrollOneUp(WheelView wheel) {
		// Height of one wheel row. For example, a 300-pixel wheel with 5 children gives 60, so the
		// finger moves from y 200 to 139, which crosses exactly one row boundary.
		int row = wheel.getHeight() / wheel.getChildCount();
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 10, 200 - row - 1, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 200 - row - 1, 0));
	}

	@Test
	public void newAddressIsCheckedPickedOnTheWheelsAndSaved() {
		String customerid = newCustomer();
		// The genOrder extra puts the form in the mode that later finishes with result code 2000.
		CyAddrActivity cy = launch(CyAddrActivity.class, new Intent(app(), CyAddrActivity.class).putExtra("genOrder", "gen"));
		// Validation runs in a fixed order: name, then phone format, then region. Fixing each
		// field brings up the next message.
		assertEquals("请输入收货人姓名", save(cy));
		type(cy, R.id.addr_name, "赵六");
		type(cy, R.id.addr_phone, "1234");
		assertEquals("请输入有效的手机号", save(cy));
		type(cy, R.id.addr_phone, "13912345678");
		assertEquals("请选择所在地区", save(cy));

		cy.findViewById(R.id.addr_choose_addr).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Lets posted layout work run, so the wheels have a height and children before scrollOneUp
		// divides one by the other.
		idleFor(0);
		WheelView province = picker.findViewById(R.id.id_province);
		WheelView city = picker.findViewById(R.id.id_city);
		WheelView district = picker.findViewById(R.id.id_district);
		scrollOneUp(province);
		assertEquals(1, province.getCurrentItem());
		// A province change refills the city wheel, which starts again at row 0.
		idleFor(0);
		assertEquals(0, city.getCurrentItem());
		scrollOneUp(district);
		picker.findViewById(R.id.btn_confirm).performClick();
		// The label joins province, city and district, so district row 1 belongs to the second
		// province.
		assertEquals("北京市北京市西城区", ((TextView) cy.findViewById(R.id.addr_choose_addr)).getText().toString());

		assertEquals("请输入详细地址", save(cy));
		type(cy, R.id.addr_detail, "长安街1号");
		cy.findViewById(R.id.addr_save).performClick();
		// Once every field is valid, save shows no alert and the screen finishes, so this click is
		// not made through save.
		waitFor(() -> cy.isFinishing());
		assertEquals(2000, shadowOf(cy).getResultCode());
		Map<String, String> saved = server.customers.get(customerid).addresses.get(0);
		assertEquals("西城区", saved.get("addresslevel3"));
		assertEquals("赵六", saved.get("consigneename"));
	}

	@Test
	public void editingFillsTheFieldsAndSavesOverTheSameAddress() throws Exception {
		String customerid = newCustomer();
		addAddress(customerid, "张三");
		Map<String, String> stored = server.customers.get(customerid).addresses.get(0);
		// A Gson round trip turns the stored field map into an AddressDetail, matching JSON keys
		// to field names.
		AddressDetail modify = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(stored), AddressDetail.class);
		CyAddrActivity cy = launch(CyAddrActivity.class, new Intent(app(), CyAddrActivity.class).putExtra("modify", modify));
		assertEquals("张三", ((TextView) cy.findViewById(R.id.addr_name)).getText().toString());
		assertEquals("广东省深圳市南山区", ((TextView) cy.findViewById(R.id.addr_choose_addr)).getText().toString());
		type(cy, R.id.addr_name, "张三丰");
		cy.findViewById(R.id.addr_save).performClick();
		waitFor(() -> cy.isFinishing());
		// In edit mode the result code is 1, and the customer still has one address, so the save
		// changed the existing record.
		assertEquals(1, shadowOf(cy).getResultCode());
		assertEquals(1, server.customers.get(customerid).addresses.size());
		assertEquals("张三丰", server.customers.get(customerid).addresses.get(0).get("consigneename"));
	}
}
