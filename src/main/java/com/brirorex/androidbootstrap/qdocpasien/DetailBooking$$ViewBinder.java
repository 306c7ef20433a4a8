/*
 * Binds the booking detail screen's views to an activity's fields and later releases them. bind
 * looks up each layout id in source through the finder, casts the view to the field's declared
 * type and stores it on target. The location button also gets a click listener that calls the
 * target's clicked method. unbind clears all seventeen field references, so the activity must not
 * touch those views afterwards.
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
 * Generic over T so one binder serves DetailBooking and any subclass. It writes package-visible
 * fields directly, which is why it sits in the same package as the activity.
 */
public class DetailBooking$$ViewBinder<T extends DetailBooking> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails the bind
   * instead of leaving a null field. The quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.tvLokasi, "field 'tvlokasi'");
    target.tvlokasi = finder.castView(view, R.id.tvLokasi, "field 'tvlokasi'");
    view = finder.findRequiredView(source, R.id.tvNamaKlinik, "field 'tvnamaklinik'");
    target.tvnamaklinik = finder.castView(view, R.id.tvNamaKlinik, "field 'tvnamaklinik'");
    // This one view feeds both a field and a click binding, which is why its lookup text names
    // both. The listener is attached to the found view before the variable is reused for the next
    // id.
    view = finder.findRequiredView(source, R.id.ibLokasi, "field 'iblokasi' and method 'clicked'");
    target.iblokasi = finder.castView(view, R.id.ibLokasi, "field 'iblokasi'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not call clicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clicked();
      }
    });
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
  }

  /**
   * Only the field references are cleared. The click listener set in bind stays on the button
   * view.
   */
  @Override public void unbind(T target) {
    target.tvgelardokter = null;
    target.tvnamadokter = null;
    target.tvspesialisasi = null;
    target.tvtelepon = null;
    target.tvtime = null;
    target.tvtime2 = null;
    target.tvlokasi = null;
    target.tvnamaklinik = null;
    target.iblokasi = null;
    target.tvnomer = null;
    target.rvqueue = null;
    target.tvaverage = null;
    target.tvestimasi = null;
    target.tvsympton = null;
    target.tvspesial = null;
    target.tvpengganti = null;
    target.ivgambardokter = null;
  }
}
