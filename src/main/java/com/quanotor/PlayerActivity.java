/*
 * Plays one YouTube video and keeps the screen in step with it. onCreate wires the favourite and
 * category buttons, hands the intent's extras to play and then starts the player view, whose
 * initialization callback loads the id that play stored. A tap in the related list reaches
 * onVideoSelected, which calls play again, so the four video fields describe the video on screen
 * for both button listeners and for the player.
 */
package com.quanotor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.quanotor.data.Category;
import com.quanotor.data.FeaturedContent;
import com.quanotor.data.IVideo;
import com.quanotor.fragments.SearchFragment;

/**
 * Plays one video, started by HomeScreenActivity.playVideo. The video goes into the history; it
 * can be made a favourite, and its category can be sent back to the home screen. Below it, the
 * videos sharing its VIDEO_TAG are listed, and a tap on one plays it here.
 */
public class PlayerActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener, ContentListener {

	private KidzDatabaseHelper db;
	private YouTubePlayer player;
	/**
	 * State of the video now on screen; play replaces it, and the button listeners and the player
	 * callback read it.
	 */
	private String videoId;
	private String title;
	private int categoryId;
	private String categoryName;
	private Button favouriteButton;
	private Button categoryButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_layout);
		db = KidzDatabaseHelper.getInstance(this);
		Intent intent = getIntent();

		favouriteButton = (Button) findViewById(R.id.favourite_btn);
		favouriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the favourite: a video already in fav is removed, otherwise it is added
				// with the current category id, and then the label is read again from the table.
				if (db.isVideoPresent(videoId, "fav")) {
					db.deleteByVideoId(videoId, "fav");
				} else {
					db.insertVideoEntry(title, videoId, "fav", categoryId);
				}
				showFavourite();
			}
		});

		categoryButton = (Button) findViewById(R.id.category_btn);
		categoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the category as this activity's result and closes the player; categoryId
				// is -1 when the video had none.
				Intent result = new Intent();
				result.putExtra("activityresultcategoryid", categoryId);
				result.putExtra("activityresultcategoryname", categoryName);
				setResult(RESULT_OK, result);
				finish();
			}
		});

		// play runs before initialize so that videoId is already set when onInitializationSuccess
		// loads it; a missing categoryid extra becomes -1.
		play(intent.getStringExtra("id"), intent.getStringExtra("name"), intent.getIntExtra("categoryid", -1),
				intent.getStringExtra("categoryname"));
		((YouTubePlayerView) findViewById(R.id.player_view)).initialize("YOUR_YOUTUBE_API_KEY", this);

		String videoTag = intent.getStringExtra("VIDEO_TAG");
		// Only on a first start: after recreation the fragment manager restores the related list
		// itself, and adding it again would show it twice.
		if (videoTag != null && savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putString("tagname", videoTag);
			args.putBoolean("isTag", true);
			SearchFragment related = new SearchFragment();
			related.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.related_videos, related).commit();
		}
	}

	/**
	 * Shows a video's title, favourite state and category control, records it in the history and
	 * loads it into the player once that is ready.
	 */
	private void play(String videoId, String title, int categoryId, String categoryName) {
		this.videoId = videoId;
		this.title = title;
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		((TextView) findViewById(R.id.player_title)).setText(title);
		// Each call adds a history row, including for a video picked from the related list.
		db.insertVideoEntry(title, videoId, "history", categoryId);
		showFavourite();
		categoryButton.setText(categoryName);
		// A null name, as when the category id matched no home category, hides the button.
		categoryButton.setVisibility(categoryName == null ? View.GONE : View.VISIBLE);
		// Before initialization there is no player yet, and onInitializationSuccess loads the
		// stored id instead.
		if (player != null) {
			player.loadVideo(videoId);
		}
	}

	private void showFavourite() {
		favouriteButton.setText(db.isVideoPresent(videoId, "fav") ? R.string.remove_favourite : R.string.add_favourite);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		this.player = player;
		// A restored player keeps its own video, so it is not loaded again.
		if (!wasRestored) {
			player.loadVideo(videoId);
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		result.getErrorDialog(this, 1).show();
	}

	@Override
	public void onVideoSelected(IVideo video) {
		// Looks the name up among the home categories: Category_ID 2 takes the name of the
		// category with ID 2, a later match overrides an earlier one, and a null id gives -1 and
		// no name. The null check comes first because comparing with an int unboxes id.
		Integer id = video.getCategory_ID();
		String name = null;
		for (Category category : AppConfig.getInstance(this).getHomeJson().getmCategoryList()) {
			if (id != null && category.getID() == id) {
				name = category.getName();
			}
		}
		play(video.getYoutubeID(), video.getTitle(), id == null ? -1 : id, name);
	}

	/**
	 * These ContentListener callbacks have no effect on this screen.
	 */
	@Override
	public void onCategorySelected(int categoryId, String categoryName) {
	}

	@Override
	public void onFeaturedContentSelected(FeaturedContent featuredContent) {
	}

	@Override
	public void onTagSelected(String tag) {
	}

	@Override
	public void onViewAllCategories() {
	}

	/** The title above the list stays the video's. */
	@Override
	public void onTitleChanged(String title) {
	}

	@Override
	public void onQuerySubmitted(String queryText) {
	}
}
