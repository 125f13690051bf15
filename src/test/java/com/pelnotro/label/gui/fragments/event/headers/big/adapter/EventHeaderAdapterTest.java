/*
 * Binds the big event header for one upcoming event through its adapter and lays it out at an
 * exact 320-pixel width. It then checks that each team-name view is at least as wide as every word
 * of its name. The event is parsed straight from JSON, so no store is involved.
 */
package com.pelnotro.label.gui.fragments.event.headers.big.adapter;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bfan.sdk.model.Event;
import com.pelnotro.label.R;
import com.pelnotro.label.utils.gson.AppGson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventHeaderAdapterTest {

    /** On a narrow screen the date in the middle leaves each team name room for its longest word. */
    @Test
    public void upcomingMatchLeavesTheNamesRoomBesideTheDate() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // Only the start time and the two team names are set. The words checked below are read
        // back from the bound views after binding, not from this JSON.
        Event event = AppGson.getInstance().getGson().fromJson("{\"startsAt\":1900000000,"
                + "\"homeTeam\":{\"name\":\"River Town\"},\"awayTeam\":{\"name\":\"Hill United\"}}", Event.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        EventHeaderAdapter adapter = new EventHeaderAdapter(list, List.of(event));
        EventHeaderAdapter.HeaderHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        View header = holder.itemView;
        // The width is exact and the height unspecified, so the header takes its natural height.
        // At mdpi one dp is one pixel, so 320 matches the w320dp qualifier above.
        header.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        header.layout(0, 0, 320, header.getMeasuredHeight());

        // Both team views are checked the same way. A name such as "Hill United" is split on
        // spaces into "Hill" and "United", and each word must fit on its own.
        for (int id : new int[]{R.id.item_team1_name, R.id.item_team2_name}) {
            TextView name = header.findViewById(id);
            for (String word : name.getText().toString().split(" ")) {
                // The word is the assertion message, so a failure names the word that does not
                // fit. measureText uses the view's own paint, so the font size set by the theme
                // and layout is the one measured.
                assertTrue(word, name.getWidth() >= name.getPaint().measureText(word));
            }
        }
    }
}
