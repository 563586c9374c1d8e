/*
 * Lets the user pick a minimum and a maximum price in steps of 10, and passes both as strings to
 * the subclass's onClick_Ok(String, String). The fields hold display units: the raw amount on a
 * Thai server, thousands elsewhere. So values read in are divided by 1000, and values sent out or
 * stored are multiplied by 1000. The four step buttons each change one field and enable or disable
 * one another to keep min below max. Done or loss of focus runs validation that rounds min up to a
 * step and restores the gap. Chosen values are kept in FilterBookingRestaurantActivity's static
 * temp fields and prefill the next dialog.
 */
package com.pellavio.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.FilterBookingRestaurantActivity;
import com.pellavio.utils.CurrencyUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.NumberParseUtils;

public abstract class PriceChooserDialog extends Dialog {

	private View contentView;
	private Context mContext;
	private EditText editTextMinPrice, editTextMaxPrice;
	private Button btnMinDecrease, btnMinIncrease, btnMaxDecrease, btnMaxIncrease;
	/**
	 * Floor for both fields; decreases clamp here.
	 */
	private final int MINLOWPRICE = 0;
	private final int MINHIGHPRICE = 300;
	/**
	 * Upper limit for max: validateMaxValue caps at it, and the max-increase button stops there.
	 */
	private final int MAXHIGHPRICE = 5000;
	/**
	 * Step size used by all four buttons and by the rounding in validation.
	 */
	private final int STEPMAX = 10;

	public PriceChooserDialog(Context context) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		contentView = getLayoutInflater().inflate(R.layout.price_chooser_layout,null);
		getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
		setContentView(contentView);

		editTextMinPrice   = (EditText) contentView.findViewById(R.id.edittextMinPrice);
		editTextMaxPrice   = (EditText) contentView.findViewById(R.id.maxPrice);
		btnMinDecrease     = (Button) contentView.findViewById(R.id.btnMinDecrease);
		btnMinIncrease     = (Button) contentView.findViewById(R.id.btnMinIncrease);
		btnMaxDecrease     = (Button) contentView.findViewById(R.id.btnMaxDecrease);
		btnMaxIncrease     = (Button) contentView.findViewById(R.id.btnMaxIncrease);

