/*
 * A fragment that inflates whatever layout resource id it was created with and nothing more. It
 * must be built through newInstance, because onCreateView reads the id from the arguments bundle.
 */
package com.brirorex.androidbootstrap.qdocpasien.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page that only shows one layout (the tutorial pages).
 */
public class LayoutFragment extends Fragment {

    private static final String LAYOUT = "layout";

    public static LayoutFragment newInstance(int layout) {
        LayoutFragment fragment = new LayoutFragment();
        Bundle args = new Bundle();
        // The id is stored in the arguments, not in a field, so it survives when the fragment is
        // recreated.
        args.putInt(LAYOUT, layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        // Without arguments, getArguments() is null and this call fails.
        return inflater.inflate(getArguments().getInt(LAYOUT), container, false);
    }
}
