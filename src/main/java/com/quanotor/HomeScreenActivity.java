/*
 * Hosts the app's main screen: a navigation drawer, a toolbar menu with search, and one fragment
 * container whose back stack holds one entry per tagged screen. Drawer items, push payloads,
 * featured content, search queries and player results all end in showFragment, which either adds a
 * new tagged fragment on top or pops back to the existing one and hands it a new bundle through
 * BundleRestorer. On the first resume the cached home data fills the category map and drawer
 * submenu and any push intent is then acted on; two seconds later a background task checks the
 * server's JSON version and, if it changed, downloads, caches and refreshes the home fragment in
 * place. Videos open a player activity for a result, and a play counter decides when an
 * interstitial ad is loaded before playback and shown on return.
 */
package com.quanotor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quanotor.data.Category;
import com.quanotor.data.FeaturedContent;
import com.quanotor.data.HomeData;
import com.quanotor.data.IVideo;
import com.quanotor.data.SearchSuggestions;
import com.quanotor.fragments.AboutFragment;
import com.quanotor.fragments.CategoryListFragment;
import com.quanotor.fragments.CategoryVideoListFragment;
import com.quanotor.fragments.FavoriteVideoListFragment;
import com.quanotor.fragments.HistoryFragment;
import com.quanotor.fragments.HomeFragment;
import com.quanotor.fragments.TagFragment;
import com.quanotor.fragments.UserSearchFragment;
import com.quanotor.fragments.VideoListFragment;
import com.quanotor.suggestions.SuggestionsFragment;
import com.quanotor.storage.JsonCache;
import com.quanotor.storage.SuggestionFetcher;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class HomeScreenActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener, FragmentManager.OnBackStackChangedListener,
        MenuItemCompat.OnActionExpandListener, ContentListener, SearchSuggestionsProvider {

	/**
	 * App-wide config from AppConfig.getInstance; supplies the home data, its local version and
	 * the settings that switch ads and the exit dialog.
	 */
	AppConfig appController;

	/**
	 * Used only on a worker thread, once for each submitted search query in onQuerySubmitted.
	 */
	SuggestionFetcher suggestionFetcher;
	private Tracker analyticsTracker;
	private DrawerLayout drawer;
	private NavigationView navigationView;
	private ActionBarDrawerToggle drawerToggle;

	private CharSequence title;

	/**
	 * Fragment at the top of the back stack, kept current by onBackStackChanged; null while the
	 * stack is empty. showFragment hides it before adding a new screen.
	 */
	private Fragment currentFragment = null;
	/**
	 * Category id the player returned with request code 2; -1 when it returned none.
	 */
	private int pendingCategoryId = -1;

	private NavigationView sideNavigationView = null;
	/**
	 * Categories in drawer order, set by setCategories; addCategoriesMenu reads it, so it must be
	 * set before that runs.
	 */
	protected List<Category> categories = null;
	/**
	 * Filled from categories keyed by getID(); a repeated id keeps the last category with that id.
	 * playVideo reads names from it.
	 */
	protected Map<Integer, Category> categoriesById = new HashMap<>();
	private List<SearchSuggestions> searchSuggestions = null;
	/**
	 * Set in onActivityResult and consumed in onPostResume, so the category screen is opened only
	 * after the activity has resumed.
	 */
	boolean hasPendingCategoryResult = false;

	private InterstitialAd interstitialAd;
	/**
	 * Set by onAdLoaded and cleared on every activity result, whether the ad was shown or not.
	 */
	private boolean interstitialReady = false;

	private InterstitialAd menuInterstitialAd;
	/**
	 * Set by the menu ad's onAdLoaded and cleared on each gift box click.
	 */
	private boolean menuInterstitialReady = false;

	private boolean spareFlag = false;

    /**
     * Intent whose push payload handlePushIntent reads once categories are loaded in
     * setCategories.
     */
    private Intent launchIntent;

	//Search functionality variables
	private Menu menu;
	private MenuItem searchMenuItem;
	private MenuItem giftBoxMenuItem;
	private MenuItem rateUsMenuItem;
	private SearchView searchView;

	/**
	 * Holds the last home JSON text that parsed, written by DownloadHomeJsonTask.
	 */
	private JsonCache jsonCache;

	/**
	 * Category name returned by the player together with pendingCategoryId.
	 */
	private String categoryName;


	@Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context lets the Calligraphy library apply its configured fonts to text
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen_main);
		appController = AppConfig.getInstance(this);
        suggestionFetcher = new SuggestionFetcher(this);
        // Runs on every creation, including the recreate done for request code 1.
        RateUsHelper.onAppLaunch(this);

		// Use the Toolbar instead of the ActionBar
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);


		// Navigation drawer
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		sideNavigationView = (NavigationView) drawer.findViewById(R.id.nav_view);
		// Marks the first drawer item, matching the home fragment shown at start.
		sideNavigationView.getMenu().getItem(0).setChecked(true);

        // A null tint list keeps the drawer icons in their own colours instead of the view's tint.
        sideNavigationView.setItemIconTintList(null);

        // Read only here, from the home data present at creation; a later refresh does not update
        // this list.
        searchSuggestions = appController.getHomeJson().getmSearchSuggestions();


		analyticsTracker = AppUtils.getTracker(this);
		if (analyticsTracker != null) {
			AppUtils.sendScreenView(analyticsTracker, "Home Screen Activity");
		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		// Initialise drawer icon as navigation menu icon
		drawerToggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		// The listener lets the toggle animate with the drawer, and syncState makes the icon match
		// the drawer's current open or closed state.
		drawer.addDrawerListener(drawerToggle);
		drawerToggle.syncState();

		navigationView = (NavigationView) findViewById(R.id.nav_view);
		// Drawer item taps reach onNavigationItemSelected; category items added later use their
		// own click listener.
		navigationView.setNavigationItemSelectedListener(this);

		if (findViewById(R.id.fragment_container) != null) {
			/** Monitoring for changes in fragment backstack */
			getSupportFragmentManager().addOnBackStackChangedListener(this);
			/**
			 * Checking if current activity is being restored from a previous
			 * state and adding no fragment if so
			 */
			if (savedInstanceState != null) {
				// After restore, the fragment manager has already rebuilt the fragments and back
				// stack. Adding the home fragment again would duplicate it; the top one is current.
				onBackStackChanged();
			} else {
				// Create HomeFragment and adding it to fragment manager
				showFragment("FRAGMENT_FEATURED", null);
			}
		}


		// May show a recovery dialog with request code 1 or a toast; see checkYouTubeService.
		checkYouTubeService();
		// The SDK is initialised before activateApp and before shareApp builds a ShareDialog.
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);


        // A restored activity leaves launchIntent null, so a push payload is acted on only once.
        launchIntent = savedInstanceState == null ? getIntent() : null;
		jsonCache = new JsonCache(this);

		//Load FB interstitial ad
		loadMenuInterstitialAd();

	}


    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per activity instance; a recreated instance starts with firstResume true
        // again, so it reloads categories and rechecks the server.
        if(firstResume) {
            //Initiate download of new home json at time of launch
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadHomeJson();
				}
			}, 2000);



            // Uses the home data held now, before the delayed download, so the drawer fills from
            // local data at once.
            setCategories(appController.getHomeJson().getmCategoryList());
            firstResume = false;
        }
    }

	private void loadHomeJson(){
			DownloadHomeJsonTask downloadHomeJsonTask = new DownloadHomeJsonTask();
			downloadHomeJsonTask.execute();
	}

	/**
	 * Inner class, so the task reaches appController and jsonCache; doInBackground runs on a
	 * worker thread and onPostExecute back on the main thread.
	 */
	private class DownloadHomeJsonTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... voids) {
			boolean success= false;
			String jsonResult = null;
			try {
				// The first request fetches only a small JSON holding the server's version number.
				jsonResult = AppUtils.readUrlContent(new URL(Constants.CONTENT_SERVER + "/getjsonversion"));

				try {
					JSONObject serverJsonObj =  new JSONObject(jsonResult);
					// getInt throws JSONException when the key is missing or not a number, ending
					// the task with success false.
					int serverVersion = serverJsonObj.getInt("version");

					Log.d("HomeScreenActivity", " DownloadHomeJson serverver version " + serverVersion);
					// Downloads only when the versions differ and the server did not send -1.
					// Example: local 5, server 6 downloads; server 5 or -1 leaves success false
					// and nothing refreshes.
					if(serverVersion != appController.getHomeVersion() && serverVersion != -1) {
						// Cleared first so that a failed second download leaves null rather than
						// the version text.
						jsonResult = null;
						Log.e("HomeScreenActivity", " DownloadHomeJson version mismatch JSON ");
						try {
							jsonResult = AppUtils.readUrlContent(new URL(Constants.CONTENT_SERVER + "/homejson"));

						} catch (IOException e) {
							e.printStackTrace();
						}

						// Null here means the second download failed, and null home data means
						// the text is no home JSON. The earlier home data is kept and no refresh
						// happens. Only text that parses is cached, for the next start to read.
						if(jsonResult != null) {
							HomeData homeData = AppUtils.parseHomeData(jsonResult);
							if (homeData != null) {
								appController.setHomeData(homeData);
								jsonCache.saveJson(jsonResult);
								success = true;
							}
						}
					}
				} catch (JSONException | JsonSyntaxException e1) {
					e1.printStackTrace();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		return success;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			// The home fragment is refreshed in place through onRestoreBundle, with no fragment
			// transaction, so the screen the user is on stays and nothing is committed after the
			// state was saved. A destroyed activity holds no home fragment any more.
			Fragment featured = getSupportFragmentManager().findFragmentByTag("FRAGMENT_FEATURED");
			// success is true only after the new data was stored and cached.
			if(success && featured != null) {
				Log.e("HomeScreenActivity", " DownloadHomeJson refreshing homescreen ");
				((BundleRestorer) featured).onRestoreBundle(null);
			}
		}
	}

    /**
     * Handle intent from push notification
	 */
    private void handlePushIntent(Intent intent) {
        // A null intent is what a restored activity passes, so restored instances skip the
        // payload.
        if(intent == null)
            return;
        // Only this action is handled; any other launch intent is ignored.
        if("com.quanotor.intent.ACTION_PUSH_NOTIFY".equals(intent.getAction())) {

            String jsonFeature = intent.getStringExtra("featured_json");

            Gson gson = new Gson();
            try{
				// Gson returns null for a null string, so a missing extra makes
				// showFeaturedContent throw a NullPointerException, which the general catch below
				// logs; no screen opens.
				FeaturedContent featuredContent = gson.fromJson(jsonFeature, FeaturedContent.class);
                showFeaturedContent(featuredContent);
            } catch (JsonSyntaxException e) {
                Log.i("HomeScreenActivity", "Parse intent error "+e.getMessage());
            } catch (Exception e) {
                Log.i("HomeScreenActivity", "Parse intent error "+e.getMessage());
            }
        }
    }

    /**
     * Depending upon the various Type, processing needs to done in a specific
     * ways
	 */
    void showFeaturedContent(FeaturedContent featuredContent){
        // Type codes: 0 plays a video id, 1 opens a URL, 2 opens a category by id, 3 opens a tag
        // screen; any other value does nothing.
        switch (featuredContent.getType()) {
            case 0:
                playVideo(featuredContent.getContent(),
                        // Title
                        featuredContent.getName(),
                        // Category id
                        featuredContent.getCategory_ID(),
                        featuredContent.getName());
                break;
            case 1:
                AppUtils.openUrl(featuredContent.getContent(), this);
                break;
            case 2:
				// Integer.decode also accepts hex such as "0x1A" (26) and treats a leading zero as
				// octal, so "012" opens category 10. A non-number throws NumberFormatException.
				openCategoryList(Integer.decode(featuredContent.getContent()),
                        featuredContent.getName());

                break;
			case 3:
				openTagFragment(featuredContent.getContent());
				break;
			default:
				break;
		}
    }

	protected void playVideo(String videoId, String title, Integer categoryId, String videoTag) {


		// The counter is raised before the check, so the same count is seen again in
		// onActivityResult when the player returns.
		AppUtils.incrementInterstitialCount(this);

		long launchCount = AppUtils.getInterstitialLaunchCount(this);
		int adFreq = appController.getSettings().inter_ads_frequency;

		// Example with frequency 3: counts 3, 6, 9 load an ad now, so it can be ready by the time
		// the player closes.
		if (appController.getSettings().show_inter_ads && launchCount % adFreq == 0) {
			Log.i("FACEBOOK INTERSTIAL", "Loading the facebook interstial ads");
			//start loading interstial ads to be shown in HomeScreentActivity
			loadInterstitialAd();
		}

		Intent intent = new Intent(HomeScreenActivity.this, PlayerActivity.class);
		intent.putExtra("name", title);
		intent.putExtra("id", videoId);
		// categoryId is null when the caller has no category; the extras are then left out.
		if (categoriesById != null && categoryId != null) {
			// The map is never null. A category id missing from it gives no name, and the player
			// then shows no category button.
			Category category = categoriesById.get(categoryId);
			String name = category == null ? null : category.getName();
			intent.putExtra("categoryid", categoryId);
			intent.putExtra("categoryname", name);
		}
		intent.putExtra("VIDEO_TAG",videoTag);

		// Request code 2 makes onActivityResult read the category the player sends back.
		startActivityForResult(intent, 2);
	}

    void openCategoryList(int id, String catName) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("cat_name",catName);
        // If this screen already exists, showFragment pops back to it and passes it the new id and
        // name.
        showFragment("FRAGMENT_CATEGORY_LIST", args);

    }

    void openTagFragment(String tagName) {
        Bundle args = new Bundle();
        args.putString("tagname", tagName);
        showFragment("FRAGMENT_TAG", args);
    }

    public void shareApp() {

		CallbackManager.Factory.create();
		ShareDialog share = new ShareDialog(this);

		// Nothing is shown when the share dialog cannot show link content.
		if(ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent shareLinkContent = null;

			// The link points to the store the app was installed for; any other store leaves
			// shareLinkContent null and nothing is shown.
			switch (AppUtils.getDefaultStore()) {
				case PLAY_STORE:
					shareLinkContent = new ShareLinkContent.Builder()
							.setContentTitle(getString(R.string.app_name))
							.setContentDescription(getString(R.string.SHARE_VIA_EXTRA) + " " +
									getString(R.string.app_name) + " " +
									getString(R.string.DOWNLOAD_NOW))
							.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))
							.build();
					break;

				case SAMSUNG_STORE:
					shareLinkContent = new ShareLinkContent.Builder()
							.setContentTitle(getString(R.string.app_name))
							.setContentDescription(getString(R.string.SHARE_VIA_EXTRA) + " " +
									getString(R.string.app_name) + " " +
									getString(R.string.DOWNLOAD_NOW))
							.setContentUrl(Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + getPackageName()))
							.build();
					break;

				case AMAZON_STORE:
					shareLinkContent = new ShareLinkContent.Builder()
							.setContentTitle(getString(R.string.app_name))
							.setContentDescription(getString(R.string.SHARE_VIA_EXTRA) + " " +
									getString(R.string.app_name) + " " +
									getString(R.string.DOWNLOAD_NOW))
							.setContentUrl(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + getPackageName()))
							.build();
					break;

				default:
					break;
			}

			if(shareLinkContent != null) {
				share.show(shareLinkContent);
			}
        }

	}

	@Override
    protected void onNewIntent(Intent intent) {
        // Only search intents are handled here; a push intent arriving while the activity runs is
        // not acted on, and getIntent still returns the launch intent.
        handleSearchIntent(intent);
    }

    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            onQuerySubmitted(query);
        }
    }

	@Override
	public void onBackPressed() {
		// Back button pressed
		if(drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			showExitDialog(this, getString(R.string.exit_smiely),
					getString(R.string.exit_confirmation));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.nav_home:
				showFragment("FRAGMENT_FEATURED", null);
				break;
			case R.id.nav_history:
				showFragment("FRAGMENT_HISTORY", null);
				break;
			case R.id.nav_favourites:
				showFragment("FRAGMENT_FAV", null);
				break;
			case R.id.nav_about_us:
				showFragment("FRAGMENT_ABOUT", null);
				break;
			case R.id.nav_rateus:
				AppUtils.openStorePage(this);
				break;
			case R.id.nav_share:
				openPrivacyPolicy();
				break;
            case R.id.nav_facebook:
                shareApp();
                break;
		}
		// Every item closes the drawer, and returning true marks the tapped item as selected.
		drawer.closeDrawer(Gravity.START);
		return true;
	}

	public void openPrivacyPolicy() {

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(getString(R.string.privacy_policy)));
		startActivity(i);
	}

	public void showExitDialog(Activity a, String title,
			CharSequence message) {

		// The settings choose between the custom exit dialog and a plain Yes/No alert.
		if(appController.getSettings().exit_native_ad) {
			ExitDialog exitDialog = new ExitDialog();
			exitDialog.show(this, "Exit now");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(a, R.style.AppCompatAlertDialogStyle);
			if (title != null) {
				builder.setTitle(title);
			}

			builder.setMessage(message);
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int which) {
							// Yes finishes the activity; No only dismisses the alert.
							HomeScreenActivity.this.finish();
						}
					});
			builder.setNegativeButton("No", null);
			builder.show();
		}

	}

	/**
	 * Keeps one instance per tag, and the tag also names its back stack entry. tag must be one
	 * createFragment knows, and every fragment must implement BundleRestorer.
	 */
	private Fragment showFragment(String tag, Bundle bundle) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment == null) {
			fragment = createFragment(tag);
			fragment.setArguments(bundle);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// The current screen is hidden, not replaced, so its view state survives until it is
			// shown again by a pop.
			if (currentFragment != null) {
				transaction.hide(currentFragment);
			}
			transaction.add(R.id.fragment_container, fragment, tag);
			transaction.addToBackStack(tag);
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.commit();
		} else {
			if (fragment != currentFragment) {
				// Flags 0 pop every entry above this tag but keep its own. Example: stack
				// FEATURED, HISTORY, FAV and tag HISTORY removes FAV. The pop is asynchronous, so
				// currentFragment updates later through the listener.
				getSupportFragmentManager().popBackStack(tag, 0);
			}
			((BundleRestorer) fragment).onRestoreBundle(bundle);
		}

		return fragment;
	}

	Fragment createFragment(String tag) {
		Fragment fragment = null;
		switch (tag) {
			case "FRAGMENT_FEATURED":
				HomeFragment homefragment = new HomeFragment();
				// Kept in featuredFragment as well; set only when the home fragment is created
				// here.
				featuredFragment = homefragment;
				fragment = homefragment;

				break;
			case "FRAGMENT_ABOUT":
				fragment = new AboutFragment();
				break;
			case "FRAGMENT_TAG":
				fragment = new TagFragment();
				break;
			case "FRAGMENT_HISTORY":
				fragment = new HistoryFragment();
				break;
			case "FRAGMENT_CATEGORY":
					CategoryListFragment f = new CategoryListFragment();
					// New category and suggestion fragments get this activity as listener here;
					// restored ones get it in onAttachFragment.
					f.setListener(this);
				fragment = f;
				break;
			case "FRAGMENT_CATEGORY_LIST":
				fragment = new CategoryVideoListFragment();
				break;
			case "FRAGMENT_FAV":
				fragment = new FavoriteVideoListFragment();
				break;
			case "FRAGMENT_SEARCH":
				fragment = new UserSearchFragment();
				break;
			case "search_suggestions":
				SuggestionsFragment s = SuggestionsFragment.newInstance();
				s.setSearchListener(this);
				fragment = s;
				break;

		}
		return fragment;
	}

	/**
	 * Fragments that the fragment manager restores get the listeners that createFragment hands
	 * new ones, before their onCreate runs.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof CategoryListFragment) {
			((CategoryListFragment) fragment).setListener(this);
		} else if (fragment instanceof SuggestionsFragment) {
			((SuggestionsFragment) fragment).setSearchListener(this);
		}
	}

	/**
	 * Returns the current fragment or {@code null} if none.
	 */
	private Fragment currentFragmentOrNull() {
		FragmentManager manager = getSupportFragmentManager();
		int backStackEntryCount = manager.getBackStackEntryCount();
		// Empty stack means no screen has been added yet.
		if (backStackEntryCount < 1) {
			return null;
		}
		// Entry names are the tags given to addToBackStack in showFragment, so the top name finds
		// the top fragment.
		return manager.findFragmentByTag(manager.getBackStackEntryAt(backStackEntryCount - 1).getName());
	}

	protected VideoListFragment featuredFragment;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		// The gift box item is added only when the settings allow action bar ads; otherwise
		// giftBoxMenuItem stays null.
		if(appController.getSettings().show_appbrain_actionbar_ads) {
			// Add Gift box
			giftBoxMenuItem = menu.add(0, 1, 0, "Gift box");
			giftBoxMenuItem.setIcon(R.drawable.jingle_bell)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			//Switch between AppBrain / Facebook Menu item click
			if(AppUtils.toggleMenuAds(this)) {
				AppBrain.getAds().setOfferWallMenuItemClickListener(this, giftBoxMenuItem);
			} else {
				giftBoxMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// A click before the ad has loaded shows nothing; the flag is cleared
						// either way and only the next onAdLoaded sets it again.
						if (menuInterstitialReady) {
							Log.i("FACEBOOK INTERSTIAL", "Facebook interstial ads is showing now");
							menuInterstitialAd.show();
						}
						menuInterstitialReady = false;

						return true;
					}
				});
			}
		}

		// Add Rate us
		rateUsMenuItem = menu.add(0, 3, 0, "Rate us");
		rateUsMenuItem.setIcon(R.drawable.star)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		rateUsMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				AppUtils.openStorePage(getApplicationContext());

				return true;
			}
		});


		// Get the SearchView and set the searchable configuration

	    // Add Search
		searchMenuItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		// With searchable info set, submitting the query sends an ACTION_SEARCH intent for this
		// component, which handleSearchIntent reads.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		// Expand and collapse of the search item call onMenuItemActionExpand and
		// onMenuItemActionCollapse.
		MenuItemCompat.setOnActionExpandListener(searchMenuItem, this);

		// Save the menu as a class variable
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Method called when SearchView is expanded
	 * @param item
	 * @return
	 */
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		// Do something when expanded
		String term = "";
		// Null when action bar ads are off.
		if (giftBoxMenuItem != null) {
			giftBoxMenuItem.setVisible(false);
		}
		rateUsMenuItem.setVisible(false);

		// When search results are showing, their term is put back into the box so the user can
		// edit it.
		if (currentFragment instanceof UserSearchFragment) {
			term = ((UserSearchFragment) currentFragment).tagName;
			Log.d("HomeScreenActivity", "onMenuItemActionExpand mSearchTerm" + term);
		}

		// Pushes the suggestions screen on top; setQuery with false fills the box without
		// submitting.
		showFragment("search_suggestions", null);
		searchView.setQuery(term, false);
		return true; // Return true to expand action view
	}

	/**
	 * Method called when SearchView is collapsed
	 * @param item
	 * @return
	 */
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// Do something when collapsed
		Log.d("HomeScreenActivity", "onMenuItemActionCollapse");
		// Inclusive pop removes the suggestions entry and any entry above it; it only runs when
		// suggestions are the current screen.
		if (currentFragment instanceof SuggestionsFragment){
			getSupportFragmentManager().popBackStack("search_suggestions", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		if (giftBoxMenuItem != null) {
			giftBoxMenuItem.setVisible(true);
		}
		rateUsMenuItem.setVisible(true);
		// Restores the search item to always-shown and collapsible after the other items reappear.
		searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true; // Return true to collapse action view
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
		// categories must be non-null here.
		for (Category category : categories) {
			categoriesById.put(category.getID(), category);
		}
		addCategoriesMenu();
        // Runs after the map is filled, so a pushed video can look up its category name.
        handlePushIntent(launchIntent);
	}

    MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            drawer.closeDrawer(Gravity.START);

			// Id 500 is the View all item added in addCategoriesMenu; other ids are category ids.
			if(menuItem.getItemId() != 500) {
				openCategoryList(menuItem.getItemId(),(String)menuItem.getTitle());
			} else {
				showFragment("FRAGMENT_CATEGORY", null);
			}

            return true;
        }
    };

	/**
     * Populate the menu with Category names returned by the service call
     */
    public void addCategoriesMenu() {

		// Lists at most four categories plus View all. Example: 7 categories give the first 4 and
		// View all; 2 give both and View all; 0 adds no submenu.
		final int MAX_MENU_COUNT = 4;

		Menu menu = navigationView.getMenu();
		int catCount = categories.size();
		if( catCount > 0) {

			int catMenuCount = (catCount < MAX_MENU_COUNT) ? catCount:MAX_MENU_COUNT;


			// A new submenu is added on each call; setCategories runs once per activity instance.
			SubMenu categoryMenu = menu.addSubMenu(R.id.top_menu,0,0, getString(R.string.categories));

			for(int i=0;i<catMenuCount;i++) {
				// Menu item ids are category ids, so the click listener can open the category
				// straight from getItemId.
				categoryMenu.add(R.id.top_menu,categories.get(i).getID(),
						0,categories.get(i).getName())
						.setCheckable(true).setOnMenuItemClickListener(menuItemClickListener)
						.setIcon(R.drawable.category);

			}
			categoryMenu.add(R.id.top_menu,500,
					0,getString(R.string.VIEW_ALL_CATEGORY))
					.setCheckable(true).setOnMenuItemClickListener(menuItemClickListener);



		}
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hide searchview when hamburger menu is open
		boolean drawerOpen = drawer.isDrawerOpen(navigationView);
		// Hidden while the drawer is open, shown otherwise; this runs whenever the menu is
		// invalidated.
		menu.findItem(R.id.action_search).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onBackStackChanged() {
		// Also called once after a restore in onCreate, so currentFragment matches the rebuilt
		// stack.
		currentFragment = currentFragmentOrNull();
	}

	/**
	 * Cleared after the first onResume of this instance.
	 */
	private boolean firstResume = true;

	/**
	 * Checks the availability of the YouTube Android service.
	 */
	private void checkYouTubeService() {
		// Check that the device is capable of playing YouTube videos.
		YouTubeInitializationResult result = YouTubeApiServiceUtil
				.isYouTubeApiServiceAvailable(this);
		// A recoverable error shows the platform's dialog with request code 1; its result makes
		// onActivityResult recreate the activity.
		if (result.isUserRecoverableError()) {
			result.getErrorDialog(this, 1).show();
		} else if (result != YouTubeInitializationResult.SUCCESS) {
			// Other failures only show a toast with the result's name; startup continues.
			Toast.makeText(this, String.format(getString(R.string.error_player), result.toString()), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// The listener registered in onCreate is removed so the manager no longer calls a
		// destroyed activity.
		getSupportFragmentManager().removeOnBackStackChangedListener(this);
		// The ads hold this activity, so they go with it.
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		if (menuInterstitialAd != null) {
			menuInterstitialAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Open the category reported back by the player, if any
		if (hasPendingCategoryResult) {
				openCategoryList(pendingCategoryId, this.categoryName);
		}
		// Cleared each time, so a result opens its category once.
		hasPendingCategoryResult = false;

	}

	/**
	 * Loads the interstitial ad shown from the gift box menu item; it is
	 * loaded again each time it is dismissed.
	 */
	private void loadMenuInterstitialAd() {


		// Instantiate an InterstitialAd view, destroying the one it replaces
		if (menuInterstitialAd != null) {
			menuInterstitialAd.destroy();
		}
		// A fresh ad each call; the dismiss handler calls this method again, so after each showing
		// a new one starts loading.
		menuInterstitialAd = new InterstitialAd(this, "YOUR_MENU_PLACEMENT_ID");

		// Listener for the InterstitialAd
		menuInterstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				Log.e ("loadInterstitialForMenu", "interstial ad for menu dismissed");
				loadMenuInterstitialAd ();
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				Log.e ("loadInterstitialForMenu", "onError " + adError.getErrorMessage());
				// Failures are reported as an analytics event labelled with the device's
				// registration id.
				String registrationID = AppUtils.getDeviceRegId (HomeScreenActivity.this);
				AppUtils.sendEvent (analyticsTracker, "FACEBOOK INTERSTIAL ADS for Menu", registrationID, "FACEBOOK INTERSTIAL FAILED TO LOAD for menu");

			}

			@Override
			public void onAdLoaded(Ad ad) {
				menuInterstitialReady = true;

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			public void onLoggingImpression(Ad ad) {

			}
		});

		menuInterstitialAd.loadAd ();
	}

	private void loadInterstitialAd() {

		// Instantiate an InterstitialAd view, destroying the one it replaces
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
    	// Created anew each time playVideo hits the frequency; the previous one is destroyed
    	// above.
    	interstitialAd = new InterstitialAd(this, "YOUR_CONTENT_PLACEMENT_ID");

		// Listener for the InterstitialAd
		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				Log.e("loadInterstitialAd", "interstial ad dismissed");
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				Log.e("loadInterstitialAd", "onError " + adError.getErrorMessage());
				String registrationID = AppUtils.getDeviceRegId(HomeScreenActivity.this);
				AppUtils.sendEvent(analyticsTracker, "FACEBOOK INTERSTIAL ADS", registrationID, "FACEBOOK INTERSTIAL FAILED TO LOAD");

			}

			@Override
			public void onAdLoaded(Ad ad) {
				interstitialReady = true;
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			public void onLoggingImpression(Ad ad) {

			}
		});

		interstitialAd.loadAd ();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// playVideo already raised the counter, so this test matches the one that loaded the ad.
		// Example, frequency 3 and count 3: a loaded ad is shown and the counter reset; otherwise
		// it drops to 2 and the next play reaches 3 again and retries.
		long launchCount = AppUtils.getInterstitialLaunchCount(HomeScreenActivity.this);
		int adFreq = appController.getSettings().inter_ads_frequency;

		Log.i ("FACEBOOK INTERSTIAL", "Facebook interstial ads condition is passed " + adFreq +
						" adLaunchCount " + launchCount + " mController.getmGlobalSettings().show_inter_ads " +
						appController.getSettings().show_inter_ads);

		if (appController.getSettings().show_inter_ads && launchCount%adFreq == 0)
		{
			Log.i("FACEBOOK INTERSTIAL", "Facebook interstial ads condition is passed");
			if (interstitialReady) {
				Log.i("FACEBOOK INTERSTIAL", "Facebook interstial ads is showing now");
				interstitialAd.show();
				AppUtils.resetInterstitialCount(HomeScreenActivity.this);
			} else {
				AppUtils.decrementInterstitialCount(HomeScreenActivity.this);
			}
		}

		// Cleared so an ad loaded for one play is not shown after a later one.
		interstitialReady = false;
		switch (requestCode) {
			case 1:
				Log.e ("HomeScreenActivity", "recreate home screen");
				// Request 1 comes from the YouTube service dialog in checkYouTubeService.
				recreate ();
				break;
			case 2:
				if(data != null) {
					// -1 is the default when the player sends no category; negative ids set no
					// pending result.
					pendingCategoryId = data.getIntExtra("activityresultcategoryid",-1);
					this.categoryName = data.getStringExtra("activityresultcategoryname");
					if ( pendingCategoryId >= 0) {
						hasPendingCategoryResult = true;
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Pass any configuration change to the drawer toggle
		super.onConfigurationChanged(newConfig);
		// The toggle updates its icon for the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Stored and, when an action bar exists, shown in it; fragments reach this through
		// onTitleChanged.
		this.title = title;
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(this.title);
		}
	}


	@Override
	public void onCategorySelected(int id, String cat_name) {
		this.openCategoryList(id, cat_name);
	}

	@Override
	public void onTagSelected(String tag) {
		this.openTagFragment(tag);
	}

	@Override
	public void onFeaturedContentSelected(FeaturedContent featuredContent) {
        this.showFeaturedContent(featuredContent);
	}

	@Override
	public void onVideoSelected(IVideo video) {
		// Player request and ad counting go through playVideo, the same as pushed videos.
		this.playVideo(video.getYoutubeID(), video.getTitle(), video.getCategory_ID(), video.getTag());
	}

	@Override
	public void onViewAllCategories() {
		this.showFragment("FRAGMENT_CATEGORY", null);
	}

	@Override
	public void onTitleChanged(String term) {
		setTitle(term);
	}

    @Override
    public void onQuerySubmitted(final String query) {
        Bundle b = new Bundle();
        b.putString("tagname", query);

        Log.d("HomeScreenActivity", "search term "+query);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on a worker thread and is not awaited; the search screen opens at once.
                HomeScreenActivity.this.suggestionFetcher.fetchSuggestions(query);
                return null;
            }
        }.execute();

        // Collapsing first runs onMenuItemActionCollapse, which pops the suggestions screen before
        // the results are shown.
        MenuItemCompat.collapseActionView(searchMenuItem);
        showFragment("FRAGMENT_SEARCH", b);
    }

    @Override
    public List<SearchSuggestions> getSearchSuggestions() {
        // The list read from home data in onCreate; may be null if the home data holds none.
        return searchSuggestions;
    }
}
