/*
 * Collects a phone number and a second text field and writes them as one row into the system
 * blocked-numbers provider, then closes with RESULT_OK. onCreate wires the toolbar's up arrow to
 * the back action, shows a Facebook Audience Network banner unless the "isad" preference is set,
 * and registers the block button's click handler, which does all of the validation and writing.
 */
package com.calverel.calleridtracker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.BlockedNumberContract.BlockedNumbers;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.torioxappsstudio.calleridapp.R;

public class AddBlock extends androidx.appcompat.app.AppCompatActivity {

    com.calverel.calleridtracker.settings.SettingsHelper prefs;
    Toolbar toolbar;
    EditText phoneNumberInput, nameInput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_block);
        toolbar=findViewById(R.id.toolbar);

        prefs = new com.calverel.calleridtracker.settings.SettingsHelper(this);
        phoneNumberInput=findViewById(R.id.phonenumber);
        nameInput = findViewById(R.id.name);
        // The banner is created and loaded only when the "isad" setting is false; otherwise
        // banner_container stays empty.
        if(!prefs.getBoolean("isad")){
            AdView adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Block a number");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must hold text; if either is empty the click returns silently, with
                // no message and no write.
                if(phoneNumberInput.getText().toString().isEmpty()||
                        nameInput.getText().toString().isEmpty()){
                    return;
                }
                    ContentValues cv = new ContentValues();
                    cv.put(BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
                            phoneNumberInput.getText().toString());
                    cv.put(BlockedNumbers.COLUMN_E164_NUMBER,
                            nameInput.getText().toString());

                    // BlockedNumberContract exists only from API 24 (N), so on older devices
                    // nothing is written and the screen closes through the back action with a
                    // notice instead.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        getContentResolver().insert(BlockedNumbers.CONTENT_URI, cv);
                        Toast.makeText(AddBlock.this, "Added to Blocklist", Toast.LENGTH_SHORT).show();
                        // An empty result intent with RESULT_OK tells a caller that started this
                        // screen for a result that a row was inserted, before finish closes it.
                        setResult(Activity.RESULT_OK, new Intent());
                        AddBlock.this.finish();
                    }else{
                        onBackPressed();
                        Toast.makeText(AddBlock.this, "Sorry your device not supported this feature", Toast.LENGTH_SHORT).show();
                    }
            }
        });
    }
}
