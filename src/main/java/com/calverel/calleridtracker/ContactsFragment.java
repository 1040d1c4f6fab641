/*
 * Lists the device's phone contacts and lets the user search them or add one. loadContacts
 * rebuilds the shared ContactStore.contacts list from the contacts provider. It normalizes each
 * number, skips a row whose number equals the row just before it, and keeps the list ordered by
 * the first letter of the name. Each contact carries its formatted number in the country field,
 * and filterContacts searches that field for digit queries and the name otherwise, handing matches
 * to the current adapter. Adding a contact launches the system insert screen, and a successful
 * save reloads the whole list.
 */
package com.calverel.calleridtracker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torioxappsstudio.calleridapp.R;
import com.calverel.calleridtracker.contacts.ContactsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactsFragment extends Fragment {

    View rootView;
    com.calverel.calleridtracker.settings.SettingsHelper prefs;
    RecyclerView recyclerView;
    ContactsAdapter adapter;
    EditText searchField;

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle onSavedInstance){
        rootView = inf.inflate(R.layout.contacts,container,false);

        prefs = new com.calverel.calleridtracker.settings.SettingsHelper(getActivity());

        recyclerView = rootView.findViewById(R.id.contactitems);

        // Loads before the search listener exists, so filterContacts always sees a list built in
        // this view.
        loadContacts();

        rootView.findViewById(R.id.addcontact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    intent.putExtra("finishActivityOnSaveCompleted", true); // return here once the new contact is saved
                }
                startActivityForResult(intent,1);

            }
        });

        searchField = rootView.findViewById(R.id.search);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterContacts(editable.toString());
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the insert request from the add button, and only a saved contact triggers
        // the reload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadContacts();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstance){
        super.onActivityCreated(savedInstance);
    }


    public void loadContacts() {
        // The list is static and shared, so it is emptied first or a reload would duplicate every
        // entry.
        ContactStore.contacts.clear();
        com.calverel.calleridtracker.model.Contact c;
        // phoneNumber holds the last number kept. It starts as "0" so the first row is always
        // compared against something.
        String name, phoneNumber ="0";

        ContentResolver cr = getActivity().getContentResolver();

        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        if (cursor != null) {
            try{
                final int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME );
                final int phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                while (cursor.moveToNext()) {


                    name = cursor.getString(nameIndex);
                    // Whitespace is removed first, then brackets and dashes. For example, " (555)
                    // 123-4567" becomes "5551234567".
                    String number = cursor.getString(phoneNumberIndex).trim().replaceAll("\\s", "");
                    number = number.replace("(", "").replace(")", "").replace("-", "");

                    // consecutive rows with the same number are skipped
                    if(!number.equals(phoneNumber)) {

                        c = new com.calverel.calleridtracker.model.Contact();
                        c.setName(name);
                        phoneNumber = number;
                        c.setCountry(formatNumber(phoneNumber));

                        ContactStore.contacts.add(c);

                        // The list is re-sorted after each addition. Only the first character of
                        // each name is compared, so "Bob" and "Bea" tie and keep their existing
                        // order, because Collections.sort is stable.
                        Collections.sort(ContactStore.contacts, new Comparator<com.calverel.calleridtracker.model.Contact>() {
                            @Override
                            public int compare(com.calverel.calleridtracker.model.Contact contact, com.calverel.calleridtracker.model.Contact t1) {
                                String s1 = contact.getName().substring(0, 1);
                                String s2 = t1.getName().substring(0, 1);

                                return s1.compareTo(s2);
                            }
                        });
                    }

                    // Rebuilt and attached on every row, so after the loop the view holds an
                    // adapter over the full list. With no rows, adapter stays unset.
                    adapter = new ContactsAdapter(getActivity(), ContactStore.contacts);
                    recyclerView.setAdapter(adapter);
                }
            }finally {
                cursor.close();
            }
        }
    }

    /**
     * On API 21 and later, the number is turned into E.164 using the country code stored under
     * "code". For example, "5551234567" with "US" gives "+15551234567". If formatting returns
     * null, the unformatted input is kept.
     */
    public String formatNumber(String phn){

        String fNumber;

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            fNumber = android.telephony.PhoneNumberUtils.formatNumberToE164(phn, prefs.getString(
                    "code"));
        }else{
            fNumber = android.telephony.PhoneNumberUtils.formatNumber(phn);
        }

        return fNumber ==null ? phn:fNumber ;

    }

    private void filterContacts(String query){
        // Removing "+" lets "+1555" be treated as the digit query "1555", which still matches
        // "+15551234567" in the formatted number.
        if(query.contains("+")){
            query = query.replace("+","");
        }

        ArrayList<com.calverel.calleridtracker.model.Contact> contacts = new ArrayList<>();
        for(com.calverel.calleridtracker.model.Contact c : ContactStore.contacts){
            // TextUtils.isDigitsOnly is true for an empty string, and every string contains "", so
            // clearing the search shows all contacts again.
            if(TextUtils.isDigitsOnly(query)){
               if(c.getCountry().contains(query.toLowerCase())){
                   contacts.add(c);
               }
            }else{
                if(c.getName().toLowerCase().contains(query.toLowerCase())){
                    contacts.add(c);
                }
            }
        }
        // Stays null until loadContacts has seen at least one row, and in that case filtering does
        // nothing.
        if(adapter != null) {
            adapter.setContacts(contacts);
        }
    }
}
