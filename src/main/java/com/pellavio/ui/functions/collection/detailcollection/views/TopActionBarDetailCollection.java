/*
 * A custom action bar for the collection detail screen with like, save, comment and share buttons.
 * setupView looks up the buttons and points all four at this view's onClick. onClick dispatches by
 * view id to an optional listener. A click does not change the like or save look. Callers set that
 * state through setUserLiked and setUserSaved, and can enable the buttons together or singly.
 */
package com.pellavio.ui.functions.collection.detailcollection.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.base.BaseView;
import com.pellavio.id.activity.R;

public class TopActionBarDetailCollection extends BaseView implements View.OnClickListener {
    private View mBtnLiked;
    private View mBtnSaved;
    private View mBtnComment;
    private View mBtnShare;
    private TextView txtLike;
    private TextView txtSave;
    private ImageView mIconLike;
    private ImageView mIconSaved;
    private TopActionBarDetailCollectionListener mTopActionBarDetailCollectionListener;

    /**
     * Each of the three constructors calls initView after super, so the view is set up the same
     * way on every inflation path.
     */
    public TopActionBarDetailCollection(Context activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        initView(activity);
    }

    public TopActionBarDetailCollection(Context activity, AttributeSet attrs) {
        super(activity, attrs);
        initView(activity);
    }

    public TopActionBarDetailCollection(Context activity) {
        super(activity);
        initView(activity);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.partial_action_bar_detail_collection;
    }

    @Override
    public void setupView() {
        mBtnLiked = findViewId(R.id.ll_btn_liked);
        mBtnSaved = findViewId(R.id.ll_btn_saved);
        mBtnComment = findViewId(R.id.ll_btn_comment);
        mBtnShare = findViewId(R.id.ll_btn_share);
        txtLike = (TextView) findViewId(R.id.txt_like_collection);
        txtSave=(TextView) findViewId(R.id.txt_save_collection);
        mIconLike = (ImageView) findViewId(R.id.ic_like);
        mIconSaved = (ImageView) findViewId(R.id.ic_saved);
        mBtnLiked.setOnClickListener(this);
        mBtnSaved.setOnClickListener(this);
        mBtnComment.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by clicked view id. With no listener set, every click is ignored.
        switch (v.getId()) {
            case R.id.ll_btn_liked:
                if (mTopActionBarDetailCollectionListener != null) mTopActionBarDetailCollectionListener.onClickLike();
                break;
            case R.id.ll_btn_saved:
                if (mTopActionBarDetailCollectionListener != null) mTopActionBarDetailCollectionListener.onClickSave();
                break;
            case R.id.ll_btn_comment:
                if (mTopActionBarDetailCollectionListener != null) mTopActionBarDetailCollectionListener.onClickWriteComment();
                break;
            case R.id.ll_btn_share:
                if (mTopActionBarDetailCollectionListener != null) mTopActionBarDetailCollectionListener.onClickShare();
                break;
            default:
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling a parent does not disable its clickable children, so each button is switched
        // here as well.
        super.setEnabled(enabled);
        mBtnLiked.setEnabled(enabled);
        mBtnSaved.setEnabled(enabled);
        mBtnComment.setEnabled(enabled);
        mBtnShare.setEnabled(enabled);
    }

    public void setTopActionBarDetailCollectionListener(TopActionBarDetailCollectionListener topActionBarDetailCollectionListener) {
        mTopActionBarDetailCollectionListener = topActionBarDetailCollectionListener;
    }

    /**
     * true gives the red heart with the unlike label, and false gives the white heart with the
     * like label. The caller supplies the current state.
     */
    public void setUserLiked(boolean isUserLiked) {
        mIconLike.setImageResource(isUserLiked? R.drawable.ic_love_red: R.drawable.ic_love_white);
        txtLike.setText(isUserLiked? R.string.TEXT_UNLIKE:R.string.TEXT_LIKE);
    }

    public void setUserSaved(boolean isUserSaved){
        mIconSaved.setImageResource(isUserSaved? R.drawable.ic_save_red: R.drawable.ic_micro_save_collection);
        txtSave.setText(isUserSaved? R.string.TEXT_UNSAVE:R.string.TEXT_SAVE);
    }

    /**
     * Only the save button changes. A later setEnabled call overrides this for all four buttons.
     */
    public void setEnabledBtnSaved(boolean isEnabled){
        mBtnSaved.setEnabled(isEnabled);
    }

    /**
     * Only the comment button changes. A later setEnabled call overrides this as well.
     */
    public void setEnabledBtnComment(boolean isEnabled){
        mBtnComment.setEnabled(isEnabled);
    }

    /**
     * One callback per button, each without arguments. Callers read any state they need
     * themselves.
     */
    public interface TopActionBarDetailCollectionListener {
        void onClickLike();

        void onClickSave();

        void onClickWriteComment();

        void onClickShare();
    }
}
