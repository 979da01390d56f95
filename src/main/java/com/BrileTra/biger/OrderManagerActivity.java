/*
 * Shows a customer's orders in one list and lets the user switch between all, unfinished and
 * finished orders, cancel an order, open its details or call support. onCreate reads the stored
 * customer id, queues two Volley requests (cancel reasons and the order list) and then binds
 * views. The order response fills three lists and three adapters and shows the combined one. The
 * tab click handlers swap the adapter and record the choice in choselistname, which the detail
 * click later reads to pick the list it indexes. Cancelling goes through a reason dialog that
 * stores the order number and reason in fields before cancelOrder posts them.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BrileTra.entity.CancelReason;
import com.BrileTra.entity.Encode;
import com.BrileTra.entity.OrderList;
import com.BrileTra.entity.OrderListItem;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManagerActivity extends Activity {

	// 定义控件
	private TextView order_qbtext;
	private ImageView order_qbicon;
	private TextView order_wwctext;
	private ImageView order_wwcicon;
	private TextView order_ywctext;
	private ImageView order_ywcicon;

	// 当前选择显示的列表名
	private String choselistname;

	private ListView order_listview;

	/**
	 * Stays null until the reason request answers; it is then filled either from the server or
	 * from getDefaultReasonList.
	 */
	private String[] cancelReasons = null;

	/**
	 * All three adapters stay null until the order response arrives, so a tab tapped before then
	 * passes null to setAdapter.
	 */
	private OrderListAdapter adapterALL;
	private OrderListAdapter adapterFinished;
	private OrderListAdapter adapterUnfinished;

	/**
	 * listALL is appended to in the order response, while the other two lists are replaced by the
	 * parsed lists.
	 */
	private List<OrderListItem> listALL = new ArrayList<OrderListItem>();
	private List<OrderListItem> listUnfinished = new ArrayList<OrderListItem>();
	private List<OrderListItem> listFinished = new ArrayList<OrderListItem>();

	/**
	 * Sent as the stoneflag request parameter; "0" is the only value passed in this class.
	 */
	private String stoneflag = "0";// 上传的订单状态

	/**
	 * Static, so it is shared across instances and reassigned by every onCreate.
	 */
	private static SharedPreferences sp;

	// 取消订单所需参数
	private String customerid = "";
	/**
	 * transactionnumber and cancelreason are set by the reason dialog just before cancelOrder
	 * runs; pin is rewritten each time the order request builds its parameters.
	 */
	private String transactionnumber;
	private String cancelreason;
	private String pin;

	private RequestQueue requestQueue;

	/**
	 * LruCache's default sizeOf counts each entry as 1, so this keeps at most 20 bitmaps and
	 * evicts the least recently used.
	 */
	final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(20);

	/**
	 * Adapts mImageCache to Volley's ImageCache interface so the row ImageLoaders share one cache.
	 */
	private ImageCache imageCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_manager);

		// Reads the "msg" preferences; customerid becomes an empty string when no id has been
		// stored.
		sp = getSharedPreferences("msg", MODE_PRIVATE);
		customerid = sp.getString("customerid", "");
		choselistname = "ALL";

		requestQueue = Volley.newRequestQueue(this);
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

		// Volley delivers responses on the main thread after onCreate returns, so order_listview
		// is already bound when the order listener uses it.
		getReasonList();

		getOrderList(stoneflag);

		order_qbtext = (TextView) findViewById(R.id.order_qbtext);
		order_qbicon = (ImageView) findViewById(R.id.order_qbicon);
		order_wwctext = (TextView) findViewById(R.id.order_wwctext);
		order_wwcicon = (ImageView) findViewById(R.id.order_wwcicon);
		order_ywctext = (TextView) findViewById(R.id.order_ywctext);
		order_ywcicon = (ImageView) findViewById(R.id.order_ywcicon);

		order_listview = (ListView) findViewById(R.id.order_listview);
	}

	/**
	 * 获取订单列表相关信息的方法
	 */
	private void getOrderList(String stoneflag) {
		String getOrderListURL = getResources().getString(R.string.ipconfig)
				+ "customer/transactionroot.php";

		StringRequest requestOrder = new StringRequest(Method.POST,
				getOrderListURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The body is parsed as an OrderList JSON object.
						Gson gson = new Gson();
						OrderList orderList = gson.fromJson(response,
								OrderList.class);
						listUnfinished = orderList.getUnfinished();
						listFinished = orderList.getFinished();
						// Unfinished orders come first, so with 2 unfinished and 3 finished
						// orders, listALL positions 0–1 are unfinished and 2–4 are finished.
						listALL.addAll(listUnfinished);
						listALL.addAll(listFinished);
						// Each adapter wraps the list reference itself, so later changes to these
						// lists show up through the adapters.
						adapterALL = new OrderListAdapter(listALL);
						adapterFinished = new OrderListAdapter(listFinished);
						adapterUnfinished = new OrderListAdapter(listUnfinished);
						order_listview.setAdapter(adapterALL);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(OrderManagerActivity.this, "网络有点不给力哦！", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("customerid", customerid);
				try {
					// If encode2 throws, the trace is printed and pin keeps its previous value,
					// which is null on the first request.
					pin = Encode.encode2(customerid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put("pin", pin);
				// This is the method parameter, which shadows the field of the same name.
				map.put("stoneflag", stoneflag);
				return map;
			}

		};
		requestQueue.add(requestOrder);

	}

	/**
	 * 网络获取失败的默认订单取消原因
	 */
	private void getDefaultReasonList() {
		// Used only when the reason request fails; it supplies four fixed reasons.
		cancelReasons = new String[] { "选错商品，重新选择", "不想买了", "商品不喜欢", "其他" };
	}

	/**
	 * 订单取消原因文件的获取
	 */
	private void getReasonList() {
		String cancelReasonsUrl = getResources().getString(R.string.ipconfig)
				+ "inc/const_cancel.txt";

		// The response is parsed as CancelReason JSON, and its reason array replaces
		// cancelReasons.
		StringRequest requestCancelReason = new StringRequest(Method.POST,
				cancelReasonsUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						CancelReason cancelreason = gson.fromJson(response,
								CancelReason.class);
						cancelReasons = cancelreason.getReason();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("ordermgr", "网络获取失败,获取默认取消原因");
						getDefaultReasonList();
					}
				});
		requestQueue.add(requestCancelReason);
	}

	/**
	 * 订单取消方法
	 */
	private void cancelOrder() {

		// The parameters below read the transactionnumber and cancelreason fields when Volley
		// builds the request body, so the dialog must set them before the request is queued.
		String submitCancelurl = getResources()
				.getString(R.string.ipconfig)
				+ "customer/transactioncancel.php";

		StringRequest requestCancel = new StringRequest(Method.POST,
				submitCancelurl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The success toast is shown for any response that Volley delivers as a
						// success, whatever the body says.
						Log.i("ordermgr", "提交取消订单返回信息：" + response);
						Toast.makeText(OrderManagerActivity.this, "提交成功",
								Toast.LENGTH_SHORT).show();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(OrderManagerActivity.this, "提交失败",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("customerid", customerid);
				map.put("transactionnumber", transactionnumber);
				try {
					// If encode2 throws, the pin key is simply left out of the map.
					map.put("pin", Encode.encode2(customerid));
				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put("cancelreason", cancelreason);
				return map;
			}

		};
		requestQueue.add(requestCancel);

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}
		}
	};

	/**
	 * 返回按钮的点击事件，关闭页面
	 */
	public void order_back(View view) {
		finish();
	}

	/**
	 * 重写按键方法，返回键关闭页面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish is called and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 全部按钮的点击事件
	 */
	public void qb(View view) {
		choselistname = "ALL";

		// Each tab handler paints its own label red and shows its icon, and paints the other two
		// labels white with their icons hidden.
		order_qbtext.setTextColor(Color.RED);
		order_qbicon.setVisibility(View.VISIBLE);
		order_wwctext.setTextColor(Color.WHITE);
		order_wwcicon.setVisibility(View.INVISIBLE);
		order_ywctext.setTextColor(Color.WHITE);
		order_ywcicon.setVisibility(View.INVISIBLE);
		order_listview.setAdapter(adapterALL);

	}

	/**
	 * 未完成按钮的点击事件
	 */
	public void wwc(View view) {
		choselistname = "UNFINISHED";

		order_qbtext.setTextColor(Color.WHITE);
		order_qbicon.setVisibility(View.INVISIBLE);
		order_wwctext.setTextColor(Color.RED);
		order_wwcicon.setVisibility(View.VISIBLE);
		order_ywctext.setTextColor(Color.WHITE);
		order_ywcicon.setVisibility(View.INVISIBLE);
		order_listview.setAdapter(adapterUnfinished);
	}

	/**
	 * 已完成按钮的点击事件
	 */
	public void ywc(View view) {
		choselistname = "FINISHED";
		order_qbtext.setTextColor(Color.WHITE);
		order_qbicon.setVisibility(View.INVISIBLE);
		order_wwctext.setTextColor(Color.WHITE);
		order_wwcicon.setVisibility(View.INVISIBLE);
		order_ywctext.setTextColor(Color.RED);
		order_ywcicon.setVisibility(View.VISIBLE);
		order_listview.setAdapter(adapterFinished);
	}

	/**
	 * 获取数据的方法
	 */
	private ArrayList<HashMap<String, Object>> getData() {
		// Builds five maps, each holding the same "quxiao" entry.
		ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> myhashmap = new HashMap<String, Object>();
			myhashmap.put("quxiao", "取消订单");
			arraylist.add(myhashmap);
		}
		return arraylist;
	}

	/**
	 * 用来填充ListView的适配器
	 */
	class OrderListAdapter extends BaseAdapter {

		/**
		 * Held by reference; position indexes straight into it.
		 */
		private List<OrderListItem> orderlist;

		public OrderListAdapter(List<OrderListItem> orderlist) {
			this.orderlist = orderlist;
		}

		@Override
		public int getCount() {
			return orderlist.size();
		}

		@Override
		public Object getItem(int position) {
			return orderlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * One holder field is shared by every getView call and is reassigned on each call before
		 * it is used.
		 */
		private ViewHolder holder;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row already carries its holder as a tag, so the findViewById lookups
			// happen only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater()
						.inflate(R.layout.my_order, null);
				holder.orderitem_time = (TextView) convertView
						.findViewById(R.id.orderitem_time);
				holder.cancel_order = (TextView) convertView
						.findViewById(R.id.cancel_order);
				holder.orderitem_totalmoney = (TextView) convertView
						.findViewById(R.id.orderitem_totalmoney);
				holder.kefu = (TextView) convertView.findViewById(R.id.kefu);
				holder.look_order = (TextView) convertView
						.findViewById(R.id.look_order);
				holder.orderitem_image = (ImageView) convertView
						.findViewById(R.id.orderitem_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 判断当前订单状态，并根据其状态展示相应订单时间
			if (orderlist.get(position).getStonestage().equals("1")) {
				holder.orderitem_time.setText(orderlist.get(position)
						.getStone1date() + " "
						+ orderlist.get(position).getStone1time());
			} else if (orderlist.get(position).getStonestage().equals("3")) {
				holder.orderitem_time.setText(orderlist.get(position)
						.getStone3date() + " "
						+ orderlist.get(position).getStone3time());
			} else if (orderlist.get(position).getStonestage().equals("5")) {
				holder.orderitem_time.setText(orderlist.get(position)
						.getStone5date() + " "
						+ orderlist.get(position).getStone5time());
			} else if (orderlist.get(position).getStonestage().equals("6")) {
				holder.orderitem_time.setText(orderlist.get(position)
						.getStone6date() + " "
						+ orderlist.get(position).getStone6time());
			} else if (orderlist.get(position).getStonestage().equals("11")) {
				holder.orderitem_time.setText(orderlist.get(position)
						.getStone1date() + " "
						+ orderlist.get(position).getStone1time());
			} else {
				holder.orderitem_time.setText(orderlist.get(position)
						.getStone1date() + " "
						+ orderlist.get(position).getStone1time());
			}

			// 判断是否显示取消订单TextView
			if (orderlist.get(position).getStonestage().equals("1")
					|| orderlist.get(position).getStonestage().equals("2")
					|| orderlist.get(position).getStonestage().equals("3")
					|| orderlist.get(position).getStonestage().equals("4")) {
				holder.cancel_order.setVisibility(View.VISIBLE);
				// The listener is set again on every bind so that a recycled row captures the
				// current position rather than an old one.
				holder.cancel_order.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						new AlertDialog.Builder(OrderManagerActivity.this)
								.setTitle("取消原因").setItems(cancelReasons, new DialogInterface.OnClickListener() {
						            public void onClick(DialogInterface dialog, int which) {
                                            // The order number comes from this adapter's own list
                                            // at the captured position.
                                            transactionnumber = orderlist.get(position).getTransactionnumber();//获取单号
                                            // which is the index of the tapped dialog item, so it
                                            // maps straight into cancelReasons.
                                            cancelreason = cancelReasons[which];//获取项
                                            cancelOrder();//提交订单取消信息
						            }
						        })
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
									}}).show();
					}
				});
			} else {
				holder.cancel_order.setVisibility(View.GONE);
			}

			holder.orderitem_totalmoney.setText(orderlist.get(position).getSumquoted());

			// A new loader is built per bind, but it shares requestQueue and imageCache, so
			// bitmaps cached for earlier rows are reused.
			ImageLoader mImageLoader = new ImageLoader(requestQueue, imageCache);
			// Shows the picture drawable while loading; 0 means no separate error image is set.
			ImageListener listener = ImageLoader.getImageListener(holder.orderitem_image, R.drawable.picture,0);
			// Cancels the image request left by this row's previous bind so an old bitmap cannot
			// land in a recycled view.
			if (holder.imageRequest != null) {
				holder.imageRequest.cancelRequest();
			}
			// A null or empty image URL shows ic_launcher and issues no request, so imageRequest
			// keeps the container that was just cancelled.
			if (null == orderlist.get(position).getListimage()
					|| orderlist.get(position).getListimage().equals("")) {
				holder.orderitem_image.setImageResource(R.drawable.ic_launcher);
			} else {
			holder.imageRequest = mImageLoader.get(orderlist.get(position)
					.getListimage(), listener);
			}

			holder.look_order.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderManagerActivity.this,
							LookOrderActivity.class);
					// The list is picked by choselistname, not by this adapter's list, and
					// position indexes into it; in the ALL view with 2 unfinished orders, position
					// 2 is the first finished order.
					if (choselistname.equals("ALL")) {
						intent.putExtra("transactionnumber",
								listALL.get(position).getTransactionnumber());
						intent.putExtra("logistics_id",
								listALL.get(position).getLogistics_id());
						intent.putExtra("stonestage",
								listALL.get(position).getStonestage());
						intent.putExtra("consigneename",
								listALL.get(position).getConsigneename());
						intent.putExtra("consigneephone",
								listALL.get(position).getConsigneephone());
						// The three address levels are joined with no separator.
						intent.putExtra(
								"addresslevel",
								listALL.get(position).getAddresslevel1()
										+ listALL.get(position)
												.getAddresslevel2()
										+ listALL.get(position)
												.getAddresslevel3());
						intent.putExtra("sumquoted",
								listALL.get(position).getSumquoted());
					} else if (choselistname.equals("UNFINISHED")) {
						intent.putExtra("transactionnumber",
								listUnfinished.get(position)
										.getTransactionnumber());
						intent.putExtra("logistics_id", listUnfinished.get(
								position).getLogistics_id());
						intent.putExtra("stonestage", listUnfinished.get(
								position).getStonestage());
						intent.putExtra("consigneename", listUnfinished.get(
								position).getConsigneename());
						intent.putExtra("consigneephone", listUnfinished.get(
								position).getConsigneephone());
						intent.putExtra(
								"addresslevel",
								listUnfinished.get(position).getAddresslevel1()
										+ listUnfinished.get(position)
												.getAddresslevel2()
										+ listUnfinished.get(position)
												.getAddresslevel3());
						intent.putExtra("sumquoted", listUnfinished
								.get(position).getSumquoted());
					} else if (choselistname.equals("FINISHED")) {
						intent.putExtra("transactionnumber",
								listFinished.get(position).getTransactionnumber());
						intent.putExtra("logistics_id", listFinished.get(
								position).getLogistics_id());
						intent.putExtra("stonestage", listFinished.get(
								position).getStonestage());
						intent.putExtra("consigneename",
								listFinished.get(position).getConsigneename());
						intent.putExtra("consigneephone",
								listFinished.get(position).getConsigneephone());
						intent.putExtra(
								"addresslevel",
								listFinished.get(position).getAddresslevel1()
										+ listFinished.get(position)
												.getAddresslevel2()
										+ listFinished.get(position)
												.getAddresslevel3());
						intent.putExtra("sumquoted", listFinished
								.get(position).getSumquoted());
					}
					startActivity(intent);
				}
			});

			holder.kefu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Asks for confirmation before dialing; the negative button just dismisses the
					// dialog.
					Dialog dialog = new AlertDialog.Builder(OrderManagerActivity.this)
							.setTitle("温馨提示")
							.setMessage("是否拨打客服电话")
							.setPositiveButton("拨打",new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// The call intent is started only on devices that report
									// telephony; otherwise a dialog says the device cannot make
									// calls.
									if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)){
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:55501234"));
									startActivity(intent);
									}else{
										Dialog dialog2=new AlertDialog.Builder(OrderManagerActivity.this)
										.setTitle("温馨提示")
										.setMessage("此设备不能拨打电话")
										.setNegativeButton("确定",new DialogInterface.OnClickListener(){
											@Override
											public void onClick(DialogInterface dialog,int which){
												dialog.cancel();
											}
										}).create();
										dialog2.show();}}}).setNegativeButton("取消",new DialogInterface.OnClickListener(){@Override
						public void onClick(DialogInterface dialog,int which){dialog.cancel();}}).create();
						        dialog.show();
				}
			});

			return convertView;
		}

	}

	/**
	 * Caches a row's subviews and its pending image request between binds; because it is static,
	 * it holds no reference to the activity.
	 */
	static class ViewHolder {
		private TextView orderitem_time;
		private TextView cancel_order;
		private TextView orderitem_totalmoney;
		private TextView look_order;
		private TextView kefu;
		private ImageView orderitem_image;
		private ImageLoader.ImageContainer imageRequest;
	}

}
