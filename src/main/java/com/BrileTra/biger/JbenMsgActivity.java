/*
 * Edits basic profile details (name, phone, birthday and email) kept in the "msg"
 * SharedPreferences file, which other screens also read for customerid. onCreate fills the fields
 * from storage only when a stored name is non-empty. Save runs the checks in a fixed order and
 * stops at the first failure with a one-button dialog. The values are written only from the
 * success dialog's button callback, not at the moment the checks pass. The birthday field is set
 * from a date picker, never typed.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BrileTra.biger.dialog.AlertDialog;

import java.util.Calendar;

public class JbenMsgActivity extends Activity implements OnClickListener{
	private ImageView jben_msg_back;
	private TextView msg_save;
	private EditText msg_name;
	private EditText msg_phone;
	private TextView msg_birthday;
	private EditText msg_email;
	private SharedPreferences sp;
	//定义手机和邮箱的正则表达式  
    private String telRegex = "^1((3[0-9]|4[57]|5[0-35-9]|7[0678]|8[0-9])\\d{8}$)";//1开头
    private String emailRegex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{1,5}";//@，.一定要出现
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jben_msg);
		sp = this.getSharedPreferences("msg", MODE_PRIVATE);
		// The editor is kept in a field so the success dialog's callback can write through it
		// later.
		et = sp.edit();
		msg_birthday = (TextView)findViewById(R.id.msg_birthday);
		msg_birthday.setOnClickListener(this);
		msg_save = (TextView) findViewById(R.id.msg_save);
		msg_save.setOnClickListener(this);
		jben_msg_back =(ImageView)findViewById(R.id.jben_msg_back);
		jben_msg_back.setOnClickListener(this);
		msg_name = (EditText)findViewById(R.id.msg_name);
		msg_phone = (EditText)findViewById(R.id.msg_phone);
		msg_email = (EditText)findViewById(R.id.msg_email);
		// All four fields are restored together, gated only on the stored name being non-empty.
		if (!sp.getString("msg_name", "").equals("")) {
			msg_name.setText(sp.getString("msg_name", ""));
			msg_phone.setText(sp.getString("msg_phone",""));
			msg_birthday.setText(sp.getString("msg_birthday",""));
			msg_email.setText(sp.getString("msg_email", ""));
		}
	}
	/**
	 * Declared after onCreate but assigned there, so it is non-null whenever a click can reach the
	 * save branch.
	 */
	SharedPreferences.Editor et = null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order: name, phone present, phone format, birthday, email present, email
		// format.
		case R.id.msg_save:
			if(TextUtils.isEmpty(msg_name.getText().toString())){
				new AlertDialog(this).builder().setMsg("请输入姓名")
				.setNegativeButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				// break leaves the whole switch, so only the first failing check's message is ever
				// shown.
				break;
			}
			if(TextUtils.isEmpty(msg_phone.getText().toString())){
				new AlertDialog(this).builder().setMsg("请输入手机号")
				.setNegativeButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;
			}
			if(!msg_phone.getText().toString().matches(telRegex)){
				new AlertDialog(this).builder().setMsg("请输入有效的手机号")
				.setNegativeButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;
			}
			if(TextUtils.isEmpty(msg_birthday.getText().toString())){
				new AlertDialog(this).builder().setMsg("请选择出生日期")
				.setNegativeButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;	
			}
			if(TextUtils.isEmpty(msg_email.getText().toString())){
				new AlertDialog(this).builder().setMsg("请输入邮箱")
				.setNegativeButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;	
			}
			if(!msg_email.getText().toString().matches(emailRegex)){
				new AlertDialog(this).builder().setMsg("请输入有效的邮箱")
				.setNegativeButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;
			} else{
				// All checks passed; the four values are saved only when the user taps this
				// dialog's button.
				new AlertDialog(this).builder().setMsg("保存成功") 				
				.setNegativeButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						et.putString("msg_name", msg_name.getText().toString());
						et.putString("msg_phone", msg_phone.getText().toString());
						et.putString("msg_birthday", msg_birthday.getText().toString());
						et.putString("msg_email", msg_email.getText().toString());
						// commit writes synchronously on the UI thread; its boolean result is not
						// checked.
						et.commit();
				}
			}).show();
			}
			break;
		case R.id.msg_birthday:
			 // The picker opens on today's date, not on any birthday already shown.
			 Calendar c = Calendar.getInstance();    
			    //第二个参数是选定日期后的回调  
			    new DatePickerDialog(this, new OnDateSetListener() {  
							         @Override  
							         public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {  
							             // monthOfYear is zero-based, hence the +1; picking 5
							             // March 2000 shows "2000年3月5日", and this text is what
							             // save stores.
							             msg_birthday.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth  + "日"); 
							         }  
				        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();  
			break;
		case R.id.jben_msg_back:
			finish();
			break;
		default:
			break;
		}
	}	
}
