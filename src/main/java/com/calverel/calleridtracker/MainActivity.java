package com.calverel.calleridtracker;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torioxappsstudio.calleridapp.R;

/**
 * The launcher. Shows the guide until the setup is done, then the home: a bottom navigation with
 * Contacts, Favorites and Block.
 */
public class MainActivity extends androidx.appcompat.app.AppCompatActivity {

    public static InterstitialAd interstitialAd;
    BottomNavigationView navigation;

    /**
     * Replaces the fragment shown in the activity's container.
     */
    public static void switchFragment(FragmentActivity activity, Fragment fragment){
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if(item.getItemId() == R.id.nav_favorites){
                    switchFragment(MainActivity.this, new FavsFragment());
                }else if(item.getItemId() == R.id.nav_block){
                    switchFragment(MainActivity.this, new BlockFragment());
                }else{
                    switchFragment(MainActivity.this, new ContactsFragment());
                }
                return true;
            }
        });

        if(new com.calverel.calleridtracker.settings.SettingsHelper(this).getBoolean("setup")){
            showHome();
        }else{
            switchFragment(this, new GuideFragment());
        }
    }

    public void showHome(){
        navigation.setVisibility(View.VISIBLE);
        switchFragment(this, new ContactsFragment());
    }
}
