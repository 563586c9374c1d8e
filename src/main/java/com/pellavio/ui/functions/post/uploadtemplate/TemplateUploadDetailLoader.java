/*
 * Turns an HTTP status code and response body the caller already holds into an UploadPhotoResponse
 * in the background, using CloudDispatcher to parse the body into it.
 */
package com.pellavio.ui.functions.post.uploadtemplate;

import android.app.Activity;
import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

import org.xml.sax.SAXException;

public class TemplateUploadDetailLoader extends BaseAsyncTaskResult<UploadPhotoResponse> {

    private int serverResponseCode;
    private String serverResponseMessage;


    public TemplateUploadDetailLoader(Activity mActivity, int serverResponseCode, String serverResponseMessage) {
        super(mActivity);
        this.serverResponseCode = serverResponseCode;
        this.serverResponseMessage = serverResponseMessage;
    }

    @Override
    protected UploadPhotoResponse doInBackgroundOverride(Object[] voids) {
        UploadPhotoResponse response = new UploadPhotoResponse();
        // The code is set before parsing, so the response carries it even when the body is empty
        // or fails to parse.
        response.setHttpCode(serverResponseCode);

        if (!TextUtils.isEmpty(serverResponseMessage)) {
            try {
                CloudDispatcher.getInstance().parse(serverResponseMessage, response);
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

}
