/*
 * Connects the Login screen's views to its fields and click handlers. bind looks up each required
 * view by id in the given source and casts it into the matching field of the target. For the
 * sign-in, sign-up and forgot views it also attaches a click listener that calls the target's
 * handler. unbind clears the same five fields. bind must run before any of these fields or
 * handlers are used.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.subhrajyoti.passwordview.PasswordView;

public class Login$$ViewBinder<T extends Login> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this view, and appears in the
    // error raised when the id is not found in the source.
    view = finder.findRequiredView(source, R.id.btnSignIn, "field 'btnsignin' and method 'btnclicked'");
    target.btnsignin = finder.castView(view, R.id.btnSignIn, "field 'btnsignin'");
    // DebouncingOnClickListener drops further clicks until the current one has been dispatched, so
    // a quick double tap calls btnclicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnclicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvSignUp, "field 'tvsignup' and method 'tvclicked'");
    target.tvsignup = finder.castView(view, R.id.tvSignUp, "field 'tvsignup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tvclicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvForgot, "field 'tvforgot' and method 'tvclicked2'");
    target.tvforgot = finder.castView(view, R.id.tvForgot, "field 'tvforgot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tvclicked2();
      }
    });
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etemail'");
    target.etemail = finder.castView(view, R.id.etEmail, "field 'etemail'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etpassword'");
    target.etpassword = finder.castView(view, R.id.etPassword, "field 'etpassword'");
  }

  @Override public void unbind(T target) {
    target.btnsignin = null;
    target.tvsignup = null;
    target.tvforgot = null;
    target.etemail = null;
    target.etpassword = null;
  }
}
