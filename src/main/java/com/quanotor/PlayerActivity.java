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

/**
 * Plays one video, started by HomeScreenActivity.playVideo. The video goes into the history; it
 * can be made a favourite, and its category can be sent back to the home screen.
 */
public class PlayerActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

	private KidzDatabaseHelper db;
	private String videoId;
	private String title;
	private int categoryId;
	private Button favouriteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_layout);
		db = KidzDatabaseHelper.getInstance(this);
		Intent intent = getIntent();
		videoId = intent.getStringExtra("id");
		title = intent.getStringExtra("name");
		categoryId = intent.getIntExtra("categoryid", -1);
		final String categoryName = intent.getStringExtra("categoryname");

		((TextView) findViewById(R.id.player_title)).setText(title);
		((YouTubePlayerView) findViewById(R.id.player_view)).initialize("YOUR_YOUTUBE_API_KEY", this);
		db.insertVideoEntry(title, videoId, "history", categoryId);

		favouriteButton = (Button) findViewById(R.id.favourite_btn);
		showFavourite();
		favouriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (db.isVideoPresent(videoId, "fav")) {
					db.deleteByVideoId(videoId, "fav");
				} else {
					db.insertVideoEntry(title, videoId, "fav", categoryId);
				}
				showFavourite();
			}
		});

		Button categoryButton = (Button) findViewById(R.id.category_btn);
		categoryButton.setText(categoryName);
		categoryButton.setVisibility(categoryName == null ? View.GONE : View.VISIBLE);
		categoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("activityresultcategoryid", categoryId);
				result.putExtra("activityresultcategoryname", categoryName);
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	private void showFavourite() {
		favouriteButton.setText(db.isVideoPresent(videoId, "fav") ? R.string.remove_favourite : R.string.add_favourite);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		if (!wasRestored) {
			player.loadVideo(videoId);
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		result.getErrorDialog(this, 1).show();
	}
}
