/*
 * Exercises BaseObs, which runs an RxJava Observable and reports to a BaseObsCallback. A cached
 * value is delivered before the fresh one. A failing source calls onStart, then onDone, then
 * onFailure. After stop(), no callback is called. Results arrive from background work through the
 * main looper, so the tests poll with TestStore.await or drain the looper with settle. The last
 * test watches the cache's shared-preferences file and stops a request at the moment its fresh
 * result is written.
 */
package com.pelnotro.label.logic.server.observers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bfan.sdk.model.Event;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.logic.models.HomeData;
import com.pelnotro.label.logic.server.observers.api.sequentially.HomeDataObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseObsTest {
    @Rule
    public TestStore store = new TestStore();

    /**
     * Starts a new HomeDataObserver on the organization's homepage and records the title of the
     * first header event from each onSuccess. It then waits until the given number of answers has
     * arrived. A later call sees whatever an earlier run cached.
     */
    private List<String> loadHomeTitles(int answers) {
        List<String> titles = new ArrayList<>();
        new HomeDataObserver(GlobalOrganization.getInstance().getHomepage(), new BaseObs.BaseObsCallback<HomeData>() {
            @Override
            public void onSuccess(HomeData data) {
                Event first = data.getHeader().getEvents().get(0);
                titles.add(first.getTitle());
            }
        }).start();
        TestStore.await(() -> titles.size() >= answers);
        return titles;
    }

    @Test
    public void cachedValueComesFirstThenTheFreshOneFromTheStore() {
        // On the first run there is no cache yet, so the only answer is the fresh one.
        assertEquals(List.of("Sample Club - Hill United"), loadHomeTitles(1));

        // Renaming ev-102 in the store changes only the fresh answer. The second load therefore
        // delivers the cached old title first and then "Renamed", two calls in all.
        TestStore.edit("events", "id", "ev-102", event -> event.addProperty("title", "Renamed"));

        assertEquals(List.of("Sample Club - Hill United", "Renamed"), loadHomeTitles(2));
    }

    /** A callback that writes down each call: "start", "done" and a failure's message. */
    private static BaseObs.BaseObsCallback<String> recording(List<String> calls) {
        return new BaseObs.BaseObsCallback<String>() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onDone() {
                calls.add("done");
            }

            @Override
            public void onFailure(Throwable e) {
                calls.add(e.getMessage());
            }
        };
    }

    @Test
    public void aFailureRunsFromOnStartToOnDoneThenOnFailure() {
        List<String> calls = new ArrayList<>();
        // Observable.error makes the source fail as soon as it is subscribed, with the message
        // "down".
        BaseObs<String> failing = new BaseObs<String>(new BaseObsParams.Builder<String>(Observable.error(new IllegalStateException("down"))).build(),
                recording(calls)) {
        }.start();
        // isRunning is already true right after start, before the asynchronous error is delivered.
        assertTrue(failing.isRunning());

        // Exactly three records are expected: start, done, then the exception's message.
        TestStore.await(() -> calls.size() == 3);
        assertEquals(List.of("start", "done", "down"), calls);
        assertFalse(failing.isRunning());
    }

    /** Lets background work answer on the main looper a few times. */
    private static void settle() throws InterruptedException {
        // Five rounds of a 50 ms sleep followed by a looper idle, about 250 ms in all. This gives
        // background results time to be posted to the main looper and run there.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aStoppedCachedRequestCallsNothingMore() throws Exception {
        List<String> calls = new ArrayList<>();
        BaseObs<String> stopped = new BaseObs<String>(new BaseObsParams.Builder<>(Observable.just("fresh")).withCache("stopped").build(),
                recording(calls)) {
        }.start();
        // Stopping right after start, before anything reaches the main looper, means that not even
        // onStart is recorded.
        stopped.stop();
        settle();
        assertEquals(List.of(), calls);

        // stopped while the fresh result is saved: the cache's change reaches the main looper first
        BaseObs<String> saving = new BaseObs<String>(new BaseObsParams.Builder<>(Observable.just("fresh")).withCache("saving").build(),
                recording(calls)) {
        };
        // The file that the observer cache writes to, with the name given to withCache as the key.
        SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("com.optima_apps.fkcz.obs.cache", Context.MODE_PRIVATE);
        // The listener runs on the main looper when the "saving" key is written. So stop() takes
        // effect after onStart but before the fresh value is handed on.
        SharedPreferences.OnSharedPreferenceChangeListener stop = (preferences, key) -> saving.stop();
        cache.registerOnSharedPreferenceChangeListener(stop);
        saving.start();
        TestStore.await(() -> cache.contains("saving"));
        settle();
        // Only "start" is recorded: once the request was stopped while saving, neither onDone nor
        // a failure followed.
        assertEquals(List.of("start"), calls);
    }
}
