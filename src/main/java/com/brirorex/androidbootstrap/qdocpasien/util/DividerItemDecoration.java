/*
 * Thin subclass of the support library's DividerItemDecoration that passes context and orientation
 * straight through.
 */
package com.brirorex.androidbootstrap.qdocpasien.util;

import android.content.Context;

/**
 * Line between RecyclerView rows, drawn with the theme's android.R.attr.listDivider.
 * orientation: 1 (VERTICAL) below each row, 0 (HORIZONTAL) right of each column.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
