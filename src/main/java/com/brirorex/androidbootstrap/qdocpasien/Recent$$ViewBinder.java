/*
 * Finds rvRecent and ivNotif in the source through ButterKnife's finder, which fails if either is
 * absent, casts them into Recent's fields, and makes clicks on ivNotif call ivclicked. unbind
 * nulls both fields but leaves the click listener on the view.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;

public class Recent$$ViewBinder<T extends com.brirorex.androidbootstrap.qdocpasien.Recent> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rvRecent, "field 'rvrecent'");
        target.rvrecent = finder.castView(view, R.id.rvRecent, "field 'rvrecent'");
        view = finder.findRequiredView(source, R.id.ivNotif, "field 'ivnotif' and method 'ivclicked'");
        target.ivnotif = finder.castView(view, R.id.ivNotif, "field 'ivnotif'");
        // DebouncingOnClickListener drops repeat clicks that come in quick succession.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(View v) {

                        target.ivclicked();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.rvrecent = null;
        target.ivnotif = null;
    }
}
