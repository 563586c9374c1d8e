/*
 * A menu row made of an icon, two text lines and an optional alert message, all set from XML
 * attributes. The three-argument constructor inflates the layout into this view and reads the
 * styleable by index, and the shorter constructors delegate to it.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.utils.UtilFuntions;

public class MoreItem extends LinearLayout {
	private ImageView icon;
	private TextView name1, name2;
	private TextView tvAlertMessage;
	private int iconSize;

	public MoreItem(Context context) {
		this(context, null);

	}

	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
		// Changes the icon's existing layout params in place, giving both sides the same pixel
		// size.
		icon.getLayoutParams().width = iconSize;
		icon.getLayoutParams().height = iconSize;
	}

	public MoreItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public MoreItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.more_item_settting, this, true);
		icon = (ImageView) findId(com.facebook.R.id.icon);
		name1 = (TextView) findId(R.id.name1);
		name2 = (TextView) findId(R.id.name2);
		tvAlertMessage = (TextView) findId(R.id.txtAlertMessage);
		// Indexes used: 0 and 1 for the two names, 2 for the alert text, 3 for the icon resource
		// and 4 for the icon size.
		TypedArray a = context.obtainStyledAttributes(attrs, com.pellavio.vn.activity.R.styleable.MoreItem, defStyleAttr, 0);
		icon.setImageResource(a.getResourceId(3, R.drawable.ic_menu_more));
		// Without an icon size attribute, the size is 30 dp converted to pixels.
		iconSize = (int) a.getDimension(4, UtilFuntions.convertDipToPixels(30));
		icon.getLayoutParams().width = iconSize;
		icon.getLayoutParams().height = iconSize;
		name1.setText(a.getText(0));
		name2.setText(a.getText(1));

		CharSequence textAlertMessage = a.getText(2);
		// Empty or missing alert text hides the message view.
		tvAlertMessage.setVisibility(TextUtils.isEmpty(textAlertMessage) ? GONE : VISIBLE);
		tvAlertMessage.setText(textAlertMessage);
	}

	@SuppressWarnings("unchecked")
	private <V> V findId(int id) {
		return (V) findViewById(id);
	}

	public ImageView getIcon() {
		return icon;
	}

	public TextView getName1() {
		return name1;
	}

	public TextView getName2() {
		return name2;
	}

}
