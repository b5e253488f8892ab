/*
 * Loads and saves one team's player sheet for a category. onCreate gathers all 51 inputs into
 * fields, reads the stored user id, then calls get_reg, which fetches the stored rows and fills
 * the form. A non-empty answer also sets rowIds. save later reads fields in the same order and
 * sends them, with uid and cate. It calls update_customerdetails when rowIds is set and
 * insert_customerdetails otherwise. Both requests go through APIHelper.enqueueWithRetry with 5
 * retries and show a progress dialog until answered.
 */
package com.obvito.jfc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The players of the category in "cate": the manager's name, phone and mail, and 12 players with
 * name, dob, sgp and place. Stored rows are loaded into the form; saving updates them, or
 * registers the category when none were loaded.
 */
public class EditActivity extends AppCompatActivity {
    /**
     * Each of the twelve row layouts holds the same four field ids, so the fields are looked up
     * inside each row view; searching the whole activity would only find the first row's copy.
     */
    private static final int[] ROWS = {R.id.player1, R.id.player2, R.id.player3, R.id.player4,
            R.id.player5, R.id.player6, R.id.player7, R.id.player8, R.id.player9, R.id.player10,
            R.id.player11, R.id.player12};
    /**
     * The order name, dob, sgp, place matches the offsets +0 to +3 that get_reg writes into.
     */
    private static final int[] FIELDS = {R.id.p_name, R.id.p_dob, R.id.p_sgp, R.id.p_place};
    private ProgressDialog pDialog;
    private ApiInterface apiInterface;
    private SharedPreferences sharedPreference;
    private String loginPreferences = "prefer";
    /**
     * cate is 0 when the intent has no "cate" extra, and uid is 0 when no login is stored.
     */
    private int cate, uid;
    // The ids of the loaded rows; null while the category has none.
    private int[] rowIds;
    // The manager's three fields, then each player's four, in the order ApiInterface sends them.
    private EditText[] fields = new EditText[51];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        cate = getIntent().getIntExtra("cate", 0);
        fields[0] = findViewById(R.id.edit_c_n);
        fields[1] = findViewById(R.id.edit_c_phno);
        fields[2] = findViewById(R.id.edit_c_mail);
        for (int r = 0; r < 12; r++) {
            View row = findViewById(ROWS[r]);
            for (int f = 0; f < 4; f++) {
                // Player r's field f lands at 3 + 4r + f. For example, r = 2 and f = 1 gives index
                // 12, the third player's dob. The last index is 3 + 44 + 3 = 50, which is why the
                // array has 51 slots.
                fields[3 + r * 4 + f] = row.findViewById(FIELDS[f]);
            }
        }
        Button save = findViewById(R.id.edit_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        sharedPreference = getSharedPreferences(loginPreferences, Context.MODE_PRIVATE);
        // uid must be read before get_reg, which sends it in the request.
        uid = sharedPreference.getInt("u_id", 0);
        get_reg();
    }

    public void get_reg() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        showpDialog();
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<DataModelEditResult> call = apiInterface.get_reg(uid, cate);
        APIHelper.enqueueWithRetry(call, 5, new Callback<DataModelEditResult>() {
            @Override
            public void onResponse(Call<DataModelEditResult> call, Response<DataModelEditResult> response) {
                // With no body, the form stays blank and rowIds stays null, so a later save
                // inserts rather than updates.
                if (response.body() == null) {
                    hidepDialog();
                    return;
                }
                ArrayList<DataModelEdit> rows = response.body().getResult();
                if (!rows.isEmpty()) {
                    // rowIds is created only when rows came back; player slots past the returned
                    // rows keep id 0 and blank text.
                    rowIds = new int[12];
                    // The manager's details are repeated on every row, so the first row supplies
                    // them.
                    fields[0].setText(rows.get(0).getC_n());
                    fields[1].setText(rows.get(0).getC_phno());
                    fields[2].setText(rows.get(0).getC_mail());
                    for (int r = 0; r < rows.size(); r++) {
                        DataModelEdit row = rows.get(r);
                        rowIds[r] = row.getId();
                        fields[3 + r * 4].setText(row.getName());
                        fields[4 + r * 4].setText(row.getDob());
                        fields[5 + r * 4].setText(row.getSgp());
                        fields[6 + r * 4].setText(row.getPlace());
                    }
                }
                hidepDialog();
            }

            @Override
            public void onFailure(Call<DataModelEditResult> call, Throwable t) {
                Log.v("getloginresponse", t + "   fdgdfr");
                hidepDialog();
            }
        });
    }

    public void save() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        showpDialog();
        // p keeps the fields order, so p[i] is the text of fields[i], and the argument order below
        // depends on it.
        String[] p = new String[fields.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = fields[i].getText().toString();
        }
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<DataModelTeamRegistration> call;
        // Whether rows were loaded decides between updating those row ids and registering the
        // category anew.
        if (rowIds != null) {
            call = apiInterface.update_customerdetails(rowIds[0], rowIds[1], rowIds[2], rowIds[3],
                    rowIds[4], rowIds[5], rowIds[6], rowIds[7], rowIds[8], rowIds[9], rowIds[10],
                    rowIds[11], uid, cate,
                    p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9], p[10], p[11], p[12],
                    p[13], p[14], p[15], p[16], p[17], p[18], p[19], p[20], p[21],
                    p[22], p[23], p[24], p[25], p[26], p[27], p[28], p[29], p[30],
                    p[31], p[32], p[33], p[34], p[35], p[36], p[37], p[38], p[39],
                    p[40], p[41], p[42], p[43], p[44], p[45], p[46], p[47], p[48],
                    p[49], p[50]);
        } else {
            call = apiInterface.insert_customerdetails(uid, cate,
                    p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9], p[10], p[11], p[12],
                    p[13], p[14], p[15], p[16], p[17], p[18], p[19], p[20], p[21],
                    p[22], p[23], p[24], p[25], p[26], p[27], p[28], p[29], p[30],
                    p[31], p[32], p[33], p[34], p[35], p[36], p[37], p[38], p[39],
                    p[40], p[41], p[42], p[43], p[44], p[45], p[46], p[47], p[48],
                    p[49], p[50]);
        }
        APIHelper.enqueueWithRetry(call, 5, new Callback<DataModelTeamRegistration>() {
            @Override
            public void onResponse(Call<DataModelTeamRegistration> call, Response<DataModelTeamRegistration> response) {
                hidepDialog();
                // Success needs both a body and a non-zero id. Otherwise the screen stays open
                // with the typed values so the user can save again.
                if (response.body() != null && response.body().getId() != 0) {
                    Toast.makeText(getApplicationContext(), "Successfully Saved", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DataModelTeamRegistration> call, Throwable t) {
                Log.v("getloginresponse", t + "   fdgdfr");
                Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                hidepDialog();
            }
        });
    }

    /**
     * Each request makes a new ProgressDialog, so these two helpers act only on the latest one.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
