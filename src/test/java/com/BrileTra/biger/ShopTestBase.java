package com.BrileTra.biger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BrileTra.entity.Encode;
import com.BrileTra.entity.Loginauth;
import com.BrileTra.utils.CustomProgress;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

/** Starts the shop stand-in once, gives the device an id, and waits for Volley's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	static ShopServer server;
	private static int nextUser = 0;

	@Before
	public void setUpShop() throws Exception {
		synchronized (ShopTestBase.class) {
			if (server == null) {
				server = new ShopServer().start();
			}
		}
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return app().getSharedPreferences("msg", Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds (Volley answers on other threads). */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until every request the activity's Volley queue took has been answered and delivered. */
	static void settle(Activity activity) {
		Set<?> current = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "requestQueue"), "mCurrentRequests");
		waitFor(() -> {
			synchronized (current) {
				return current.isEmpty();
			}
		});
	}

	/** Runs the steps with the shop unreachable, then starts a fresh shop. */
	static void offline(Runnable steps) throws Exception {
		server.stop();
		try {
			steps.run();
		} finally {
			server = new ShopServer().start();
		}
	}

	/** Runs the steps with this body answering path (the shop answering the rest), then restarts the shop. */
	static void answering(String path, String body, Runnable steps) throws Exception {
		ShopServer shop = server;
		shop.stop();
		ShopServer page = new ShopServer() {
			@Override
			public String answer(String at, Map<String, String> p) {
				return at.equals(path) ? body : shop.answer(at, p);
			}
		}.start();
		try {
			steps.run();
		} finally {
			page.stop();
			shop.start();
		}
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(app(), type));
	}

	/** The activity the app asked to start last, or null. */
	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Text of the latest dialog.AlertDialog, waiting for it to show. */
	static String alertText() {
		waitFor(() -> alertShowing());
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString();
	}

	static boolean alertShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txt_msg) != null;
	}

	static boolean spinnerShowing() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof CustomProgress && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** Presses the single button of the latest dialog.AlertDialog. */
	static void pressAlert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_neg).performClick();
		idleFor(0);
	}

	/** The first view under root showing exactly this text. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A new account on the shop, registered as the app registers it; its customerid is saved as after a login. */
	static String newCustomer() {
		String phone = String.format("138%08d", ++nextUser + (int) (System.nanoTime() % 1000000) * 10);
		Map<String, String> p = new HashMap<String, String>();
		p.put("columnradio", "M");
		p.put("username", phone);
		p.put("password", "abc123");
		p.put("gobutton", "long");
		server.answer("customer/loginuser.php", p);
		p.put("gobutton", "short");
		p.put("verifycode", server.sent.get(phone));
		String reply = server.answer("customer/loginuser.php", p);
		String customerid = new Gson().fromJson(reply, Loginauth.class).getCustomerid();
		prefs().edit().putString("customerid", customerid).commit();
		return customerid;
	}

	/** Adds an address for the customer straight on the shop. */
	static void addAddress(String customerid, String name) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("customerid", customerid);
		p.put("pin", Encode.encode2(customerid));
		p.put("addresslevel1", "广东省");
		p.put("addresslevel2", "深圳市");
		p.put("addresslevel3", "南山区");
		p.put("addressdetail", "科技园1号");
		p.put("consigneename", name);
		p.put("consigneephone", "13800000000");
		server.answer("customer/addressadd.php", p);
	}

	/** Drags down on the view, as a finger pulls a list down. */
	static void pull(View view, float distance) {
		drag(view, 10, 10 + distance);
	}

	/** Drags a finger over the view from one height to another. */
	static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** Pulls the list down past the header, checks it refreshes, and waits until the reload has closed it. */
	static void refresh(View pullToRefresh) {
		pull(pullToRefresh, 600);
		assertTrue((Boolean) ReflectionHelpers.getField(pullToRefresh, "refreshing"));
		idleFor(1000);
		waitFor(() -> !(Boolean) ReflectionHelpers.getField(pullToRefresh, "refreshing"));
	}

	/** The colour at the centre of a bitmap drawable (placeholder art is one solid shape each). */
	static int color(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}
}
