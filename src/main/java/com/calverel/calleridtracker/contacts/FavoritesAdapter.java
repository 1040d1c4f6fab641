package com.calverel.calleridtracker.contacts;

import android.content.Context;

import com.calverel.calleridtracker.model.Contact;

import java.util.ArrayList;

/**
 * Favorite rows carry their number in number.
 */
public class FavoritesAdapter extends ContactsAdapter {
    public FavoritesAdapter(Context context, ArrayList<Contact> contacts){
        super(context, contacts);
    }

    @Override
    protected String numberOf(Contact contact){
        return contact.getNumber();
    }
}
