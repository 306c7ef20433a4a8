/*
 * Connects the CreateContactUs screen's three text fields, its notification image and its send
 * button to the activity's fields by ID. Image clicks go to ivclicked and button clicks go to
 * btclicked. Each click listener is attached to the view that was just found, so it must be set
 * before the next findRequiredView replaces view. unbind clears all five fields.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CreateContactUs$$ViewBinder<T extends CreateContactUs> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etCode, "field 'etcode'");
    target.etcode = finder.castView(view, R.id.etCode, "field 'etcode'");
    view = finder.findRequiredView(source, R.id.etJudul, "field 'etjudul'");
    target.etjudul = finder.castView(view, R.id.etJudul, "field 'etjudul'");
    view = finder.findRequiredView(source, R.id.etDetail, "field 'etdetail'");
    target.etdetail = finder.castView(view, R.id.etDetail, "field 'etdetail'");
    view = finder.findRequiredView(source, R.id.ivNotif, "field 'ivnotif' and method 'ivclicked'");
    target.ivnotif = finder.castView(view, R.id.ivNotif, "field 'ivnotif'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ivclicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnsend' and method 'btclicked'");
    target.btnsend = finder.castView(view, R.id.btnSend, "field 'btnsend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btclicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.etcode = null;
    target.etjudul = null;
    target.etdetail = null;
    target.ivnotif = null;
    target.btnsend = null;
  }
}
