/*
 * Shows a two-row language picker: English as the default row, plus a local row whose label and
 * code come from the server code (Vietnam, Indonesia or Thailand, otherwise English again).
 * initData checks the row matching the stored language, falls back to the local row when neither
 * matches, and seeds the presenter's current clicked item with the checked row. The header's own
 * buttons are hidden. The footer supplies Cancel and Done, which report through checkListListener
 * and then dismiss.
 */
package com.pellavio.common.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.presenter.SimpleSingleCheckListPresenter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

public class ChooseLanguageDialog extends SimpleSingleCheckListDialog<String> {
    private TextView txtTitle;
    private TextView txtSubTitle;
    private View btnCancel;
    private TextView btnDone;
    /**
     * Read only by getFooterView: when false, the footer gets a null cancel text instead of the
     * localized label.
     */
    private boolean canCancel = true;
    /**
     * Defaults to the server code stored in settings; setServerCode replaces it, and initData
     * reads it to choose the local row.
     */
    private String serverCode=FoodySettings.getInstance().getServerCode();
    public ChooseLanguageDialog(FragmentActivity context) {
        super(context);
    }

    public ChooseLanguageDialog(@NonNull FragmentActivity context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public ChooseLanguageDialog(@NonNull FragmentActivity activity, @StyleRes int themeResId, CharSequence title) {
        super(activity, themeResId, title);
    }

    public ChooseLanguageDialog(FragmentActivity activity, CharSequence title) {
        super(activity, title);
    }

    /**
     * set country server
     */

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    @Override
    protected void initData() {
        // Starts from English so that a server code matching none of the three checks leaves the
        // local row with the default code and the English label.
        String languageCode=FoodySettings.DEFAULT_LANGUAGE;
        String language=FUtils.getString(R.string.IENGLISH);
        if (FoodySettings.getInstance().isVietNamServer(serverCode)) {
            language=FUtils.getString(R.string.VIETNAM);
            languageCode=FoodySettings.VIETNAM.getLanguage();
        } else if (FoodySettings.getInstance().isIndoServer(serverCode)) {
            language=FUtils.getString(R.string.BAHASHA);
            // Indonesian and Thai codes are written as literals, while Vietnam takes its code from
            // the VIETNAM locale in settings.
            languageCode="in";
        } else if (FoodySettings.getInstance().isThaiServer(serverCode)) {
            language=FUtils.getString(R.string.THAILAND);
            languageCode="th";
        }
        ItemCheckListModel<String> defaultItem;
        ItemCheckListModel<String> localItem;
        defaultItem=new ItemCheckListModel<>(FoodySettings.DEFAULT_LANGUAGE);
        defaultItem.setDescription(FUtils.getString(R.string.IENGLISH));
        // The stored language is compared case-insensitively, so "EN" and "en" count as the same
        // code.
        defaultItem.setChecked(FoodySettings.getInstance().getLanguageCode().equalsIgnoreCase(FoodySettings.DEFAULT_LANGUAGE));
        localItem=new ItemCheckListModel<>(languageCode);
        localItem.setDescription(language);
        localItem.setChecked(FoodySettings.getInstance().getLanguageCode().equalsIgnoreCase(languageCode));
        // Ensures at least one row is checked; for example, a stored code of "fr" on a Thai server
        // matches neither row, so the Thai row becomes checked.
        if(!defaultItem.isChecked() && !localItem.isChecked()){
            localItem.setChecked(true);
        }
        /** sync current clicked item with the checked one*/
        if(defaultItem.isChecked()){
            ((SimpleSingleCheckListPresenter)getViewPresenter().getMainViewPresenter()).setCurrentItemClicked(defaultItem);
        }else {
            ((SimpleSingleCheckListPresenter)getViewPresenter().getMainViewPresenter()).setCurrentItemClicked(localItem);
        }
        // Rows are added in this order, so English always appears above the local language.
        addData(defaultItem);
        addData(localItem);
    }
    @Override
    protected boolean isShowAvatar() {
        return false;
    }

    @Override
    protected int getHeaderLayoutResource() {
        return R.layout.header_positive_negative_button_white_style_layout;
    }

    @Override
    protected void initHeaderUI(View view) {
        view.setBackgroundResource(R.drawable.bg_border_bottom);
        btnCancel=findViewById(view,R.id.btn_cancel);
        txtTitle=(TextView)findViewById(view,R.id.txtTitle);
        txtSubTitle=(TextView)findViewById(view,R.id.txtSubTitle);
        btnDone=(TextView) findViewById(view,R.id.btn_right);
        txtTitle.setText(FUtils.getString(R.string.txt_change_language));
        // These header buttons are hidden because getFooterView provides the Cancel and Done
        // actions.
        btnCancel.setVisibility(View.GONE);
        btnDone.setVisibility(View.GONE);
    }

    @Override
    protected View getFooterView() {
        String textCancel=null;
        if(canCancel)
            textCancel=FUtils.getString(R.string.L_ACTION_CANCEL);
        // The first listener handles the cancel action and the second handles done; the cancel
        // label is null when canCancel is false.
        FooterAlertDialogPresenter footerAlertDialogPresenter=new FooterAlertDialogPresenter(getActivity(),this,
                textCancel,
                FUtils.getString(R.string.L_ACTION_DONE),
                null,
                (DialogInterface dialog, int which) -> {
                    if(checkListListener!=null){
                        checkListListener.onCancelled();
                    }
                    dismiss();
                },
                (DialogInterface dialog, int which) -> {
                    if(checkListListener!=null){
                        // Hands the listener the item reported by getCurrentItemClicked, which
                        // initData set to the checked row before any tap.
                        checkListListener.onItemClicked(getCurrentItemClicked());
                    }
                    dismiss();
                },
                null, 2, 2);
        return footerAlertDialogPresenter.createView();
    }
    @Override
    protected boolean isAutoDone() {
        return false;
    }
    @Override
    protected int getPaddingT() {
        return 0;
    }

    @Override
    protected int getPaddingBT() {
        return 0;
    }
}
