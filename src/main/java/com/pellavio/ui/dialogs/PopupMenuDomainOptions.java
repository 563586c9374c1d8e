/*
 * Builds a dialog that lists every domain of the current country from GlobalData, marks the
 * current domain, and reports a tapped domain to the subclass through onItemClick. Rows are
 * inflated in list order, and each row carries its index as its view tag. A tap dismisses the
 * dialog, fetches the domain again from GlobalData by that index, moves the checkmark to the
 * tapped row and then calls onItemClick. The dialog is built once in the constructor and reused by
 * show and dismiss.
 */
package com.pellavio.ui.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Domain;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IDimBackground;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public abstract class PopupMenuDomainOptions {

	private  Activity rootAct;
	/**
	 * Assigned at the end of the constructor. The click handlers read it only when a row or the
	 * close button is tapped, so it is set by then.
	 */
	private  AppCompatDialog popupWindow;
	private  View contentView;
	private IDimBackground iDimBackground;
	public boolean isShown(){
		return popupWindow.isShowing();
	}
	public void dismiss(){
		popupWindow.dismiss();
	}
	
	 public PopupMenuDomainOptions(Activity masterFrag, IDimBackground iDimBackground) { 
         
		this.rootAct = masterFrag; 
		this.iDimBackground = iDimBackground;
		contentView = masterFrag.getLayoutInflater().inflate(R.layout.popup_menu_with_list,null); 
		final LinearLayout menuContainer = (LinearLayout) contentView.findViewById(R.id.menuItemContainer);
		contentView.findViewById(R.id.btnClosePopup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		List<Domain> domains = GlobalData.getInstance().getCurrentCountry().getListDomain();

		// The index equals the domain's position in the list. It becomes the row's tag and must
		// match the order of menuContainer's children.
		int index  =0;
		for(Domain domain:domains){
			View menuItem = rootAct.getLayoutInflater().inflate(R.layout.simple_home_collection_item,null);
			menuContainer.addView(menuItem);
			TextView txtName = (TextView) menuItem.findViewById(R.id.textListName);
			ImageView imgIcon = (ImageView) menuItem.findViewById(com.pellavio.tablenow.R.id.imgIcon);

			txtName.setText(domain.getName());
			UtilFuntions.setIconResource(domain.getId(),imgIcon);
			menuItem.setTag(index);

			menuItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// Looks the domain up again by index, so the country's domain list must keep
					// the same order between building the rows and the tap.
					Integer domainIndex = (Integer)v.getTag();
					Domain domain = GlobalData.getInstance().getCurrentCountry().getListDomain().get(domainIndex);
					for(int i =0;i<menuContainer.getChildCount();i++){
						LinearLayout item = (LinearLayout)menuContainer.getChildAt(i);

						// Check the clicked item's checkbox, uncheck the others
						int index  = Integer.parseInt(v.getTag().toString());
						// index is the same as domainIndex. Tapping the third row (tag 2) checks
						// child 2 and unchecks 0, 1, 3 and so on. The casts assume each row's
						// first child is a LinearLayout whose third child is the CheckBox.
						if(index == i){
							LinearLayout row = (LinearLayout) item.getChildAt(0);
							CheckBox checkBox = (CheckBox)row.getChildAt(2);
							checkBox.setChecked(true);
							continue;
						}
						LinearLayout row = (LinearLayout) item.getChildAt(0);
						CheckBox checkBox = (CheckBox)row.getChildAt(2);
						checkBox.setChecked(false);
					}
					onItemClick(domain, domainIndex);
				}
			});
			menuItem.setClickable(true);

			// With no current domain, every row starts black and unchecked. The current domain's
			// row starts red and checked. Later taps change only the checkboxes, not these
			// colours.
			if(GlobalData.getInstance().getCurrentDomain() != null &&
					domain.getId().equals(GlobalData.getInstance().getCurrentDomain().getId()) ){
				//Current domain
				txtName.setTextColor(Color.parseColor("#cc0000"));
				CheckBox checkBoxDomain = (CheckBox) menuItem.findViewById(R.id.chkRestaurantAddedToList);
				checkBoxDomain.setChecked(true);
			}else{
				txtName.setTextColor(Color.parseColor("#000000"));
				CheckBox checkBoxDomain = (CheckBox) menuItem.findViewById(R.id.chkRestaurantAddedToList);
				checkBoxDomain.setChecked(false);
			}
			menuItem.setBackgroundResource(com.pellavio.base.R.drawable.list_item_selector);
			index++;
		}
		popupWindow = new AppCompatDialog(rootAct);

		popupWindow.setContentView(contentView, new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.MATCH_PARENT,
				 LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void show(View anchor) {
		popupWindow.show();
	}

	/**
	 * Returns false when it used the back press to close the visible dialog, and true when the
	 * caller should handle back itself.
	 */
	public boolean onBackPress(){
		boolean hasPopupVisible = popupWindow !=null && popupWindow.isShowing();
		if(hasPopupVisible){
			popupWindow.dismiss();
			return false;
		}
		return true;
	}

	/**
	 * Called after the dialog is dismissed and the checkboxes are updated, with the domain and its
	 * index in the current country's list.
	 */
	public abstract void onItemClick(Domain domain, int index);




}
