/*
 * Feeds a list of SearchSuggestion rows into a RecyclerView. It keeps the fragment's own list
 * rather than a copy, so the fragment edits that list and then calls notifyDataSetChanged. A row
 * tap submits the row's tag as a query, and delete taps go through the view holder to
 * reloadListener.
 */
package com.quanotor.suggestions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.ContentListener;
import com.quanotor.OnIntEventListener;
import com.quanotor.R;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionViewHolder> {

    private final LayoutInflater inflater;
    private final List<SearchSuggestion> suggestions;
    ContentListener searchListener;
    OnIntEventListener reloadListener;

    public SuggestionAdapter(Context context, List<SearchSuggestion> suggestions, ContentListener searchlistener, OnIntEventListener reloadListener) {
        inflater = LayoutInflater.from(context);
        this.suggestions = suggestions;
        this.searchListener = searchlistener;
        this.reloadListener = reloadListener;
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_suggestion_view_item, parent, false);
        // One shared listener serves every row, because it reads the query from the tapped view
        // rather than from a position.
        view.setOnClickListener(clickListener);

        return new SuggestionViewHolder(view, reloadListener);
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {
        holder.bind(suggestions.get(position));
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }


    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Header rows carry a null tag, so tapping them submits nothing.
            if (view.getTag() != null){
                searchListener.onQuerySubmitted((String) view.getTag());
            }
        }

    };

}
