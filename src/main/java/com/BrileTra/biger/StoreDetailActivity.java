/*
 * Shows one store item and lets the user like it, add it to the cart or share it. On create it
 * reads the customer id and the saved cart JSON from the "msg" preferences, then POSTs the
 * subjectid and itemid from the launching intent to the item endpoint. That response fills the
 * text views and the picture board, and it stores the spec lists that the add-to-cart popup reads
 * later, so the popup depends on the response having arrived. Network results change the screen
 * through the handler's message codes: the item-label code starts a like query, and the like
 * results set the icon and the shared flag.
 */
package com.BrileTra.biger;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.BrileTra.biger.dialog.AlertDialog;
import com.BrileTra.detailAd.DetailAdvertisements;
import com.BrileTra.entity.Encode;
import com.BrileTra.entity.LikeResult;
import com.BrileTra.entity.PullToRefreshView;
import com.BrileTra.entity.PullToRefreshView.OnHeaderRefreshListener;
import com.BrileTra.entity.ShoppingCar;
import com.BrileTra.entity.Specprice;
import com.BrileTra.entity.StoreDetailContent;
import com.BrileTra.utils.CustomProgress;
import com.WorderTech.volley.RequestManager;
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
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: StoreDetailActivity
 * @Description: Show detail information of one type of products
 */
