/*
 * Shows the device's blocked numbers in a RecyclerView. onCreate first checks whether this app is
 * the default dialer, because the blocked-numbers provider serves only that role. If it is, every
 * row is read, turned into a Contact and handed to BlockListAdapter. If it is not, or if there are
 * no rows, the notfound view is shown instead. The list is filled once per onCreate and is not
 * refreshed afterwards.
 */
package com.calverel.calleridtracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BlockedNumberContract.BlockedNumbers;
import android.telecom.TelecomManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torioxappsstudio.calleridapp.R;
import com.calverel.calleridtracker.model.Contact;

import java.util.ArrayList;

public class BlockList extends androidx.appcompat.app.AppCompatActivity {

    com.calverel.calleridtracker.contacts.BlockListAdapter adapter;
    ArrayList<Contact> blockedNumbers = new ArrayList<>();
    RecyclerView blockedListView;
    Toolbar toolbar;
    /**
     * The NewApi lint warning is suppressed for getDefaultDialerPackage, an API 23 call; the
     * result is true only when the package names match exactly.
     */
    @SuppressLint("NewApi")
    private boolean isDefaultDialer() {
        TelecomManager manager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        return getPackageName().equals(manager.getDefaultDialerPackage());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_list);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Block List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        blockedListView=findViewById(R.id.blocklist);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        blockedListView.setLayoutManager(manager);
        if(isDefaultDialer()){
            // The projection fixes the column order read below: index 0 is the id, 1 the E.164
            // number and 2 the original number.
            Cursor c =
                    getContentResolver().
            query(BlockedNumbers.CONTENT_URI,
                    new String[] {BlockedNumbers.COLUMN_ID,
                            BlockedNumbers.COLUMN_E164_NUMBER,
                            BlockedNumbers.COLUMN_ORIGINAL_NUMBER },
                    null, null, null);
            while(c.moveToNext()){
                Contact item = new Contact();
                item.setName(c.getString(1));
                item.setCountry(c.getString(2));
                blockedNumbers.add(item);
            }
            c.close();
            adapter = new com.calverel.calleridtracker.contacts.BlockListAdapter(this, blockedNumbers);
            blockedListView.setAdapter(adapter);
            // The adapter is already set to the empty list, and the notfound view is revealed
            // alongside it; nothing here hides that view again.
            if(blockedNumbers.size()==0){
                findViewById(R.id.notfound).setVisibility(View.VISIBLE);
            }
        }else{
            findViewById(R.id.notfound).setVisibility(View.VISIBLE);
        }
    }
}
