/*
 * Shows categories in a RecyclerView, each row holding a name and an image that Picasso loads from
 * the category's URL. onBindViewHolder fills a recycled row and stores the row's position on the
 * image as its tag. The click listener, attached once when a holder is created, reads that tag
 * back to find the category and reports its ID and name to the ContentListener. setCategories
 * swaps the whole list and asks for a full rebind.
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
import com.quanotor.data.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<Category> categories ;
    Context context;
    ContentListener listener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public CategoryAdapter(Context context, List<Category> items, ContentListener listener) {
        this.categories = items;
        this.context = context;
        this.listener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_list_row, parent, false);
        CategoryViewHolder vh = new CategoryViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.title.setText(category.getName());
        // The tag is rewritten on every bind, so a recycled holder's click refers to the position
        // it shows now.
        holder.image.setTag(position);
        Picasso.with(context).load(category.getImageURL()).into(holder.image);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.tag_title);
            image = (ImageView)itemView.findViewById(R.id.tag_image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the boxed Integer set in onBindViewHolder, and the lookup uses
                    // the current categories field, so after setCategories it reads the new list.
                    int position = (Integer)v.getTag();
                    Category category = categories.get(position);
                    listener.onCategorySelected(category.getID(), category.getName());
                }
            });
        }
    }


}
