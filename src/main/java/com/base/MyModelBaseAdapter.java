package com.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Base adapter for model objects. Recycled rows reach initView again, so it must overwrite every
 * field it shows.
 */
public abstract class MyModelBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    protected int resourseId;

    public abstract void initView(View view, int position);

    public MyModelBaseAdapter(List<T> list, Context context, int resourseId) {
        this.list = list;
        this.context = context;
        this.resourseId = resourseId;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public T getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getOverrideView(position, convertView, parent);
    }

    protected View getOverrideView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no view to recycle. The null parent drops the root's XML
            // layout params.
            convertView = LayoutInflater.from(this.context).inflate(this.resourseId, null);
        }
        initView(convertView, position);
        return convertView;
    }

    // Rebinds the row at the given adapter index using the list's current child views.
    public void updateView(int index, ListView listView) {
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        // Child index is the adapter index minus the first visible position. For example, 7 minus
        // 5 gives child 2. Rows off the screen have no child and are skipped.
        if (index - visibleFirstPosi >= 0 && index <= listView.getLastVisiblePosition()) {
            View view = listView.getChildAt(index - visibleFirstPosi);
            initView(view, index);
        }
    }
}
