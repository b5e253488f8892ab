/*
 * The main screen. It swaps the home, gallery and about fragments from a bottom navigation bar,
 * and its action-bar menu opens an about dialog, changes the password, logs out, or goes back to
 * the splash screen. Login state is kept in the "prefer" SharedPreferences under login_status and
 * u_id. The password change reads u_id from there and sends it through
 * ApiInterface.update_password. The activity also registers itself with MyApplication as the
 * connectivity listener and shows a red snackbar when there is no connection.
 */
package com.obvito.jfc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener{
    private ProgressDialog pDialog;
    private ApiInterface apiInterface;
    private SharedPreferences sharedPreference;
    /**
     * Name of the preferences file that holds login_status and u_id. Logout and the password
     * change both open this same file.
     */
    private String loginPreferences = "prefer";
    private RelativeLayout relativeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        relativeLayout=findViewById(R.id.container);
        // Shows the home fragment when the activity is first created, before any navigation item
        // is tapped.
        loadFragment(new HomeFragment());
        // The up arrow reaches onOptionsItemSelected as android.R.id.home, which opens
        // SplashActivity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment fragment = null;
                // An item id with no case leaves fragment null. loadFragment then returns false,
                // which tells the navigation view not to mark that item as selected.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        fragment = new HomeFragment();
                        break;
                    case R.id.nav_gallery:
                        fragment = new GalleryFragment();
                        Bundle args = new Bundle();
                        // A "hid" of 0 makes GalleryFragment load from its first address.
                        args.putInt("hid", 0);
                        fragment.setArguments(args);
                        break;
                    case R.id.nav_about:
                        fragment = new AboutFragment();
                        break;
                }
                return loadFragment(fragment);
            }
        });
        checkConnection();
    }

    /**
     * Replaces whatever fragment is in fragment_container. The transaction is not added to the
     * back stack, so Back does not return to the previous tab.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){

            case R.id.navigation_about:
                final Dialog aboutDialog = new Dialog(HomeActivity.this, R.style.PauseDialog);
                aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                aboutDialog.setContentView(R.layout.custom_dialoge_withoffers);
                aboutDialog.show();
                break;
            case R.id.navigation_password:
                // The dialog cannot be cancelled by tapping outside it. It closes only after a
                // submit passes all three checks.
                final Dialog dialog = new Dialog(this, R.style.PauseDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.change_password);
                dialog.setCancelable(false);
                final EditText log_cusername = dialog.findViewById(R.id.log_cusername);
                final EditText log_cnpassword = dialog.findViewById(R.id.log_cnpassword);
                final EditText log_ccpassword = dialog.findViewById(R.id.log_ccpassword);
                Button b_clogin = dialog.findViewById(R.id.b_clogin);
                dialog.show();
                b_clogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String username = log_cusername.getText().toString().trim();
                        String password = log_cnpassword.getText().toString().trim();
                        String cpassword = log_ccpassword.getText().toString().trim();
                        // Checks run in order: email format, then a non-empty password, then a
                        // matching confirmation. The first one that fails shows its snackbar, and
                        // the dialog stays open.
                        if (!validateteamemail(username))
                            return;
                        if(!validatepassword(password))
                            return;
                        if(!validatecpassword(password,cpassword))
                            return;
                        // The request is only queued here, and the dialog closes straight away.
                        // The result arrives later as a toast.
                        update_password(username, password);
                        dialog.cancel();
                    }
                });
                break;
            case R.id.navigation_logout1:
                // Sets login_status to the string "false" and u_id to 0. commit writes
                // synchronously, so the new values are saved before LoginActivity starts.
                sharedPreference = getSharedPreferences(loginPreferences, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putString("login_status", "false");
                editor.putInt("u_id", 0);
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // Together these flags clear the existing task, so Back from the login screen
                // cannot return to this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                break;
            case android.R.id.home:
                // Restarts SplashActivity in a fresh task and passes "from" = 1.
                Intent i=new Intent(getApplicationContext(),SplashActivity.class);
                i.putExtra("from",1);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                 break;
        }
        // Returns true for every item, including ids that have no case, which marks all of them as
        // handled.
        return true;
    }
    /**
     * pDialog must not be null when this is called. Only update_password creates it, so call this
     * and hidepDialog only from that flow.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    public void update_password(String username, String password) {
        // A new progress dialog is made on each call, and pDialog always points to the latest one.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        showpDialog();
        sharedPreference = getSharedPreferences(loginPreferences, Context.MODE_PRIVATE);
        // If u_id was never stored, 0 is sent as the id.
        int id = sharedPreference.getInt("u_id", 0);
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<DataModelLogin> call = apiInterface.update_password(
                id,username, password
        );
        Log.v("awerty",id+"  "+username+"  mmmmm");
        APIHelper.enqueueWithRetry(call,5,new Callback<DataModelLogin>() {
            @Override
            public void onResponse(Call<DataModelLogin> call, Response<DataModelLogin> response) {
                DataModelLogin data = response.body();
                Log.v("aaaaaas", (data == null ? response.code() : data.getId()) + "  ");
                // Only a non-null body whose getId() equals 1 counts as success. An HTTP error
                // gives a null body and shows the "Please Try Again" toast, the same as the
                // failure path.
                if (data != null && data.getId() == 1)
                    Toast.makeText(getApplicationContext(), "Successfully Update Password", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                hidepDialog();
            }

            @Override
            public void onFailure(Call<DataModelLogin> call, Throwable t) {
                Log.v("getloginresponse", t + "   fdgdfr");
                Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                hidepDialog();
            }
        });
    }
    /**
     * Asks ConnectivityReceiver for the current state and shows the warning if there is no
     * connection.
     */
    private boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    private void showSnack(boolean isConnected) {
        // A snackbar appears only when the connection is lost. Getting the connection back shows
        // nothing.
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(relativeLayout, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the connectivity listener each time it resumes, then checks
        // the state once straight away.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }
    private boolean validateteamemail(String team_emailid) {
        if (team_emailid.isEmpty() || !team_emailid.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            Snackbar snackbar = Snackbar
                    .make(relativeLayout, "Please Enter Valid Email ID", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
            sbView.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.textcolorreg_bg_blue));
            textView.setTextColor(Color.RED);
            snackbar.show();
            return false;
        }
        return true;
    }
    private boolean validatepassword(String password) {
        if (password.isEmpty()) {
            Snackbar snackbar = Snackbar
                    .make(relativeLayout, "Please Enter Password", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
            sbView.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.textcolorreg_bg_blue));
            textView.setTextColor(Color.RED);
            snackbar.show();
            return false;
        }
        return true;
    }
    private boolean validatecpassword(String password,String cpassword) {
        // Both inputs were trimmed before this call, so the confirmation must equal the trimmed
        // password exactly, including case.
        if (cpassword.isEmpty()||!cpassword.equals(password)) {
            Snackbar snackbar = Snackbar
                    .make(relativeLayout, "Confirmation Password is Incorrect", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
            sbView.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.textcolorreg_bg_blue));
            textView.setTextColor(Color.RED);
            snackbar.show();
            return false;
        }
        return true;
    }

}
