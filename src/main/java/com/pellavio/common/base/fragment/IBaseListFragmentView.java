/*
 * Callbacks for a list fragment receiving typed cloud responses, including special per-item
 * requests identified by event, position, type and group.
 */
package com.pellavio.common.base.fragment;

import com.pellavio.cloudservice.CloudResponse;

public interface IBaseListFragmentView<Response extends CloudResponse> {
    void onDataReceived(Response response, final int requestCode);

    void handleDataReceived(Response response);

    /**
     * Carries the request's identifying fields so the item that sent the special request can be
     * located.
     */
    void onSpecialDataReceived(final int http_code, CloudResponse data, String eventId, int eventPosition, int typeRequest, int requestCode, int multiType, String groupId);

    void handleSpecialDataReceived(int typeRequest, CloudResponse data);

    void onDeleteItem(int type);

    void onNotifyItemChanged(int typeRequest);
}