		// A Thai server shows a fixed unit label. Otherwise the unit text is built from a format
		// string and the currency from CurrencyUtils.
		if(FoodySettings.getInstance().isThaiServer()){
			((TextView) findViewById(R.id.textDescription1)).setText(FUtils.getString(R.string.PRICE_CHOOSER_LAYOUT_CURRENCYUNIT_THAI));
			((TextView) findViewById(R.id.textDescription2)).setText(FUtils.getString(R.string.PRICE_CHOOSER_LAYOUT_CURRENCYUNIT_THAI));
		}else{
			String currencyString = String.format(context.getResources().getString(R.string.FORMAT_PRICE_CHOOSER_LAYOUT_CURRENCYUNIT),
					CurrencyUtils.getCurrenyCurrency());
			((TextView) findViewById(R.id.textDescription1)).setText(currencyString);
			((TextView) findViewById(R.id.textDescription2)).setText(currencyString);
		}
		contentView.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick_Ok(v);
			}
		});
		contentView.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick_Cancel(v);
			}
		});

		// Acts only while min is above 0. It subtracts one step and clamps, e.g. 5 becomes -5 and
		// then 0, which disables this button. Lowering min widens the gap, so min-increase and
		// max-decrease are enabled again.
		btnMinDecrease.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int min = convertStringToInt(editTextMinPrice.getText().toString());
				if(min > 0) {
					btnMaxDecrease.setEnabled(true);
					min = min - STEPMAX;
					if (min < MINLOWPRICE) min = MINLOWPRICE;
					editTextMinPrice.setText("" + min);
					btnMinIncrease.setEnabled(true);
					if (min == MINLOWPRICE) v.setEnabled(false);
				}
			}
		});
		// Raises min only while more than one step of gap remains. For example, min 80 and max 100
		// gives 90; then 90 + 10 equals 100, so min-increase and max-decrease are both disabled to
		// keep max above min.
		btnMinIncrease.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int min = convertStringToInt(editTextMinPrice.getText().toString());
				int max = convertStringToInt(editTextMaxPrice.getText().toString());
				if (min + STEPMAX < max) {
					min = min + STEPMAX;
					editTextMinPrice.setText("" + min);
					btnMinDecrease.setEnabled(true);
					if (min + STEPMAX == max) {
						btnMaxDecrease.setEnabled(false);
						v.setEnabled(false);
					}
				}
				else v.setEnabled(false);
			}
		});
		// Mirrors min-increase: lowers max only while it stays more than one step above min. Once
		// the gap is exactly one step, it disables itself and min-increase.
		btnMaxDecrease.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int min = convertStringToInt(editTextMinPrice.getText().toString());
				int max = convertStringToInt(editTextMaxPrice.getText().toString());
				if (max - STEPMAX > min) {
					max = max - STEPMAX;
					if (max < MINLOWPRICE) max = MINLOWPRICE;
					editTextMaxPrice.setText("" + max);
					btnMaxIncrease.setEnabled(true);
					if (max - STEPMAX == min) {
						btnMinIncrease.setEnabled(false);
						v.setEnabled(false);
					}
				}
				else v.setEnabled(false);
			}
		});
		// Raises max while it is below the cap; e.g. 4990 becomes 5000, which disables this
		// button.
		btnMaxIncrease.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int max = convertStringToInt(editTextMaxPrice.getText().toString());
				if (max < MAXHIGHPRICE) {
					btnMinIncrease.setEnabled(true);
					max = max + STEPMAX;
					editTextMaxPrice.setText("" + max);
					btnMaxDecrease.setEnabled(true);
					if (max == MAXHIGHPRICE) v.setEnabled(false);
				}
			}
		});

		// -1 marks that no value is stored. Stored values are in server units, so the int setters
		// convert them to display units.
		if(FilterBookingRestaurantActivity.tempMinPrice != -1)
			setMinPrice(FilterBookingRestaurantActivity.tempMinPrice);
		if(FilterBookingRestaurantActivity.tempMaxPrice != -1)
			setMaxPrice(FilterBookingRestaurantActivity.tempMaxPrice);

		// Selecting all lets the first keystrokes replace the prefilled minimum.
		editTextMinPrice.selectAll();
		editTextMinPrice.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editTextMaxPrice.setImeOptions(EditorInfo.IME_ACTION_DONE);
		showSoftKeyboard(editTextMinPrice);

		addTextWatcher();
	}

	/**
	 * Adds editor-action and focus listeners, not text watchers. Done, or loss of focus on a
	 * field, runs that field's validation.
	 */
	private void addTextWatcher(){
		editTextMinPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_DONE) validateMinValue();
				// Returning false leaves the default Done handling to the input method and the
				// view.
				return false;
			}
		});

		editTextMinPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) validateMinValue();
			}
		});

		editTextMaxPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_DONE) validateMaxValue();
				return false;
			}
		});

		editTextMaxPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) validateMaxValue();
			}
		});
	}

	/**
	 * Any input that makes parsing throw reads as 0, so every caller treats such text as zero.
	 */
	private int convertStringToInt(String sNumber) {
		int number = 0;
		try {
			number = NumberParseUtils.newInstance().parseInt(sNumber);
		} catch (Exception ex) {
		}
		return number;
	}

	/**
	 * Setting TYPE_NULL stops the field from asking for a keyboard again; then the keyboard for
	 * its window is hidden.
	 */
	protected void hideSoftKeyboard(EditText input) {
		input.setInputType(InputType.TYPE_NULL);
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

	}

	/**
	 * Receives both prices after validation, in server units: the display value times 1000 unless
	 * on a Thai server.
	 */
	public abstract void onClick_Ok(String min, String max);

	public void onClick_Cancel(View v) {
		hideSoftKeyboard((EditText)contentView.findViewById(R.id.edittextMinPrice));
		hideSoftKeyboard((EditText)contentView.findViewById(R.id.maxPrice));
		dismiss();
	}

	public void onClick_Ok(View v) {
		int min, max;
		min = convertStringToInt(editTextMinPrice.getText().toString());
		max = convertStringToInt(editTextMaxPrice.getText().toString());

		// Validation fixes the field text before it is read below; after validateMinValue, min
		// becomes max-10, but never below 0.
		if(min >= max) validateMinValue();
		// A max of 5000 or more is capped to 5000 by validateMaxValue.
		if(max >= MAXHIGHPRICE) validateMaxValue();

		String minPrice = editTextMinPrice.getText().toString();
		String maxPrice = editTextMaxPrice.getText().toString();

		// Off a Thai server the fields hold thousands, e.g. a field showing 250 is sent as
		// "250000".
		if(!FoodySettings.getInstance().isThaiServer()) {
			minPrice = String.valueOf(convertStringToInt(editTextMinPrice.getText().toString()) * 1000);
			maxPrice = String.valueOf(convertStringToInt(editTextMaxPrice.getText().toString()) * 1000);
		}

		hideSoftKeyboard((EditText) contentView.findViewById(R.id.edittextMinPrice));
		hideSoftKeyboard((EditText) contentView.findViewById(R.id.maxPrice));
		// The keyboard is hidden before the callback, and the fields are read again afterwards for
		// storing.
		onClick_Ok(minPrice, maxPrice);

		// Stored values use the same units as the values sent. Off a Thai server the raw field
		// values are overwritten with the times-1000 values, and setMinPrice(int) and
		// setMaxPrice(int) divide them back.
		FilterBookingRestaurantActivity.tempMinPrice = convertStringToInt(editTextMinPrice.getText().toString());
		FilterBookingRestaurantActivity.tempMaxPrice = convertStringToInt(editTextMaxPrice.getText().toString());

		if(!FoodySettings.getInstance().isThaiServer()) {
			FilterBookingRestaurantActivity.tempMinPrice = convertStringToInt(editTextMinPrice.getText().toString()) * 1000;
			FilterBookingRestaurantActivity.tempMaxPrice = convertStringToInt(editTextMaxPrice.getText().toString()) * 1000;
		}
		this.dismiss();
	}

	public PriceChooserDialog setIcon(int icon) {
		ImageView imageView = ((ImageView) contentView.findViewById(R.id.titleIcon));
		imageView.setImageResource(icon);

		return this;
	}

	/**
	 * Takes display units as text. price must not be null, since its length places the cursor.
	 */
	public void setMaxPrice(String price) {
		editTextMaxPrice.setText(price);
		editTextMaxPrice.setSelection(price.length());//move cursor to last position
	}

	/**
	 * Takes server units. Off a Thai server, integer division drops the remainder, e.g. 250500
	 * shows as 250.
	 */
	public void setMaxPrice(int price) {
		if(!FoodySettings.getInstance().isThaiServer()) {
			editTextMaxPrice.setText("" + (price) / 1000);
		}else{
			editTextMaxPrice.setText("" + (price));
		}
	}

	public void setMinPrice(String price) {
		editTextMinPrice.setText(price);
		editTextMinPrice.setSelection(price.length());//move cursor to last position
	}

	public void setMinPrice(int price) {
		if(!FoodySettings.getInstance().isThaiServer()) {
			editTextMinPrice.setText("" + (price / 1000));
		}else{
			editTextMinPrice.setText("" + (price));
		}
	}


	/**
	 * The window title feature is removed, so titles go to the layout's titleText view instead.
	 */
	@Override
	public void setTitle(CharSequence title) {
		((TextView) contentView.findViewById(R.id.titleText)).setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		((TextView) contentView.findViewById(R.id.titleText)).setText(titleId);
	}

	/**
	 * Returns this so callers can chain it with setIcon.
	 */
	public PriceChooserDialog setTitle(String title) {
		((TextView) contentView.findViewById(R.id.titleText)).setText(title);

		return this;
	}

	/**
	 * Toggles the keyboard with SHOW_FORCED rather than targeting the given field; a toggle hides
	 * the keyboard if it is already showing.
	 */
	protected void showSoftKeyboard(EditText input) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * Rounds min up only as a local value for the comparison and never writes it back; max itself
	 * is not rounded. For example, min 43 and max 40 give a rounded min of 50 and a max of 60,
	 * with max-decrease and min-increase disabled. A max of 5000 or more is capped and disables
	 * max-increase.
	 */
	private void validateMaxValue(){
		int min, max;
		min = convertStringToInt(editTextMinPrice.getText().toString());
		max = convertStringToInt(editTextMaxPrice.getText().toString());

		if (min % STEPMAX != 0) {
			min = min + (STEPMAX - min % STEPMAX);
		}
		if (max <= min) {
			max = min + STEPMAX;
			btnMaxDecrease.setEnabled(false);
			btnMinIncrease.setEnabled(false);
		}
		else {
			if(max >= MAXHIGHPRICE){
				max = MAXHIGHPRICE;
				btnMaxIncrease.setEnabled(false);
			}
			else if(max < MAXHIGHPRICE) {
				btnMaxDecrease.setEnabled(true);
				btnMinIncrease.setEnabled(true);
				btnMaxIncrease.setEnabled(true);
			}
		}
		editTextMaxPrice.setText("" + max);
	}

	/**
	 * Example: min 57 with max 50 rounds to 60, is not below max, and becomes 50 - 10 = 40. With
	 * max 5, min becomes -5 and then 0. When min is already below max, reaching 0 only disables
	 * min-decrease.
	 */
	private void validateMinValue(){
		int min, max;
		min = convertStringToInt(editTextMinPrice.getText().toString());
		max = convertStringToInt(editTextMaxPrice.getText().toString());

		if (min % STEPMAX != 0) {
			min = min + (STEPMAX - min % STEPMAX); //round up to the next step

		}

		if (min >= max) {
			min = max - STEPMAX;
			if (min < MINLOWPRICE) min = MINLOWPRICE;
			btnMinIncrease.setEnabled(false);
			btnMaxDecrease.setEnabled(false);
		}
		else{
			if(min == MINLOWPRICE){
				btnMinDecrease.setEnabled(false);
			}
			else{
				btnMinIncrease.setEnabled(true);
				btnMaxDecrease.setEnabled(true);
				btnMinDecrease.setEnabled(true);
			}
		}
		editTextMinPrice.setText("" + min);

	}
}
