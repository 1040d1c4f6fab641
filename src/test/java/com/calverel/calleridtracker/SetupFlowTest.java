/*
 * Robolectric tests that drive MainActivity through its first-run setup and check each step: the
 * guide pager, the privacy step that stores the user's country and number, the overlay permission,
 * the phone permissions, and finally the home screen with bottom navigation. Each test clicks a
 * step's buttons, runs pending main-thread work through Host.idle or Host.answerPermissions, and
 * checks which fragment Host.shown reports. startAt opens a later step directly through
 * MainActivity.switchFragment, so a test need not replay the steps before it. The tests share the
 * app-wide SettingsHelper values and ContactStore's static country fields, and one test resets
 * those fields.
 */
package com.calverel.calleridtracker;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calverel.calleridtracker.settings.SettingsHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torioxappsstudio.calleridapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {

    /**
     * Reads the same application-wide settings the activity writes, so the asserts see what a step
     * stored.
     */
    SettingsHelper prefs = new SettingsHelper(RuntimeEnvironment.getApplication());

    /**
     * Replaces the shown step with the given one, then idles so that work posted by the switch has
     * run before the caller looks up that step's views.
     */
    static MainActivity startAt(MainActivity activity, Fragment step) {
        MainActivity.switchFragment(activity, step);
        Host.idle();
        return activity;
    }

    @Test
    public void guideDotsFollowThePage() {
        MainActivity activity = Host.start();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        LinearLayout dots = activity.findViewById(R.id.layoutDots);
        // Index 1 of each color array is the second page's entry, so with page 1 selected, dot 1
        // must carry the active color and dots 0 and 2 the inactive one.
        int active = activity.getResources().getIntArray(R.array.array_dot_active)[1];
        int inactive = activity.getResources().getIntArray(R.array.array_dot_inactive)[1];
        assertEquals(inactive, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        assertEquals(active, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        assertEquals(inactive, ((TextView) dots.getChildAt(2)).getCurrentTextColor());
    }

    @Test
    public void guideGoesOnOnlyWhenLocationAndContactsAreGranted() {
        MainActivity activity = Host.start();
        // All three permissions are already granted before the click, yet a false answer keeps the
        // guide shown, so the step moves on by the answer to its request and not by the granted
        // state alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, READ_CONTACTS);
        activity.findViewById(R.id.btn_next).performClick();
        Host.answerPermissions(false);
        assertTrue(Host.shown(activity) instanceof GuideFragment);

        activity.findViewById(R.id.btn_next).performClick();
        Host.answerPermissions(true);
        assertTrue(Host.shown(activity) instanceof PrivacyFragment);
    }

    @Test
    public void ownCountryAndNumberAreStoredOnlyWhenBothAreGiven() {
        // These fields are static and outlive a single test, so they are cleared here to start
        // with no country picked.
        ContactStore.selectedCountryName = ContactStore.selectedCountryCode = ContactStore.selectedCountryIso = null;
        // The controller is kept so that the same activity can later be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = startAt(controller.get(), new PrivacyFragment());
        // The tap only launches CountryPicker. No pick comes back from it, so the country fields
        // stay null.
        activity.findViewById(R.id.country).performClick();
        assertEquals(CountryPicker.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TextView number = activity.findViewById(R.id.phonenumber);
        number.setText("7700900123");
        // A number with no country must leave the privacy step in place.
        activity.findViewById(R.id.btn_agree).performClick();
        Host.idle();
        assertTrue(Host.shown(activity) instanceof PrivacyFragment);

        // back from the picker, as its tap leaves the pick
        ContactStore.selectedCountryName = "United Kingdom";
        ContactStore.selectedCountryCode = "44";
        ContactStore.selectedCountryIso = "GB";
        // The resume is what lets the label pick up the new fields; it shows the name, a space, a
        // plus sign and the calling code.
        controller.pause().resume();
        assertEquals("United Kingdom +44", ((TextView) activity.findViewById(R.id.country)).getText().toString());
        // A country with an empty number must also keep the step, and it must store neither value.
        number.setText("");
        activity.findViewById(R.id.btn_agree).performClick();
        Host.idle();
        assertTrue(Host.shown(activity) instanceof PrivacyFragment);
        assertEquals("", prefs.getString("code"));
        assertEquals("", prefs.getString("number"));

        number.setText("7700900123");
        activity.findViewById(R.id.btn_agree).performClick();
        Host.idle();
        // Traced: the ISO value "GB" is stored as the code, and the number is stored as "+"
        // followed by "44" and "7700900123", which gives "+447700900123".
        assertEquals("GB", prefs.getString("code"));
        assertEquals("+447700900123", prefs.getString("number"));
        assertTrue(Host.shown(activity) instanceof DrawOverFragment);
    }

    @Test
    public void drawOverGoesOnAtOnceWhenHeldElseAfterTheSettingsScreen() {
        // This sets what Settings.canDrawOverlays reports under Robolectric. With it true,
        // agreeing moves straight to the phone permissions step.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = startAt(Host.start(), new DrawOverFragment());
        activity.findViewById(R.id.btn_agree).performClick();
        Host.idle();
        assertTrue(Host.shown(activity) instanceof PermissionFragment);

        ShadowSettings.setCanDrawOverlays(false);
        // The same activity is reused, and the step is reopened while the overlay permission is
        // not held.
        startAt(activity, new DrawOverFragment()).findViewById(R.id.btn_agree).performClick();
        Host.idle();
        // The step opens the system overlay settings screen, pointed at this app's package URI.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(Host.shown(activity) instanceof DrawOverFragment);
        // The result is RESULT_CANCELED, yet the step still moves on, so returning from the
        // settings screen is enough, whatever its result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertTrue(Host.shown(activity) instanceof PermissionFragment);
    }

    @Test
    public void phonePermissionsFinishTheSetupOnlyWhenGranted() {
        MainActivity activity = startAt(Host.start(), new PermissionFragment());
        activity.findViewById(R.id.btn_agree).performClick();
        // After a denial, the setup flag stays false and the step stays shown.
        Host.answerPermissions(false);
        assertFalse(prefs.getBoolean("setup"));
        assertTrue(Host.shown(activity) instanceof PermissionFragment);

        activity.findViewById(R.id.btn_agree).performClick();
        Host.answerPermissions(true);
        // After a grant, the setup is marked done, the navigation bar appears and the contacts
        // home is shown.
        assertTrue(prefs.getBoolean("setup"));
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(View.VISIBLE, navigation.getVisibility());
        assertTrue(Host.shown(activity) instanceof ContactsFragment);
        // Each navigation item must switch to its own fragment, and going back to contacts must
        // show ContactsFragment again.
        navigation.setSelectedItemId(R.id.nav_favorites);
        Host.idle();
        assertTrue(Host.shown(activity) instanceof FavsFragment);
        navigation.setSelectedItemId(R.id.nav_block);
        Host.idle();
        assertTrue(Host.shown(activity) instanceof BlockFragment);
        navigation.setSelectedItemId(R.id.nav_contacts);
        Host.idle();
        assertTrue(Host.shown(activity) instanceof ContactsFragment);
    }
}
