/*
 * Binds one NotificationItem to a list row. The title, the avatar shape and the action badge
 * depend on the notification type that the shared NotificationHolderFactory was built with.
 * initView looks up the row's child views once, and renderData fills them on every bind, so every
 * field renderData touches must have been found in initView first. Device rows show the subject, a
 * large rounded-corner avatar and no badge; other types hide the subject and show an action icon
 * chosen by getActionTypeIcon. Empty values hide their view, so a recycled row does not keep text
 * from an earlier item.
 */
package com.pellavio.ui.functions.notification;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.NotificationItem;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;

/**
 * The generic arguments tie this holder to NotificationItem data and to NotificationHolderFactory,
 * whose notification type renderData reads on every bind.
 */
public class NotificationViewHolder extends BaseRvViewHolder<NotificationItem, BaseViewListener, NotificationHolderFactory> {
    public TextView notifyName;
    public TextView notifyContent;
    public TextView notifyDuration;
    public RoundedVerified notifyImage;
    public View view;
    public AppCompatImageView imgActionType;
    public LinearLayout llNotificationEvent;

    public NotificationViewHolder(ViewGroup parentView, @LayoutRes int resRowNotify, NotificationHolderFactory viewFactory) {
        super(parentView, resRowNotify, viewFactory);
    }

    @Override
    protected void initView() {
        // The casts expect the row layout passed to the constructor to declare these ids with
        // these view classes; a view of another class makes the cast throw ClassCastException when
        // the row is created.
        notifyName = (TextView) findViewById(R.id.notifyName);
        notifyContent = (TextView) findViewById(R.id.notifyContent);
        notifyDuration = (TextView) findViewById(R.id.notifyDuration);
        notifyImage = (RoundedVerified) findViewById(R.id.notifyImage);
        imgActionType = (AppCompatImageView) findViewById(R.id.img_actionType);
        llNotificationEvent = (LinearLayout) findViewById(R.id.llNotificationEvent);
    }

