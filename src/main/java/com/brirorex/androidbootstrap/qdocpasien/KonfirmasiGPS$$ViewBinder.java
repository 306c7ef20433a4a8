/*
 * Wires KonfirmasiGPS to its layout. bind finds the required btnOk view and fails if it is
 * missing, stores it in btnok, and attaches a debouncing listener that calls btnclicked. unbind
 * only nulls btnok and leaves that listener on the view.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class KonfirmasiGPS$$ViewBinder<T extends KonfirmasiGPS> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnok' and method 'btnclicked'");
    target.btnok = finder.castView(view, R.id.btnOk, "field 'btnok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnclicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnok = null;
  }
}
