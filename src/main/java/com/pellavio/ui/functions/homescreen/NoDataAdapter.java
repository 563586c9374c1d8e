/*
 * Draws the home list's no-data row with an optional title and message, set beforehand through
 * setTitle and setMsg. getView reuses the tagged holder of a recycled view and rebinds both texts
 * on every call.
 */
package com.pellavio.ui.functions.homescreen;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.DelegateAdapter;

public class NoDataAdapter implements DelegateAdapter {

	private String title;
	private String msg;

	public NoDataAdapter() {
	}

	public void setTitle(String mtitle) {
		title = mtitle;
	}

	public void setMsg(String sMsg) {
		msg = sMsg;
	}

	@Override
	public View getView(int position, View convertView, LayoutInflater inflater, boolean isFling) {
		ViewHolder mHolder;

		if (convertView == null) {
			convertView = (ViewGroup) inflater.inflate(R.layout.home_new_ui_no_data, null);
			mHolder = new ViewHolder();
			// Both text view ids come from the com.pellavio.login R class.
			mHolder.txtErrorTitle = (TextView) convertView.findViewById(com.pellavio.login.R.id.txtErrorTitle);
			mHolder.txtErrorMessage = (TextView) convertView.findViewById(com.pellavio.login.R.id.txtErrorMessage);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set on both branches, so a recycled view that showed an old message hides
		// it once msg is null or empty; the title below follows the same rule.
		if(!TextUtils.isEmpty(msg)){
			mHolder.txtErrorMessage.setText(msg);
			mHolder.txtErrorMessage.setVisibility(View.VISIBLE);
		}else{
			mHolder.txtErrorMessage.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(title)){
			mHolder.txtErrorTitle.setText(title);
			mHolder.txtErrorTitle.setVisibility(View.VISIBLE);
		}else{
			mHolder.txtErrorTitle.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getViewType() {
		// Ordinal of NO_DATA, matching HomeAdapter's type numbering.
		return HomeAdapter.RowsType.NO_DATA.ordinal();
	}

	@Override
	public void itemWhenIdle(int position, View convertView) {

	}

	private class ViewHolder {
		TextView txtErrorTitle, txtErrorMessage;
	}

}
