/*
 * Chooses the first screen from the "from" extra (0 when absent) and the stored login_status
 * ("false" when absent). With from 0, "false" opens TeamRegActivity and "true" opens HomeActivity.
 */
package com.obvito.jfc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class SplashActivity extends AppCompatActivity {
    private String loginPreferences = "prefer";
    private SharedPreferences sharedPreference;
    private String login_status;
    private int from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        from = getIntent().getIntExtra("from", 0);
        sharedPreference = getSharedPreferences(loginPreferences, Context.MODE_PRIVATE);
        login_status = sharedPreference.getString("login_status", "false");
        if (from == 0 && login_status.equals("false")) {
            startActivity(new Intent(getApplicationContext(), TeamRegActivity.class));
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_righ);
        } else if(from == 0 && login_status.equals("true"))  {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_righ);
        }else {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            finish();
            System.exit(0);
        }
    }
}
