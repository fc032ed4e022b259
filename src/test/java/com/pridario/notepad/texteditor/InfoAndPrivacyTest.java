/*
 * Checks the Info screen's rows, its share dialog, the rule that spaces interstitial ads ninety
 * seconds apart, and the privacy screen. Every row tap is observed only through the next intent
 * the activity started. For contact and share, that intent wraps the real one in EXTRA_INTENT. The
 * ad rule is tested by moving the stored Curr_Timestamp back and resuming the current screen.
 */
package com.pridario.notepad.texteditor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.pridario.notepad.texteditor.Data.ConstantData;
import com.pridario.notepad.texteditor.Data.SharedPreference;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoAndPrivacyTest extends AppTest {
    /**
     * The privacy address that both the Info row and the privacy screen must use, matched as an
     * exact string.
     */
    private static final String PRIVACY = "https://company.example/privacy-policy-notepad.html";

    private MainActivity openInfo() {
        MainActivity activity = start();
        menu(activity, R.id.action_info);
        return activity;
    }

    /**
     * Clicks the view with the given id, lets queued work run, and returns the intent that click
     * started.
     */
    private static Intent tapRow(MainActivity activity, int row) {
        activity.findViewById(row).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsPlace() {
        MainActivity activity = openInfo();
        // The started intent carries the mail intent inside EXTRA_INTENT, so the action and
        // recipient are read from that inner intent.
        Intent mail = tapRow(activity, R.id.ll_contact_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@company.example", mail.getData().getSchemeSpecificPart());
        assertEquals("market://details?id=com.pridario.notepad.texteditor", tapRow(activity, R.id.ll_rate_app).getData().toString());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", tapRow(activity, R.id.ll_more_app).getData().toString());
        assertEquals(PRIVACY, tapRow(activity, R.id.ll_privacy).getData().toString());
    }

    @Test
    public void shareSendsWhatTheDialogHolds() {
        MainActivity activity = openInfo();
        activity.findViewById(R.id.ll_share_app).performClick();
        // The share dialog's text field comes pre-filled with the app's store link, and the user
        // may replace that text.
        String offered = ((android.widget.EditText) latestDialog().findViewById(R.id.edtName)).getText().toString();
        assertTrue(offered.contains("https://play.google.com/store/apps/details?id=com.pridario.notepad.texteditor"));
        answer(R.id.edtName, "my own words", DialogInterface.BUTTON_POSITIVE);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text sent must be what the field held when OK was pressed, not the pre-filled
        // default.
        assertEquals("my own words", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theInterstitialCheckWaitsNinetySecondsBetweenAds() {
        MainActivity activity = openInfo();
        SharedPreference store = SharedPreference.getInstance(activity);
        // Opening the Info screen records a timestamp, so a positive value shows that an ad check
        // has already run once.
        long shown = store.getLong(ConstantData.Curr_Timestamp);
        assertTrue(shown > 0);

        // Moving the stamp back 30 000 ms means less than 90 seconds have passed, so resuming must
        // leave the stored value unchanged.
        store.putLong(ConstantData.Curr_Timestamp, shown - 30_000);
        screen(activity).onResume();
        assertEquals(shown - 30_000, store.getLong(ConstantData.Curr_Timestamp));

        // Moving it back 100 000 ms exceeds 90 000 ms, so resuming records a new timestamp that is
        // no earlier than the first one.
        store.putLong(ConstantData.Curr_Timestamp, shown - 100_000);
        screen(activity).onResume();
        assertTrue(store.getLong(ConstantData.Curr_Timestamp) >= shown);
    }

    @Test
    public void privacyLoadsThePageOnlineAndHidesTheSpinnerOffline() {
        MainActivity activity = start();
        menu(activity, R.id.action_privacy);
        assertEquals(PRIVACY, shadowOf((WebView) activity.findViewById(R.id.wv_privacy)).getLastLoadedUrl());

        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the privacy screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        menu(activity, R.id.action_privacy);
        // When offline, no page is loaded and the progress spinner is hidden rather than left
        // spinning.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.wv_privacy)).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }
}
