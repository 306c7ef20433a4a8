/*
 * Binds Nearby's list and notification icon by id, casting each into its rvnearby and ivnotif
 * fields, and routes a debounced click on the icon to ivclicked(); unbind nulls both fields.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Nearby$$ViewBinder<T extends com.brirorex.androidbootstrap.qdocpasien.Nearby> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvNearby, "field 'rvnearby'");
    target.rvnearby = finder.castView(view, R.id.rvNearby, "field 'rvnearby'");
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.ivNotif, "field 'ivnotif' and method 'ivclicked'");
    target.ivnotif = finder.castView(view, R.id.ivNotif, "field 'ivnotif'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.ivclicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target.rvnearby = null;
    target.ivnotif = null;
  }
}
