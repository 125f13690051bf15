/*
 * Builds Android intents that hand app content to other apps: invitation text, post text with
 * attachment URLs, event check-in text, a shared bitmap file, a support email, a prefilled
 * calendar entry and the store rating page. Each public method is static and independent, and
 * reads the global user and organization singletons and string resources to fill in text. Most
 * methods open a chooser and then record an analytics event in the same try block, so tracking
 * happens only if launching did not throw. Every method but the bitmap share catches exceptions
 * and only logs them, so callers get no error signal. The bitmap share is the one asynchronous
 * path: it ties a temporary image file to a bottom sheet's lifecycle, creating and sharing it on
 * create and deleting it on destroy.
 */
package com.pelnotro.label.utils.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.bfan.sdk.model.Attachment;
import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Post;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.R;
import com.pelnotro.label.config.internal.AssetType;
import com.pelnotro.label.config.internal.SocialType;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.gui.base.sheet.BaseBottomSheet;
import com.pelnotro.label.logic.manager.error.AppErrorManager;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.pelnotro.label.logic.services.analitycs.AwsAnalyticsTracker;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsAction;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsType;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.logic.services.analitycs.types.AwsAnalyticAction;
import com.pelnotro.label.utils.assets.AppAssets;
import com.pelnotro.label.utils.date.AppDate;
import com.pelnotro.label.utils.decode.AppEncode;
import com.pelnotro.label.utils.file.AppBitmap;
import com.pelnotro.label.utils.language.AppTranslate;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

import javax.annotation.Nullable;

/**
 * Android basic share methods.
 */
public class AppShare {

