/*
 * Binds Booking's book button, clinic spinner and five text fields to views found by id in the
 * given source, and routes clicks on the book button to btnclicked through a debouncing listener.
 * unbind sets the same seven fields back to null, so the fields hold views only between a bind and
 * the next unbind.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Booking$$ViewBinder<T extends Booking> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field and method this id serves, so a failed lookup can say
    // which binding needs the view.
    view = finder.findRequiredView(source, R.id.btnBook, "field 'btnbook' and method 'btnclicked'");
    target.btnbook = finder.castView(view, R.id.btnBook, "field 'btnbook'");
    // The listener goes on the button found just above, before the view variable is reused for the
    // spinner, so this must stay between those two lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.btnclicked();
      }
    });
    view = finder.findRequiredView(source, R.id.spKlinik, "field 'spklinik'");
    target.spklinik = finder.castView(view, R.id.spKlinik, "field 'spklinik'");
    view = finder.findRequiredView(source, R.id.etSympton, "field 'etsympton'");
    target.etsympton = finder.castView(view, R.id.etSympton, "field 'etsympton'");
    view = finder.findRequiredView(source, R.id.etSpecial, "field 'etspecial'");
    target.etspecial = finder.castView(view, R.id.etSpecial, "field 'etspecial'");
    view = finder.findRequiredView(source, R.id.etPatientID, "field 'etpatientid'");
    target.etpatientid = finder.castView(view, R.id.etPatientID, "field 'etpatientid'");
    view = finder.findRequiredView(source, R.id.etName, "field 'etname'");
    target.etname = finder.castView(view, R.id.etName, "field 'etname'");
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etphone'");
    target.etphone = finder.castView(view, R.id.etPhone, "field 'etphone'");
  }

  @Override public void unbind(T target) {
    target.btnbook = null;
    target.spklinik = null;
    target.etsympton = null;
    target.etspecial = null;
    target.etpatientid = null;
    target.etname = null;
    target.etphone = null;
  }
}
