/*
 * Renders a microsite block summarizing the viewer's own review and check-in counts and the
 * friends who reviewed. The item is its own data: getMainData returns the item itself, and
 * setMainData ignores its argument. Counts and friends must therefore be set through the named
 * setters before binding. The holder builds a partly bold summary line and a row of overlapping
 * friend avatars with a names sentence. Taps open the review list filtered either to the viewer's
 * reviews or to followed users.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.BaseListReviewFragment;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.SpannableStringBuilder3;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;

public class FriendReview extends SeparaterHolder implements
        ISeparaterItem<FriendReview.ViewHolder, FriendReview,
                IMicrosite> {

    /**
     * The viewer's own review count. The summary line only appears when this is above zero.
     */
    int mMyReviews;
    /**
     * The viewer's own check-in count. It is only shown alongside a positive review count.
     */
    int mMyCheckins;

    public void setmMyCheckins(int mMyCheckins) {
        this.mMyCheckins = mMyCheckins;
    }

    public void setmMyReviews(int mMyReviews) {
        this.mMyReviews = mMyReviews;
    }

    /**
     * The total number of reviewing friends, which can exceed the users listed. The excess becomes
     * the trailing count phrase.
     */
    int totalCount;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Starts empty. setUsers can replace it with null, which the holder treats like an empty list
     * and hides the friends section.
     */
    List<User> users = new ArrayList<>();

    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.friendReview;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite event) {
        return new ViewHolder(getViewInstance(R.layout.mc_friend_review, parent, inflater), event);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public FriendReview getMainData() {
        // Returns the item itself, so the holder reads these fields directly.
        return this;
    }

    @Override
    public void setMainData(FriendReview data) {

    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {
    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<FriendReview> implements View.OnClickListener {

        View llTopReview = (View) findId(R.id.llTopReview);
        LinearLayout llAvatar = (LinearLayout) findId(R.id.llAvatar);
        TextView tvReviewName = (TextView) findId(R.id.tvReviewName);
        TextView tvOwnerReview;

        public ViewHolder(View viewInstance, IMicrosite iMicroAdapterListener) {
            super(viewInstance, iMicroAdapterListener);
            itemView.setOnClickListener(this);
            // This view gets the same listener as the row. onClick tells them apart by view id.
            tvOwnerReview = (TextView) findId(R.id.tvOwnerReview);
            tvOwnerReview.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(FriendReview data) {
            // Check-ins alone do not show the line: with 0 reviews and 3 check-ins, it is hidden.
            if (data.mMyReviews > 0) {
                String youhad = iMicroAdapterListener.getActivity().getString(R.string.TEXT_YOU_HAD);
                SpannableStringBuilder ihas = new SpannableStringBuilder();
                ihas.append(youhad);
                if (data.mMyReviews > 0) {
                    String revivew = iMicroAdapterListener.getActivity().getResources().getQuantityString(R.plurals.REVIEW, data.mMyReviews, data.mMyReviews);
                    ihas.append(" ");
                    ihas.append(revivew);
                }
                if (data.mMyCheckins > 0) {
                    String checkin = iMicroAdapterListener.getActivity().getResources().getQuantityString(R.plurals.TEXT_AND_D_CHECKIN, data.mMyCheckins, data.mMyCheckins);
                    ihas.append(" ");
                    // With 2 reviews and 3 check-ins, the text is the you-had string, a space, the
                    // reviews plural, a space, "& " and the check-ins plural.
                    if (data.mMyReviews > 0) {
                        ihas.append("& ");
                    }
                    ihas.append(checkin);
                }
                StyleSpan bss = new StyleSpan(Typeface.BOLD);
                // The span starts right after the you-had prefix and runs to the end, so it covers
                // both count phrases.
                ihas.setSpan(bss, youhad.length(), ihas.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvOwnerReview.setText(ihas);
                tvOwnerReview.setVisibility(View.VISIBLE);
            } else {
                tvOwnerReview.setVisibility(View.GONE);
            }

            // Avatars are cleared before every bind, so recycled rows do not accumulate them.
            llAvatar.removeAllViews();
            List<User> listUser = data.users;
            if (listUser != null && listUser.size() > 0) {
                showTopFriend(data, listUser);
                llTopReview.setVisibility(View.VISIBLE);
            } else {
                llTopReview.setVisibility(View.GONE);
            }

        }

        private void showTopFriend(FriendReview data, List<User> listUser) {
            RoundedVerified userImg;
            int i = 0;
            // Avatars are 30 dp. Each one after the first gets a negative 10 dp left margin, so
            // they overlap.
            int size = UtilFuntions.convertDipToPixels(iMicroAdapterListener.getActivity(), 30);
            int sizeMargin = UtilFuntions.convertDipToPixels(iMicroAdapterListener.getActivity(), 10);
            int totalCount = data.totalCount;
            // The builder's string output is rendered through Html.fromHtml at the end.
            SpannableStringBuilder3 builder = new SpannableStringBuilder3();
            for (User user : listUser) {
                userImg = new RoundedVerified(llAvatar.getContext());
                userImg.setRoundWidth(size);
                userImg.setRoundHeight(size);
                userImg.setOval(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    params.leftMargin = -sizeMargin;
                }
                userImg.setLayoutParams(params);
                llAvatar.addView(userImg);
                // Every user in the list gets an avatar, including those not named in the text.
                ImageLoader.getInstance().load(userImg.getContext(), userImg.getRoundImage(), user.getPhoto().getBestResourceURLForSize(200));
                // Only the first three friends are named in the text
                switch (i) {
                    // Cases 1 and 2 fall through to case 0, so the second and third names are
                    // preceded by ", ". Three users A, B and C therefore give "A, B, C".
                    case 1:
                    case 2:
                        builder.append(", ", 0);
                    case 0:
                        builder.append(user.getDisplayName(), 1);
                        break;
                    default:
                        break;
                }
                i++;
            }

            // Example: totalCount 7 with 3 users leaves 4, which is appended after the and-text
            // using the friend-count plural. When totalCount is no larger than the list size,
            // nothing is added.
            if ((totalCount - i) > 0) {
                builder.append(llAvatar.getResources().getString(R.string.TEXT_AND), 0);
                builder.append(llAvatar.getResources().getQuantityString(R.plurals.FRIEND_VIEW_COUNT, totalCount - i, totalCount - i), 1);
            }
            // The reviewed suffix is appended in every case.
            builder.append(llAvatar.getResources().getString(R.string.TEXT_REVIEWED), 0);

            tvReviewName.setText(Html.fromHtml(builder.toString()));
        }

        @Override
        public void onClick(View v) {
            // Only the owner-review text opens the my-review filter. Any other click, including
            // one on the row itself, opens the following filter. Both calls pass 0 as the first
            // argument.
            switch (v.getId()) {
                case R.id.tvOwnerReview:
                    iMicroAdapterListener.getTopViewHeaderImpl().startListReviewActivityWithFilter(0, BaseListReviewFragment.TypeListReview.MY_REVIEW.value);
                    break;
                default:
                    iMicroAdapterListener.getTopViewHeaderImpl().startListReviewActivityWithFilter(0, BaseListReviewFragment.TypeListReview.FOLLOWING.value);
                    break;
            }
        }
    }

}
