/*
 * Base ListView/GridView adapter that keeps a list of items of any type and turns each position
 * into a row view through two subclass hooks. getView builds a row with generateView only when no
 * recycled view is passed in, then always calls fillData to bind the item at that position, so
 * fillData must reset every field it sets. The add, remove, clear and refresh methods change the
 * list under one private lock but do not notify observers, so callers must call
 * notifyDataSetChanged afterwards for the list to redraw. Item ids are the positions.
 */
package com.alvadex.foodpost.frame.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 任何类型数据对象的Adapter
 *
 * @param <T>
 */
public abstract class VBaseAdapter<T> extends BaseAdapter {

    /**
     * Backing list shown by the adapter; the two-argument constructor stores the caller's list by
     * reference, so changes made to it outside show up here too.
     */
    protected List<T> mData;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;

    public List<T> getmData() {
        return mData;
    }

    public VBaseAdapter(Context mContext) {
        mData = new ArrayList<T>();
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public VBaseAdapter(Context mContext, List<T> data) {
        mData = data;
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    protected LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    /**
     * Binds the item at position into a view that may be freshly built or recycled from an earlier
     * position.
     */
    public abstract void fillData(int position, View view);

    /**
     * Builds a new, unbound row view; called only when the list view has no view to recycle.
     */
    public abstract View generateView(int position, ViewGroup parent);

    public void add(T obj) {
        synchronized (LOCK) {
            mData.add(obj);
        }
    }

    public Context getmContext() {
        return mContext;
    }

    public void add(int idx, T obj) {
        synchronized (LOCK) {
            mData.add(idx, obj);
        }
    }

    public void addAll(Collection<T> newData) {
        if (newData != null) {
            synchronized (LOCK) {
                mData.addAll(newData);
            }
        }
    }

    public void addAll(int idx, Collection<T> newData) {
        if (newData != null) {
            synchronized (LOCK) {
                mData.addAll(idx, newData);
            }
        }
    }

    public void remove(int idx) {
        synchronized (LOCK) {
            mData.remove(idx);
        }
    }

    public void remove(T t) {
        synchronized (LOCK) {
            mData.remove(t);
        }
    }

    public void removeAll(Collection<T> rmData) {
        synchronized (LOCK) {
            mData.removeAll(rmData);
        }
    }

    public void clear() {
        synchronized (LOCK) {
            mData.clear();
        }
    }

    /**
     * Linear search using equals on each stored item; a null argument returns false without
     * scanning.
     */
    public boolean contain(T t) {
        boolean result = false;
        if (t != null) {
            synchronized (LOCK) {
                for (T temp : mData) {
                    if (temp.equals(t)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Replaces the whole content by clearing and then appending newData; a null newData leaves the
     * adapter empty.
     */
    public void refresh(Collection<T> newData) {
        clear();
        if (newData != null) {
            addAll(newData);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = generateView(position, parent);
        }
        fillData(position, convertView);
        return convertView;
    }

    /**
     * Private monitor shared by all mutators of this instance; as an instance field it is set
     * before either constructor body runs.
     */
    private final Object LOCK = new Object();
}
