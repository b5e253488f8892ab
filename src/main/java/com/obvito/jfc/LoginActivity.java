/*
 * Logs a user in. The button checks connectivity and validates the username and password, then
 * login_check sends them with the stored u_id through APIHelper.enqueueWithRetry with a count of
 * 5. A response id of 0 shows an error snackbar. Any other id is saved as u_id, together with
 * login_status "true", in the "prefer" preferences that SplashActivity and HomeFragment read, and
 * HomeActivity opens. While resumed, the activity is the connectivity listener, so losing the
 * network shows a snackbar, and Back leads to TeamRegActivity in a cleared task.
 */
package com.obvito.jfc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    private Button login;
    private LinearLayout linearLayout;
    private boolean isconnect = false;
    private EditText username, password;
    private ProgressDialog pDialog;
    private ApiInterface apiInterface;
    private SharedPreferences sharedPreference;
    private String loginPreferences = "prefer";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        login = findViewById(R.id.b_login);
        linearLayout = findViewById(R.id.log_lnaer);
        username = findViewById(R.id.log_username);
        password = findViewById(R.id.log_password);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs only when connected. The username is checked first, so when both
                // fields are bad only the username snackbar shows.
                isconnect=   checkConnection();
                if(isconnect) {
                    if (!validateusername())
                        return;

                    if (!validatepassword())
                        return;
                    String name = username.getText().toString();
                    String pass = password.getText().toString();
                    login_check(name,pass);
                } else {
                    checkConnection();
                }
            }
        });

    }
    public void login_check(String user, String pass) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        showpDialog();
        sharedPreference = getSharedPreferences(loginPreferences, Context.MODE_PRIVATE);
        // The stored id, or 0 if none is stored, is sent along with the credentials.
        int     uid = sharedPreference.getInt("u_id",0);

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<DataModelLogin> call = apiInterface.check_login(user,pass,uid);
        Log.v("awerty", "  " + user + "       " + "Team Basic Login");
        APIHelper.enqueueWithRetry(call, 5, new Callback<DataModelLogin>() {
            @Override
            public void onResponse(Call<DataModelLogin> call, Response<DataModelLogin> response) {
                DataModelLogin data = response.body();
                // An error status has no body: it is told as a failure.
                if (data == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // An id of 0 means the credentials were rejected; nothing is stored and the user
                // stays on this screen.
                if(data.getId() == 0) {
                    Log.v("aaaaaas", data.getId()+"  ");
                    Snackbar snackbar = Snackbar.make(linearLayout, "Incorrect Username or Password", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    TextView snackbar_text = snackbarView.findViewById(R.id.snackbar_text);
                    snackbarView.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.textcolorreg_bg_blue));
                    snackbar_text.setTextColor(Color.RED);
                    snackbar.show();
                } else{
                    sharedPreference = getSharedPreferences(loginPreferences, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreference.edit();
                    editor.putString("login_status", "true");
                    editor.putInt("u_id",data.getId());
                    // commit writes synchronously, so login_status and u_id are stored before
                    // HomeActivity starts and HomeFragment reads u_id.
                    editor.commit();
                    Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_righ);
                }

                hidepDialog();
            }

            @Override
            public void onFailure(Call<DataModelLogin> call, Throwable t) {
                // Reached for transport failures and, through the check above, for responses
                // without a body; the toast is the user's only feedback.
                Log.v("getloginresponse", t +"   fdgdfr");
                Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                hidepDialog();
            }
        });
    }
    private boolean validateusername() {
        String nameid = username.getText().toString().trim();
        if (nameid.isEmpty() || !(nameid.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))) {
            Snackbar snackbar = Snackbar.make(linearLayout, "Please Enter Valid Username", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView snackbar_text = snackbarView.findViewById(R.id.snackbar_text);
            snackbarView.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.textcolorreg_bg_blue));
            snackbar_text.setTextColor(Color.RED);
            snackbar.show();
            requestFocus(username);
            return false;
        }
        return true;
    }

    private boolean validatepassword() {
        // A password made only of spaces counts as empty.
        if (password.getText().toString().trim().isEmpty()) {
            Snackbar snackbar = Snackbar.make(linearLayout, "Please Enter Password", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView snackbar_text = snackbarView.findViewById(R.id.snackbar_text);
            snackbarView.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.textcolorreg_bg_blue));
            snackbar_text.setTextColor(Color.RED);
            snackbar.show();
            requestFocus(password);
            return false;
        }
        return true;
    }
    /**
     * Shows the offline snackbar as a side effect and returns the connection state to the caller.
     */
    private boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    private void showSnack(boolean isConnected) {
        if (!isConnected) {
            Snackbar snackbar = Snackbar.make(linearLayout, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
            TextView snackbar_text = snackbar.getView().findViewById(R.id.snackbar_text);
            snackbar_text.setTextColor(Color.RED);
            snackbar.show();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
        // Also checks right away, so being offline when the screen returns is reported without
        // waiting for a change.
        checkConnection();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }
    /**
     * The keyboard is forced visible only if the field actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK with CLEAR_TASK removes the activities in the task and leaves TeamRegActivity
        // alone; it receives "from" as 1.
        Intent intent = new Intent(getApplicationContext(), TeamRegActivity.class);
        intent.putExtra("from", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        super.onBackPressed();
    }
}
