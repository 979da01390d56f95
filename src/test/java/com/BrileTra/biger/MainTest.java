/*
 * Robolectric checks of the home screen against the shop server kept by ShopTestBase: subject rows
 * and banners, pull-to-refresh with the server stopped, the search and cart popups, the floating
 * menu, the back warning and a pushed message. Most tests start from openMain, which returns once
 * the list has loaded and the activity's Volley queue is empty. offline() starts a new server when
 * its steps end, so the reload that follows each offline run can succeed.
 */
package com.BrileTra.biger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BrileTra.entity.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home screen. */
public class MainTest extends ShopTestBase {

	/**
	 * The list adapter's count includes its one header view, so a count of 3 means the header plus
	 * two subject rows; settle then waits out any request the activity still has in flight.
	 */
	private MainActivity openMain() {
		MainActivity main = launch(MainActivity.class);
		ListView list = main.findViewById(R.id.main_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		settle(main);
		return main;
	}

	@Test
	public void subjectsAndBannersLoadAndATapOpensTheStore() {
		MainActivity main = openMain();
		ListView list = main.findViewById(R.id.main_listview);
		assertEquals(1, list.getHeaderViewsCount());
		android.support.v4.view.ViewPager banners = main.findViewById(R.id.vpAdvertise);
		assertEquals(2, banners.getAdapter().getCount());
		// Three seconds of looper time let the banner pager move on by itself from item 0 to item
		// 1.
		idleFor(3000);
		assertEquals(1, banners.getCurrentItem());
		// Position 0 is the header, so position 1 is the first subject row; the click below uses
		// the same position, and its intent carries that subject's id and title.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("夏日新品", ((TextView) row.findViewById(R.id.main_subjecttitle)).getText().toString());
		assertEquals("清凉一夏，全场八折", ((TextView) row.findViewById(R.id.main_subjectsubtitle)).getText().toString());
		list.performItemClick(row, 1, 1);
		Intent store = nextStarted();
		assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("S001", store.getStringExtra("extra"));
		assertEquals("夏日新品", store.getStringExtra("extra2"));
	}

	@Test
	public void pullingDownReloadsAndServerFailureSaysSo() throws Exception {
		MainActivity main = openMain();
		PullToRefreshView pull = main.findViewById(R.id.main_pull_refresh_view);
		offline(() -> {
			pull(pull, 600);
			// The second of looper time lets the pull's reload start before the wait for the
			// failure toast.
			idleFor(1000);
			waitFor(() -> "网络有点不给力哦！".equals(ShadowToast.getTextOfLatestToast()));
		});
		// Clearing the toast record makes the null below mean that the reload against the
		// restarted server raised no toast at all.
		ShadowToast.reset();
		refresh(pull);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedFirstLoadClosesTheProgressAndAPullShowsTheList() throws Exception {
		MainActivity[] main = new MainActivity[1];
		offline(() -> {
			main[0] = launch(MainActivity.class);
			waitFor(() -> "网络有点不给力哦！".equals(ShadowToast.getTextOfLatestToast()));
			settle(main[0]);
			assertFalse(spinnerShowing());
		});
		refresh(main[0].findViewById(R.id.main_pull_refresh_view));
		ListView list = main[0].findViewById(R.id.main_listview);
		// After the refresh the header count is still 1, so loading again adds no second header.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void searchToggleAndCartIconFollowTheCart() {
		MainActivity main = openMain();
		ImageView search = main.findViewById(R.id.main_search);
		int closed = color(search.getDrawable());
		search.performClick();
		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
		assertTrue(closed != color(search.getDrawable()));
		search.performClick();
		assertEquals(closed, color(search.getDrawable()));

		ImageView car = main.findViewById(R.id.main_car);
		int empty = color(car.getDrawable());
		car.performClick();
		PopupWindow cart = shadowOf(app()).getLatestPopupWindow();
		assertTrue(cart.isShowing());
		assertEquals("0.0", ((TextView) cart.getContentView().findViewById(R.id.totalPrice)).getText().toString());
		cart.dismiss();
		// Writing CartTest.CART under shoppingList fills the cart; a newly launched home screen
		// then draws a cart icon of a different colour.
		prefs().edit().putString("shoppingList", CartTest.CART).commit();
		MainActivity full = launch(MainActivity.class);
		assertTrue(empty != color(((ImageView) full.findViewById(R.id.main_car)).getDrawable()));

		// The popup opened again shows the cart as it is now.
		car.performClick();
		View now = shadowOf(app()).getLatestPopupWindow().getContentView();
		// A second of looper time ticks the countdown started for the cart, so its text begins
		// 29:5.
		idleFor(1000);
		assertEquals("237.0", ((TextView) now.findViewById(R.id.totalPrice)).getText().toString());
		assertTrue(((TextView) now.findViewById(R.id.shopping_car_time)).getText().toString().startsWith("29:5"));
		ListView rows = now.findViewById(R.id.car_listview);
		assertEquals(2, rows.getAdapter().getCount());
		rows.getChildAt(0).findViewById(R.id.car_lv_delete).performClick();
		// Idling lets the list redraw after the first delete, so child 0 is then the remaining
		// row; once both are gone the total and timer read 00.00 and 00:00, not the 0.0 of a cart
		// that was empty from the start.
		idleFor(0);
		rows.getChildAt(0).findViewById(R.id.car_lv_delete).performClick();
		assertEquals("00.00", ((TextView) now.findViewById(R.id.totalPrice)).getText().toString());
		assertEquals("00:00", ((TextView) now.findViewById(R.id.shopping_car_time)).getText().toString());
	}

	@Test
	public void floatingMenuOpensShowroomPersonalCentreAndHome() {
		String[] targets = {ShowActivity.class.getName(), MySelfActivity.class.getName(), MainActivity.class.getName()};
		int[] items = {R.id.iv_left, R.id.iv_right, R.id.iv_top};
		for (int i = 0; i < items.length; i++) {
			// A new home screen is opened on each pass, since every tapped item starts another
			// activity; targets and items are read by the same index, and iv_top leads back to
			// MainActivity.
			MainActivity main = openMain();
			main.findViewById(R.id.iv_home).performClick();
			PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
			View item = menu.getContentView().findViewById(items[i]);
			idleFor(1000);
			assertEquals(View.VISIBLE, item.getVisibility());
			item.performClick();
			idleFor(1000);
			Intent next = nextStarted();
			assertNotNull(next);
			assertEquals(targets[i], next.getComponent().getClassName());
		}
	}

	@Test
	public void backOnceWarnsAndAPushMessageIsShown() {
		MainActivity main = openMain();
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		main.sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra(MainActivity.KEY_MESSAGE, "新品上架"));
		// Idling delivers the broadcast; the toast joins a fixed prefix, the KEY_MESSAGE extra and
		// a newline.
		idleFor(0);
		assertEquals("message : 新品上架\n", ShadowToast.getTextOfLatestToast());
	}
}
