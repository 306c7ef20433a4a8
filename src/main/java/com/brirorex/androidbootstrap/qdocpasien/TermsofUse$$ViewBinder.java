/*
 * Binds the WebView field from the webView id on bind and clears it on unbind; the lookup fails if
 * the layout lacks that view.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;

import butterknife.ButterKnife;

public class TermsofUse$$ViewBinder<T extends com.brirorex.androidbootstrap.qdocpasien.TermsofUse> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'wv'");
    target.wv = finder.castView(view, R.id.webView, "field 'wv'");
  }

  @Override
  public void unbind(T target) {
    target.wv = null;
  }
}
