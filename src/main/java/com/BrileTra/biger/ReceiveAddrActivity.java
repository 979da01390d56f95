/*
 * Lets the user pick one of the customer's saved delivery addresses, which are loaded from the
 * server, and returns it to the calling screen. onCreate reads customerid from the "msg"
 * preferences, creates a Volley queue and calls getAddressList. That method posts the id together
 * with a pin built from its first and last 15 characters, then parses the reply into resultList,
 * which the adapter reads. Tapping a row finishes with result code 100, the tapped position and a
 * copy of the list. Adding an address opens CyAddrActivity for a result, and the list is fetched
 * again when it returns.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BrileTra.entity.AddressDetail;
import com.BrileTra.entity.AddressList;
import com.BrileTra.entity.Encode;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiveAddrActivity extends Activity {
	private ListView receive_listview;
	private cyAddrAdapter addrAdapter;
	private RequestQueue requestQueue;
	/**
	 * Assigned only by a successful response, so it stays null until then; the adapter is created
	 * only after this is set.
	 */
	private List<AddressDetail> resultList;
	private static SharedPreferences sp;
	private String customerid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_receive_addr);
		// 加载存储在sp中的个性化信息
		sp = getSharedPreferences("msg", MODE_PRIVATE);
		customerid = sp.getString("customerid", "");
		requestQueue = Volley.newRequestQueue(this);
		// The request is queued before the list view is looked up; its callback runs later on the
		// main thread, and by then receive_listview is already assigned.
		getAddressList();
		receive_listview = (ListView) findViewById(R.id.receive_listview);
		receive_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("addrposition", position);
				// Copying into an ArrayList picks the Serializable putExtra overload; the caller
				// receives the whole list and the position, and must index into the list itself.
				intent.putExtra("addresses", new ArrayList<AddressDetail>(resultList));
				setResult(100, intent);
				finish();
			}
		});
	}

	// 获取地址列表
	private void getAddressList() {
		String getAddListPath = getResources().getString(R.string.ipconfig) + "customer/addressget.php";
		StringRequest strignRequest = new StringRequest(Method.POST, getAddListPath,
				new Listener<String>() { // 请求成功

					@Override
					public void onResponse(String response) {
						AddressList addressList = AddressList.read(response);
						// If the reply can't be parsed, the toast is shown and any list already on
						// screen is left as it was.
						if (addressList == null) {
							Toast.makeText(ReceiveAddrActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
							return;
						}
						resultList = addressList.getAddresses();
						addrAdapter = new cyAddrAdapter();
						receive_listview.setAdapter(addrAdapter);

					}
				}, new ErrorListener() { // 网络请求失败

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ReceiveAddrActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("customerid", customerid);
				// customerid needs at least 15 characters or substring throws; for a 20-character
				// id, s1 is characters 0–14 and s2 is characters 5–19, so the two overlap when the
				// id is shorter than 30.
				String s1 = customerid.substring(0, 15);
				String s2 = customerid.substring(customerid.length() - 15, customerid.length());
				String pin = "";
				try {
					String encode1 = Encode.encode(s1);
					String encode2 = Encode.encode(s2);
					pin = encode1 + encode2;
				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put("pin", pin);
				return map;
			};
		};
		requestQueue.add(strignRequest);

	}

	// 新增地址点击事件
	public void set_cyaddr(View v) {
		Intent intent = new Intent(this, CyAddrActivity.class);
		intent.putExtra("genOrder", "gen");
		startActivityForResult(intent, 2000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is fetched again only when the child's result code equals the request code,
		// 2000 here.
		if (requestCode == resultCode) {
			getAddressList();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers so no further replies are handled once the activity goes
		// away.
		requestQueue.stop();
		super.onDestroy();
	}

	// 返回点击事件
	public void receiveaddr_back(View view) {
		finish();
	}

	/**
	 * Reads resultList directly, so a new reply shows up once a new adapter is attached with the
	 * new list.
	 */
	class cyAddrAdapter extends BaseAdapter {
		private ViewHolder holder;

		@Override
		public int getCount() {
			return resultList.size();
		}

		@Override
		public Object getItem(int position) {
			return resultList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.cyaddr_lv, null);
				holder.cylv_name = (TextView) convertView.findViewById(R.id.cylv_name);
				holder.cylv_phone = (TextView) convertView.findViewById(R.id.cylv_phone);
				holder.cylv_addr = (TextView) convertView.findViewById(R.id.cylv_addr);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.cylv_name.setText(resultList.get(position).getConsigneename());
			holder.cylv_phone.setText(resultList.get(position).getConsigneephone());
			// The three address levels and the detail are joined with no separators between them.
			holder.cylv_addr.setText(resultList.get(position).getAddresslevel1()
					+ resultList.get(position).getAddresslevel2() + resultList.get(position).getAddresslevel3() + resultList.get(position).getAddressdetail());

			return convertView;
		}
	}

	static class ViewHolder {
		private TextView cylv_name;
		private TextView cylv_phone;
		private TextView cylv_addr;
	}
}
