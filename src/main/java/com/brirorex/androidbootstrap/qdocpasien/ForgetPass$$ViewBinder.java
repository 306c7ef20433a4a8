/*
 * Looks up the required WebView by layout id, casts it and stores it in ForgetPass.wv, then sets
 * that field back to null on unbind.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

public class ForgetPass$$ViewBinder<T extends ForgetPass> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.wv = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webView, "field 'wv'"),
                R.id.webView, "field 'wv'");
    }

    @Override public void unbind(T target) {
        target.wv = null;
    }
}
