/*
 * Shows the user's own referral code, with a title and HTML description fetched from the server,
 * and lets the user share or copy the code. initUI binds the views, puts in the code from the
 * logged-in user, and sets the status row to loading. initData then calls refreshData, which
 * resets the row to loading, cancels any earlier fetch and starts a new InviteCodeContentLoader. A
 * valid result hides the row and fills the text. Any other result puts the HTTP code and error
 * text on the row. When the row reports an error through onError, the fetch starts again, so
 * retries reuse the same model and view holder.
 */
package com.pellavio.ui.functions.pomocode;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.LoginUser;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.network.INetworkStatusListener;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.network.NetworkStatusModel;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.network.NetworkStatusViewHolder;
import com.pellavio.ui.functions.userprofile.UserCopyToast;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class InvitePromotionCodeScreen extends BaseActivity<InvitePromotionCodeScreen.ViewPT> {
    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        return new ViewPT(this);
    }

    /**
     * The current fetch is kept so refreshData can cancel it before a retry starts a new one.
     */
    private InviteCodeContentLoader inviteCodeContentLoader;
    /**
     * This status model is created in initUI and is then shared by refreshData and
     * showNetworkStatus. Both read it without a null check, so initUI must run before either of
     * them.
     */
    private HomeCateroryMainViewPresenter.ViewHolderModel<NetworkStatusModel> networkModel;

    @Override
    protected String getScreenName() {
        return null;
    }

    public class ViewPT extends BaseViewPresenter implements View.OnClickListener, INetworkStatusListener {
        private TextView tvTitle;
        private TextView tvDescription;
        private TextView edtCode, tvMyCode;
        private TextView btnShare;
        private LinearLayout networkItemView;
        private NetworkStatusViewHolder networkStatusViewHolder;

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        public int layoutId() {
            return R.layout.invite_promo_code;
        }

        @Override
        protected void initUI(View view) {
            InvitePromotionCodeScreen.this.initActivityHeaderUI(view);
            tvTitle = findViewById(R.id.tvTitlePromo);
            tvDescription = findViewById(R.id.tvDescription);
            edtCode = findViewById(R.id.edtCode);
            tvMyCode = findViewById(R.id.tv_my_code);
            btnShare = findViewById(R.id.btnShare);
            // If no user is logged in or the refer code is empty, the field keeps its layout text.
            String code = getCode();
            if (!TextUtils.isEmpty(code))
                edtCode.setText(code);
            btnShare.setOnClickListener(this);
            tvMyCode.setOnClickListener(this);
            networkItemView = findViewById(R.id.networkItemView);
            networkStatusViewHolder = new NetworkStatusViewHolder(networkItemView, this);
            networkModel = new HomeCateroryMainViewPresenter.ViewHolderModel<>();
            NetworkStatusModel networkStatusModel = new NetworkStatusModel();
            networkModel.setData(networkStatusModel);
            // The row starts in the loading state and is drawn once before any fetch, so the
            // screen never shows an empty status.
            networkStatusModel.setHttpCode(NetworkStatusModel.codeLoading());

            networkStatusViewHolder.renderData(networkModel, 0);
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void initData() {
            refreshData();
            InvitePromotionCodeScreen.this.setTitle(FUtils.getString(R.string.ITEM_SHARE_INVITE_CODE));
        }

        private void refreshData() {
            // The row is made visible and set back to loading on every refresh. This way a retry
            // after an error first clears the old error.
            networkStatusViewHolder.itemView.setVisibility(View.VISIBLE);
            networkModel.getData().setHttpCode(NetworkStatusModel.codeLoading());
            networkStatusViewHolder.renderData(networkModel, 0);
            UtilFuntions.checkAndCancelTasks(inviteCodeContentLoader);
            inviteCodeContentLoader = new InviteCodeContentLoader(activity);
            inviteCodeContentLoader.setCallBack(new OnAsyncTaskCallBack<InviteCodeContentLoader.Respomse>() {
                @Override
                public void onPostExecute(InviteCodeContentLoader.Respomse result) {
                    if (CloudUtils.isResponseValid(result)) {
                        // The status row is hidden only on a valid response; the title and
                        // description are filled at the same moment.
                        networkStatusViewHolder.itemView.setVisibility(View.GONE);
                        String title = result.getTitle();
                        String content = result.getContent();
                        tvTitle.setText(title);
                        // The description is parsed as HTML. The title is set as plain text.
                        tvDescription.setText(UIUtil.fromHtml(content));
                    } else {
                        showNetworkStatus(result);
                    }
                }
            });
            getTaskManager().executeTaskMultiMode(inviteCodeContentLoader);
        }

        /**
         * Copies the HTTP code, error title and message onto the shared model and redraws the row.
         * The view holder decides from these which error state to show.
         */
        private void showNetworkStatus(InviteCodeContentLoader.Respomse result) {
            networkStatusViewHolder.itemView.setVisibility(View.VISIBLE);

            int httpCode = result.getHttpCode();
            networkModel.getData().setHttpCode(httpCode);
            networkModel.getData().setTitle(result.getErrorTitle());
            networkModel.getData().setMassage(result.getErrorMsg());

            networkStatusViewHolder.renderData(networkModel, 0);
        }

        @Override
        public void onClick(View v) {
            // Share and copy read the code again from the current login at tap time. An empty code
            // makes either tap do nothing.
            if (btnShare == v) {
                String code = getCode();
                if (!TextUtils.isEmpty(code))
                    ShareManager.shareContent(activity, code);
            } else if (tvMyCode == v) {
                String code = getCode();
                if (!TextUtils.isEmpty(code)) {
                    UtilFuntions.copyContent2Clipboard(getActivity(), code);
                    // The toast is shown only after a successful copy path, and it is given an
                    // empty string.
                    UserCopyToast.show(getActivity(), "");
                }
            }
        }


        /**
         * The status view holder calls this on its error action, and the whole fetch runs again.
         */
        @Override
        public void onError(HomeCateroryMainViewPresenter.ViewHolderModel<NetworkStatusModel> model) {
            refreshData();
        }
    }

    /**
     * Returns the logged-in user's refer code. It returns null when no user is logged in or the
     * code is empty, so callers need only one TextUtils.isEmpty check.
     */
    private String getCode() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null) {
            String referCode = loginUser.getReferCode();
            if (!TextUtils.isEmpty(referCode))
                return referCode;
        }
        return null;
    }
}
