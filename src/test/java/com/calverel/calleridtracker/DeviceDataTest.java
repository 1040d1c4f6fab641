package com.calverel.calleridtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BlockedNumberContract;
import android.provider.BlockedNumberContract.BlockedNumbers;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.calleridtracker.db.FavoritesStore;
import com.calverel.calleridtracker.settings.SettingsHelper;
import com.calverel.calleridtracker.stubs.StubProvider;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torioxappsstudio.calleridapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeviceDataTest {

    Application app = RuntimeEnvironment.getApplication();
    SettingsHelper prefs = new SettingsHelper(app);

    void insert(Uri uri, String... columnsAndValues) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        app.getContentResolver().insert(uri, row);
    }

    /** Name and number of each row the list shows. */
    static List<String> rows(Activity activity, int listId) {
        Host.idle();
        RecyclerView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.number)).getText());
        }
        return rows;
    }

    MainActivity home(int tab) {
        prefs.putBoolean("setup", true);
        MainActivity home = Host.start();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(tab);
        Host.idle();
        return home;
    }

    @Test
    public void contactsShowCleanSortedNumbersAreSearchedAndReloadAfterAdding() {
        Robolectric.setupContentProvider(StubProvider.class, ContactsContract.AUTHORITY);
        insert(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "Zed", Phone.NUMBER, " +44 7700 900-123 ");
        insert(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "Amy", Phone.NUMBER, "+1(555)-0100");
        insert(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "Amy", Phone.NUMBER, "+1(555)-0100");
        insert(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "Bob", Phone.NUMBER, "07911 123456");
        prefs.putString("code", "GB");
        MainActivity home = home(R.id.nav_contacts);
        assertEquals(List.of("Amy +15550100", "Bob +447911123456", "Zed +447700900123"), rows(home, R.id.contactitems));

        EditText search = home.findViewById(R.id.search);
        search.setText("bO");
        assertEquals(List.of("Bob +447911123456"), rows(home, R.id.contactitems));
        search.setText("4479");
        assertEquals(List.of("Bob +447911123456"), rows(home, R.id.contactitems));
        search.setText("+1555");
        assertEquals(List.of("Amy +15550100"), rows(home, R.id.contactitems));

        home.findViewById(R.id.addcontact).performClick();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, editor.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, editor.getType());
        insert(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "Cat", Phone.NUMBER, "+49 30 1234567");
        shadowOf(home).receiveResult(editor, Activity.RESULT_OK, null);
        assertEquals(List.of("Amy +15550100", "Bob +447911123456", "Cat +49301234567", "Zed +447700900123"),
                rows(home, R.id.contactitems));
    }

    @Test
    public void favoritesListTheStoreOrSayNotFound() {
        MainActivity home = home(R.id.nav_favorites);
        assertEquals(View.VISIBLE, home.findViewById(R.id.notfound).getVisibility());

        ContentValues favorite = new ContentValues();
        favorite.put("name", "Mum");
        favorite.put("country", "GB");
        favorite.put("number", "+447700900789");
        new FavoritesStore(app).getWritableDatabase().insert("favorites", null, favorite);
        home = home(R.id.nav_favorites);
        assertEquals(List.of("Mum +447700900789"), rows(home, R.id.favsitems));
        assertEquals(View.GONE, home.findViewById(R.id.notfound).getVisibility());
    }

    @Test
    public void blockScreenAsksForTheDialerRoleThenAddsAndRequestsAnAd() {
        ComponentName roleScreen = new ComponentName("com.android.server.telecom", "ChangeDefaultDialer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(roleScreen);
        IntentFilter role = new IntentFilter(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
        role.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(roleScreen, role);
        MainActivity home = home(R.id.nav_block);
        View allow = home.findViewById(R.id.allow);
        assertEquals(View.VISIBLE, allow.getVisibility());

        home.findViewById(R.id.addblock).performClick();
        Intent asked = shadowOf(home).getNextStartedActivity();
        assertEquals(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER, asked.getAction());
        assertEquals(app.getPackageName(), asked.getStringExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME));
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(View.GONE, allow.getVisibility());

        home.findViewById(R.id.blocklist).performClick();
        assertEquals(BlockList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        final int[] adsRequested = {0};
        MainActivity.interstitialAd = new InterstitialAd(home, "YOUR_PLACEMENT_ID") {
            @Override
            public void loadAd() {
                adsRequested[0]++;
                super.loadAd();
            }
        };
        for (boolean noAds : new boolean[] {false, true}) {
            prefs.putBoolean("isad", noAds);
            home.findViewById(R.id.addblock).performClick();
            Intent add = shadowOf(home).getNextStartedActivity();
            assertEquals(AddBlock.class.getName(), add.getComponent().getClassName());
            shadowOf(home).receiveResult(add, Activity.RESULT_OK, new Intent());
            Host.idle();
            assertEquals(1, adsRequested[0]);
        }
    }

    @Test
    public void addBlockInsertsOnlyWithBothFields() {
        Robolectric.setupContentProvider(StubProvider.class, BlockedNumberContract.AUTHORITY);
        AddBlock add = Robolectric.buildActivity(AddBlock.class).setup().get();
        ((EditText) add.findViewById(R.id.phonenumber)).setText("+1 555 0199");
        add.findViewById(R.id.block).performClick();
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.name)).setText("Pest");
        add.findViewById(R.id.block).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Cursor blocked = app.getContentResolver().query(BlockedNumbers.CONTENT_URI,
                new String[] {BlockedNumbers.COLUMN_ORIGINAL_NUMBER, BlockedNumbers.COLUMN_E164_NUMBER}, null, null, null);
        assertEquals(1, blocked.getCount());
        blocked.moveToFirst();
        assertEquals("+1 555 0199", blocked.getString(0));
        assertEquals("Pest", blocked.getString(1));
    }

    @Test
    public void blockListShowsTheRowsOnlyToTheDefaultDialer() {
        Robolectric.setupContentProvider(StubProvider.class, BlockedNumberContract.AUTHORITY);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        BlockList empty = Robolectric.buildActivity(BlockList.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.notfound).getVisibility());

        insert(BlockedNumbers.CONTENT_URI, BlockedNumbers.COLUMN_ORIGINAL_NUMBER, "+1 555 0199", BlockedNumbers.COLUMN_E164_NUMBER, "Pest");
        BlockList list = Robolectric.buildActivity(BlockList.class).setup().get();
        assertEquals(List.of("Pest +1 555 0199"), rows(list, R.id.blocklist));
        assertEquals(View.GONE, list.findViewById(R.id.notfound).getVisibility());

        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        BlockList other = Robolectric.buildActivity(BlockList.class).setup().get();
        assertEquals(List.of(), rows(other, R.id.blocklist));
        assertEquals(View.VISIBLE, other.findViewById(R.id.notfound).getVisibility());
    }
}
