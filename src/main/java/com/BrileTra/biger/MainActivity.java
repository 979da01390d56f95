/*
 * Runs the home screen: a pull-to-refresh list of subjects fetched with Volley, a banner header, a
 * cart popup, a search popup, and a draggable floating button that opens an animated radial menu.
 * getMainList posts to the server and parses the reply with Gson into resultlist and
 * bannerStrings. It then either installs the header and MainAdapter or hands off to handler, which
 * ends the pull and redraws the list. The cart icon reflects the shopping list stored as JSON in
 * the "msg" preferences. onCreate also starts push registration: the alias goes through mHandler,
 * and mAliasCallback requeues it after a timeout when the network is up.
 */
package com.BrileTra.biger;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.BrileTra.biger.jg.ExampleUtil;
import com.BrileTra.entity.IndexContent;
import com.BrileTra.entity.MainSubject;
import com.BrileTra.entity.PullToRefreshView;
import com.BrileTra.entity.PullToRefreshView.OnHeaderRefreshListener;
import com.BrileTra.entity.ShoppingCar;
import com.BrileTra.utils.Advertisements;
import com.BrileTra.utils.CustomProgress;
import com.WorderTech.volley.RequestManager;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ActivityGroup so its LocalActivityManager can run ShoppingCarActivity and show that
 * activity's window inside a popup (see activityToView).
 */
