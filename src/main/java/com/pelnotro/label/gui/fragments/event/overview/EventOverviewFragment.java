/*
 * Builds the event center's overview list. onLoad hands every EventBlockType, keyed by its type
 * string, to an EventOverViewObserver, and the observer's EventOverviewData reaches getRows
 * through showing. getRows always starts with the event's info row and adds an add-to-calendar row
 * while the event's end lies ahead. After those it appends one row per block, and only when that
 * block's data is non-empty. Every row reads the event field, which newInstance passes along
 * through withEvent.
 */
package com.pelnotro.label.gui.fragments.event.overview;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bfan.sdk.model.Asset;
import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Mood;
import com.bfan.sdk.model.User;
import com.pelnotro.label.R;
import com.pelnotro.label.config.internal.EventBlockType;
import com.pelnotro.label.gui.fragments.event.EventListFragment;
import com.pelnotro.label.gui.fragments.event.headers.big.adapter.EventHeaderAdapter;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.screens.event.photo.EventPhotosScreen;
import com.pelnotro.label.logic.models.EventOverviewData;
import com.pelnotro.label.logic.server.observers.api.sequentially.EventOverViewObserver;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsPage;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.date.AppDate;
import com.pelnotro.label.utils.language.AppTranslate;
import com.pelnotro.label.utils.share.AppShare;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The event center's first tab: the event itself (with "Add to calendar" until it has ended), then
 * one row for each overview block that has data (last results, photos, RSVP, participants, moods
 * and rates).
 */
public class EventOverviewFragment extends EventListFragment {

    public static EventOverviewFragment newInstance(Event event, AwsAnalyticsParams params) {
        return withEvent(new EventOverviewFragment(), event, params);
    }

    @Override
    protected void onLoad() {
        // A LinkedHashMap keeps the enum's declaration order, so the observer gets the block types
        // in EventBlockType.values() order. If two constants shared a getType() string, the later
        // constant would take the value but keep the first one's position.
        final LinkedHashMap<String, EventBlockType> blocks = new LinkedHashMap<>();
        for (EventBlockType type : EventBlockType.values()) {
            blocks.put(type.getType(), type);
        }
        // start(getLifecycle()) ties the observer to this fragment's lifecycle. showing replaces a
        // null result with an empty list, so getRows never receives null data.
        new EventOverViewObserver(event, blocks, showing(this::getRows)).start(getLifecycle());
    }

    @NonNull
    private List<Row> getRows(@NonNull EventOverviewData data) {
        final List<Row> rows = new ArrayList<>();
        // The subtitle is the description, the start time and the location on separate lines, and
        // text turns nulls into empty strings. trim only removes blank parts at the ends: with no
        // description, "\ntime\nlocation" becomes "time\nlocation".
        rows.add(new Row(getString(R.string.event_block_info), TextUtils.join("\n", new String[]{
                text(AppTranslate.getInstance().getTranslatedValue(event.getDescriptionTranslations(), event.getDescription())),
                time(event.getStartsAt()), text(event.getLocation())}).trim(), null));
        // The end time, as returned by AppDate.getCorrectDate, is compared with the current epoch
        // milliseconds. Once the end has passed, no calendar row is offered.
        if (AppDate.getCorrectDate(event.getEndsAt()) > System.currentTimeMillis()) {
            rows.add(new Row(getString(R.string.event_add_to_calendar), null, null, 0, () -> AppShare.addEventToCalendar(getCompactActivity(), event)));
        }

        // Each past result becomes its headline from EventHeaderAdapter.getHeadline, one per line.
        // A null or empty list adds no row.
        if (data.getLastResults() != null && !data.getLastResults().isEmpty()) {
            final List<String> results = new ArrayList<>();
            for (Event result : data.getLastResults()) {
                results.add(EventHeaderAdapter.getHeadline(result));
            }
            rows.add(new Row(getString(R.string.event_block_results), TextUtils.join("\n", results), null));
        }

        final List<Asset> photos = data.getPhotos();
        if (photos != null && !photos.isEmpty()) {
            // The plurals resource makes the count's wording match the number. The first photo's
            // URL is the row image, and a tap opens the photo screen tagged with the EVENT_PHOTO
            // page.
            rows.add(new Row(getString(R.string.event_block_photos), getResources().getQuantityString(R.plurals.event_block_photos_count, photos.size(), photos.size()),
                    photos.get(0).getUrl(), 0, () -> EventPhotosScreen.openScreen(event, new AwsAnalyticsParams
                    .Builder()
                    .withPage(AwsAnalyticsPage.EVENT_PHOTO)
                    .build())));
        }

        // An empty status string counts as no RSVP.
        if (data.getRsvpStatus() != null && !TextUtils.isEmpty(data.getRsvpStatus().getStatus())) {
            rows.add(new Row(getString(R.string.event_block_rsvp), data.getRsvpStatus().getStatus(), null));
        }

        if (data.getParticipants() != null && !data.getParticipants().isEmpty()) {
            final List<String> names = new ArrayList<>();
            for (User user : data.getParticipants()) {
                names.add(user.getDisplayName());
            }
            rows.add(new Row(getString(R.string.event_block_participants), TextUtils.join(", ", names), null));
        }

        // Moods and the rating share one row. Each mood reads "name (count)", and the rating
        // follows as, for example, average 4.26 with 12 rates giving "★ 4.3 (12)".
        final List<String> moods = new ArrayList<>();
        if (data.getMoods() != null && data.getMoods().getItems() != null) {
            for (Mood mood : data.getMoods().getItems()) {
                moods.add(mood.getMood() + " (" + mood.getCount() + ")");
            }
        }
        // A rating with a zero count is skipped, so an average over no rates never shows.
        if (data.getRates() != null && data.getRates().getCount() > 0) {
            moods.add(String.format("★ %.1f (%d)", data.getRates().getAverage(), data.getRates().getCount()));
        }
        // The row appears only if moods or the rating produced at least one line.
        if (!moods.isEmpty()) {
            rows.add(new Row(getString(R.string.event_block_moods), TextUtils.join("\n", moods), null));
        }
        return rows;
    }
}
