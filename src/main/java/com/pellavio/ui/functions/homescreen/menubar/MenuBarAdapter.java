/*
 * Turns a list of MenuBarItem into rows of a home menu bar, reusing one view holder per inflated
 * row through the row's tag. getView takes the item at the position from values and hands it, with
 * the adapter's fixed type, to the holder's renderData, which sets the title, at most one icon,
 * the selected look and an alert line. The adapter passes itself to each holder as the
 * IHomeFilterIcon, so LATEST rows get a drawable from getHomeFilterIcon picked by the item's
 * property id and selection, while CATEGORY rows load the property's photo instead.
 */
package com.pellavio.ui.functions.homescreen.menubar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.listecard.IHomeFilterIcon;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MenuBarAdapter extends ArrayAdapter<MenuBarItem> implements IHomeFilterIcon {


	/**
	 * Same list object given to the ArrayAdapter constructor; getView indexes it directly by
	 * position.
	 */
	public List<MenuBarItem> values;
	/**
	 * Fixed per adapter at construction and passed to every renderData call.
	 */
	public TYPE type;

	/**
	 * Returns the drawable for the item's property id, with an active variant when the item is
	 * selected. The id is read with Integer.parseInt, so a null or non-numeric id throws
	 * NumberFormatException, and a numeric id with no case keeps the unselected latest icon set as
	 * the default. Example: id "3" selected gives home_ic_filter_most_near_act, while id "5" gives
	 * home_ic_filter_latest.
	 */
	@Override
	public int getHomeFilterIcon(MenuBarItem menuBarItem) {
		int        imageResId = R.drawable.home_ic_filter_latest;
		if (menuBarItem.property == null) {
			// No property means no icon: renderData passes this 0 to setImageResource, which
			// leaves the view with no drawable.
			imageResId = 0;
		} else {
			String id = menuBarItem.property.getId();
			switch (Integer.parseInt(id)) {
				case 1:
					if (menuBarItem.isSelected) {
						imageResId = R.drawable.home_ic_filter_latest_act;
					} else {
						imageResId = R.drawable.home_ic_filter_latest;
					}
					break;
				case 3:
					if (menuBarItem.isSelected) {
						imageResId = R.drawable.home_ic_filter_most_near_act;
					} else {
						imageResId = R.drawable.home_ic_filter_most_near;
					}
					break;
				case 4:
					if (menuBarItem.isSelected) {
						imageResId = R.drawable.home_ic_filter_top_of_week_act;
					} else {
						imageResId = R.drawable.home_ic_filter_top_of_week;
					}
					break;
				case 6:
					if (menuBarItem.isSelected) {
						imageResId = R.drawable.home_ic_filter_most_review_act;
					} else {
						imageResId = R.drawable.home_ic_filter_most_review_act;
					}
					break;
				case 7:
					if (menuBarItem.isSelected) {
						imageResId = R.drawable.home_ic_filter_tourist_act;
					} else {
						imageResId = R.drawable.home_ic_filter_tourist;
					}
					break;
				case 9:
					if (menuBarItem.isSelected) {
						imageResId = R.drawable.home_ic_filter_ecard_act;
					} else {
						imageResId = R.drawable.home_ic_filter_ecard;
					}
					break;
				case 10:
					if (menuBarItem.isSelected) {
						imageResId = R.drawable.home_ic_filter_most_reservation_act;
					} else {
						imageResId = R.drawable.home_ic_filter_most_reservation;
					}
					break;
				case 2:
					if (menuBarItem.isSelected) {
						imageResId = R.drawable.home_ic_filter_following_act;
					} else {
						imageResId = R.drawable.home_ic_filter_following;
					}
					break;
				case 13:
					if (menuBarItem.isSelected) {
						imageResId = R.drawable.home_ic_delivery_act;
					} else {
						imageResId = R.drawable.home_ic_delivery;
					}
					break;
				case 11:
					if(menuBarItem.isSelected) {
						imageResId = R.drawable.home_ic_filter_bankcard_act;
					} else {
						imageResId = R.drawable.home_ic_filter_bankcard;
					}
					break;

			}
		}
		return imageResId;
	}

	/**
	 * Only LATEST and CATEGORY change what renderData draws; null, TYPE, CUISINE and AREA leave
	 * both image views hidden.
	 */
	public enum TYPE {
		LATEST,TYPE,CUISINE,AREA, CATEGORY
	}

	public MenuBarAdapter(Context context, List<MenuBarItem> values,TYPE type) {
		super(context, R.layout.home_new_ui_menu_bar_item, values);
		this.values = values;
		this.type = type;
	}

	/**
	 * Inflates a row only when no recycled view is offered; a fresh row gets a holder stored as
	 * its tag, and a recycled one gives back its holder, so findViewById runs once per row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuBarItem menuBarItem = values.get(position);
		View v = convertView;
		MenuItemViewHolder holder = null;
		if (v == null) {
			LayoutInflater vi;
			vi = LayoutInflater.from(getContext());
			// attachToRoot is false because the adapter view adds the returned row itself; the
			// parent is passed only for layout params.
			v = vi.inflate(R.layout.home_new_ui_menu_bar_item, parent, false);
			holder = new MenuItemViewHolder(v,this);
			v.setTag(holder);

		} else {
			holder = (MenuItemViewHolder) v.getTag();
		}
		holder.renderData(menuBarItem,type);
		return v;
	}

	/**
	 * Caches the row's child views and the icon source; one instance lives in each inflated row's
	 * tag.
	 */
	private static class MenuItemViewHolder {
		private RoundedImageView ivImageCategory;
		private ImageView ivImage;
		private TextView  txtTitle;
		private TextView  txtAlertMessage;
		private ImageView ivSelected;
		private IHomeFilterIcon iHomeFilterIcon;

		public MenuItemViewHolder(View convertView,IHomeFilterIcon iHomeFilterIcon) {
			ivImageCategory = (RoundedImageView) convertView.findViewById(R.id.ivImageCategory);
			ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
			txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			txtAlertMessage = (TextView) convertView.findViewById(R.id.txtAlertMessage);
			ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
			this.iHomeFilterIcon = iHomeFilterIcon;
		}

		/**
		 * Starts by hiding both image views because a recycled row may still show the previous
		 * item's icon; each branch then reveals at most one of them. A CATEGORY item with no
		 * property keeps both hidden.
		 */
		protected void renderData(MenuBarItem menuBarItem,TYPE type) {
			txtTitle.setText(menuBarItem.title);
			ivImage.setVisibility(View.GONE);
			ivImageCategory.setVisibility(View.GONE);
			if (type != null) {
				if (type == TYPE.LATEST) {
					ivImage.setImageResource(iHomeFilterIcon.getHomeFilterIcon(menuBarItem));
					ivImage.setVisibility(View.VISIBLE);
					ivImageCategory.setVisibility(View.GONE);
				} else if (type == TYPE.CATEGORY && menuBarItem.property != null) {
					ImageLoader.getInstance().load(ivImageCategory.getContext(),ivImageCategory,menuBarItem.property.getPhoto(),100);
					ivImage.setVisibility(View.GONE);
					ivImageCategory.setVisibility(View.VISIBLE);
				}
			}

			// Selection shows the check image and switches the title to the pressed text colour;
			// otherwise both go back to the normal look, so a recycled row does not keep the old
			// state.
			if (menuBarItem.isSelected) {
				ivSelected.setVisibility(View.VISIBLE);
				txtTitle.setTextColor(UtilFuntions.getColorRes(R.color.menu_tab_text_color_pressed));
			} else {
				ivSelected.setVisibility(View.GONE);
				txtTitle.setTextColor(UtilFuntions.getColorRes(R.color.home_new_text_title));
			}
			// Hidden by default and shown only when the property has a non-empty alert text.
			txtAlertMessage.setVisibility(View.GONE);
			if(menuBarItem.property != null){
				String alert = menuBarItem.property.getAlert();
				if(!ValidUtil.isTextEmpty(alert)){
					txtAlertMessage.setText(alert);
					txtAlertMessage.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
