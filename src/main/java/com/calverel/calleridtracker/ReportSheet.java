/*
 * Lets the user pick one of three spam categories for the number and send the report. The report
 * button does nothing until a category is chosen. sendReport shows a progress dialog and records
 * the number as reported in preferences. It tells the hosting ResActivity to hide its report
 * button, then posts the category, the number and the user's own stored number with Volley. A
 * success response replaces the sheet with a thank-you dialog, while a server error, network error
 * or unreadable reply just closes the sheet.
 */
package com.calverel.calleridtracker;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torioxappsstudio.calleridapp.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom sheet that files a spam report for one number, fixed when the sheet is constructed and
 * kept in its arguments, so a sheet that the system re-creates reports the same number.
 */
public class ReportSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    View rootView;
    String number;
    com.calverel.calleridtracker.settings.SettingsHelper prefs;
    ListView listView;
    /**
     * Holds the text of the chosen list row, which is sent unchanged as the "type" field.
     */
    String selectedType;
    AlertBoxDialog alertDialog;
    /**
     * The system uses this no-argument constructor when it re-creates the sheet, and the number
     * then comes only from the arguments.
     */
    public ReportSheet(){
    }
    public ReportSheet(String number){
        this.number = number;
        Bundle args = new Bundle();
        args.putString("number", number);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstance){
        rootView = inflater.inflate(R.layout.reportsheet,container,false);
        // Read from the arguments, not the field, so a re-created sheet still has its number.
        number = getArguments().getString("number");
        prefs = new com.calverel.calleridtracker.settings.SettingsHelper(rootView.getContext());
        listView = rootView.findViewById(R.id.listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null selectedType means no row has been picked yet, so the tap is ignored.
                if(selectedType !=null) {
                    sendReport();
                }
            }
        });

        final ArrayList<String> options = new ArrayList<>();
        options.add("Sales");
        options.add("Scam");
        options.add("Surveys");
        final ArrayAdapter< String > adapter = new ArrayAdapter<>(rootView.getContext(), android.R.layout.simple_list_item_single_choice,android.R.id.text1, options);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                selectedType = adapter.getItem(i);
                // Marking the row checked gives the single-choice list its visible radio state.
                listView.setItemChecked(i,true);
            }
        });
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle sis){
        super.onActivityCreated(sis);
    }


    public void sendReport(){
        final ProgressDialog progressDialog = new ProgressDialog(rootView.getContext());

        progressDialog.setMessage("Reporting....");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The number itself is the preference key, stored as true before the request, so it stays
        // set even when the report fails. The next line's cast requires the sheet to be hosted by
        // ResActivity.
        prefs.putBoolean(number,true);
        ((ResActivity)getActivity()).hideReportButton();

        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(Request.Method.POST, "https://reports.example/callerid/v1/spam.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The sheet closes first, and the thank-you dialog is then built on the context of
                // the sheet's root view.
                dismiss();
                progressDialog.dismiss();

                try {
                    JSONObject obj = new JSONObject(s);
                    if(!obj.getBoolean("error")){
                        alertDialog = new AlertBoxDialog(rootView.getContext(), "Thank you for your report!","Great, that you got the ball rolling and help others to successfully identify spam." +
                            "Come back if somebody is bothering you again and report it!", "CLOSE", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });
                        alertDialog.show();

                    }else{

                        // A reply with "error" true shows nothing and just closes the sheet.
                        dismiss();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks an "error" flag, is only logged.
                    // The sheet is already closed by then.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String,String> map = new HashMap<>();

                map.put("type", selectedType);
                map.put("number",number);
                map.put("spamfrom",prefs.getString("number"));

                return map;

            }
        };
        // A new request queue is created for each report sent.
        Volley.newRequestQueue(rootView.getContext()).add(request);

    }

}
