package com.pellavio.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.ui.activities.MyTypeface;

import java.util.List;
import java.util.Map;

/**
 * Two-level list adapter built from maps, like SimpleAdapter: each key in groupFrom/childFrom is
 * bound to the view with the same index in groupTo/childTo. Besides text, a value can be a
 * SimpleAdapter.ViewVisibility or ViewEnable, a click listener, a Boolean for a checkable view, an
 * Integer (text colour for a TextView, image for an ImageView, background for other views), a
 * Spanned text or a MyTypeface.
 */
public class SimpleExpandableListAdapter extends BaseExpandableListAdapter {
	private List<? extends Map<String, ?>> mGroupData;
	private int mGroupLayout;
	private String[] mGroupFrom;
	private int[] mGroupTo;

	private List<? extends List<? extends Map<String, ?>>> mChildData;
	private int mChildLayout;
	private String[] mChildFrom;
	private int[] mChildTo;

	private LayoutInflater mInflater;

	public SimpleExpandableListAdapter(Context context,
			List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, int[] childTo) {
		mGroupData = groupData;
		mGroupLayout = groupLayout;
		mGroupFrom = groupFrom;
		mGroupTo = groupTo;
		mChildData = childData;
		mChildLayout = childLayout;
		mChildFrom = childFrom;
		mChildTo = childTo;
		mInflater = LayoutInflater.from(context);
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : mInflater.inflate(mGroupLayout, parent, false);
		bindView(v, mGroupData.get(groupPosition), mGroupFrom, mGroupTo);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : mInflater.inflate(mChildLayout, parent, false);
		bindView(v, mChildData.get(groupPosition).get(childPosition), mChildFrom, mChildTo);
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private void bindView(View view, Map<String, ?> data, String[] from, int[] to) {
		if (data == null) {
			return;
		}
		int len = Math.min(from.length, to.length);
		for (int i = 0; i < len; i++) {
			View v = view.findViewById(to[i]);
			if (v == null) {
				continue;
			}
			Object value = data.get(from[i]);
			String text = value == null ? "" : value.toString();
			if (value instanceof SimpleAdapter.ViewVisibility) {
				v.setVisibility(((SimpleAdapter.ViewVisibility) value).getVisibility());
			} else if (value instanceof SimpleAdapter.ViewEnable) {
				v.setEnabled(((SimpleAdapter.ViewEnable) value).isEnable());
			} else if (value instanceof View.OnClickListener) {
				v.setOnClickListener((View.OnClickListener) value);
			} else if (value instanceof Boolean && v instanceof Checkable) {
				((Checkable) v).setChecked((Boolean) value);
			} else if (v instanceof TextView) {
				if (value instanceof Integer) {
					((TextView) v).setTextColor((Integer) value);
				} else if (value instanceof Spanned) {
					((TextView) v).setText((Spanned) value);
				} else if (value instanceof MyTypeface) {
					((TextView) v).setTypeface(null, value == MyTypeface.BOLD ? Typeface.BOLD : Typeface.NORMAL);
				} else {
					((TextView) v).setText(text);
				}
			} else if (v instanceof ImageView) {
				if (value instanceof Integer) {
					((ImageView) v).setImageResource((Integer) value);
				}
			} else if (value instanceof Integer) {
				v.setBackgroundResource((Integer) value);
			}
		}
	}
}
