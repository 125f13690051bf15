/*
 * Covers the offline flow under Robolectric. Connectivity is set to no network before each test.
 * StartScreen and MainScreen are launched to see whether they redirect to OfflineScreen, and
 * OfflineScreen's option buttons are clicked to check the viewer intents built for files in the
 * offline directory. Every activity goes through build, which records its controller for reset and
 * advances the main looper's fake clock. Offline data sits in the AppPreferences and
 * GlobalOrganization singletons, so reset clears it after every test, and one test serves files
 * from a local HttpServer to exercise downloading.
 */
package com.pelnotro.label.gui.screens.offline;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.bfan.sdk.model.OfflineMode;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.JsonParser;
import com.pelnotro.label.R;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.databinding.OfflineScreenBinding;
import com.pelnotro.label.global.GlobalOfflineMode;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.screens.main.MainScreen;
import com.pelnotro.label.gui.screens.splash.StartScreen;
import com.pelnotro.label.logic.preferences.AppPreferences;
import com.pelnotro.label.utils.gson.AppGson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineScreenTest {
    @Rule
    public TestStore store = new TestStore();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller created by build, so reset can destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void disconnect() {
        // Each test starts with no network; a test that needs one calls connect(true) itself.
        connect(false);
    }

    /** Destroys the screens (their bus listeners stay otherwise) and stops the organization listener. */
    @After
    public void reset() {
        // Stored offline mode is cleared so that links set by one test do not appear in the next.
        AppPreferences.getInstance().setOfflineMode(null);
        opened.forEach(ActivityController::destroy);
        GlobalOrganization.getInstance().unRegisterListener();
    }

    private void connect(boolean connected) {
        // A null active network reads as disconnected; the connected case builds a Wi-Fi network
        // in the CONNECTED state.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(!connected ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private <A extends android.app.Activity> ActivityController<A> build(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Runs main-looper work posted up to 1300 ms ahead, so a redirect that the start screen
        // posts with a delay has already happened when build returns.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1300));
        return controller;
    }

    private static Button option(OfflineScreenBinding binding, int index) {
        // Each option is a child row of offlineOptions holding one button, and the index follows
        // the order of the rows.
        return binding.offlineOptions.getChildAt(index).findViewById(R.id.offline_item_button);
    }

    private static File stored(String name) throws Exception {
        // Creates the offline directory if needed and writes a file named name, containing its own
        // name, so the screen finds it as if it had been downloaded.
        File file = new File(GlobalOfflineMode.getInstance().getOfflineModePath(), name);
        //noinspection ResultOfMethodCallIgnored
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    @Test
    public void withoutConnectionTheStartOpensTheOfflineModeWhoseStoredPdfOpens() throws Exception {
        StartScreen start = build(StartScreen.class, null).get();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OfflineScreen.class.getName(), intent.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // The redirect intent is reused, so the screen is built exactly as the start screen
        // launches it.
        OfflineScreenBinding binding = build(OfflineScreen.class, intent).get().getBinding();
        assertEquals("You are offline", binding.offlineTitle.getText().toString());
        // These texts come from the organization's offline mode; the third test shows the string
        // resources that appear when no offline mode is stored.
        assertEquals("The stadium guide is still available.", binding.offlineDescription.getText().toString());
        assertEquals(1, binding.offlineOptions.getChildCount());
        assertEquals("Stadium guide", option(binding, 0).getText().toString());

        stored("stadium_guide.pdf");
        option(binding, 0).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Only read permission is granted, and the exact equality shows no other flag is set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
        // The file is exposed as a content URI from the app's FileProvider under files/offline,
        // not as a file path.
        assertEquals("content://com.optima_apps.fkcz.fileprovider/files/offline/stadium_guide.pdf", view.getData().toString());
    }

    @Test
    public void onlyPdfJpgAndPngOpenAndAMissingViewerIsOnlyLogged() throws Exception {
        // Offline mode is stored directly in preferences with four links, in the same order as the
        // buttons they become.
        AppPreferences.getInstance().setOfflineMode(AppGson.getInstance().getGson().fromJson("{\"links\":["
                + "{\"url\":\"https://cdn.example.org/map.jpg\"},{\"url\":\"https://cdn.example.org/seats.png\"},"
                + "{\"url\":\"https://cdn.example.org/notes.txt\"},{\"url\":\"https://cdn.example.org/guide.pdf\"}]}", OfflineMode.class));
        ActivityController<OfflineScreen> controller = build(OfflineScreen.class, null);
        OfflineScreenBinding binding = controller.get().getBinding();
        stored("seats.png");
        stored("notes.txt");

        // map.jpg is not stored: the screen does not check, it hands the file's address to the viewer all the same
        for (int index = 0; index < 2; index++) {
            option(binding, index).performClick();
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The MIME type follows the extension: jpg gives image/jpeg and png gives image/png.
            assertEquals(index == 0 ? "image/jpeg" : "image/png", view.getType());
        }
        // notes.txt is stored, but its extension is not one of the three accepted ones, so the
        // click starts nothing.
        option(binding, 2).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        // From here on, startActivity throws ActivityNotFoundException when no activity can handle
        // the intent; the PDF click then records nothing, and the screen does not crash or finish.
        shadowOf(app).checkActivities(true);
        stored("guide.pdf");
        option(binding, 3).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void withoutOfflineModeTheStartOpensTheMainScreenAndTheScreenKeepsItsOwnTexts() {
        AppPreferences.getInstance().setOfflineMode(null);
        OfflineScreenBinding binding = build(OfflineScreen.class, null).get().getBinding();
        assertEquals(app.getString(R.string.offline_title), binding.offlineTitle.getText().toString());
        assertEquals(app.getString(R.string.offline_description), binding.offlineDescription.getText().toString());
        // Without offline mode there are no links, so no option rows are built.
        assertEquals(0, binding.offlineOptions.getChildCount());

        TestStore.edit("organizations", "id", "fkcrvenazvezda",
                o -> o.getAsJsonObject("settings").getAsJsonObject("modules").addProperty("offlineMode", false));
        GlobalOrganization.getInstance().setAWSOrganization(TestStore.organization());
        build(StartScreen.class, null);
        assertEquals(MainScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theScreenClosesOnceTheConnectionIsBack() {
        ActivityController<OfflineScreen> controller = build(OfflineScreen.class, null);
        // This broadcast arrives while still disconnected, so the screen stays open.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());

        // a stopped screen does not listen
        connect(true);
        // The network is now up, but the screen is stopped, so it ignores the broadcast and stays
        // open.
        controller.pause().stop();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());

        // Once started again, it handles the next broadcast and finishes.
        controller.start();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withAConnectionTheStartStoresTheLinksFilesAndAFailedOneIsOnlyLogged() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below. The handler echoes
        // the request path as the body and answers 404 for any path containing missing.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().contains("missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String at = "http://127.0.0.1:" + server.getAddress().getPort();
        // The second link has an English translation, and both the base file and the translated
        // file are expected on disk.
        TestStore.edit("organizations", "id", "fkcrvenazvezda", o -> o.add("offlineMode", JsonParser.parseString("{'links':["
                + "{'url':'" + at + "/missing.pdf'},{'url':'" + at + "/map.png','urlTranslations':{'en':'" + at + "/en/map_en.png'}}]}")));
        GlobalOrganization.getInstance().setAWSOrganization(TestStore.organization());
        connect(true);
        build(StartScreen.class, null);
        File offline = new File(GlobalOfflineMode.getInstance().getOfflineModePath());
        // The downloads finish outside the test's control, so the test waits until both files
        // exist before stopping the server.
        TestStore.await(() -> new File(offline, "map_en.png").isFile() && new File(offline, "map.png").isFile());
        server.stop(0);

        connect(false);
        option(build(OfflineScreen.class, null).get().getBinding(), 1).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        // The second option opens the translation for en, map_en.png, rather than map.png.
        assertEquals("content://com.optima_apps.fkcz.fileprovider/files/offline/map_en.png", view.getData().toString());
        // The body equals the requested path, which shows the file was written from the server's
        // response.
        assertEquals("/en/map_en.png", new String(Files.readAllBytes(new File(offline, "map_en.png").toPath())));
        // The 404 leaves no file behind, and it does not stop the other link from being stored.
        assertFalse(new File(offline, "missing.pdf").exists());
    }

    @Test
    public void losingTheConnectionOverARunningScreenOpensTheOfflineScreenUntilItIsBack() {
        connect(true);
        ActivityController<MainScreen> main = build(MainScreen.class, null);
        // Intents started while building the main screen are dropped, so the next read sees only
        // the redirect.
        shadowOf(app).clearNextStartedActivities();
        connect(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OfflineScreen.class.getName(), intent.getComponent().getClassName());

        // the offline screen does not open itself again
        main.pause().stop();
        OfflineScreen offline = build(OfflineScreen.class, intent).get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        assertNull(shadowOf(app).getNextStartedActivity());

        connect(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertTrue(offline.isFinishing());
        // After the offline screen finishes, the main screen is again the top activity.
        assertEquals(main.get(), ActivityUtils.getTopActivity());
    }
}
