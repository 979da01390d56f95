/*
 * Shows one order. The recipient and total come from intent extras, a WebView loads a courier
 * tracking page for the logistics id and transaction number, and the line items are fetched by
 * POST and listed. onCreate sets customerid, pin, the request queue and the image cache before
 * getOrderDetail runs at its end, because the request parameters and the adapter's image loading
 * read them. The adapter reuses row views through ViewHolder and loads item images with Volley's
 * ImageLoader over a shared LruCache.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BrileTra.entity.Encode;
import com.BrileTra.entity.OrderDetails;
import com.BrileTra.entity.OrderDetailsList;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookOrderActivity extends Activity {

	private TextView order_customername;// 收件人
	private TextView order_mobilephone;// 手机号
	private TextView order_address;// 地址
	private TextView order_total_fee;// 订单总金额
	private ListView listview_orderdetailslist;// 订单详细列表
	private WebView webview_logistics;// 物流详细
	private String customerid;// 用户id
	private String transactionnumber;// 流水号
	private String stonestage;// 阶段
	private String logistics_id;// 所属物流id，用于查询物流信息
	private String consigneename;// 收件人
	private String consigneephone;// 收件人电话
	private String addresslevel;// 详细地址
	private String sumquoted;// 报价
	private List<OrderDetails> orderdetailslist = new ArrayList<OrderDetails>();// 订单详细列表
	private String pin;
	private OrderDetailsListAdapter adapter;
	private RequestQueue requestQueue;
	private ImageCache imageCache;// 声明图片缓存的接口变量
	/**
	 * With the default entry size of 1, this cache holds at most 20 bitmaps, keyed by the URL
	 * string ImageLoader uses.
	 */
	final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(20);
	private static SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_look_order);
		sp = this.getSharedPreferences("msg", MODE_PRIVATE);
		customerid = sp.getString("customerid", "");// 从sp中取出当前登录用户的id
		order_customername = (TextView) findViewById(R.id.order_customername);
		order_mobilephone = (TextView) findViewById(R.id.order_mobilephone);
		order_address = (TextView) findViewById(R.id.order_address);
		order_total_fee = (TextView) findViewById(R.id.order_total_fee);
		listview_orderdetailslist = (ListView) findViewById(R.id.listview_orderdetailslist);
		// If encoding throws, the stack trace is printed and pin keeps its previous value.
		try {
			pin = Encode.encode2(customerid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestQueue = Volley.newRequestQueue(LookOrderActivity.this);
		// Adapts the LruCache to Volley's ImageCache interface so every ImageLoader created in
		// getView shares one cache.
		imageCache = new ImageCache() {
			@Override
			public void putBitmap(String key, Bitmap value) {
				mImageCache.put(key, value);
			}

			@Override
			public Bitmap getBitmap(String key) {
				return mImageCache.get(key);
			}
		};
		Intent intent = getIntent();
		transactionnumber = intent.getStringExtra("transactionnumber");
		logistics_id = intent.getStringExtra("logistics_id");
		stonestage = intent.getStringExtra("stonestage");
		consigneename = intent.getStringExtra("consigneename");
		consigneephone = intent.getStringExtra("consigneephone");
		addresslevel = intent.getStringExtra("addresslevel");
		sumquoted = intent.getStringExtra("sumquoted");
		webview_logistics = (WebView) findViewById(R.id.webview_logistics);
		WebSettings webSettings = webview_logistics.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// JavaScript is on for the tracking page; file access is off.
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		// Uri.encode escapes the extras so characters such as & or spaces cannot break the query
		// string.
		webview_logistics.loadUrl("http://m.kuaidi100.com/result.jsp?com="
				+ Uri.encode(logistics_id) + "&nu=" + Uri.encode(transactionnumber));
		webview_logistics.setWebViewClient(new webViewClient());
		order_customername.setText(consigneename);
		order_mobilephone.setText(consigneephone);
		order_address.setText(addresslevel);
		order_total_fee.setText(sumquoted);
		getOrderDetail();
	}

	// 请求订单详细列表
	private void getOrderDetail() {
		String getDetailURL = getResources().getString(R.string.ipconfig)
				+ "customer/transactionlist.php";
		StringRequest requestDetail = new StringRequest(Method.POST,
				getDetailURL, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						// 将Json数据转换成对象
						Gson gson = new Gson();
						OrderDetailsList orderDetailsList = gson.fromJson(
								response.toString(), OrderDetailsList.class);
						orderdetailslist = orderDetailsList.getList();
						adapter = new OrderDetailsListAdapter(orderdetailslist);
						listview_orderdetailslist.setAdapter(adapter);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure only a toast is shown, so the list keeps whatever adapter it
						// had, none on the first load.
						Toast.makeText(LookOrderActivity.this, "网络有点不给力哦！", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("customerid", customerid);
				map.put("pin", pin);
				map.put("transactionnumber", transactionnumber);
				map.put("stonestage", stonestage);
				return map;
			}
		};
		requestQueue.add(requestDetail);
	}

	public void order_back(View view) {
		finish();
	}

	class OrderDetailsListAdapter extends BaseAdapter {
		private List<OrderDetails> orderdetailslist;
		/**
		 * Shared across getView calls but reassigned on every call before use, so it always refers
		 * to the current row.
		 */
		private ViewHolder holder;

		public OrderDetailsListAdapter(List<OrderDetails> orderdetailslist) {
			this.orderdetailslist = orderdetailslist;
		}

		@Override
		public int getCount() {
			return orderdetailslist.size();
		}

		@Override
		public Object getItem(int position) {
			return orderdetailslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null convertView means a new row: inflate it and cache its child views in the tag;
			// otherwise reuse the cached holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_orderdetails_list, null);
				holder.order_detail_image = (ImageView) convertView
						.findViewById(R.id.order_detail_image);
				holder.order_detail_subject_name = (TextView) convertView
						.findViewById(R.id.order_detail_subject_name);
				holder.order_detail_unitprice = (TextView) convertView
						.findViewById(R.id.order_detail_unitprice);
				holder.order_detail_number = (TextView) convertView
						.findViewById(R.id.order_detail_number);
				holder.order_detail_totalmoney = (TextView) convertView
						.findViewById(R.id.order_detail_totalmoney);
				holder.order_detail_spec1value = (TextView) convertView
						.findViewById(R.id.order_detail_spec1value);
				holder.order_detail_spec2value = (TextView) convertView
						.findViewById(R.id.order_detail_spec2value);
				holder.order_detail_spec3value = (TextView) convertView
						.findViewById(R.id.order_detail_spec3value);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 异步请求队列初始化
			ImageLoader mImageLoader = new ImageLoader(requestQueue, imageCache);
			// Shows R.drawable.picture while loading; 0 as the error resource means no separate
			// error image.
			ImageListener listener = ImageLoader.getImageListener(
					holder.order_detail_image, R.drawable.picture, 0);
			// Cancels the load started for this row's previous item, so a recycled row cannot
			// receive the wrong image.
			if (holder.imageRequest != null) {
				holder.imageRequest.cancelRequest();
			}
			// A null or empty image URL shows the placeholder without making a request.
			if (orderdetailslist.get(position).getItemimage() == null
					|| orderdetailslist.get(position).getItemimage().equals("")) {
				holder.order_detail_image
						.setImageResource(R.drawable.picture);
			} else {
				holder.imageRequest = mImageLoader.get(orderdetailslist.get(position)
						.getItemimage(), listener);
			}
			holder.order_detail_subject_name.setText(orderdetailslist.get(
					position).getSubjecttitle());
			holder.order_detail_unitprice.setText(orderdetailslist.get(position)
					.getUnitprice());
			holder.order_detail_number.setText(orderdetailslist.get(position)
					.getUnitquantity());
			// Both strings must parse as numbers, otherwise parseDouble throws; for example "12.5"
			// × "3" = 37.5.
			double totalMoney = Double.parseDouble(orderdetailslist.get(position)
					.getUnitprice())
					* Double.parseDouble(orderdetailslist.get(position)
							.getUnitquantity());
			// "#.00" always prints two decimals and no leading zero: 37.5 becomes "37.50" and 0.5
			// becomes ".50".
			DecimalFormat df = new DecimalFormat("#.00");
			holder.order_detail_totalmoney.setText(df.format(totalMoney));

			// A null spec clears the text so a recycled row does not keep the previous item's
			// spec.
			if (orderdetailslist.get(position).getSpec1value() != null) {
				holder.order_detail_spec1value.setText(orderdetailslist.get(
						position).getSpec1value());
			} else {
				holder.order_detail_spec1value.setText("");
			}
			if (orderdetailslist.get(position).getSpec2value() != null) {
				holder.order_detail_spec2value.setText(orderdetailslist.get(
						position).getSpec2value());
			} else {
				holder.order_detail_spec2value.setText("");
			}
			if (orderdetailslist.get(position).getSpec3value() != null) {
				holder.order_detail_spec3value.setText(orderdetailslist.get(
						position).getSpec3value());
			} else {
				holder.order_detail_spec3value.setText("");
			}
			return convertView;
		}

	}

	/**
	 * Cached child views of one row, plus the row's in-flight image request so it can be cancelled
	 * when the row is reused.
	 */
	static class ViewHolder {
		private ImageView order_detail_image;// 商品主图
		private TextView order_detail_subject_name;// 商品名称
		private TextView order_detail_spec1value;// 规格
		private TextView order_detail_spec2value;// 品牌
		private TextView order_detail_spec3value;// 简介
		private TextView order_detail_unitprice;// 单价
		private TextView order_detail_number;// 数量
		private TextView order_detail_totalmoney;// 总价
		private ImageLoader.ImageContainer imageRequest;
	}

	// 响应WebView中的链接，只加载新的URL，不会使用系统的浏览器打开。
	private class webViewClient extends WebViewClient {
		/**
		 * Loading the URL here and returning true keeps link navigation inside this WebView
		 * instead of handing it to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
