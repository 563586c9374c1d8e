/*
 * Builds list row holders whose clicks report the bound item, with subclasses choosing the
 * concrete holder. The constructor stores one click listener, and createViewHolder passes that
 * same listener to every holder the subclass creates, so all rows from one factory share it.
 */
package com.pellavio.deliverynow.common.views.itemchecked;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.factoryviewholder.DefaultViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public abstract class CommonCheckedHolderFactory<D extends ItemViewType> extends DefaultViewHolderFactory {
	/**
	 * Shared by every holder this factory creates; may be null, in which case the holders ignore
	 * row clicks.
	 */
	private OnItemClickListener<D> onItemClickListener;
	
	public CommonCheckedHolderFactory(Activity activity, OnItemClickListener<D> onItemClickListener){
		super(activity);
		this.onItemClickListener = onItemClickListener;
	}
	
	
    @Override
    public BaseItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
    	 // Forwards every request unchanged, viewType included, so subclasses decide per view type
    	 // which holder and layout to use.
    	 return getItemCheckedHolder(parent, viewType, onItemClickListener);
    }
    
    /**
     * Implementations must hand the given listener to the holder they build, or row clicks go
     * nowhere.
     */
    protected abstract BaseItemViewHolder getItemCheckedHolder(ViewGroup parent, int viewType, OnItemClickListener<D> onItemClickListener);
}
