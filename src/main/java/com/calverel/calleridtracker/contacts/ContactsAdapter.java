package com.calverel.calleridtracker.contacts;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torioxappsstudio.calleridapp.R;
import com.calverel.calleridtracker.ResActivity;
import com.calverel.calleridtracker.model.Contact;

import java.util.ArrayList;

/**
 * Rows of name and number. A tap opens ResActivity for that number.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, numberText;
        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            numberText = itemView.findViewById(R.id.number);
        }
    }
    Context context;
    ArrayList<Contact> contacts;
    public ContactsAdapter(Context context, ArrayList<Contact> contacts){
        this.context = context;
        this.contacts = contacts;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.contactitem, parent, false);
        return new ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        final String number = numberOf(contacts.get(position));
        holder.nameText.setText(contacts.get(position).getName());
        holder.numberText.setText(number);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ResActivity.class);
                intent.putExtra("number", number);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public void setContacts(ArrayList<Contact> contacts){
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    /**
     * Contacts and block list rows keep the number in country.
     */
    protected String numberOf(Contact contact){
        return contact.getCountry();
    }
}
