/*
 * Lists featured tags in a RecyclerView, each row showing the tag name and a Picasso-loaded image.
 * Binding stores the tag's name on the image view, and the click listener attached when a holder
 * is created passes that stored name to the ContentListener's onTagSelected. setTags replaces the
 * list and triggers a full rebind, so rows and later clicks use the new list.
 */
package com.quanotor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quanotor.ContentListener;
import com.quanotor.R;
import com.quanotor.data.FeaturedTags;

import java.util.List;

public class FeaturedTagAdapter extends RecyclerView.Adapter<FeaturedTagAdapter.FeaturedTagViewHolder> {
    private List<FeaturedTags> tags ;
    Context context;
    /**
     * Set once in the constructor and shared by every holder's click listener.
     */
    private final ContentListener listener;
    // Provide a suitable constructor (depends on the kind of dataset)
    public FeaturedTagAdapter(Context context, List<FeaturedTags> items, ContentListener listener) {
        this.tags = items;
        this.context = context;
        this.listener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public FeaturedTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_list_row, parent, false);
        FeaturedTagViewHolder vh = new FeaturedTagViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(FeaturedTagViewHolder holder, int position) {
        FeaturedTags tag = tags.get(position);
        holder.title.setText(tag.getName());
        // The name, not the position, is stored as the tag, so a click reads the name directly
        // without going back to the tags list.
        holder.image.setTag(tag.getName());
        Picasso.with(context).load(tag.getImageURL()).into(holder.image);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return tags.size();
    }

    public void setTags(List<FeaturedTags> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public class FeaturedTagViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public FeaturedTagViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.tag_title);
            image = (ImageView)itemView.findViewById(R.id.tag_image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The String cast matches the name stored in onBindViewHolder.
                    listener.onTagSelected((String)view.getTag());
                }
            });
        }
    }
}
