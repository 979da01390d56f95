/*
 * Checkout screen that gathers the cart, a delivery address and a delivery method, then hands them
 * to ApplyDetailActivity. onCreate sends two Volley requests, one for the delivery methods and one
 * for the saved addresses. It reads the cart JSON from the "msg" preferences and shows the total
 * passed in the intent. The address shown is the server's first one, or the one returned by
 * ReceiveAddrActivity under request code 100. The shared fields logisticsname and addressNumber
 * are filled by these callbacks. They stay null until a callback has run, and whatever they hold
 * when the account view is tapped is sent on.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.BrileTra.entity.Addr;
import com.BrileTra.entity.AddressDetail;
import com.BrileTra.entity.AddressList;
import com.BrileTra.entity.Encode;
import com.BrileTra.entity.Logistics;
import com.BrileTra.entity.LogisticsList;
import com.BrileTra.entity.ShoppingCar;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountActivity extends Activity {
	private ListView account_listview;
	private LinearLayout account_shdz;
	private List<ShoppingCar> shoppingCars;
	private SharedPreferences sp;
	private SharedPreferences sp_car;
	SharedPreferences.Editor et = null;
	private List<Addr> readlist = null;
	private String customerid;
	private TextView account_name;
	private TextView account_phone;
	private TextView account_addr;
	private String totalPrice;
	private TextView account_totalPrice;
	SharedPreferences.Editor et_car =null;
	private Spinner spinner;
	private TextView account;
	List<AddressDetail> resultList;
	List<Logistics> getlogisticlist = new ArrayList<Logistics>();
	private ArrayAdapter<String> adapter;
	private String logisticsID;
	private String logisticsname;
	
	private String addressNumber;
	private RequestQueue requestQueue;
	// 声明一个LruCache<String,Bitmap>类型的引用  
	final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(20);
	
	com.android.volley.toolbox.ImageLoader.ImageCache imageCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account);
		requestQueue = Volley.newRequestQueue(AccountActivity.this);
		
		
		// Adapter that lets Volley's ImageLoader read and write mImageCache. Each ImageLoader
		// built in getView shares it, so a repeated image URL is served from memory.
		imageCache = new com.android.volley.toolbox.ImageLoader.ImageCache(){
	        
	          @Override  
	         public void putBitmap(String key, Bitmap value) { 
	        	 mImageCache.put(key, value);
	          }  
	         @Override
	      public Bitmap getBitmap(String key) {
	               	return mImageCache.get(key);	
	          }
		};
		
		// The spinner is assigned further down in onCreate. This still works because Volley
		// delivers the response on the main thread after onCreate has returned.
		getLogistics();
		totalPrice = getIntent().getStringExtra("totalPrice");
		sp = getSharedPreferences("msg", MODE_PRIVATE);
		customerid = sp.getString("customerid", "");
		// Must run after customerid is read on the line above, because the request's getParams
		// uses it.
		getAddressList();
		et = sp.edit();
		account_shdz = (LinearLayout) findViewById(R.id.account_shdz);
		account_shdz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountActivity.this, ReceiveAddrActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		// Reads the same "msg" file as sp, so the cart and customerid come from one store.
		sp_car = getSharedPreferences("msg", MODE_PRIVATE);
		et_car = sp_car.edit();
		String car_str  = sp_car.getString("shoppingList", "");
		// A missing or empty "shoppingList" gives an empty list, so the adapter shows no rows
		// instead of failing on null.
		if (car_str != null && (!car_str.equals(""))) {
			Gson gson = new Gson();
			shoppingCars = gson.fromJson(car_str, new TypeToken<List<ShoppingCar>>(){}.getType());
		}else {
			shoppingCars = new ArrayList<ShoppingCar>();
		}
		
		
		account_name = (TextView) findViewById(R.id.account_name);
		account_phone = (TextView) findViewById(R.id.account_phone);
		account_addr = (TextView) findViewById(R.id.account_addr);
		
		account_totalPrice = (TextView) findViewById(R.id.account_totalPrice);
		account_totalPrice.setText("合计:￥ "+ totalPrice);
		account_listview = (ListView) findViewById(R.id.account_listview);
		AccountAdapter accountAdapter = new AccountAdapter();
		account_listview.setAdapter(accountAdapter);
		// Called after setAdapter, because it asks the adapter to build and measure every row.
		setListViewHeigh(account_listview);
		spinner=(Spinner) findViewById(R.id.spinner);
		account = (TextView) findViewById(R.id.account);
		account.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared on each tap. A name that matches no entry, or a null name before any
				// selection, sends an empty id. The loop does not break, so with duplicate names
				// the last match wins.
				logisticsID = "";
				for(int i=0;i<getlogisticlist.size();i++){
					if(getlogisticlist.get(i).getLogisticsname().equals(logisticsname)){
						logisticsID = getlogisticlist.get(i).getLogisticsid();
						
					}
				}
				Intent intent = new Intent();
				intent.putExtra("totalPrice", totalPrice);
				intent.putExtra("logisticsid", logisticsID);
				intent.putExtra("addressNumber", addressNumber);
				intent.setClass(AccountActivity.this, ApplyDetailActivity.class);
				startActivity(intent);
			}
		});
	}


	/**
	 * Binds each ShoppingCar to one account_lv row with name, unit price, spec, quantity and
	 * image. getItem and getItemId are unused placeholders returning null and 0.
	 */
	class AccountAdapter extends BaseAdapter{
		/**
		 * Holds the holder of the row currently being bound. It is replaced on every getView call,
		 * either by a fresh one or by the recycled view's tag.
		 */
		private ViewHolder holder ;
		@Override
		public int getCount() {
			return shoppingCars.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.account_lv,null);
				holder.account_image = (ImageView) convertView.findViewById(R.id.account_image);
				holder.account_name  = (TextView) convertView.findViewById(R.id.account_name);
				holder.beforePrice = (TextView) convertView.findViewById(R.id.beforePrice);
				holder.sumPrice = (TextView) convertView.findViewById(R.id.sumPrice);
				holder.account_lv_count = (TextView) convertView.findViewById(R.id.account_lv_count);
				holder.account_color = (TextView) convertView.findViewById(R.id.account_color);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.account_name.setText(shoppingCars.get(position).getArritemlabel());
			holder.beforePrice.setText(shoppingCars.get(position).getArrunitprice()+"");
			holder.account_color.setText(shoppingCars.get(position).getSpec1title()+"  "+shoppingCars.get(position).getSpecitem());
			
			ImageLoader mImageLoader = new ImageLoader(requestQueue,imageCache);
			
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.account_image,
			         R.drawable.picture, 0);
			// A recycled row may still be loading the image of its earlier item. Cancelling that
			// load stops the old bitmap from landing on the reused ImageView.
			if (holder.imageRequest != null) {
				holder.imageRequest.cancelRequest();
			}
			holder.imageRequest = mImageLoader.get(shoppingCars.get(position).getArritemimage(),listener);
			holder.account_lv_count.setText(shoppingCars.get(position).getArrunitquantity()+"");
			return convertView;
		}
	}
	/**
	 * Caches a row's views in the view's tag. imageRequest keeps the pending image load so it can
	 * be cancelled when the row is reused.
	 */
	static class ViewHolder{
		private ImageView account_image;
		private TextView account_name;
		private TextView beforePrice;
		private TextView sumPrice;
		private TextView account_lv_count;
		private TextView account_color;
		/**
		 * Null until the row's first image request, so the cancel check in getView skips it once.
		 */
		private ImageLoader.ImageContainer imageRequest;
		
		
	}
	
	
	//接口获取地址
		private void getAddressList() {
			// The server base address comes from the ipconfig string resource, with the script
			// path added to it.
			String getAddListPath = getResources().getString(R.string.ipconfig) +"customer/addressget.php";
			StringRequest strignRequest = new StringRequest(Request.Method.POST, getAddListPath, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// A response containing "pin fail" is ignored with no message, and the address
					// fields keep their layout text.
					if(response.indexOf("pin fail")==-1){


					AddressList addressList = AddressList.read(response);
					if (addressList == null) {
						Toast.makeText(AccountActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						return;
					}
					resultList=addressList.getAddresses();

					// The first address is the default. With an empty list, the fields stay as
					// they are and addressNumber stays null.
					if (resultList.size()>0) {
					
					account_name.setText(resultList.get(0).getConsigneename());
					account_phone.setText(resultList.get(0).getConsigneephone());
					account_addr.setText(resultList.get(0).getAddresslevel1()+resultList.get(0).getAddresslevel2()+resultList.get(0).getAddresslevel3()+resultList.get(0).getAddressdetail());
					addressNumber = resultList.get(0).getAddressnumber();
					}

					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(AccountActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				}
			}){
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> map = new HashMap<String,String>();
					map.put("customerid", customerid);
			        // The pin is made from the first 15 and the last 15 characters of customerid,
			        // each passed through Encode.encode and joined. For a 20-character id, s1 is
			        // characters 0–14 and s2 is characters 5–19, so the two overlap. An id shorter
			        // than 15 characters makes substring throw.
			        String  s1=customerid.substring(0, 15); 
			        String  pin="";
			        String s2=customerid.substring(customerid.length()-15, customerid.length());
			        
			        try {
			                  String pin1=Encode.encode(s1); 
			                  String pin2=Encode.encode(s2); 
			                  pin=pin1+pin2; 

			        } catch (Exception e) {
			        	
			                  e.printStackTrace(); 
			        } 

					// If encoding throws, pin stays empty and is still sent.
					map.put("pin", pin); 

					return map;
				}
			};
			requestQueue.add(strignRequest);
		}
	//配送方式接口
		/**
		 * 网络请求获取配送方式
		 */
		private void getLogistics() {
			String getLogisticsUrl = getResources().getString(R.string.ipconfig)+"inc/const_logistics.php";

			StringRequest requestLogistics = new StringRequest(Request.Method.POST, getLogisticsUrl, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Gson gson = new Gson();
					// The whole response is parsed as a LogisticsList. The names are then copied
					// in the same order, so a spinner position matches an index in
					// getlogisticlist.
					LogisticsList logisticsList = gson.fromJson(response, LogisticsList.class);
					getlogisticlist=logisticsList.getLogistics();
					List<String> logisticsnameList = new ArrayList<String>();
					for(int i=0;i<getlogisticlist.size();i++){
						logisticsnameList.add(getlogisticlist.get(i).getLogisticsname());
					}

					adapter=new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, logisticsnameList);
					spinner.setAdapter(adapter);
					// A Spinner also reports its first shown item as selected once the adapter is
					// set and laid out. After that, logisticsname normally holds the first name
					// without any user action.
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){  
						             
						        @Override  
						        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {  
						        	logisticsname=adapter.getItem(arg2);
						        	
						        }  
						          
						        @Override
						        public void onNothingSelected(AdapterView<?> arg0) {  
						        }  
						          
						    }); 

				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(AccountActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				}
			});
			requestQueue.add(requestLogistics);

		}

	public void account_back(View v){
		finish();
	}

	/**
	 * Sizes the list to show all rows at once. Each row is measured with an unspecified spec (0,
	 * 0) and the heights are summed. The divider height times the row count is added, plus a net 4
	 * pixels. For example, three 100 px rows with a 2 px divider give 300 + 6 − 1 + 5 = 310.
	 */
	public void setListViewHeigh(ListView listView){
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int heigh = 0;
			// getView(i, null, ...) inflates a fresh row each time, so measuring never touches the
			// rows on screen.
			for (int i = 0; i < adapter.getCount(); i++) {
				View lv = adapter.getView(i, null,listView);
				lv.measure(0, 0);
				heigh = heigh + lv.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = heigh + (listView.getDividerHeight()*(adapter.getCount()))-1+5;
			listView.setLayoutParams(params);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result whose code equals the request code is handled. The picker was started with
		// 100, so it must return 100, with "addrposition" and a serializable "addresses" list in
		// the data.
		if (requestCode == resultCode) {
			// The position indexes the returned list, not the list loaded by getAddressList, and
			// that returned list replaces resultList.
			int addr = data.getExtras().getInt("addrposition");
			resultList = (List<AddressDetail>) data.getSerializableExtra("addresses");
			account_name.setText(resultList.get(addr).getConsigneename());
			account_phone.setText(resultList.get(addr).getConsigneephone());
			account_addr.setText(resultList.get(addr).getAddresslevel1()+resultList.get(addr).getAddresslevel2()+resultList.get(addr).getAddresslevel3()+resultList.get(addr).getAddressdetail());
			addressNumber = resultList.get(addr).getAddressnumber();
		}
	}

	@Override
	protected void onResume(){
		// Re-shows the same text, because totalPrice comes only from the launching intent.
		account_totalPrice.setText("合计:￥ "+ totalPrice);
		super.onResume();
	}
}
