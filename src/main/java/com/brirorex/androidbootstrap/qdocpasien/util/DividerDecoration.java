/*
 * Subclass that adds nothing; it builds the same divider as its superclass with the same
 * arguments.
 */
package com.brirorex.androidbootstrap.qdocpasien.util;

import android.content.Context;

/**
 * The same row divider as DividerItemDecoration, under the name the doctor and nearby lists use.
 */
public class DividerDecoration extends DividerItemDecoration {

    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
