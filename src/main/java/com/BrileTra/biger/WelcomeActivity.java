/*
 * Runs the app's entry screen: a looping background video, a slideshow and a blinking start label,
 * which on tap open a bottom popup for phone-or-email password login, with a code-verification
 * step and a password-reset step, plus WeChat, Weibo and QQ sign-in through ShareSDK. Each
 * successful login parses the server reply into Loginauth, stores its customer id in the "msg"
 * preferences and starts MainActivity. The popup's main button is rebound as the flow advances:
 * first to field checks that call requeshttp, then, after a "register" reply or a reset request,
 * to handlers that post the typed code. Request parameters come from shared fields (mobileType,
 * gobutton, verifycode, mobileid) that are read when Volley asks each request for its body, so the
 * order in which click handlers set them matters. Social sign-in callbacks go through UIHandler to
 * handleMessage, then through handler message 234 to the server.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.BrileTra.biger.dialog.AlertDialog;
import com.BrileTra.biger.jg.ExampleUtil;
import com.BrileTra.entity.Encode;
import com.BrileTra.entity.Loginauth;
import com.BrileTra.slide.SlideShowView;
import com.BrileTra.utils.CustomProgress;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements PlatformActionListener to receive ShareSDK login results, and Handler.Callback so
 * UIHandler can hand those results back on the UI thread through handleMessage.
 */
