/*
 * Exercises the home screen's drawer entries, action-bar items and dialogs under Robolectric:
 * about, outside links, the gift box offer wall, the exit confirmation in its plain and native-ad
 * forms, and how often the rate-us prompt appears. Each test calls startHome first. The drawer
 * helper fires a drawer item by id and idles so fragment swaps and dialogs settle before
 * assertions. Dialogs are read from ShadowDialog and ShadowAlertDialog's latest-dialog records.
 * Started activities come from shadowOf(...).getNextStartedActivity, which hands out each recorded
 * intent once, in order.
 */
package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import com.facebook.FacebookActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends AppTest {

    /**
     * performIdentifierAction runs the same handler a tap on the drawer item would, and idle()
     * afterwards lets any resulting fragment transaction complete.
     */
    private void drawer(int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private Menu actionBar() {
        return ((Toolbar) home.findViewById(R.id.my_toolbar)).getMenu();
    }

    @Test
    public void aboutShowsTheVersion() {
        startHome();
        drawer(R.id.nav_about_us);
        assertEquals("Version 9.0", ((TextView) fragment("FRAGMENT_ABOUT").getView().findViewById(R.id.android_version_txt)).getText());
    }

    @Test
    public void rateUsShareAndFacebookOpenTheirPages() {
        startHome();
        drawer(R.id.nav_rateus);
        assertEquals("market://details?id=com.quanotor", shadowOf(home).getNextStartedActivity().getDataString());
        actionBar().performIdentifierAction(3, 0);
        // This item's intent is read from the application's shadow, not the activity's, so the
        // test expects it to be started through the application context.
        assertEquals("market://details?id=com.quanotor", shadowOf(home.getApplication()).getNextStartedActivity().getDataString());
        drawer(R.id.nav_share);
        // The share item's intent data must equal the privacy_policy string resource.
        assertEquals(home.getString(R.string.privacy_policy), shadowOf(home).getNextStartedActivity().getDataString());
        drawer(R.id.nav_facebook);
        Intent facebook = shadowOf(home).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
    }

    @Test
    public void theGiftBoxAlternatesTheOfferWallAndTheInterstitial() {
        startHome();
        // The first press of action-bar item 1 must show no dialog. After invalidateOptionsMenu
        // rebuilds the menu, the second press must open the offer wall, so the two presses
        // alternate between the two ad kinds.
        actionBar().performIdentifierAction(1, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        home.invalidateOptionsMenu();
        idle();
        actionBar().performIdentifierAction(1, 0);
        assertEquals("AppBrain offer wall", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void backOnTheLastScreenAsksToExit() {
        startHome();
        home.onBackPressed();
        // The plain exit prompt is a support AlertDialog: its negative button must leave the
        // activity running, and its positive button must finish it.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void withNativeAdsTheExitDialogAsks() {
        startHome();
        // The settings flag is switched on after start, so the next back press must show the
        // custom exit dialog, closed by its own cancel and OK views.
        AppConfig.getInstance(home).getSettings().exit_native_ad = true;
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.ID_CANCEL_EXIT_BTN).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ID_OK_EXIT_BTN).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theRateUsPromptShowsEveryTenthLaunchUntilRatedOrRefused() {
        startHome();
        // The loop counter starts at 2, treating startHome as launch 1, so launches 1 to 9 show
        // nothing and the next call, the tenth, must show the prompt.
        for (int launch = 2; launch < 10; launch++) RateUsHelper.onAppLaunch(home);
        assertNull(ShadowDialog.getLatestDialog());
        RateUsHelper.onAppLaunch(home);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());

        // After the negative button, ten more launches must bring the prompt back; its positive
        // button must then open the store page.
        for (int launch = 1; launch <= 10; launch++) RateUsHelper.onAppLaunch(home);
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.quanotor", shadowOf(home).getNextStartedActivity().getDataString());
        // Once rated, ten more launches must create no new dialog: the latest dialog is still the
        // same prompt object.
        for (int launch = 1; launch <= 10; launch++) RateUsHelper.onAppLaunch(home);
        assertEquals(prompt, ShadowDialog.getLatestDialog());

        // Clearing the rateus preferences resets the rate-us state, so ten launches prompt again;
        // after the neutral button, ten further launches must show no new prompt.
        home.getSharedPreferences("rateus", 0).edit().clear().commit();
        for (int launch = 1; launch <= 10; launch++) RateUsHelper.onAppLaunch(home);
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        for (int launch = 1; launch <= 10; launch++) RateUsHelper.onAppLaunch(home);
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }
}
