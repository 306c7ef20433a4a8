/*
 * Copies the title text, doctor list and search box out of the given source into Dokter's fields
 * by layout id, casting each view to its widget type. Every lookup is required, so binding fails
 * with the quoted field name when the layout lacks one of these ids.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class Dokter$$ViewBinder<T extends Dokter> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvjudul = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvJudul, "field 'tvjudul'"),
                R.id.tvJudul, "field 'tvjudul'");
        target.rvdoktercategory = (RecyclerView) finder.castView((View) finder.findRequiredView(source,
                R.id.rvDokterCatergory, "field 'rvdoktercategory'"), R.id.rvDokterCatergory, "field 'rvdoktercategory'");
        target.sv = (SearchView) finder.castView((View) finder.findRequiredView(source, R.id.SearchView, "field 'sv'"),
                R.id.SearchView, "field 'sv'");
    }

    /**
     * Drops all three view references so the activity no longer holds them after unbinding.
     */
    @Override public void unbind(T target) {
        target.tvjudul = null;
        target.rvdoktercategory = null;
        target.sv = null;
    }

}
