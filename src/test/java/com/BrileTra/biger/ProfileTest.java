/*
 * Robolectric checks of the account screens: settings with the address list and its popup,
 * basic-info validation, bound accounts and email binding, screens that read the device id,
 * invitations, the about and payment pages, the personal centre and the loading router. Accounts
 * and addresses are made straight on the shop server through ShopTestBase, and each test reads
 * results both from the screens and from the server's customer records. answering() serves a
 * chosen body for one path while the shop answers the rest, and restarts the shop afterwards.
 */
package com.BrileTra.biger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Account settings, basic info, bound accounts, invitations, pages, the personal centre, the router. */
public class ProfileTest extends ShopTestBase {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void type(View root, int id, String value) {
		((EditText) root.findViewById(id)).setText(value);
	}

	@Test
	public void settingsListAddressesAndThePopupModifiesDeletesAndSetsDefault() throws Exception {
		String customerid = newCustomer();
		addAddress(customerid, "张三");
		addAddress(customerid, "李四");
		// The phone shown on the settings screen is the one in the msg_phone preference.
		prefs().edit().putString("msg_name", "王五").putString("msg_phone", "13900000000").commit();
		ZHsetActivity set = launch(ZHsetActivity.class);
		assertEquals("13900000000", text(set.getWindow().getDecorView(), R.id.set_phone));
		ListView list = set.findViewById(R.id.set_listview);
		// Addresses are listed in the order they were added, so the second address is row 1.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
		assertEquals("李四", text(list.getChildAt(1), R.id.cylv_name));

		// Row 1's popup makes that address the default; the server then moves it to the front and
		// the list reloads with it on top.
		list.performItemClick(list.getChildAt(1), 1, 1);
		android.app.AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		popup.getWindow().findViewById(R.id.default_addr).performClick();
		waitFor(() -> "李四".equals(server.customers.get(customerid).addresses.get(0).get("consigneename")));
		waitFor(() -> text(list.getChildAt(0), R.id.cylv_name).equals("李四"));

		// Row 1 is now the other address; its update button starts CyAddrActivity for a result,
		// with the address as the serializable modify extra.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.update).performClick();
		Intent modify = shadowOf(set).getNextStartedActivityForResult().intent;
		assertEquals(CyAddrActivity.class.getName(), modify.getComponent().getClassName());
		assertEquals("张三", ((com.BrileTra.entity.AddressDetail) modify.getSerializableExtra("modify")).getConsigneename());

		// Deleting row 1 leaves one address on the server and one row in the list.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.delete).performClick();
		waitFor(() -> server.customers.get(customerid).addresses.size() == 1);
		waitFor(() -> list.getAdapter().getCount() == 1);

		// Drains the recorded starts so the next nextStarted is the one the basic-info row makes;
		// the click goes to the label's parent row.
		while (nextStarted() != null) {
		}
		((View) withText(set.getWindow().getDecorView(), "基本信息 >").getParent()).performClick();
		assertEquals(JbenMsgActivity.class.getName(), nextStarted().getComponent().getClassName());
		withText(set.getWindow().getDecorView(), "新增地址").performClick();
		// Adding an address starts its screen for a result with request code 1.
		assertEquals(1, shadowOf(set).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void anAddressReplyThatHoldsNoListSaysSo() throws Exception {
		newCustomer();
		// An empty body stands in place of the address list; each screen launched shows the
		// request-failed toast, and the toast record is reset before each launch so every screen's
		// own toast is checked.
		answering("customer/addressget.php", "", () -> {
			for (Class<? extends Activity> screen : List.of(ZHsetActivity.class, ReceiveAddrActivity.class, AccountActivity.class)) {
				ShadowToast.reset();
				settle(launch(screen));
				assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void basicInfoChecksInOrderAndSavesOnlyWhenConfirmed() {
		JbenMsgActivity msg = launch(JbenMsgActivity.class);
		View root = msg.getWindow().getDecorView();
		// Each save reports the first missing or invalid field; after the prompt is closed,
		// fixes[i] mends only that field, so the next save reaches expected[i + 1]. For example
		// 12345 fills the phone yet fails as invalid, and bad fills the email yet is refused.
		String[] expected = {"请输入姓名", "请输入手机号", "请输入有效的手机号", "请选择出生日期", "请输入邮箱", "请输入有效的邮箱"};
		Runnable[] fixes = {() -> type(root, R.id.msg_name, "王五"), () -> type(root, R.id.msg_phone, "12345"),
				() -> type(root, R.id.msg_phone, "13900000000"), () -> {
					msg.findViewById(R.id.msg_birthday).performClick();
					DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
					// DatePicker months count from 0, so 4 is May; idling delivers the chosen date
					// to the screen.
					picker.updateDate(1990, 4, 20);
					picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
					idleFor(0);
				}, () -> type(root, R.id.msg_email, "bad"), () -> type(root, R.id.msg_email, "wang@example.com")};
		for (int i = 0; i < expected.length; i++) {
			msg.findViewById(R.id.msg_save).performClick();
			assertEquals(expected[i], alertText());
			pressAlert();
			fixes[i].run();
		}
		assertTrue(text(root, R.id.msg_birthday).contains("1990"));
		msg.findViewById(R.id.msg_save).performClick();
		assertEquals("保存成功", alertText());
		// The success alert appears before anything is written; the preferences change only once
		// it is pressed.
		assertEquals("", prefs().getString("msg_name", ""));
		pressAlert();
		assertEquals("王五", prefs().getString("msg_name", ""));
		assertEquals("wang@example.com", prefs().getString("msg_email", ""));
	}

	@Test
	public void boundAccountsShowTheirStateAndBindAPlatform() {
		String customerid = newCustomer();
		prefs().edit().putString("mobileType", "M").commit();
		// The sign-in stand-in gives one user id per platform; QQ is bound to no other account in these tests.
		ShareSDK.getPlatform(QQ.NAME).removeAccount();
		GLothersActivity gl = launch(GLothersActivity.class);
		settle(gl);
		assertEquals("未绑定", text(gl.getWindow().getDecorView(), R.id.gl_QQ));
		String phone = server.customers.get(customerid).mobile;
		// The phone is masked by keeping characters 0 to 2 and 7 onward: 13812345678 shows as
		// 138****5678.
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(gl.getWindow().getDecorView(), R.id.bindPhonenumber));
		// With mobileType M set above, the phone row is not clickable and the email notice shows.
		assertFalse(gl.findViewById(R.id.bindPhone).isClickable());
		assertEquals(View.VISIBLE, gl.findViewById(R.id.noticetobindemail).getVisibility());

		gl.findViewById(R.id.bindqq).performClick();
		// Binding reports success and records a QQ id on the server, and the label changes once
		// the reply arrives.
		waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.customers.get(customerid).qq != null);
		waitFor(() -> text(gl.getWindow().getDecorView(), R.id.gl_QQ).equals("已绑定"));
		GLothersActivity again = launch(GLothersActivity.class);
		settle(again);
		assertEquals("已绑定", text(again.getWindow().getDecorView(), R.id.gl_QQ));
		// A fresh screen reads the bound state from the server, and a second tap only warns that
		// QQ is already bound.
		again.findViewById(R.id.bindqq).performClick();
		assertEquals("QQ已绑定", ShadowToast.getTextOfLatestToast());

		// The email row opens AssociateMsgActivity with bind E and the customer id.
		gl.findViewById(R.id.bindEmail).performClick();
		Intent bind = nextStarted();
		assertEquals(AssociateMsgActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("E", bind.getStringExtra("bind"));
		assertEquals(customerid, bind.getStringExtra("customerid"));

		// QQ is still signed in: a second account's tap signs in again and gets the shop's answer.
		newCustomer();
		// newCustomer saved the second account's id, so this screen acts for that account.
		GLothersActivity second = launch(GLothersActivity.class);
		settle(second);
		second.findViewById(R.id.bindqq).performClick();
		waitFor(() -> "抱歉，绑定失败".equals(ShadowToast.getTextOfLatestToast()));
		// The spinner is closed after the refusal.
		assertFalse(spinnerShowing());
	}

	@Test
	public void bindAnEmailWithItsCode() {
		String customerid = newCustomer();
		Intent intent = new Intent(app(), AssociateMsgActivity.class).putExtra("bind", "E")
				.putExtra("customerid", customerid).putExtra("UUID", "35693803564380933908346530839653");
		AssociateMsgActivity bind = launch(AssociateMsgActivity.class, intent);
		View root = bind.getWindow().getDecorView();
		type(root, R.id.new_phone_or_emailnumber, "wang@example.com");
		// server.sent maps each recipient to its last code; removing the entry first means the
		// wait below sees a freshly sent one.
		server.sent.remove("wang@example.com");
		bind.findViewById(R.id.getverifycode).performClick();
		waitFor(() -> server.sent.containsKey("wang@example.com"));
		idleFor(1000);
		// After a second the button shows a countdown ending in s.
		assertTrue(text(root, R.id.getverifycode).endsWith("s"));
		String code = server.sent.get("wang@example.com");
		type(root, R.id.bindverifycode, code);
		type(root, R.id.bindnewpassword, "abc12");
		bind.findViewById(R.id.commitbind).performClick();
		// A five-character password is refused with a toast.
		assertEquals("密码长度不少于6位", ShadowToast.getTextOfLatestToast());
		// The shop checks the code: a wrong one is refused there.
		type(root, R.id.bindverifycode, code.equals("0000") ? "1111" : "0000");
		type(root, R.id.bindnewpassword, "abc123");
		bind.findViewById(R.id.commitbind).performClick();
		waitFor(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
		// A refused bind keeps the screen open; the real code then finishes it and the server
		// holds the email.
		assertFalse(bind.isFinishing());
		type(root, R.id.bindverifycode, code);
		bind.findViewById(R.id.commitbind).performClick();
		waitFor(() -> bind.isFinishing());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("wang@example.com", server.customers.get(customerid).email);
	}

	@Test
	public void screensThatSendTheDeviceIdOpenOnADeviceWithoutOne() {
		newCustomer();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
		// No device id and a fixed Android ID; the three screens must launch with or without the
		// phone-state permission, and GLothersActivity's UUID field then starts with that Android
		// ID.
		phone.setDeviceId(null);
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		for (boolean allowed : new boolean[] {true, false}) {
			phone.setReadPhoneStatePermission(allowed);
			launch(WelcomeActivity.class);
			launch(InviteFriendsActivity.class);
			launch(CashCouponActivity.class);
			assertTrue(ReflectionHelpers.<String>getField(launch(GLothersActivity.class), "UUID").startsWith("9774d56d682e549c"));
		}
	}

	@Test
	public void inviteSharesAndSendsSmsAndMail() {
		InviteFriendsActivity invite = launch(InviteFriendsActivity.class);
		View root = invite.getWindow().getDecorView();
		// The WeChat and Weibo entries go through a chooser; SMS opens an empty smsto: with the
		// invitation text, and mail opens a mailto: address.
		withText(root, "微信好友").performClick();
		assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
		withText(root, "新浪微博").performClick();
		assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
		withText(root, "短信").performClick();
		Intent sms = nextStarted();
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("邀请您加入"));
		withText(root, "邮件").performClick();
		assertTrue(nextStarted().getDataString().startsWith("mailto:"));
	}

	@Test
	public void aboutAndHowToPayLoadTheirPages() {
		AboutActivity about = launch(AboutActivity.class);
		assertTrue(shadowOf((WebView) about.findViewById(R.id.about_webview)).getLastLoadedUrl().endsWith("about.html"));
		// Each back handler, called with a null view, finishes its screen.
		about.about_back(null);
		assertTrue(about.isFinishing());
		RhxdActivity rhxd = launch(RhxdActivity.class);
		assertTrue(shadowOf((WebView) rhxd.findViewById(R.id.rhxd_webview)).getLastLoadedUrl().endsWith("Pay.html"));
		rhxd.rhxd_back(null);
		assertTrue(rhxd.isFinishing());
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp")
	public void personalCentreOpensEachScreenAndLogsOut() {
		newCustomer();
		MySelfActivity me = launch(MySelfActivity.class);
		View root = me.getWindow().getDecorView();
		String[][] entries = {{"我的订单", OrderManagerActivity.class.getName()}, {"优惠券", CashCouponActivity.class.getName()},
				{"账户设置", ZHsetActivity.class.getName()}, {"关联账号", GLothersActivity.class.getName()},
				{"邀请好友", InviteFriendsActivity.class.getName()}, {"如何支付", RhxdActivity.class.getName()},
				{"关于我们", AboutActivity.class.getName()}};
		for (String[] entry : entries) {
			withText(root, entry[0]).performClick();
			// The label is the assertion message, so a failing entry names itself.
			assertEquals(entry[0], entry[1], nextStarted().getComponent().getClassName());
		}
		// On a small screen the rows scroll up until 注销 shows whole.
		View logout = withText(root, "注销");
		// Dragging from y 400 to 0 scrolls up by 400 px; a visible rect as tall as the view means
		// nothing of it is cut off.
		drag(root, 400, 0);
		idleFor(1000);
		Rect seen = new Rect();
		assertTrue(logout.getGlobalVisibleRect(seen) && seen.height() == logout.getHeight());
		logout.performClick();
		assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Logging out clears the saved customerid, opens the welcome screen and finishes this one.
		assertEquals("", prefs().getString("customerid", ""));
		assertTrue(me.isFinishing());
	}

	@Test
	public void loadingRoutesByItsExtra() {
		String[][] routes = {{"main", MainActivity.class.getName()}, {"store", StoreActivity.class.getName()},
				{"myself", MySelfActivity.class.getName()}};
		for (String[] route : routes) {
			LoadingActivity loading = launch(LoadingActivity.class,
					new Intent(app(), LoadingActivity.class).putExtra("activity", route[0]));
			// 100 ms of looper time lets the loading screen start its route; each pass also checks
			// that it finishes itself.
			idleFor(100);
			assertEquals(route[1], nextStarted().getComponent().getClassName());
			assertTrue(loading.isFinishing());
		}
	}
}
