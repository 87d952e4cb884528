/*
 * Fragment that shows a URL in a full-size WebView with a percentage text laid over it, plus a
 * menu item that opens the current page in an external browser. newInstance stores the URL and
 * title as arguments. onCreateView builds and configures the views, onViewCreated reads the
 * arguments and loads the URL, and onDestroyView tears the WebView down. The WebView callbacks are
 * routed to overridable hooks, and link clicks load inside this same WebView.
 */
package me.dorvenor.airfrozen.main.uimodule.web;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.App2;
import app.util.DeviceUtils;
import app.util.IntentUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.support.BaseFragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class WebPageFragment extends BaseFragment {
    protected WebView webView;
    protected TextView progressText;
    protected ViewGroup container;
    private String url;
    private String title;
    /**
     * Hands page events to the fragment's overridable methods; whatever shouldOverrideUrl returns
     * decides whether the WebView handles the navigation itself.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            WebPageFragment.this.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebPageFragment.this.onPageLoaded(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return WebPageFragment.this.shouldOverrideUrl(view, url);
        }
    };
    /**
     * The hook runs first, and then the overlay updates: below 95 it shows text such as "42%", and
     * from 95 on it hides. Visibility changes only when it differs from what isShown reports.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            WebPageFragment.this.onProgressChanged(view, newProgress);

            if (newProgress >= 95) {
                if (progressText.isShown()) {
                    progressText.setVisibility(View.GONE);
                }
            }
            else {
                progressText.setText(newProgress + "%");
                if (!progressText.isShown()) {
                    progressText.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Enabling the options menu makes onCreateOptionsMenu run, so the browser item appears.
     */
    public WebPageFragment() {
        this.setMenuVisibility(true);
        this.setHasOptionsMenu(true);
    }

    public static WebPageFragment newInstance(String url, String title) {
        WebPageFragment webPageFragment = new WebPageFragment();
        // Kept in the arguments, so a fragment the system recreates reads them back in
        // onViewCreated.
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("argument", title);
        webPageFragment.setArguments(args);
        return webPageFragment;
    }

    /**
     * A wide viewport with overview mode fits the page to the screen width; zoom works by gesture
     * while the on-screen zoom buttons stay off. This must run after onCreateView has made the
     * WebView.
     */
    private void configureWebView() {
        webView.requestFocus();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        // Removes any JavaScript interface registered under this name on the WebView.
        webView.removeJavascriptInterface("searchBoxJavaBredge_");
    }

    /**
     * Sizes scale with screen density: at density 2 the padding is 20 px and the shadow radius and
     * offsets are 3 px. The shadow is black at alpha 0x66, about 40 percent, and the text is
     * opaque light gray at 15 sp.
     */
    private void styleProgressText() {
        progressText.setGravity(Gravity.CENTER_HORIZONTAL);
        float density = this.getResources().getDisplayMetrics().density;
        int padding = (int) (10f * density);
        float radius = 1.5f * density;
        int shadowColor = 0x66000000;
        progressText.setPadding(padding, padding, padding, padding);
        progressText.setShadowLayer(radius, radius, radius, shadowColor);
        progressText.setTextColor(0xffeeeeee);
        progressText.setTextSize(15.0F);
    }

    /* ------------------------------------------------- */

    public WebPageFragment loadUrl(String url, boolean checkScheme) {
        if (url != null) {
            if (checkScheme && !StringUtils.hasScheme(url)) {
                url = "http://" + url;
            }
            webView.loadUrl(url);
        }
        return this;
    }

    /**
     * Loads the argument URL without the scheme check.
     */
    private WebPageFragment loadInitialUrl() {
        loadUrl(url, false);
        return this;
    }

    /* ------------------------------------------------- */

    public void onProgressChanged(WebView view, int progress) {
        // override me
    }

    /**
     * Loads every link in this same WebView and returns true, so the WebView does not handle the
     * navigation itself; subclasses may override this.
     */
    public boolean shouldOverrideUrl(WebView view, String url) {
        webView.loadUrl(url);
        return true;
    }

    public void onLoadResource(WebView view, String url) {
        // override me
    }

    public void onPageLoaded(WebView view, String url) {
        // override me
    }

    /* ------------------------------------------------- */

    private void openInBrowser() {
        // Opens the URL the WebView shows now, which may differ from the initial one after
        // navigation.
        IntentUtils.openUrl(App.appContext, webView.getUrl());
    }

    /* ------------------------------------------------- */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on newInstance having set the arguments; onCreateView has already made the
        // WebView that loadInitialUrl uses.
        url = getArguments().getString("url");
        title = getArguments().getString("argument");
        loadInitialUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The progress text is added after the WebView so that it draws above it, and both fill
        // the root. The configuration runs here because each new view gets a new WebView.
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        root.addView(webView = new WebView(context), new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        root.addView(progressText = new TextView(context), new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        this.configureWebView();
        this.styleProgressText();

        if (DeviceUtils.isKitKat()) {
            // When isKitKat is true, the content starts below the status bar and action bar, for
            // example 24 + 56 = 80 px of top padding.
            int statusBarHeight = DeviceUtils.getStatusBarHeight(context);
            int topPadding = statusBarHeight + DeviceUtils.getActionBarHeight(context);
            root.setPadding(0, topPadding, 0, 0);
        }

        // The root is also stored in the container field, which the parameter of the same name
        // shadows inside this method.
        return this.container = root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is released with the view; onCreateView makes a new one.
        ViewUtils.destroyWebView(webView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume.
        setTitle(title);
    }

    /* ------------------------------------------------- */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item's id, R.id.u, is handled in onOptionsItemSelected.
        menu.add(Menu.NONE, R.id.u, Menu.NONE, "OPEN BY BROWSER")
                .setIcon(App2.getDrawable2(R.raw.o))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.u:
                openInBrowser();
                result = true;
                break;
            default:
                // Any other item goes to the base class.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
