/*
 * Shows an exit prompt that cannot be cancelled: Exit dismisses it and finishes the activity,
 * while Cancel only dismisses it. It then requests a native ad from the Facebook ads SDK. The
 * prompt appears at once, and when the ad loads its fields are inflated into the dialog's ad
 * container, the AdChoices icon is added and the title and call-to-action are made clickable. A
 * failed load is sent to analytics with the device registration id as the event action. Fields
 * hold the state of the latest show call, and each call replaces them.
 */
package com.quanotor;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class ExitDialog {

	Activity activity;
	private Button cancelButton;
	private Button exitButton;
	private NativeAd facebookAd;
	private LinearLayout adContainer;
	private LinearLayout nativeAdView;
	private Tracker tracker;
	
	public void show(Activity activity, String adfrom) {
		this.activity = activity;
		tracker = AppUtils.getTracker(this.activity);
		final Dialog d = new Dialog(this.activity);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back presses and outside touches don't close the dialog, so only the two buttons end it.
		d.setCancelable(false);
		d.setContentView(R.layout.customexitdialog);
		
		exitButton = (Button)d.findViewById(R.id.ID_OK_EXIT_BTN);
		cancelButton = (Button)d.findViewById(R.id.ID_CANCEL_EXIT_BTN);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				ExitDialog.this.activity.finish();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		
		d.show();
		// The ad is requested after show, so the dialog's content view exists when the load
		// callback looks up its containers.
		loadFacebookAd(activity, d);
	}
	
	private void loadFacebookAd(Activity activity, final Dialog d) {
		facebookAd = new NativeAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");
		facebookAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError aderror) {
				// The event action is the stored device id, or NO_DEV_ID if none was saved.
				String devid = AppUtils.getDeviceRegId(ExitDialog.this.activity);
				// Lets send a tracker that facebook nativead did not load
				if (tracker != null) {
					AppUtils.sendEvent(tracker, "FACEBOOK EXIT ADS", devid, "FACEBOOK EXIT ADS FAILED TO LOAD");	
				}
			}
						
			// Acts only when the loaded ad is the one now in facebookAd, ignoring an ad that a
			// later show call has replaced.
			@Override
			public void onAdLoaded(Ad ad) {
				// Ad is ready to load
				if (ad == facebookAd) {
					if (facebookAd != null) {
						// Clears any earlier view registration before registerViewForInteraction
						// below.
						facebookAd.unregisterView();
					}
					adContainer = (LinearLayout) d.findViewById(R.id.native_ad_container);
					LayoutInflater inflater = LayoutInflater.from(activity);
					// Inflated without attaching so the container's layout params apply, then
					// added once by addView.
					nativeAdView = (LinearLayout) inflater.inflate(R.layout.custom_facebookads_layout, adContainer, false);
					adContainer.addView(nativeAdView);
					
					ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
					TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
					MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
					TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
					TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
					Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

					// Setting the Text
					nativeAdTitle.setText(facebookAd.getAdTitle());
					nativeAdSocialContext.setText(facebookAd.getAdSocialContext());
					nativeAdBody.setText(facebookAd.getAdBody());
					nativeAdCallToAction.setText(facebookAd.getAdCallToAction());
					
					NativeAd.downloadAndDisplayImage(facebookAd.getAdIcon(), nativeAdIcon);

					// Download and display the cover image.
					nativeAdMedia.setNativeAd(facebookAd);

					// Add the AdChoices icon
					LinearLayout adChoicesContainer = (LinearLayout) d.findViewById(R.id.ad_choices_container);
					AdChoicesView adChoicesView = new AdChoicesView(activity, facebookAd, true);
					adChoicesContainer.addView(adChoicesView);
					
					List<View> clickableViews = new ArrayList<View>();
			        clickableViews.add(nativeAdTitle);
			        clickableViews.add(nativeAdCallToAction);
			        // The whole container is registered, but only the title and call-to-action
			        // views respond to clicks.
			        facebookAd.registerViewForInteraction(adContainer, clickableViews);
			        facebookAd.getAdTitle();
			        facebookAd.getAdCoverImage();
			        facebookAd.getAdIcon();
			        facebookAd.getAdSocialContext();
			        facebookAd.getAdCallToAction();
			        facebookAd.getAdBody();
			        facebookAd.getAdStarRating();
				}
			}
			
			@Override
			public void onAdClicked(Ad ad) { }

			public void onLoggingImpression(Ad ad) { }
		});
		// Results arrive only through the listener above, via onError or onAdLoaded.
		facebookAd.loadAd();
	}
	
}
