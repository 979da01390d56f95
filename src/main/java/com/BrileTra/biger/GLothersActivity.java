/*
 * Lets a signed-in customer see and add account bindings: WeChat, Weibo and QQ through ShareSDK,
 * plus phone and email through AssociateMsgActivity. getBindInfo posts to bundlequery.php, copies
 * the returned statuses into fields and sends GOTDATA to the inner handler, which redraws the
 * rows. It runs from onCreate and again from every onResume. A social binding starts in bind() and
 * goes through ShareSDK authorization. The SDK callbacks then post MSG_ACTION_CCALLBACK messages
 * to this class's handleMessage(Message). On success that method sends 234 to the inner handler,
 * which posts bundleauth.php, and a "succeed" reply sends BINDOK. Fields carry the state between
 * these steps, so each must be set before the message that reads it.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.BrileTra.biger.dialog.AlertDialog;
import com.BrileTra.biger.jg.ExampleUtil;
import com.BrileTra.entity.BindInfo;
import com.BrileTra.entity.Encode;
import com.BrileTra.utils.CustomProgress;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Map;

public class GLothersActivity extends Activity implements PlatformActionListener, Handler.Callback, View.OnClickListener  {
    private TextView  gl_wechat,gl_weibo,gl_QQ,noticetobindphone,noticetobindemail,bindPhonenumber,bindEmailnumber;
    private LinearLayout bindPhone,bindEmail;
    private Platform weibo,wechat,qqPlatform;
    /**
     * bindType is set by bind() and read by BINDOK. columnradio and columnvalue are set by
     * onComplete and read by the 234 request. logintype comes from the "mobileType" preference.
     */
    private String  customerid,columnradio,bindType,UUID,pin,userId,columnvalue,logintype;
    private RequestQueue requestQueue;
    /**
     * These start true and are cleared only by GOTDATA when the server reports "Y". bind() checks
     * them before starting authorization.
     */
    private boolean canbindWX=true,canbindWB=true,canbindQQ=true;
    private static SharedPreferences sp = null;//sp对象
    private static final int GOTDATA = 3;
    private String  wechatstatus="",weibostatus="",QQstatus="",mobileprimestatus,emailprimestatus;
    /**
     * Created on the main thread, so the view changes that follow network and SDK callbacks are
     * routed through it by message code.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case GOTDATA:
                    // Any status other than "Y", including null, shows as not bound and leaves the
                    // flag as it was.
                    if (wechatstatus!=null&&wechatstatus.equals("Y")) {
                        canbindWX = false;
                        gl_wechat.setText("已绑定");
                    }else {
                        gl_wechat.setText("未绑定");
                    }
                    if (weibostatus!=null && weibostatus.equals("Y")) {
                        canbindWB = false;
                        gl_weibo.setText("已绑定");
                    }else {
                        gl_weibo.setText("未绑定");
                    }
                    if (QQstatus!=null && QQstatus.equals("Y")) {
                        canbindQQ = false;
                        gl_QQ.setText("已绑定");
                    }else {
                        gl_QQ.setText("未绑定");
                    }
                    // 判断是否已绑定手机、邮箱
                    if (!mobileprimestatus.equals("")) {
                        // Login type "S" locks the phone row once a number is bound. Types "M" and
                        // "E" were already handled in onCreate.
                        if (logintype.equals("S")) {
                            bindPhone.setClickable(false);
                        }
                        bindPhonenumber.setVisibility(View.VISIBLE);
                        noticetobindphone.setText("已绑定");
                        String str = (String) mobileprimestatus.subSequence(0, 3);
                        String mobile = "****";
                        String str2 = (String) mobileprimestatus.subSequence(mobileprimestatus.length() - 4, mobileprimestatus.length());
                        bindPhonenumber.setText(str + mobile + str2);
                    } else {
                        bindPhonenumber.setVisibility(View.GONE);
                        noticetobindphone.setVisibility(View.VISIBLE);
                    }
                    // The email address is shown in full, unlike the phone number.
                    if (!emailprimestatus.equals("")) {
                        if (logintype.equals("S")) {
                            bindEmail.setClickable(false);
                        }
                        bindEmailnumber.setVisibility(View.VISIBLE);
                        noticetobindemail.setVisibility(View.GONE);
                        bindEmailnumber.setText(emailprimestatus);
                    } else {
                        bindEmailnumber.setVisibility(View.GONE);
                        noticetobindemail.setVisibility(View.VISIBLE);
                    }
                    break;
                // Sent by handleMessage(Message) after a successful authorization. It uses the
                // columnradio and columnvalue left by onComplete.
                case 234:
                    String platformloginpath = getResources().getString(R.string.ipconfig) + "customer/bundleauth.php";
                    StringRequest Lastrequest = new StringRequest(Request.Method.POST, platformloginpath,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Only a body containing "succeed" counts as success. Any
                                    // other body gets the failure toast without changing the rows.
                                    if (response.indexOf("succeed") != -1) {
                                        Toast.makeText(GLothersActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                        GLothersActivity.this.handler.sendEmptyMessage(BINDOK);
                                    } else {
                                        Toast.makeText(GLothersActivity.this, "抱歉，绑定失败", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(GLothersActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("customerid", customerid);
                            map.put("columnradio", columnradio);
                            map.put("columnvalue", columnvalue);
                            // pin is derived from columnvalue when Volley builds the form body,
                            // and it is also kept in the field.
                            pin = Encode.arithmeticEncode(columnvalue);
                            map.put("UUID", UUID);
                            map.put("pin", pin);
                            return map;
                        }
                    };
                    requestQueue.add(Lastrequest);
                    break;
                // Updates only the label chosen by bindType. The canbind flags change only when a
                // later GOTDATA reports "Y".
                case BINDOK:
                    if (bindType.equals("X")) {
                        gl_wechat.setText("已绑定");
                    } else if (bindType.equals("B")) {
                        gl_weibo.setText("已绑定");
                    } else if (bindType.equals("Q")) {
                        gl_QQ.setText("已绑定");
                    }
                    break;
            }
        }
    };

    /**
     * The what code for every SDK callback message. handleMessage(Message) switches on arg1
     * instead: 1 is success, 2 is error and 3 is cancel.
     */
    private static final int MSG_ACTION_CCALLBACK = 2;
    private static final int BINDOK = 4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐去标题栏
        setContentView(R.layout.activity_glothers);
        gl_wechat = (TextView) findViewById(R.id.gl_wechat);
        gl_weibo = (TextView) findViewById(R.id.gl_weibo);
        gl_QQ = (TextView) findViewById(R.id.gl_QQ);
        bindPhonenumber = (TextView) findViewById(R.id.bindPhonenumber);
        bindEmailnumber = (TextView) findViewById(R.id.bindEmailnumber);
        noticetobindphone = (TextView) findViewById(R.id.noticetobindphone);
        noticetobindemail = (TextView) findViewById(R.id.noticetobindemail);
        bindPhone = (LinearLayout) findViewById(R.id.bindPhone);
        bindEmail = (LinearLayout) findViewById(R.id.bindEmail);
        sp = getSharedPreferences("msg", MODE_PRIVATE);
        logintype = sp.getString("mobileType", "");
        customerid = sp.getString("customerid", "");
        requestQueue = Volley.newRequestQueue(GLothersActivity.this);
        String szImei = ExampleUtil.getImei(this);
        // Login type "M" leaves the phone row without a listener, and "E" does the same for the
        // email row. Any other type, including "", makes both rows open AssociateMsgActivity.
        if (logintype.equals("M")) {
            bindPhone.setClickable(false);
            bindEmail.setOnClickListener(this);
        } else if (logintype.equals("E")) {
            bindEmail.setClickable(false);
            bindPhone.setOnClickListener(this);
        } else {
            bindPhone.setOnClickListener(this);
            bindEmail.setOnClickListener(this);
        }

        StringBuffer stringBuffer = new StringBuffer(szImei);
        StringBuffer stringBuffer2 = stringBuffer.reverse();
        String str = (String) szImei.subSequence(0, 1);
        // Same device key as in CashCouponActivity: the IMEI, then its first character twice, then
        // the IMEI reversed.
        UUID = szImei + str + str + stringBuffer2;
        // ShareSDK is initialised before getPlatform returns the three platform objects that
        // authorize() and onComplete use.
        ShareSDK.initSDK(this);
        weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        wechat = ShareSDK.getPlatform( Wechat.NAME);
        qqPlatform =  ShareSDK.getPlatform( QQ.NAME);
        getBindInfo(); //第一次获取已经绑定的第三方信息
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the query each time the screen returns to the foreground, so bindings added in
        // AssociateMsgActivity show up on return. On first start this follows the call in
        // onCreate.
        getBindInfo();
    }
    private void getBindInfo() {
        String getBindInfoUrl = getResources().getString(R.string.ipconfig) + "customer/bundlequery.php";
        StringRequest  requestBindInfo  = new StringRequest (Request.Method.POST, getBindInfoUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // "fail" is checked before "succeed". A body with neither is ignored; a
                        // network error shows the same toast as "fail".
                        if (response.indexOf("fail") != -1) {
                            Toast.makeText(GLothersActivity.this, "获取绑定信息失败", Toast.LENGTH_SHORT).show();
                        } else if (response.indexOf("succeed") != -1) {
                            Gson gson = new Gson();
                            BindInfo bindInfo = gson.fromJson(response.toString(), BindInfo.class);
                            // These fields are read only by GOTDATA, which is sent right after
                            // they are set.
                            wechatstatus = bindInfo.getWechat();
                            weibostatus = bindInfo.getWeibo();
                            QQstatus = bindInfo.getQQ();
                            mobileprimestatus = bindInfo.getMobileprime();   //获取绑定的手机号
                            emailprimestatus = bindInfo.getEmailprime();  //获取绑定的邮箱
                            GLothersActivity.this.handler.sendEmptyMessage(GOTDATA);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GLothersActivity.this, "获取绑定信息失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("customerid", customerid);
                map.put("UUID", UUID);
                return map;
            }
        };
        requestQueue.add(requestBindInfo);
    }
    // 绑定点击事件判断
    public void bind(View v) {
        // Called from the layout for the three social rows. A platform that is already bound only
        // gets a toast.
        switch (v.getId()) {
            case R.id.bindwx:
                if (canbindWX) {
                    bindType = "X";
                    bindPlatform(bindType);
                } else {
                    Toast.makeText(this, "微信已绑定", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bindwb:
                if (canbindWB) {
                    bindType = "B";
                    bindPlatform(bindType);
                } else {
                    Toast.makeText(this, "微博已绑定", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bindqq:
                if (canbindQQ) {
                    bindType = "Q";
                    bindPlatform(bindType);
                } else {
                    Toast.makeText(this, "QQ已绑定", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    //绑定微信微博QQ
    private void bindPlatform(String type) {
        if (type.equals("X")) {
            weixinLogin();
        } else if (type.equals("B")) {
            weiboLogin();
        } else if (type.equals("Q")) {
            qqLogin();
        }
    }
    //返回键
    public void glothers_back(View v){
        this.finish();
    }
    //微信绑定
    private void weixinLogin() {
        // Dismissed by handleMessage(Message) on success, error or cancel.
        CustomProgress.show(GLothersActivity.this, null, false, null);
        Platform weixinfd = ShareSDK.getPlatform( Wechat.NAME);
        weixinfd.setPlatformActionListener(GLothersActivity.this); // 设置事件回调
        // Any existing WeChat account is dropped so showUser(null) starts without a stored
        // account. Unlike authorize(), no user-id check is made here.
        if (weixinfd.isValid()) {
            weixinfd.removeAccount();
        }
        // The outcome arrives later in onComplete, onError or onCancel.
        weixinfd.showUser(null);
    }
    //微博绑定
    private void weiboLogin() {
        CustomProgress.show(GLothersActivity.this, null, false, null);
        authorize(weibo);
    }
    //QQ绑定
    private void qqLogin() {
        CustomProgress.show(GLothersActivity.this, null, false, null);
        authorize(qqPlatform);
    }
    private void authorize(Platform plat) {
        // A stale authorization with a user id is removed before signing in again.
        if (plat.isAuthValid()) {
            userId = plat.getDb().getUserId();
            if (userId != null) {
                plat.removeAccount();
            }
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }
    @Override
    public void onCancel(Platform platform, int action) {
        //取消授权
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        // arg1 3 makes handleMessage(Message) show the cancelled-authorization dialog.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        // The platform is matched by substring of its toString(). The id is read from the field
        // platforms, not the argument. If nothing matches, both values stay null. The message is
        // sent once they are set, since the SDK calls back on its own thread.
        if (platform.getName().equals( Wechat.NAME)) {
        }
        String userName = platform.getDb().getUserName(); // 获取用户昵称
        String userImage = platform.getDb().getUserIcon(); // 获取用户头像
        // 绑定账号类型：微信X，微博B，QQ Q
        columnvalue = null;
        columnradio =null;
        if (platform.toString().indexOf("weibo")!=-1) {
            columnvalue = weibo.getDb().getUserId();
            columnradio = "B";
        } else if (platform.toString().indexOf("wechat")!=-1) {
            columnvalue = wechat.getDb().getUserId();
            columnradio = "X";
        } else if (platform.toString().indexOf("qq")!=-1){
            columnvalue = qqPlatform.getDb().getUserId();
            columnradio = "Q";
        }
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        //操作失败
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        // The throwable, not the platform, is the payload, so handleMessage(Message) can test its
        // class name.
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches on arg1 as set by the three SDK callbacks.
        switch (msg.arg1) {
            case 1: { // 成功
                CustomProgress.miss();
                // The binding request is built in the inner handler, which reads columnradio and
                // columnvalue after onComplete has set them.
                handler.sendEmptyMessage(234);

            }
            break;
            case 2: { // 失败
                CustomProgress.miss();
                String expName = msg.obj.getClass().getSimpleName();
                // Only a missing or unsupported WeChat client shows a dialog. Any other error just
                // closes the progress indicator.
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)
                        || "WechatFavoriteNotSupportedException".equals(expName)) {
                    new AlertDialog(GLothersActivity.this).builder()
                            .setMsg("请安装客户端")
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }

            }
            break;
            case 3: { // 取消
                CustomProgress.miss();
                new AlertDialog(GLothersActivity.this).builder()
                        .setMsg("您已取消授权")
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
            break;
        }

        // Returning false reports the message as not consumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        // bind is "M" for phone and "E" for email. The same customerid and UUID used for the
        // queries are passed on.
        switch (v.getId()) {
            case R.id.bindPhone:
                Intent intent = new Intent(getApplicationContext(), AssociateMsgActivity.class);
                intent.putExtra("customerid",customerid);
                intent.putExtra("UUID",UUID);
                intent.putExtra("bind","M");
                startActivity(intent);
                break;
            case R.id.bindEmail:
                Intent intentemail = new Intent(getApplicationContext(), AssociateMsgActivity.class);
                intentemail.putExtra("customerid",customerid);
                intentemail.putExtra("UUID",UUID);
                intentemail.putExtra("bind","E");
                startActivity(intentemail);
                break;

        }
    }
}