    @Override
    protected void renderData(NotificationItem notificationModel, int position) {
        // The type comes from the factory, so every row built by one factory takes the same branch
        // here.
        if (NotificationViewPresenter.NotificationType.device.equals(getViewFactory().getNotificationType())) {
            if (!TextUtils.isEmpty(notificationModel.getNotifySubject())) {
                String notifySubject;
                try {
                    // Strips the CDATA markers so Html.fromHtml sees only the markup inside; for
                    // example "<![CDATA[<b>Hi</b>]]>" becomes "<b>Hi</b>" and renders as a bold
                    // "Hi". On any exception the raw subject is used unchanged.
                    notifySubject = notificationModel.getNotifySubject().replace("<![CDATA[", "").replace("]]>", "");
                } catch (Exception ex) {
                    notifySubject = notificationModel.getNotifySubject();
                }
                // Visibility is set in both branches because row views are reused; setting it in
                // only one branch would leave the previous item's state on the row.
                notifyName.setVisibility(View.VISIBLE);
                notifyName.setText(Html.fromHtml(notifySubject));
            } else {
                notifyName.setVisibility(View.GONE);
            }
            // Device rows use the larger image size with rounded corners instead of a circle.
            notifyImage.setRoundWidth(FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.size_image_res_item));
            notifyImage.setRoundHeight(FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.size_image_res_item));
            notifyImage.setOval(false);
        } else {
            notifyName.setVisibility(View.GONE);
            // When FoodySettings reports the VietNam or Thai server, the following list also gets
            // the large rounded-corner avatar; every other non-device case falls to the small oval
            // avatar below.
            if ((FoodySettings.getInstance().isVietNamServer() || FoodySettings.getInstance().isThaiServer())
                    && NotificationViewPresenter.NotificationType.following.equals(getViewFactory().getNotificationType())) {
                notifyImage.setRoundWidth(FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.size_image_res_item));
                notifyImage.setRoundHeight(FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.size_image_res_item));
                notifyImage.setOval(false);
            } else {
                notifyImage.setRoundWidth(FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.size_image_res_item_small));
                notifyImage.setRoundHeight(FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.size_image_res_item_small));
                notifyImage.setOval(true);
            }

        }
        // The content gets the same CDATA stripping and show or hide handling as the subject, for
        // every notification type.
        if (!TextUtils.isEmpty(notificationModel.getNotifyContent())) {
            String content;
            try {
                content = notificationModel.getNotifyContent().replace("<![CDATA[", "").replace("]]>", "");
            } catch (Exception ex) {
                content = notificationModel.getNotifyContent();
            }
            notifyContent.setVisibility(View.VISIBLE);
            notifyContent.setText(Html.fromHtml(content));
        } else {
            notifyContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(notificationModel.getNotifyDate())) {
            notifyDuration.setVisibility(View.VISIBLE);
            // CalendarUtils.convertDateNew turns the raw date string into the text shown on the
            // row.
            notifyDuration.setText(getDuration(notificationModel.getNotifyDate()));
        } else {
            notifyDuration.setVisibility(View.GONE);
        }
        // Unread items get the highlight selector from the tablenow resources and read items get
        // the plain list selector. Flipping the unread flag and rebinding therefore changes the
        // row background.
        if (notificationModel.isUnRead()) {
            llNotificationEvent.setBackgroundResource(com.pellavio.tablenow.R.drawable.notification_item_highlight_selector);
        } else {
            llNotificationEvent.setBackgroundResource(com.pellavio.base.R.drawable.list_item_selector);
        }
        // Asks for a photo URL suited to about 200 pixels and loads it into the inner rounded
        // image of notifyImage. checkVerify then applies the user's verified state to the same
        // view.
        String photoNotify = notificationModel.getPhoto().getBestResourceURLForSize(200);

        ImageLoader.getInstance().load(notifyImage.getContext(), notifyImage.getRoundImage(), photoNotify);
        UtilFuntions.checkVerify(notifyImage, notificationModel.getUserVerify());

        // Device notifications carry no action badge; every other type shows the icon mapped from
        // its action type.
        if (!NotificationViewPresenter.NotificationType.device.equals(getViewFactory().getNotificationType())) {
            imgActionType.setImageResource(getActionTypeIcon(notificationModel.getActionType()));
            imgActionType.setVisibility(View.VISIBLE);
        } else {
            imgActionType.setVisibility(View.GONE);
        }
        // Requests a redraw so the size and shape changes made above show on a recycled view.
        notifyImage.invalidate();
    }

    private String getDuration(String date) {
        return CalendarUtils.convertDateNew(date);
    }

    /**
     * Maps an action type string to a drawable id with case-insensitive matching, so "Like" and
     * "LIKE" both give the like icon. Checkin and review share one icon. A null or unlisted value
     * matches no branch and gets the default icon, so the initial value is always replaced.
     */
    private int getActionTypeIcon(String actionType) {
        int iconId = R.drawable.ic_sttnotification_checkin;
        if ("comment".equalsIgnoreCase(actionType)) {
            iconId = R.drawable.ic_sttnotification_comment;
        } else if ("like".equalsIgnoreCase(actionType)) {
            iconId = R.drawable.ic_sttnotification_like;
        } else if ("upload".equalsIgnoreCase(actionType)) {
            iconId = R.drawable.ic_sttnotification_upload;
        } else if ("checkin".equalsIgnoreCase(actionType) || "review".equalsIgnoreCase(actionType)) {
            iconId = R.drawable.ic_sttnotification_checkin;
        } else if ("save".equalsIgnoreCase(actionType)) {
            iconId = R.drawable.ic_sttnotification_save;
        } else if ("confirm".equalsIgnoreCase(actionType)) {
            iconId = R.drawable.ic_sttnotification_confirm;
        } else if ("facebook".equalsIgnoreCase(actionType)) {
            iconId = R.drawable.ic_sttnotification_facebook;
        } else if ("gmail".equalsIgnoreCase(actionType)) {
            // The gmail, twitter and yahoo icons come from the tablenow resources, not from this
            // app's R.
            iconId = com.pellavio.tablenow.R.drawable.vc_email;
        } else if ("twitter".equalsIgnoreCase(actionType)) {
            iconId = com.pellavio.tablenow.R.drawable.vc_twitter_1;
        } else if ("yahoo".equalsIgnoreCase(actionType)) {
            iconId = com.pellavio.tablenow.R.drawable.vc_yahoo_1;
        } else if ("social".equalsIgnoreCase(actionType)) {
            iconId = R.drawable.activities_social;
        } else if ("cancel".equalsIgnoreCase(actionType)) {
            iconId = R.drawable.ic_sttnotification_cancel;
        } else if ("tablenow".equalsIgnoreCase(actionType)) {
            iconId = R.drawable.ic_sttnotification_tablenow;
        } else if ("deliverynow".equalsIgnoreCase(actionType)) {
            iconId = R.drawable.ic_sttnotification_deli;
        } else {
            iconId = R.drawable.ic_sttnotification_default;
        }
        return iconId;
    }
}
