/*
 * Subclasses pass a layout id. onCreateView inflates it and lets the subclass find views and load
 * data before returning it, so both run again whenever the fragment's view is recreated.
 */
package com.mineno.cardboardvr.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is the layout given to the constructor. Once it is inflated, initView and
 * then initData are called with it.
 */
public abstract class BaseFragment extends Fragment {
    private final int layoutResID;

    public BaseFragment(int layoutResID) {
        this.layoutResID = layoutResID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container here, because the fragment manager attaches the
        // returned view.
        View view = inflater.inflate(layoutResID, container, false);
        initView(view);
        initData(view);
        return view;
    }

    public abstract void initView(View view);

    public abstract void initData(View view);
}
