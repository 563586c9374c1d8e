/*
 * Binds one login session to a list row, showing last access time, location and device as a bold
 * label followed by a colored value. The current session shows a marker in place of the delete
 * button. A tap on delete goes to the LoginSessionListener set on the holder, which is the
 * presenter when the factory builds the row.
 */
package com.pellavio.login.sessionmanager;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.login.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtils;

/**
 * Type parameters are the row model, the listener it reports to, and the factory that creates it.
 */
public class LoginSessionHolder
        extends
        BaseRvViewHolder<LoginSessionModel, LoginSessionHolder.LoginSessionListener, ManageActiveSessionFactory> {
    public TextView txtLastAccessed;
    public TextView txtLastLocation;
    public TextView txtDevice;
    public ImageView btnDeleteSession;
    private TextView txtCurrentSession;

    /**
     * The position passed to onDeleteSession is the one given when the row was last bound, not
     * read again at tap time.
     */
    public interface LoginSessionListener extends BaseViewListener {
        void onDeleteSession(LoginSessionModel loginSession, int position);
    }

    public LoginSessionHolder(ViewGroup parentView,
                              ManageActiveSessionFactory holderFactory) {
        super(parentView, R.layout.item_login_session_layout, holderFactory);
    }

    /**
     * renderData reads these cached views, so they must be set before any row is rendered.
     */
    @Override
    protected void initView() {
        this.txtLastAccessed = (TextView) itemView
                .findViewById(R.id.txt_last_accessed);
        this.txtLastLocation = (TextView) itemView
                .findViewById(R.id.txt_last_location);
        this.txtDevice = (TextView) itemView
                .findViewById(R.id.txt_device);
        this.btnDeleteSession = (ImageView) itemView
                .findViewById(R.id.btn_delete_session);
        this.txtCurrentSession = (TextView) itemView
                .findViewById(R.id.txt_current_session);
    }

    @Override
    protected void renderData(@NonNull final LoginSessionModel loginSession, final int position) {
        // The date comes from CalendarUtils.convertDateNew and is wrapped in a color span so only
        // the value, not the label, takes that color.
        UIUtils.boldTextFirst(this.txtLastAccessed,
                FUtils.getString(R.string.txt_last_accessed) + ": ",
                UIUtils.setTextColor(CalendarUtils.convertDateNew(loginSession
                        .getLastUpdate()), "#FF000000"));
        String location;
        // TextUtils.isEmpty covers both null and "", so either case shows the txt_unknow string
        // instead of a blank value.
        if (!TextUtils.isEmpty(loginSession.getLocation())) {
            location = loginSession.getLocation();
        } else {
            location = FUtils.getString(R.string.txt_unknow);
        }

        UIUtils.boldTextFirst(this.txtLastLocation,
                FUtils.getString(R.string.txt_location) + ": ",
                UIUtils.setTextColor(location, "#FF000000"));

        // Device has no fallback, so an empty device string shows the label with no value.
        UIUtils.boldTextFirst(this.txtDevice,
                FUtils.getString(R.string.txt_device) + ": ",
                UIUtils.setTextColor(loginSession.getDevice(), "#FF000000"));

        // The current session can't be deleted from the list, only marked
        if (loginSession.isCurrent()) {
            this.txtCurrentSession.setVisibility(View.VISIBLE);
            this.btnDeleteSession.setVisibility(View.GONE);
        } else {
            this.txtCurrentSession.setVisibility(View.GONE);
            this.btnDeleteSession.setVisibility(View.VISIBLE);
        }

        // The click listener is replaced on every bind, so after a row is recycled a tap reports
        // the newest session and position. The presenter bounds-checks that position before
        // removing anything.
        this.btnDeleteSession.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if (getEvent() != null) {
                    getEvent().onDeleteSession(loginSession, position);
                }
            }
        });
    }
}
