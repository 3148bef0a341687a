package com.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

/**
 * Base adapter for rows stored as maps. initView also runs on recycled views, so it must set every
 * field it uses.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<Map<String, T>> list;
    protected int resourseId;

    public abstract void initView(View view, int position);

    public MyBaseAdapter(List<Map<String, T>> list, Context context, int resourseId) {
        this.list = list;
        this.context = context;
        this.resourseId = resourseId;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Map<String, T> getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getOverrideView(position, convertView, parent);
    }

    protected View getOverrideView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the root layout params from the XML are not applied.
            convertView = LayoutInflater.from(this.context).inflate(this.resourseId, null);
        }
        initView(convertView, position);
        return convertView;
    }

    // Rebinds the row at the given adapter index using the list's current child views.
    public void updateView(int index, ListView listView) {
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        // Maps an adapter index to a child slot. For example, index 12 with row 10 first visible
        // is child 2. Indices above or below the screen are skipped.
        if (index - visibleFirstPosi >= 0 && index <= listView.getLastVisiblePosition()) {
            View view = listView.getChildAt(index - visibleFirstPosi);
            initView(view, index);
        }
    }
}
