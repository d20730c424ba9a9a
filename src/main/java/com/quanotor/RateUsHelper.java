/*
 * Counts launches in the rateus preferences and shows a rate prompt on every tenth one, until the
 * user picks rate now or never. Both of those choices store dontshowagain through the same editor
 * onAppLaunch opened. After that, onAppLaunch returns at once and counting stops, while later only
 * dismisses the prompt.
 */
package com.quanotor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class RateUsHelper {

	public static void onAppLaunch(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"rateus", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) { 
			return ;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		
		// Launch 10 gives 10 % 10 == 0, so the prompt shows and the count goes back to 0. The next
		// prompt then comes ten launches later.
		if ( (launch_count % 10) == 0 ) {
			showRateDialog(context, editor);
			// The reset is made on the same editor as the increment and overrides it at commit, so
			// after a prompt the stored count is 0.
			editor.putLong("launch_count", 0);
		}

		editor.commit();
	}

	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		String title = context.getString(R.string.rate_us_dialog_title);
		builder.setTitle(title);
		String msg = context.getString(R.string.rate_us_text);
		builder.setMessage(msg);
		builder.setPositiveButton(context.getString(R.string.rate_now),
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With a null editor the choice is not remembered, and the prompt can appear
				// again.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
				switch(AppUtils.getDefaultStore()) {
				case PLAY_STORE:
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.quanotor")));
					break;
				case SAMSUNG_STORE:
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/com.quanotor")));
					break;
				case AMAZON_STORE:
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=com.quanotor")));
					break;
				}
			}
		});
		builder.setNegativeButton(context.getString(R.string.rate_later),
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNeutralButton(context.getString(R.string.rate_none), 
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		builder.show();
	}
}
