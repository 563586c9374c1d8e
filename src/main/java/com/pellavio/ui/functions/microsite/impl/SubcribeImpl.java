/*
 * Toggles the notification subscription for a restaurant and keeps the switch item, the list and
 * the options menu in step with the server's answer. isSubcribe holds the local state; onSubcribe
 * flips it first, sends the new value through a SubcribeLoader, and on the response either shows a
 * confirm dialog or flips it back. pushItem sets the state from outside without any request. It
 * holds a MicrositeImpl and uses its activity, resId, pusher and notifyData.
 */
package com.pellavio.ui.functions.microsite.impl;

import com.pellavio.base.R;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.microsite.impl.face.ISubcribe;
import com.pellavio.ui.functions.microsite.loader.SubcribeLoader;
import com.pellavio.utils.UtilFuntions;

public class SubcribeImpl implements ISubcribe {
    private MicrositeImpl iMicrosite;
    /**
     * Local subscription state; false until pushItem or onSubcribe changes it.
     */
    private boolean isSubcribe;

    public SubcribeImpl(MicrositeImpl iMicrosite) {
        this.iMicrosite=iMicrosite;
    }

    /**
     * Only the latest loader is kept, so that a new tap can hand the previous one to
     * checkAndCancelTasks.
     */
    private SubcribeLoader notifyLoader;
    @Override
    public void onSubcribe() {
        if (FoodyAction.checkLogin(iMicrosite.getActivity(), new ActionLoginRequestEvent(null, getClass().getName(), ActionLoginRequired.microsite_subcribe.name(), null))) {
            // Flipped before the loader is built, so the loader gets the wanted new value; for
            // example, false becomes true and true is what is sent.
            isSubcribe=!isSubcribe;
            // Runs before the field is overwritten, while the old loader is still reachable.
            UtilFuntions.checkAndCancelTasks(notifyLoader);
            notifyLoader = new SubcribeLoader(iMicrosite.getActivity(), iMicrosite.getResId(),isSubcribe) {
                @Override
                protected void onPostExecuteOverride(CloudResponse cloudResponse) {
                    super.onPostExecuteOverride(cloudResponse);
                    // A null response is handled as a failure, the same as a non-OK status.
                    if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                        onSubcribePopupConfirm();
                    } else {
                        // request failed: revert the toggle
                        isSubcribe=!isSubcribe;
                    }
                    // The state is pushed to the switch item, the list is refreshed and the
                    // menu's title worked out again, so they match the server.
                    iMicrosite.getPusher().pushNotifySwitchItem(isSubcribe);
                    iMicrosite.notifyData(200);
                    iMicrosite.getActivity().invalidateOptionsMenu();
                }
            };
            notifyLoader.execute();
        }
    }

    @Override
    public void pushItem(boolean subcribe) {
        // Sets the state and refreshes the switch item, with no server call, no dialog and no menu
        // update.
        isSubcribe = subcribe;
        iMicrosite.getPusher().pushNotifySwitchItem(isSubcribe);
    }

    @Override
    public void onSubcribePopupConfirm() {
        // The dialog reflects the state after the toggle: true shows the "turn on" title and
        // message, false shows the "turn off" pair.
        if (isSubcribe) {
            QuickDialogs.showAlert(iMicrosite.getActivity(), UtilFuntions.getString(R.string.TURN_NOTIFICATION_ON), UtilFuntions.getString(com.pellavio.id.activity.R.string.MSG_PLACE_TURN_NOTIFY_ON));
        } else {
            QuickDialogs.showAlert(iMicrosite.getActivity(), UtilFuntions.getString(R.string.TURN_NOTIFICATION_OFF), UtilFuntions.getString(com.pellavio.id.activity.R.string.MSG_PLACE_TURN_NOTIFY_OFF));
        }
    }

    @Override
    public boolean isSubcribe() {
        return isSubcribe;
    }

    public interface IAction{
        void setPos(Boolean isAction);
        void onReady(CloudResponse response);
    }
}
