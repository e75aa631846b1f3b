// Stand-in for the com.mdx.framework framework (not served by any registry): list adapter over a List<T>.
package com.mdx.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from getview; the mutators change the list and notify.
 */
public abstract class MAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;

    public MAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<>() : list;
    }

    public View getview(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getview(position, convertView, parent);
    }

    public T get(int position) {
        return list.get(position);
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void AddAll(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void add(Object item) {
        list.add((T) item);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void add(int index, Object item) {
        list.add(index, (T) item);
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        list.remove(item);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        list.remove(index);
        notifyDataSetChanged();
    }
}
