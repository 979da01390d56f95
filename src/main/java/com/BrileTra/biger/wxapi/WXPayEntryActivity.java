/*
 * Receives WeChat Pay results and reports them to the app's server. The SDK handle is created in
 * onCreate and used again in onNewIntent; it parses the incoming intent and calls back onResp,
 * which acts only on responses of type 5. An error code of zero reports "succeed" and opens
 * MainActivity. Codes -4, -2 and -5 report "fail" and show a dialog, and any other code is
 * ignored. sendOrderResult posts the customer id, the order number from
 * ApplyDetailActivity.instance, the status and a pin to customer/transactionpay.php. When the
 * server answers with deal "OK", it opens MainActivity and finishes this screen.
 */
package com.BrileTra.biger.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.BrileTra.biger.ApplyDetailActivity;
import com.BrileTra.biger.MainActivity;
import com.BrileTra.biger.R;
import com.BrileTra.biger.dialog.AlertDialog;
import com.BrileTra.biger.wechatpay.Constantspay;
import com.BrileTra.entity.Encode;
import com.BrileTra.entity.PayOrderResult;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付界面
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;

	private RequestQueue requestQueue;

	private String customerid;
	private String pin2;// 支付结果插入流水的pin

	/**
	 * Shared preferences file "msg"; onCreate reads the payer's customerid from it and falls back
	 * to an empty string.
	 */
	private static SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_toresult);

		sp = getSharedPreferences("msg", Context.MODE_PRIVATE);
		customerid = sp.getString("customerid", "");

		requestQueue = Volley.newRequestQueue(this);
		api = WXAPIFactory.createWXAPI(this, Constantspay.APP_ID);
		// Hands the launch intent to the SDK, which calls onReq or onResp on this instance.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent current. Handling it again lets a result
		// delivered to an already running instance still reach onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only responses of type 5 are handled; every other type passes through with no action.
		if (resp.getType() == 5) {
			int errCode = resp.errCode;
			Log.i("markgor", "状态码" + errCode);

			if (errCode == 0) {// 支付成功
				Log.e("orion", "zhifusucess");
				// The success report is sent before MainActivity starts, and its reply can open
				// MainActivity again and finish this screen.
				sendOrderResult("succeed");
				Intent intent = new Intent(WXPayEntryActivity.this,
						MainActivity.class);
				startActivity(intent);

			} else if (errCode == -4) {// 授权失败
				sendOrderResult("fail");
				new AlertDialog(WXPayEntryActivity.this).builder()
						.setMsg("授权失败")
						.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();

							}
						}).show();
			} else if (errCode == -2) {// 您取消了支付
				sendOrderResult("fail");
				new AlertDialog(WXPayEntryActivity.this).builder()
						.setMsg("您取消了支付")
						.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();

							}
						}).show();
			} else if (errCode == -5) {// 微信不支持
				sendOrderResult("fail");
				new AlertDialog(WXPayEntryActivity.this).builder()
						.setMsg("微信不支持")
						.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Unlike the other failure dialogs, this button opens
								// ApplyDetailActivity instead of finishing this screen.
								Intent intent = new Intent(
										WXPayEntryActivity.this,
										ApplyDetailActivity.class);
								startActivity(intent);

							}
						}).show();
			}
		}
	}

	/**
	 * 将微信支付结果上传
	 */
	private void sendOrderResult(final String flag) {
		// The endpoint is the server base from the ipconfig string resource with
		// customer/transactionpay.php appended.
		String sendOrderPayResult = getResources().getString(
				R.string.ipconfig)
				+ "customer/transactionpay.php";

		StringRequest requestPayResult = new StringRequest(
				StringRequest.Method.POST, sendOrderPayResult,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						Log.i("markgor", "上传支付结果订单返回数据：" + response);
						Gson gson = new Gson();
						PayOrderResult sendresult = gson.fromJson(
								response.toString(), PayOrderResult.class);

						if (sendresult != null && !sendresult.equals("")) {
							// Only a parsed result whose deal is exactly "OK" leads on; a null or
							// other deal leaves this screen open.
							if (sendresult.getDeal() != null) {
								if (sendresult.getDeal().equals("OK")) {// 服务器端操作成功
									Intent intent = new Intent(
											WXPayEntryActivity.this,
											MainActivity.class);
									startActivity(intent);
									WXPayEntryActivity.this.finish();

								}
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure only shows a toast, and the result is not sent again.
						Toast.makeText(WXPayEntryActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {

				// Volley calls this when it builds the POST body, so ApplyDetailActivity.instance
				// must still be set at that point.
				Map<String, String> map = new HashMap<String, String>();

				Log.i("markgor", "订单号："
						+ ApplyDetailActivity.instance.getOrderNumber());
				Log.i("markgor", "订单金额："
						+ ApplyDetailActivity.instance.getMypriceString());
				String orderNumString = ApplyDetailActivity.instance
						.getOrderNumber();// 订单号
				String orderPriceString = ApplyDetailActivity.instance
						.getMypriceString();

				map.put("customerid", customerid);// 支付人的customerid
				map.put("transactionnumber",
						ApplyDetailActivity.instance.getOrderNumber());
				map.put("status", flag);
				// The pin source is price, customer id, order number and price again. For example
				// "100"+"C01"+"ORD12345"+"100" gives the 17 characters "100C01ORD12345100".
				pin2 = ApplyDetailActivity.instance.getMypriceString() + customerid + orderNumString + orderPriceString;
				// Each half takes 15 characters, so the joined string needs at least 15 or
				// substring throws. In the example, left is "100C01ORD123451" and right is
				// "0C01ORD12345100"; the halves overlap whenever the string is shorter than 30.
				String left = pin2.substring(0, 15);
				String right = pin2.substring(pin2.length() - 15, pin2.length());
				try {
					pin2 = Encode.encode(left) + Encode.encode(right);
					Log.i("markgor", "支付结果上传pin==" + pin2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				map.put("pin", pin2);
				return map;
			}
		};
		// The request runs asynchronously, and Volley delivers both callbacks on the main thread.
		requestQueue.add(requestPayResult);
	}

}
