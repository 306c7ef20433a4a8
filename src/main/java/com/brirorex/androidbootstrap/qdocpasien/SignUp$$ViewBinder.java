/*
 * Connects the SignUp activity to its layout. bind looks up each required view by id in the
 * source, casts it into the matching field of the target, and attaches debounced click listeners
 * that call the activity's tvclicked, iclicked and etclicked handlers. unbind clears the stored
 * view fields again. bind must run before any handler or field is used, because the activity reads
 * these fields directly. The label passed with each lookup names the field or method for the error
 * the finder raises when a view is missing.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;

import butterknife.ButterKnife;

public class SignUp$$ViewBinder<T extends com.brirorex.androidbootstrap.qdocpasien.SignUp> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so a click listener can be set on the view just found
    // before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etemail'");
    target.etemail = finder.castView(view, R.id.etEmail, "field 'etemail'");
    view = finder.findRequiredView(source, R.id.etFullName, "field 'etfullname'");
    target.etfullname = finder.castView(view, R.id.etFullName, "field 'etfullname'");
    view = finder.findRequiredView(source, R.id.etAddress, "field 'etaddress'");
    target.etaddress = finder.castView(view, R.id.etAddress, "field 'etaddress'");
    view = finder.findRequiredView(source, R.id.etPassword2, "field 'etpassword2'");
    target.etpassword2 = finder.castView(view, R.id.etPassword2, "field 'etpassword2'");
    view = finder.findRequiredView(source, R.id.etPassword3, "field 'etpassword3'");
    target.etpassword3 = finder.castView(view, R.id.etPassword3, "field 'etpassword3'");
    view = finder.findRequiredView(source, R.id.tvPassword, "field 'tvpassword'");
    target.tvpassword = finder.castView(view, R.id.tvPassword, "field 'tvpassword'");
    view = finder.findRequiredView(source, R.id.tvPassword2, "field 'tvpassword2'");
    target.tvpassword2 = finder.castView(view, R.id.tvPassword2, "field 'tvpassword2'");
    view = finder.findRequiredView(source, R.id.etMobilePhone, "field 'etmobilephone'");
    target.etmobilephone = finder.castView(view, R.id.etMobilePhone, "field 'etmobilephone'");
    view = finder.findRequiredView(source, R.id.etCode, "field 'etcode'");
    target.etcode = finder.castView(view, R.id.etCode, "field 'etcode'");
    // The button is both stored in a field and given a listener, so its label names both. The
    // listener captures the final target, so taps reach whichever activity was bound.
    view = finder.findRequiredView(source, R.id.btnSignUp, "field 'btnsignup' and method 'tvclicked'");
    target.btnsignup = finder.castView(view, R.id.btnSignUp, "field 'btnsignup'");
    // The debouncing listener passes a tap on to doClick, which calls the activity's handler with
    // no arguments.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.tvclicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imgOrang, "field 'imgorang' and method 'iclicked'");
    target.imgorang = finder.castView(view, R.id.imgOrang, "field 'imgorang'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.iclicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvSignUp, "field 'tvsignup'");
    target.tvsignup = finder.castView(view, R.id.tvSignUp, "field 'tvsignup'");
    // The birthday view only gets its listener here and is stored in no field; the activity
    // fetches it itself with findViewById.
    view = finder.findRequiredView(source, R.id.etBirthday, "method 'etclicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.etclicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.etemail = null;
    target.etfullname = null;
    target.etaddress = null;
    target.etpassword2 = null;
    target.etpassword3 = null;
    target.tvpassword = null;
    target.tvpassword2 = null;
    target.etmobilephone = null;
    target.etcode = null;
    target.btnsignup = null;
    target.imgorang = null;
    target.tvsignup = null;
  }
}
