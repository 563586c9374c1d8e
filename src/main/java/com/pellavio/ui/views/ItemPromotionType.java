/*
 * Renders one selectable promotion type: a checkbox row with the type's name and, below it, one
 * input per field, a text box for "text" fields and a picker button that opens
 * ChooseFieldPromotionTypeDialog for "list" and "multi_list" fields. The inputs write their values
 * straight back into the Field objects reached through getListField, so results are read from
 * there. A tap on the row goes to the abstract onClickCheckBox, and setChecked shows or hides the
 * inputs and moves focus. getText and checkInputField walk the same child views to build a summary
 * and to validate them.
 */
package com.pellavio.ui.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.common.model.Field;
import com.pellavio.common.model.PromotionTypes;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.ChooseFieldPromotionTypeDialog;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ItemPromotionType extends RelativeLayout implements View.OnClickListener {
    protected LayoutInflater inflater;
    /**
     * True only when the type has no fields; set once in initData, and the field list then stays
     * empty.
     */
    private boolean isNone = false;
    private Context mContext;
    private PromotionTypes mPromotionTypes;
    private int positonItem;
    private ViewHolder mViewHolder;

    /**
     * Leaves the layout, the holder and mPromotionTypes unset, as does the attribute-set
     * constructor, so every other method needs the three-argument constructor.
     */
    public ItemPromotionType(Context context) {
        super(context);
    }

    public ItemPromotionType(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ItemPromotionType(Context context, final PromotionTypes promotionTypes, final int position) {
        super(context);

        // Also parents the choice dialogs and the shake animation, and it must be an Activity
        // whenever requestFocusFirstEditTextInListField hides the keyboard, since that path casts
        // it.
        mContext = context;
        mPromotionTypes = promotionTypes;
        positonItem = position;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_promotion_type, this, true);

        initViews();
        initEvents();
        initData();
    }

    private void initViews() {
        mViewHolder = new ViewHolder();
        mViewHolder.llListField = (LinearLayout) findViewById(R.id.llListField);
        mViewHolder.llCheckBox = (LinearLayout) findViewById(R.id.llCheckBox);
        mViewHolder.checkBox = (CheckBox) findViewById(R.id.checkBox);
        mViewHolder.txtNamePromotionType = (TextView) findViewById(R.id.txtNamePromotionType);
    }

    private void initEvents() {
        // Choose promotion type
        mViewHolder.llCheckBox.setOnClickListener(this);
    }

    private void initData() {
        mViewHolder.txtNamePromotionType.setText(mPromotionTypes.getName());

        if (getListField() != null && getListField().size() > 0) {
            // Each field inflates its own child layout, so every field gets its own input.
            for (final Field field : getListField()) {
                try {

                    // Field types other than these are skipped and get no input, so llListField
                    // can hold fewer views than there are fields.
                    if ("text".equals(field.getType())) {
                        View childPromotionTypeText = inflater.inflate(R.layout.child_item_promotion_type_text, this, false);
                        final EditText editText = (EditText) childPromotionTypeText.findViewById(R.id.editText);
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {


                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Each edit is stored at once into the list element found by
                                // indexOf, so the Field holds the raw, untrimmed text.
                                int index = getListField().indexOf(field);
                                getListField().get(index).setValue(s.toString());
                            }
                        });
                        editText.setHint(field.getPlaceHolder() != null ? field.getPlaceHolder() : "");
                        // The count is read before this field's view is added, so the 10 px top
                        // margin starts with the third input: the first two see counts 0 and 1 and
                        // get none.
                        if (mViewHolder.llListField.getChildCount() > 1) {
                            RelativeLayout.LayoutParams paramsChildText = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                            paramsChildText.setMargins(0, 10, 0, 0);
                        }

                        mViewHolder.llListField.addView(editText);
                    } else if ("list".equals(field.getType()) || "multi_list".equals(field.getType())) {
                        View childPromotionTypeList = inflater.inflate(R.layout.child_item_promotion_type_list_multilist, this, false);
                        final FrameLayout btnMultiChoose = (FrameLayout) childPromotionTypeList.findViewById(R.id.btnMultiChoose);
                        final TextView textView = (TextView) btnMultiChoose.findViewById(R.id.txtMultiChoose);
                        textView.setHint(field.getPlaceHolder());
                        btnMultiChoose.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // The tag holds the previous selection and is null on the first
                                // tap; it is handed to the dialog along with the field.
                                ArrayList<HashMap<String, Object>> listItemSelected = (ArrayList<HashMap<String, Object>>) v.getTag();

                                ChooseFieldPromotionTypeDialog mChooseFieldPromotionTypeDialog = new ChooseFieldPromotionTypeDialog(mContext, field, listItemSelected);
                                mChooseFieldPromotionTypeDialog.setOnItemClickListener(new ChooseFieldPromotionTypeDialog.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(
                                            View view,
                                            int postion ,
                                            HashMap<String, Object> item,
                                            ArrayList<HashMap<String, Object>> listItemSelected,
                                            final String strIdSelected,
                                            String strNameSelected
                                    ) {
                                        // On a pick, the label shows the chosen names, the tag
                                        // keeps the selection list for the next opening, and the
                                        // field's value becomes the id string from the dialog.
                                        textView.setText(strNameSelected);
                                        v.setTag(listItemSelected);

                                        int index = getListField().indexOf(field);
                                        getListField().get(index).setValue(strIdSelected);
                                    }
                                });
                                mChooseFieldPromotionTypeDialog.show();
                            }
                        });

                        if (mViewHolder.llListField.getChildCount() > 1) {
                            RelativeLayout.LayoutParams paramsChildList = (RelativeLayout.LayoutParams) btnMultiChoose.getLayoutParams();
                            paramsChildList.setMargins(0, 10, 0, 0);
                        }

                        mViewHolder.llListField.addView(btnMultiChoose);

                    }

                } catch (Exception e) {
                    // A failure in one field is logged and skipped, so the remaining fields are
                    // still built.
                    e.printStackTrace();
                }

            }
        } else {
            isNone = true;
        }
    }


    /**
     * Joins the trimmed text of each non-empty text box and of every picker label, empty or not,
     * with ", ", then strips the leading separator; e.g. boxes "A" and "" plus picker "B" give ",
     * A, B" and then "A, B". Returns "" when there are no inputs.
     */
    public String getText() {
        int childCount = mViewHolder.llListField.getChildCount();

        if (childCount == 0) {
            return "";
        }
        String filterNameAt = "";
        for (int i = 0; i < childCount; i++) {
            View view = mViewHolder.llListField.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;

                String editTextName = editText.getText().toString().trim();
                if (!editTextName.isEmpty()) {
                    filterNameAt += ", " + editTextName;
                }
            } else if (view instanceof FrameLayout) {
                TextView textView = (TextView) view.findViewById(R.id.txtMultiChoose);
                filterNameAt += ", " + textView.getText().toString().trim();
            }
        }
        return filterNameAt.replaceFirst(", ", "");
    }

    /**
     * Asks mPromotionTypes again on each call; the inputs' listeners read and write field values
     * through this method.
     */
    public ArrayList<Field> getListField() {
        return getPromotionTypes().getListField();
    }

    public PromotionTypes getPromotionTypes() {
        return mPromotionTypes;
    }

    /**
     * Returns true when there are no inputs; otherwise it stops at the first empty text box or
     * unlabeled picker, shakes it, focuses it and returns false. Text boxes are not trimmed, so
     * one holding only spaces passes.
     */
    public boolean checkInputField() {
        boolean check = true;
        int childCount = mViewHolder.llListField.getChildCount();


        if (childCount == 0) {
            return check;
        }

        for (int i = 0; i < childCount; i++) {
            View view = mViewHolder.llListField.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                if (editText.getText().toString().isEmpty()) {
                    check = false;
                    Animation animShake = AnimationUtils.loadAnimation(mContext, com.pellavio.payment.R.anim.shake);
                    view.startAnimation(animShake);
                    editText.requestFocus();
                    break;
                }
            } else if (view instanceof FrameLayout) {
                TextView textView = (TextView) view.findViewById(R.id.txtMultiChoose);
                String strValue = textView.getText().toString();
                if (strValue == null || strValue.isEmpty()) {
                    check = false;
                    Animation animShake = AnimationUtils.loadAnimation(mContext, com.pellavio.payment.R.anim.shake);
                    view.startAnimation(animShake);
                    view.requestFocus();
                    break;
                }
            }
        }
        return check;
    }

    /**
     * Focuses the first EditText in the field list and shows the keyboard,
     * or hides the keyboard when the list has no EditText.
     */
    protected void requestFocusFirstEditTextInListField() {
        // The keyboard is shown only if the input method manager reports the focused text box as
        // active; both hiding branches need a current focus to take the window token from.
        int childCount = mViewHolder.llListField.getChildCount();
        if (childCount == 0) {
            if (((Activity) mContext).getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), 0);
            }
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View view = mViewHolder.llListField.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.requestFocus();

                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm.isActive(editText)) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            } else if (i == childCount - 1) {
                if (((Activity) mContext).getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
    }

    public boolean isNone() {
        return isNone;
    }

    public void setChecked(boolean setChecked) {
        // INVISIBLE keeps the checkbox's space in the layout, while GONE removes the inputs from
        // the layout entirely when unchecked.
        mViewHolder.checkBox.setVisibility(setChecked ? VISIBLE : INVISIBLE);
        mViewHolder.txtNamePromotionType.setEnabled(setChecked);
        mViewHolder.llListField.setVisibility(setChecked ? VISIBLE : GONE);

        // Focus moves only on checking; unchecking leaves focus and the keyboard as they are.
        if (setChecked) {
            requestFocusFirstEditTextInListField();
        }
    }

    @Override
    public void onClick(final View v) {
        // Only llCheckBox is registered with this listener; the tap passes the type and the
        // position given at construction to onClickCheckBox, and nothing here toggles the checkbox
        // itself.
        switch (v.getId()) {
            case R.id.llCheckBox:
                onClickCheckBox(this, mPromotionTypes, positonItem);
                break;
        }
    }

    public abstract void onClickCheckBox(View view, PromotionTypes promotionTypes, int position);

    private class ViewHolder {
        private CheckBox checkBox;
        private TextView txtNamePromotionType;
        private LinearLayout llCheckBox, llListField;

    }
}
