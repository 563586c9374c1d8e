/*
 * Background task that fetches a restaurant's article list and parses the XML reply into PRArticle
 * objects. doInBackgroundOverride builds a GET CloudRequest with an optional user token header and
 * hands it to CloudDispatcher along with a PRActicleListReponse. That response's onStartElement,
 * onAttribute and onEndElement callbacks build one article at a time in shared fields and append
 * it to prArticleList when its element closes. PRArticleDetailLoader reuses the same response type
 * for a single article.
 */
package com.pellavio.ui.functions.practicle;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;

import java.util.ArrayList;
import java.util.List;

public class PRArticleListLoader extends BaseAsyncTask<Object, Object, PRArticleListLoader.PRActicleListReponse> {

    /**
     * The field is protected so PRArticleDetailLoader can use it as an article id in its own URL.
     */
    protected String id;

    public PRArticleListLoader(Activity context, String resId) {
        super(context);
        this.id = resId;
    }

    @Override
    protected PRActicleListReponse doInBackgroundOverride(Object[] params) {
        PRActicleListReponse response = new PRActicleListReponse();
        CloudRequest request = new CloudRequest();
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setURL(String.format("%s/restaurant/%s/articles", AppConfigs.getApiUrl(), id));
        request.setMethod("GET");
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    class PRActicleListReponse extends CloudResponse {

        List<PRArticle> prArticleList = new ArrayList<>();

        public List<PRArticle> getPrArticleList() {
            return prArticleList;
        }

        /**
         * These fields are the parser's cursor for the article, photo and image being built. Each
         * is replaced when its opening element is seen, so attributes or children arriving before
         * their opening element find these fields null.
         */
        PRArticle prArticle;
        Photo photo;
        ImageResource imageResource;

        @Override
        public void onStartElement(String localName, String path) {
            super.onStartElement(localName, path);
            // For <article id="7"><photo><img width="w">u</img></photo></article>, the article is
            // created and its id set, then the photo and the img are created and the width set. At
            // the img's close the URL u is set and the img added to the photo, at the photo's
            // close the photo is attached, and at the article's close the article is appended.
            if ("/response/article".equalsIgnoreCase(localName)) {
                prArticle = new PRArticle();
            } else if ("/response/article/photo".equalsIgnoreCase(localName)) {
                photo = new Photo();
            } else if ("/response/article/photo/img".equalsIgnoreCase(localName)) {
                imageResource = new ImageResource();
            }
        }

        @Override
        public void onAttribute(String localName, String path, String value) {
            super.onAttribute(localName, path, value);
            if ("/response/article/@id".equalsIgnoreCase(localName)) {
                prArticle.setId(value);
            } else if ("/response/article/photo/@id".equalsIgnoreCase(localName)) {
                photo.setId(value);
            } else if ("/response/article/photo/img/@width".equalsIgnoreCase(localName)) {
                imageResource.setWidth(value);
            } else if ("/response/article/photo/img/@height".equalsIgnoreCase(localName)) {
                imageResource.setHeight(value);
            }
        }

        @Override
        public void onEndElement(String localName, String path, String value) {
            super.onEndElement(localName, path, value);
            // The title and the short and full descriptions come from element text when each
            // element closes; Description holds the HTML that the detail screen loads into its
            // WebView.
            if ("/response/article/title".equalsIgnoreCase(localName)) {
                prArticle.setTitle(value);
            } else if ("/response/article".equalsIgnoreCase(localName)) {
                // An article is appended only when it closes, so one whose closing element never
                // arrives is not listed.
                prArticleList.add(prArticle);
            } else if ("/response/article/photo/img".equalsIgnoreCase(localName)) {
                imageResource.setURL(value);
                // A photo may carry several img entries, and each is added to the same Photo.
                photo.add(imageResource);
            } else if ("/response/article/photo".equalsIgnoreCase(localName)) {
                // The photo is attached only after all its img children have been added.
                prArticle.setPhoto(photo);
            } else if ("/response/article/ShortDesc".equalsIgnoreCase(localName)) {
                prArticle.setShortDecription(value);
            } else if ("/response/article/Description".equalsIgnoreCase(localName)) {
                prArticle.setDecription(value);
            }
        }
    }
}
