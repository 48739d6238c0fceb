/*
 * Generic BaseAdapter over a list that is sorted in place when the adapter is built. Each row is
 * produced by the subclass's bindView for the item at that position.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ListAdapter<T> extends BaseAdapter {
    protected List<T> list;

    public ListAdapter (List<T> list, Comparator<? super T> comparator) {
        this.list = list;
        // The sort changes the caller's list. It runs before any subclass constructor body, so an
        // overriding sort cannot rely on subclass fields.
        sort(list, comparator);
    }

    public abstract View bindView(T t, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions rather than items.
        return i;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        T item = getItem(i);
        return bindView(item, convertView, viewGroup);
    }

    /**
     * Sorts the list with the given comparator. Subclasses may override this
     * method to sort differently.
     */
    protected void sort(List<T> list, Comparator<? super T> comparator) {
        Collections.sort(list, comparator);
    }
}
