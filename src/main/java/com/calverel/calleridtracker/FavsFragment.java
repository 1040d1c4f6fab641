/*
 * Shows the saved favorites from a FavoritesStore database. The list, store, view references and
 * loader are static, so loadFavorites can be called without a fragment instance. It still needs
 * onCreateView to have set database, recyclerView and emptyView. Each view creation closes any
 * earlier store, opens a new one and fills the list.
 */
package com.calverel.calleridtracker;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torioxappsstudio.calleridapp.R;
import com.calverel.calleridtracker.contacts.FavoritesAdapter;

import java.util.ArrayList;

public class FavsFragment extends Fragment {
    View rootView;
    /**
     * Shared across instances and emptied on each load, so it always mirrors the last query.
     */
    public static ArrayList<com.calverel.calleridtracker.model.Contact> favorites = new ArrayList<>();
    public static TextView emptyView;
    public static com.calverel.calleridtracker.db.FavoritesStore database;
    public static RecyclerView recyclerView;

    public static void loadFavorites(Context c){

        favorites.clear();

        // Cursor column 0 is not read. Columns 1, 2 and 3 become the name, country and number.
        Cursor cursor = database.getAllFavorites();
        while (cursor.moveToNext()){
            com.calverel.calleridtracker.model.Contact f = new com.calverel.calleridtracker.model.Contact();
            f.setName(cursor.getString(1));
            f.setCountry(cursor.getString(2));
            f.setNumber(cursor.getString(3));
            favorites.add(f);
        }
        cursor.close();

        // A new adapter is built on each load instead of updating the old one.
        FavoritesAdapter adapter = new FavoritesAdapter(
                c,
                favorites);
        recyclerView.setAdapter(adapter);

        // The "not found" view appears only when the query gave no rows.
        emptyView.setVisibility(favorites.size() ==0?View.VISIBLE:View.GONE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstance){
        rootView = inflater.inflate(R.layout.favs,container,false);

        recyclerView = rootView.findViewById(R.id.favsitems);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The store of an earlier view is closed before the shared field takes a new one.
        if(database != null) {
            database.close();
        }
        database = new com.calverel.calleridtracker.db.FavoritesStore(getActivity());
        database.open();


        emptyView = rootView.findViewById(R.id.notfound);

        loadFavorites(getActivity());
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstance){
        super.onActivityCreated(savedInstance);
    }
}
