/*
 * Shows the call-blocking screen. Blocking is only offered once this app is the system's default
 * dialer. Until then an "allow" panel invites the user to take that role, and the add-block button
 * asks for the role instead of opening AddBlock. A successful add returns with request code 1 and
 * triggers an interstitial ad, unless the stored "isad" flag turns ads off. When the Google ad
 * fails to load, the shared Facebook interstitial held by MainActivity is loaded and shown
 * instead.
 */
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

public class BlockFragment extends Fragment {

    /**
     * Read only by showInterstitialAd, through the "isad" flag.
     */
    com.calverel.calleridtracker.settings.SettingsHelper prefs;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstance){

        rootView = inflater.inflate(R.layout.blockfragment, container,false);

        prefs = new com.calverel.calleridtracker.settings.SettingsHelper(getActivity());

        // The set-default listener is attached only when the panel is visible, so a user who
        // already holds the role gets no handler.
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
                Intent intent = new Intent(getActivity(), BlockList.class);
                startActivity(intent);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 21 is the one requestDefaultDialer uses. Once the user accepts the dialer role, the
        // panel is hidden without rebuilding the view.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            rootView.findViewById(R.id.allow).setVisibility(View.GONE);
        }

        // Code 1 is the one addBlockNumber uses, so an ad follows only a block entry that AddBlock
        // reported as saved.
        if(requestCode ==1 && resultCode ==Activity.RESULT_OK){
         showInterstitialAd();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstance){
        super.onActivityCreated(savedInstance);
    }

    @SuppressLint("NewApi")
    private boolean isDefaultDialer() {
        // True only when the system's current default dialer package equals this app's package
        // name. No default dialer gives false.
        TelecomManager systemService = (TelecomManager) getActivity().getSystemService(Context.TELECOM_SERVICE);
        return getActivity().getPackageName().equals(systemService.getDefaultDialerPackage());
    }


    private void requestDefaultDialer() {
        if (isDefaultDialer()) {
            return;
        }

        Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
        intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getActivity().getPackageName());

        // When no activity can handle the change-default intent, an unchecked exception leaves
        // this method and the click handler that called it.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            throw new RuntimeException("Default phone functionality not found");
        }

        startActivityForResult(intent, 21);

    }

    void showInterstitialAd(){
        // A stored true value for "isad" skips all ad work, including the Facebook fallback.
        if(!prefs.getBoolean("isad")) {
            final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
            interstitialAd.setAdUnitId(getString(R.string.interstial));
            com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
            interstitialAd.loadAd(request);
            // The listener shows the ad as soon as it loads, so the user sees it right after
            // returning from AddBlock.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // A Google load failure hands over to the shared interstitial held by
                    // MainActivity.
                    loadInterstitial();
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }
            });
        }
    }

    /**
     * Replaces whatever listener the shared MainActivity.interstitialAd had, then loads it. It is
     * shown only on a successful load, and errors are ignored.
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
     * Without the dialer role the user is sent to the role request instead of AddBlock, and
     * pressing add again is needed afterwards.
     */
    void addBlockNumber(){
        if(isDefaultDialer()) {
            Intent addblock = new Intent(getActivity(), AddBlock.class);
            startActivityForResult(addblock, 1);
        }else {
            requestDefaultDialer();
        }
    }
}
