// Stand-in for the AppBrain ad SDK, an ad service that isn't rebuilt here: a menu item given to
// setOfferWallMenuItemClickListener opens a plain offer wall dialog with no offers.
package com.appbrain;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MenuItem;

public final class AppBrain {

    private static final AdService ADS = new AdService();

    private AppBrain() {
    }

    public static AdService getAds() {
        return ADS;
    }

    public static final class AdService {
        public void setOfferWallMenuItemClickListener(final Context context, MenuItem item) {
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    new AlertDialog.Builder(context).setTitle("AppBrain offer wall").setMessage("No offers").show();
                    return true;
                }
            });
        }
    }
}
