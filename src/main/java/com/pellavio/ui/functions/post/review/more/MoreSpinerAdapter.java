/*
 * Array adapter over PairIDName entries that finds an entry's position by comparing ids rather
 * than object equality, and falls back to position 0 when nothing matches.
 */
package com.pellavio.ui.functions.post.review.more;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pellavio.common.model.PairIDName;
import com.pellavio.utils.TextUtils;

import java.util.List;

public class MoreSpinerAdapter extends ArrayAdapter<PairIDName>{

	public MoreSpinerAdapter(Context context, int resource) {
		super(context, resource);
	}

	public MoreSpinerAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	public MoreSpinerAdapter(Context context, int resource, PairIDName[] objects) {
		super(context, resource, objects);
	}

	public MoreSpinerAdapter(Context context, int resource, int textViewResourceId, PairIDName[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public MoreSpinerAdapter(Context context, int resource, List<PairIDName> objects) {
		super(context, resource, objects);
	}

	public MoreSpinerAdapter(Context context, int resource, int textViewResourceId, List<PairIDName> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	/**
	 * Searches in list order for the first matching id. An id that TextUtils.isEmpty reports
	 * empty, or an id with no match, returns 0 rather than -1. With ids "-1", "3", "7", "7" gives
	 * 2 and "9" gives 0.
	 */
	public int getPosition(String id) {
		if (!TextUtils.isEmpty(id)) {
			int count = this.getCount();
			for (int i = 0; i < count; i++) {
				if (id.equals(this.getItem(i).getId())) {
					return i;
				}
			}

		}
		return 0;
	}

	/**
	 * Uses the same id comparison for a whole item, and a null item also yields 0.
	 */
	@Override
	public int getPosition(PairIDName item) {
		if (item != null && item.toString() != null) {
			int count = this.getCount();
			for (int i = 0; i < count; i++) {
				if (item.getId().equals(this.getItem(i).getId())) {
					return i;
				}
			}
		}
		return 0;
	}
}
