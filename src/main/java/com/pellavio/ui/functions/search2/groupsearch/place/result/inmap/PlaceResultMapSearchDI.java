/*
 * Keeps paging and count state for the map place search: the next item id, the result count, the
 * total captured on first load and the latest total. A one-shot flag lets the next reset keep the
 * paging state. The expand-radius flag makes the next response replace the stored total.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.inmap;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.base.task.ITaskManager;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.ui.functions.search2.groupsearch.place.result.PlaceResultSearchDIBase;

public class PlaceResultMapSearchDI extends PlaceResultSearchDIBase<IPlaceMapListener>{

    private boolean isExpandRadius = false;
    /**
     * Cleared by setNeedResetPaging(false) so that exactly one reset is skipped.
     */
    private boolean needResetPaging=true;

    public PlaceResultMapSearchDI(@NonNull PlaceResultMapSearchViewPresenter viewDataPresenter, ITaskManager taskManager, IPlaceMapListener listener) {
        super(viewDataPresenter, taskManager, listener);
    }

    @Override
    public void  setNeedResetPaging(boolean isNeedResetPaging){
        this.needResetPaging=isNeedResetPaging;
    }

    @Override
    public void reset() {
        // When a reset is skipped, the flag is set back to true so that later resets clear paging
        // again.
        if (needResetPaging){
            nextItemId = "0";
            resultCount = 0;
            totalCount = 0;
        }
        else {
            needResetPaging=true;
        }
    }

    @Override
    public void handleDataReceived(CloudResponse response) {
        if (response!=null&&response.isHttpStatusOK()){
            String nextItemId = response.getNextItemId();
            // A missing next id in a later response does not clear the stored cursor.
            if (!TextUtils.isEmpty(nextItemId)) {
                this.nextItemId = nextItemId;
            }
            // totalCount is taken from the first page, or from the first response after a radius
            // change, and the flag is then cleared so later pages leave it alone;
            // currentTotalCount follows every response.
            if (totalCount == 0 || isExpandRadius()) {
                totalCount = response.getTotalCount();
                isExpandRadius = false;
            }
            resultCount = response.getResultCount();
            currentTotalCount = response.getTotalCount();
        }
    }

    public boolean isExpandRadius() {
        return isExpandRadius;
    }

    public void setExpandRadius(boolean expandRadius) {
        isExpandRadius = expandRadius;
    }
}
