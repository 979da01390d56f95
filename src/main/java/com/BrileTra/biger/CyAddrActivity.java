/*
 * Adds a new saved address, or edits one passed in as the "modify" extra. A province, city and
 * district tree is loaded once from regions.json. A three-wheel dialog lets the user pick one path
 * through that tree into level1 to level3. The save button validates the form before posting it.
 * The endpoint depends on whether an address is being edited, and a reply containing "succeed"
 * closes the screen with a result code the caller can check.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.BrileTra.biger.addr.OnWheelChangedListener;
import com.BrileTra.biger.addr.WheelView;
import com.BrileTra.biger.addr.WheelViewAdapter;
import com.BrileTra.biger.dialog.AlertDialog;
import com.BrileTra.entity.AddressDetail;
import com.BrileTra.entity.Encode;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增或修改常用地址
 */
public class CyAddrActivity extends Activity implements OnClickListener {
	/**
	 * Eleven digits starting with 1, with the second and third digits limited to the listed
	 * ranges; e.g. 13812345678 passes and 12812345678 fails.
	 */
	private String telRegex = "^1((3[0-9]|4[57]|5[0-35-9]|7[0678]|8[0-9])\\d{8}$)"; // 验证手机号正则表达式
	private EditText addr_name, addr_phone, addr_detail;
	private TextView addr_choose_addr;
	private String level1, level2, level3;
	private AddressDetail modify;
	private String customerid;
	private RequestQueue requestQueue;
	/**
	 * Static, assigned in onCreate before any request reads the customer id from it.
	 */
	private static SharedPreferences sp;
	// 省 -> 市 -> 区
	private LinkedHashMap<String, LinkedHashMap<String, List<String>>> regions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cy_addr);
		sp = getSharedPreferences("msg", MODE_PRIVATE);
		customerid = sp.getString("customerid", "");
		requestQueue = Volley.newRequestQueue(this);
		// The resource name is relative, so it is looked up in this class's package on the
		// classpath. The whole tree stays in memory for the life of the activity.
		regions = new Gson().fromJson(new InputStreamReader(getClass().getResourceAsStream("regions.json")),
				new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {
				}.getType());
		addr_name = (EditText) findViewById(R.id.addr_name);
		addr_phone = (EditText) findViewById(R.id.addr_phone);
		addr_detail = (EditText) findViewById(R.id.addr_detail);
		addr_choose_addr = (TextView) findViewById(R.id.addr_choose_addr);
		addr_choose_addr.setOnClickListener(this);
		findViewById(R.id.addr_save).setOnClickListener(this);
		findViewById(R.id.cyaddr_back).setOnClickListener(this);

		// When editing, the form and the three region levels start from the passed address, so
		// saving without reopening the picker keeps the old region.
		modify = (AddressDetail) getIntent().getSerializableExtra("modify");
		if (modify != null) {// 修改地址
			addr_name.setText(modify.getConsigneename());
			addr_phone.setText(modify.getConsigneephone());
			addr_detail.setText(modify.getAddressdetail());
			level1 = modify.getAddresslevel1();
			level2 = modify.getAddresslevel2();
			level3 = modify.getAddresslevel3();
			addr_choose_addr.setText(level1 + level2 + level3);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cyaddr_back:
			finish();
			break;
		case R.id.addr_choose_addr:
			showChooseCity();
			break;
		case R.id.addr_save:
			// Checks run in order and only the first failure is shown. level2 and level3 are not
			// checked because the picker sets all three at once.
			String msg = null;
			if (TextUtils.isEmpty(addr_name.getText().toString())) {
				msg = "请输入收货人姓名";
			} else if (!addr_phone.getText().toString().matches(telRegex)) {
				msg = "请输入有效的手机号";
			} else if (TextUtils.isEmpty(level1)) {
				msg = "请选择所在地区";
			} else if (TextUtils.isEmpty(addr_detail.getText().toString())) {
				msg = "请输入详细地址";
			}
			if (msg != null) {
				new AlertDialog(this).builder().setMsg(msg).setNegativeButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			} else {
				saveAddress();
			}
			break;
		}
	}

	// 省市区三级滚轮
	private void showChooseCity() {
		// Each call builds a new dialog, and the wheels open at the first province, city and
		// district rather than at an earlier choice.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.choose_city);
		final WheelView province = (WheelView) dialog.findViewById(R.id.id_province);
		final WheelView city = (WheelView) dialog.findViewById(R.id.id_city);
		final WheelView district = (WheelView) dialog.findViewById(R.id.id_district);
		final List<String> provinces = new ArrayList<String>(regions.keySet());
		province.setVisibleItems(5);
		city.setVisibleItems(5);
		district.setVisibleItems(5);
		province.setViewAdapter(new RegionAdapter(provinces));
		// setViewAdapter resets a wheel to item 0 without firing listeners. A province change
		// therefore puts the city wheel on its first city, and the district wheel is filled for
		// that same city.
		province.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				city.setViewAdapter(new RegionAdapter(new ArrayList<String>(regions.get(provinces.get(newValue)).keySet())));
				district.setViewAdapter(new RegionAdapter(cityDistricts(provinces.get(newValue), 0)));
			}
		});
		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The district list follows the province currently shown and the newly chosen city
				// index.
				district.setViewAdapter(new RegionAdapter(cityDistricts(provinces.get(province.getCurrentItem()), newValue)));
			}
		});
		// The initial contents match the first province before the user touches anything.
		city.setViewAdapter(new RegionAdapter(new ArrayList<String>(regions.get(provinces.get(0)).keySet())));
		district.setViewAdapter(new RegionAdapter(cityDistricts(provinces.get(0), 0)));
		dialog.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Indices are mapped back to names through the same ordered key lists the adapters
				// were built from, so level1 to level3 always name one path in the tree.
				level1 = provinces.get(province.getCurrentItem());
				level2 = new ArrayList<String>(regions.get(level1).keySet()).get(city.getCurrentItem());
				level3 = regions.get(level1).get(level2).get(district.getCurrentItem());
				addr_choose_addr.setText(level1 + level2 + level3);
				dialog.dismiss();
			}
		});
		dialog.show();
		// Stretches the dialog to the full screen width, with a height that fits its content.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Takes the city at the given position in the province's ordered map; e.g. a province with
	 * cities A and B and a cityIndex of 1 gives B's district list.
	 */
	private List<String> cityDistricts(String province, int cityIndex) {
		return new ArrayList<List<String>>(regions.get(province).values()).get(cityIndex);
	}

	// 提交新增或修改的地址
	private void saveAddress() {
		String path = getResources().getString(R.string.ipconfig)
				+ (modify == null ? "customer/addressadd.php" : "customer/addressmodify.php");
		StringRequest request = new StringRequest(Method.POST, path, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Success is judged by the substring "succeed" anywhere in the reply, not by
				// parsed JSON.
				if (response.indexOf("succeed") != -1) {
					// A caller that passed genOrder "gen" gets 2000; every other caller gets 1.
					setResult("gen".equals(getIntent().getStringExtra("genOrder")) ? 2000 : 1);
					finish();
				} else {
					Toast.makeText(CyAddrActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(CyAddrActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("customerid", customerid);
				try {
					map.put("pin", Encode.encode2(customerid));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// addressnumber is sent only for an edit, and tells the modify endpoint which
				// address to change.
				if (modify != null) {
					map.put("addressnumber", modify.getAddressnumber());
				}
				map.put("addresslevel1", level1);
				map.put("addresslevel2", level2);
				map.put("addresslevel3", level3);
				map.put("addressdetail", addr_detail.getText().toString());
				map.put("consigneename", addr_name.getText().toString());
				map.put("consigneephone", addr_phone.getText().toString());
				return map;
			}
		};
		requestQueue.add(request);
	}

	/**
	 * Adapter for one wheel over a fixed list of names. The list is never changed after
	 * construction, so the observer methods have nothing to do.
	 */
	class RegionAdapter implements WheelViewAdapter {
		private List<String> items;

		RegionAdapter(List<String> items) {
			this.items = items;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			TextView text = (TextView) getEmptyItem(convertView, parent);
			text.setText(items.get(index));
			return text;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			// convertView is ignored and a fresh centred row is made on every call; the padding is
			// in pixels.
			TextView text = new TextView(CyAddrActivity.this);
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, 8, 0, 8);
			return text;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}