    /**
     * Share invitation message
     * @param activity: activity
     */
    public static void inviteFriend(final @Nullable AppCompatActivity activity) {
        // A null activity returns silently, with no chooser and no analytics event.
        if (activity == null) return;
        try {
            // Create subject
            String subject = activity.getString(R.string.app_name);
            // The subject resource is a format string that receives the app name as its first
            // argument.
            subject = String.format(activity.getResources().getString(R.string.share_invite_friend_subject), subject);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The body differs for logged and anonymous users; see getInviteMessage.
            intent.putExtra(Intent.EXTRA_TEXT, getInviteMessage(activity));
            activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_invite_friend)));

            // Track Analytics
            AwsAnalyticsTracker.getInstance().createEvent(AwsAnalyticAction.ACTION.getEvent(new AwsAnalyticsParams.Builder()
                    .withAction(AwsAnalyticsAction.SHARE)
                    .withType(AwsAnalyticsType.INVITE)
                    .build()));

        } catch (Exception e) {
            // Only the exception message is logged, so a failure leaves no visible trace for the
            // user.
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Get invite friends with logged user, or not
     * @param activity: activity
     * @return invite message
     */
    private static String getInviteMessage(final @Nullable AppCompatActivity activity) {
        // Returned unchanged when the activity is null, so the shared body would be empty.
        String result = "";
        if (activity == null) return result;
        // The logged format takes display name, app name and link in that order, while the
        // anonymous format takes only app name and link, so the two resources must order their
        // placeholders to match.
        if (GlobalUser.getInstance().isLogged(false)) {
            result = String.format(activity.getString(R.string.share_invite_friends_message_logged),
                    GlobalUser.getInstance().getDisplayName(), activity.getString(R.string.app_name), "https://club.example/home");
        } else {
            result = String.format(activity.getString(R.string.share_invite_friends_message_un_logged),
                    activity.getString(R.string.app_name), "https://club.example/home");
        }
        return result;
    }

    /**
     * Share post content
     * @param activity: activity
     * @param postMessage: post
     */
    public static void sharePost(final @Nullable AppCompatActivity activity,
                                 final @Nullable Post postMessage) {
        // Both the activity and the post are required; either being null skips the share and
        // tracking.
        if (activity == null || postMessage == null) return;
        try {
            // Build message to share
            String packageName = activity.getApplicationContext().getPackageName();
            // The footer, the organization name plus the store link, is appended last to the text.
            String storeFooter = String.format(activity.getString(R.string.share_post_message),
                    AppEncode.decode(GlobalOrganization.getInstance().getName()), "https://play.google.com/store/apps/details?id=" + packageName);

            // Get post message, if exist
            String message = "";
            // An empty message stays empty but is still decoded and followed by two newlines, so
            // the shared text then starts with blank lines.
            if (!TextUtils.isEmpty(postMessage.getMessage()))
                message = postMessage.getMessage();
            // Get post attachment for image, video, link
            String attachment = "";
            // Set social label
            String social = postMessage.getSocial();
            // Append post attachment and social source id content
            for (Attachment attach : postMessage.getAttachments() != null ? postMessage.getAttachments() : new ArrayList<Attachment>()) {
                // Each matching attachment appends its URL on a line of its own. Images prefer the
                // HD thumbnail, then SD, then the original URL; with none set, nothing is added.
                if (attach.getType().equals(AssetType.IMAGE.getStringType())) {
                    // Add image thumbnail url to message
                    if (!TextUtils.isEmpty(attach.getThumbnailHdUrl()))
                        attachment += attach.getThumbnailHdUrl();
                    else if (!TextUtils.isEmpty(attach.getThumbnailSdUrl()))
                        attachment += attach.getThumbnailSdUrl();
                    else if (!TextUtils.isEmpty(attach.getOriginalUrl()))
                        attachment += attach.getOriginalUrl();
                }
                // The type checks are separate ifs rather than else-ifs; a video from the known
                // video host is rebuilt into a watch URL from its id, any other video uses its
                // asset URL.
                if (attach.getType().equals(AssetType.VIDEO.getStringType())) {
                    // Add video to post message attachment string
                    if (AppAssets.getInstance().isYoutubeVideo(attach))
                        attachment += "https://www.youtube.com/watch?v=" + AppAssets.getInstance().getYoutubeVideoId(attach);
                    else
                        attachment += attach.getAssetUrl();
                }

                // For links the watch-URL choice depends on the post's social label, not on the
                // attachment, so every link attachment of such a post is treated as a video id.
                if (attach.getType().equals(AssetType.LINK.getStringType())) {
                    // Add link to post message attachment string
                    if (social.equals(SocialType.YOUTUBE.getType()))
                        attachment += "https://www.youtube.com/watch?v=" + AppAssets.getInstance().getYoutubeVideoId(attach);
                    else
                        attachment += attach.getAssetUrl();
                }

                // Set new line after each content append
                if (!TextUtils.isEmpty(attachment) && !attachment.endsWith("\n")) attachment += "\n";
            }

            // Share post message
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Example of the newline step above: two images with HD URLs a and b yield "a\nb\n";
            // an image with no URL adds nothing, and since the text already ends in a newline no
            // blank line appears.
            intent.setType("text/plain");
            // The decoded organization name serves as both the subject and the chooser title.
            intent.putExtra(Intent.EXTRA_SUBJECT, AppEncode.decode(GlobalOrganization.getInstance().getName()));
            // Layout is decoded message, blank line, attachment lines, newline, footer; for
            // message "Hi" and one URL u the text is "Hi\n\nu\n\n" followed by the footer.
            intent.putExtra(Intent.EXTRA_TEXT, AppEncode.decode(message) + "\n\n" + attachment + "\n" + storeFooter);
            activity.startActivity(Intent.createChooser(intent, AppEncode.decode(GlobalOrganization.getInstance().getName())));

            // Track Analytics
            AwsAnalyticsTracker.getInstance().createEvent(AwsAnalyticAction.ACTION.getEvent(new AwsAnalyticsParams.Builder()
                    .withAction(AwsAnalyticsAction.SHARE)
                    .withId(postMessage.getPostId())
                    .withType(AwsAnalyticsType.POST)
                    .build()));

        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Share event check in
     * @param activity: activity
     * @param event: event
     */
    public static void shareCheckIn(final @Nullable AppCompatActivity activity, final @Nullable Event event) {
        // A finishing activity is also rejected, so no chooser is launched from a screen that is
        // closing.
        if (event == null || activity == null || activity.isFinishing()) return;
        try {
            String location;
            // A named detailed location wins; otherwise the plain location string is used, decoded
            // the same way.
            if (event.getLocationDetailed() != null && !TextUtils.isEmpty(event.getLocationDetailed().getName()))
                location = AppEncode.decode(event.getLocationDetailed().getName());
            else
                location = AppEncode.decode(event.getLocation());

            // The translation helper picks the title from the translations, with the plain title
            // passed alongside, before decoding.
            String eventTitle = AppEncode.decode(AppTranslate.getInstance().getTranslatedValue(event.getTitleTranslations(), event.getTitle()));

            // Build message to share
            String message = String.format(activity.getString(R.string.share_event_location_message), eventTitle, location);

            Intent intent = new Intent(Intent.ACTION_SEND);
            // Plain text only; the check-in share carries no link or image.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_event_location_title));
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // The same resource is used for the subject and the chooser title.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_event_location_title)));

            // Track Analytics
            AwsAnalyticsTracker.getInstance().createEvent(AwsAnalyticAction.ACTION.getEvent(new AwsAnalyticsParams.Builder()
                    .withAction(AwsAnalyticsAction.SHARE)
                    .withType(AwsAnalyticsType.CHECKING)
                    .build()));


        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Share bitmap
     * @param sheet: bottomSheet
     * @param bitmap: bitmap
     */
    public static void shareBitmap(final BaseBottomSheet sheet, final @Nullable Bitmap bitmap) {
        // The sheet itself must not be null; a null context means it is not attached, and a null
        // bitmap has nothing to share.
        if (sheet.getContext() == null || bitmap == null) return;
        // Prepare file object
        final File[] file = new File[1];
        // Attach its lifecycle to the fragment's lifecycle
        sheet.registerSheetLifecycleCallbacks(new BaseBottomSheet.SheetLifecycle() {
            // Runs when the sheet is created; sharing waits for the file callback, whose timing is
            // decided by AppBitmap.
            @Override
            public void onCreate() {
                // Start building our bitmap to be stored as image file
                AppBitmap.Builder bitmapBuilder = new AppBitmap.Builder(sheet.getContext());
                // Build bitmap
                AppBitmap appBitmap = bitmapBuilder.build();
                // Listen to file callback to do the share
                appBitmap.toFile(bitmap, new AppBitmap.FileCallback() {
                    // A null or missing file is reported through the error manager instead of
                    // opening a chooser.
                    @Override
                    public void onFileReady(@Nullable File compressed) {
                        // If not error
                        if (compressed != null && compressed.exists()) {
                            // Store new file so we can delete it later on (cleanup)
                            file[0] = compressed;
                            // Share the image file through the file provider
                            Uri contentUri = FileProvider.getUriForFile(sheet.getContext(), "com.optima_apps.fkcz.fileprovider", compressed);
                            Intent fileIntent = new Intent(Intent.ACTION_SEND);
                            // Without this grant the receiving app could not read the content URI.
                            fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            fileIntent.setType("image/jpeg");
                            fileIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            // The file name becomes the chooser title.
                            sheet.getContext().startActivity(Intent.createChooser(fileIntent, compressed.getName()));

                            // Track Analytics
                            AwsAnalyticsTracker.getInstance().createEvent(AwsAnalyticAction.ACTION.getEvent(new AwsAnalyticsParams.Builder()
                                    .withAction(AwsAnalyticsAction.SHARE)
                                    .withType(AwsAnalyticsType.PHOTO)
                                    .build()));

                        } else {
                            // Show error
                            AppErrorManager.getInstance().errorManager(new Throwable(AppApplication.getContext().getString(R.string.picture_result_error)));
                        }
                    }
                });
            }

            // Runs when the sheet is destroyed, which is the only cleanup point for the temporary
            // file.
            @Override
            public void onDestroy() {
                // If the sheet is destroyed before the file callback arrives, file[0] is still
                // null and nothing is deleted.
                if (file[0] != null) {
                    FileUtils.delete(file[0]);
                    // Scanning after deletion lets the media index drop its entry for the removed
                    // file.
                    FileUtils.notifySystemToScan(file[0]);
                }
            }
        });
    }

    /**
     * Share contact info for support
     * @param activity To reach custom string
     */
    public static void contactInfo(final @Nullable AppCompatActivity activity) {
        // Without an activity no email chooser can be started, so the method returns.
        if (activity == null) return;
        try {
            // The organization's support address is the recipient when present.
            String support = GlobalOrganization.getInstance().getSupportEmail();
            // Without an organization support address, the built-in one is used, so the recipient
            // and "cc" can end up as the same address.
            if (TextUtils.isEmpty(support)) support = activity.getString(R.string.bfan_sport_support);
            // The built-in support address is always copied.
            String cc = activity.getString(R.string.bfan_sport_support);

            // Get user id
            boolean logged = GlobalUser.getInstance().isLogged(false);
            // Anonymous users send an empty identity field instead of being skipped.
            String userIdentity = logged ? GlobalUser.getInstance().getIdentityId() : "";

            // Build message content
            String message = "\n--------------------\n";
            message += "Identity_id: " + userIdentity + "\n";
            message += "Org_id: " + GlobalOrganization.getInstance().getOrganizationId() + "\n";
            message += "Version: 5.5.58\n";
            message += "Version Code: 23\n";
            message += "Device Model: " + DeviceUtils.getModel() + "\n";
            // DeviceUtils reports the Android version name, not the numeric API level.
            message += "OS Version: " + DeviceUtils.getSDKVersionName();
            message += "\n--------------------\n";

            // Send email
            new ShareCompat.IntentBuilder(activity)
                    .setType("message/rfc822")
                    .addEmailTo(support)
                    .addEmailCc(cc)
                    .setText(message)
                    .startChooser();

            // Track Analytics
            AwsAnalyticsTracker.getInstance().createEvent(AwsAnalyticAction.ACTION.getEvent(new AwsAnalyticsParams.Builder()
                    .withAction(AwsAnalyticsAction.SUPPORT)
                    .build()));

        } catch (Exception e) {
            // Failures, such as no app handling the chooser, are only logged.
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Add event to calendar
     * @param activity: activity
     * @param event: response
     */
    public static void addEventToCalendar(final @Nullable AppCompatActivity activity,
                                          final @Nullable Event event) {
        // Both the activity and the event are required; nothing is opened otherwise.
        if (activity == null || event == null) return;
        try {
            // Title and description go through the same translate-then-decode steps as the
            // check-in share.
            String title = AppEncode.decode(AppTranslate.getInstance().getTranslatedValue(event.getTitleTranslations(), event.getTitle()));
            String description = AppEncode.decode(AppTranslate.getInstance().getTranslatedValue(event.getDescriptionTranslations(), event.getDescription()));

            // Calendar begin and end extras are read as epoch milliseconds, so these conversions
            // must yield that unit.
            long starts = AppDate.getCorrectDate(event.getStartsAt());
            long ends = AppDate.getCorrectDate(event.getEndsAt());

            // ACTION_EDIT with the event item type opens the calendar's new-event editor
            // prefilled; the user still has to save it.
            Intent addCal = new Intent(Intent.ACTION_EDIT);
            addCal.setType("vnd.android.cursor.item/event");
            addCal.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, starts);
            addCal.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, ends);
            addCal.putExtra(CalendarContract.Events.TITLE, title);
            addCal.putExtra(CalendarContract.Events.DESCRIPTION, description);
            // The location uses only the plain location string, not the detailed location name
            // preferred in the check-in share.
            addCal.putExtra(CalendarContract.Events.EVENT_LOCATION, AppEncode.decode(event.getLocation()));

            // Unlike rateApp there is no resolve check here; without a calendar app the exception
            // is caught and logged, and no analytics event is recorded.
            activity.startActivity(addCal);

        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Rate application
     * @param activity: activity
     */
    public static void rateApp(final @Nullable AppCompatActivity activity) {
        // Without an activity there is no package manager to check or context to launch from.
        if (activity == null) return;
        try {
            // The store app's market scheme is tried first.
            Uri uri = Uri.parse("market://details?id=com.optima_apps.fkcz");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store in its own task and keep it out of history, so returning
            // leaves the app's stack as it was.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // resolveActivity returns null when no app handles the market scheme, which triggers
            // the web fallback.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                // The web store page is the fallback; if that does not resolve either, nothing
                // opens.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.optima_apps.fkcz"));
                // Tracking below still runs when neither intent resolves, so a rate event can be
                // recorded without any screen opening.
                if (intent.resolveActivity(activity.getPackageManager()) != null) activity.startActivity(intent);
            }

            // Track Analytics
            AwsAnalyticsTracker.getInstance().createEvent(AwsAnalyticAction.ACTION.getEvent(new AwsAnalyticsParams.Builder()
                    .withAction(AwsAnalyticsAction.RATE)
                    .build()));

        } catch (Exception exception) {
            // Unlike the other methods, failures here go to the exception manager instead of the
            // log.
            AppExceptionManager.getInstance().logException(exception);
        }
    }
}
