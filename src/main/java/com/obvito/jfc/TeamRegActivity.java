/*
 * Runs the team registration screen: it checks the typed fields, sends them to the server through
 * Retrofit, and on success stores a login in shared preferences and opens HomeActivity. Pressing
 * register first checks connectivity, then validates name, place, email and phone in that order,
 * stopping at the first field that fails. Leaving the email field asks the server whether the
 * address is taken, and clears the field if it is. Both server calls create a fresh progress
 * dialog in pDialog before showing it, and their callbacks hide it. onResume registers the screen
 * for connectivity changes, which are reported as a snackbar.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamRegActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener{

    private RelativeLayout relativeLayout;
    private EditText t_name,t_place,t_phno,t_email_id;
    private Button register;
    private TextView login;
    private ProgressDialog pDialog;
    private ApiInterface apiInterface;
    private boolean isconnect = false;
    private SharedPreferences sharedPreference;
    /**
     * Name of the shared preferences file where a successful registration saves login_status and
     * u_id.
     */
    private String loginPreferences = "prefer";


    /**
     * The register handler refuses to submit while this value equals 7.
     */
    int registrationLockCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_reg);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        relativeLayout= findViewById(R.id.leni_tm_reg);
        t_name= findViewById(R.id.t_reg_tname);

        t_place= findViewById(R.id.t_reg_tplace);
        t_phno= findViewById(R.id.t_reg_tphno);
        t_email_id= findViewById(R.id.t_reg_temailid);
        register= findViewById(R.id.t_reg_register);
        Log.v("nnnnnnnnnnn","ddfxfbfb");
        login= findViewById(R.id.reg_login);
        login.setTextColor(getResources().getColor(R.color.blue));


        // The server-side duplicate check runs when focus leaves the field, not on each keystroke,
        // and it runs whatever the field holds.
        t_email_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String email = t_email_id.getText().toString().trim();

                    check_email(email);

                }
            }
        });



        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link is recoloured before leaving, and this activity stays on the back stack
                // under LoginActivity.
                login.setTextColor(getResources().getColor(R.color.colorAccent));
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_righ);
            }
        });



        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // checkConnection both returns the connection state and shows the offline snackbar
                // when that state is false.
                isconnect = checkConnection();
                if(isconnect) {
                    // The validators short-circuit, and each shows its own snackbar and focuses
                    // its own field, so only the first problem is reported. For example, an empty
                    // name together with a bad phone reports only the name.
                    if (!validateteamname()) {
                        return;
                    } else if (!validateteamplace()) {
                        return;

                    } else if (!validateteamemail()) {
                        return;

                    } else if (registrationLockCount == 7) {
                        return;
                    } else if (!validateteamPhone()) {
                        return;
                    }


                    // Values are read untrimmed, so any spaces that the trimmed validation ignored
                    // are sent to the server as typed. The note is always the fixed text NILL.
                    String tname = t_name.getText().toString();
                    String place = t_place.getText().toString();
                    String tphone = t_phno.getText().toString();
                String email = t_email_id.getText().toString();
                String note="NILL";

                    insert_team_reg(tname,place,note,tphone,email);
                }
                else{
                    checkConnection();
                }

            }
        });

    }

    //for showing default progressdialog
    private void showpDialog() {
        // pDialog must already exist, and only insert_team_reg and check_email create it. The
        // isShowing test keeps the same dialog from being shown twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    //for hiding default progressdialog
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Shows a wait dialog that cannot be cancelled, stamps the request with the current local
     * time, and posts the team details. The dialog is dismissed on every outcome, either from
     * onResponse or from onFailure.
     */
    public void insert_team_reg(final String name, String place, String note, String phone, String email){
        pDialog = new ProgressDialog(TeamRegActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        showpDialog();

        // The pattern gives a zero-padded 24-hour timestamp, so three seconds past a quarter past
        // nine in the evening becomes 21:15:03. Locale.ENGLISH keeps Western digits whatever the
        // device language is.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = Calendar.getInstance().getTime();
        final String statusDate = df.format(date);

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<DataModelTeamBasic> call = apiInterface.insert_team_reg(statusDate,name,place,note,phone,email);
        Log.v("awerty", "  " + name + "  " + place + "  " + note + "  " + phone + "  " + email+ "     Team Basic Reg");
        // 5 is passed to APIHelper as the retry argument.
        APIHelper.enqueueWithRetry(call, 5, new Callback<DataModelTeamBasic>() {
            @Override
            public void onResponse(Call<DataModelTeamBasic> call, Response<DataModelTeamBasic> response) {

                DataModelTeamBasic model = response.body();

                // No body (an error status) or an id of 0 means the server rejected the
                // registration. Any other id is saved as u_id, with login_status "true".
                if (model != null && !(model.getId() == 0)) {
                    Log.v("aaaaaas", model.getId() + "  ");
                    // commit writes synchronously, so both values are stored before HomeActivity
                    // is started.
                    sharedPreference = getSharedPreferences(loginPreferences, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreference.edit();
                    editor.putString("login_status", "true");
                    editor.putInt("u_id", model.getId());
                    editor.commit();
                    Toast.makeText(getApplicationContext(), "Thanks for your registration. Username and Password is sent to your registered email", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_righ);
                } else {

                    Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                }
                hidepDialog();
            }

            @Override
            public void onFailure(Call<DataModelTeamBasic> call, Throwable t) {
                // Failures reported by APIHelper end here, and the user sees the same message as
                // for a rejected registration.
                Log.v("getloginresponse", t + "   fdgdfr");
                Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                hidepDialog();

            }
        });

    }

    /**
     * Asks the server whether registermail is already registered, and blocks input with a wait
     * dialog until the reply arrives. A taken address is cleared and focused, so the user must
     * type another.
     */
    public void check_email(String registermail){
        pDialog = new ProgressDialog(TeamRegActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        showpDialog();

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<DataModelCheckEmail> call = apiInterface.checkmail(registermail);
        Log.v("poooiyh", "  " + registermail+"  Check Mail");
        APIHelper.enqueueWithRetry(call, 5, new Callback<DataModelCheckEmail>() {
            @Override
            public void onResponse(Call<DataModelCheckEmail> call, Response<DataModelCheckEmail> response) {

                DataModelCheckEmail model = response.body();

                // Only an id of 1 means the address is taken. Any other value, or no body, leaves
                // the field untouched.
                if (model != null && ((model.getId() == 1))) {
                    Log.v("aaaaaas", model.getId() + "  ");
                    Toast.makeText(getApplicationContext(), "Email is already exist", Toast.LENGTH_LONG).show();
                    requestFocus(t_email_id);
                    t_email_id.setText("");

                }
                hidepDialog();
            }

            @Override
            public void onFailure(Call<DataModelCheckEmail> call, Throwable t) {
                // A failed check only hides the dialog, so the address stays and registration can
                // still go ahead.
                Log.v("getloginresponse", t + "   fdgdfr");
                hidepDialog();

            }
        });

    }

    /**
     * Rejects names that are blank or only whitespace. The other three validators follow the same
     * snackbar-and-focus pattern, each with its own message and test.
     */
    private boolean validateteamname() {
        if (t_name.getText().toString().trim().isEmpty()) {
            Snackbar snackbar = Snackbar
                    .make(relativeLayout, "Please Enter Team Name", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView textview = snackBarView.findViewById(R.id.snackbar_text);
            snackBarView.setBackgroundColor(ContextCompat.getColor(TeamRegActivity.this, R.color.textcolorreg_bg_blue));
            textview.setTextColor(Color.RED);

            snackbar.show();
            requestFocus(t_name);
            return false;
        }

        return true;
    }

    private boolean validateteamplace() {
        // The message calls this field Emirate, and any text that is not blank is accepted.
        if (t_place.getText().toString().trim().isEmpty()) {
            Snackbar snackbar = Snackbar
                    .make(relativeLayout, "Please Enter Emirate", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView textview = snackBarView.findViewById(R.id.snackbar_text);
            snackBarView.setBackgroundColor(ContextCompat.getColor(TeamRegActivity.this, R.color.textcolorreg_bg_blue));
            textview.setTextColor(Color.RED);
            snackbar.show();
            requestFocus(t_place);
            return false;
        }

        return true;
    }

    private boolean validateteamPhone() {
        String phone = t_phno.getText().toString().trim();
        // The whole trimmed value must be exactly ten ASCII digits. For example, 1234567890
        // passes, while 123 456 7890 and +1234567890 fail because of the spaces or the plus sign.
        if (!(!phone.isEmpty() && phone.matches("[0-9]{10}"))) {
            Snackbar snackbar = Snackbar
                    .make(relativeLayout, "Please Enter Valid Mobile Number", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView textview = snackBarView.findViewById(R.id.snackbar_text);
            snackBarView.setBackgroundColor(ContextCompat.getColor(TeamRegActivity.this, R.color.textcolorreg_bg_blue));
            textview.setTextColor(Color.RED);
            snackbar.show();
            requestFocus(t_phno);
            return false;
        }

        return true;
    }

    private boolean validateteamemail() {
        String email = t_email_id.getText().toString().trim();

        if (!(!email.isEmpty() && email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))) {
            Snackbar snackbar = Snackbar
                    .make(relativeLayout, "Please Enter Valid Email ID", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView textview = snackBarView.findViewById(R.id.snackbar_text);
            snackBarView.setBackgroundColor(ContextCompat.getColor(TeamRegActivity.this, R.color.textcolorreg_bg_blue));
            textview.setTextColor(Color.RED);
            snackbar.show();
            requestFocus(t_email_id);
            return false;
        }

        return true;
    }

    private boolean checkConnection() {
        // The snackbar appears only when ConnectivityReceiver reports no connection.
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    private void showSnack(boolean isConnected) {

        // Nothing is shown when the connection is up, so an earlier offline snackbar is not
        // dismissed and just runs out its long duration.
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(relativeLayout, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on each resume routes onNetworkConnectionChanged to this activity. The
        // immediate check also reports a loss that happened while the activity was paused.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    private void requestFocus(View view) {
        // The keyboard is forced open only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to SplashActivity with from set to 1. The NEW_TASK and CLEAR_TASK flags drop
        // the existing task, and super.onBackPressed then finishes this activity.
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.putExtra("from", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        super.onBackPressed();
    }

}
