/*
 * Confirms an order and starts payment. onCreate reads the price, logistics id and address number
 * from the launching intent and the customer id from the "msg" preferences. The coupon picker's
 * result code becomes the discount that showPrice applies. Tapping to_apply posts the order to
 * transactiongen.php. An "OK" deal stores the returned order number and hands off to wechatPay,
 * which builds and signs a payment request for the WeChat SDK; any other deal text is shown in a
 * dialog.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.BrileTra.biger.dialog.AlertDialog;
import com.BrileTra.biger.wechatpay.Constantspay;
import com.BrileTra.entity.Encode;
import com.BrileTra.entity.MD5;
import com.BrileTra.entity.OrderGeneration;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 确认订单并支付（微信支付）
 */
public class ApplyDetailActivity extends Activity {
	/**
	 * Public static so other code can reach the live screen's getters; it holds the activity most
	 * recently created.
	 */
	public static ApplyDetailActivity instance;
	private TextView total_needpay, cashCoupon;
	private String totalPrice, logisticsid, addressNumber;
	private int coupon = 0;
	private String orderNumber;
	private String mypriceString;
	private String customerid;
	private RequestQueue requestQueue;
	/**
	 * Static, assigned in onCreate and read again in getParams when the order request is sent.
	 */
	private static SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_apply_detail);
		instance = this;
		sp = getSharedPreferences("msg", MODE_PRIVATE);
		customerid = sp.getString("customerid", "");
		requestQueue = Volley.newRequestQueue(this);
		Intent intent = getIntent();
		// A missing extra falls back to "0" so showPrice can parse it; any other value must be a
		// number string or parseDouble throws.
		totalPrice = intent.getStringExtra("totalPrice") == null ? "0" : intent.getStringExtra("totalPrice");
		logisticsid = intent.getStringExtra("logisticsid");
		addressNumber = intent.getStringExtra("addressNumber");
		((TextView) findViewById(R.id.apply_detail_total)).setText("￥" + totalPrice);
		total_needpay = (TextView) findViewById(R.id.total_needpay);
		cashCoupon = (TextView) findViewById(R.id.cashCoupon);
		showPrice();
		findViewById(R.id.choose_cash).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ApplyDetailActivity.this, CashCouponActivity.class), 0);
			}
		});
		findViewById(R.id.to_apply).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				generateOrder();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The coupon screen reports the face value as its result code. Only 50 and 20 are taken;
		// any other code, a cancel included, leaves the current coupon in place.
		if (resultCode == 50 || resultCode == 20) {// 优惠券面额
			coupon = resultCode;
			showPrice();
		}
	}

	private void showPrice() {
		// The discount never drives the total below zero: 65 with a 50 coupon gives "15.0", and 35
		// with 50 gives "0.0". String.valueOf on a double always keeps a decimal part.
		mypriceString = String.valueOf(Math.max(0, Double.parseDouble(totalPrice) - coupon));
		cashCoupon.setText(coupon == 0 ? "" : "-￥" + coupon);
		total_needpay.setText("￥" + mypriceString);
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getMypriceString() {
		return mypriceString;
	}

	// 生成订单，成功后发起微信支付
	private void generateOrder() {
		String path = getResources().getString(R.string.ipconfig) + "customer/transactiongen.php";
		StringRequest request = new StringRequest(Method.POST, path, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				OrderGeneration order = new Gson().fromJson(response, OrderGeneration.class);
				// The server answers with JSON; anything but "OK" in deal is a message for the
				// user.
				if ("OK".equals(order.getDeal())) {
					orderNumber = order.getTransactionnumber();
					wechatPay();
				} else {
					new AlertDialog(ApplyDetailActivity.this).builder().setMsg(order.getDeal())
							.setNegativeButton("确定", new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(ApplyDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("customerid", customerid);
				try {
					// If encoding throws, the request still goes out, only without a pin field.
					map.put("pin", Encode.encode2(customerid));
				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put("addressnumber", addressNumber == null ? "" : addressNumber);
				map.put("logisticsid", logisticsid == null ? "" : logisticsid);
				// The server receives the undiscounted totalPrice together with the coupon value,
				// not mypriceString.
				map.put("coupon", String.valueOf(coupon));
				map.put("totalPrice", totalPrice);
				// The cart is sent as the raw string kept under shoppingList, or empty when none
				// is stored.
				map.put("shoppingList", sp.getString("shoppingList", ""));
				return map;
			}
		};
		requestQueue.add(request);
	}

	private void wechatPay() {
		IWXAPI api = WXAPIFactory.createWXAPI(this, Constantspay.APP_ID);
		api.registerApp(Constantspay.APP_ID);
		PayReq req = new PayReq();
		req.appId = Constantspay.APP_ID;
		req.partnerId = Constantspay.MCH_ID;
		// A UUID without its dashes gives a 32-character hex nonce; the timestamp is in whole
		// seconds.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		// TreeMap orders keys alphabetically, so the string to sign is always appid, noncestr,
		// package, partnerid, timestamp and then the key, e.g.
		// "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&timestamp=T&key=K". Its MD5 hex is
		// uppercased into sign.
		Map<String, String> fields = new TreeMap<String, String>();
		fields.put("appid", req.appId);
		fields.put("noncestr", req.nonceStr);
		fields.put("package", req.packageValue);
		fields.put("partnerid", req.partnerId);
		fields.put("timestamp", req.timeStamp);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			sb.append(field.getKey()).append('=').append(field.getValue()).append('&');
		}
		sb.append("key=").append(Constantspay.API_KEY);
		req.sign = MD5.md5(sb.toString()).toUpperCase();
		api.sendReq(req);
	}
}
