/*
 * Binds a new phone number or email to an account in two steps. On getverifycode, the typed value
 * goes into columnvalue, bundleapply.php is posted, and a 60-second countdown locks the button. On
 * commitbind, the code and a password of at least 6 characters go to bundlereplace.php along with
 * the same fields. The activity closes when the reply contains "succeed". columnradio, customerid
 * and UUID come from the intent extras "bind", "customerid" and "UUID". The timer is cancelled in
 * onDestroy so it cannot touch the view after the screen is gone.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class AssociateMsgActivity extends Activity implements View.OnClickListener{
private RequestQueue requestQueue;
private TextView getverifycode;
private TextView commitbind;
private EditText new_phone_or_emailnumber;
private EditText bindnewpassword;
private EditText bindverifycode;
private ImageView bind_back;
private TimeCount2 time2;
private String columnradio;
private String columnvalue;
private String customerid;
private String UUID;
private String password;
private String verifycode;
  @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_associate_msg);
	// Counts down 60 seconds, ticking every 1000 ms.
	time2=new TimeCount2(60000, 1000);

	getverifycode=(TextView) findViewById(R.id.getverifycode);
	commitbind=(TextView) findViewById(R.id.commitbind);
	new_phone_or_emailnumber=(EditText) findViewById(R.id.new_phone_or_emailnumber);
	bindnewpassword=(EditText) findViewById(R.id.bindnewpassword);
	bindverifycode=(EditText) findViewById(R.id.bindverifycode);
	bind_back=(ImageView) findViewById(R.id.bind_back);
	bind_back.setOnClickListener(this);
	getverifycode.setOnClickListener(this);
	commitbind.setOnClickListener(this);
    requestQueue = Volley.newRequestQueue(this);
	Intent intent=getIntent();
	columnradio= intent.getStringExtra("bind");
	customerid=intent.getStringExtra("customerid");
	UUID=intent.getStringExtra("UUID");
	
}
  @Override
protected void onDestroy() {
	time2.cancel();
	super.onDestroy();
}
  /**
   * Asks the server to send a code. The request carries the account ids, the bind type and the
   * value typed. The four fields are read when Volley builds the body, so columnvalue must be set
   * before this call.
   */
  private void applybind() {
	String applyBindURL = getResources().getString(R.string.ipconfig)+"customer/bundleapply.php";
	StringRequest requestApply = new StringRequest(Request.Method.POST,applyBindURL, new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// The code goes to the phone or e-mail only; bundlereplace.php checks the one typed.
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(AssociateMsgActivity.this, "网络不太给力哦！", Toast.LENGTH_SHORT).show();
		}
	}
		
	){
		 @Override
	        protected Map<String, String> getParams()  {
			 Map<String, String> map = new HashMap<String,String>();
			 map.put("customerid", customerid);
			 map.put("UUID", UUID);
	         map.put("columnradio", columnradio);
	         map.put("columnvalue", columnvalue);

	         return map;
	        }
	};
	  requestQueue.add(requestApply);
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.bind_back:
		finish();
		break;
	case R.id.commitbind:
		// Only the length test decides here: the password is sent when it has at least 6
		// characters. Anything shorter shows the length message.
		if(!(bindnewpassword.getText().toString().equals("")&&bindnewpassword.getText().toString()==null)&&bindnewpassword.getText().toString().length()>=6){
			// The verify code is not checked and is sent as typed, even when empty.
			verifycode=bindverifycode.getText().toString();
			password=bindnewpassword.getText().toString();
			commitbind();
		}else{Toast.makeText(AssociateMsgActivity.this, "密码长度不少于6位", Toast.LENGTH_SHORT).show();}
		
		break;
	case R.id.getverifycode:
		if(!new_phone_or_emailnumber.getText().toString().equals("")&&new_phone_or_emailnumber.getText().toString()!=null){
			columnvalue=new_phone_or_emailnumber.getText().toString();
			applybind();
			// The countdown starts when the request is queued, without waiting for the server's
			// reply or error.
			time2.start();
		}else{Toast.makeText(AssociateMsgActivity.this, "请输入手机号/邮箱号", Toast.LENGTH_SHORT).show();}
		
		break;

	default:
		break;
	}
	
	
}
private void commitbind() {
	
	String commitBindURL = getResources().getString(R.string.ipconfig)+"customer/bundlereplace.php";
	StringRequest requestcommitBind = new StringRequest(Request.Method.POST,commitBindURL, new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
	// Success is judged only by "succeed" appearing anywhere in the reply. Any other text counts
	// as a failed bind and keeps the screen open.
	if(response.indexOf("succeed")!=-1){
		Toast.makeText(AssociateMsgActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
		finish();
	}else{
		Toast.makeText(AssociateMsgActivity.this, "绑定失败",Toast.LENGTH_SHORT).show();
	}
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(AssociateMsgActivity.this, "网络不太给力哦！", Toast.LENGTH_SHORT).show();
		}
	}
		
	){
		 @Override
	        protected Map<String, String> getParams()  {
			 Map<String, String> map = new HashMap<String,String>();
			 map.put("customerid", customerid);
			 map.put("UUID", UUID);
	         map.put("columnradio", columnradio);
	         map.put("columnvalue", columnvalue);
	         // password and verifycode come from the fields set in onClick just before this
	         // request was queued.
	         map.put("password", password);
	         map.put("verifycode", verifycode);
	         return map;
	        }
	};
	 requestQueue.add(requestcommitBind);
}
/**
 * Drives the verify-code button. Each tick shows the whole seconds left, using integer division,
 * so 59500 ms shows "59s". onFinish restores the label and makes the button clickable again.
 */
class TimeCount2 extends CountDownTimer {  
    public TimeCount2(long millisInFuture, long countDownInterval) {  
        super(millisInFuture, countDownInterval);
    }
    @Override  
    public void onFinish() {
        getverifycode.setText("获取验证码");  
        getverifycode.setClickable(true);  
    }  
    @Override  
    public void onTick(long millisUntilFinished) {  
        // Set on every tick, so the button stays locked for the whole minute.
        getverifycode.setClickable(false);//设置不能点击  
        getverifycode.setText(millisUntilFinished / 1000 + "s");//设置倒计时时间  
    }  
}  
}
