/*
 * Builds a status row for the microsite list that shows loading, an error with retry, or nothing,
 * chosen by an error code. The item is its own data: fill or the setters store the code, title and
 * message, and getMainData returns the item itself. The holder reads those fields when it binds.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;

public class AlignItem extends SeparaterHolder implements ISeparaterItem<AlignItem.ViewHolder,AlignItem,IMicrosite> {

    /**
     * Defaults to 0 until it is set, and 0 falls into the error branch of the bind switch. An item
     * bound without fill therefore shows the error row, with title and message hidden because both
     * are null.
     */
    int error_code;
    String  title;
    String  msg;
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void fill(String title, String msg, int error_code) {
        this.error_code = error_code;
        this.title = title;
        this.msg = msg;
    }

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.align;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inf, IMicrosite event) {
        return new ViewHolder(getViewInstance(R.layout.mc_align,parent,inf),event);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public AlignItem getMainData() {
        return this;
    }

    /**
     * Ignores its argument because the item already holds its own state, so change that state
     * through fill or the setters.
     */
    @Override
    public void setMainData(AlignItem data) {
    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {

    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<AlignItem>{

        private ProgressBar progressBarSpiner = findId(R.id.progress_bar_spiner);
        private TextView txtTitle = findId(R.id.txtTitle);
        private TextView txtMessage = findId(R.id.txtMessage);
        private LinearLayout llRetry = findId(R.id.llRetry);
        private final View imgError = findId(R.id.imgError);
        private final View llView = findId(R.id.llView);

        public ViewHolder(View viewInstance, IMicrosite iMicroAdapterListener) {
            super(viewInstance, iMicroAdapterListener);
        }

        @Override
        public void onBindViewHolder(AlignItem data) {
            super.onBindViewHolder(data);
            // Height goes back to wrap-content on every bind because the 200 branch
            // sets it to 0, and a recycled view would otherwise stay collapsed.
            llView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // -1 shows the spinner with the loading-more text and hides the title, retry block and
            // error image. 200 hides the row and zeroes its height so it takes no space. Any other
            // code, such as 404, shows the error image, the retry block and whichever of title and
            // message are non-empty.
            switch (data.error_code){
                case -1:
                    // Made visible explicitly, since a holder reused from a 200 bind arrives with
                    // this view GONE.
                    llView.setVisibility(View.VISIBLE);
                    llRetry.setVisibility(View.GONE);
                    progressBarSpiner.setVisibility(View.VISIBLE);
                    txtTitle.setVisibility(View.GONE);
                    txtMessage.setText(R.string.TEXT_LOADING_MORE);
                    txtMessage.setVisibility(View.VISIBLE);
                    imgError.setVisibility(View.GONE);
                    break;
                case 200:
                    llView.setVisibility(View.GONE);
                    llView.getLayoutParams().height = 0;
                    break;
                default:
                    // The view is hidden and set to wrap-content height, then shown again, so the
                    // error row is visible at its full height.
                    llView.setVisibility(View.GONE);
                    llView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    llView.setVisibility(View.VISIBLE);
                    imgError.setVisibility(View.VISIBLE);
                    // TextUtils.isEmpty treats null and "" alike, so a missing title hides the
                    // title view instead of showing blank text; the message below follows the same
                    // rule.
                    if(!TextUtils.isEmpty(data.title)){
                        txtTitle.setText(data.title);
                        txtTitle.setVisibility(View.VISIBLE);
                    } else {
                        txtTitle.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(data.msg)){
                        txtMessage.setText(data.msg);
                        txtMessage.setVisibility(View.VISIBLE);
                    } else {
                        txtMessage.setVisibility(View.GONE);
                    }
                    progressBarSpiner.setVisibility(View.GONE);
                    llRetry.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
