/*
 * Shows a web page in-app under a title bar. Companion.start puts the title and url on an intent
 * as extras, and initView reads the same keys back from the hosting activity's intent. It then
 * sets up the bar and the WebView and loads the url. The WebView is destroyed along with the
 * fragment's view.
 */
package com.calsalix.lib_common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lib.common.router.AppRouter;
import app.ui.layout.databinding.FragmentWebViewBinding;

/**
 * In-app web page: a title bar and a WebView loading the "url" extra. Opened through
 * Companion.start / Companion.startActivity with the title and url as extras.
 */
public class BaseWebViewFragment extends BaseBindingFragment<FragmentWebViewBinding> {

    public static final Companion Companion = new Companion();

    /** Opens the page (Java form of the Kotlin companion object). */
    public static final class Companion {

        public void start(Context context, String title, String url) {
            // The lambda only fills in the intent; the "title" and "url" keys must match the ones
            // initView reads.
            AppRouter.startActivity(context, new BaseWebViewFragment(), intent -> {
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                return null;
            });
        }

        public void startActivity(Activity activity, String title, String url) {
            // Delegates to start, since an Activity is a Context.
            start(activity, title, url);
        }
    }

    @Override
    public FragmentWebViewBinding createBinding(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Returns the layout unattached; the container only supplies layout params.
        return FragmentWebViewBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        String title = requireActivity().getIntent().getStringExtra("title");
        String url = requireActivity().getIntent().getStringExtra("url");
        binding.titleBar.setTitle(title);
        // The back arrow closes the page through finishPage, not the WebView's own history.
        binding.titleBar.setOnBackListener(v -> finishPage());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        // With a plain WebViewClient set, links the page opens load inside this WebView rather
        // than being handed off to another app.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // With no title given, the bar shows the page's own title.
                if (TextUtils.isEmpty(title) && binding != null) {
                    binding.titleBar.setTitle(pageTitle);
                }
            }
        });
        // Loads last, after the settings and both clients are in place, so the first page already
        // runs with JavaScript and DOM storage enabled.
        binding.webView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so the WebView is torn down before the base class's own
        // teardown.
        binding.webView.destroy();
        super.onDestroyView();
    }
}
