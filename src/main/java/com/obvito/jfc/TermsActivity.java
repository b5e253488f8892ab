/*
 * Shows the terms text, formatted with the category number. Accepting starts EditActivity with the
 * same "cate" extra, then finishes this screen.
 */
package com.obvito.jfc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the terms of the category in "cate"; accepting them opens EditActivity for it.
 */
public class TermsActivity extends AppCompatActivity {
    private int cate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        cate = getIntent().getIntExtra("cate", 0);
        TextView terms = findViewById(R.id.terms_text);
        // cate, 0 when the extra is missing, fills the format argument of the terms string.
        terms.setText(getString(R.string.terms, cate));
        Button accept = findViewById(R.id.terms_accept);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), EditActivity.class);
                i.putExtra("cate", cate);
                startActivity(i);
                // Finishing here means Back from the edit screen skips the terms.
                finish();
            }
        });
    }
}
