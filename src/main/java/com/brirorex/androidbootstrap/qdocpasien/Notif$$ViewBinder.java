/*
 * Finds rvNotif in the source through ButterKnife's finder, which fails if it is absent, and
 * stores it cast into Notif's rvnotif; unbind sets that field back to null.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;

public class Notif$$ViewBinder<T extends com.brirorex.androidbootstrap.qdocpasien.Notif> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rvNotif, "field 'rvnotif'");
        target.rvnotif = finder.castView(view, R.id.rvNotif, "field 'rvnotif'");
    }

    @Override
    public void unbind(T target) {
        target.rvnotif = null;
    }
}