public class MainActivity extends ActivityGroup implements
		OnHeaderRefreshListener {

	/**
	 * Set true in onResume and false in onPause, so it tells whether this screen is between those
	 * two callbacks.
	 */
	public static boolean isForeground = false;

	/**
	 * Action that the receiver from registerMessageReceiver listens for; KEY_MESSAGE and
	 * KEY_EXTRAS name the extras it reads from such an intent.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	private static Interpolator interpolator;
	private MainAdapter mainAdapter = null;
	private ListView main_listview;
	private ProgressDialog progressDialog;
	/**
	 * Subjects from the last parsed response. MainAdapter reads this field directly, so replacing
	 * it and then calling notifyDataSetChanged is how the list refreshes.
	 */
	private List<MainSubject> resultlist;
	/**
	 * Cart contents restored from preferences in onCreate; this class uses only its size, to pick
	 * the cart icon.
	 */
	private List<ShoppingCar> shoppinglists;
	private ImageView main_search, main_car, ssView;
	private PopupWindow window, searchwindow;
	private LayoutInflater inflater;
	/**
	 * Preferences file "msg"; the cart is stored in it under "shoppingList" as a JSON array
	 * written by Gson.
	 */
	private static SharedPreferences sp;
	private static SharedPreferences.Editor et = null;
	private View searchView;
	/**
	 * Banner image URLs from the response; each one becomes a {"head_img": url} object passed to
	 * Advertisements.
	 */
	private List<String> bannerStrings;
	private RequestQueue requestQueue;
	private ImageCache imageCache;
	private PullToRefreshView main_pull_refresh_view;
	boolean flag = false;
	/**
	 * False until the first successful response has added the banner header and set the adapter;
	 * after that, responses only notify the adapter.
	 */
	private boolean refresh = false;

	private Bitmap mBitmap;
	private LocalActivityManager mLocalActivityManager;
	/**
	 * what codes for handler: both end the pull header, success also notifies the adapter, and
	 * failure shows a toast.
	 */
	private static final int REFRESHFAIL = 102;
	private static final int REFRESHSUCCESS = 101;
	/**
	 * Memory cache behind imageCache. Its capacity of 20 counts entries because sizeOf is not
	 * overridden, so storing a 21st bitmap evicts the least recently used one.
	 */
	final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(
			20);
	/**
	 * Time of the last back press that showed the toast; a second press within 2000 ms of it ends
	 * the process.
	 */
	private long exitTime = 0; // 连续按两次退出程序

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// Adapts the LruCache to Volley's ImageCache interface, which MainAdapter's ImageLoader
		// instances consult before fetching an image and fill after decoding one.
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

		main_pull_refresh_view = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Pulling the list down calls onHeaderRefresh on this activity.
		main_pull_refresh_view.setOnHeaderRefreshListener(this);
		JPushInterface.init(MainActivity.this); // 极光推送初始化
		registerMessageReceiver();
		// The alias is set through a message on mHandler rather than by a direct call, so
		// mAliasCallback can retry later through the same MSG_SET_ALIAS path.
		mHandler.sendMessage(mHandler.obtainMessage(
				MSG_SET_ALIAS, "ffffff"));
		searchView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.search, null);
		// The search popup is built once here and reused; the search button shows and hides this
		// same instance.
		searchwindow = new PopupWindow(searchView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The blocking progress indicator is dismissed by getMainList's response and error
		// listeners, and again from MainAdapter.getView.
		CustomProgress.show(MainActivity.this, null, false, null);
		RequestManager.init(this);
		inflater = LayoutInflater.from(this);
		main_car = (ImageView) findViewById(R.id.main_car);

		sp = this.getSharedPreferences("msg", MODE_PRIVATE);
		et = sp.edit();
		// An empty string is the default when nothing is stored and means an empty cart; otherwise
		// the stored JSON array is parsed into ShoppingCar objects.
		String list = sp.getString("shoppingList", "");
		if (list != null && !list.equals("")) {
			Gson gson = new Gson();
			shoppinglists = gson.fromJson(list,
					new TypeToken<List<ShoppingCar>>() {
					}.getType());
		} else {
			shoppinglists = new ArrayList<ShoppingCar>();
		}
		if (shoppinglists.size() > 0) { // 第一个数据，购物车由空变满
			main_car.setImageResource(R.drawable.car_new);
		} else {
			main_car.setImageResource(R.drawable.car);
		}
		// The cart button hides the search button, runs ShoppingCarActivity inside this group and
		// shows its window as a dropdown; dismissing the popup brings the search button back.
		main_car.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				main_search.setVisibility(View.INVISIBLE);
				// activityToView reads mLocalActivityManager, so it has to be assigned before that
				// call.
				mLocalActivityManager = getLocalActivityManager();
				View lyFirst = activityToView(MainActivity.this, new Intent(
						MainActivity.this, ShoppingCarActivity.class));
				// Each click creates a new popup. This local shadows the field window, which
				// belongs to the floating menu.
				final PopupWindow window = new PopupWindow(lyFirst, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				window.setFocusable(true);

				// ARGB colour with alpha 0xb0 (176 of 255) over black, giving a translucent dim
				// behind the cart.
				ColorDrawable dw = new ColorDrawable(0xb0000000);
				window.setBackgroundDrawable(dw);

				// Anchored below lin_top with a 5 px vertical offset.
				window.showAsDropDown(findViewById(R.id.lin_top), 0, 5);
				window.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {
						main_search.setVisibility(View.VISIBLE);
					}
				});

			}
		});

		// The floating home button stays hidden until MainAdapter.getView first runs, that is,
		// until the list has rows to draw.
		btnIn = (ImageView) findViewById(R.id.iv_home);
		btnIn.setVisibility(View.INVISIBLE);
		// Drag handler: temp holds where the finger grabbed the button, and each ACTION_MOVE
		// re-lays the view so that point stays under the finger. Returning false leaves the event
		// unconsumed, so a tap still reaches the click listener set below.
		btnIn.setOnTouchListener(new OnTouchListener() {
			int[] temp = new int[2];

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventaction = event.getAction(); // 获取最终动作
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				/* 判断触屏动作发生 */
				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:
					// X offset comes from getX, relative to the view; Y is the raw Y minus the
					// view's top. For example, a press at raw y 900 on a view whose top is 850
					// stores 50.
					temp[0] = (int) event.getX();
					temp[1] = y - v.getTop();
					break;

				case MotionEvent.ACTION_MOVE:
					// For example, with the finger at raw x 400 and temp[0] of 30, the left edge
					// goes to 370 and the right edge to 370 plus the width; layout() moves the
					// view without touching its layout params.
					v.layout(x - temp[0], y - temp[1], x - temp[0]
							+ v.getWidth(), y - temp[1] + v.getHeight());
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
		main_search = (ImageView) findViewById(R.id.main_search);
		// Toggles the search popup and swaps the button icon to match its state.
		main_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (searchwindow.isShowing()) {
					searchwindow.dismiss();
					main_search.setImageResource(R.drawable.find);
				} else {
					showSearchPopwindow();
					main_search.setImageResource(R.drawable.main_top);
				}
			}

		});

		requestQueue = Volley.newRequestQueue(this);
		mainAdapter = new MainAdapter();
		main_listview = (ListView) findViewById(R.id.main_listview);
		getMainList();
		main_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Position 0 is the banner header added in getMainList, so rows are offset by one:
				// position 3 reads resultlist index 2.
				intent.putExtra("extra", resultlist.get(position - 1).getSubjectid());
				intent.putExtra("extra2", resultlist.get(position - 1).getSubjecttitle());
				intent.setClass(MainActivity.this, StoreActivity.class);
				MainActivity.this.startActivity(intent);
				// Finishing removes the home screen from the back stack; the menu's top item is
				// the path that starts it again.
				MainActivity.this.finish();
			}
		});
		// Opens the full-screen radial menu. The button hides, the popup covers the screen, and a
		// chain of animations brings in bottom, then left, then right, then top, with each end
		// listener starting the next.
		btnIn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnIn.setVisibility(View.INVISIBLE);
				View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.menu, null);
				window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				window.setFocusable(true);

				ColorDrawable dw = new ColorDrawable(0xb0000000);
				window.setBackgroundDrawable(dw);

				window.showAtLocation((View) findViewById(R.id.iv_home), Gravity.BOTTOM, 0, 0);
				// Tapping the menu background runs the fly-out from later_anim, and the end of
				// anim_center2 closes the popup and shows the button again. later_anim has to be
				// called first because it is what creates the anim_center2 this listener is set
				// on.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						later_anim();
						anim_center2.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								window.dismiss();
								btnIn.setVisibility(View.VISIBLE);
							}
						});
					}
				});

				// The menu views are kept in fields because later_anim and the nested listeners
				// reach them from there; each opening of the menu rebinds the fields to the new
				// popup's views.
				left = (LinearLayout) view.findViewById(R.id.iv_left);
				right = (LinearLayout) view.findViewById(R.id.iv_right);
				top = (LinearLayout) view.findViewById(R.id.iv_top);
				bottom = (ImageView) view.findViewById(R.id.iv_bottom);
				icon_button = (ImageView) view.findViewById(R.id.icon_button);
				icon_button2 = (ImageView) view.findViewById(R.id.icon_button2);
				icon_button2.setVisibility(View.INVISIBLE);
				icon_oval = (ImageView) view.findViewById(R.id.icon_oval);
				oval_bottom = (RelativeLayout) view.findViewById(R.id.oval_bottom);
				bottom.setVisibility(View.VISIBLE);

				AnimationSet bottomset = new AnimationSet(true);
				// bottom starts shifted down by the floating button's Y position and slides to its
				// own place over 200 ms.
				TranslateAnimation tranAnimatop = new TranslateAnimation(
						Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
						Animation.ABSOLUTE, btnIn.getY(), Animation.ABSOLUTE,
						0f);
				bottomset.addAnimation(tranAnimatop);
				bottomset.setDuration(200);
				bottom.startAnimation(bottomset);
				bottomset.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						left.setVisibility(View.VISIBLE);
						AnimationSet leftset = new AnimationSet(true);
						// left starts shifted left by four times right's top and slides to rest;
						// for example, a top of 50 px gives a start of -200 px.
						TranslateAnimation tranAnimaleft = new TranslateAnimation(
								Animation.ABSOLUTE, -right.getTop() * 4,
								Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
								Animation.ABSOLUTE, 0f);
						leftset.addAnimation(tranAnimaleft);
						leftset.setDuration(200);
						left.startAnimation(leftset);
						leftset.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								right.setVisibility(View.VISIBLE);
								AnimationSet rightset = new AnimationSet(true);
								// right mirrors left from the other side, starting at plus four
								// times its own top.
								TranslateAnimation tranAnimaright = new TranslateAnimation(
										Animation.ABSOLUTE, right.getTop() * 4,
										Animation.ABSOLUTE, 0f,
										Animation.ABSOLUTE, 0f,
										Animation.ABSOLUTE, 0f);
								rightset.addAnimation(tranAnimaright);
								rightset.setDuration(200);
								right.startAnimation(rightset);
								rightset.setAnimationListener(new AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										top.setVisibility(View.VISIBLE);
										AnimationSet topset = new AnimationSet(
												true);
										// top starts above its place by its own Y distance and
										// drops in over 100 ms, the shortest step of the chain.
										TranslateAnimation tranAnimatop = new TranslateAnimation(
												Animation.ABSOLUTE, 0f,
												Animation.ABSOLUTE, 0f,
												Animation.ABSOLUTE,
												-top.getY(),
												Animation.ABSOLUTE, 0f);
										topset.addAnimation(tranAnimatop);
										topset.setDuration(100);
										top.startAnimation(topset);
										// The left and right click handlers are attached only
										// after the entrance chain reaches this last step, so
										// before that these items have no handler.
										left.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {

												// Each item pulses with scale_anim, held at its
												// final frame by setFillAfter. Then later_anim flies
												// the menu out, and the end of anim_center2 opens
												// the item's screen.
												anim_left = AnimationUtils
														.loadAnimation(
																MainActivity.this,
																R.anim.scale_anim);
												anim_left
														.setFillAfter(true);
												left.startAnimation(anim_left);
												anim_left
														.setAnimationListener(new AnimationListener() {

															@Override
															public void onAnimationStart(
																	Animation animation) {

															}

															@Override
															public void onAnimationRepeat(
																	Animation animation) {
															}

															@Override
															public void onAnimationEnd(
																	Animation animation) {
																later_anim();
																anim_center2
																		.setAnimationListener(new AnimationListener() {

																			@Override
																			public void onAnimationStart(
																					Animation animation) {
																			}

																			@Override
																			public void onAnimationRepeat(
																					Animation animation) {
																			}

																			@Override
																			public void onAnimationEnd(
																					Animation animation) {
																				window.dismiss();
																				// The left item opens ShowActivity with
																				// activity=store, and this screen stays underneath
																				// it.
																				Intent intent = new Intent();
																				intent.putExtra(
																						"activity",
																						"store");
																				intent.setClass(
																						MainActivity.this,
																						ShowActivity.class);
																				startActivity(intent);
																				window.dismiss();
																			}
																		});
															}
														});
											}
										});

										right.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {

												anim_right = AnimationUtils
														.loadAnimation(
																MainActivity.this,
																R.anim.scale_anim);
												anim_right
														.setFillAfter(true);
												right.startAnimation(anim_right);
												anim_right
														.setAnimationListener(new AnimationListener() {

															@Override
															public void onAnimationStart(
																	Animation animation) {

															}

															@Override
															public void onAnimationRepeat(
																	Animation animation) {
															}

															@Override
															public void onAnimationEnd(
																	Animation animation) {
																later_anim();
																anim_center2
																		.setAnimationListener(new AnimationListener() {

																			@Override
																			public void onAnimationStart(
																					Animation animation) {
																			}

																			@Override
																			public void onAnimationRepeat(
																					Animation animation) {
																			}

																			@Override
																			public void onAnimationEnd(
																					Animation animation) {
																				window.dismiss();
																				// The right item opens MySelfActivity with
																				// activity=myself.
																				Intent intent = new Intent();
																				intent.putExtra(
																						"activity",
																						"myself");
																				intent.setClass(
																						MainActivity.this,
																						MySelfActivity.class);
																				startActivity(intent);
																				window.dismiss();
																			}
																		});
															}
														});
											}
										});
									}
								});

								// The top handler is attached as soon as left finishes, one step
								// earlier than the handlers for left and right.
								top.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										anim_top = AnimationUtils
												.loadAnimation(
														MainActivity.this,
														R.anim.scale_anim);
										anim_top.setFillAfter(true);
										top.startAnimation(anim_top);
										anim_top.setAnimationListener(new AnimationListener() {

											@Override
											public void onAnimationStart(
													Animation animation) {
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {
											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												later_anim();
												anim_center2
														.setAnimationListener(new AnimationListener() {

															@Override
															public void onAnimationStart(
																	Animation animation) {
															}

															@Override
															public void onAnimationRepeat(
																	Animation animation) {
															}

															@Override
															public void onAnimationEnd(
																	Animation animation) {
																window.dismiss();
																// The top item restarts this screen by finishing it
																// and then starting a fresh MainActivity, so the
																// list and banner header are rebuilt from scratch.
																finish();
																Intent intent = new Intent();
																intent.putExtra(
																		"activity",
																		"main");
																intent.setClass(
																		MainActivity.this,
																		MainActivity.class);
																startActivity(intent);
																window.dismiss();
															}
														});
											}
										});
									}
								});
							}
						});
					}
				});
			}
		});

	}

	private void showSearchPopwindow() {
		// 设置popupwindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
		searchwindow.setFocusable(false);
		searchwindow.setBackgroundDrawable(new BitmapDrawable());
		searchwindow.showAsDropDown(findViewById(R.id.main_car), 0, 5);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back within 2000 ms of the last toast ends the process; otherwise the time is recorded
		// and the toast shown. For example, presses at 10000 ms and 11500 ms are 1500 apart, which
		// is not over 2000, so the second one exits. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onBackPressed() {
		// Same two-press rule as onKeyDown, applied to back events that reach onBackPressed.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			System.exit(0);
		}
		super.onBackPressed();
	}

	protected void onResume() {
		// Each return to the screen reloads the list and re-picks the cart icon from
		// shoppinglists, which this class reads from preferences only in onCreate.
		getMainList();
		isForeground = true;
		if (shoppinglists.size() > 0) { // 第一个数据，购物车由空变满
			main_car.setImageResource(R.drawable.car_new);
		} else {
			main_car.setImageResource(R.drawable.car);
		}
		super.onResume();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	/**
	 * Menu views, rebound each time the floating button opens the menu; later_anim and the click
	 * chains read them.
	 */
	private ImageView bottom, btnIn, icon_button, icon_button2, icon_oval;
	private LinearLayout left, right, top;
	private RelativeLayout oval_bottom;
	/**
	 * anim_center2 is replaced by later_anim on every fly-out, and callers attach their end
	 * listener to the new instance right after.
	 */
	private Animation anim_right, anim_left, anim_top,
			anim_center, anim_center2, anim_center_btn;
	private TranslateAnimation animationbottomout, animationleftout,
			animationtopout, animationRightout, animationbottomin,
			animationleftin, animationrightout2, animationtopin,
			animationRightin;

	public void getMainList() {

		// POSTs to the ipconfig base URL plus mall/front.php with no parameters. Volley delivers
		// the reply on the main thread, where it is parsed as IndexContent. Any exception during
		// parsing or header building, including a missing subject or banner list, is sent on as
		// REFRESHFAIL.
		String mainListPath = getResources().getString(R.string.ipconfig)
				+ "mall/front.php";

		StringRequest stringRequest = new StringRequest(Method.POST, mainListPath,
				new Listener<String>() {

					@SuppressLint("ShowToast")
					@Override
					public void onResponse(String response) {
						// Dismissed before parsing, so the indicator goes away whether or not
						// parsing succeeds.
						CustomProgress.miss();
						try {
							Gson gson = new Gson();
							IndexContent content = gson.fromJson(response,
									IndexContent.class);
							resultlist = content.getSubject();
							bannerStrings = content.getBanner();

							// Builds [{"head_img": url}, ...] in banner order for
							// Advertisements.initView. A JSONException ends the loop but keeps the
							// entries already added.
							JSONArray advertiseArray = new JSONArray();
							try {
								for (int i = 0; i < bannerStrings.size(); i++) {
									JSONObject head_img = new JSONObject();
									head_img.put("head_img",
											bannerStrings.get(i).toString());
									advertiseArray.put(head_img);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

							// onCreate and then onResume both call getMainList, so two requests go
							// out at start. Only the first successful response adds the banner
							// header and sets the adapter (closing a pull that brought it). Every
							// later response, including pull-to-refresh ones, takes the
							// REFRESHSUCCESS path instead. The header is added before setAdapter,
							// the order older ListView versions require.
							if (!refresh) {
								refresh = true;
								main_listview.addHeaderView(new Advertisements(
										MainActivity.this, true, inflater, 3000)
										.initView(advertiseArray));
								main_listview.setAdapter(mainAdapter);
								main_pull_refresh_view.onHeaderRefreshComplete();
							} else {
								handler.sendEmptyMessage(REFRESHSUCCESS);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(REFRESHFAIL);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						CustomProgress.miss();
						// A network or HTTP error ends any pull in progress and shows the failure
						// toast.
						handler.sendEmptyMessage(REFRESHFAIL);
					}

				});

		// The request goes to this activity's own queue, the same one that MainAdapter's image
		// loads use.
		requestQueue.add(stringRequest);
	}

	/**
	 * Draws resultlist rows with a title, a subtitle and an image loaded by Volley. getCount and
	 * getItem read resultlist directly, which getMainList assigns before it calls setAdapter.
	 */
	class MainAdapter extends BaseAdapter {

		/**
		 * Shared across calls but reassigned at the start of every getView before use.
		 */
		private ViewHolder holder;

		@Override
		public int getCount() {
			return resultlist.size();
		}

		@Override
		public Object getItem(int position) {
			return resultlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows inflate main_lv and cache their views in a ViewHolder tag; recycled rows
			// read the holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.main_lv,
						null);
				holder.main_list_image = (ImageView) convertView
						.findViewById(R.id.main_list_image);
				holder.main_subjecttitle = (TextView) convertView
						.findViewById(R.id.main_subjecttitle);
				holder.main_subjectsubtitle = (TextView) convertView
						.findViewById(R.id.main_subjectsubtitle);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.main_subjecttitle.setText(resultlist.get(position)
					.getSubjecttitle());
			holder.main_subjectsubtitle.setText(resultlist.get(position)
					.getSubjectsubtitle());

			// A new ImageLoader is made on each call, but all of them share requestQueue and
			// imageCache, so a URL already decoded is served from the 20-entry LruCache.
			ImageLoader mImageLoader = new ImageLoader(requestQueue, imageCache);

			// Shows the picture placeholder while loading. With 0 as the error resource, a failed
			// load leaves the placeholder in place.
			ImageListener listener = ImageLoader.getImageListener(
					holder.main_list_image, R.drawable.picture, 0);
			// A recycled row may still be loading the image of the row it showed before;
			// cancelling that load keeps the old image from landing in the reused view.
			if (holder.imageRequest != null) {
				holder.imageRequest.cancelRequest();
			}
			holder.imageRequest = mImageLoader
					.get(resultlist.get(position).getSubjectimage(), listener);

			// Runs for each row drawn, so once any row exists the progress indicator is gone and
			// the floating button is visible.
			CustomProgress.miss();
			btnIn.setVisibility(View.VISIBLE);
			return convertView;
		}

	}

	/**
	 * Static, so it keeps no reference to the activity; imageRequest is the row's latest image
	 * load, kept so it can be cancelled when the row is reused.
	 */
	static class ViewHolder {
		private ImageView main_list_image;
		private TextView main_subjecttitle;
		private TextView main_subjectsubtitle;
		private ImageLoader.ImageContainer imageRequest;
	}

	public void later_anim() {
		// Flies the three items off and spins the centre. AnimationSet(false) lets each move keep
		// its own interpolator, and the set's 180 ms duration overrides its children. Each item is
		// marked INVISIBLE straight away so it stays hidden after its animation ends.
		AnimationSet topset = new AnimationSet(false);
		Animation topoperatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.top_btn);
		// For top the two moves add up: x 800 + 300 = 1100 px right and y -200 + 800 = 600 px down
		// by the end, with the linear part drawing up and the accelerating part pulling down.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0.0f,
				800.0f, 0.0f, -200.0f);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0.0f,
				300.0f, 0.0f, 800.0f);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		topset.addAnimation(topoperatingAnim);
		topset.addAnimation(translateAnimationY);
		topset.addAnimation(translateAnimationX);
		topset.setDuration(180);
		top.startAnimation(topset);
		top.setVisibility(View.INVISIBLE);

		AnimationSet leftset = new AnimationSet(false);
		Animation operatingleftAnim = AnimationUtils.loadAnimation(this,
				R.anim.left_btn);
		// For left: x 800 - 1 = 799 px right, and y -1600 + 1600 = 0, so it ends level with where
		// it started.
		TranslateAnimation translateAnimationleftX = new TranslateAnimation(
				0.0f, 800.0f, 0.0f, -1600.0f);
		translateAnimationleftX.setInterpolator(new LinearInterpolator());
		translateAnimationleftX.setRepeatCount(0);
		TranslateAnimation translateAnimationleftY = new TranslateAnimation(
				0.0f, -1.0f, 0.0f, 1600.0f);
		translateAnimationleftY.setInterpolator(new AccelerateInterpolator());
		translateAnimationleftY.setRepeatCount(0);
		leftset.addAnimation(operatingleftAnim);
		leftset.addAnimation(translateAnimationleftY);
		leftset.addAnimation(translateAnimationleftX);
		leftset.setDuration(180);
		left.startAnimation(leftset);
		left.setVisibility(View.INVISIBLE);

		AnimationSet setright = new AnimationSet(false);
		Animation operatingrightAnim = AnimationUtils.loadAnimation(this,
				R.anim.left_btn);
		// For right there is no linear Y move: x 300 - 100 = 200 px right and 800 px down.
		TranslateAnimation translateAnimationrightX = new TranslateAnimation(
				0.0f, 300.0f, 0.0f, 0.0f);
		translateAnimationrightX.setInterpolator(new LinearInterpolator());
		translateAnimationrightX.setRepeatCount(0);
		TranslateAnimation translateAnimationrightY = new TranslateAnimation(
				0.0f, -100.0f, 0.0f, 800.0f);
		translateAnimationrightY.setInterpolator(new AccelerateInterpolator());
		translateAnimationrightY.setRepeatCount(0);
		setright.addAnimation(translateAnimationrightY);
		setright.addAnimation(translateAnimationrightX);
		setright.setDuration(180);
		right.startAnimation(setright);
		right.setVisibility(View.INVISIBLE);
		// A fresh widget_rotate animation is loaded on every call and started on icon_button2 and
		// oval_bottom; callers set their listener on this field next.
		anim_center2 = AnimationUtils.loadAnimation(this, R.anim.widget_rotate);
		anim_center_btn = AnimationUtils.loadAnimation(this,
				R.anim.widget_rotate_btn);
		icon_button2.setVisibility(View.GONE);
		icon_button2.startAnimation(anim_center2);
		oval_bottom.startAnimation(anim_center2);
	}

	public View activityToView(Context parent, Intent intent) {
		// Starts the intent in the local activity manager under the fixed id "id" with
		// FLAG_ACTIVITY_CLEAR_TOP, so a repeat call replaces the activity already running in that
		// slot. Returns its decor view for embedding, or null when no window comes back.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		final Window w = mLocalActivityManager.startActivity("id", intent);
		final View wd = w != null ? w.getDecorView() : null;
		if (wd != null) {
			wd.setVisibility(View.VISIBLE);
			// Touch-mode focus with FOCUS_AFTER_DESCENDANTS lets fields inside the embedded screen
			// take focus before the container does.
			wd.setFocusableInTouchMode(true);
			((ViewGroup) wd)
					.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
		return wd;
	}

	// 极光推送注册广播
	public void registerMessageReceiver() {
		// A new receiver is registered on each call; in this class it is called only from
		// onCreate. Priority 1000 sets its place among receivers of ordered broadcasts.
		MessageReceiver mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * Turns a MESSAGE_RECEIVED_ACTION broadcast into a toast showing the message and, when they
	 * are not empty, the extras.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
				// For example, message "hi" with empty extras shows "message : hi" followed by a
				// newline.
				setCostomMsg(showMsg.toString());
			}
		}
	}

	private void setCostomMsg(String msg) {
		Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * what code that mHandler turns into an alias registration.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	/**
	 * Performs alias registration from a message: msg.obj carries the alias string, and null is
	 * passed for the tag set.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.e("orion", "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj,
						null, mAliasCallback);
				break;

			default:
				Log.i("orion", "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * Handles the registration result: code 0 is success, and code 6002 is a timeout. On a
	 * timeout, if the device is connected, the same alias is queued again on mHandler after 60000
	 * ms, and this repeats for as long as timeouts keep coming.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				// 网络可用时，60秒后重新设置别名
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS,
							alias), 1000 * 60);
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
			}
		}

	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The reload starts 1000 ms after the pull. Once the list is shown, the response is routed
		// to the handler that ends the pull header.
		main_pull_refresh_view.postDelayed(new Runnable() {

			@Override
			public void run() {
				getMainList();
			}
		}, 1000);
	}

	/**
	 * Both outcomes close the pull header so it never stays open. Only success calls
	 * notifyDataSetChanged, because getMainList has already replaced resultlist by the time it
	 * sends REFRESHSUCCESS.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESHSUCCESS:
				main_pull_refresh_view.onHeaderRefreshComplete();
				mainAdapter.notifyDataSetChanged();
				break;

			case REFRESHFAIL:
				main_pull_refresh_view.onHeaderRefreshComplete();
				Toast.makeText(MainActivity.this, "网络有点不给力哦！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

}
