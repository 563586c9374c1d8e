/*
 * Dialog that presents one home banner with a photo, a title, HTML content, a Later button and an
 * action button named by the banner's link. The setters must run before show, because initUI reads
 * the banner and its link without null checks. The static isShowing flag is set when the view is
 * built and cleared when the window detaches, and HomeNotificationCheck reads it to avoid stacking
 * dialogs. Both buttons dismiss the dialog and record the banner as seen through
 * HomeNotificationCheck.save.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.notificationhome;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.Photo;
import com.pellavio.common.view.webview.CustomWebview;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.utils.FUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomeNotificationDialog extends BaseDialog<HomeNotificationDialog.ViewPT> {

    /**
     * Shared by every instance and true from initUI until onDetachedFromWindow. The flag tracks
     * whether any banner dialog is on screen, not this one alone.
     */
    public static boolean isShowing = false;
    private HomeNotification homeNotification;
    private String groupkey;
    private INotificationHomeDialog notificationHomeListener;

    public HomeNotificationDialog(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public void setGroupkey(String groupkey) {
        this.groupkey = groupkey;
    }

    @Override
    protected float getDim() {
        return 0.8f;
    }

    /**
     * Called when the user presses the action button, with the banner that was shown.
     */
    public interface INotificationHomeDialog {
        void onNotifyHomeClick(HomeNotification home);
    }

    public void setNotificationHomeListener(INotificationHomeDialog notificationHomeListener) {
        this.notificationHomeListener = notificationHomeListener;
    }

    public void setHomeNotification(HomeNotification homeNotification) {
        this.homeNotification = homeNotification;
    }


    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        return new ViewPT(activity);
    }

    /**
     * Runs on every detach, including dismiss, so the flag clears however the dialog closes.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isShowing = false;
    }

    public class ViewPT extends BaseViewPresenter implements View.OnClickListener {

        private RoundedImageView img;
        private TextView tvTitle;
        private CustomWebview tvContent;
        private TextView tvLater;
        private TextView tvOrderNow;
        private View line;

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.notification_home_dialog;
        }

        @Override
        protected void initUI(View view) {
            img = (RoundedImageView) findViewById(R.id.img);
            tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvContent = (CustomWebview) findViewById(R.id.tvContent);
            line = findViewById(R.id.line);
            tvLater = (TextView) findViewById(R.id.tvLater);
            tvOrderNow = (TextView) findViewById(R.id.tvOrderNow);

            Photo photo = homeNotification.getPhoto();
            // When there is no photo, the image loader is given an empty URL. Otherwise the
            // resource closest to the screen width is requested.
            String url = photo != null ? photo.getBestResourceURLForSize(FUtils.getScreenWidth()) : "";
            ImageLoader.getInstance().loadNoCrop(getContext(), img, url);

            tvTitle.setText(homeNotification.getTitle());
            String content = homeNotification.getContent();
            // Content is rendered as UTF-8 HTML with no base URL. When the content is empty, the
            // web view is left unloaded.
            if (!TextUtils.isEmpty(content)) {
                tvContent.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "UTF-8", null);
            }
            tvLater.setOnClickListener(this);
            tvOrderNow.setOnClickListener(this);
            // Relies on a non-null link, and HomeNotificationCheck only passes banners whose link
            // has a URL.
            tvOrderNow.setText(homeNotification.getLink().getActionName());

            // Set when the UI is built rather than in show.
            isShowing = true;
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void initData() {

        }

        @Override
        public void onClick(View v) {
            // Later dismisses the dialog and marks the banner seen for its group.
            if (v == tvLater) {
                HomeNotificationDialog.this.dismiss();
                HomeNotificationCheck.save(groupkey, homeNotification.getId(), true, activity);
            } else if (v == tvOrderNow) {
                // Posted to the UI thread. Without a listener, the action button only dismisses
                // and leaves the seen flag as it is.
                getActivity().runOnUiThread(() -> {
                    HomeNotificationDialog.this.dismiss();
                    if (notificationHomeListener != null) {
                        HomeNotificationCheck.save(groupkey, homeNotification.getId(), true, activity);
                        notificationHomeListener.onNotifyHomeClick(homeNotification);
                    }
                });
            }
        }
    }


}
