/*
 * Checks which screen MainActivity opens with, depending on the "setup" flag in SettingsHelper.
 * With the flag unset, it shows the three-page guide at page 0 with the navigation bar gone. Once
 * the flag is true, it shows the contacts home with the navigation bar visible and its contacts
 * item selected.
 */
package com.calverel.calleridtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calverel.calleridtracker.settings.SettingsHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torioxappsstudio.calleridapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheGuideThenTheHomeOnceSetUp() {
        MainActivity first = Host.start();
        assertTrue(Host.shown(first) instanceof GuideFragment);
        assertEquals(3, ((LinearLayout) first.findViewById(R.id.layoutDots)).getChildCount());
        assertEquals(0, ((ViewPager) first.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.GONE, first.findViewById(R.id.navigation).getVisibility());

        // Only the flag changes between the two starts, so the difference between the two screens
        // comes from this value alone.
        new SettingsHelper(RuntimeEnvironment.getApplication()).putBoolean("setup", true);
        MainActivity home = Host.start();
        assertTrue(Host.shown(home) instanceof ContactsFragment);
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        assertEquals(View.VISIBLE, navigation.getVisibility());
        assertEquals(R.id.nav_contacts, navigation.getSelectedItemId());
    }
}
