package com.calverel.calleridtracker.contacts;

import android.content.Context;

import com.calverel.calleridtracker.model.Contact;

import java.util.ArrayList;

/**
 * Block list rows: the E.164 column as name, the original number in country.
 */
public class BlockListAdapter extends ContactsAdapter {
    public BlockListAdapter(Context context, ArrayList<Contact> contacts){
        super(context, contacts);
    }
}
