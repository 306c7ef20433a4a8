/*
 * Wires the DetailDokter screen's views into its fields when ButterKnife.bind(this) runs in
 * onCreate, and clears them in unbind. bind looks up each required view id in the source, casts it
 * to the field's declared type and stores it on the target. The bookmark image and the book button
 * also get click listeners that call back into the target's btnclicked and btnclicked2. unbind
 * nulls the same twelve fields that bind sets.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * T is bounded by DetailDokter so the binder can write that class's package-private view fields
 * directly.
 */
public class DetailDokter$$ViewBinder<T extends DetailDokter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is cast and stored before the next lookup
    // overwrites it.
    View view;
    // findRequiredView fails when the id is absent from the layout; the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.tvGelarDokter, "field 'tvgelardokter'");
    // castView converts the view to the field's type, so a layout widget of another type fails
    // here rather than later.
    target.tvgelardokter = finder.castView(view, R.id.tvGelarDokter, "field 'tvgelardokter'");
    view = finder.findRequiredView(source, R.id.tvNamaDokter, "field 'tvnamadokter'");
    target.tvnamadokter = finder.castView(view, R.id.tvNamaDokter, "field 'tvnamadokter'");
    view = finder.findRequiredView(source, R.id.tvSpesialisasi, "field 'tvspesialisasi'");
    target.tvspesialisasi = finder.castView(view, R.id.tvSpesialisasi, "field 'tvspesialisasi'");
    view = finder.findRequiredView(source, R.id.tvTelepon, "field 'tvtelepon'");
    target.tvtelepon = finder.castView(view, R.id.tvTelepon, "field 'tvtelepon'");
    view = finder.findRequiredView(source, R.id.tvEmail, "field 'tvemail'");
    target.tvemail = finder.castView(view, R.id.tvEmail, "field 'tvemail'");
    view = finder.findRequiredView(source, R.id.tvBiodata, "field 'tvbiodata'");
    target.tvbiodata = finder.castView(view, R.id.tvBiodata, "field 'tvbiodata'");
    view = finder.findRequiredView(source, R.id.tvCuti, "field 'tvcuti'");
    target.tvcuti = finder.castView(view, R.id.tvCuti, "field 'tvcuti'");
    view = finder.findRequiredView(source, R.id.rvJadwal, "field 'rvjadwal'");
    target.rvjadwal = finder.castView(view, R.id.rvJadwal, "field 'rvjadwal'");
    view = finder.findRequiredView(source, R.id.ivGambarDokter, "field 'ivgambardokter'");
    target.ivgambardokter = finder.castView(view, R.id.ivGambarDokter, "field 'ivgambardokter'");
    // The description names both the field and the method because this one view backs both.
    view = finder.findRequiredView(source, R.id.ibBookmark, "field 'ibbookmark' and method 'btnclicked'");
    target.ibbookmark = finder.castView(view, R.id.ibBookmark, "field 'ibbookmark'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The clicked view p0 is ignored; the target reads its own fields instead.
          target.btnclicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btnBook, "field 'btnbook' and method 'btnclicked2'");
    target.btnbook = finder.castView(view, R.id.btnBook, "field 'btnbook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.btnclicked2();
        }
      });
    view = finder.findRequiredView(source, R.id.rvCuti, "field 'rvcuti'");
    target.rvcuti = finder.castView(view, R.id.rvCuti, "field 'rvcuti'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.tvgelardokter = null;
    target.tvnamadokter = null;
    target.tvspesialisasi = null;
    target.tvtelepon = null;
    target.tvemail = null;
    target.tvbiodata = null;
    target.tvcuti = null;
    target.rvjadwal = null;
    target.ivgambardokter = null;
    target.ibbookmark = null;
    target.btnbook = null;
    target.rvcuti = null;
  }
}
