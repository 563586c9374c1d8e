/*
 * Bottom-anchored, full-width dialog that lists share targets in two columns and closes as soon as
 * one is tapped. newInstance stores the share types, the ShareInfo and the title in the arguments.
 * createViewPresenter reads them back to build a ShareChooserPresenter. That presenter uses a
 * ListShareItemPresenter as the page and fills the header through the dialog's own header setup.
 * On a tap the list presenter starts the share first, then the dialog is dismissed and the item is
 * passed to the optional OnShareItemClickedListener.
 */
package com.pellavio.sharemanager.views;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseDialogFragment;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.sharemanager.R;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.sharemanager.ShareType;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.utils.FUtils;

public class ShareChooserDialog extends BaseDialogFragment<ShareChooserDialog.ShareChooserPresenter> {
    private OnShareItemClickedListener shareItemClickedListener;

    public static ShareChooserDialog newInstance(ShareType[] arrShareOptions, ShareInfo shareInfo) {
        ShareChooserDialog dialog = new ShareChooserDialog();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in createViewPresenter.
        bundle.putSerializable("extra_object_share_type", arrShareOptions);
        bundle.putSerializable("extra_object_share_info", shareInfo);
        // The title is stored as an already resolved string, not as a resource id.
        bundle.putSerializable("extra_title_dialog", FUtils.getString(R.string.text_share));
        dialog.setArguments(bundle);
        return dialog;
    }

    public OnShareItemClickedListener getShareItemClickedListener() {
        return shareItemClickedListener;
    }

    public void setShareItemClickedListener(OnShareItemClickedListener shareItemClickedListener) {
        this.shareItemClickedListener = shareItemClickedListener;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @NonNull
    @Override
    public ShareChooserPresenter createViewPresenter() {
        // Either value stays null when there are no arguments or its key is missing, and it is
        // passed on as null.
        ShareType[] arrShareOptions = null;
        ShareInfo shareInfo = null;
        if (getArguments() != null) {
            if (getArguments().get("extra_object_share_type") != null) {
                arrShareOptions = (ShareType[]) getArguments().get("extra_object_share_type");
            }
            if (getArguments().get("extra_object_share_info") != null) {
                shareInfo = (ShareInfo) getArguments().get("extra_object_share_info");
            }
        }
        return new ShareChooserPresenter(getActivity(), arrShareOptions, shareInfo);
    }

    public interface OnShareItemClickedListener {
        void onShareItemClicked(ShareItem shareItem);
    }

    /**
     * An inner class, so it can call the dialog's dismiss and reach its item listener.
     */
    class ShareChooserPresenter extends BaseFragmentDialogPresenter {

        ListShareItemPresenter listShareItemPresenter;

        public ShareChooserPresenter(FragmentActivity activity, ShareType[] arrShareOptions, ShareInfo shareInfo) {
            super(activity);
            // A vertical list whose anonymous subclass fixes the column count at two and adds
            // item_offset_follow spacing between cells, based on the current column count.
            listShareItemPresenter = new ListShareItemPresenter(getActivity(), shareInfo, arrShareOptions, false) {

                @Override
                protected int getDefaultNumberColumn() {
                    return 2;
                }

                @Override
                protected BaseDividerItemDecoration createItemDecoration() {
                    return new DividerItemDecoration(adapter, getNumberColumn(),
                            FUtils.getDimensionPixelOffset(R.dimen.item_offset_follow), true);
                }
            };
            listShareItemPresenter.setItemRvClickedListener(new OnItemRvClickedListener() {
                @Override
                public void onItemClicked(View view, int position, Object dataItem) {
                    // The dialog is dismissed before the outside listener runs; the cast holds
                    // because the list presenter only reports ShareItem values.
                    ShareChooserDialog.this.dismiss();
                    if (getShareItemClickedListener() != null) {
                        getShareItemClickedListener().onShareItemClicked((ShareItem) dataItem);
                    }
                }
            });
        }

        @Override
        public void initUI(View rootView) {
            super.initUI(rootView);
            listShareItemPresenter.setBackgroundColor(FUtils.getColor(R.color.white));
        }

        @Override
        protected void addHeaderFooter() {
            addHeaderView(com.pellavio.base.R.layout.header_fragment_dialog_layout, new BaseHFCommonPresenter.InitViewInterface() {
                @Override
                public void initView(View headerView) {
                    // The header layout comes from the base module and is filled by the dialog's
                    // initDialogHeaderUI.
                    ShareChooserDialog.this.initDialogHeaderUI(headerView);
                }
            });
        }

        @Override
        protected View createPageView() {
            // The list presenter's view becomes the dialog's page content.
            return listShareItemPresenter.createView(getActivity(), null, null);
        }

        @Override
        public void initEvents() {
        }

        @Override
        public void destroy() {
            super.destroy();
            if (listShareItemPresenter != null) {
                // The inner list presenter is destroyed along with this one.
                listShareItemPresenter.destroy();
            }
        }

        @Override
        public void initData() {
            // Loading the rows is left entirely to the list presenter.
            listShareItemPresenter.initData();
        }
    }
}
