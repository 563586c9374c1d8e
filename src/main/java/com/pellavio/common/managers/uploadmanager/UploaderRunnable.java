package com.pellavio.common.managers.uploadmanager;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudConst;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PhotoPost;
import com.pellavio.login.UserManager;
import com.pellavio.services.upload.UploadConfigs;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts one file (or, without a file, only its description) as multipart form data to an upload
 * address, with the app's upload headers and the user's token. The answer is read into the cloud
 * response given, and the manager hears of the start, the progress and the end. Tags keep the
 * views that belong to the upload.
 */
public class UploaderRunnable implements Runnable {
    private static final String NEW_LINE = "\r\n";
    private static final String TWO_HYPHENS = "--";

    private final String url;
    private final File file;
    private final PhotoPost photoPost;
    private final UploaderManager manager;
    private final Map<String, Object> tags = new HashMap<>();
    private CloudResponse cloudResponse = new CloudResponse();
    private int id;
    private volatile int progress;
    private volatile long uploadFileSize;

    public UploaderRunnable(String url, File file, PhotoPost photoPost, UploaderManager manager) {
        this.url = url;
        this.file = file;
        this.photoPost = photoPost;
        this.manager = manager;
        this.uploadFileSize = file != null ? file.length() : 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void addTag(String key, Object value) {
        tags.put(key, value);
    }

    public Object getTag(String key) {
        return tags.get(key);
    }

    /**
     * The share of the file sent so far, from 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    public long getUploadFileSize() {
        return uploadFileSize;
    }

    /**
     * The response that the server's answer is read into.
     */
    public void setCloudResponse(CloudResponse cloudResponse) {
        this.cloudResponse = cloudResponse;
    }

    public CloudResponse getHttpResponse() {
        return cloudResponse;
    }

    @Override
    public void run() {
        if (manager != null) {
            manager.onThreadStart(this);
        }
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            String boundary = "*****" + System.currentTimeMillis() + "*****";
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            for (CloudRequestParam header : UploadConfigs.getHeaderConfigs()) {
                connection.setRequestProperty(header.getParamName(), header.getParamValue());
            }
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null && !TextUtils.isEmpty(loginUser.getAuthorizedToken())) {
                connection.setRequestProperty(CloudConst.FOODY_USER_TOKEN, loginUser.getAuthorizedToken());
            }
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            writeDescription(out, boundary);
            if (file != null && file.exists()) {
                writeFile(out, boundary);
            }
            out.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + NEW_LINE);
            out.flush();
            out.close();

            int httpCode = connection.getResponseCode();
            InputStream in = httpCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in != null ? CloudUtils.serializeInputStream(in) : "";
            cloudResponse.setHttpCode(httpCode);
            cloudResponse.setResponsedBodyString(body);
            if (!TextUtils.isEmpty(body)) {
                CloudDispatcher.getInstance().parse(body, cloudResponse);
            }
            success = cloudResponse.isHttpStatusOK();
        } catch (Exception e) {
            cloudResponse.setException(e);
            cloudResponse.setErrorMsg(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (success) {
            progress = 100;
        }
        if (manager != null) {
            manager.onThreadEnd(this, success);
        }
    }

    private void writeDescription(DataOutputStream out, String boundary) throws IOException {
        if (photoPost == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(photoPost.getDescription())) {
            body.append("<title>").append(TextUtils.htmlEncode(photoPost.getDescription())).append("</title>").append(NEW_LINE);
        }
        body.append("<category>").append(photoPost.getCategory()).append("</category>").append(NEW_LINE);
        if (!TextUtils.isEmpty(photoPost.getUserId())) {
            body.append("<userId>").append(photoPost.getUserId()).append("</userId>").append(NEW_LINE);
        }
        out.writeBytes(TWO_HYPHENS + boundary + NEW_LINE);
        out.writeBytes("Content-Disposition: form-data; name=\"description\"" + NEW_LINE);
        out.writeBytes("Content-Type: text/xml" + NEW_LINE + NEW_LINE);
        out.write(body.toString().getBytes("UTF-8"));
        out.writeBytes(NEW_LINE);
    }

    private void writeFile(DataOutputStream out, String boundary) throws IOException {
        out.writeBytes(TWO_HYPHENS + boundary + NEW_LINE);
        out.writeBytes("Content-Disposition: form-data; name=\"picture\"; filename=\"" + file.getName() + "\"" + NEW_LINE);
        out.writeBytes("Content-Type: image/jpg" + NEW_LINE);
        out.writeBytes("Content-Transfer-Encoding: binary" + NEW_LINE + NEW_LINE);
        uploadFileSize = file.length();
        long sent = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                sent += read;
                progress = uploadFileSize > 0 ? (int) (sent * 100 / uploadFileSize) : 0;
                if (manager != null) {
                    manager.onThreadProgress();
                }
            }
        }
        out.writeBytes(NEW_LINE);
    }
}
