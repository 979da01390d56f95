/*
 * Splash screen that waits two seconds and then routes the user. A first launch, tracked by the
 * "firststart" flag in the "phone" preferences, goes to WelcomeActivity. Later launches go to
 * MainActivity when the "msg" preferences hold a non-empty customerid, and to WelcomeActivity
 * otherwise. The splash finishes itself after starting the next screen, and it reports pause and
 * resume to JPush.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

public class FirstActivity extends Activity {
    /**
     * Delay in milliseconds passed to postDelayed.
     */
    private final int SPLASH_DISPLAY_LENGHT = 2000; // 两秒后进入系统
    private static SharedPreferences sp = null;//sp对象
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String customerid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐去标题栏
        setContentView(R.layout.activity_first);
        sp = getSharedPreferences("msg", MODE_PRIVATE);
        customerid = sp.getString("customerid", "");
        preferences = getSharedPreferences("phone", Context.MODE_PRIVATE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Nothing opens once the user has left the splash with back.
                if (isFinishing()) {
                    return;
                }
                // The flag defaults to true when missing. It is cleared with the synchronous
                // commit() before navigating, so the first-launch path is taken only once per set
                // of preference data.
                if (preferences.getBoolean("firststart", true)) {
                    editor = preferences.edit();
                    editor.putBoolean("firststart", false);
                    editor.commit();
                    Intent intent = new Intent();
                    intent.setClass(FirstActivity.this,WelcomeActivity.class);
                    startActivity(intent);
                    FirstActivity.this.finish();
                } else {
                    // getString returns the "" default for a missing key, so a never-stored id and
                    // an empty one both lead to WelcomeActivity.
                    if (sp.getString("customerid", "").equals("") || sp.getString("customerid",
                            "")==null) {
                        Intent intent = new Intent();
                        intent.setClass(FirstActivity.this, WelcomeActivity.class);
                        startActivity(intent);
                        FirstActivity.this.finish();
                    } else {
                        Intent intent = new Intent(FirstActivity.this, MainActivity.class);
                        startActivity(intent);
                        FirstActivity.this.finish();
                    }
                }

            }
        }, SPLASH_DISPLAY_LENGHT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so JPush sees each time this screen enters and leaves the
        // foreground.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
