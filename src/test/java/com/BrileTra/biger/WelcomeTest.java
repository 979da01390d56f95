/*
 * Drives the welcome screen's login popup against the shop server: each test opens the popup with
 * the begin button, fills its fields and presses gobiger, then checks the alert, the next started
 * screen, the saved prefs or the server's customers and codes. The codes are read from
 * server.sent, since the popup never shows them. newCustomer gives a customerid the server holds,
 * whose phone phoneOf looks up. Tests that need a fresh login clear prefs first, because prefs
 * carry over between launches.
 */
package com.BrileTra.biger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The login popup of the welcome screen. */
public class WelcomeTest extends ShopTestBase {
	/**
	 * Both are set by openLogin, and every field lookup goes through popup, so each test must call
	 * openLogin before typing or clicking.
	 */
	private WelcomeActivity welcome;
	private View popup;

	private void openLogin() {
		welcome = launch(WelcomeActivity.class);
		welcome.findViewById(R.id.begin).performClick();
		// The popup is taken as the most recent popup window the application's shadow has
		// recorded, and it must already be showing.
		PopupWindow window = shadowOf(app()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		popup = window.getContentView();
	}

	private void type(int id, String text) {
		((EditText) popup.findViewById(id)).setText(text);
	}

	/**
	 * Only for inputs the popup rejects with an alert: returns the alert text, dismisses it and
	 * checks that no spinner is left open.
	 */
	private String go() {
		popup.findViewById(R.id.gobiger).performClick();
		String text = alertText();
		pressAlert();
		assertFalse(spinnerShowing());
		return text;
	}

	private void goAndWaitForMain() {
		popup.findViewById(R.id.gobiger).performClick();
		waitForMain();
	}

	/**
	 * Polls until the next started intent targets MainActivity; a null intent means nothing has
	 * started yet, so the wait goes on.
	 */
	private void waitForMain() {
		waitFor(() -> {
			Intent next = nextStarted();
			return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
		});
	}

	/** Opens the login with a new phone number under the prefix and waits for the code field. */
	private String askForCodeAsNewPhone(String prefix) {
		openLogin();
		// The last three digits are nanoTime modulo 1000, zero-padded, so prefix 13912345 gives an
		// 11-digit number such as 13912345007 that an earlier test is unlikely to have registered.
		String phone = prefix + String.format("%03d", (int) (System.nanoTime() % 1000));
		type(R.id.login_mobile, phone);
		type(R.id.login_pwd, "pass123");
		popup.findViewById(R.id.gobiger).performClick();
		// For a user name it does not know, the server answers register and sends a code, and the
		// test waits for the popup to show the code hint.
		waitFor(() -> popup.findViewById(R.id.login_hint_code).getVisibility() == View.VISIBLE);
		return phone;
	}

	private String phoneOf(String customerid) {
		return server.customers.get(customerid).mobile;
	}

	@Test
	public void passwordLoginChecksEachFieldInOrderThenLogsIn() {
		String customerid = newCustomer();
		// Clearing prefs means the customerid checked at the end can only have come from this
		// login.
		prefs().edit().clear().commit();
		openLogin();
		assertEquals("请输入手机号/邮箱", go());
		type(R.id.login_mobile, "12345");
		assertEquals("请输入有效的手机号/邮箱", go());
		type(R.id.login_mobile, phoneOf(customerid));
		assertEquals("密码不能为空", go());
		type(R.id.login_pwd, "abc");
		assertEquals("密码长度为6-12位", go());
		type(R.id.login_pwd, "abc1234567890");
		assertEquals("密码长度为6-12位", go());
		type(R.id.login_pwd, "abc12!");
		assertEquals("密码格式错误", go());
		type(R.id.login_pwd, "abc123");
		goAndWaitForMain();
		assertEquals(customerid, prefs().getString("customerid", ""));
		assertEquals("M", prefs().getString("mobileType", ""));
	}

	@Test
	public void aLoginThatCannotReachTheShopClosesItsSpinner() throws Exception {
		String customerid = newCustomer();
		openLogin();
		type(R.id.login_mobile, phoneOf(customerid));
		type(R.id.login_pwd, "abc123");
		// The click inside this block has to fail: the test waits for the network-failure toast
		// and then requires the spinner to be gone.
		offline(() -> {
			popup.findViewById(R.id.gobiger).performClick();
			waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(spinnerShowing());
		});
	}

	@Test
	public void anEmailAddressLogsInAsTypeE() {
		openLogin();
		// An address with @ is sent as an e-mail. The server does not know it, so it asks for a
		// code, and the saved mobileType is E, not M.
		type(R.id.login_mobile, "no.such@example.com");
		type(R.id.login_pwd, "abc123");
		popup.findViewById(R.id.gobiger).performClick();
		waitFor(() -> popup.findViewById(R.id.login_hint_code).getVisibility() == View.VISIBLE);
		assertEquals("E", prefs().getString("mobileType", ""));
	}

	@Test
	public void unknownPhoneRegistersWithTheCodeAndCanLogInAgain() {
		String phone = askForCodeAsNewPhone("13912345");
		idleFor(1000);
		// One second after the code is requested, the countdown label ends in s, which shows that
		// it is counting.
		assertTrue(((TextView) popup.findViewById(R.id.login_time)).getText().toString().endsWith("s"));
		String code = server.sent.get(phone);
		assertEquals(4, code.length());

		// Picks a code that cannot equal the one sent: 1111 when the sent code happens to be 0000,
		// otherwise 0000.
		type(R.id.login_code, code.equals("0000") ? "1111" : "0000");
		assertEquals("验证码错误", go());
		type(R.id.login_code, code);
		goAndWaitForMain();
		String customerid = prefs().getString("customerid", "");
		// Ids are C plus eight date digits plus an 11-digit counter, 20 characters in all, so a
		// length of at least 20 shows a server id was saved.
		assertTrue(customerid.length() >= 20);

		// With prefs cleared, the same phone and pass123 now take the password path on the server
		// and must return the same customerid.
		prefs().edit().clear().commit();
		openLogin();
		type(R.id.login_mobile, phone);
		type(R.id.login_pwd, "pass123");
		goAndWaitForMain();
		assertEquals(customerid, prefs().getString("customerid", ""));
	}

	@Test
	public void afterTheCountdownTheCodeIsSentAgain() {
		String phone = askForCodeAsNewPhone("13700000");
		// Removing the first code means the later lookup can only succeed if the resend stored a
		// new one.
		assertNotEquals(null, server.sent.remove(phone));
		// Idling 61 seconds outlasts the countdown, after which the label must offer 重新验证.
		idleFor(61000);
		TextView time = popup.findViewById(R.id.login_time);
		assertEquals("重新验证", time.getText().toString());
		time.performClick();
		// The activity's private gobutton field is read by reflection; the server treats resend
		// like long for an unknown name and issues a fresh registration code.
		assertEquals("resend", ReflectionHelpers.getField(welcome, "gobutton"));
		settle(welcome);
		type(R.id.login_code, server.sent.get(phone));
		goAndWaitForMain();
		assertTrue(prefs().getString("customerid", "").length() >= 20);
	}

	@Test
	public void wrongPasswordOffersResetWhichSetsTheNewPassword() {
		String customerid = newCustomer();
		prefs().edit().clear().commit();
		openLogin();
		TextView forget = popup.findViewById(R.id.login_forgetpwd);
		// The forget link stays hidden until a password has been rejected.
		assertEquals(View.INVISIBLE, forget.getVisibility());
		type(R.id.login_mobile, phoneOf(customerid));
		type(R.id.login_pwd, "wrong99");
		popup.findViewById(R.id.gobiger).performClick();
		assertEquals("密码错误，请检查密码", alertText());
		pressAlert();
		assertEquals(View.VISIBLE, forget.getVisibility());

		forget.performClick();
		settle(welcome);
		type(R.id.login_pwd, "newpw88");
		// The reset code the server keeps has four digits, so x never matches and the reply is
		// wrong verifycode.
		type(R.id.login_code, "x");
		assertEquals("验证码错误", go());
		type(R.id.login_code, server.sent.get(phoneOf(customerid)));
		goAndWaitForMain();
		assertEquals(customerid, prefs().getString("customerid", ""));
		// The server's record shows the reset replaced the password, not just logged the user in.
		assertEquals("newpw88", server.customers.get(customerid).password);
	}

	@Test
	public void resetForAnUnknownUserSaysSo() {
		String customerid = newCustomer();
		prefs().edit().clear().commit();
		openLogin();
		type(R.id.login_mobile, phoneOf(customerid));
		type(R.id.login_pwd, "wrong99");
		popup.findViewById(R.id.gobiger).performClick();
		alertText();
		pressAlert();
		// A reset is requested for a number with no account. The server still records a code for
		// it, so the test can type that code, and only the final reset reports the unknown user.
		type(R.id.login_mobile, "13600000000");
		popup.findViewById(R.id.login_forgetpwd).performClick();
		settle(welcome);
		type(R.id.login_pwd, "newpw88");
		type(R.id.login_code, server.sent.get("13600000000"));
		popup.findViewById(R.id.gobiger).performClick();
		assertEquals("找不到对应用户", alertText());
	}

	@Test
	public void thirdPartyLoginSavesTheAccountAndCancelSaysSo() {
		// ShareSDK hands out one platform object per name for the whole run, so the Weibo account
		// is removed first in case another test authorised it.
		ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
		openLogin();
		withText(popup, "微博").performClick();
		waitForMain();
		String customerid = prefs().getString("customerid", "");
		assertTrue(customerid.length() >= 20);
		assertEquals("S", prefs().getString("mobileType", ""));
		// The server holding a record under that id shows the account was created there, not only
		// saved locally.
		assertEquals(customerid, server.customers.get(customerid).customerid);

		prefs().edit().clear().commit();
		openLogin();
		// A second Weibo login uses the same platform key, so the same customerid must come back
		// with the spinner closed.
		withText(popup, "微博").performClick();
		waitForMain();
		assertEquals(customerid, prefs().getString("customerid", ""));
		assertFalse(spinnerShowing());

		prefs().edit().clear().commit();
		openLogin();
		// WeChat is a different platform key, so a new account with a different id is created.
		withText(popup, "微信").performClick();
		waitFor(() -> prefs().getString("customerid", "").length() >= 20);
		assertNotEquals(customerid, prefs().getString("customerid", ""));

		// Calls the activity's cancel callback directly and expects the cancelled-authorisation
		// alert.
		welcome.onCancel(ShareSDK.getPlatform(SinaWeibo.NAME), 8);
		assertEquals("您已取消授权", alertText());
	}

	@Test
	public void userAgreementOpensItsPage() {
		openLogin();
		popup.findViewById(R.id.user_user).performClick();
		Intent next = nextStarted();
		assertEquals(User_userActivity.class.getName(), next.getComponent().getClassName());
		User_userActivity page = launch(User_userActivity.class, next);
		// The agreement page must have loaded some URL, close when its back label is clicked and
		// raise no toast.
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.user_webview)).getLastLoadedUrl() != null);
		withText(page.getWindow().getDecorView(), "< 用户协议").performClick();
		assertTrue(page.isFinishing());
		assertEquals(null, ShadowToast.getLatestToast());
	}
}
