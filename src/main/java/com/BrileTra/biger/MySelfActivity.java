/*
 * Profile hub whose entries mostly just start another screen. Some go through the click listener
 * on myfriends and zhuxiao, others through public methods taking a View, the signature an
 * android:onClick attribute needs.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 个人中心
 */
public class MySelfActivity extends Activity implements View.OnClickListener {
	private static SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_self);
		sp = getSharedPreferences("msg", MODE_PRIVATE);
		findViewById(R.id.myfriends).setOnClickListener(this);
		findViewById(R.id.zhuxiao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myfriends:
			startActivity(new Intent(this, InviteFriendsActivity.class));
			break;
		case R.id.zhuxiao:// 注销
			// The stored customer id is removed with commit, which writes before returning, so the
			// welcome screen starts with no id saved. finish drops this screen from the back
			// stack.
			sp.edit().remove("customerid").commit();
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
			break;
		}
	}

	// 我的订单
	public void myself_order(View v) {
		startActivity(new Intent(this, OrderManagerActivity.class));
	}

	// 账户设置
	public void myself_set(View v) {
		startActivity(new Intent(this, ZHsetActivity.class));
	}

	// 关联账号
	public void myself_others(View v) {
		startActivity(new Intent(this, GLothersActivity.class));
	}

	// 优惠券
	public void myself_coupon(View v) {
		startActivity(new Intent(this, CashCouponActivity.class));
	}

	// 如何支付
	public void myself_help(View v) {
		startActivity(new Intent(this, RhxdActivity.class));
	}

	// 关于我们
	public void myself_about(View v) {
		startActivity(new Intent(this, AboutActivity.class));
	}

	/**
	 * Closes the profile screen and returns to whatever started it.
	 */
	public void myself_back(View v) {
		finish();
	}
}
