/*
 * Shows search suggestions as a list: recent search terms read with queryLatestFive under a Search
 * Terms header, followed by trending terms from the host activity under a Trending Terms header.
 * refresh appends both groups and redraws, while onRestoreBundle clears the list first so a reload
 * does not duplicate rows. Deleting a history row arrives through onIntEvent, which drops the row
 * from the list and from the database table.
 */
package com.quanotor.suggestions;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.BundleRestorer;
import com.quanotor.ContentListener;
import com.quanotor.HomeScreenActivity;
import com.quanotor.KidzDatabaseHelper;
import com.quanotor.OnIntEventListener;
import com.quanotor.R;
import com.quanotor.SearchSuggestionsProvider;
import com.quanotor.data.SearchSuggestions;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsFragment extends Fragment implements BundleRestorer, OnIntEventListener {

    private static final String[] sampleCategories = {"Cat","Rat","Dog"};

    private static final String[] sampleTitles = {
            "The Woman in Black: Angel of Death",
            "20 Once Again",
            "Taken 3",
            "Tevar",
            "I",
            "Blackhat",
            "Spare Parts"
    };

    private SearchSuggestionsProvider host;
    private RecyclerView recyclerView;
    private SuggestionAdapter adapter;

    /**
     * Created in onViewCreated and shared with the adapter, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<SearchSuggestion> suggestions;

    /**
     * Must be set through setSearchListener before the view is created, because onViewCreated
     * hands the current value to the adapter and later changes do not reach it.
     */
    private ContentListener searchListener;
    private String logTag = "SearchSuggetionsFragment";

    public static SuggestionsFragment newInstance() {
        return new SuggestionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_suggestions_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // When the host is not a HomeScreenActivity, host stays null and fetchTrending gives
            // no terms.
            host = (HomeScreenActivity) context;
        } catch (ClassCastException cce) {
            // host stays unset when attached to another activity
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        suggestions = new ArrayList<>();
        adapter = new SuggestionAdapter(getActivity(), suggestions, searchListener, this);
        recyclerView.setAdapter(adapter);
        // refresh appends without clearing, so it relies on the list having just been created
        // above.
        refresh();
    }

    public void loadHistory(){

        Cursor c = KidzDatabaseHelper.getInstance(getActivity()).queryLatestFive("searchsuggestions");
        // The header is added whenever the cursor exists, even when it has no rows.
        if (c != null) {
            suggestions.add(new SearchSuggestion("Search Terms", "H"));
            if (c.moveToFirst()) {

                do {
                    String word = c.getString(c.getColumnIndex("title"));
                    int id = c.getInt(c.getColumnIndex("_id"));
                    // KH rows keep their _id so a delete can find both the list entry and the
                    // database row.
                    suggestions.add(new SearchSuggestion(word, "KH", id));
                } while (c.moveToNext());
            }

            c.close();
        }
    }


    /**
     * Null when the host is not a HomeScreenActivity, since only that one gives trending terms.
     */
    public List<SearchSuggestions> fetchTrending(){

        return host != null ? host.getSearchSuggestions() : null;
    }

    public void refresh(){

        loadHistory();
        loadTrending();
        adapter.notifyDataSetChanged();
    }

    private void loadTrending() {
        List<SearchSuggestions> trending = fetchTrending();
        // The Trending Terms header appears only when at least one term exists.
        if(trending != null && trending.size() > 0){

            suggestions.add(new SearchSuggestion("Trending Terms", "H"));
            for(SearchSuggestions term : trending) {
                // Trending rows get id -1, so removeSuggestion called with a real id never matches
                // them.
                suggestions.add(new SearchSuggestion(term.getName(), "KT"));
            }
        }
    }

    @Override
    public void onRestoreBundle(Bundle extras) {
        Log.i(logTag, "Search suggestions fragment Reload");

        suggestions.clear();
        refresh();

    }

    public void setSearchListener(ContentListener listener) {
        this.searchListener = listener;
    }

    public void removeSuggestion(int id){
        // Stops after the first match, because removing inside a for-each and then continuing
        // would throw ConcurrentModificationException.
        for(SearchSuggestion s : suggestions){
            if(s.getId() == id){
                suggestions.remove(s);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // Interface implementation
    @Override
    public void onIntEvent(int id) {

        // Removes the row on screen and then the database row with the same id, so a later refresh
        // does not bring it back.
        removeSuggestion(id);
        KidzDatabaseHelper.getInstance(getActivity()).deleteRowById(id, "searchsuggestions");
    }
}
