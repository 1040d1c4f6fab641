/*
 * Lets the user pick a country dialling code from a list downloaded once from the REST Countries
 * service. onCreate queues a Volley request, and its response builds CallerRecord entries, creates
 * the adapter and applies any text already typed in the search box. Each search change runs
 * filterCountries, which swaps a filtered copy into the adapter while the full list in countries
 * stays untouched. Tapping a row stores the choice in static ContactStore fields and closes the
 * screen through goBack, so the selection travels through that shared state rather than an
 * activity result.
 */
package com.calverel.calleridtracker;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.torioxappsstudio.calleridapp.R;
import com.calverel.calleridtracker.model.CallerRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryPicker extends androidx.appcompat.app.AppCompatActivity {
    RecyclerView countriesList;
    CountryAdapter adapter;
    EditText searchInput;
    Toolbar toolbar;
    ArrayList<CallerRecord> countries = new ArrayList<>();
    RequestQueue queue;
    /**
     * The adapter's list is replaced wholesale by setCountries. It keeps the activity as its
     * Context and casts it back to CountryPicker on a click, so it works only when it is created
     * from this activity.
     */
    public static class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder>{

        public static class CountryViewHolder extends RecyclerView.ViewHolder {
            TextView nameText, codeText;
            public CountryViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.countryname);
                codeText = itemView.findViewById(R.id.countrycode);
            }
        }
        Context context;
        ArrayList<CallerRecord> countries = new ArrayList<>();
        public CountryAdapter(Context context, ArrayList<CallerRecord> countries){
            this.context = context;
            this.countries =countries;
        }
        @NonNull
        @Override
        public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(context).inflate(R.layout.countriesitem, parent, false);
            return new CountryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull CountryViewHolder holder, final int position) {
            holder.nameText.setText(countries.get(position).getName());
            // Calling codes are stored without the plus sign, so the plus is added only for
            // display; a stored 44 shows as +44.
            holder.codeText.setText("+"+countries.get(position).getNumber());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the adapter's list as it is at click time, using the
                    // position captured when the row was bound.
                    ContactStore.selectedCountryName = countries.get(position).getName();
                    ContactStore.selectedCountryCode = countries.get(position).getNumber();
                    ContactStore.selectedCountryIso = countries.get(position).getCountry();
                    ((CountryPicker)context).goBack();
                }
            });
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }
        public void setCountries(ArrayList<CallerRecord> countries){
            this.countries = countries;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the status bar takes the statusbar colour; older versions hide the status
        // bar with a fullscreen flag instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_country_picker);
        searchInput = findViewById(R.id.search);
        countriesList=findViewById(R.id.countrieslist);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Country");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        JsonArrayRequest request = new JsonArrayRequest("https://restcountries.eu/rest/v2/all",
                new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i=0;i<response.length();i++){
                    try {
                        JSONObject jObj=response.getJSONObject(i);
                       // Only the first calling code of each country is kept, with spaces removed.
                       // A missing or empty callingCodes array throws JSONException, which skips
                       // just that country.
                       String code = jObj.getJSONArray("callingCodes").get(0).toString().replace(" ", "");
                        // A code that is empty after removing spaces also leaves the country out
                        // of the list.
                        if(!code.equals("")) {
                            CallerRecord record = new CallerRecord();
                            record.setName(jObj.getString("name"));
                            record.setCountry(jObj.getString("alpha2Code"));
                            record.setNumber(code);
                            countries.add(record);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapter = new CountryAdapter(CountryPicker.this, countries);
                countriesList.setAdapter(adapter);
                // Running the filter here applies whatever was typed while the download was
                // pending; with an empty box every country is shown.
                filterCountries(searchInput.getText().toString());
                findViewById(R.id.progressbar).setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            // On failure the progress bar is hidden and a message says the list did not load.
            @Override
            public void onErrorResponse(VolleyError error) {
                findViewById(R.id.progressbar).setVisibility(View.GONE);
                Toast.makeText(CountryPicker.this, "Could not load the countries", Toast.LENGTH_SHORT).show();
            }
        });
        // The queue is kept in a field so that onDestroy can stop it.
        queue = Volley.newRequestQueue(CountryPicker.this);
        queue.add(request);
        searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // If text is typed before the list loads, filterCountries throws because the
                // adapter is still null. The exception is caught here, and the response applies
                // the typed text once the list arrives.
                try {
                    filterCountries(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Picks the match rule from the query. If the query contains a plus, all plus signs are
     * removed and the rest is matched as a substring of the calling code. If it is all digits, it
     * is matched against the code directly. Otherwise it is matched case-insensitively as a
     * substring of the name. For example, "+4" and "4" both keep codes 44 and 49, and "ger" keeps
     * Germany. An empty query counts as digits only and matches every code, so the full list comes
     * back. The adapter must exist before this runs.
     */
    private void filterCountries(String q){
        ArrayList<CallerRecord> filteredList = new ArrayList<>();
        String d;
        for (CallerRecord callerrecord:countries){
            if(q.contains("+")){
                d=q.replace("+", "");
                if(callerrecord.getNumber().toLowerCase().contains(d.toLowerCase())){
                    filteredList.add(callerrecord);
                }
            }else{
                if(TextUtils.isDigitsOnly(q)){
                    if(callerrecord.getNumber().toLowerCase().contains(q.toLowerCase())){
                        filteredList.add(callerrecord);
                    }
                }else {
                    if(callerrecord.getName().toLowerCase().contains(q.toLowerCase())){
                        filteredList.add(callerrecord);
                    }
                }
            }
        }
        adapter.setCountries(filteredList);
    }
    /**
     * This is public so the adapter can close the picker; it goes through onBackPressed so the
     * slide animation also plays after a selection.
     */
    public void goBack(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Setting the transition after super.onBackPressed gives this screen its slide animation
        // when it closes.
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }
}
