/*
 * Pairs a service name, fixed at construction, with a Services set; Country stores these in a map
 * keyed by service type.
 */
package com.pellavio.common.model;

import android.support.annotation.NonNull;

import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;

import java.io.Serializable;

public class ExtendMetaService implements Serializable {
    private String name;
    private Services services;

    public ExtendMetaService(@NonNull String serviceName){
        this.name = serviceName;
    }

    public String getServiceName() {
        return name;
    }

    public void setServices(Services services) {
        this.services = services;
    }

    public Services getServices() {
        if (services == null) {
            services = new Services();
        }
        return services;
    }

    /**
     * Unlike getServices, this never creates Services, so it returns null when none is set;
     * otherwise the lookup is passed to Services.getService.
     */
    public CountryService getService(String serviceName) {
        return services == null ? null : services.getService(serviceName);
    }

}
