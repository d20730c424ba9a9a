/*
 * Tests search on the home screen: the suggestion list shown when the search view expands, terms
 * submitted as ACTION_SEARCH intents, the stored terms, the language and sort spinners, and
 * deleting a stored term. searchTerms reads the searchsuggestions table through queryLatestFive.
 * submit delivers the intent to the running activity with controller.newIntent and waits until the
 * term appears in that table, the sign that the search was handled. It then returns the
 * FRAGMENT_SEARCH fragment.
 */
package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanotor.fragments.UserSearchFragment;
import com.quanotor.storage.SuggestionFetcher;
import com.quanotor.suggestions.SuggestionsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends AppTest {

    private Menu menu() {
        return ((Toolbar) home.findViewById(R.id.my_toolbar)).getMenu();
    }

    private List<String> searchTerms() {
        List<String> terms = new ArrayList<>();
        Cursor c = KidzDatabaseHelper.getInstance(home).queryLatestFive("searchsuggestions");
        while (c.moveToNext()) terms.add(c.getString(c.getColumnIndex("title")));
        c.close();
        return terms;
    }

    private RecyclerView suggestions() {
        return (RecyclerView) fragment("search_suggestions").getView().findViewById(R.id.recyclerView);
    }

    /**
     * Reads only the child views the RecyclerView has laid out, header rows such as Search Terms
     * and Trending Terms included.
     */
    private List<String> shown(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tvText)).getText().toString());
        }
        return texts;
    }

    private UserSearchFragment submit(String term) throws Exception {
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, term));
        waitFor(() -> searchTerms().contains(term));
        return fragment("FRAGMENT_SEARCH");
    }

    private List<String> titles(UserSearchFragment f) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < f.videoAdapter.getCount(); i++) titles.add(f.videoAdapter.getVideo(i).getTitle());
        return titles;
    }

    @Test
    public void theSearchViewShowsSearchTermsThenTrendingTerms() {
        startHome();
        // fetchSuggestions records the term, and the expanded view must then list stored terms
        // under a Search Terms header followed by the trending terms.
        new SuggestionFetcher(home).fetchSuggestions("lion");
        menu().findItem(R.id.action_search).expandActionView();
        idle();
        assertEquals("[Search Terms, lion, Trending Terms, Dinosaur, Alphabet]", shown(suggestions()).toString());
        // While the search view is expanded, action-bar items 1 and 3 must be hidden, and
        // collapsing it must show them again.
        assertFalse(menu().findItem(1).isVisible());
        assertFalse(menu().findItem(3).isVisible());

        menu().findItem(R.id.action_search).collapseActionView();
        idle();
        assertTrue(menu().findItem(1).isVisible());
        assertTrue(menu().findItem(3).isVisible());
    }

    @Test
    public void aSubmittedTermIsRecordedAndItsVideosShown() throws Exception {
        startHome();
        UserSearchFragment results = submit("cat dance");
        assertEquals(6, titles(results).size());
        assertEquals("cat dance", home.getSupportActionBar().getTitle());
        // A term with extra spaces around and between its words must give the same six results.
        assertEquals(6, titles(submit(" cat  dance")).size());

        menu().findItem(R.id.action_search).expandActionView();
        idle();
        RecyclerView list = suggestions();
        // Tapping the trending Dinosaur row must run a search too, leaving the earlier results
        // fragment with no videos; the next submit must reuse that same fragment instance.
        list.getChildAt(shown(list).indexOf("Dinosaur")).performClick();
        waitFor(() -> searchTerms().contains("Dinosaur"));
        assertEquals(0, titles(results).size());
        assertEquals(submit("moon"), results);
        assertEquals("[Moon video 29]", titles(results).toString());
    }

    @Test
    public void suggestionsOnAnotherScreenShowTheSearchTermsAlone() {
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new SuggestionFetcher(other).fetchSuggestions("lion");
        SuggestionsFragment suggestions = SuggestionsFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists for the lookup;
        // outside the home screen only the stored terms show, without the trending section.
        other.getSupportFragmentManager().beginTransaction().add(android.R.id.content, suggestions).commitNow();
        idle();
        RecyclerView list = (RecyclerView) suggestions.getView().findViewById(R.id.recyclerView);
        assertEquals("[Search Terms, lion]", shown(list).toString());
    }

    @Test
    public void searchTermsAreKeptOnceAndOnlyTheNewestFive() {
        startHome();
        SuggestionFetcher fetcher = new SuggestionFetcher(home);
        // Seven calls with a repeated a give six distinct terms, and only five must remain: a
        // counts once and, searched again, is newer than b, so b is the one dropped.
        for (String term : new String[]{"a", "b", "c", "a", "d", "e", "f"}) fetcher.fetchSuggestions(term);
        assertEquals(5, searchTerms().size());
        assertTrue(searchTerms().containsAll(java.util.Arrays.asList("a", "c", "d", "e", "f")));
    }

    @Test
    public void theSpinnersFilterByLanguageAndSort() throws Exception {
        startHome();
        UserSearchFragment results = submit("cat dance");
        Spinner sort = (Spinner) results.getView().findViewById(R.id.sort_spinner);
        // Sort position 1 must put Cat video 1 first; position 2 must keep all six results and put
        // Dance video 33 first.
        sort.setSelection(1);
        idle();
        assertEquals("Cat video 1", titles(results).get(0));
        sort.setSelection(2);
        idle();
        assertEquals(6, titles(results).size());
        assertEquals("Dance video 33", titles(results).get(0));

        Spinner language = (Spinner) results.getView().findViewById(R.id.lang_spinner);
        // Language position 2 must filter to a single video and store Hindi as the language
        // preference.
        language.setSelection(2);
        idle();
        assertEquals("[Cat video 16]", titles(results).toString());
        assertEquals("Hindi", AppUtils.getLanguagePref(home));

        // With the Hindi filter still set, moon finds nothing, so the empty view must show
        // no_videos_lang; after resetting to position 0, a term with no results must show
        // no_videos_found instead.
        submit("moon");
        TextView empty = (TextView) results.getView().findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(home.getString(R.string.no_videos_lang), empty.getText());

        language.setSelection(0);
        idle();
        submit("zebra");
        assertEquals(home.getString(R.string.no_videos_found), empty.getText());
    }

    @Test
    public void aSearchTermsIconDeletesIt() {
        startHome();
        new SuggestionFetcher(home).fetchSuggestions("lion");
        menu().findItem(R.id.action_search).expandActionView();
        idle();
        RecyclerView list = suggestions();
        // Child 1 is the stored lion row, right after the Search Terms header; its icon must
        // remove the term from both the list and the table while the header stays.
        list.getChildAt(1).findViewById(R.id.id_searchTrend).performClick();
        idle();
        assertEquals("[Search Terms, Trending Terms, Dinosaur, Alphabet]", shown(list).toString());
        assertTrue(searchTerms().isEmpty());
    }
}
