/*
 * Parses an activity response through element callbacks into a list of ActivityPoint. Starting an
 * element on the prefix path creates a fresh point, and the attributes and child elements beneath
 * it fill that point. Ending the prefix element appends the point to the list; unmatched events go
 * to the base class.
 */
package com.pellavio.tablenow.responses;

import android.support.annotation.NonNull;

import com.pellavio.tablenow.models.ActivityPoint;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityRewardResponse extends TNBaseResponse {
    @NonNull
    private List<ActivityPoint> activityPoints = new ArrayList<>();
    private ActivityPoint activityPoint;

    @NonNull
    public List<ActivityPoint> getActivityRewards() {
        return activityPoints;
    }

    @Override
    public void onAttribute(String path, String attributeName, String data) {
        // activityPoint is set only in onStartElement, so these attributes need their enclosing
        // activity element to have started first.
        if (mapKey("/@Status", path)) {
            activityPoint.setStatus(data);
        } else if (mapKey("/Booking/@Id", path)) {
            activityPoint.setBookingId(data);
        } else {
            super.onAttribute(path, attributeName, data);
        }
    }

    @Override
    protected String getPrefixPath() {
        return "/response/activity";
    }

    @Override
    public void onStartElement(String path, String elementName) {
        if (mapPath(getPrefixPath(), path)) {
            activityPoint = new ActivityPoint();
        } else {
            super.onStartElement(path, elementName);
        }
    }

    @Override
    public void onEndElement(String path, String elementName, String data) {
        if (mapKey("/Res/Name", path))
            activityPoint.setResName(data);
        else if (mapKey("/Action", path)) {
            activityPoint.setAction(data);
        } else if (mapKey("/Point", path)) {
            activityPoint.setPoint(NumberParseUtils.newInstance().parseDouble(data));
        } else if (mapKey("/DateTime", path)) {
            activityPoint.setTime(data);
        } else if (mapPath(getPrefixPath(), path)) {
            // The point is added only when the activity element closes, after its children have
            // set its fields.
            activityPoints.add(activityPoint);
        } else {
            super.onEndElement(path, elementName, data);
        }
    }
}
