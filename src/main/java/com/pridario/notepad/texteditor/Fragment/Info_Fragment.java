/*
 * Shows an info screen whose rows open outside apps: an email form, an editable share message, the
 * store pages for this app and its developer, and the privacy policy. onCreate prepares the store
 * link and the preferences that onResume and the click handler use. Each onResume sets the title
 * and, when the device is online, may call ConstantData.interstitialAd_show(). A timestamp kept in
 * the app's SharedPreference store spaces those calls at least 90 seconds apart.
 */
package com.pridario.notepad.texteditor.Fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pridario.notepad.texteditor.Data.ConstantData;
import com.pridario.notepad.texteditor.Data.SharedPreference;
import com.pridario.notepad.texteditor.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class Info_Fragment extends Fragment implements View.OnClickListener {


    public static ActionBar mActionBar;
    private MenuItem settingsItem;
    private Menu menu;
    private ConnectivityManager connMgr;
    private LinearLayout ll_rate_app, ll_more_app, ll_contact_us, ll_share_app, ll_privacy;

    /**
     * Store details address for this package, built once in onCreate and placed in the share
     * message.
     */
    private String APP_LINK;
    private SharedPreference notepad_sharedPreference;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        APP_LINK = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        notepad_sharedPreference = SharedPreference.getInstance(getActivity());

        connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_fragment, container, false);
        ll_contact_us = (LinearLayout) view.findViewById(R.id.ll_contact_us);
        ll_share_app = (LinearLayout) view.findViewById(R.id.ll_share_app);
        ll_rate_app = (LinearLayout) view.findViewById(R.id.ll_rate_app);
        ll_more_app = (LinearLayout) view.findViewById(R.id.ll_more_app);
        ll_privacy = (LinearLayout) view.findViewById(R.id.ll_privacy);

        ll_contact_us.setOnClickListener(this);
        ll_share_app.setOnClickListener(this);
        ll_rate_app.setOnClickListener(this);
        ll_more_app.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);

        return view;
    }

    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Sets the title and then decides whether to call for an ad on this visit.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.Info));

        // The ad step runs only while the active network is available and connected.
        if (connMgr.getActiveNetworkInfo() != null
                && connMgr.getActiveNetworkInfo().isAvailable()
                && connMgr.getActiveNetworkInfo().isConnected()
                && "free".equals("free")) {
            try {
                ConstantData.ad_show_flag = false;
                // Calls are spaced at least 90 seconds apart using the stored Curr_Timestamp, and
                // a stored 0 counts as never shown. Example: stored 1,000,000 ms and now 1,095,000
                // ms gives 95 s, so the flag is set; now 1,060,000 ms gives 60 s, and the flag
                // stays false.
                long old_millisec = notepad_sharedPreference.getLong("Curr_Timestamp");
                long curr_millisec = Calendar.getInstance().getTimeInMillis();
                if (old_millisec == 0)
                    ConstantData.ad_show_flag = true;
                else {
                    long diffInSec = TimeUnit.MILLISECONDS.toSeconds((curr_millisec - old_millisec));

                    Log.e("curr_timestamp", " :: " + curr_millisec);
                    Log.e("old_timestamp", " :: " + old_millisec);
                    Log.e("diffInSec", " :: " + diffInSec);
                    if (diffInSec >= 90)
                        ConstantData.ad_show_flag = true;
                }

                Log.e("ConstantData.ad_show_flag", " :: " + ConstantData.ad_show_flag);
                // The timestamp is updated only when the ad call is made, so the 90 seconds count
                // from the last call, not from the last visit.
                if (ConstantData.ad_show_flag) {
                    ConstantData.ad_show_flag_OnBackPressd = false;
                    notepad_sharedPreference.putLong("Curr_Timestamp", curr_millisec);
                    ConstantData.interstitialAd_show();
                }
            } catch (Exception ex) {
                Log.e("facebook_ad_Show ", " :: " + ex.toString());
            }
        }

    }

    /**
     * Clears the menu, inflates the main menu and hides the home item, as the favourites screen
     * does.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        settingsItem = this.menu.findItem(R.id.action_home);
        settingsItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Each row id maps to one outside intent. Failures to start an activity are caught, so a
     * missing handler leaves the tap without effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_contact_us:
                try {
                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps, and the
                    // subject names the app.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "support@company.example", null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact from - " + getString(R.string.app_name));
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                } catch (Exception ex) {
                }
                break;

            case R.id.ll_share_app:

                // The share text is first shown in an editable field so that the user can change
                // it. setCancelable(false) means only the two buttons close the dialog.
                LayoutInflater inflater1 = LayoutInflater.from(getActivity());
                View dialogLayout = inflater1.inflate(R.layout.edit, null);
                AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(getActivity());
                alertDialog1.setTitle(getString(R.string.app_name));
                alertDialog1.setView(dialogLayout);
                final EditText edtText = (EditText) dialogLayout.findViewById(R.id.edtName);

                edtText.setText(getString(R.string.Share_App_Body_top) + " " + getString(R.string.app_name) + " " + getString(R.string.Share_App_Body_middle) + " " + APP_LINK + " " + getString(R.string.Share_App_Body_bottom));

                alertDialog1
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.Send),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        String message = edtText.getText()
                                                .toString();

                                        // The edited text, not the original, is sent as a
                                        // plain-text ACTION_SEND through a chooser. If no app can
                                        // take it, the ActivityNotFoundException is swallowed.
                                        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                        emailIntent.setType("text/plain");
                                        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
                                        emailIntent
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        emailIntent
                                                .putExtra(
                                                        Intent.EXTRA_SUBJECT,
                                                        " " + getString(R.string.app_name) + " " + getString(R.string.Share_App_Sub));
                                        emailIntent
                                                .putExtra(Intent.EXTRA_TEXT, message);
                                        try {
                                            startActivity(Intent.createChooser(
                                                    emailIntent, "Send Message..."));
                                        } catch (ActivityNotFoundException ex) {

                                        }
                                    }
                                })
                        .setNegativeButton(getString(R.string.Cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert11 = alertDialog1.create();
                alert11.show();

                break;

            case R.id.ll_rate_app:
                try {
                    Uri uri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
                } catch (Exception ex) {
                }
                break;

            case R.id.ll_more_app:
                try {
                    // Opens the developer's store page in whatever app handles the web address.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
                } catch (Exception ex) {
                }
                break;

            case R.id.ll_privacy:
                try {
                    Uri uri = Uri.parse(getString(R.string.privacy_policy_notepad));
                    if ("free".equals("free"))
                        uri = Uri.parse(getString(R.string.privacy_policy_notepad));
                    else
                        uri = Uri.parse(getString(R.string.privacy_policy_notepad_pro));

                    // Opens the privacy-policy address from the string resources with any app that
                    // handles ACTION_VIEW.
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));

                } catch (Exception ex) {
                }
                break;

        }
    }
}
