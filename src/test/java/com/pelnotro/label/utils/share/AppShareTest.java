/*
 * Checks that each AppShare helper starts the right intent from an activity: invite, post share,
 * check-in, image share, support mail, calendar editor and store rating. started() takes the next
 * intent the activity started and unwraps a chooser, so the assertions look at the inner intent.
 * signOut clears any user a test has set, because AppPreferences is a shared singleton.
 */
package com.pelnotro.label.utils.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import androidx.appcompat.app.AppCompatActivity;

import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Post;
import com.bfan.sdk.model.User;
import com.google.gson.Gson;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.gui.base.sheet.BaseBottomSheet;
import com.pelnotro.label.logic.preferences.AppPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppShareTest {
    @Rule
    public TestStore store = new TestStore();

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Start and end times are in seconds. The shares show the English title translation rather
     * than the plain title.
     */
    private final Event event = new Gson().fromJson("{title:'Derby', titleTranslations:{en:'Eternal derby'},"
            + "description:'Round 1', startsAt:1727550000, endsAt:1727556300, location:'Club Stadium',"
            + "locationDetailed:{name:'Club Stadium, Home City'}}", Event.class);

    @After
    public void signOut() {
        AppPreferences.getInstance().setUser(null);
    }

    /** The intent that the next started chooser carries (or the started intent itself). */
    private Intent started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A chooser carries the real intent in EXTRA_INTENT; any other intent is returned as it
        // is.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @Test
    public void inviteFriendNamesTheSignedInUser() {
        // With no signed-in user, the invite text has no name in it.
        AppShare.inviteFriend(activity);
        Intent invite = started();
        assertEquals("Join me on Club", invite.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Join Club: https://club.example/home", invite.getStringExtra(Intent.EXTRA_TEXT));

        AppPreferences.getInstance().setUser(new Gson().fromJson("{displayName:'Ana'}", User.class));
        AppShare.inviteFriend(activity);
        assertEquals("Ana invites you to join Club: https://club.example/home", started().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharePostSendsItsMessageEachAttachmentAndStoreLink() {
        Post post = new Gson().fromJson("{postId:'ps-1', message:'Win &amp; joy', social:'youtube', attachments:["
                + "{type:'image', thumbnailSdUrl:'https://cdn.example.org/sd.jpg'},"
                + "{type:'link', assetUrl:'https://youtu.be/abc123'}]}", Post.class);
        AppShare.sharePost(activity, post);
        Intent share = started();
        assertEquals("Sample Club", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the message with its HTML entity decoded, a blank line, then each
        // attachment's link on its own line. The image gives its SD thumbnail, and the youtu.be
        // link is rewritten to a watch URL. A blank line and the store footer follow.
        assertEquals("Win & joy\n\nhttps://cdn.example.org/sd.jpg\nhttps://www.youtube.com/watch?v=abc123\n\nShared from Sample Club: "
                + "https://play.google.com/store/apps/details?id=com.pelnotro.label", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareCheckInTellsTheEventAndItsDetailedLocation() {
        AppShare.shareCheckIn(activity, event);
        // Uses the translated title and the name from locationDetailed rather than the plain
        // location.
        assertEquals("I am at Eternal derby, Club Stadium, Home City!", started().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareBitmapSharesTheCompressedFileAndDeletesItWithTheSheet() {
        BaseBottomSheet sheet = new BaseBottomSheet();
        sheet.show(activity.getSupportFragmentManager(), null);
        // Idling the looper lets the sheet's fragment transaction complete before the share
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        AppShare.shareBitmap(sheet, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The intent is started asynchronously, so the test waits until one is pending.
        TestStore.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = started();
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/jpeg", share.getType());
        assertEquals("com.optima_apps.fkcz.fileprovider", uri.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI path starts with "/cache/", and the rest of it is the file's place under the
        // activity's cache directory.
        File file = new File(activity.getCacheDir(), uri.getPath().replaceFirst("^/cache/", ""));
        assertTrue(file.length() > 0);

        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the sheet deletes the shared file.
        assertFalse(file.exists());
    }

    @Test
    public void contactInfoMailsTheOrganizationSupport() {
        AppShare.contactInfo(activity);
        Intent mail = started();
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@fkcz.example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        // Signed out, the identity line is empty, while the organization id line is filled in.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Identity_id: \nOrg_id: fkcrvenazvezda\n"));
    }

    @Test
    public void addEventToCalendarOpensThePrefilledEditor() {
        AppShare.addEventToCalendar(activity, event);
        Intent edit = started();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("vnd.android.cursor.item/event", edit.getType());
        // Seconds times 1000: 1727550000 becomes 1727550000000 milliseconds.
        assertEquals(1727550000000L, edit.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1727556300000L, edit.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Eternal derby", edit.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Round 1", edit.getStringExtra(CalendarContract.Events.DESCRIPTION));
        // The editor gets the plain location, unlike the check-in share, which uses the detailed
        // name.
        assertEquals("Club Stadium", edit.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }

    @Test
    public void rateAppOpensTheStoreAppElseItsWebPage() {
        AppShare.rateApp(activity);
        // When no app resolves either store intent, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        String web = "http://play.google.com/store/apps/details?id=com.optima_apps.fkcz";
        String market = "market://details?id=com.optima_apps.fkcz";
        // In the first round only the web page resolves, so it opens. In the second round the
        // market link also resolves and is chosen, which shows that the store app wins whenever it
        // is available.
        for (String page : new String[]{web, market}) {
            ResolveInfo store = new ResolveInfo();
            store.activityInfo = new ActivityInfo();
            store.activityInfo.packageName = "com.example.store";
            store.activityInfo.name = "Store";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), store);
            AppShare.rateApp(activity);
            assertEquals(page, started().getDataString());
        }
    }
}
