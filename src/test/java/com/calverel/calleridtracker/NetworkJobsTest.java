package com.calverel.calleridtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.calleridtracker.model.CallerRecord;
import com.calverel.calleridtracker.settings.SettingsHelper;
import com.calverel.calleridtracker.stubs.StubProvider;
import com.calverel.calleridtracker.stubs.StubServer;
import com.torioxappsstudio.calleridapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    SettingsHelper prefs = new SettingsHelper(RuntimeEnvironment.getApplication());

    /** Started inside Robolectric's sandbox, whose TLS provider the app's client uses too. */
    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    static List<String> shown(CountryPicker picker) {
        List<String> countries = new ArrayList<>();
        for (CallerRecord country : picker.adapter.countries) {
            countries.add(country.getCountry() + " +" + country.getNumber());
        }
        return countries;
    }

    @Test
    public void countryPickerListsFiltersAndPicks() throws Exception {
        CountryPicker picker = Robolectric.buildActivity(CountryPicker.class).setup().get();
        Host.waitFor(() -> picker.adapter != null);
        assertEquals(View.GONE, picker.findViewById(R.id.progressbar).getVisibility());
        assertEquals(List.of("GB +44", "US +1", "BS +1242", "DE +49", "IN +91"), shown(picker));

        EditText search = picker.findViewById(R.id.search);
        search.setText("uNiTeD");
        assertEquals(List.of("GB +44", "US +1"), shown(picker));
        search.setText("49");
        assertEquals(List.of("DE +49"), shown(picker));
        search.setText("+1");
        assertEquals(List.of("US +1", "BS +1242", "IN +91"), shown(picker));

        Host.idle();
        RecyclerView.ViewHolder bahamas = ((RecyclerView) picker.findViewById(R.id.countrieslist)).findViewHolderForAdapterPosition(1);
        assertEquals("+1242", ((TextView) bahamas.itemView.findViewById(R.id.countrycode)).getText().toString());
        bahamas.itemView.performClick();
        assertEquals("Bahamas", ContactStore.selectedCountryName);
        assertEquals("1242", ContactStore.selectedCountryCode);
        assertEquals("BS", ContactStore.selectedCountryIso);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void countryPickerStopsWaitingWhenTheListCannotLoad() throws Exception {
        StubServer.stop();
        CountryPicker picker = Robolectric.buildActivity(CountryPicker.class).setup().get();
        Host.waitFor(() -> picker.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals("Could not load the countries", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the report sheet on the number screen, picks a category if given, and taps report. */
    static Dialog report(ResActivity number, Integer category) {
        number.findViewById(R.id.report).performClick();
        Host.idle();
        View sheet = number.getSupportFragmentManager().findFragmentByTag("report").getView();
        if (category != null) {
            ListView categories = sheet.findViewById(R.id.listview);
            categories.performItemClick(null, category, category);
        }
        sheet.findViewById(R.id.report).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aTappedContactIsReportedAsSpam() throws Exception {
        Robolectric.setupContentProvider(StubProvider.class, ContactsContract.AUTHORITY);
        ContentValues phone = new ContentValues();
        phone.put(Phone.DISPLAY_NAME, "Sales Desk");
        phone.put(Phone.NUMBER, "+1 555 0100");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, phone);
        prefs.putBoolean("setup", true);
        prefs.putString("number", "+447700900123");
        MainActivity home = Host.start();
        ((RecyclerView) home.findViewById(R.id.contactitems)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("+15550100", opened.getStringExtra("number"));
        ResActivity number = Robolectric.buildActivity(ResActivity.class, opened).setup().get();

        assertFalse(report(number, null) instanceof ProgressDialog);
        assertEquals(View.VISIBLE, number.findViewById(R.id.report).getVisibility());

        report(number, 1);
        assertEquals(View.GONE, number.findViewById(R.id.report).getVisibility());
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertBoxDialog);
        assertEquals(Map.of("type", "Scam", "number", "+15550100", "spamfrom", "+447700900123"), StubServer.lastReport);
        Dialog thanks = ShadowDialog.getLatestDialog();
        thanks.findViewById(R.id.actionbtn).performClick();
        assertFalse(thanks.isShowing());

        ResActivity again = Robolectric.buildActivity(ResActivity.class, opened).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.report).getVisibility());
    }

    @Test
    public void theOpenReportSheetKeepsItsNumberWhenTheScreenIsRecreated() throws Exception {
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), ResActivity.class).putExtra("number", "+15550100");
        ActivityController<ResActivity> screen = Robolectric.buildActivity(ResActivity.class, opened).setup();
        screen.get().findViewById(R.id.report).performClick();
        Host.idle();
        screen.recreate();
        View sheet = screen.get().getSupportFragmentManager().findFragmentByTag("report").getView();
        ((ListView) sheet.findViewById(R.id.listview)).performItemClick(null, 2, 2);
        sheet.findViewById(R.id.report).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertBoxDialog);
        assertEquals(Map.of("type", "Surveys", "number", "+15550100", "spamfrom", ""), StubServer.lastReport);
    }

    @Test
    public void aRefusedReportClosesTheSheetWithoutThanks() throws Exception {
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), ResActivity.class).putExtra("number", "");
        ResActivity number = Robolectric.buildActivity(ResActivity.class, opened).setup().get();
        Dialog progress = report(number, 0);
        Host.waitFor(() -> !progress.isShowing());
        Host.idle();
        assertEquals(progress, ShadowDialog.getLatestDialog());
        assertNull(number.getSupportFragmentManager().findFragmentByTag("report"));
    }
}
