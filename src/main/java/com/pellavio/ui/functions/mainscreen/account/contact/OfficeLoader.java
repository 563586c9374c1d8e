/*
 * Fetches the list of offices for one country in the background and turns the reply into Office
 * objects. The background step calls CloudService.getOffice with the stored country id.
 * ContactResponse then receives parse callbacks keyed by path, compared ignoring case. Each Office
 * element start creates a new current Office, its id attribute and child elements fill that
 * object, and the element end appends it to the list.
 */
package com.pellavio.ui.functions.mainscreen.account.contact;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

import java.util.ArrayList;
import java.util.List;

public class OfficeLoader extends BaseLoadingAsyncTask<Object,Object,OfficeLoader.ContactResponse>{
    private String countryId ;
    public OfficeLoader(Activity ownerActivity, String countryId) {
        super(ownerActivity);
        this.countryId = countryId;
    }

    @Override
    protected ContactResponse doInBackgroundOverride(Object... params) {
        return CloudService.getOffice(countryId);
    }
    public static class ContactResponse extends CloudResponse{
        /**
         * Starts empty rather than null, so a reply with no Office elements yields an empty list.
         */
        private List<ContactScreen.Office> offices = new ArrayList<>();
        /**
         * The Office currently being filled. The attribute and child-element callbacks write into
         * it, so they rely on the start callback having run first for that element.
         */
        private ContactScreen.Office office ;

        public List<ContactScreen.Office> getOffices() {
            return offices;
        }

        @Override
        public void onStartElement(String path, String value) {
            // The base class receives each callback first, before the office-specific handling
            // here.
            super.onStartElement(path, value);
            if("/Response/Office".equalsIgnoreCase(path))
                office = new ContactScreen.Office();
        }

        @Override
        public void onAttribute(String path, String key, String value) {
            super.onAttribute(path, key, value);
            if("/Response/Office/@id".equalsIgnoreCase(path))
                office.setId(value);
        }

        @Override
        public void onEndElement(String path, String key, String value) {
            super.onEndElement(path, key, value);
            if("/Response/Office".equalsIgnoreCase(path))
                offices.add(office);
            else if("/Response/Office/Name".equalsIgnoreCase(path))
                office.setBranchName(value);
            else if("/Response/Office/Address".equalsIgnoreCase(path))
                office.setAddress(value);
            else if("/Response/Office/Phone".equalsIgnoreCase(path))
                office.setPhone(value);
            else if("/Response/Office/Email".equalsIgnoreCase(path))
                office.setEmail(value);
            else if("/Response/Office/WorkingHour".equalsIgnoreCase(path))
                office.setWorkingHour(value);
        }
    }
}
