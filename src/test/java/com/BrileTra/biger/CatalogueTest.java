/*
 * Covers browsing: a subject's store grid, the showroom grid, an item's detail page with its
 * picture pager and full-screen viewer, likes, an unknown item, and adding to the cart. Screens
 * load from the test server, so each test first waits for the data to arrive before it checks
 * text, taps views and inspects the intents each tap starts. Offline runs check that a failed
 * first load closes the spinner and that a later pull-to-refresh fills the page.
 */
package com.BrileTra.biger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.BrileTra.entity.ShoppingCar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** A subject's store, the showroom, an item's detail and adding it to the cart. */
public class CatalogueTest extends ShopTestBase {

	/**
	 * Unwraps a share chooser to its inner send intent and returns the shared text. The asserts
	 * fail if either action is different.
	 */
	private static String chooserText(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	/**
	 * Opens the detail screen for a subject and item, and waits for the item's label or for an
	 * alert. The alert case lets the unknown-item test use this helper too.
	 */
	private StoreDetailActivity openDetail(String subjectid, String itemid) {
		Intent intent = new Intent(app(), StoreDetailActivity.class).putExtra("subjectid", subjectid)
				.putExtra("itemid", itemid).putExtra("subjecttitle", "夏日新品");
		StoreDetailActivity detail = launch(StoreDetailActivity.class, intent);
		waitFor(() -> ((TextView) detail.findViewById(R.id.detail_itemlabel)).getText().length() > 0
				|| alertShowing());
		return detail;
	}

	@Test
	public void storeListsTheSubjectsItemsAndOpensOne() {
		// The store screen reads the subject id from "extra" and its title from "extra2".
		Intent intent = new Intent(app(), StoreActivity.class).putExtra("extra", "S001").putExtra("extra2", "夏日新品");
		StoreActivity store = launch(StoreActivity.class, intent);
		GridView grid = store.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertEquals("夏日新品", ((TextView) store.findViewById(R.id.store_titile)).getText().toString());
		TextView description = store.findViewById(R.id.store_clicktext);
		assertTrue(description.getText().toString().startsWith("夏日新品专题"));
		// The first tap on the description removes its ellipsis to show the full text; the second
		// tap brings back the three-line limit.
		description.performClick();
		assertEquals(null, description.getEllipsize());
		description.performClick();
		assertEquals(3, description.getMaxLines());

		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("运动短裤", ((TextView) cell.findViewById(R.id.item_text1)).getText().toString());
		// Tapping grid position 1 opens the second item, I002, and passes the subject id along
		// with it.
		grid.performItemClick(cell, 1, 1);
		Intent next = nextStarted();
		assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("I002", next.getStringExtra("itemid"));
		assertEquals("S001", next.getStringExtra("subjectid"));

		// Pull-to-refresh must finish without breaking the screen. What it loaded is checked in
		// the offline test.
		refresh(store.findViewById(R.id.pulltorefresh_storeactivity));

		withText(store.findViewById(R.id.store_head), "分享").performClick();
		assertTrue(chooserText(nextStarted()).contains("快来查看哦"));
		store.findViewById(R.id.store_car).performClick();
		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
		// The "<" back button starts the main screen and also finishes the store screen.
		withText(store.findViewById(R.id.store_head), "<").performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(store.isFinishing());
	}

	@Test
	public void showroomGridShowsPricesAndOpensAnItem() {
		ShowActivity show = launch(ShowActivity.class);
		GridView grid = show.findViewById(R.id.show_gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("纯棉T恤", ((TextView) cell.findViewById(R.id.item_text1)).getText().toString());
		TextView quoted = cell.findViewById(R.id.item_text2);
		// The grid shows the quoted price struck through with a paint flag and the discounted
		// price beside it: 129.0 over 99.0.
		assertEquals("129.0", quoted.getText().toString());
		assertTrue((quoted.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("99.0", ((TextView) cell.findViewById(R.id.item_text3)).getText().toString());
		// Position 2 is the third item, I003.
		grid.performItemClick(cell, 2, 2);
		Intent next = nextStarted();
		assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("I003", next.getStringExtra("itemid"));

		refresh(show.findViewById(R.id.pulltorefresh_showactivity));
		// show_car is called directly with a null view, so the handler must not use its argument.
		show.show_car(null);
		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void detailShowsTheItemAndItsPictures() {
		StoreDetailActivity detail = openDetail("S001", "I001");
		assertEquals("纯棉T恤", ((TextView) detail.findViewById(R.id.detail_itemlabel)).getText().toString());
		assertEquals("透气舒适", ((TextView) detail.findViewById(R.id.detail_itemtag)).getText().toString());
		assertEquals("100%纯棉，透气不闷热。", ((TextView) detail.findViewById(R.id.detail_itemdescription)).getText().toString().trim());
		assertEquals("99.0", ((TextView) detail.findViewById(R.id.detail_priceatdiscountmax)).getText().toString());
		CharSequence quoted = ((TextView) detail.findViewById(R.id.detail_pricequotedmax)).getText();
		assertEquals("129.0", quoted.toString());
		// On the detail page the quoted price is struck through by a StrikethroughSpan on its
		// text, not by a paint flag as in the grid.
		assertEquals(1, ((Spanned) quoted).getSpans(0, quoted.length(), StrikethroughSpan.class).length);
		assertEquals("剩余12件", ((TextView) detail.findViewById(R.id.detail_specstorage)).getText().toString());

		ViewPager pager = detail.findViewById(R.id.detail_vpAdvertise);
		assertEquals(3, pager.getAdapter().getCount());
		// The pager adapter's "views" field is read by reflection to get the page views, so that a
		// page can be tapped.
		List<View> pages = ReflectionHelpers.getField(pager.getAdapter(), "views");
		pages.get(2).performClick();
		PopupWindow full = shadowOf(app()).getLatestPopupWindow();
		assertTrue(full.isShowing());
		ViewPager scaled = full.getContentView().findViewById(R.id.scale_detail_vpAdvertise);
		assertEquals(3, scaled.getAdapter().getCount());
		// The full-screen viewer opens on the same page that was tapped, index 2 of 3.
		assertEquals(2, scaled.getCurrentItem());
		ViewGroup dots = full.getContentView().findViewById(R.id.scale_detail_ll);
		assertEquals(3, dots.getChildCount());
		// Each indicator dot is 8 dp wide, converted to pixels. At density 1.5 that is 12 pixels.
		assertEquals(Math.round(8 * app().getResources().getDisplayMetrics().density), dots.getChildAt(0).getLayoutParams().width);
		full.getContentView().findViewById(R.id.viewpager_s_cha).performClick();
		assertFalse(full.isShowing());

		refresh(detail.findViewById(R.id.pulltorefresh_storedetailsactivity));
		refresh(detail.findViewById(R.id.pulltorefresh_storedetailsactivity));
		// After two refreshes the advertising board still holds one child, so a refresh replaces
		// the board content instead of adding to it.
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.detail_llAdvertiseBoard)).getChildCount());
		detail.share(null);
		assertTrue(chooserText(nextStarted()).contains("快来查看哦"));
		detail.tocar(null);
		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aFailedFirstLoadClosesTheProgressAndAPullFillsThePage() throws Exception {
		Intent store = new Intent(app(), StoreActivity.class).putExtra("extra", "S001").putExtra("extra2", "夏日新品");
		Intent detail = new Intent(app(), StoreDetailActivity.class).putExtra("subjectid", "S001").putExtra("itemid", "I001");
		// An array is used because a lambda can only read local variables that are effectively
		// final. Writing into its slots passes the screens out of the offline block.
		Activity[] screens = new Activity[3];
		offline(() -> {
			screens[0] = launch(StoreActivity.class, store);
			settle(screens[0]);
			// With the first load failed, the progress spinner must already be closed.
			assertFalse(spinnerShowing());
			screens[1] = launch(ShowActivity.class);
			screens[2] = launch(StoreDetailActivity.class, detail);
			settle(screens[2]);
			assertFalse(spinnerShowing());
		});
		// Back online, one pull on each screen fills it: the store grid with 2 items, the showroom
		// with 3, and the detail page with its label.
		refresh(screens[0].findViewById(R.id.pulltorefresh_storeactivity));
		assertEquals(2, ((GridView) screens[0].findViewById(R.id.gridview)).getAdapter().getCount());
		refresh(screens[1].findViewById(R.id.pulltorefresh_showactivity));
		assertEquals(3, ((GridView) screens[1].findViewById(R.id.show_gridview)).getAdapter().getCount());
		refresh(screens[2].findViewById(R.id.pulltorefresh_storedetailsactivity));
		assertEquals("纯棉T恤", ((TextView) screens[2].findViewById(R.id.detail_itemlabel)).getText().toString());
	}

	@Test
	public void likeFollowsTheServersState() {
		newCustomer();
		StoreDetailActivity detail = openDetail("S001", "I002");
		settle(detail);
		ImageView zan = detail.findViewById(R.id.detail_zan);
		// The zan icon's background colour is the only visible like state, so it is compared
		// before and after the tap.
		int off = color(zan.getBackground());
		zan.performClick();
		settle(detail);
		assertTrue(!server.customers.get(prefs().getString("customerid", "")).likes.isEmpty());
		int on = color(zan.getBackground());
		assertNotEquals(off, on);

		// A freshly opened detail screen shows the liked colour, so the state comes from the
		// server, not from the earlier activity.
		StoreDetailActivity again = openDetail("S001", "I002");
		settle(again);
		ImageView zan2 = again.findViewById(R.id.detail_zan);
		assertEquals(on, color(zan2.getBackground()));
		// Tapping again removes the like on the server and restores the original colour.
		zan2.performClick();
		settle(again);
		assertTrue(server.customers.get(prefs().getString("customerid", "")).likes.isEmpty());
		assertEquals(off, color(zan2.getBackground()));
	}

	@Test
	public void unknownItemSaysSoAndGoesToTheShowroom() {
		openDetail("S001", "NOPE");
		// The server's error text is shown as it arrives, and dismissing it moves on to the
		// showroom.
		assertEquals("WRONG subjectid or itemid", alertText());
		pressAlert();
		assertEquals(ShowActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void addToCartPicksASpecAndCountThenSavesTheCart() {
		StoreDetailActivity detail = openDetail("S001", "I001");
		detail.findViewById(R.id.add_car).performClick();
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals("纯棉T恤", ((TextView) popup.findViewById(R.id.shopping_itemlabel)).getText().toString());
		TextView price = popup.findViewById(R.id.shopping_priceatdiscount);
		assertEquals("99.0", price.getText().toString());
		RadioGroup specs = popup.findViewById(R.id.radogroup);
		// Two spec buttons, with the second one labelled 蓝色.
		assertEquals(2, specs.getChildCount());
		assertEquals("蓝色", ((TextView) specs.getChildAt(1)).getText().toString());
		// RadioGroup.check takes a button id, not a position. Checking it switches the shown price
		// to that spec's 89.0.
		specs.check(1);
		assertEquals("89.0", price.getText().toString());

		// The count starts at 1 and cannot go lower, so the down button only raises an alert.
		popup.findViewById(R.id.shopcar_down).performClick();
		assertEquals("无法再减少数量", alertText());
		pressAlert();
		popup.findViewById(R.id.shopcar_up).performClick();
		assertEquals("2", ((TextView) popup.findViewById(R.id.shopcar_count)).getText().toString());
		popup.findViewById(R.id.join_add_car).performClick();
		assertEquals(ShoppingCarActivity.class.getName(), nextStarted().getComponent().getClassName());
		List<ShoppingCar> cart = new Gson().fromJson(prefs().getString("shoppingList", ""),
				new TypeToken<List<ShoppingCar>>() {
				}.getType());
		assertEquals(1, cart.size());
		assertEquals(2, cart.get(0).getArrunitquantity());
		assertEquals(89.0, cart.get(0).getArrunitprice(), 0);
		// The saved row keeps the chosen spec's price and picture, i1b, instead of the item's
		// first ones.
		assertTrue(cart.get(0).getArritemimage().endsWith("i1b.png"));

		StoreDetailActivity again = openDetail("S001", "I001");
		again.findViewById(R.id.add_car).performClick();
		// The second add uses the default count of 1 and merges into the existing row: 2 + 1 = 3,
		// still one entry.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.join_add_car).performClick();
		cart = new Gson().fromJson(prefs().getString("shoppingList", ""), new TypeToken<List<ShoppingCar>>() {
		}.getType());
		assertEquals(1, cart.size());
		assertEquals(3, cart.get(0).getArrunitquantity());
	}
}
