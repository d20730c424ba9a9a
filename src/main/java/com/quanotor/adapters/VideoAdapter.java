/*
 * Feeds an AdapterView with videos and draws each row either as a video row (thumbnail, title,
 * duration, optional delete button) or as a Facebook native ad row. getItemViewType picks the kind
 * from the entry's YouTube ID. getView either inflates a new row and keeps a holder in its tag, or
 * reuses the holder of a recycled row, and then fills it. Thumbnails come from YouTube through
 * Picasso and are sized full-width at 16:9 unless the small layout is used. The delete button
 * removes that row's video, reports its ID to the OnPositionChangedListener and refreshes the
 * list.
 */
package com.quanotor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.quanotor.R;
import com.quanotor.OnPositionChangedListener;
import com.quanotor.data.IVideo;

import java.util.List;

/**
 * Provides video data to the views
 */
public class VideoAdapter extends BaseAdapter {
    private List<IVideo> videos;
    private LayoutInflater inflater;
    Context context;
    private int layoutResId;
    private boolean showDeleteButtons = false;
    private NativeAd nativeAd = null;
    private OnPositionChangedListener listener;
    /**
     * Type 0 is a video row and type 1 an ad row; reporting 2 types lets recycled views go back
     * only to rows of the same kind.
     */
    private int viewTypeCount = 2;
    private int adViewType = 1;
    private int videoViewType = 0;

    public boolean isShowDeleteButtons() {
        return showDeleteButtons;
    }

    /**
     * Only a real change triggers a refresh, which redraws the rows so the delete buttons show or
     * hide.
     */
    public void setShowDeleteButtons(boolean showDeleteButtons) {
        if(this.showDeleteButtons != showDeleteButtons) {
            this.notifyDataSetChanged();
        }
        this.showDeleteButtons = showDeleteButtons;
    }

    public VideoAdapter(Context context, List<IVideo> videos, int layoutResId, OnPositionChangedListener listener) {
        this.videos = videos;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.layoutResId = layoutResId;
        this.listener= listener;
    }

    @Override
    public int getCount() {
        // A null list, as left by clear, counts as empty, so no rows are shown.
        return videos != null ? videos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    public IVideo getVideo(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VideoViewHolder holder;
        // Fetched for both row kinds, since an ad row is still an entry in videos.
        final IVideo video = videos.get(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            if(type == videoViewType) {
                holder = new VideoViewHolder();
                convertView = inflater.inflate(layoutResId, parent, false);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.duration = (TextView) convertView.findViewById(R.id.duration);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_btn);
                // Created once per inflated row; it reads the position from the button's tag,
                // which every getView resets, so it acts on the row currently shown.
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (Integer) view.getTag();
                        IVideo video = videos.get(pos);
                        listener.onPositionChanged(video.getID());
                        // The listener gets the ID before removal; removing by int index shifts
                        // later entries up, and the refresh rebinds their tags.
                        videos.remove(pos);
                        notifyDataSetChanged();
                    }
                });
                convertView.setTag(holder);

                if (layoutResId != R.layout.video_list_item_small) {
                    ViewGroup.LayoutParams thumbnailParams = holder.thumbnail.getLayoutParams();
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    thumbnailParams.width = width;
                    // Integer division runs first: a 1080-pixel-wide screen gives 1080 / 16 = 67,
                    // then 67 * 9 = 603 pixels high.
                    int height = thumbnailParams.width / 16 * 9;
                    thumbnailParams.height = height;
                }
                holder.title.setText(video.getTitle());
                String thumbUrl;
                // The small layout loads YouTube's mqdefault thumbnail, while other layouts load
                // maxresdefault for the full-width image.
                if (layoutResId != R.layout.video_list_item_small) {
                    thumbUrl = String.format("http://img.youtube.com/vi/%s/maxresdefault.jpg", video.getYoutubeID());
                } else {
                    thumbUrl = String.format("http://img.youtube.com/vi/%s/mqdefault.jpg", video.getYoutubeID());
                }
                Picasso.with(context).load(thumbUrl).into(holder.thumbnail);
                if(showDeleteButtons) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
                // A null duration leaves the layout's empty text.
                if (video.getDuration() != null) {
                    holder.duration.setText(video.getDuration());
                }
                // Lets the delete listener find which video to remove.
                holder.deleteButton.setTag(position);
            } else {
                final AdHolder adHolder = new AdHolder();
                // The ad row is built from nativeAd, so setNativeAd must be called before an ad
                // row is shown.
                convertView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_120);
                convertView.setTag(adHolder);
                adHolder.view = convertView;
                // Registers the newly rendered view with the ad so it can track interaction with
                // it.
                nativeAd.registerViewForInteraction(adHolder.view);
            }
        } else {
            if(type == videoViewType) {
                // A recycled video row is refilled completely: size, title, thumbnail,
                // delete-button visibility, duration and tag.
                holder = (VideoViewHolder) convertView.getTag();
                if (layoutResId != R.layout.video_list_item_small) {
                    ViewGroup.LayoutParams thumbnailParams = holder.thumbnail.getLayoutParams();
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    thumbnailParams.width = width;
                    int height = thumbnailParams.width / 16 * 9;
                    thumbnailParams.height = height;
                }
                holder.title.setText(video.getTitle());
                String thumbUrl;
                if (layoutResId != R.layout.video_list_item_small) {
                    thumbUrl = String.format("http://img.youtube.com/vi/%s/maxresdefault.jpg", video.getYoutubeID());
                } else {
                    thumbUrl = String.format("http://img.youtube.com/vi/%s/mqdefault.jpg", video.getYoutubeID());
                }
                Picasso.with(context).load(thumbUrl).into(holder.thumbnail);
                if(showDeleteButtons) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
                if (video.getDuration() != null) {
                    holder.duration.setText(video.getDuration());
                } else {
                    // A recycled row would otherwise keep the duration of its earlier video.
                    holder.duration.setText(null);
                }
                holder.deleteButton.setTag(position);
            }else {
                // A recycled ad row keeps its rendered content and is only registered again with
                // the current nativeAd.
                AdHolder adHolder = (AdHolder) convertView.getTag();
                adHolder.view = convertView;
                nativeAd.registerViewForInteraction(adHolder.view);
            }
        }


        return convertView;
    }
    static class VideoViewHolder {
        ImageView thumbnail;
        TextView title;
        ImageButton deleteButton;
        public TextView duration;
    }
    static class AdHolder {
        View view;
    }

    public void clear() {
        // Relies on getCount's null check: with a count of 0, getView and getItemViewType are not
        // asked for any row.
        this.videos = null;
        this.notifyDataSetChanged();
    }

    public void setVideos(List<IVideo> videos) {
        this.videos = videos;
        this.notifyDataSetChanged();
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        String id = videos.get(position).getYoutubeID();
        // An entry whose YouTube ID is the "-1" string, compared with ==, is drawn as an ad row;
        // all others are video rows.
        return id == "-1" ? adViewType : videoViewType;
    }
}
