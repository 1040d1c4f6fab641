package com.calverel.calleridtracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torioxappsstudio.calleridapp.R;

/**
 * Own country (picked in CountryPicker) and own number. Agree stores both and goes on to
 * DrawOverFragment; without a country or a number it does nothing.
 */
public class PrivacyFragment extends Fragment {

    View rootView;
    TextView countryView;
    EditText numberInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){
        rootView = inflater.inflate(R.layout.privacy, container, false);

        final com.calverel.calleridtracker.settings.SettingsHelper prefs = new com.calverel.calleridtracker.settings.SettingsHelper(getActivity());
        countryView = rootView.findViewById(R.id.country);
        numberInput = rootView.findViewById(R.id.phonenumber);

        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CountryPicker.class));
            }
        });

        rootView.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = numberInput.getText().toString();
                if(ContactStore.selectedCountryIso != null && !number.isEmpty()){
                    prefs.putString("code", ContactStore.selectedCountryIso);
                    prefs.putString("number", "+" + ContactStore.selectedCountryCode + number);
                    MainActivity.switchFragment(getActivity(), new DrawOverFragment());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        if(ContactStore.selectedCountryName != null){
            countryView.setText(ContactStore.selectedCountryName + " +" + ContactStore.selectedCountryCode);
        }
    }
}
