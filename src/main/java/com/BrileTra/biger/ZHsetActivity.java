/*
 * Shows a customer's account settings: phone, birthday and email come from the "msg"
 * SharedPreferences, and a list of saved addresses comes from the server. getAddressList posts
 * customerid and a derived pin to addressget.php, then rebuilds cyAddrAdapter from the reply.
 * Tapping a row opens a dialog to edit, delete or set that address as default; delete and default
 * post to the server and then call getAddressList again. resultList is the shared state that both
 * the adapter and the dialog handlers index by list position. When the address editor returns with
 * a result code equal to REQUESTCODE, the list is reloaded.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BrileTra.entity.Addr;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZHsetActivity extends Activity {

	/**
	 * Request code for every CyAddrActivity launch; onActivityResult compares it with the returned
	 * result code.
	 */
	private static final int REQUESTCODE = 1;
	SharedPreferences.Editor et = null;
	private TextView set_phone;
	private TextView set_birthday;
	private TextView set_email;
	private String customerid;
	private SharedPreferences sp;
	private ListView set_listview;
	private cyAddrAdapter addrAdapter;
	private RequestQueue requestQueue;
	/**
	 * Replaced on each successful fetch and indexed by ListView position in the adapter and the
	 * dialog handlers.
	 */
	private List<AddressDetail> resultList;
	private List<Addr> readlist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhset);
		// One queue per activity instance, stopped in onDestroy.
		requestQueue = Volley.newRequestQueue(this);

		set_phone = (TextView) findViewById(R.id.set_phone);// 手机号
		set_birthday = (TextView) findViewById(R.id.set_birthday);// 生日
		set_email = (TextView) findViewById(R.id.set_email);// 邮箱

		// 取缓存中的用户ID
		sp = getSharedPreferences("msg", Context.MODE_PRIVATE);
		// An empty string is used when no id is stored; the pin code below assumes the id has at
		// least 15 characters.
		customerid = sp.getString("customerid", "");
		// 获取所有常用地址
		getAddressList();
		et = sp.edit();
		set_listview = (ListView) findViewById(R.id.set_listview);
		set_listview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A new dialog is built for each tap; the handlers below look up their buttons
				// inside the zhset_addr_pop content set on its window.
				final AlertDialog dlg2 = new AlertDialog.Builder(ZHsetActivity.this).create();
				dlg2.show();
				// 弹出框的大小
				WindowManager.LayoutParams params = dlg2.getWindow().getAttributes();
				// Raw pixel size, so the dialog's physical size varies with screen density.
				params.width = 700;
				params.height = 600;
				dlg2.getWindow().setAttributes(params);

				dlg2.getWindow().setGravity(Gravity.CENTER);
				dlg2.getWindow().setContentView(R.layout.zhset_addr_pop);// 设置弹出内容区域

				TextView update = (TextView) dlg2.getWindow().findViewById(R.id.update);
				update.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dlg2.cancel();
						Intent intent = new Intent();
						// Passes the tapped AddressDetail under "modify" so the editor opens with
						// it; the result comes back through onActivityResult.
						AddressDetail obj = resultList.get(position);
						intent.putExtra("modify", obj);
						intent.setClass(ZHsetActivity.this, CyAddrActivity.class);
       		            startActivityForResult(intent,REQUESTCODE);  
					}
				});
				TextView delete = (TextView) dlg2.getWindow().findViewById(R.id.delete);
				delete.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// On success the dialog closes and the list is fetched again; on failure
						// only a toast appears and the dialog stays open.
						String urlString = getResources().getString(R.string.ipconfig) + "customer/addressdel.php";
						StringRequest deleteRequest = new StringRequest(Method.POST, // method
								urlString, new Listener<String>() {
									@Override
									public void onResponse(String response) {
										dlg2.cancel();
										Toast.makeText(ZHsetActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
										getAddressList();
									}
								}, new ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError errorInfo) {
										Toast.makeText(ZHsetActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
									}
								}) {
							@Override
							protected Map<String, String> getParams() {
								Map<String, String> map = new HashMap<String, String>();
								map.put("customerid", customerid);
								// The pin is the encoded first 15 characters plus the encoded last
								// 15; for a 20-character id these are characters 0–14 and 5–19. If
								// encoding throws, pin stays empty and the request is still sent.
								String str1 = customerid.substring(0, 15);
								String str2 = customerid.substring(customerid.length() - 15, customerid.length());
								String pin = "";
								try {
									str1 = Encode.encode(str1);
									str2 = Encode.encode(str2);
									pin = str1 + str2;
								} catch (Exception e) {
									e.printStackTrace();
								}
								map.put("pin", pin);
								// addressnumber tells the server which address to delete; it is
								// read by the position captured when the row was tapped.
								map.put("addressnumber", resultList.get(position).getAddressnumber());
								return map;
							}
						};
						requestQueue.add(deleteRequest);

					}
				});
				TextView default_addr = (TextView) dlg2.getWindow().findViewById(R.id.default_addr);
				default_addr.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Same flow as delete, against addressprior.php; success closes the dialog
						// and reloads so the list shows the new default.
						String urlString = getResources().getString(R.string.ipconfig) + "customer/addressprior.php";
						StringRequest requestSetDefaultAddr = new StringRequest(Method.POST, // method
								urlString, new Listener<String>() {
									@Override
									public void onResponse(String response) {
										dlg2.cancel();
										Toast.makeText(ZHsetActivity.this, "设为默认地址成功", Toast.LENGTH_SHORT).show();
										getAddressList();
									}
								}, new ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError errorInfo) {
										Toast.makeText(ZHsetActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
									}
								}) {
							@Override
							protected Map<String, String> getParams() {
								Map<String, String> map = new HashMap<String, String>();
								map.put("customerid", customerid);
								String str1 = customerid.substring(0, 15);
								String str2 = customerid.substring(customerid.length() - 15, customerid.length());
								String pin = "";
								try {
									str1 = Encode.encode(str1);
									str2 = Encode.encode(str2);
									pin = str1 + str2;
								} catch (Exception e) {
									e.printStackTrace();
								}
								map.put("pin", pin);
								map.put("addressnumber", resultList.get(position).getAddressnumber());
								return map;
							}
						};
						requestQueue.add(requestSetDefaultAddr);

					}
				});
				TextView cancel = (TextView) dlg2.getWindow().findViewById(R.id.cancel);
				cancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dlg2.cancel();
					}
				});
			}
		});

		// Profile fields are filled only when msg_name is non-empty; onResume repeats this check
		// so values saved while another screen was on top appear on return.
		if (!sp.getString("msg_name", "").equals("")) {
			set_phone.setText(sp.getString("msg_phone", ""));
			set_birthday.setText(sp.getString("msg_birthday", ""));
			set_email.setText(sp.getString("msg_email", ""));
		}
	}

	// 获取所有常用地址
	private void getAddressList() {
		String urlString = getResources().getString(R.string.ipconfig) + "customer/addressget.php";
		StringRequest strignRequest = new StringRequest(Method.POST, // method
				urlString, // url
				new Listener<String>() {

					public void onResponse(String response) {
						// A null parse result is treated like a network failure, and the previous
						// list stays on screen.
						AddressList addressList = AddressList.read(response);
						if (addressList == null) {
							Toast.makeText(ZHsetActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
							return;
						}
						// resultList is assigned before the adapter is created, so getCount never
						// sees it unset.
						resultList = addressList.getAddresses();

						// A fresh adapter is set on each reload instead of notifying the old one.
						addrAdapter = new cyAddrAdapter();
						set_listview.setAdapter(addrAdapter);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError errorInfo) {
						Toast.makeText(ZHsetActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = new HashMap<String, String>();
				map.put("customerid", customerid);// 用户的用户ID
				// Same pin derivation as the delete and default requests: the encoded first 15
				// plus the encoded last 15 characters of customerid.
				String str1 = customerid.substring(0, 15);
				String str2 = customerid.substring(customerid.length() - 15, customerid.length());
				String pin = "";
				try {
					str1 = Encode.encode(str1);
					str2 = Encode.encode(str2);
					pin = str1 + str2;
				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put("pin", pin);

				return map;
			}
		};
		requestQueue.add(strignRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!sp.getString("msg_name", "").equals("")) {
			set_phone.setText(sp.getString("msg_phone", ""));
			set_birthday.setText(sp.getString("msg_birthday", ""));
			set_email.setText(sp.getString("msg_email", ""));
		}

	}

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers, so no further requests run after the activity
		// is destroyed.
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	// 常用地址列表适配器
	class cyAddrAdapter extends BaseAdapter {

		/**
		 * A single holder field reused across rows; each getView call reassigns it before use.
		 */
		private ViewHolder holder;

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
			// A recycled row already carries its ViewHolder in the tag, so the inflation and
			// lookups happen only for new rows.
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
			// The three address levels and the detail are joined with no separator.
			holder.cylv_addr.setText(resultList.get(position).getAddresslevel1()
					+ resultList.get(position).getAddresslevel2() + resultList.get(position).getAddresslevel3()
					+ resultList.get(position).getAddressdetail());
			return convertView;
		}
	}

	/**
	 * Caches a row's three TextViews so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private TextView cylv_name;
		private TextView cylv_phone;
		private TextView cylv_addr;
	}

	// 基本信息
	public void jibenMSG(View v) {
		Intent intent = new Intent(this, JbenMsgActivity.class);
		startActivity(intent);

	}

	// GO BACK
	public void set_back(View v) {
		finish();
	}

	// 常用地址
	public void set_cyaddr(View v) {
		Intent intent = new Intent(this, CyAddrActivity.class);
		// Opened with no "modify" extra, unlike the edit path, so the editor starts without a
		// preselected address.
		startActivityForResult(intent,REQUESTCODE);  

	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){  
		super.onActivityResult(requestCode, resultCode, data);
		
		// Reloads only when the result code equals the request code, which is 1 for both launches.
		if(requestCode==resultCode){  
			getAddressList();
    	}
	} 
}
