/*
 * Builds a WebView page from its arguments. newInstance packs the address and the two flags into
 * the fragment's arguments, onBundle reads them back into fields, and onFragmentReady configures
 * the WebView and loads the address. The WebViewClient ties the loader to page loading: it shows
 * the loader (as withLoad says) when a page starts and hides it when the page finishes. The action
 * bar, component, organization, user and login hooks do nothing here.
 */
package com.pelnotro.label.gui.fragments.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.User;
import com.pelnotro.label.databinding.GeneralWebFragmentBinding;
import com.pelnotro.label.gui.base.fragment.BaseFragment;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.gson.AppGson;

/**
 * Shows one web page in a WebView. nested lets the page scroll with the screen around it (a
 * tab below a collapsing bar); withLoad shows the loader until the page has loaded.
 */
public class GeneralWebFragment extends BaseFragment<GeneralWebFragmentBinding> {

    private String url;
    private boolean nested;
    private boolean withLoad;

    public static GeneralWebFragment newInstance(String url, boolean nested, boolean withLoad) {
        return newInstance(url, nested, withLoad, null);
    }

    /**
     * The analytics parameters go in as JSON text under EXTRA_ANALITYC_PARAMS, next to the address
     * and both flags, and the keys used here must match the ones onBundle reads.
     */
    public static GeneralWebFragment newInstance(String url, boolean nested, boolean withLoad, AwsAnalyticsParams params) {
        Bundle args = new Bundle();
        args.putString("EXTRA_URL", url);
        args.putBoolean("EXTRA_NESTED", nested);
        args.putBoolean("EXTRA_LOAD", withLoad);
        args.putString("EXTRA_ANALITYC_PARAMS", AppGson.getInstance().objectToJson(params));
        GeneralWebFragment fragment = new GeneralWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected GeneralWebFragmentBinding getContent(LayoutInflater inflater, ViewGroup contents, boolean attachToRoot) {
        return GeneralWebFragmentBinding.inflate(inflater, contents, attachToRoot);
    }

    @Override
    public void onBundle(Bundle bundle) {
        // With no arguments the fields keep their defaults: there is no address, so nothing loads,
        // and both flags are false.
        if (bundle == null) return;
        url = bundle.getString("EXTRA_URL");
        nested = bundle.getBoolean("EXTRA_NESTED");
        withLoad = bundle.getBoolean("EXTRA_LOAD");
    }

    @Override
    public void onFragmentReady(GeneralWebFragmentBinding binding) {
        WebView web = binding.web;
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.setNestedScrollingEnabled(nested);
        // Inside this client the parameter url shadows the field, so these callbacks see the page
        // being loaded. Because a client is set, links the page follows open in this same WebView.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onShowLoad(withLoad);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onHideLoad();
            }
        });
        // An empty or missing address leaves the WebView blank, and the loader never shows because
        // no page starts.
        if (!TextUtils.isEmpty(url)) web.loadUrl(url);
    }

    @Override
    public void onInitActionBar() {
    }

    @Override
    public void onInitComponents() {
    }

    @Override
    public void onOrganizationUpdate(Organization organization) {
    }

    @Override
    public void onUserUpdate(User user) {
    }

    @Override
    public void onLoginStatusChanged(LoginStatusChanged status) {
    }
}
