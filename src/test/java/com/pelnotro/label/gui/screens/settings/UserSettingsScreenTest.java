/*
 * Opens the settings screen and clicks two rows of its list, each found by its visible text, then
 * checks the intent each one starts. The support row starts a chooser that wraps a mail intent
 * with the support address. The rate row opens the store page for the app, which first needs an
 * activity registered in the shadow package manager that can handle the market URI.
 */
package com.pelnotro.label.gui.screens.settings;

import static com.pelnotro.label.gui.fragments.menu.ContentFragmentsTest.row;
import static com.pelnotro.label.gui.fragments.menu.ContentFragmentsTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnotro.label.TestStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsScreenTest {
    @Rule
    public TestStore store = new TestStore();

    @Test
    public void supportAndRateRowsMailTheSupportAndOpenTheStorePage() {
        UserSettingsScreen screen = Robolectric.buildActivity(UserSettingsScreen.class).setup().get();
        RecyclerView list = screen.getBinding().list;
        List<String> rows = texts(list);
        // Rows are looked up by label, not by fixed position, so the list can be reordered without
        // breaking this test.
        row(list, rows.indexOf("Contact support")).performClick();
        // The started intent is a chooser, so the mail intent itself is read from its EXTRA_INTENT
        // extra.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@fkcz.example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        String market = "market://details?id=com.optima_apps.fkcz";
        // A store activity is registered for exactly this view intent so that it resolves under
        // Robolectric, whose package manager starts with no handlers.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), store);
        row(list, rows.indexOf("Rate the app")).performClick();
        assertEquals(market, shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
