/*
 * Checks BaseBridge, which passes screen extras through a shared-preferences store. A started
 * intent carries only MASTER_INTENT_KEY, the opened screen reads the stored bundle under that key,
 * and the entry is gone once it has been read. A bundle without the key passes through as the same
 * object. A stored entry that cannot be read back empties the whole store.
 */
package com.pelnotro.label.utils.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bfan.sdk.model.Event;
import com.google.gson.Gson;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.gui.screens.event.photo.EventPhotosScreen;
import com.pelnotro.label.utils.bridge.base.BaseBridge;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ActivityBridgeTest {
    @Rule
    public TestStore store = new TestStore();

    /**
     * A bundle that holds only the lookup key, shaped like the extras the bridge puts on an
     * intent.
     */
    private static Bundle keyOnly(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("MASTER_INTENT_KEY", key);
        return bundle;
    }

    @Test
    public void extrasReachTheOpenedScreenOnce() {
        EventPhotosScreen.openScreen(new Gson().fromJson("{id:'ev-101', title:'Derby'}", Event.class), null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The event itself is not in the intent; only the key to its stored bundle is.
        assertEquals(Set.of("MASTER_INTENT_KEY"), intent.getExtras().keySet());

        // Setting up the activity makes it read its extras through the bridge, and here it shows
        // the event title in the action bar.
        EventPhotosScreen screen = Robolectric.buildActivity(EventPhotosScreen.class, intent).setup().get();
        assertEquals("Derby", screen.getSupportActionBar().getTitle());
        // the stored entry is gone once read: its key gives an empty bundle
        Bundle again = BaseBridge.getInstance().getDataFromSharePreferences(intent.getExtras());
        assertTrue(again.isEmpty());
    }

    @Test
    public void plainExtrasPassAndABrokenEntryClearsTheStore() {
        BaseBridge bridge = new BaseBridge();
        SharedPreferences stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.optima_apps.fkcz.bundle.extra", Context.MODE_PRIVATE);
        Bundle plain = new Bundle();
        plain.putString("EXTRA_EVENT", "{}");
        // With no key, the same bundle object comes back, and a null input gives null.
        assertSame(plain, bridge.getDataFromSharePreferences(plain));
        assertNull(bridge.getDataFromSharePreferences(null));

        bridge.addDataToSharePreferences("kept", plain);
        // A raw string is written under the key, so reading it back as a bundle fails.
        stored.edit().putString("broken", "A").commit();
        Bundle broken = keyOnly("broken");
        assertSame(broken, bridge.getDataFromSharePreferences(broken));
        // The failed read returns the given bundle and clears every entry, the good "kept" entry
        // included. Reading "kept" afterwards therefore gives an empty bundle.
        assertTrue(stored.getAll().isEmpty());
        assertTrue(bridge.getDataFromSharePreferences(keyOnly("kept")).isEmpty());
    }
}
