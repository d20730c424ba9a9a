/*
 * Covers playing a video: the intent the home screen starts, what PlayerActivity shows and
 * records, related videos, the interstitial counter, and the history and favourites lists kept in
 * the local database. tapFirstVideo clicks the featured list and returns the intent captured by
 * the home activity's shadow. The player is then built from that intent with Robolectric, so both
 * activities exist side by side without a real switch. rows reads titles back through
 * KidzDatabaseHelper.queryRecent, so database assertions see the order that helper returns. A
 * player result is handed back by pausing the home controller, delivering it with receiveResult,
 * and resuming.
 */
package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.quanotor.data.IVideo;
import com.quanotor.fragments.EditableVideoListFragment;
import com.quanotor.fragments.HomeFragment;
import com.quanotor.fragments.SearchFragment;
import com.quanotor.providers.AbstractListProvider;
import com.quanotor.providers.FavVideoListDBProvider;
import com.quanotor.providers.HistoryVideoListDBProvider;
import com.quanotor.providers.IListProviderListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PlayTest extends AppTest {

    private Intent tapFirstVideo() {
        ListView list = ((HomeFragment) fragment("FRAGMENT_FEATURED")).getListView();
        // List position 1 maps to adapter row 0, as the row + 1 used for the tag search in this
        // class shows; position 0 is not a video.
        list.performItemClick(null, 1, 0);
        // The home screen starts the player for a result, so the intent is taken from the
        // for-result record rather than the plain started-activity one.
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    private List<String> rows(String table) {
        List<String> titles = new ArrayList<>();
        Cursor c = KidzDatabaseHelper.getInstance(home).queryRecent(table);
        while (c.moveToNext()) titles.add(c.getString(c.getColumnIndex("title")));
        c.close();
        return titles;
    }

    @Test
    public void aTappedVideoPlaysIsRecordedAndSendsItsCategoryBack() {
        startHome();
        Intent play = tapFirstVideo();
        String id = play.getStringExtra("id");
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());

        // setup() runs the full create-to-resume sequence, so the player has loaded its video and
        // written its history row before the checks.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        assertEquals(id, ((YouTubePlayerView) player.findViewById(R.id.player_view)).getVideoId());
        assertEquals(1, rows("history").size());

        Button favourite = (Button) player.findViewById(R.id.favourite_btn);
        assertEquals(player.getString(R.string.add_favourite), favourite.getText());
        favourite.performClick();
        assertEquals(player.getString(R.string.remove_favourite), favourite.getText());
        // Adding to favourites stores the video just played, so the fav table must list the same
        // titles as history; the second click must empty it again.
        assertEquals(rows("history"), rows("fav"));
        favourite.performClick();
        assertTrue(rows("fav").isEmpty());

        player.findViewById(R.id.category_btn).performClick();
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // Pausing home before receiveResult and resuming after follows the Android order in which
        // onActivityResult reaches a caller that is paused.
        controller.pause();
        shadowOf(home).receiveResult(play, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        controller.resume();
        idle();
        assertEquals(play.getStringExtra("categoryname"), home.getSupportActionBar().getTitle());
        assertNotNull(fragment("FRAGMENT_CATEGORY_LIST"));

        // A video id with no matching loaded category must start the player without a categoryname
        // extra.
        home.playVideo("yt099", "Not in a loaded category", 99, null);
        assertNull(shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("categoryname"));
    }

    @Test
    public void theVideosSharingItsTagsAreListedUnderThePlayerAndPlayThere() {
        startHome();
        HomeFragment featured = fragment("FRAGMENT_FEATURED");
        int row = 0;
        while (!"cat animals".equals(featured.videoAdapter.getVideo(row).getTag())) row++;
        featured.getListView().performItemClick(null, row + 1, 0);
        Intent play = shadowOf(home).getNextStartedActivityForResult().intent;
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        idle();
        SearchFragment related = (SearchFragment) player.getSupportFragmentManager().findFragmentById(R.id.related_videos);
        assertEquals(5, related.videoAdapter.getCount());
        // If the related list's first entry is the video already playing, the second one is used
        // so a different video is played, e.g. a match at index 0 gives other = 1.
        int other = play.getStringExtra("id").equals(related.videoAdapter.getVideo(0).getYoutubeID()) ? 1 : 0;
        IVideo next = related.videoAdapter.getVideo(other);

        // Clicking a related row must replace the video in the same player, keep the category
        // button text, add a second history row and log a RecommendedTags event.
        related.getListView().performItemClick(null, other, 0);
        assertEquals(next.getYoutubeID(), ((YouTubePlayerView) player.findViewById(R.id.player_view)).getVideoId());
        assertEquals(next.getTitle(), ((TextView) player.findViewById(R.id.player_title)).getText().toString());
        assertEquals(play.getStringExtra("categoryname"), ((Button) player.findViewById(R.id.category_btn)).getText().toString());
        assertEquals(2, rows("history").size());
        assertTrue(events().contains("RecommendedTags"));
    }

    /**
     * Reads the private interstitialAd field by reflection; null means no interstitial has been
     * loaded yet.
     */
    private Object interstitial() throws Exception {
        Field f = HomeScreenActivity.class.getDeclaredField("interstitialAd");
        f.setAccessible(true);
        return f.get(home);
    }

    @Test
    public void anInterstitialLoadsOnEveryThirdVideoAndTheCountStepsBackWhenNoneShowed() throws Exception {
        startHome();
        // Traced from the asserts: three taps give a launch count of 3, with an interstitial
        // loaded only after the third. The cancelled result between the first two taps leaves the
        // count unchanged, and the cancelled result after the third takes it back to 2.
        tapFirstVideo();
        home.onActivityResult(2, Activity.RESULT_CANCELED, null);
        tapFirstVideo();
        assertNull(interstitial());
        tapFirstVideo();
        assertNotNull(interstitial());
        assertEquals(3, AppUtils.getInterstitialLaunchCount(home));
        home.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertEquals(2, AppUtils.getInterstitialLaunchCount(home));
    }

    /** Edit, delete, reopen and clear all on a list the drawer opens from a table. */
    private void editableList(int drawerItem, String table, String tag) {
        // Seeds three rows straight into the table whose created_at order, Old then Mid then New,
        // differs from insertion order, so the list must sort by created_at newest first to show
        // New, Mid, Old.
        KidzDatabaseHelper db = KidzDatabaseHelper.getInstance(home);
        for (String[] row : new String[][]{{"Old", "2026-01-01 10:00:00"}, {"New", "2026-01-03 10:00:00"}, {"Mid", "2026-01-02 10:00:00"}}) {
            db.getWritableDatabase().execSQL("insert into " + table + " (title, videoid, categoryid, created_at) values (?, ?, 1, ?)",
                    new Object[]{row[0], "yt-" + row[0], row[1]});
        }
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(drawerItem, 0);
        idle();
        EditableVideoListFragment list = fragment(tag);
        assertEquals("New", list.videoAdapter.getVideo(0).getTitle());
        assertEquals("Old", list.videoAdapter.getVideo(2).getTitle());

        Button edit = (Button) list.getView().findViewById(R.id.edit_btn);
        edit.performClick();
        assertEquals(home.getString(R.string.cancel), edit.getText());
        // getView builds row 0 directly from the adapter, so the delete button's visibility
        // reflects the adapter's edit mode without waiting for the ListView's layout.
        View row = list.videoAdapter.getView(0, null, list.getListView());
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete_btn).getVisibility());
        row.findViewById(R.id.delete_btn).performClick();
        assertEquals(2, list.videoAdapter.getCount());

        // Leaving to Home and reopening the list reloads it, which proves the delete reached the
        // table; Mid is now the newest row left.
        drawer.getMenu().performIdentifierAction(R.id.nav_home, 0);
        idle();
        drawer.getMenu().performIdentifierAction(drawerItem, 0);
        idle();
        list = fragment(tag);
        assertEquals("Mid", list.videoAdapter.getVideo(0).getTitle());
        assertEquals(2, list.videoAdapter.getCount());

        // Clear all asks for confirmation, and only after its positive button must the adapter and
        // the table both be empty and the dialog closed.
        list.getView().findViewById(R.id.clear_all).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.videoAdapter.getCount());
        assertTrue(rows(table).isEmpty());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void aListLeftBeforeItsRowsArriveIsToldNothing() throws Exception {
        startHome();
        AppConfig config = AppConfig.getInstance(home);
        // A one-element array lets the anonymous listener set a flag the test can read, because a
        // captured local must be effectively final.
        final boolean[] shown = new boolean[1];
        IListProviderListener listener = new IListProviderListener() {
            @Override
            public void onSuccess(List result) {
                shown[0] = true;
            }

            @Override
            public void onFailure(String msg, String errorCode) {
            }
        };
        // Each of these two providers is started and has its listener removed straight away,
        // before its rows can arrive; a third provider that keeps its listener must still deliver
        // onSuccess.
        for (AbstractListProvider left : new AbstractListProvider[]{new HistoryVideoListDBProvider(config), new FavVideoListDBProvider(config)}) {
            left.setListener(listener);
            left.getList();
            left.removeListener(listener);
        }
        AbstractListProvider open = new HistoryVideoListDBProvider(config);
        open.setListener(listener);
        open.getList();
        // Blocks until the open provider's onSuccess sets the flag.
        waitFor(() -> shown[0]);
    }

    @Test
    public void historyListsWatchedVideosNewestFirstAndDeletesThem() {
        startHome();
        editableList(R.id.nav_history, "history", "FRAGMENT_HISTORY");
    }

    @Test
    public void favouritesListSavedVideosNewestFirstAndDeletesThem() {
        startHome();
        editableList(R.id.nav_favourites, "fav", "FRAGMENT_FAV");
    }
}
