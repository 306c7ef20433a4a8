/*
 * Wires KonfirmasiBooking to its layout. bind finds the btnDone view and fails if it is absent,
 * stores it in btndone, and attaches a debouncing listener that calls btnclicked. unbind only
 * nulls btndone and leaves the listener on the view.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class KonfirmasiBooking$$ViewBinder<T extends KonfirmasiBooking> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnDone, "field 'btndone' and method 'btnclicked'");
    target.btndone = finder.castView(view, R.id.btnDone, "field 'btndone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnclicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btndone = null;
  }
}
