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
import com.quanotor.data.Tags;

import java.util.List;

/**
 * Binds tags into tag_list_row cells; a tap on a cell's image passes that tag's name to
 * onTagSelected.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    private List<Tags> tags ;
    Context context;
    private final ContentListener listener;
    // Provide a suitable constructor (depends on the kind of dataset)
    public TagAdapter(Context context, List<Tags> items, ContentListener listener) {
        this.tags = items;
        this.context = context;
        this.listener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_list_row, parent, false);
        TagViewHolder vh = new TagViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        Tags tag = tags.get(position);
        holder.title.setText(tag.getName());
        // The image carries the tag name, not the position, so clicks stay correct even if rows
        // shift after binding.
        holder.image.setTag(tag.getName());
        Picasso.with(context).load(tag.getImageURL()).into(holder.image);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return tags.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public TagViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.tag_title);
            image = (ImageView)itemView.findViewById(R.id.tag_image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the name only, so two tags sharing a name cannot be
                    // told apart here.
                    listener.onTagSelected((String)view.getTag());
                }
            });
        }
    }
}
