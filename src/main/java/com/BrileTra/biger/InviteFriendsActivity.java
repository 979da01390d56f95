/*
 * Share and invite actions for the invitation screen, each a public method taking a View so a
 * layout can bind it as a click handler. onCreate reads the stored customer id, derives mobileid
 * from the device id and creates the Volley queue. getExtendsQuery posts both values to the
 * extendquery endpoint through that queue, so it can only run after onCreate. The WeChat and Weibo
 * handlers build the same one-key share panel and differ only in which platforms they hide. SMS
 * and email hand the text to system apps through ACTION_SENDTO intents.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.BrileTra.biger.jg.ExampleUtil;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Invitation screen: offers sharing through the ShareSDK one-key panel, SMS and email. onCreate
 * also builds a device-derived id that the extended-info request sends to the server.
 */
public class InviteFriendsActivity extends Activity {
	private static SharedPreferences sp;
	private String customerid;
	private RequestQueue requestQueue;
	private String mobileid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invite_friends);
		sp = this.getSharedPreferences("msg", MODE_PRIVATE);
		// Falls back to an empty string when no customer id has been stored, and that empty value
		// is then posted as is.
		customerid = sp.getString("customerid", "");//从sp中获得用户id
		// Needs a non-empty id: subSequence(0, 1) throws on an empty string.
		String szImei = ExampleUtil.getImei(this);
		StringBuffer stringBuffer = new StringBuffer(szImei);
		// reverse() reverses the buffer in place and returns the same buffer, so stringBuffer and
		// reverse are one object.
		StringBuffer reverse = stringBuffer.reverse();
		String first=(String) szImei.subSequence(0, 1);
		// The result is the id, its first character twice, then the id reversed; for example "abc"
		// gives "abc" + "a" + "a" + "cba" = "abcaacba".
		mobileid = szImei+first+first+reverse;
		requestQueue = Volley.newRequestQueue(this);
	}
	/**
	 * Posts customerid and mobileid as form fields; the error callback only shows a toast, so
	 * nothing is retried.
	 */
	private void getExtendsQuery(){
		String extendQueryPath=getResources().getString(R.string.ipconfig)+"customer/extendquery.php";
		StringRequest extendQueryRequest = new StringRequest(Method.POST, extendQueryPath, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				new Gson();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(InviteFriendsActivity.this, "网络请求失败" , Toast.LENGTH_SHORT).show();
			}
		}){
		    @Override
		    protected Map<String, String> getParams(){
				Map<String, String> map = new HashMap<String, String>();
				map.put("customerid", customerid);
		    	map.put("UUID", mobileid);
		    	return map;
		    }
		};
	    requestQueue.add(extendQueryRequest);
	}
	//微信分享
	public void invite_wechat(View view){
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		
		// 隐藏的平台
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(QZone.NAME);
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.setTitle("分享");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("我在Biger毕格网发现了这个,快来查看哦 http://www.invite-demo.example/h5web/landing.html");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("www.invite-demo.example");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// Only the WeChat handler sets a share image; the Weibo handler shares text and links
		// without one.
		oks.setImageUrl("http://img0.ph.126.net/NBlg_0lCWLHOwJyHg6JdFw==/4916804893282127823.jpg");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://sharesdk.cn");
		// 启动分享GUI
		oks.show(this);
	}
	//微博分享
	public void invite_weibo(View view){
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		
		// 隐藏的平台
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(QZone.NAME);
		// The Weibo panel hides QQ, QZone and both WeChat targets, the reverse of the WeChat
		// handler's choice.
		oks.addHiddenPlatform(Wechat.NAME);
		oks.addHiddenPlatform(WechatMoments.NAME);
		oks.setTitle("分享");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("我在Biger毕格网发现了这个,快来查看哦 http://www.invite-demo.example/h5web/landing.html");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("www.invite-demo.example");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://sharesdk.cn");
		// 启动分享GUI
		oks.show(this);
	}
	//手机短信分享
	public void invite_sms(View view){
		sendSmsWithBody("您的好友邀请您加入Biger逼格网，快来加入吧");
	}
    public void sendSmsWithBody(String smsBody) {
        // "smsto:" with no number opens the messaging app with the recipient left blank for the
        // user to fill in.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // "sms_body" pre-fills the message text in messaging apps that read this extra.
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }
	//邮箱分享
	public void invite_email(View view){
		 // ACTION_SENDTO with a mailto: URI limits the choice to email apps; the user picks the
		 // friend's address there.
		 Intent data=new Intent(Intent.ACTION_SENDTO);
		 data.setData(Uri.parse("mailto:"));
		 data.putExtra(Intent.EXTRA_TEXT, "您的好友邀请您加入Biger逼格网，快来加入吧");
		 startActivity(data);
	}
	public void invite_friends_back(View view){
		finish();
	}
}
