/*
 * Shows the shopping cart stored as JSON under "shoppingList" in the "msg" preferences, lets the
 * user change quantities or delete items, and keeps a running total. getData turns shoppingCars
 * into the map list data, which the adapter reads. Each row's buttons update both lists at the
 * same index and write the list and the total back to preferences. A 30-minute deadline is kept as
 * epoch milliseconds under "lastTime" in the "time" preferences, so reopening the screen resumes
 * the countdown instead of restarting it. When the countdown ends, the cart and its stored copy
 * are emptied. onResume reloads the list and shows the saved total text.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BrileTra.biger.dialog.AlertDialog;
import com.BrileTra.entity.ShoppingCar;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class ShoppingCarActivity extends Activity {
	private ListView car_listview;
	private TextView shopping_car_time;
	private ShoppingCarAdapter shoppingcarAdapter;
	private SharedPreferences sp;
	private SharedPreferences sp_car;
	/**
	 * Editor for the "time" preferences that hold the deadline; et_car writes the cart list and
	 * total to "msg".
	 */
	SharedPreferences.Editor et = null;
	Editor et_car = null;
	private TextView totalPrice;
	private TextView car_account;
	private List<ShoppingCar> shoppingCars;
	/**
	 * The running cart total, changed in place by every button and shown by the totalPrice view.
	 */
	private float shop = 0;
	private float toprice = 0;
	private RequestQueue requestQueue;
	private ArrayList<HashMap<String, Object>> data;
	/**
	 * Null when the cart was empty at onCreate, because no countdown is started in that case.
	 */
	private TimeCount time;
	private Date datelast;
	private Date curruntTime;
	ImageCache imageCache;
	/**
	 * With no sizeOf override, the limit counts entries, so at most 20 bitmaps are kept;
	 * imageCache exposes this to Volley's ImageLoader.
	 */
	final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(20);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shopping_car);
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

		sp_car = getSharedPreferences("msg", Context.MODE_PRIVATE);
		et_car = sp_car.edit();
		String shoppingListJson = sp_car.getString("shoppingList", "");
		// A missing or empty stored string gives an empty cart instead of a Gson parse.
		if (shoppingListJson != null && !shoppingListJson.equals("")) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<ShoppingCar>>() {
			}.getType();
			shoppingCars = gson.fromJson(shoppingListJson, type);
		} else {
			shoppingCars = new ArrayList<ShoppingCar>();
		}

		data = getData();

		sp = getSharedPreferences("time", Context.MODE_PRIVATE);
		et = sp.edit();

		shopping_car_time = (TextView) findViewById(R.id.shopping_car_time);

		// 获取当前系统时间
		long datet = System.currentTimeMillis();
		curruntTime = new Date(datet);

		// 获取存储的lastTime
		String lastTimestr = sp.getString("lastTime", "");
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");


		// An empty cart clears any stored deadline and shows 00:00 without starting a timer.
		if (data.size() == 0) {
			shopping_car_time.setText("00:00");
			et.putString("lastTime", "");
			et.commit();
		} else if (data.size() != 0) {
			if ("".equals(lastTimestr)) {
				System.out.println("--最后时间为空------");
				// First item with no deadline: the deadline is now plus 1800000 ms (30 minutes),
				// and the countdown runs that full length.
				long dt = 1800000 + datet;
				datelast = new Date(dt);
				et.putString("lastTime", datelast.getTime() + "");
				et.commit();
				time = new TimeCount(datelast.getTime() - curruntTime.getTime(), 1000);
				System.out.println("存入的最后时间：" + datelast.getTime());
				System.out.println("--相减：" + (datelast.getTime() - curruntTime.getTime()));
				time.start();
			} else if (!"".equals(lastTimestr)) {
				System.out.println("--最后时间不为空----当前时间是：" + curruntTime.getTime());
				// Resumes from the stored deadline: stored T+1800000 and now T+600000 gives
				// 1200000 ms left, shown as 20:00.
				time = new TimeCount(Long.parseLong(lastTimestr) - curruntTime.getTime(), 1000);
				System.out.println("-当前时间是：" + curruntTime.getTime() + "最后时间是：" + Long.parseLong(lastTimestr));
				time.start();
			}
		}

		shoppingcarAdapter = new ShoppingCarAdapter();
		car_listview = (ListView) findViewById(R.id.car_listview);
		car_listview.setAdapter(shoppingcarAdapter);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		// Sums quantity times beforePrice; the casts rely on getData storing the getters' Double
		// and Integer values, e.g. 2 × 10.5 gives 21.0. The sum is saved as the total string.
		for (int i = 0; i < data.size(); i++) {
			double beforePrice = (Double) data.get(i).get("beforePrice");
			int number = (Integer) data.get(i).get("number");
			toprice += (number * beforePrice);
		}
		totalPrice.setText(toprice + "");
		et_car.putString("totalPrice", toprice + "");
		et_car.commit();
		car_account = (TextView) findViewById(R.id.car_account);
		car_account.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("购物车数据==============================================" + shoppingCars.toString());
				// Checkout opens only with items in the cart and passes the total exactly as shown
				// on screen.
				if (shoppingCars.size()>0) {
					Intent intent = new Intent();
					intent.putExtra("totalPrice", totalPrice.getText() + "");
					intent.setClass(ShoppingCarActivity.this, AccountActivity.class);
					ShoppingCarActivity.this.startActivity(intent);
				} else {
					new AlertDialog(ShoppingCarActivity.this).builder().setMsg("请先去添加购物车吧")
							.setNegativeButton("确定", new OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							}).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the list is read again here and the adapter
		// is re-attached to redraw from the new data.
		String shoppingListJson = sp_car.getString("shoppingList", "");
		if (shoppingListJson != null && !shoppingListJson.equals("")) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<ShoppingCar>>() {
			}.getType();
			shoppingCars = gson.fromJson(shoppingListJson, type);
		} else {
			shoppingCars = new ArrayList<ShoppingCar>();
		}
		data = getData();
		car_listview.setAdapter(shoppingcarAdapter);
		// The total shown comes from the saved string, not from toprice or a recount of the items.
		String savedTotal = sp_car.getString("totalPrice", "");
		totalPrice.setText(savedTotal);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * Builds one map per cart item in the same order as shoppingCars; nowPrice and gudPrice both
	 * hold the unit price.
	 */
	private ArrayList<HashMap<String, Object>> getData() {
		ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < shoppingCars.size(); i++) {
			HashMap<String, Object> myhashmap = new HashMap<String, Object>();
			myhashmap.put("shop_image", shoppingCars.get(i).getArritemimage());
			System.out.println("购物车的图片路径:" + shoppingCars.get(i).getArritemimage());
			myhashmap.put("name", shoppingCars.get(i).getArritemlabel());
			myhashmap.put("beforePrice", shoppingCars.get(i).getBefore_price());
			myhashmap.put("nowPrice", shoppingCars.get(i).getArrunitprice());
			myhashmap.put("gudPrice", shoppingCars.get(i).getArrunitprice());
			myhashmap.put("number", shoppingCars.get(i).getArrunitquantity());
			myhashmap.put("rule", shoppingCars.get(i).getSpecitem());
			arraylist.add(myhashmap);
		}
		return arraylist;
	}

	class ShoppingCarAdapter extends BaseAdapter {
		private ViewHolder holder;

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.shopping_car_lv, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.nowPrice = (TextView) convertView.findViewById(R.id.nowPrice);
				holder.beforePrice = (TextView) convertView.findViewById(R.id.beforePrice);
				holder.gudPrice = (TextView) convertView.findViewById(R.id.gudPrice);
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				holder.shopcar_lv_down = (TextView) convertView.findViewById(R.id.shopcar_lv_down);
				holder.shopcar_lv_up = (TextView) convertView.findViewById(R.id.shopcar_lv_up);
				holder.shopcar_lv_count = (TextView) convertView.findViewById(R.id.shopcar_lv_count);
				holder.car_lv_delete = (TextView) convertView.findViewById(R.id.car_lv_delete);
				holder.car_lv_color = (TextView) convertView.findViewById(R.id.car_lv_color);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String imageResource = data.get(position).get("shop_image").toString();
			// Each call wraps the shared imageCache, so a bitmap already loaded for a url is taken
			// from memory.
			ImageLoader mImageLoader = new ImageLoader(requestQueue, imageCache);
			// Shows the picture drawable while loading; an error resource of 0 leaves the view as
			// it is on failure.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.imageView, R.drawable.picture, 0);
			// A recycled row cancels its earlier image request so an old image can't land in the
			// new row.
			if (holder.imageRequest != null) {
				holder.imageRequest.cancelRequest();
			}
			holder.imageRequest = mImageLoader.get(imageResource, listener);
			holder.name.setText((String) data.get(position).get("name"));
			// Parsed through toString because the buttons store the count as a String while
			// getData stores an Integer.
			int nownumber = Integer.parseInt(data.get(position).get("number").toString());
			double nowPrice = (Double) data.get(position).get("nowPrice");
			// Shows the line total, count times unit price, e.g. 3 × 12.5 gives 37.5.
			holder.beforePrice.setText(nownumber * nowPrice + "");
			holder.nowPrice.setText(data.get(position).get("nowPrice") + "");
			holder.gudPrice.setText(data.get(position).get("gudPrice") + "");
			holder.shopcar_lv_count.setText(data.get(position).get("number") + "");
			// Indexes shoppingCars at the same position, which relies on data and shoppingCars
			// staying in the same order and length.
			holder.car_lv_color
					.setText(shoppingCars.get(position).getSpec1title() + "  " + shoppingCars.get(position).getSpecitem());

			holder.shopcar_lv_down.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 获取数量点击之前
					int count = Integer.parseInt(data.get(position).get("number").toString());
					// Quantity never drops below 1 here; with count 3 at 10.0 and a total of 30.0,
					// the count becomes 2 and the total 20.0.
					if (count > 1) {
						data.get(position).put("number", (count - 1) + "");
						shoppingCars.get(position).setArrunitquantity(count - 1);
						// 获取单价
						double gudPriceValue = (Double) data.get(position).get("gudPrice");
						// 获取金额
						shop = (float) ((count - 1) * gudPriceValue);
						// 存入集合中
						data.get(position).put("beforePrice", shop + "");
						shoppingcarAdapter.notifyDataSetChanged();
						// 减少时获取点击之前的金额
						float shop = (float) (count * gudPriceValue);

						if ((count + 1) == 1) {
							toprice -= shop;
						} else {
							toprice -= gudPriceValue;
						}
					}
					// The total and list are written back even when the count was already 1 and
					// nothing changed.
					totalPrice.setText(toprice + "");
					et_car.putString("totalPrice", toprice + "");
					et_car.putString("shoppingList", new Gson().toJson(shoppingCars));
					et_car.commit();
				}
			});
			holder.shopcar_lv_up.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 获取数量点击之前
					int count = Integer.parseInt(data.get(position).get("number").toString());

					data.get(position).put("number", (count + 1) + "");
					shoppingCars.get(position).setArrunitquantity(count + 1);
					// 获取单价
					double gudPriceValue = (Double) data.get(position).get("gudPrice");
					// 获取金额
					shop = (float) ((count + 1) * gudPriceValue);
					// 存入集合中
					data.get(position).put("beforePrice", shop + "");
					shoppingcarAdapter.notifyDataSetChanged();

					// With count 0 the line total equals one unit price, so either branch adds
					// 10.0 for a unit price of 10.0, e.g. a count going from 2 to 3.
					if ((count + 1) == 1) {
						toprice += shop;
					} else {
						toprice += gudPriceValue;
					}

					totalPrice.setText(toprice + "");
					et_car.putString("totalPrice", toprice + "");
					// Saving the list after each change lets onResume and later screens see the
					// new quantities.
					et_car.putString("shoppingList", new Gson().toJson(shoppingCars));
					et_car.commit();
				}
			});
			holder.car_lv_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					double nowPrice = (Double) data.get(position).get("nowPrice");
					// Removes the whole line, unit price times quantity, before the row is removed
					// from both lists at the same position.
					toprice -= nowPrice * Integer.parseInt(data.get(position).get("number").toString());
					totalPrice.setText(toprice + "");
					data.remove(data.get(position));
					shoppingCars.remove(shoppingCars.get(position));

					Gson gson = new Gson();
					String strJson = gson.toJson(shoppingCars);
					et_car.putString("shoppingList", strJson);
					et_car.commit();
					shoppingcarAdapter.notifyDataSetChanged();
					// When the last item goes, the stored deadline is cleared and the countdown
					// stopped, so the next item added starts a fresh 30 minutes.
					if (data.size() == 0) {
						shopping_car_time.setText("00:00");
						totalPrice.setText("00.00");
						et.putString("lastTime", "");
						et.commit();
						time.cancel();
					}
					// Saves whatever total is shown, "00.00" when the cart is now empty.
					et_car.putString("totalPrice", totalPrice.getText() + "").commit();
				}
			});

			return convertView;
		}

	}

	static class ViewHolder {
		private ImageView imageView;
		private TextView name;
		private TextView beforePrice;
		private TextView nowPrice;
		private TextView shopcar_lv_down;
		private TextView shopcar_lv_up;
		private TextView shopcar_lv_count;
		private TextView gudPrice;
		private TextView car_lv_delete;
		private TextView car_lv_color;
		private ImageLoader.ImageContainer imageRequest;
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			et.putString("lastTime", "");
			et.commit();
			shopping_car_time.setText("00:00");
			totalPrice.setText("00.00");

			data.clear();
			shoppingCars.clear();
			shoppingcarAdapter.notifyDataSetChanged();
			toprice = 0;
			et_car.putString("totalPrice", "00.00");
			et_car.putString("shoppingList", "");
			et_car.commit();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			shopping_car_time.setClickable(false);
			SimpleDateFormat format = new SimpleDateFormat("mm:ss");
			// Formats the remaining milliseconds as minutes and seconds, e.g. 1199000 ms shows
			// 19:59.
			format.setTimeZone(TimeZone.getTimeZone("GMT")); // a duration, not a time of day
			Date date = new Date(millisUntilFinished);
			String timeLeft = format.format(date);
			shopping_car_time.setText(timeLeft);
		}
	}

	/**
	 * Returns the running total as a float.
	 */
	public float getPrice() {
		return toprice;

	}
}
