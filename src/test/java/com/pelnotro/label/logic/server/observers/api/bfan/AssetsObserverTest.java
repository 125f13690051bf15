/*
 * Checks paging in AssetsObserver over the image assets in the test store. A page holds at most
 * fifty items, starts at the offset and is filtered by source and by event id.
 */
package com.pelnotro.label.logic.server.observers.api.bfan;

import static org.junit.Assert.assertEquals;

import com.bfan.sdk.model.Asset;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.gui.fragments.menu.ContentFragmentsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AssetsObserverTest {
    @Rule
    public TestStore store = new TestStore();

    /**
     * Runs the observer synchronously through get() for image assets, with an empty second
     * argument, and returns the titles in page order.
     */
    private static List<String> page(String source, int offset, String eventId) {
        return new AssetsObserver("image", "", source, offset, eventId, null).get().getItems().stream()
                .map(Asset::getTitle).collect(Collectors.toList());
    }

    @Test
    public void aPageHoldsAtMostFiftyAssetsOfTheTypeSourceAndEventFromTheOffset() {
        // After the sixty photos are added, offset 60 yields three titles and offset 63 yields
        // none, so the admin image list holds 63 items.
        ContentFragmentsTest.addPhotos(60);
        assertEquals(50, page("admin", 0, null).size());
        assertEquals(List.of("Photo 57", "Photo 58", "Photo 59"), page("admin", 60, null));
        assertEquals(List.of(), page("admin", 63, null));
        assertEquals(List.of("Sever"), page("fan", 0, "ev-102"));
        assertEquals(List.of("Slavlje posle derbija", "Gol Ndiaye"), page("admin", 0, "ev-101"));
    }
}
