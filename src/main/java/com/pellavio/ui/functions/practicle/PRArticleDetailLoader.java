/*
 * Reuses the list loader's response parser and callbacks but fetches a single article. The id
 * passed in as resId is used as an article id in the /prarticle/ path.
 */
package com.pellavio.ui.functions.practicle;

import android.app.Activity;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;

public class PRArticleDetailLoader extends  PRArticleListLoader {


    public PRArticleDetailLoader(Activity context, String resId) {
        super(context, resId);
    }

    @Override
    protected PRActicleListReponse doInBackgroundOverride(Object[] params) {
        PRActicleListReponse response = new PRActicleListReponse();
        CloudRequest request = new CloudRequest();
        // The user token header is sent only when a user is logged in; otherwise the request goes
        // out without it.
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setURL(String.format("%s/prarticle/%s", AppConfigs.getApiUrl(), id));
        request.setMethod("GET");
        // The response object is handed to dispatch to be filled and is then returned, so the
        // caller inspects its status and its article list.
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }
}
