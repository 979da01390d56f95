/*
 * Checks the cart screen against carts written straight into preferences under "shoppingList". One
 * test covers the row totals, plus, minus and delete, that these survive leaving and returning,
 * and going on to checkout. The other covers the thirty-minute countdown that clears the stored
 * cart.
 */
package com.BrileTra.biger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The cart page. */
public class CartTest extends ShopTestBase {
	/** A mug at 39.0, as the detail screen saves it. */
	static final String MUG = "{\"arritemlabel\":\"陶瓷马克杯\",\"arrsubjectid\":\"S002\",\"arritemid\":\"I003\",\"arrsubjecttitle\":\"居家好物\","
			+ "\"arritemimage\":\"http://127.0.0.1:18080/img/i3a.png\",\"arrunitprice\":39.0,\"before_price\":39.0,"
			+ "\"arrunitquantity\":1}";
	/** Two T-shirts at 99.0 and the mug. */
	static final String CART = "[{\"arritemlabel\":\"纯棉T恤\",\"arrsubjectid\":\"S001\",\"arritemid\":\"I001\","
			+ "\"arrsubjecttitle\":\"夏日新品\",\"arritemimage\":\"http://127.0.0.1:18080/img/i1a.png\","
			+ "\"arrspec1value\":\"红色\",\"arrunitprice\":99.0,\"before_price\":99.0,\"arrunitquantity\":2}," + MUG + "]";

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Leaves the cart for another screen and comes back to it. */
	private static void leaveAndComeBack(ActivityController<ShoppingCarActivity> controller) {
		// Takes the activity through a full stop-and-restart cycle, then runs pending tasks so the
		// screen has rebuilt from the saved cart before anything is asserted.
		controller.pause().stop().restart().start().resume();
		idleFor(0);
	}

	@Test
	public void rowsTotalPlusMinusDeleteAndCheckout() {
		// commit writes synchronously, so the cart is already stored when the activity reads it
		// during setup.
		prefs().edit().putString("shoppingList", CART).commit();
		ActivityController<ShoppingCarActivity> controller = Robolectric.buildActivity(ShoppingCarActivity.class).setup();
		ShoppingCarActivity car = controller.get();
		ListView list = car.findViewById(R.id.car_listview);
		// 2 × 99.0 for the T-shirts plus 1 × 39.0 for the mug gives 237.0.
		assertEquals("237.0", text(car.getWindow().getDecorView(), R.id.totalPrice));
		View first = list.getChildAt(0);
		assertEquals("纯棉T恤", text(first, R.id.name));
		assertEquals("2", text(first, R.id.shopcar_lv_count));
		// This field shows the row subtotal: 2 × 99.0 = 198.0.
		assertEquals("198.0", text(first, R.id.beforePrice));

		first.findViewById(R.id.shopcar_lv_up).performClick();
		// The first row is fetched again from the list because a click can rebind the list's child
		// views.
		list.getChildAt(0).findViewById(R.id.shopcar_lv_up).performClick();
		// Two increases give 4 × 99.0 + 39.0 = 435.0.
		assertEquals("435.0", text(car.getWindow().getDecorView(), R.id.totalPrice));
		list.getChildAt(0).findViewById(R.id.shopcar_lv_down).performClick();
		// One decrease gives 3 × 99.0 + 39.0 = 336.0.
		assertEquals("336.0", text(car.getWindow().getDecorView(), R.id.totalPrice));
		leaveAndComeBack(controller);
		assertEquals("336.0", text(car.getWindow().getDecorView(), R.id.totalPrice));
		assertEquals("3", text(list.getChildAt(0), R.id.shopcar_lv_count));

		list.getChildAt(0).findViewById(R.id.car_lv_delete).performClick();
		// Deleting the T-shirt row leaves only the mug, at 39.0.
		assertEquals("39.0", text(car.getWindow().getDecorView(), R.id.totalPrice));
		leaveAndComeBack(controller);
		assertEquals("39.0", text(car.getWindow().getDecorView(), R.id.totalPrice));
		assertEquals(1, list.getAdapter().getCount());
		// The deletion has also been written back to the stored cart, not only to the list on
		// screen.
		assertTrue(prefs().getString("shoppingList", "").contains("陶瓷马克杯"));
		assertTrue(!prefs().getString("shoppingList", "").contains("纯棉T恤"));

		car.findViewById(R.id.car_account).performClick();
		Intent account = nextStarted();
		assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
		// The total reaches checkout as a string extra, not as a number.
		assertEquals("39.0", account.getStringExtra("totalPrice"));
	}

	@Test
	public void theCartEmptiesAfterThirtyMinutes() {
		prefs().edit().putString("shoppingList", CART).commit();
		ShoppingCarActivity car = launch(ShoppingCarActivity.class);
		idleFor(1000);
		// After one second, a display counting down from 30:00 reads 29:59.
		assertTrue(text(car.getWindow().getDecorView(), R.id.shopping_car_time).startsWith("29:5"));
		idleFor(30 * 60 * 1000);
		assertEquals("00:00", text(car.getWindow().getDecorView(), R.id.shopping_car_time));
		// The default "x" tells a stored empty string apart from a missing key, which shows that
		// expiry writes "" instead of removing the entry.
		assertEquals("", prefs().getString("shoppingList", "x"));

		car.findViewById(R.id.car_account).performClick();
		// With the cart emptied, checkout is refused with an alert instead of opening the next
		// screen.
		assertEquals("请先去添加购物车吧", alertText());
	}
}
