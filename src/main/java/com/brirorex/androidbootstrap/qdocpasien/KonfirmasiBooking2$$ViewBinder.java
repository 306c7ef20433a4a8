/*
 * Connects the KonfirmasiBooking2 screen to its layout. bind looks up each required view by id in
 * the given source, casts it to the field's type and stores it on the target. It also wires the
 * book button to the target's btnclicked handler. unbind clears the same fields, so the lists in
 * both methods must stay in step. bind has to run after the layout is in place.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class KonfirmasiBooking2$$ViewBinder<T extends KonfirmasiBooking2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description string when the id is absent
    // from the source. Every layout used with this screen must therefore contain all of these
    // views.
    view = finder.findRequiredView(source, R.id.tvGelarDokter, "field 'tvgelardokter'");
    target.tvgelardokter = finder.castView(view, R.id.tvGelarDokter, "field 'tvgelardokter'");
    view = finder.findRequiredView(source, R.id.tvNamaDokter, "field 'tvnamadokter'");
    target.tvnamadokter = finder.castView(view, R.id.tvNamaDokter, "field 'tvnamadokter'");
    view = finder.findRequiredView(source, R.id.tvSpesialisasi, "field 'tvspesialisasi'");
    target.tvspesialisasi = finder.castView(view, R.id.tvSpesialisasi, "field 'tvspesialisasi'");
    view = finder.findRequiredView(source, R.id.tvTelepon, "field 'tvtelepon'");
    target.tvtelepon = finder.castView(view, R.id.tvTelepon, "field 'tvtelepon'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvtime'");
    target.tvtime = finder.castView(view, R.id.tvTime, "field 'tvtime'");
    view = finder.findRequiredView(source, R.id.tvTime2, "field 'tvtime2'");
    target.tvtime2 = finder.castView(view, R.id.tvTime2, "field 'tvtime2'");
    view = finder.findRequiredView(source, R.id.tvNamaKlinik, "field 'tvnamaklinik'");
    target.tvnamaklinik = finder.castView(view, R.id.tvNamaKlinik, "field 'tvnamaklinik'");
    view = finder.findRequiredView(source, R.id.tvNomer, "field 'tvnomer'");
    target.tvnomer = finder.castView(view, R.id.tvNomer, "field 'tvnomer'");
    view = finder.findRequiredView(source, R.id.rvQueue, "field 'rvqueue'");
    target.rvqueue = finder.castView(view, R.id.rvQueue, "field 'rvqueue'");
    view = finder.findRequiredView(source, R.id.tvAverage, "field 'tvaverage'");
    target.tvaverage = finder.castView(view, R.id.tvAverage, "field 'tvaverage'");
    view = finder.findRequiredView(source, R.id.tvEstimasi, "field 'tvestimasi'");
    target.tvestimasi = finder.castView(view, R.id.tvEstimasi, "field 'tvestimasi'");
    view = finder.findRequiredView(source, R.id.tvSympton, "field 'tvsympton'");
    target.tvsympton = finder.castView(view, R.id.tvSympton, "field 'tvsympton'");
    view = finder.findRequiredView(source, R.id.tvSpesial, "field 'tvspesial'");
    target.tvspesial = finder.castView(view, R.id.tvSpesial, "field 'tvspesial'");
    view = finder.findRequiredView(source, R.id.tvPengganti, "field 'tvpengganti'");
    target.tvpengganti = finder.castView(view, R.id.tvPengganti, "field 'tvpengganti'");
    view = finder.findRequiredView(source, R.id.ivGambarDokter, "field 'ivgambardokter'");
    target.ivgambardokter = finder.castView(view, R.id.ivGambarDokter, "field 'ivgambardokter'");
    // The book button needs both the field and the click handler. One lookup serves both, and the
    // description names each of them so that a missing button is reported with both uses.
    view = finder.findRequiredView(source, R.id.btnBook, "field 'btnbook' and method 'btnclicked'");
    target.btnbook = finder.castView(view, R.id.btnBook, "field 'btnbook'");
    // A debouncing listener drops clicks that arrive right after an accepted one. A fast double
    // tap therefore reaches btnclicked once and does not start two booking requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.btnclicked();
      }
    });
  }

  /**
   * Reverses bind field by field, dropping the target's references to the views. Any field added
   * to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tvgelardokter = null;
    target.tvnamadokter = null;
    target.tvspesialisasi = null;
    target.tvtelepon = null;
    target.tvtime = null;
    target.tvtime2 = null;
    target.tvnamaklinik = null;
    target.tvnomer = null;
    target.rvqueue = null;
    target.tvaverage = null;
    target.tvestimasi = null;
    target.tvsympton = null;
    target.tvspesial = null;
    target.tvpengganti = null;
    target.ivgambardokter = null;
    target.btnbook = null;
  }
}
