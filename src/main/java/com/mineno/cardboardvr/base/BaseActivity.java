/*
 * Subclasses pass a layout id to the constructor. onCreate sets it as the content before initView
 * runs, so views can be found there, and initData runs only after initView has set them up.
 */
package com.mineno.cardboardvr.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * A screen whose content is the layout given to the constructor. onCreate sets that layout, then
 * calls initView with the saved state, then initData.
 */
public abstract class BaseActivity extends Activity {
    private final int layoutResID;

    public BaseActivity(int layoutResID) {
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        initView(savedInstanceState);
        initData();
    }

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();
}
