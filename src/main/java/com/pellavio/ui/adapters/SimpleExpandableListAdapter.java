package com.pellavio.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Expandable list of groups and their children built from maps, like the platform
 * SimpleExpandableListAdapter, but each row is bound the way the app's SimpleAdapter binds one:
 * besides text, a value may be a text colour (Integer on a TextView), a ViewVisibility, a
 * ViewEnable, a click listener, a MyTypeface, an image URL, and so on.
 */
public class SimpleExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<? extends Map<String, Object>> mGroupData;
    private final int mGroupLayout;
    private final String[] mGroupFrom;
    private final int[] mGroupTo;
    private final List<? extends List<? extends Map<String, Object>>> mChildData;
    private final int mChildLayout;
    private final String[] mChildFrom;
    private final int[] mChildTo;

    public SimpleExpandableListAdapter(Context context,
                                       List<? extends Map<String, Object>> groupData, int groupLayout,
                                       String[] groupFrom, int[] groupTo,
                                       List<? extends List<? extends Map<String, Object>>> childData,
                                       int childLayout, String[] childFrom, int[] childTo) {
        mContext = context;
        mGroupData = groupData;
        mGroupLayout = groupLayout;
        mGroupFrom = groupFrom;
        mGroupTo = groupTo;
        mChildData = childData;
        mChildLayout = childLayout;
        mChildFrom = childFrom;
        mChildTo = childTo;
    }

    /**
     * Binds one map into convertView (or a new row of the layout) with SimpleAdapter's rules.
     */
    private View bindRow(Map<String, Object> row, int layout, String[] from, int[] to,
                         View convertView, ViewGroup parent) {
        SimpleAdapter binder = new SimpleAdapter(mContext, Collections.singletonList(row), layout, from, to);
        return binder.getView(0, convertView, parent);
    }

    @Override
    public int getGroupCount() {
        return mGroupData == null ? 0 : mGroupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mChildData == null || groupPosition >= mChildData.size() || mChildData.get(groupPosition) == null) {
            return 0;
        }
        return mChildData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bindRow((Map<String, Object>) mGroupData.get(groupPosition), mGroupLayout, mGroupFrom, mGroupTo,
                convertView, parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return bindRow((Map<String, Object>) mChildData.get(groupPosition).get(childPosition), mChildLayout,
                mChildFrom, mChildTo, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
