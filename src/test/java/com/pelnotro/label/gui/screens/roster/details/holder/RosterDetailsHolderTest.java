/*
 * Checks how a roster detail page binds three players, each with less data than the one before, on
 * a single view holder, so each bind must also reset what the previous one showed. Players are
 * parsed from lenient JSON through the app's Gson. The adapter creates one holder inside a
 * RecyclerView that is hosted by a set-up screen. Each bindViewHolder call is followed by asserts
 * on the binding's texts, row lists and visibilities. Birth dates come from born(), so the
 * expected ages hold whatever day the test runs.
 */
package com.pelnotro.label.gui.screens.roster.details.holder;

import static com.pelnotro.label.gui.fragments.menu.ContentFragmentsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bfan.sdk.model.Player;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.databinding.RosterDetailItemBinding;
import com.pelnotro.label.gui.screens.general.GeneralScreen;
import com.pelnotro.label.gui.screens.roster.details.adapter.RosterDetailsAdapter;
import com.pelnotro.label.utils.gson.AppGson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RosterDetailsHolderTest {
    @Rule
    public TestStore store = new TestStore();

    /** A birth date (epoch seconds, noon UTC) 20 years ago, moved by the given days. */
    private static long born(int days) {
        // Worked example: born(2) falls two days before the 20th birthday, so the page shows 19,
        // and born(-2) falls two days after it, so 20. Noon keeps the calendar date unchanged for
        // any zone offset of less than twelve hours.
        return LocalDate.now().minusYears(20).plusDays(days).atTime(12, 0).toEpochSecond(ZoneOffset.UTC);
    }

    private static Player player(String json) {
        // The JSON literals below use unquoted keys and single quotes, which this Gson parse
        // accepts, and the player is built the way the app builds it.
        return AppGson.getInstance().getGson().fromJson(json, Player.class);
    }

    @Test
    public void aPageShowsCleanNamesTheAgeAndOnlyTheStatsThePlayerHas() {
        // The first player has every field, with numbered prefixes, stray spaces and a zero stat.
        // The second has only a first name, a birth date and an empty past team. The third has
        // only a zero birth date.
        List<Player> players = List.of(
                player("{personal: {firstName: ' 7- Marko ', lastName: '10-Petrović', birthDate: " + born(2) + ", weight: '80 kg'},"
                        + " team: {number: '7', position: '2- Defender', past: ''},"
                        + " stats: {info: {matches: 3, goals: 0, assists: 2, shotsAgainst: 5}}, social: {twitter: '@marko7'}}"),
                player("{personal: {firstName: 'Ana', birthDate: " + born(-2) + "}, team: {past: ''}}"),
                player("{personal: {birthDate: 0}}"));
        // The parent gets an activity context and a layout manager so the holder inflates as it
        // would inside the app's screen.
        RecyclerView parent = new RecyclerView(Robolectric.buildActivity(GeneralScreen.class).setup().get());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        RosterDetailsAdapter adapter = new RosterDetailsAdapter(players);
        // Only this holder is ever created, so the asserts for positions 1 and 2 also prove that
        // fields left over from earlier binds are cleared or hidden.
        RosterDetailsHolder holder = adapter.createViewHolder(parent, 0);
        RosterDetailItemBinding page = holder.getBinding();

        adapter.bindViewHolder(holder, 0);
        // The number prefixes and surrounding spaces are stripped from names and position, yet the
        // last name is expected to keep a trailing space.
        assertEquals("Marko", page.roasterFirstName.getText().toString());
        assertEquals("Petrović ", page.roasterLastName.getText().toString());
        assertEquals("Defender", page.roasterPosition.getText().toString());
        List<String> personal = texts(page.roasterStatsPersonal);
        // Only the end of the born row is fixed, because the date before it depends on today.
        assertTrue(personal.get(0), personal.get(0).endsWith(" (19) | Born"));
        assertEquals("80 kg | Weight", personal.get(1));
        // Only born and weight rows appear, since the remaining personal data is empty or absent.
        assertEquals(2, personal.size());
        // The goals stat of 0 is left out, so only the non-zero stats keep their rows, in this
        // order.
        assertEquals(List.of("3 | Matches", "2 | Assists", "5 | Shots against"), texts(page.roasterStatsPerformance));
        // With no Facebook handle its button is gone, while the Twitter click opens a link built
        // from the handle without its @ sign.
        assertEquals(View.GONE, page.roasterSocialFb.getVisibility());
        page.roasterSocialTwitter.performClick();
        assertEquals("https://twitter.com/marko7",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        adapter.bindViewHolder(holder, 1);
        personal = texts(page.roasterStatsPersonal);
        // Only the birth date gives a row, and it shows 20.
        assertEquals(1, personal.size());
        assertTrue(personal.get(0), personal.get(0).endsWith(" (20) | Born"));
        // With no stats, the performance block, its divider and the Twitter button are all hidden.
        assertEquals(View.GONE, page.roasterStatsPerformance.getVisibility());
        assertEquals(View.GONE, page.itemDivider.getVisibility());
        assertEquals(View.GONE, page.roasterSocialTwitter.getVisibility());

        adapter.bindViewHolder(holder, 2);
        // A zero birth date hides the personal block as INVISIBLE, so it still takes its space,
        // while the swipe view is GONE.
        assertEquals(View.INVISIBLE, page.roasterStatsPersonal.getVisibility());
        assertEquals(View.GONE, page.roasterSwipe.getVisibility());
    }
}