public class StoreDetailActivity extends ActivityGroup implements
		OnHeaderRefreshListener {

	/**
	 * Opened in every onCreate, and static, so all instances share it. It holds the keys
	 * customerid, shoppingList and pic.
	 */
	private static SharedPreferences sp;// Store Customer ID
	/**
	 * Written by both the cart join handler and the detail response, and each put is followed by
	 * commit().
	 */
	private static Editor et = null;
	private String customerid;// User ID
	private RequestQueue requestQueue;// The request queue
	private Button add_car;// Add to the shopping cart
	private LayoutInflater inflater;// The layout loader
	private TextView detail_itemlabel, detail_itemtag, detail_itemdescription,
			detail_priceatdiscountmax, detail_pricequotedmax,
			detail_specstorage, color_rule;// Id , Name, Description, For sale
											// price, original price, left
											// amount, Rule
	private PullToRefreshView pulltorefresh_storedetailsactivity;// Pull to
																	// refresh
																	// component
	private LocalActivityManager mLocalActivityManager;
	private LinearLayout lin_viewpager; // Advertisements bar
	private ImageView car_change, shopping_image;// Shopping cart icon
	/**
	 * Image URLs from the detail response. Index 0 is the first popup thumbnail and the cart
	 * image, and every entry becomes one head_img object on the advertisement board.
	 */
	private List<String> pictureStrings;
	private LinearLayout viewpager;// Advertisements bar viewpager
	private LinearLayout storeDetail_Board;
	/**
	 * Reassigned every time the popup opens, so these always point at the views of the newest
	 * popup.
	 */
	private TextView shopcar_count, shopcar_down, shopcar_up;// Numbers of ordeing
	/**
	 * Indexed by the radio button id, which is the spec's position, so specprices.get(checkedId)
	 * is the chosen spec.
	 */
	private List<Specprice> specprices;// For sale price, original price, left
										// amount
	private List<String> specitem;// Radio button options, need to add color in
									// order to change background colors

	private List<String> specitemColor; // Choosable Color array
	/**
	 * Shown as the popup's option title, but copied into the cart entry only once a spec has been
	 * picked.
	 */
	private String spec1title;// 颜色
	private String itemlabel;
	private String subjecttitle;
	/**
	 * In-memory copy of the cart; the join handler changes it and writes the whole list back as
	 * JSON.
	 */
	private List<ShoppingCar> shoppinglists;
	private String subjectid;
	private String itemid;
	/**
	 * Mirrors the like state. A click flips it at once, and ISLIKER or NOTLIKER then sets it from
	 * the server's answer.
	 */
	private boolean flag = false;
	private ImageView detail_zan;// Like Button
	/**
	 * Filled in getParams from Encode.encode2 over subjectid + customerid + itemid; if encoding
	 * throws, the previous value is sent.
	 */
	private String pin;
	/**
	 * Reassigned on each loop pass, so after the loop it holds the last button created.
	 */
	private RadioButton radioButton;
	ImageLoader.ImageCache imageCache;

	/**
	 * Like action sent to the server: "Q" queries, "A" adds and "D" removes. getLikeData sets it
	 * and getParams reads it.
	 */
	private String action; //Support Status

	/**
	 * Holds the quoted price text carrying the strikethrough span.
	 */
	private SpannableString msp = null;

	/**
	 * The flag shows if the first load happen or not
	 */
	private boolean firstload = true;

	/**
	 * @param GETITEMLABEL This message indicates the item label has been
	 *                     loaded
	 */
	private static final int GETITEMLABEL = 123;

	/**
	 * @param ISLIKER This message indicate customer support this item
	 */
	private static final int ISLIKER = 124;

	/**
	 * @param NOTLIKER This message indicate customer dont support this item
	 */
	private static final int NOTLIKER = 125;

	/**
	 * Refresh successfully
	 */
	private static final int REFRESHSUCCESS = 121;
	/**
	 * Refresh fail
	 */
	private static final int REFRESHFAIL = 122;
	/**
	 * Holds at most 20 bitmaps, because LruCache counts each entry as size 1 unless sizeOf is
	 * overridden. It backs the imageCache adapter used by the popup's ImageLoaders.
	 */
	final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(
			20);

	/**
	 * Shows car_new when the cart list is non-empty and car otherwise.
	 */
	private ImageView store_detail_car;

	/**
	 * Created with the activity, so handleMessage runs on the main thread, and callbacks post the
	 * int codes defined above.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Ends the pull header spinner; only pulls send this, never the first load.
			case REFRESHSUCCESS:
				/**
				 * The refresh operation need do some changes the refresh area
				 */
				pulltorefresh_storedetailsactivity.onHeaderRefreshComplete();
				break;
			// Shared by a failed first load and a failed pull, so it also ends the header and
			// shows the network toast.
			case REFRESHFAIL:
				pulltorefresh_storedetailsactivity.onHeaderRefreshComplete();
				Toast.makeText(StoreDetailActivity.this, "网络有点不给力哦!",
						Toast.LENGTH_SHORT).show();
				break;
			case GETITEMLABEL:
				// Queries the like state only when there is a customer id and an item label. The
				// label comes from the detail response, which is why the query waits for this
				// message.
				if (!customerid.equals("") && customerid != null
						&& itemlabel != null && !itemlabel.equals("")) {
					getLikeData("Q");
				}
				break;
			case ISLIKER:
				// Sets the flag so that the next click sends "D".
				flag = true;
				detail_zan.setBackgroundResource(R.drawable.zan_red);
				break;
			case NOTLIKER:
				flag = false;
				detail_zan.setBackgroundResource(R.drawable.zan);

				break;

			default:
				break;
			}

		}

	};

	/**
	 * Order matters here: the views and the cache are set up, the intent ids are read, and only
	 * then is the detail request sent, because its response writes into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature((Window.FEATURE_NO_TITLE));
		setContentView(R.layout.activity_store_detail);
		// The progress dialog stays up until the detail request answers.
		CustomProgress.show(this, null, false, null);
		/**
		 * Get Customer ID
		 */
		sp = getSharedPreferences("msg", MODE_PRIVATE);
		// The editor is kept in the static field so that later callbacks can write JSON back.
		et = sp.edit();
		customerid = sp.getString("customerid", "");

		store_detail_car = (ImageView) findViewById(R.id.store_detail_car);

		// The saved cart is a JSON list of ShoppingCar objects written by the join handler.
		String shoppingList = sp.getString("shoppingList", "");
		if (shoppingList != null && !shoppingList.equals("")) {
			Gson gson = new Gson();
			shoppinglists = gson.fromJson(shoppingList,
					new TypeToken<List<ShoppingCar>>() {
					}.getType());
			store_detail_car.setImageResource(R.drawable.car_new);
		} else {
			shoppinglists = new ArrayList<ShoppingCar>();
			store_detail_car.setImageResource(R.drawable.car);
		}
				
		// Sets the icon again from the list size, so a saved empty array "[]" still shows the
		// plain car icon.
		if (shoppinglists.size() > 0) {
			store_detail_car.setImageResource(R.drawable.car_new);
		} else {
			store_detail_car.setImageResource(R.drawable.car);
		}

		/**
		 * Get requestQueue by Volley
		 */
		requestQueue = Volley.newRequestQueue(this);

		// Adapter over mImageCache; every ImageLoader built in the popup shares it, so an image
		// already fetched is served again from memory.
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

		// Init elements
		initViews();

		// Read the item identifiers passed in
		Intent intent = getIntent();
		// These ids go into both the detail request and the like request.
		subjectid = intent.getStringExtra("subjectid");
		itemid = intent.getStringExtra("itemid");
		subjecttitle = intent.getStringExtra("subjecttitle");

		RequestManager.init(StoreDetailActivity.this);

		// create a LayoutInflater
		inflater = LayoutInflater.from(this);

		// Request the item details
		getStoreDetailList();

		// Create pull to refresh component object
		pulltorefresh_storedetailsactivity = (PullToRefreshView) findViewById(R.id.pulltorefresh_storedetailsactivity);
		// Pulls on the header call onHeaderRefresh below.
		pulltorefresh_storedetailsactivity.setOnHeaderRefreshListener(this);
		detail_zan = (ImageView) findViewById(R.id.detail_zan);

		// Like Button Animate style
		final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		// Flips the icon and the flag at once, then sends "A" or "D". The server's answer then
		// sets the icon again through ISLIKER or NOTLIKER.
		detail_zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				detail_zan.startAnimation(shake);
				if (flag == false) {
					detail_zan.setBackgroundResource(R.drawable.zan_red);
					action = "A";// ADD like
					flag = true;
				} else if (flag == true) {
					detail_zan.setBackgroundResource(R.drawable.zan);
					action = "D";// DELETE like
					flag = false;
				}
				getLikeData(action);
			}
		});

		// "Add to shopping cart pop-up"
		add_car = (Button) findViewById(R.id.add_car);
		// Builds a fresh popup on every click. It reads specprices, pictureStrings and
		// specitemColor, which only the detail response sets.
		add_car.setOnClickListener(new OnClickListener() {

			private Button join_add_car;

			@Override
			public void onClick(View v) {

				StoreDetailActivity.this.getApplication();
				LayoutInflater layinflater = (LayoutInflater) StoreDetailActivity.this
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View view = layinflater.inflate(R.layout.join_shoppingcar, null);
				// Full-width popup that is only as tall as its content, anchored to the bottom
				// over the jointocar view.
				PopupWindow window = new PopupWindow(view,

				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				window.setFocusable(true);
				// Translucent black background; the alpha is 0xb0 out of 0xff.
				ColorDrawable dw = new ColorDrawable(0xb0000000);
				window.setBackgroundDrawable(dw);
				window.showAtLocation((View) StoreDetailActivity.this
						.findViewById(R.id.jointocar), Gravity.BOTTOM, 0, 0);

				shopcar_count = (TextView) view.findViewById(R.id.shopcar_count);
				shopcar_down = (TextView) view.findViewById(R.id.shopcar_down);
				shopcar_up = (TextView) view.findViewById(R.id.shopcar_up);
				join_add_car = (Button) view.findViewById(R.id.join_add_car);

				TextView shopping_itemlabel = (TextView) view
						.findViewById(R.id.shopping_itemlabel);
				final TextView shopping_priceatdiscount = (TextView) view
						.findViewById(R.id.shopping_priceatdiscount);
				shopping_itemlabel.setText(itemlabel);
				// Shows the first spec's discount price until the user picks a spec.
				shopping_priceatdiscount.setText(specprices.get(0)
						.getPriceatdiscount() + "");

				final TextView colorTitle = (TextView) view
						.findViewById(R.id.colorTitle);
				colorTitle.setText(spec1title);

				if (specitemColor.size() == 0) {
					colorTitle.setVisibility(View.GONE);
				}

				/**
				 * Create one radio button per spec option
				 */
				final RadioGroup radogroup = (RadioGroup) view
						.findViewById(R.id.radogroup);
				// One radio button per spec entry, with id i so that checkedId indexes the spec
				// lists directly. The label is the text after the first '>', so an entry "1>Red"
				// shows "Red".
				for (int i = 0; i < specitemColor.size(); i++) {
					radioButton = new RadioButton(
							getApplicationContext());
					radioButton.setBackgroundResource(R.drawable.car_shape);
					radioButton.setButtonDrawable(null);
					radioButton.setPadding(10, 10, 10, 10);
					radioButton.setGravity(Gravity.CENTER);
					radioButton.setId(i);
					String specitemColor1 = specitemColor.get(i).toString();
					String spec1value = specitemColor1.split("\\>")[1];
					radioButton.setText(spec1value);
					radioButton.setTextColor(Color.WHITE);
					radogroup.addView(radioButton);
				}
				shopping_image = (ImageView) view
						.findViewById(R.id.shopping_image);
				// 2.创建一个请求
				ImageLoader mImageLoader = new ImageLoader(requestQueue,
						imageCache);
				ImageListener listener = ImageLoader.getImageListener(
						shopping_image, R.drawable.picture, 0);
				// Loads the first picture, showing R.drawable.picture while it loads; an error
				// resource of 0 sets no error image.
				mImageLoader.get(pictureStrings.get(0).toString(), listener);

				// Built once per popup and changed by the radio listener before join adds it. Spec
				// title and spec item stay empty if no spec is picked.
				final ShoppingCar shoppingCar = new ShoppingCar();
				shoppingCar.setArritemlabel(itemlabel);
				Log.i("syso", "getSpecimage==="
						+ specprices.get(0).getSpecimage());
				shoppingCar.setArrunitprice(specprices.get(0)
						.getPriceatdiscount());
				shoppingCar.setBefore_price(specprices.get(0)
						.getPriceatdiscount());
				shoppingCar.setArritemimage(pictureStrings.get(0).toString());
				shoppingCar.setSpec1title("");
				shoppingCar.setSpecitem("");
				shoppingCar.setArrsubjectid(subjectid);
				shoppingCar.setArritemid(itemid);
				shoppingCar.setArrsubjecttitle(subjecttitle);
				radogroup
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								// The price text follows the checked spec's discount price.
								shopping_priceatdiscount.setText(specprices
										.get(checkedId).getPriceatdiscount()
										+ "");

								// Only the checked index gets RED. The second loop paints that
								// button red and puts car_shape back on all the others.
								List<Integer> listcolor = new ArrayList<Integer>();
								for (int i = 0; i < specitemColor.size(); i++) {
									if (i == checkedId) {
										listcolor.add(Color.RED);
									} else {
										listcolor.add(Color.BLACK);
									}
								}
								for (int i = 0; i < specitemColor.size(); i++) {
									if (i == checkedId) {
										group.getChildAt(i).setBackgroundColor(
												listcolor.get(i));
									} else {
										group.getChildAt(i)
												.setBackgroundResource(
														R.drawable.car_shape);
									}

								}

								ImageLoader mImageLoader = new ImageLoader(
										requestQueue, imageCache);
								ImageListener listener = ImageLoader
										.getImageListener(shopping_image,
												R.drawable.picture, 0);
								// The chosen spec's image replaces the thumbnail and also becomes
								// the cart entry's image.
								mImageLoader.get(specprices.get(checkedId)
										.getSpecimage(), listener);
								shoppingCar.setArritemimage(specprices.get(
										checkedId).getSpecimage());

								shoppingCar.setArrunitprice(specprices.get(
										checkedId).getPriceatdiscount());
								shoppingCar.setBefore_price(specprices.get(
										checkedId).getPriceatdiscount());

								shoppingCar.setSpec1title(spec1title);
								// Takes the first character of the last spec entry as an int; a
								// last entry of "3>Blue" gives 3.
								String string = specitem.get(
										specitem.size() - 1).toString()
										.substring(0, 1);
								int arrspec1number = Integer.parseInt(string);
								shoppingCar.setArrspec1number(arrspec1number);

								// specitem and specitemColor both come from getSpecitem(), so
								// checkedId indexes the same entries.
								String specitemcolor = specitem.get(checkedId)
										.toString();
								String spec1value = specitemcolor.split("\\>")[1];
								shoppingCar.setSpecitem(spec1value);
								shoppingCar.setArrspec1value(spec1value);
							}

						});

				// Reduce the number of cars
				shopcar_down.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The count never goes below 1; at 1 an alert is shown instead of
						// decrementing.
						if (shopcar_count.getText().toString().equals("1")) {
							new AlertDialog(StoreDetailActivity.this).builder()
									.setMsg("无法再减少数量").setNegativeButton("确定", new OnClickListener() {

										@Override
										public void onClick(View v) {
										}
									}).show();
						} else {
							int parseInt = Integer.valueOf(shopcar_count.getText().toString());
							shopcar_count.setText((parseInt - 1) + "");
						}
					}
				});
				// Increase the number of cars
				shopcar_up.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Raises the count by one with no upper limit.
						int parseInt = Integer.valueOf(shopcar_count.getText().toString());
						shopcar_count.setText((parseInt + 1) + "");
					}
				});

				join_add_car.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 获取shoppinglist 数组数据
						boolean flag = false;
						for (int i = 0; i < shoppinglists.size(); i++) {
							System.out.println("shoppinglists长度--------"
									+ shoppinglists.size());
							System.out
									.println("shoppinglists.get(i).getArritemlabel()--------"
											+ shoppinglists.get(i)
													.getArritemlabel());
							System.out.println("itemlabel--------" + itemlabel);
							// 如果商品相同 就只加个数 不重新设置
							if (shoppinglists.get(i).getArritemlabel()
									.equals(itemlabel)) {
								flag = true;

								// 增加商品数量
								shoppinglists
										.get(i)
										.setArrunitquantity(
												shoppinglists.get(i)
														.getArrunitquantity() + 1);

							}
						}
						// For a new item, the quantity is read from the popup counter.
						if (flag == false) {
							// 设置商品数量
							shoppingCar.setArrunitquantity(Integer
									.parseInt(shopcar_count.getText()
											.toString()));
							shoppingCar.setArritemlabel(itemlabel);
							shoppinglists.add(shoppingCar);
						}
						System.out.println("shoppinglists:" + shoppinglists.toString());
						Gson gson = new Gson();
						// Rewrites the whole list under shoppingList, the key that onCreate reads
						// back.
						String shoppingList = gson.toJson(shoppinglists);
						et.putString("shoppingList", shoppingList);
						et.commit();
						Intent intent = new Intent(StoreDetailActivity.this,
								ShoppingCarActivity.class);
						startActivity(intent);
					}
				});

			}
		});
	}

	/**
	 * Stores the action first because getParams reads the field when Volley builds the body. A
	 * reply of "Yes" sends ISLIKER, "No" sends NOTLIKER, and any other result sends nothing.
	 */
	private void getLikeData(final String flag) {
		this.action = flag;
		// The base URL comes from the ipconfig string resource, with the endpoint path added to
		// it.
		String url = getResources().getString(R.string.ipconfig) + "mall/like.php";
		StringRequest request =
				new StringRequest(
						Method.POST,
						url,
						new Listener<String>() {

							@Override
							public void onResponse(String response) {
								Gson gson = new Gson();
								LikeResult result = gson.fromJson(response, LikeResult.class);
								String like = result.getResult();
								if (like.equals("Yes")) {
									handler.sendEmptyMessage(ISLIKER);
								} else if (like.equals("No")) {
									handler.sendEmptyMessage(NOTLIKER);
								}
							}
						}, new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(StoreDetailActivity.this,
										"网络有点不给力哦！", Toast.LENGTH_SHORT).show();
							}
						}) {

					@Override
					protected Map<String, String> getParams() {
						Map<String, String> map;
						map = new HashMap<String, String>();
						map.put("customerid", customerid);
						try {
							pin = Encode.encode2(subjectid + customerid
									+ itemid);
						} catch (Exception e) {
							e.printStackTrace();
						}
						map.put("pin", pin);
						map.put("action", action);
						map.put("subjectid", subjectid);
						map.put("itemid", itemid);
						map.put("itemlabel", itemlabel);
						return map;
					}
				};
		requestQueue.add(request);
	}

	/**
	 * The icon is set from the in-memory list, which is not reloaded from preferences here.
	 */
	@Override
	protected void onResume() {
		if (shoppinglists.size() > 0) {
			store_detail_car.setImageResource(R.drawable.car_new);
		} else {
			store_detail_car.setImageResource(R.drawable.car);
		}
		super.onResume();
	}

	/**
	 * Request the item details from the server and fill in the views
	 */

	public void getStoreDetailList() {
		// Same base URL as the like request, with the item endpoint instead.
		String Laststrpath = getResources().getString(R.string.ipconfig) + "mall/item.php";
		StringRequest Lastrequest = new StringRequest(Method.POST, Laststrpath,
				new Listener<String>() {
					/**
					 * Executed when the server returns data
					 * 
					 * @param response
					 *            return data
					 */
					@Override
					public void onResponse(String response) {
						// Parsing JSON
						if (response.indexOf("ERROR") != -1) {
							// Any response containing "ERROR" counts as failure. The dialog's
							// button finishes this screen and opens ShowActivity.
							new AlertDialog(StoreDetailActivity.this).builder()
									.setMsg("WRONG subjectid or itemid")
									.setNegativeButton("确定",
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													Intent intent = new Intent(
															getApplicationContext(),
															ShowActivity.class);
													finish();
													startActivity(intent);
												}
											}).show();
						} else {
							Gson gson = new Gson();
							StoreDetailContent storeDetailContent = gson
									.fromJson(response,
											StoreDetailContent.class);

							// Get images information
							pictureStrings = storeDetailContent.getPicture();
							String picturestring = gson.toJson(pictureStrings);
							// The picture list is also saved as JSON under "pic".
							et.putString("pic", picturestring);
							et.commit();

							// set up pop-up color items
							specitemColor = storeDetailContent.getSpecitem();

							specprices = storeDetailContent.getSpecprice();
							itemlabel = storeDetailContent.getItemlabel();
							// Posted after itemlabel is set, so the handler's check sees the
							// label.
							handler.sendEmptyMessage(GETITEMLABEL);

							spec1title = storeDetailContent.getSpec1title();
							specitem = storeDetailContent.getSpecitem();

							String itemtag = storeDetailContent.getItemtag();
							String itemdescription = storeDetailContent
									.getItemdescription();
							double pricequotedmax = storeDetailContent
									.getPricequotedmax();
							double priceatdiscountmax = storeDetailContent
									.getPriceatdiscountmax();
							// Remaining stock is read from the first spec only.
							String specstorage = storeDetailContent
									.getSpecprice().get(0).getSpecstorage();

							detail_itemlabel.setText(itemlabel);
							detail_itemtag.setText(itemtag);
							detail_itemdescription.setText(Html
									.fromHtml(itemdescription));
							detail_priceatdiscountmax.setText(priceatdiscountmax
									+ "");
							// The span covers the whole price string; 199.0 becomes "199.0", so it
							// runs from 0 to 5.
							msp = new SpannableString(pricequotedmax + "");
							msp.setSpan(new StrikethroughSpan(), 0, String
									.valueOf(pricequotedmax).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							detail_pricequotedmax.setText(msp);
							detail_specstorage.setText("剩余" + specstorage + "件");

							storeDetail_Board = (LinearLayout) findViewById(R.id.detail_llAdvertiseBoard);
							// Wraps each URL as {"head_img": url}, the form the board's initView
							// receives.
							JSONArray advertiseArray = new JSONArray();
							try {
								for (int i = 0; i < pictureStrings.size(); i++) {
									JSONObject temp = new JSONObject();
									temp.put("head_img", pictureStrings.get(i).toString());
									advertiseArray.put(temp);
									System.out.println(pictureStrings.get(i)
											.toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Clears the board first so that a refresh replaces the pictures
							// instead of adding to them.
							storeDetail_Board.removeAllViews();
							storeDetail_Board
									.addView(new DetailAdvertisements(
											StoreDetailActivity.this,
											true,
											inflater, 1000000000)
											.initView(advertiseArray));
							CustomProgress.miss();

							// The first load did not start from a pull, so there is no header to
							// end.
							if (!firstload) {
								handler.sendEmptyMessage(REFRESHSUCCESS);
							}

						}

					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The same failure path serves the first load and later pulls, so both
						// close the progress and show the network toast.
						CustomProgress.miss();
						handler.sendEmptyMessage(REFRESHFAIL);
					}
				}) {
			// The body carries only subjectid and itemid.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map;
				map = new HashMap<String, String>();
				map.put("subjectid", subjectid);
				map.put("itemid", itemid);
				return map;
			}
		};
		requestQueue.add(Lastrequest);
	}

	/**
	 * one key sharing
	 * 
	 * @param view
	 */
	public void share(View view) {
		// Initialises the share SDK, turns off SSO, hides two platforms, sets the title, text and
		// links, and opens the share screen.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// close SSO
		oks.disableSSOWhenAuthorize();
		// hide QQ and QQ space
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(QZone.NAME);
		// title
		oks.setTitle("分享");
		// share text
		oks.setText("我在Biger毕格网发现了这个,快来查看哦 http://www.shop.example/h5web/landing.html");
		// url(weibo/weixin/QQ/QQ space need)
		oks.setUrl("www.shop.example");
		oks.setSite(getString(R.string.app_name));
		// siteUrl（QQ space need）
		oks.setSiteUrl("http://sharesdk.cn");
		// open sharing GUI
		oks.show(this);
	}

	/**
	 * Shopping cart list pop-up window
	 * 
	 * @Method: tocar
	 * @param view
	 */
	public void tocar(View view) {

		// Runs ShoppingCarActivity inside this group and shows its window in a popup 5 pixels
		// below the lijneas view.
		mLocalActivityManager = getLocalActivityManager();
		final View lyFirst = activityToView(StoreDetailActivity.this, new Intent(
				StoreDetailActivity.this, ShoppingCarActivity.class));

		final PopupWindow window = new PopupWindow(
				lyFirst, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.showAsDropDown(findViewById(R.id.lijneas), 0, 5);

	}

	public View activityToView(Context parent, Intent intent) {
		// CLEAR_TOP is added before the activity starts under the fixed id "id".
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window = mLocalActivityManager.startActivity("id", intent);
		View activityView;
		// A null window from the manager gives a null view, and the null is returned as it is.
		if (window != null) {
			activityView = window.getDecorView();
		} else {
			activityView = null;
		}
		if (activityView != null) {
			activityView.setVisibility(View.VISIBLE);
			// FOCUS_AFTER_DESCENDANTS lets the child views of the hosted screen take focus before
			// the root does.
			activityView.setFocusableInTouchMode(true);
			((ViewGroup) activityView)
					.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
		return activityView;
	}

	/**
	 * Initiate elements
	 * 
	 * @Method: initViews
	 */
	public void initViews() {
		// Must run after setContentView, and before the detail response writes into these views.
		lin_viewpager = (LinearLayout) findViewById(R.id.lin_viewpager);
		detail_itemlabel = (TextView) findViewById(R.id.detail_itemlabel);
		detail_itemtag = (TextView) findViewById(R.id.detail_itemtag);
		detail_itemdescription = (TextView) findViewById(R.id.detail_itemdescription);
		detail_priceatdiscountmax = (TextView) findViewById(R.id.detail_priceatdiscountmax);
		detail_pricequotedmax = (TextView) findViewById(R.id.detail_pricequotedmax);
		detail_specstorage = (TextView) findViewById(R.id.detail_specstorage);
	}

	/**
	 * Go back
	 * 
	 * @param view
	 */
	public void store_detail_back(View view) {
		this.finish();
	}

	/**
	 * Finish the current activity on any key press
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key finishes the screen, and the event is still passed on to super.
		this.finish();
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Reload the item details after a short delay.
	 * 
	 * @see com.BrileTra.entity.PullToRefreshView.OnHeaderRefreshListener#
	 * onHeaderRefresh(com.BrileTra.entity.PullToRefreshView)
	 */

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// Waits 1000 ms and clears firstload, so a successful reload sends REFRESHSUCCESS and ends
		// the header; a failure goes through REFRESHFAIL.
		pulltorefresh_storedetailsactivity.postDelayed(new Runnable() {
			@Override
			public void run() {
				firstload = false;
				getStoreDetailList();
			}
		}, 1000);

	}
}
