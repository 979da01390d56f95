/*
 * Shows how many 50 and 20 cash coupons the signed-in customer holds, and returns the one the user
 * picks to the calling screen. onCreate shows a progress indicator and builds a device key from
 * the IMEI. It then posts the customer id and that key to extendquery.php. The Volley callback
 * dismisses the indicator and fills in or hides the two coupon rows. Tapping a row finishes with
 * result code 50 or 20, so the caller tells the coupons apart only by that code. The request queue
 * is created in onCreate and stopped in onDestroy.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BrileTra.biger.dialog.AlertDialog;
import com.BrileTra.biger.jg.ExampleUtil;
import com.BrileTra.entity.ExtendsQuery;
import com.BrileTra.utils.CustomProgress;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CashCouponActivity extends Activity {
    private TextView cash_50_text,cash_20_text;
    private RelativeLayout cash_50,cash_20;
    private double result;
    private  RequestQueue requestQueue;
    private String customerid,mobileid;
    private SharedPreferences sp = null;//sp对象
    private String szImei;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐去标题栏
        setContentView(R.layout.activity_cash_coupon);
        // Shown before the request is queued. Both the success and the error listener dismiss it.
        CustomProgress.show(this,null,false,null);
        requestQueue = Volley.newRequestQueue(CashCouponActivity.this);
        cash_50 = (RelativeLayout) findViewById(R.id.cash_50);
        cash_20 = (RelativeLayout) findViewById(R.id.cash_20);
        cash_50_text = (TextView) findViewById(R.id.cash_50_text);
        cash_20_text = (TextView) findViewById(R.id.cash_20_text);
        sp = getSharedPreferences("msg", MODE_PRIVATE);
        customerid = sp.getString("customerid", "");
        szImei = ExampleUtil.getImei(this);
        StringBuffer stringBuffer = new StringBuffer(szImei);
        StringBuffer stringBuffer2 = stringBuffer.reverse();
        String str =(String) szImei.subSequence(0, 1);
        // The key is the IMEI, then its first character twice, then the IMEI reversed. For
        // example, IMEI "12345" gives "12345" + "11" + "54321" = "123451154321". GLothersActivity
        // builds its UUID the same way.
        mobileid = szImei+str+str+stringBuffer2;
        getExtendsQuery();
        result = 0;
        cash_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code itself carries the coupon value. No Intent data is attached.
                CashCouponActivity.this.setResult(50);
                CashCouponActivity.this.finish();
            }
        });
        cash_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashCouponActivity.this.setResult(20);
                CashCouponActivity.this.finish();
            }
        });
    }
    private void getExtendsQuery() {
        String extendQueryPath = getResources().getString(R.string.ipconfig)+"customer/extendquery.php";

        StringRequest  strignRequest = new StringRequest(Request.Method.POST, extendQueryPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CustomProgress.miss();
                        // Any body containing "fail" anywhere counts as an error. Every other body
                        // is parsed as ExtendsQuery JSON.
                        if(response.indexOf("fail")!=-1) {
                            Toast.makeText(CashCouponActivity.this.getApplicationContext(), "提交数据错误", Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();
                            ExtendsQuery extendsQuery = gson.fromJson(response.toString(), ExtendsQuery.class);
                            int coupon50 =extendsQuery.getCoupon50();
                            int coupon20 =extendsQuery.getCoupon20();
                            // A zero count hides the whole row, so it can't be tapped. A nonzero
                            // count shows as "×3" for three coupons.
                            if (coupon50 ==0) {
                                cash_50.setVisibility(View.GONE);
                            } else {
                                cash_50_text.setText("×" +coupon50);
                            }
                             if (coupon20 ==0) {
                                 cash_20.setVisibility(View.GONE);
                             } else {
                                 cash_20_text.setText("×" +coupon20);
                             }
                            // With no coupons of either kind, both rows are hidden and the
                            // dialog's button closes the screen. No result code is set, so the
                            // caller gets the default canceled result.
                            if (coupon50==0 && coupon20==0) {
                                new AlertDialog(CashCouponActivity.this).builder()
                                        .setMsg("您还没有优惠券")
                                        .setNegativeButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CashCouponActivity.this.finish();
                                            }
                                        }).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomProgress.miss();
                // On network failure the rows keep their layout defaults and the screen stays
                // open.
                Toast.makeText(CashCouponActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("customerid", customerid);
                map.put("UUID", mobileid);
                return map;
            }
        };
        requestQueue.add(strignRequest);
    }
    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }
    //返回键
    public void cashsoupon_back(View v){
        this.finish();
    }
}
