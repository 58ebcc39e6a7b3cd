/*
 * Base adapter for an ExpandableListView that keeps group items in one list and each group's
 * children in a parallel list of lists, where index i of childData holds the children of group i.
 * Every add and remove changes both lists together under one private lock so the indexes stay
 * paired, and callers must pass matching group and child collections in the same order and of the
 * same length to keep that pairing. Group and child rows are built by the generateView hooks only
 * when no recycled view is offered and are bound each time by the matching fillData hook. No
 * change notifies observers, so notifyDataSetChanged must follow.
 */
package com.alvadex.foodpost.frame.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class VBaseExpandableListAdapter<T> extends BaseExpandableListAdapter {

    /**
     * Group items; the position in this list is the group position.
     */
    protected List<T> groupData;
    /**
     * Children per group, aligned by index with groupData; a group with no children still needs an
     * entry such as an empty list, since getChildrenCount reads this list at the group position.
     */
    protected List<List<T>> childData;
    protected LayoutInflater mLayoutInflater;
    protected Context mContext;

    public VBaseExpandableListAdapter(Context mContext) {
        this.mContext = mContext;
        groupData = new ArrayList<>();
        childData = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the given lists by reference rather than copying them.
     */
    public VBaseExpandableListAdapter(Context mContext, List<T> groupData, List<List<T>> childData) {
        this.mContext = mContext;
        this.groupData = groupData;
        this.childData = childData;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    protected LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Appends one group and its child list at the same index; with 3 groups already present, both
     * land at index 3.
     */
    public void add(T groupObj, List<T> childObj) {
        synchronized (LOCK) {
            groupData.add(groupObj);
            childData.add(childObj);
        }
    }

    public void add(int groupIdx, T groupObj, List<T> childObj) {
        synchronized (LOCK) {
            groupData.add(groupIdx, groupObj);
            childData.add(groupIdx, childObj);
        }
    }

    /**
     * Appends only when neither collection is null; if one is null nothing is added, which keeps
     * the two lists the same length.
     */
    public void addAll(Collection<T> newGroupData, Collection<List<T>> newChildData) {
        if (newChildData != null && newGroupData != null) {
            synchronized (LOCK) {
                groupData.addAll(newGroupData);
                childData.addAll(newChildData);
            }
        }
    }

    public void addAll(int groupIdx, Collection<T> newGroupData, Collection<List<T>> newChildData) {
        if (newChildData != null && newGroupData != null) {
            synchronized (LOCK) {
                groupData.addAll(groupIdx, newGroupData);
                childData.addAll(groupIdx, newChildData);
            }
        }
    }

    /**
     * Removes the group and its children at the same index, so later groups and their children
     * shift down together.
     */
    public void remove(int groupIdx) {
        synchronized (LOCK) {
            groupData.remove(groupIdx);
            childData.remove(groupIdx);
        }
    }

    /**
     * Removes by equals: the first group equal to groupObj and, in a separate search, the first
     * child list equal to childObj.
     */
    public void remove(T groupObj, List<T> childObj) {
        synchronized (LOCK) {
            groupData.remove(groupObj);
            childData.remove(childObj);
        }
    }

    public void removeAll(Collection<T> newGroupData, Collection<List<T>> newChildData) {
        synchronized (LOCK) {
            groupData.removeAll(newGroupData);
            childData.removeAll(newChildData);
        }
    }

    public void clear() {
        synchronized (LOCK) {
            childData.clear();
            groupData.clear();
        }
    }

    /**
     * True only when groupObj is found in groupData and childObj is found in childData; the two
     * searches are independent, so the matches are not required to share an index. A null argument
     * returns false.
     */
    public boolean contain(T groupObj, List<T> childObj) {
        boolean result = false;
        if (groupObj != null && childObj != null) {
            synchronized (LOCK) {
                for (T temp : groupData) {
                    if (temp.equals(groupObj)) {
                        result = true;
                        break;
                    }
                }
                // Skips the child search once the group is known to be absent.
                if (!result)
                    return false;
                result = false;
                for (List<T> tt : childData) {
                    if (tt.equals(childObj)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Clears both lists, then delegates to addAll, which adds nothing unless both collections are
     * non-null.
     */
    public void refresh(Collection<T> newGroupData, Collection<List<T>> newChildData) {
        clear();
        if (newChildData != null || newGroupData != null)
            addAll(newGroupData, newChildData);
    }

    /**
     * Binds child childPosition of group groupPositon into a new or recycled child view.
     */
    public abstract void fillData(int groupPositon, int childPosition, View v);

    public abstract View generateView(int groupPosition, int childPosition);

    /**
     * Binds a group's own row into a new or recycled group view.
     */
    public abstract void fillData(int groupPositon, View v);

    public abstract View generateView(int groupPosition);

    @Override
    public Object getChild(int groupPosition, int childPositon) {
        return childData.get(groupPosition).get(childPositon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the same id repeats across groups;
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition,
                             int childPosition,
                             boolean isLastChild,
                             View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = generateView(groupPosition, childPosition);
        }
        fillData(groupPosition, childPosition, convertView);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns the size of this group's entry in childData, so that entry must not be null.
        return childData == null ? 0 : childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupData == null ? 0 : groupData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition,
                             boolean isExpand,
                             View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = generateView(groupPosition);
        }
        fillData(groupPosition, convertView);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Reports every child as not selectable.
        return false;
    }

    private final Object LOCK = new Object();
}
