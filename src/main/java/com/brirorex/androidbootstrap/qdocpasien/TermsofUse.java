/*
 * Shows the page at AppConfig.termsOfUseUrl in a WebView with JavaScript enabled, and lets the
 * back key step back through the WebView's history before leaving the activity.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;

public class TermsofUse extends AppCompatActivity {


    @Bind(R.id.webView)
    WebView wv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsof_use);
        ButterKnife.bind(this);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // This client is installed before loadUrl, and it stops every link navigation the page
        // starts.
        wv.setWebViewClient(new UrlBlockingWebViewClient());
        wv.loadUrl(AppConfig.termsOfUseUrl);
        wv.setWebChromeClient(new WebChromeClient());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = true;
        // When the WebView has a previous page, back goes there and the key counts as handled;
        // otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack())
        {
            wv.goBack();
        }
        else ret = super.onKeyDown(keyCode, event);
        return ret;
    }
    private class UrlBlockingWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView loads nothing for a clicked link and nothing else
            // opens it.
            return true;
        }
    }
}
