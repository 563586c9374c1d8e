package com.pellavio.ui.functions.post.checkin.view;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.CheckinDetailResponse;

/**
 * A check-in screen as its presenter sees it: told when a request starts and what it answered.
 */
public interface ICheckInDetailView {

    void onGetCheckInDetail();

    void onResultGetCheckInDetail(CheckinDetailResponse result);

    void onDeleteCheckIn();

    void onResultDeleteCheckIn(CloudResponse result);

    void onCheckEditAble();

    void onResultCheckEditAble(CloudResponse result);
}
