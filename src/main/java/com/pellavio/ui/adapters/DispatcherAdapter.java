/*
 * A list adapter whose rows are DelegateAdapter objects. Each row builds its own view and reports
 * its own view type, and this class routes every position-based call to the row at that position.
 * Subclasses supply the number of view types. The list passed in is kept, not copied, and addItem
 * appends to it.
 */
package com.pellavio.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class DispatcherAdapter extends CustomBaseAdapter {

	private List<DelegateAdapter> rows;
	private LayoutInflater inflater;

	public DispatcherAdapter(Context context, List<DelegateAdapter> listRows) {
		inflater = LayoutInflater.from(context);
		this.rows = listRows;

		// A null list is replaced by an empty one, so the later null checks always pass once
		// construction is done.
		if (rows == null) {
			rows = new ArrayList<DelegateAdapter>();
		}
	}

	public void addItem(DelegateAdapter item) {
		if (rows != null)
			rows.add(item);
	}

	@Override
	public int getCount() {
		return rows != null ? rows.size() : 0;
	}

	@Override
	public DelegateAdapter getItem(int position) {
		return rows != null && rows.size() > position ? rows.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Unlike getItem, there is no bounds check here, so a position outside the list throws.
		return rows.get(position).getView(position, view, inflater, isFlinging);
	}

	@Override
	public int getViewTypeCount() {
		return getTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position).getViewType();
	}

	public abstract int getTypeCount();

	
	@Override
	public void loadItemWhenIdle(int position, View itemView) {
		// Positions at or beyond the current size are ignored.
		if (position <  rows.size()){
			rows.get(position).itemWhenIdle(position,itemView);
		}
			
	}

}
