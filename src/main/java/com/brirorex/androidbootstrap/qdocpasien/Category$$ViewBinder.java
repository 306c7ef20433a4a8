/*
 * Connects the Category screen's views to its fields. bind looks up the city spinner, the category
 * spinner and the next button by ID, assigns each one to the target, and routes the button's
 * clicks to btnclicked. unbind clears the three fields again. findRequiredView throws when an ID
 * is absent from the layout, and the quoted text names the field in that error.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Category$$ViewBinder<T extends Category> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spCity, "field 'spcity'");
    target.spcity = finder.castView(view, R.id.spCity, "field 'spcity'");
    view = finder.findRequiredView(source, R.id.spCategory, "field 'spcategory'");
    target.spcategory = finder.castView(view, R.id.spCategory, "field 'spcategory'");
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnnext' and method 'btnclicked'");
    target.btnnext = finder.castView(view, R.id.btnNext, "field 'btnnext'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnclicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.spcity = null;
    target.spcategory = null;
    target.btnnext = null;
  }
}
