package com.pellavio.deliverynow.common.services.cloudservice;

import com.pellavio.cloudservice.CloudRequest;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request that carries the id of the task that sent it, under which its connection can be
 * cancelled (see ManagerCloudRequest).
 */
public class CloudRequestCanCancel extends CloudRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private int idRequest = -1;

    public int createIdRequest() {
        return NEXT_ID.getAndIncrement();
    }

    public int getIdRequest() {
        return idRequest;
    }

    public void setIdRequest(int idRequest) {
        this.idRequest = idRequest;
    }
}
