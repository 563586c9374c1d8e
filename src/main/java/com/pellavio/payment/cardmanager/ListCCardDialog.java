/*
 * Shows a centred dialog listing the user's saved cards, with the current one checked, so another
 * card can be picked. The outer BaseHFCommonPresenter supplies a header, which the dialog fills
 * through initDialogHeaderUI, and wraps ListCCardPresenter as the main view. ListCCardPresenter
 * builds its rows from the cards held by UserManager, not from a network call. A card row passes
 * the card to the listener and closes the dialog. The add-card row opens the linking screen
 * instead, and the description row does nothing extra.
 */
package com.pellavio.payment.cardmanager;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.presenter.SimpleSingleCheckListPresenter;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.R;
import com.pellavio.payment.cardmanager.model.CardViewModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ListCCardDialog extends BaseDialog<BaseHFCommonPresenter> {

    /**
     * Can be null; a card tap then does nothing beyond the base check handling, and the dialog
     * stays open.
     */
    PaymentCardItemListener cardItemListener;
    /**
     * The card ID to show as checked. initData fills it in when it is empty, so later calls keep
     * that choice.
     */
    private String currentCard;

    public ListCCardDialog(FragmentActivity activity, String currentCard, PaymentCardItemListener cardItemListener) {
        super(activity, FUtils.getString(R.string.txt_change_ccard));
        this.currentCard = currentCard;
        this.cardItemListener = cardItemListener;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getViewBackgroundResource() {
        return 0;
    }

    @Override
    protected float getDim() {
        return 0.6f;
    }


    @NonNull
    @Override
    public BaseHFCommonPresenter createViewPresenter() {
        return new BaseHFCommonPresenter(getActivity()) {
            @Override
            public int layoutId() {
                return R.layout.base_header_footer_dialog_wrap_content_layout_1;
            }

            @Override
            protected void addHeaderFooter() {
                // The header view is handed back to the dialog, which fills the title area through
                // initDialogHeaderUI.
                addHeaderView(R.layout.header_fragment_dialog_layout_2, view -> ListCCardDialog.this.initDialogHeaderUI(view));
            }

            @Override
            public int getViewGravity() {
                return Gravity.CENTER;
            }

            @Override
            protected int getLayoutType() {
                return 1;
            }

            @Override
            protected int getLayoutStyle() {
                return 4;
            }

            @Override
            protected BaseViewPresenter createMainViewPresenter() {
                // Subclassed here so that taps can reach the dialog's listener and dismiss it.
                return new ListCCardPresenter(getActivity()) {
                    @Override
                    public void onItemClicked(View view, int position, ItemCheckListModel<CyberCard> model) {
                        // The base call runs first, so the tapped row is updated as the single
                        // checked item before any branch closes the dialog.
                        super.onItemClicked(view, position, model);

                        // View type 1 is a card row. The data check skips the action rows, whose
                        // model was built with a null card.
                        if (model.getViewType() == 1 && model.getData() != null) {
                            if (cardItemListener != null) {
                                cardItemListener.onCcardItemSelected(model.getData());
                                ListCCardDialog.this.dismiss();
                            }
                        } else if (model.getViewType() == CardViewModel.MOREPAYMENTTYPE) {
                            // The add-card row leads to the same cybersource linking screen that
                            // AddCCardDialog opens.
                            PaymentUtils.openLinkCCardActivity(getActivity(), PaymentRequest.PaidOptionEnum.cybersource.getType());

                            ListCCardDialog.this.dismiss();
                        }


                    }
                };
            }
        };
    }

    /**
     * Single-choice list of CyberCard rows, built synchronously in initData from the login user's
     * cards.
     */
    public class ListCCardPresenter extends SimpleSingleCheckListPresenter<CyberCard> {

        public ListCCardPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void initUI(View viewRoot) {
            super.initUI(viewRoot);
            // Rounds the list's background to match the dialog frame.
            viewRoot.setBackgroundResource(R.drawable.bg_white_border_radius_5);
        }

        @Override
        public void initData() {
            // Clearing first lets a repeat call rebuild the list without duplicating rows.
            data.clear();
            ArrayList<CyberCard> cCards = UserManager.getInstance().getLoginUser().getCyberCards();

            if (!ValidUtil.isListEmpty(cCards)) {
                // Picks the card to mark when none was given. With cards A and B and no default
                // card, currentCard becomes A's ID; with default B it becomes B's ID.
                if (TextUtils.isEmpty(currentCard)) {
                    CyberCard defaultCard = UserManager.getInstance().getLoginUser().getDefaultcCard();
                    if (defaultCard != null) {
                        currentCard = defaultCard.cardId;
                    } else {
                        currentCard = cCards.get(0).cardId;
                    }
                }

                for (CyberCard cCard : cCards) {
                    CardViewModel model = new CardViewModel(cCard, 1);

                    // The match ignores case. If no ID matches, no card row is checked.
                    if (!TextUtils.isEmpty(currentCard) && cCard.cardId.equalsIgnoreCase(currentCard)) {
                        model.setChecked(true);
                    }
                    data.add(model);
                }
            }

            // The two action rows are always appended, even when the user has no cards: add card,
            // then the description.
            data.add(new CardViewModel(null, CardViewModel.MOREPAYMENTTYPE));
            data.add(new CardViewModel(null, CardViewModel.DESCCRIPTION_PAYMENT_TYPE));
        }

        @NonNull
        @Override
        protected PaymentCardViewHolderFactory createHolderFactory() {
            // Passes true to the holder factory; the screen list in ListCCardViewPresenter passes
            // false.
            return new PaymentCardViewHolderFactory(getActivity(), true);
        }

        @Override
        protected int getDefaultNumberColumn() {
            return 1;
        }
    }
}
