package com.calverel.calleridtracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.torioxappsstudio.calleridapp.R;

/**
 * Screen for the block list. Adding a number needs this app to be the default dialer.
 */
public class BlockFragment extends Fragment {

    com.calverel.calleridtracker.settings.SettingsHelper prefs;
    View rootView;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstance){

        rootView = inflater.inflate(R.layout.blockfragment, container,false);

        prefs = new com.calverel.calleridtracker.settings.SettingsHelper(h());

        // The default-dialer prompt stays visible only while another package holds that role.
        if(isDefaultDialer()){
            rootView.findViewById(R.id.allow).setVisibility(View.GONE);
        }else{
            rootView.findViewById(R.id.allow).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.setdef).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestDefaultDialer();

                }
            });
        }

        rootView.findViewById(R.id.blocklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(h(), BlockList.class);
                a(intent);
            }
        });

        rootView.findViewById(R.id.addblock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBlockNumber();
            }
        });

        return rootView;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // 21 is the code passed from requestDefaultDialer. Once it returns OK, the prompt is
        // hidden.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            rootView.findViewById(R.id.allow).setVisibility(View.GONE);
        }

        // 1 is the code passed from addBlockNumber. The ad follows only when AddBlock returns OK.
        if(requestCode ==1 && resultCode ==Activity.RESULT_OK){
         showInterstitialAd();
        }

    }

    @Override
    public void c(Bundle savedInstance){
        super.c(savedInstance);
    }

    /**
     * getDefaultDialerPackage exists from API 23. The lint check is suppressed, so this must only
     * run on API 23 or later.
     */
    @SuppressLint("NewApi")
    private boolean isDefaultDialer() {
        TelecomManager systemService = (TelecomManager) h().getSystemService(Context.TELECOM_SERVICE);
        return h().getPackageName().equals(systemService.getDefaultDialerPackage());
    }


    /**
     * Does nothing when already default. Throws RuntimeException when no activity handles
     * ACTION_CHANGE_DEFAULT_DIALER.
     */
    private void requestDefaultDialer() {
        if (isDefaultDialer()) {
            return;
        }

        Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
        intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, h().getPackageName());

        if (intent.resolveActivity(h().getPackageManager()) == null) {
            throw new RuntimeException("Default phone functionality not found");
        }

        a(intent, 21);

    }

    void showInterstitialAd(){
        // When "isad" is true, no ad is requested at all.
        if(!prefs.getBoolean("isad")) {
            final com.google.android.gms.ads.k interstitialAd = new com.google.android.gms.ads.k(h());
            interstitialAd.a(a(R.string.interstial));
            com.google.android.gms.ads.e request = new com.google.android.gms.ads.e.a_2().a();
            interstitialAd.a(request);
            interstitialAd.a(new com.google.android.gms.ads.c_2() {
                @Override
                public void a() {
                }

                @Override
                public void a(int i) {
                    // This callback falls back to the shared MainActivity.interstitialAd.
                    loadInterstitial();
                }

                @Override
                public void c() {
                }

                @Override
                public void d() {
                    interstitialAd.b();
                }

                @Override
                public void e() {
                }

                @Override
                public void k() {
                }
            });
        }
    }

    /**
     * Loads the interstitial held in MainActivity and shows it as soon as it reports loaded.
     */
    void loadInterstitial(){
        MainActivity.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                MainActivity.interstitialAd.show();
            }
        });
        MainActivity.interstitialAd.loadAd();
    }


    /**
     * Opens AddBlock only for the default dialer. Otherwise it first asks for that role, and the
     * user must tap again afterwards.
     */
    void addBlockNumber(){
        if(isDefaultDialer()) {
            Intent addblock = new Intent(h(), AddBlock.class);
            a(addblock, 1);
        }else {
            requestDefaultDialer();
        }
    }
}
