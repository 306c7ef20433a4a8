/*
 * Wires KonfirmasiBookingLocation to its layout. bind finds the required btnNext view and fails if
 * it is missing, stores it in btnnext, and attaches a debouncing listener that calls clicked.
 * unbind only nulls btnnext and leaves the listener attached to the view.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class KonfirmasiBookingLocation$$ViewBinder<T extends KonfirmasiBookingLocation> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnnext' and method 'clicked'");
    target.btnnext = finder.castView(view, R.id.btnNext, "field 'btnnext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnnext = null;
  }
}
