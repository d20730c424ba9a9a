/*
 * Fills one suggestion row, either as a bold-italic header without the icon or as a plain item
 * with the icon. Item rows store the title in the row's tag for SuggestionAdapter's click
 * listener. They store the database id in the icon's tag for deleteClickListener, which passes it
 * to the listener for removal.
 */
package com.quanotor.suggestions;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.OnIntEventListener;
import com.quanotor.R;

public class SuggestionViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final ImageView trendIcon;
    private OnIntEventListener listener;
    private View view;

    public SuggestionViewHolder(View view, OnIntEventListener listener) {
        super(view);
        this.listener = listener;
        this.view = view;
        titleView = (TextView) view.findViewById(R.id.tvText);
        trendIcon = (ImageView) view.findViewById(R.id.id_searchTrend);
    }

    public void bindHeader(SearchSuggestion suggestion){
        titleView.setText(suggestion.getTitle());
        titleView.setTypeface(null, Typeface.BOLD_ITALIC);
        trendIcon.setVisibility(View.GONE);
        // A header is no search: the tag an item left on a recycled view goes.
        view.setTag(null);
    }

    public void bindItem(SearchSuggestion suggestion){

        // Rows other than KT get the delete listener, so history items can be removed by tapping
        // the icon.
        if (suggestion.getType() != "KT") {
            trendIcon.setOnClickListener(deleteClickListener);
        } else {
            // A recycled view may hold a history item's listener; a tap then reaches the row.
            trendIcon.setOnClickListener(null);
            trendIcon.setClickable(false);
        }

        view.setTag(suggestion.getTitle());

        trendIcon.setTag(Integer.valueOf(suggestion.getId()));

        titleView.setText(suggestion.getTitle());
        // Typeface and visibility are reset because a recycled view may previously have been a
        // header.
        titleView.setTypeface(null, Typeface.NORMAL);
        trendIcon.setVisibility(View.VISIBLE);
    }

    public void bind(SearchSuggestion suggestion) {

        // Type codes other than H, T, KT and KH bind nothing and keep the recycled view's old
        // content.
        if(suggestion.getType() == "H" || suggestion.getType() == "T") {
            bindHeader(suggestion);
        }

        if (suggestion.getType() == "KT" || suggestion.getType() == "KH") {
            bindItem(suggestion);
        }
    }

    public View.OnClickListener deleteClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {

            Toast.makeText(view.getContext(), R.string.DELETE_HISTORY, Toast.LENGTH_SHORT).show();
            // The id comes from the icon's tag, set in bindItem, so it matches the row last bound.
            listener.onIntEvent((Integer) trendIcon.getTag());
        }
    };

}
