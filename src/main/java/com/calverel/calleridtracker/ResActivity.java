package com.calverel.calleridtracker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torioxappsstudio.calleridapp.R;

/**
 * Shows one number (extra "number") with a button that reports it as spam. The button stays
 * hidden for a number already reported.
 */
public class ResActivity extends androidx.appcompat.app.AppCompatActivity {

    String number;
    View reportButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res);
        number = getIntent().getStringExtra("number");
        ((TextView) findViewById(R.id.number)).setText(number);

        reportButton = findViewById(R.id.report);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ReportSheet(number).show(getSupportFragmentManager(), "report");
            }
        });
        if(new com.calverel.calleridtracker.settings.SettingsHelper(this).getBoolean(number)){
            hideReportButton();
        }
    }

    public void hideReportButton(){
        reportButton.setVisibility(View.GONE);
    }
}
