/*
 * Shows the app's privacy policy web page inside a WebView, titles the action bar for it and hides
 * the home menu item. onCreateView picks the policy URL from string resources and configures the
 * WebView. It loads the page only when ConstantData reports a connection. The inner WebViewClient
 * keeps followed links in the same view and ties the progress bar to page start, finish and error.
 * onDestroy steps back through the page history and then blanks the view.
 */
package com.pridario.notepad.texteditor.Fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pridario.notepad.texteditor.Data.ConstantData;
import com.pridario.notepad.texteditor.R;

/**
 * A Privacy_Fragment fragment to display privacy policy.
 */
public class Privacy_Fragment extends Fragment implements View.OnClickListener {
    private ActionBar mActionBar;
    private Menu menu;
    private WebView wv_privacy;
    private ProgressBar progressBar;
    /**
     * Stays empty until onCreateView fills it from resources.
     */
    private String str_url = "" ;
    private MenuItem settingsItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cast to AppCompatActivity; onResume fetches the bar again before
        // setting the title.
        mActionBar = getActionBar();
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_privacy, container, false);

        str_url = getString(R.string.privacy_policy_notepad);
        // The two literals are equal, so the condition is always true: str_url is always
        // privacy_policy_notepad and the pro string is never read.
        if ("free".equals("free"))
            str_url = getString(R.string.privacy_policy_notepad);
        else
            str_url = getString(R.string.privacy_policy_notepad_pro);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        wv_privacy = (WebView) view.findViewById(R.id.wv_privacy);

        WebSettings setting = wv_privacy.getSettings();
        // Overview mode with a wide viewport fits the page to the screen width on first load, and
        // zoom uses the built-in pinch and on-screen controls.
        setting.setJavaScriptEnabled(true);
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        // Installs the client that drives the progress bar and keeps navigation in this view.
        wv_privacy.setWebViewClient(new MyWebViewClient());
        if (ConstantData.isConnectionAvailable(getActivity())) {
            wv_privacy.loadUrl(str_url);
        } else {
            // When offline nothing is loaded: the bar is hidden and the WebView stays empty.
            progressBar.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Prepare the contents of the titleBar Menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu contextMenu, MenuInflater menuInflater) {
        // Clearing first drops items added by the activity or an earlier fragment, so only the
        // main menu shows, minus the hidden home item.
        contextMenu.clear();
        getActivity().getMenuInflater().inflate(R.menu.main, contextMenu);
        menu = contextMenu;
        settingsItem = menu.findItem(R.id.action_home);
        settingsItem.setVisible(false);
        super.onCreateOptionsMenu(contextMenu, menuInflater);
    }
    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        mActionBar = getActionBar();
        // Set on every resume, so the title returns after another screen has changed it.
        mActionBar.setTitle(getString(R.string.privacy_title));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any exception here is ignored, including one caused by wv_privacy being null when no
        // view was ever created.
        try {


            // If links were followed, this steps back one page and forces a reload of it through
            // JavaScript.
            if (wv_privacy.canGoBack()) {
                wv_privacy.goBack();
                wv_privacy.loadUrl("javascript:window.location.reload( true )");
            }

            // Below API 18, clearView blanks the page; from API 18 on, loading about:blank does
            // the same.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                wv_privacy.clearView();
            } else {
                wv_privacy.loadUrl("about:blank");
            }

        }catch (Exception e){

        }

    }

    @Override
    public void onClick(View v) {

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is loaded here and true is returned, so the link opens in this WebView and
            // is not handed to another app.
            wv_privacy.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The bar is also hidden on error, so a failed load does not leave it spinning.
            progressBar.setVisibility(View.GONE);
        }
    }
}
