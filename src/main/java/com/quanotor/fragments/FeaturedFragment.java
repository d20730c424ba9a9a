/*
 * Shows the thumbnail of one featured item. newInstance stores the FeaturedContent object, and
 * onCreate copies its id, type and image URL into fields, or reads them from saved state when a
 * recreated fragment has no content. onCreateView loads the image with Picasso. Type 0 means the
 * id is a YouTube video id from which the thumbnail URL is built; any other type uses the stored
 * image URL directly. onSaveInstanceState writes the three fields back under the same keys that
 * onCreate reads.
 */
package com.quanotor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.quanotor.R;
import com.quanotor.data.FeaturedContent;

public class FeaturedFragment extends Fragment {

    String contentId;
    /**
     * Boxed, so it is unboxed when compared with 0 and when saved.
     */
    Integer type;
    private String imageUrl;
    FeaturedContent content;

    public FeaturedFragment() {
    }

    public static FeaturedFragment newInstance(FeaturedContent content) {
        FeaturedFragment f = new FeaturedFragment();
        f.setContent(content);
        return f;
    }

    private void setContent( FeaturedContent content) {
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read only for a recreated fragment, which has no content: the pager hands
        // a new fragment the saved state of the page it replaces at that position.
        if (savedInstanceState != null && content == null) {
            Log.d("FeaturedTag", "savedInstanceState");

            contentId = savedInstanceState.getString("content");
            // getInt returns 0 for a missing key, so such a restore is treated as a YouTube item.
            type = savedInstanceState.getInt("type");
            imageUrl = savedInstanceState.getString("imageURL");
        } else {
            // Otherwise newInstance must have set content, or this line throws
            // NullPointerException.
            contentId = content.getContent();
            type = content.getType();
            imageUrl = content.getImageURL();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View layout = inflater.inflate(R.layout.customfeaturedview, container, false);
        final ImageView thumbnail = (ImageView) layout.findViewById(R.id.feature_thumbnail);

        Log.d("FeaturedFragment", "getImageURL " + contentId);
        if (type == 0) {
            String imgUrl = String.format("http://img.youtube.com/vi/%s/mqdefault.jpg", contentId);
            Picasso.with(getActivity()).load(imgUrl).into(thumbnail);

        } else {
            Picasso.with(getActivity()).load(imageUrl).into(thumbnail);
        }

        return layout;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must stay in step with the ones read in onCreate.
        outState.putString("content", contentId);
        outState.putInt("type", type);
        outState.putString("imageURL", imageUrl);
        super.onSaveInstanceState(outState);

    }

}