public class WelcomeActivity extends Activity implements PlatformActionListener,
		Callback {
	private EditText linear_login_mobile;
	private LinearLayout linear;
	private View loginView;
	private Button gobiger;
	private TextView login_forgetpwd;
	private TextView login_time;
	private EditText hint_mobile, hint_pwd;
	private EditText login_code;
	private ImageView login_pwdimage;
	private View view;
	private PopupWindow window;
	private TimeCount time;
	private TimeCount2 time2;
	private TimeCount3 time3;
	/**
	 * Empty for the first password login; set from login_code when a code is submitted, and
	 * cleared again before a resend.
	 */
	private String verifycode = "";
	/**
	 * Sent as the "gobutton" parameter to loginuser.php: "long" for the plain password login,
	 * "short" when a code is submitted, and "resend" when a new code is requested.
	 */
	private String gobutton;
	private LinearLayout login_hint_code;
	private RequestQueue requestQueue;
	/**
	 * Set only in requeshttp; the verification and resend requests reuse it, which works because
	 * those handlers are installed only after requeshttp has run.
	 */
	private String loginPath;
	private SlideShowView mSlideShowView;
	private String lastLoginPath;
	private String loginforget;
	/**
	 * Device id sent as "UUID" on every request; built once in onCreate from the IMEI.
	 */
	private String mobileid;
	/**
	 * Blink state of the start label; it is flipped by the timer task, so each tick alternates
	 * between transparent and white text.
	 */
	private boolean change = false;
	private Timer texttimer = new Timer();
	private TextView begin;
	/**
	 * Whole-string match for an 11-digit number starting with 1 and one of the listed second/third
	 * digit pairs; for example "13812345678" matches as 1, 38, then eight digits.
	 */
	private String telRegex = "^1((3[0-9]|4[57]|5[0-35-9]|7[0678]|8[0-9])\\d{8}$)"; // 验证手机号正则表达式
	private String emailRegex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{1,5}"; // 验证邮箱的正则表达式
	/**
	 * Repeats the 6–12 length check that runs before it, so a wrong length and a non-alphanumeric
	 * character get different messages.
	 */
	private String pwdRegex = "[A-Za-z0-9]{6,12}"; // 密码不能为汉字
	/**
	 * Static, so all instances share it; it points at the private "msg" preferences, where the
	 * keys "customerid" and "mobileType" are written.
	 */
	private static SharedPreferences sp; // 定义一个保存的文件
	private static Editor et = null; // 操作这个文件
	private String loginforgetPath;
	private String szImei;
	private String mobileType;
	
	//第三方登录参数
	private String loginid;
	/**
	 * Together with columnvalue and pin, this is filled in onComplete before message 1 is posted
	 * and read later by the request built for message 234.
	 */
	private String columnradio;
	private String columnvalue;
	String pin;
	
	private VideoView videoView;
	// 微信
	private Platform wechat;
	// QQ好友
	private Platform qqPlatform;
	// 新浪微博
	private Platform weibo;
	private String userId;
	/**
	 * Every ShareSDK callback posts this value, but handleMessage branches on arg1 (1 success, 2
	 * error, 3 cancel) rather than on what.
	 */
	private static final int MSG_ACTION_CCALLBACK = 2;

	/**
	 * Created with the activity, so it handles messages on the main thread; its only case, 234,
	 * sends the stored social-login fields to the server.
	 */
	Handler handler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 234:
				// The same endpoint is used for Weibo, WeChat and QQ; only columnradio ("B", "X"
				// or "Q") tells the server which platform it is.
				String platformloginpath = getResources().getString(R.string.weibopath);
				StringRequest Lastrequest = new StringRequest(
						Request.Method.POST, platformloginpath,
						new Response.Listener<String>() {
							public void onResponse(String response) {
								Gson gson = new Gson();  
								// The reply is parsed with no check for "succeed", unlike the
								// password paths, so any non-error reply is treated as a login.
								Loginauth loginauth=gson.fromJson(response.toString(), Loginauth.class);  
								et.putString("customerid", loginauth.getCustomerid());
								// "S" marks a social login in the stored mobileType, next to the
								// "M" and "E" written by the password login.
								et.putString("mobileType", "S");
								et.commit();
								Intent intent = new Intent(WelcomeActivity.this,
										MainActivity.class);
								startActivity(intent);
								// This path closes the welcome screen; the password paths start
								// MainActivity but leave this activity on the back stack.
								finish();
							}
						}, new Response.ErrorListener() {

							public void onErrorResponse(VolleyError arg0) {
								Toast.makeText(WelcomeActivity.this, "网络请求失败",
										Toast.LENGTH_SHORT).show();
							}
						}) {

					// Volley calls this when it builds the body, so it sends whatever columnradio,
					// columnvalue and pin hold at that moment.
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("columnradio", columnradio);
						map.put("columnvalue", columnvalue);
						map.put("pin", pin);
						map.put("UUID", mobileid);					
						return map;
					}
				};
				requestQueue.add(Lastrequest);
				break;
			default:
				break;
			}
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		// The editor is kept in a static field and reused by every success handler; each write is
		// followed by commit().
		sp = getSharedPreferences("msg", Context.MODE_PRIVATE);
		et = sp.edit();
		// The timer runs on its own thread, so the color change is posted with runOnUiThread
		// because views may only be touched on the UI thread.
		TimerTask task = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (change) {
							change = false;
							begin.setTextColor(Color.TRANSPARENT);
						} else {
							change = true;
							begin.setTextColor(Color.WHITE);
						}
					}
				});
			}
		};
		// The first toggle comes after 1 ms and then one every 600 ms, so a full visible/invisible
		// cycle takes 1.2 s; onDestroy cancels it.
		texttimer.schedule(task, 1, 600);
		// ShareSDK has to be initialised before the getPlatform calls below return usable Platform
		// objects.
		ShareSDK.initSDK(this);
		weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		wechat = ShareSDK.getPlatform(Wechat.NAME);
		qqPlatform = ShareSDK.getPlatform(QQ.NAME);

		// Both 60-second timers tick once a second to show the countdown in login_time; time3 runs
		// for only 400 ms and works as a short delay.
		time = new TimeCount(60000, 1000);
		time2 = new TimeCount2(60000, 1000);
		time3 = new TimeCount3(400, 1000);
		szImei = ExampleUtil.getImei(this);
		// reverse() changes str in place and returns it, so strSB is the reversed IMEI while
		// szImei stays as it was.
		StringBuffer str = new StringBuffer(szImei);
		StringBuffer strSB = str.reverse();
		// The IMEI must have at least one character for subSequence(0, 1). For IMEI "1234" the id
		// becomes "1234" + "1" + "1" + "4321" = "1234114321".
		String f = (String) szImei.subSequence(0, 1);
		mobileid = szImei + f + f + strSB;
		System.out.println("mobileid-------------------------"+mobileid);
		requestQueue = Volley.newRequestQueue(this);

		// The slideshow is given five copies of the launcher icon.
		List<Integer> integerList = new ArrayList<Integer>();
		integerList.add(R.drawable.ic_launcher);
		integerList.add(R.drawable.ic_launcher);
		integerList.add(R.drawable.ic_launcher);
		integerList.add(R.drawable.ic_launcher);
		integerList.add(R.drawable.ic_launcher);
		mSlideShowView = (SlideShowView) findViewById(R.id.slideshowView);
		mSlideShowView.setImageUris(integerList);
		// Points at the raw resource named biger inside this app's package.
		String videopath = "android.resource://" + getPackageName()
				+ "/raw/biger";
		videoView = (VideoView) findViewById(R.id.wel_video);
		videoView.setVideoURI(Uri.parse(videopath));
		videoView.start(); // 开始播放视频
		// Looping is switched on once the player is ready, so normally the completion listener
		// below is not reached.
		videoView.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				mp.setLooping(true); // 循环播放视频
			}
		});
		// Restarts from the same path if playback ever completes, as a second way to keep the
		// background video running.
		videoView.setOnCompletionListener(new OnCompletionListener() {

			public void onCompletion(MediaPlayer mp) {
				videoView.setVideoPath(videopath);
				videoView.start();
			}
		});

		begin = (TextView) findViewById(R.id.begin);
		begin.setOnClickListener(new OnClickListener() {
		private PopupWindow popupWindow;

			// Hides the label and slideshow so only the video stays behind the popup; they come
			// back through time3 after dismissal or through onTouchEvent.
			public void onClick(View v) {
				begin.setVisibility(View.INVISIBLE);
				mSlideShowView.setVisibility(View.INVISIBLE);
				showPopwindow();		
			}
		});
	}

	/**
	 * 点击微信登录
	 */
	public void weixinLogin(View view) {
		// Shows a blocking progress dialog, which is dismissed in handleMessage once ShareSDK
		// reports success, error or cancel.
		CustomProgress.show(this, null, false, null);
		Platform weixinfd = ShareSDK.getPlatform(Wechat.NAME);
		weixinfd.setPlatformActionListener(this);
		// Clearing a still-valid account makes showUser ask again each time, so the callback
		// always carries a fresh login.
		if (weixinfd.isValid()) {
			weixinfd.removeAccount();
		}
		weixinfd.showUser(null);
	}

	/**
	 * 点击微博开始登录
	 */
	public void weiboLogin(View view) {
		// Weibo and QQ share authorize(); WeChat uses its own path above with the same removal
		// rule.
		CustomProgress.show(this, null, false, null);
		authorize(weibo);
		
	}

	/**
	 * 点击qq开始登录
	 */
	public void qqLogin(View view) {
		CustomProgress.show(this, null, false, null);
		authorize(qqPlatform);
	}

	// 执行授权,获取用户信息
	private void authorize(Platform plat) {
		// A stored account is removed only when it has a user id, so the following showUser goes
		// through authorization again.
		if (plat.isAuthValid()) {
			// 如果授权就删除授权资料
			userId = plat.getDb().getUserId();
			if (userId != null) {
				plat.removeAccount();
			}
		}
		// The listener has to be set before showUser so that onComplete, onError or onCancel here
		// receive the result.
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
		// 获取用户资料
		plat.showUser(null);
	}

	/**
	 * arg1 = 3 picks the "cancelled" dialog in handleMessage; the platform goes in obj but that
	 * branch does not use it.
	 */
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Picks the platform by looking for "weibo", "wechat" or "qq" in platform.toString(), in that
	 * order, and fills columnvalue, columnradio, loginid and pin from it before posting success to
	 * the UI thread.
	 */
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		if (platform.getName().equals(Wechat.NAME)) {
		}
		System.out.println("platform================================="+platform);
		
		System.out.println("res================================="+res);
		String userName = platform.getDb().getUserName();
		String url = platform.getDb().getUserIcon();
		// Reset first, so if the platform name matches none of the three branches both stay null
		// and are sent that way.
		columnvalue=null;
		columnradio=null;
		if (platform.toString().indexOf("weibo") != -1) {
			columnvalue = weibo.getDb().getUserId();
			loginid="weibo"+columnvalue;
			columnradio = "B";
			try {
				pin=com.BrileTra.entity.Encode.encode(loginid);
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else if (platform.toString().indexOf("wechat") != -1) {
			columnvalue = wechat.getDb().getUserId();
			// The WeChat login id is the last 15 characters of the user id; for a 28-character id
			// this is substring(13, 28). Weibo and QQ prefix the whole id instead.
			loginid=columnvalue.substring(columnvalue.length()-15, columnvalue.length());
			columnradio = "X";
			try {
				pin=com.BrileTra.entity.Encode.encode(loginid);
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else if (platform.toString().indexOf("qq") != -1) {
			columnvalue = qqPlatform.getDb().getUserId();
			loginid="qq"+columnvalue;
			columnradio = "Q";
			try {
				// QQ uses encode2, while the other two platforms use encode.
				pin=com.BrileTra.entity.Encode.encode2(loginid);
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		// Sent only after pin and the column fields are set, so the 234 request built later reads
		// the values for this login.
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * The Throwable goes in obj so that handleMessage can choose its message from the exception's
	 * class name.
	 */
	public void onError(Platform platform, int action, Throwable t) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}

	/**
	 * Runs on the UI thread via UIHandler. Each branch first dismisses the progress dialog started
	 * by the login button; success goes on to the server request through handler.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		// 成功
		case 1: {
			CustomProgress.miss();
			// The server request is handed to the handler so that it is built after this callback
			// returns, using the fields onComplete has just stored.
			handler.sendEmptyMessage(234);

							
		}
			break;
		// 失败
		case 2: {
			CustomProgress.miss();
			// 失败的文本提示：
			String expName = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName)
					|| "WechatTimelineNotSupportedException".equals(expName)
					|| "WechatFavoriteNotSupportedException".equals(expName)) {
				new AlertDialog(this).builder()
				.setMsg("请安装客户端").setNegativeButton("确定", new OnClickListener() {
					
					public void onClick(View v) {
						
					}
				}).show();
			}
			break;
		}
		// Cancel has no braces of its own, unlike cases 1 and 2; the result is the same.
		case 3:
			CustomProgress.miss();
			new AlertDialog(this).builder()
			.setMsg("您已取消授权").setNegativeButton("确定", new OnClickListener() {
				
				public void onClick(View v) {
					
				}
			}).show();
			
			break;
		}
		// Returning false reports the message as not consumed to UIHandler.
		return false;
	}

	/**
	 * Stops the blink timer; otherwise its thread would keep posting color changes to a destroyed
	 * activity's view.
	 */
	protected void onDestroy() {
		texttimer.cancel();
		super.onDestroy();
	}

	/**
	 * Any touch on the screen while the popup is absent or closed brings back the slideshow and
	 * start label.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (window == null || !window.isShowing()) {
			mSlideShowView.setVisibility(View.VISIBLE);
			begin.setVisibility(View.VISIBLE);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Called on each tap of the start label: it inflates a new layout and rebinds all popup
	 * fields, so handlers installed on the previous popup are dropped.
	 */
	private void showPopwindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		view = mLayoutInflater.inflate(R.layout.testlogin, null);
		hint_mobile = (EditText) view.findViewById(R.id.login_mobile);
		hint_pwd = (EditText) view.findViewById(R.id.login_pwd);
		login_hint_code = (LinearLayout) view
				.findViewById(R.id.login_hint_code);
		login_time = (TextView) view.findViewById(R.id.login_time);
		// Resets the mode so a new popup always starts with the plain password login.
		gobutton = "long";
		login_code = (EditText) view.findViewById(R.id.login_code);

		window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Anchored to the start label and placed at the bottom of the screen.
		window.showAtLocation((View) findViewById(R.id.begin), Gravity.BOTTOM, 0, 0);
		// Closing the popup starts the 400 ms timer, whose onFinish shows the slideshow and start
		// label again.
		window.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				time3.start();
			}
		});

		gobiger = (Button) view.findViewById(R.id.gobiger);
		TextView user_user = (TextView) view.findViewById(R.id.user_user);
		user_user.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(WelcomeActivity.this,
						User_userActivity.class);
				startActivity(intent);
			}
		});
		// First-stage handler: checks run in order (empty input, phone/email format, empty
		// password, length, characters), and only when all pass is the login sent. requeshttp or
		// the reset link may later replace this listener.
		gobiger.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mobileType="M";
				//判断手机号码还是邮箱
				if (hint_mobile.getText().toString().indexOf(".") != -1) {
					mobileType="E";
				}
				if (TextUtils.isEmpty(hint_mobile.getText().toString())) {
					
					new AlertDialog(WelcomeActivity.this).builder()
					.setMsg("请输入手机号/邮箱").setNegativeButton("确定", new OnClickListener() {
						
						public void onClick(View v) {
							
						}
					}).show();
	                   
					
				} else {
					if (hint_mobile.getText().toString().matches(telRegex)
							|| hint_mobile.getText().toString()
									.matches(emailRegex)) {
						if (TextUtils.isEmpty(hint_pwd.getText().toString())) {
                           
							new AlertDialog(WelcomeActivity.this).builder()
							.setMsg("密码不能为空").setNegativeButton("确定", new OnClickListener() {
								
								public void onClick(View v) {
									
								}
							}).show();
						} else {
							if (hint_pwd.getText().toString().length() >= 6
									&& hint_pwd.getText().toString().length() <= 12) {
								if (hint_pwd.getText().toString()
										.matches(pwdRegex)) {
									// Written before the request, so the stored mobileType is set
									// even if the login then fails.
									et.putString("mobileType", mobileType);
									et.commit();
									// Resets the fields read by requeshttp's getParams so that a
									// retry after a code step is sent as a plain password login
									// again.
									gobutton = "long";
									verifycode = "";
									CustomProgress.show(WelcomeActivity.this, null, false, null);
									requeshttp();
								} else {
									
									new AlertDialog(WelcomeActivity.this).builder()
									.setMsg("密码格式错误").setNegativeButton("确定", new OnClickListener() {
										
										public void onClick(View v) {
											
										}
									}).show();
								}
							} else {
								new AlertDialog(WelcomeActivity.this).builder()
								.setMsg("密码长度为6-12位").setNegativeButton("确定", new OnClickListener() {
									
									public void onClick(View v) {
										
									}
								}).show();
							}
						}
					} else {
						
						new AlertDialog(WelcomeActivity.this).builder()
						.setMsg("请输入有效的手机号/邮箱").setNegativeButton("确定", new OnClickListener() {
							
							public void onClick(View v) {
								
							}
						}).show();
					}
				}
			}
		});
		// The reset link stays hidden until requeshttp gets a "fail" reply.
		login_forgetpwd = (TextView) view.findViewById(R.id.login_forgetpwd);
		final ImageView pwdImageView = (ImageView) view.findViewById(R.id.login_pwdimage);
		final ImageView lineImageView = (ImageView) view.findViewById(R.id.line);
		final LinearLayout login_hint_pwd=(LinearLayout) view.findViewById(R.id.login_hint_pwd);
		login_forgetpwd.setVisibility(View.INVISIBLE);
		// The freshly inflated input is empty here, so this always gives "M"; each click on the
		// login button sets it again from the typed text.
		mobileType="M";
		//判断手机号码还是邮箱
		if (hint_mobile.getText().toString().indexOf(".") != -1) {
			mobileType="E";
		}
		login_forgetpwd.setOnClickListener(new OnClickListener() {

			// Switches the popup into reset mode and asks the server to send a code to the typed
			// account, then starts the 60-second display.
			public void onClick(View v) {
				gobiger.setText("重置密码   →");
				
				login_hint_pwd.setVisibility(View.VISIBLE);
				login_hint_code.setVisibility(View.VISIBLE);
				hint_pwd.setText("");
				// The reset request uses the mobileType from the last login click, which is the
				// one that got the "fail" reply.
				loginforgetPath = getResources().getString(R.string.ipconfig) + "customer/loginforget.php";
				StringRequest forgetRequest = new StringRequest(
						Request.Method.POST, loginforgetPath,
						new Response.Listener<String>() {

							// Any reply, whatever its text, rebinds the main button to the reset
							// step; if the request fails, the button keeps its earlier handler.
							public void onResponse(String response) {
								// The code goes to the phone or e-mail only; loginreset.php checks the one typed.
								gobiger.setOnClickListener(new OnClickListener() {

									// Reset step: needs a new 6–12 character alphanumeric password
									// and a non-empty code before posting to loginreset.php. The
									// account field is not checked again here.
									public void onClick(View v) {

										if (TextUtils.isEmpty(hint_pwd
												.getText().toString())) {											
											new AlertDialog(WelcomeActivity.this).builder()
											.setMsg("密码不能为空").setNegativeButton("确定", new OnClickListener() {
												
												public void onClick(View v) {
													
												}
											}).show();
										} else {
											if (hint_pwd.getText().toString()
													.length() >= 6
													&& hint_pwd.getText()
															.toString()
															.length() <= 12) {
												if (hint_pwd
														.getText()
														.toString()
														.matches(pwdRegex)) {
													if (TextUtils.isEmpty(login_code
															.getText()
															.toString())) {														
														new AlertDialog(WelcomeActivity.this).builder()
														.setMsg("验证码不能为空").setNegativeButton("确定", new OnClickListener() {
															
															public void onClick(View v) {
																
															}
														}).show();
													} else {
															CustomProgress.show(WelcomeActivity.this, null, false, null);
															lastLoginPath = getResources().getString(R.string.ipconfig) + "customer/loginreset.php";
															StringRequest Lastrequest = new StringRequest(
																	Request.Method.POST,
																	lastLoginPath,
																	new Response.Listener<String>() {

																		public void onResponse(
																				String response) {
																			CustomProgress.miss();
																			// Replies are matched by substring in this order; a
																			// reply with none of the four markers only dismisses
																			// the progress dialog.
																			if (response
																					.indexOf("succeed") != -1) {
																				Gson gson = new Gson();  
																				Loginauth loginauth=gson.fromJson(response.toString(), Loginauth.class);  
																				et.putString("customerid", loginauth.getCustomerid());
																				et.commit();
																				Intent intent = new Intent(
																						WelcomeActivity.this,
																						MainActivity.class);
																				// Unlike the social path, this does not call
																				// finish().
																				startActivity(intent);
																			} else if (response.indexOf("WRONG UUID") != -1) {
																				new AlertDialog(WelcomeActivity.this).builder()
																				.setMsg("UUID错误").setNegativeButton("确定", new OnClickListener() {
																					
																					public void onClick(View v) {
																						
																					}
																				}).show();
																			} else if (response.indexOf("WRONG USERNAME") != -1) {
																				new AlertDialog(WelcomeActivity.this).builder()
																				.setMsg("找不到对应用户").setNegativeButton("确定", new OnClickListener() {
																					
																					public void onClick(View v) {
																						
																					}
																				}).show();
																			} else if (response.indexOf("wrong verifycode") != -1) {
																				new AlertDialog(WelcomeActivity.this).builder()
																				.setMsg("验证码错误").setNegativeButton("确定", new OnClickListener() {
																					
																					public void onClick(View v) {
																						
																					}
																				}).show();
																			}
																		}
																	},
																	new Response.ErrorListener() {

																		public void onErrorResponse(
																				VolleyError arg0) {
																			CustomProgress.miss();
																			Toast.makeText(
																					WelcomeActivity.this,
																					"网络请求失败",
																					Toast.LENGTH_SHORT)
																					.show();
																		}
																	}) {

																// Sends the reset fields: the new password, the
																// typed code, the account and its type.
																protected Map<String, String> getParams()
																		throws AuthFailureError {
																	Map<String, String> map = new HashMap<String, String>();
																	map.put("columnradio", mobileType+"");
																	map.put( "username",hint_mobile.getText()
																					.toString()+ "");
																	map.put("password",
																					hint_pwd.getText()
																							.toString()
																							+ "");
																	map.put("verifycode",
																					login_code.getText()
																							.toString()
																							+ "");
																	map.put("UUID",
																					mobileid+ "");
																	return map;
																}
															};
															requestQueue
																	.add(Lastrequest);
													}
												} else {
													
													new AlertDialog(WelcomeActivity.this).builder()
													.setMsg("密码格式错误").setNegativeButton("确定", new OnClickListener() {
														
														public void onClick(View v) {
															
														}
													}).show();
												}
											} else {
												
												new AlertDialog(WelcomeActivity.this).builder()
												.setMsg("密码长度为6-12位").setNegativeButton("确定", new OnClickListener() {
													
													public void onClick(View v) {
														
													}
												}).show();
											}
										}
									}
								});
							}
						}, new Response.ErrorListener() {

							public void onErrorResponse(VolleyError arg0) {
								Toast.makeText(WelcomeActivity.this, "网络请求失败",
										Toast.LENGTH_SHORT).show();

							}
						}) {

					// Only identifies the account; no password is sent at this stage.
					protected Map<String, String> getParams()
							throws AuthFailureError {

						Map<String, String> map = new HashMap<String, String>();
						map.put("columnradio", mobileType);
						map.put("username",hint_mobile.getText().toString());
						map.put("UUID", mobileid);
						return map;
					}
				};

				requestQueue.add(forgetRequest);
				// time2 just counts down and ends on "60s"; unlike time, it does not make
				// login_time clickable for a resend.
				time2.start();
			}
		});

	}

	/**
	 * Posts the password login to loginuser.php with gobutton and verifycode as the caller left
	 * them, then branches on substrings of the reply: "register" opens the code step, "fail" shows
	 * the reset link, "succeed" logs in.
	 */
	public void requeshttp() {
		loginPath = getResources().getString(R.string.ipconfig)
				+ "customer/loginuser.php";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				loginPath, new Response.Listener<String>() {

					public void onResponse(String response) {
						CustomProgress.miss();
						// "register" is tested first, so a reply holding more than one marker
						// follows this branch.
						if (response.indexOf("register") != -1) {
							login_hint_code.setVisibility(View.VISIBLE);
							gobutton = "short";
							// The code goes to the phone or e-mail only; loginuser.php checks the one typed.
							gobiger.setOnClickListener(new OnClickListener() {

								// Replaces the format-checking listener, so from now on a click
								// sends the code with the stored account and password without
								// checking them again.
								public void onClick(View v) {
										gobutton = "short";
										// Read at click time, so the body built by getParams
										// carries the code typed just before this click.
										verifycode=login_code.getText().toString();
										StringRequest verifyRequest = new StringRequest(
												Request.Method.POST, loginPath,
												new Response.Listener<String>() {
													public void onResponse(
															String response) {
														// Any reply without "succeed" is shown as a wrong
														// code.
														if (response.indexOf("succeed") != -1) {
															Toast.makeText(WelcomeActivity.this,
																	"验证码正确", Toast.LENGTH_SHORT)
																	.show();
															Gson gson = new Gson();  
															Loginauth loginauth=gson.fromJson(response.toString(), Loginauth.class);  
		
															et.putString("customerid", loginauth.getCustomerid());
															et.commit();
															Intent intent = new Intent(
																	WelcomeActivity.this,
																	MainActivity.class);
															startActivity(intent);
														} else {
															new AlertDialog(WelcomeActivity.this).builder()
															.setMsg("验证码错误").setNegativeButton("确定", new OnClickListener() {
																
																public void onClick(View v) {
																	
																}
															}).show();
														}
													}
												},
												new Response.ErrorListener() {

													public void onErrorResponse(
															VolleyError arg0) {
														Toast.makeText(
																WelcomeActivity.this,
																"网络请求失败",
																Toast.LENGTH_SHORT)
																.show();
													}
												}) {

											protected Map<String, String> getParams()
													throws AuthFailureError {

												Map<String, String> map = new HashMap<String, String>();
												map.put("columnradio",
														mobileType + "");
												map.put("username",
														hint_mobile.getText()
																.toString()
																+ "");
												map.put("password",
														hint_pwd.getText()
																.toString()
																+ "");
												map.put("gobutton",
														gobutton + "");
												map.put("verifycode", verifycode);
												map.put("UUID",
														mobileid + "");
												return map;
											}
										};
										requestQueue.add(verifyRequest);
								}
							});
							// Starts the 60-second countdown; once it ends, TimeCount makes
							// login_time clickable to request a new code.
							time.start();
						} else if (response.indexOf("fail") != -1) {
							
							// A "fail" reply is shown as a wrong password, and the reset link is
							// shown next to it.
							new AlertDialog(WelcomeActivity.this).builder()
							.setMsg("密码错误，请检查密码").setNegativeButton("确定", new OnClickListener() {
								
								public void onClick(View v) {
									
								}
							}).show();
							
							login_forgetpwd.setVisibility(View.VISIBLE);
						
						} else if (response.indexOf("succeed") != -1) {

							// Direct success with no code step: the same customerid save and
							// MainActivity start as the code path.
							Gson gson = new Gson();  
							Loginauth loginauth=gson.fromJson(response.toString(), Loginauth.class);  

							et.putString("customerid", loginauth.getCustomerid());
							et.commit();
							Intent intent = new Intent(WelcomeActivity.this,
									MainActivity.class);
							startActivity(intent);
						}
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError arg0) {
						CustomProgress.miss();
						Toast.makeText(WelcomeActivity.this, "网络请求失败",
								Toast.LENGTH_SHORT).show();

					}
				}) {

			// Volley reads these fields when it builds the body, so gobutton and verifycode carry
			// whatever the last click set.
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map.put("columnradio", mobileType + "");
				map.put("username", hint_mobile.getText().toString() + "");
				map.put("password", hint_pwd.getText().toString() + "");
				map.put("gobutton", gobutton + "");
				map.put("verifycode", verifycode);
				map.put("UUID", mobileid + "");
				return map;
			}
		};

		requestQueue.add(stringRequest);

	}

	/**
	 * Countdown for the login code: each tick shows the seconds left and blocks clicks, and when
	 * it finishes login_time becomes a resend button.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * The resend listener is installed here, so a resend can only be asked for after the full
		 * 60 seconds.
		 */
		public void onFinish() {// 计时完毕时触发
			login_time.setText("重新验证");
			login_time.setClickable(true);
			login_time.setOnClickListener(new OnClickListener() {

				// Restarts the countdown at once, then sends gobutton "resend" with an empty code
				// so the server sends a new one.
				public void onClick(View v) {
					time.start();
					gobutton = "resend";
					verifycode = "";
					StringRequest ReverifyRequest = new StringRequest(
							Request.Method.POST, loginPath,
							new Response.Listener<String>() {

								// login_code is looked up again from the current popup view before
								// the main button is rebound to submit the new code.
								public void onResponse(String response) {
									// The code goes to the phone or e-mail only; loginuser.php checks the one typed.
									login_code = (EditText) view
											.findViewById(R.id.login_code);
									gobiger.setOnClickListener(new OnClickListener() {

										public void onClick(View v) {
												// Each submit switches gobutton back to "short",
												// because the resend request left it on "resend".
												gobutton = "short";
												verifycode = login_code
														.getText().toString();
												StringRequest verifyRequest = new StringRequest(
														Request.Method.POST,
														loginPath,
														new Response.Listener<String>() {
															public void onResponse(
																	String response) {
																if (response
																		.indexOf("succeed") != -1) {
																	Toast.makeText(
																		WelcomeActivity.this,
																		"验证码正确",
																		Toast.LENGTH_SHORT)
																		.show();

																	Gson gson = new Gson();  
																	Loginauth loginauth=gson.fromJson(response.toString(), Loginauth.class);  
																
																	et.putString("customerid", loginauth.getCustomerid());
																	et.commit();
																	Intent intent = new Intent(
																			WelcomeActivity.this,
																			MainActivity.class);
																	startActivity(intent);
																} else {
																	// On this path a wrong code is shown as a toast,
																	// while the first code step uses a dialog.
																	Toast.makeText(
																		WelcomeActivity.this,
																		"验证码错误",
																		Toast.LENGTH_SHORT)
																		.show();
																}
															}
														},
														new Response.ErrorListener() {
															public void onErrorResponse(
																	VolleyError arg0) {
																Toast.makeText(
																		WelcomeActivity.this,
																		"网络请求失败",
																		Toast.LENGTH_SHORT)
																		.show();
															}
														}) {

													protected Map<String, String> getParams()
															throws AuthFailureError {
														Map<String, String> map = new HashMap<String, String>();
														map.put("columnradio",
																mobileType + "");
														map.put("username",
																hint_mobile
																		.getText()
																		.toString()
																		+ "");
														map.put("password",
																hint_pwd
																		.getText()
																		.toString()
																		+ "");
														map.put("gobutton",
																gobutton + "");
														map.put("verifycode",
																verifycode);
														map.put("UUID", mobileid + "");
														return map;
													}

												};
												requestQueue.add(verifyRequest);
										}
									});
								}
							}, new Response.ErrorListener() {

								public void onErrorResponse(VolleyError arg0) {
									Toast.makeText(WelcomeActivity.this,
											"网络请求失败", Toast.LENGTH_SHORT)
											.show();
								}
							}) {

						// Same fields as the first login request; here gobutton is "resend" and
						// verifycode is empty.
						protected Map<String, String> getParams()
								throws AuthFailureError {

							Map<String, String> map = new HashMap<String, String>();
							map.put("columnradio", mobileType + "");
							map.put("username", hint_mobile.getText()
									.toString() + "");
							map.put("password", hint_pwd.getText().toString()
									+ "");
							map.put("gobutton", gobutton + "");
							map.put("verifycode", verifycode);
							map.put("UUID", mobileid + "");
							return map;
						}
					};

					requestQueue.add(ReverifyRequest);
				}
			});
		}

		/**
		 * Integer division drops the remainder: 59400 ms left shows "59s".
		 */
		public void onTick(long millisUntilFinished) {// 计时过程显示
			login_time.setClickable(false);
			login_time.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * Countdown shown during a password reset; it only updates the label.
	 */
	class TimeCount2 extends CountDownTimer {
		public TimeCount2(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Puts the label back to "60s" but leaves it not clickable, as onTick left it.
		 */
		public void onFinish() {// 计时完毕时触发
			login_time.setText("60s");
		}

		public void onTick(long millisUntilFinished) {// 计时过程显示
			login_time.setClickable(false);
			login_time.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * Built with a 400 ms total and a 1000 ms interval, so it works as a delay that runs onFinish
	 * once; onTick does nothing.
	 */
	class TimeCount3 extends CountDownTimer {
		public TimeCount3(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Brings the welcome controls back after the popup is dismissed.
		 */
		public void onFinish() {// 计时完毕时触发
			mSlideShowView.setVisibility(View.VISIBLE);
			begin.setVisibility(View.VISIBLE);
		}

		public void onTick(long millisUntilFinished) {

		}
	}
}
