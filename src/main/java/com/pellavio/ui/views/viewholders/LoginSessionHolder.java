/*
 * Caches the last access time, last location and device texts and a delete control for one login
 * session row; every id comes from the imported com.pellavio.payment R class.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.payment.R;

public class LoginSessionHolder extends BaseRvViewHolder {
    public TextView txtLastAccessed;
    public TextView txtLastLocation;
    public TextView txtDevice;
    public ImageView btnDeleteSession;

    public LoginSessionHolder(View itemView) {
        super(itemView);
        txtLastAccessed = (TextView) itemView.findViewById(R.id.txt_last_accessed);
        txtLastLocation = (TextView) itemView.findViewById(R.id.txt_last_location);
        txtDevice = (TextView) itemView.findViewById(R.id.txt_device);
        // The delete control is cast to ImageView and gets no listener here, so any delete action
        // must be attached by the code that owns this holder.
        btnDeleteSession = (ImageView) itemView.findViewById(R.id.btn_delete_session);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
