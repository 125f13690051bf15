package com.pelnotro.label;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.bfan.sdk.BFanApiClient;
import com.bfan.sdk.LocalStore;
import com.bfan.sdk.model.Organization;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.logic.preferences.AppPreferences;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Each test's own copy of the sample store in stubs/data, named to the stand-in clients by the
 * bfan.store setting, with the sample organization as the app's current one.
 */
public class TestStore extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();

    @Override
    protected void before() throws Throwable {
        folder.create();
        try (Stream<Path> files = Files.list(Path.of("stubs/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, folder.getRoot().toPath().resolve(file.getFileName()));
            }
        }
        System.setProperty(LocalStore.PROPERTY, folder.getRoot().getAbsolutePath());
        resetFileProvider();
        // AppPreferences keeps the first test's application weakly; once collected it would switch
        // to this test's one in mid-test, so it is pointed at this test's application from the start
        Field context = AppPreferences.class.getDeclaredField("contextWeakReference");
        context.setAccessible(true);
        context.set(AppPreferences.getInstance(), null);
        GlobalOrganization.getInstance().setAWSOrganization(organization());
    }

    @Override
    protected void after() {
        System.clearProperty(LocalStore.PROPERTY);
        folder.delete();
    }

    public static Organization organization() {
        return new BFanApiClient().organizationGet(GlobalOrganization.getInstance().getOrganizationId(), null, null, null);
    }

    /** Changes the first item of a collection whose field has the given value, and saves it. */
    public static void edit(String collection, String field, String value, Consumer<JsonObject> change) {
        JsonArray items = LocalStore.readArray(collection);
        for (JsonElement item : items) {
            JsonElement current = item.getAsJsonObject().get(field);
            if (current != null && value.equals(current.getAsString())) {
                change.accept(item.getAsJsonObject());
                break;
            }
        }
        LocalStore.write(collection, items);
    }

    /** Makes the organization given as JSON (single quotes allowed) the app's current one. */
    public static Organization useOrganization(String json) {
        Organization organization = LocalStore.convert(JsonParser.parseString(json.replace('\'', '"')), Organization.class);
        GlobalOrganization.getInstance().setAWSOrganization(organization);
        return organization;
    }

    /** Forgets the FileProvider's roots, which it keeps statically from the first test's app folder. */
    private static void resetFileProvider() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets background requests answer on the main looper until the condition holds (20 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }
}
