/*
 * Shows the password-reset page from AppConfig.forgotPasswordUrl in a WebView with JavaScript
 * enabled. Every link stays inside that view, and Back steps through the page history before
 * leaving the screen.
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

public class ForgetPass extends AppCompatActivity {
    @Bind(R.id.webView)
    WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        ButterKnife.bind(this);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.setWebViewClient(new ForgetPassWebClient());
        wv.loadUrl(AppConfig.forgotPasswordUrl);
        wv.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page while one exists; on the first page it falls through
        // to the normal Back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class ForgetPassWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url) {
            // Loading the url here and returning true keeps navigation in this WebView instead of
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
