package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanotor.fragments.HomeFragment;
import com.quanotor.storage.JsonCache;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

public class RefreshTest extends AppTest {

    private Path served;
    private ContentServer server;

    @Before
    public void serve() throws Exception {
        served = Files.createTempFile("home", ".json");
        server = new ContentServer(served);
        Constants.CONTENT_SERVER = server.address();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        Files.delete(served);
    }

    /** The shipped home JSON with another version, and only the first featured video. */
    private void serveVersion(int version) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("src/main/res/raw/home_json.json")), StandardCharsets.UTF_8);
        json = json.replace("\"version\": 1,", "\"version\": " + version + ",");
        json = json.substring(0, json.indexOf("},", json.indexOf("\"mFeaturedVideos\""))) + "}]}}";
        Files.write(served, json.getBytes(StandardCharsets.UTF_8));
    }

    private int shownVideos() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Thread.sleep(1000);
        idle();
        return ((HomeFragment) fragment("FRAGMENT_FEATURED")).videoAdapter.getCount();
    }

    @Test
    public void aNewerVersionIsDownloadedCachedAndShown() throws Exception {
        serveVersion(2);
        startHome();
        assertEquals(3, ((HomeFragment) fragment("FRAGMENT_FEATURED")).videoAdapter.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitFor(() -> ((HomeFragment) fragment("FRAGMENT_FEATURED")).videoAdapter.getCount() == 1);
        assertEquals(2, AppConfig.getInstance(home).getHomeVersion());

        RuntimeEnvironment.getApplication().onCreate();  // the next start reads the cached JSON
        assertEquals(2, AppConfig.getInstance(home).getHomeVersion());
    }

    @Test
    public void theSameVersionDownloadsNothing() throws Exception {
        serveVersion(1);
        startHome();
        assertEquals(3, shownVideos());
        assertEquals(null, new JsonCache(home).getJson());
    }

    @Test
    public void aServerThatIsDownKeepsTheHomeData() throws Exception {
        server.stop();
        startHome();
        assertEquals(3, shownVideos());
        assertEquals(1, AppConfig.getInstance(home).getHomeVersion());
    }
}
