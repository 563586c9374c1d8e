/*
 * Describes one file queued for upload and produces the pieces of its multipart request body. A
 * constructor turns the path into a local File only when the path does not start with http,
 * records the logged-in user, and starts the status at pending. getHeader and getDescriptionBytes
 * build the file part header and an XML description part. The getTotalBytes family adds boundary
 * lengths supplied by the caller, so a content length can be known before the file is streamed
 * through getStream. Instances are ordered by upload id.
 */
package com.pellavio.services.upload;

import android.content.Context;
import android.text.TextUtils;

import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.common.utils.From;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadFile implements Comparable<UploadFile> {
    /**
     * Multipart part headers are CRLF-terminated, as the multipart/form-data format requires.
     */
    private static final String NEW_LINE = "\r\n";

    public enum Status {
        pending,
        processing,
        completed,
        error
    }

    public enum DeleteStatus {
        success,
        failed
    }

    private String method = "POST";
    private int processCount;
    private int failedCounter;
    /**
     * Starts true and is cleared only when the path names a local file that is not an image;
     * getHeader reads it to choose the picture or video form field.
     */
    private boolean isImageType;
    private boolean isEnableCompress;
    private boolean isAutoSync;
    private String requestId;
    private String uploadId;
    private String serverUrl;
    private String userId;
    private File file;
    private String fileName;
    /**
     * Lets resetOriginal point file back at the source after saveImageBeforeUpload replaces it;
     * only the four-argument constructor sets it.
     */
    private String originalPath;
    private UploadDescription description;
    private Status status;
    private List<CloudRequestParam> headers;
    private List<CloudRequestParam> parameters;


    /**
     * An empty path or one starting with http leaves file null. fileName falls back to the local
     * file's name only when no name is given.
     */
    public UploadFile(String requestId, String uploadId, String serverUrl, String path, String fileName, UploadDescription description, boolean isEnableCompress) {
        this.isImageType = true;
        this.requestId = requestId;
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
        this.description = description;
        this.isEnableCompress = isEnableCompress;
        this.status = Status.pending;
        if (UserManager.getInstance().getLoginUser() != null) {
            this.userId = UserManager.getInstance().getLoginUser().getId();
        }
        if (!TextUtils.isEmpty(path)) {
            if (From.LOCAL.equals(getType(path))) {
                this.file = new File(path);
                this.setImageType(FileUtils.isImageFile(this.file));
            }
        }
        // For example a null fileName with path /sdcard/a.jpg yields a.jpg, while a remote path
        // with a null fileName keeps null.
        this.fileName = TextUtils.isEmpty(fileName) && this.file != null ? this.file.getName() : fileName;
        this.headers = new CopyOnWriteArrayList<>();
        this.parameters = new CopyOnWriteArrayList<>();
    }

    /**
     * Leaves requestId, description and fileName unset and records the raw path as originalPath.
     */
    public UploadFile(String uploadId, String serverUrl, String path, boolean isEnableCompress) {
        this.isImageType = true;
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
        this.status = Status.pending;
        this.isEnableCompress = isEnableCompress;
        this.originalPath = path;
        if (UserManager.getInstance().getLoginUser() != null) {
            this.userId = UserManager.getInstance().getLoginUser().getId();
        }
        if (!TextUtils.isEmpty(path)) {
            if (From.LOCAL.equals(getType(path))) {
                this.file = new File(path);
                this.setImageType(FileUtils.isImageFile(this.file));
            }
        }
        this.headers = new CopyOnWriteArrayList<>();
        this.parameters = new CopyOnWriteArrayList<>();
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Hex form of the current epoch milliseconds, so two calls in the same millisecond give the
     * same value.
     */
    public static String generateIdByTime() {
        String hexString = Long.toHexString(System.currentTimeMillis());
        return hexString;
    }

    /**
     * A random UUID followed by the time hex: 36 UUID characters and then about 11 hex digits.
     */
    public static String generateAndCheckId(String resId, String uploadTypeId, UploadRequest.RequestType requestType) {
        return UploadFile.generateId() + UploadFile.generateIdByTime();
    }

    public String getMethod() {
        return method;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isImageType() {
        return isImageType;
    }

    public void setImageType(boolean isImageType) {
        this.isImageType = isImageType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * An empty stored name falls back to the file's own name. Without a file, the stored value is
     * returned, which may be null.
     */
    public String getFileName() {
        if (this.file != null)
            return TextUtils.isEmpty(fileName) ? this.file.getName() : fileName;
        else return fileName;
    }

    public String getFilePath() {
        return this.file != null ? this.file.getAbsolutePath() : "";
    }

    public String getFilePath(int itemWD) {
        return this.file != null ? this.file.getAbsolutePath() : "";
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    /**
     * Undoes saveImageBeforeUpload by pointing file back at originalPath, only when that path is
     * non-empty and local; otherwise file is left unchanged.
     */
    public void resetOriginal() {
        if (!TextUtils.isEmpty(this.originalPath)) {
            if (From.LOCAL.equals(getType(this.originalPath))) {
                this.file = new File(this.originalPath);
            }
        }
    }

    public int getFailedCounter() {
        return failedCounter;
    }

    public void increaseFailedCounter() {
        failedCounter++;
    }

    public UploadDescription getDescription() {
        return description;
    }

    public void setDescription(UploadDescription description) {
        this.description = description;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isAutoSync() {
        return isAutoSync;
    }

    public void setAutoSync(boolean autoSync) {
        isAutoSync = autoSync;
    }

    /**
     * Replaces file with whatever UploadUtils returns, so later length, stream and size calls use
     * the saved copy.
     */
    public void saveImageBeforeUpload(Context context) {
        file = UploadUtils.saveFileBeforeUpload(context, this, isEnableCompress);
    }

    public long length() {
        return this.file.length();
    }

    public final InputStream getStream() throws FileNotFoundException {
        return new FileInputStream(file);
    }

    /**
     * Each part that is present adds one boundary plus its header bytes, and the file part also
     * adds the file size. For example, a 40-byte boundary, 150-byte header, 200-byte description
     * and 1000-byte file give 40+150+40+200+1000 = 1430. The result is 0 when there is neither a
     * file nor a description.
     */
    public long getTotalBytes(final long boundaryBytesLength) throws UnsupportedEncodingException {
        if (file != null && description != null) {
            return boundaryBytesLength + getHeader().length + boundaryBytesLength + getDescriptionBytes().length + file.length();
        } else if (file != null) {
            return boundaryBytesLength + getHeader().length + file.length();
        } else if (description != null) {
            return boundaryBytesLength + getDescriptionBytes().length;
        }
        return 0;
    }

    public long getFileBytes(final long boundaryBytesLength) throws UnsupportedEncodingException {
        return boundaryBytesLength + getHeader().length + file.length();
    }

    public long getDescriptionBytes(final long boundaryBytesLength) throws UnsupportedEncodingException {
        return boundaryBytesLength + getDescriptionBytes().length;
    }

    public int getProcessCount() {
        return processCount;
    }

    public void setProcessCount(int processCount) {
        this.processCount = processCount;
    }

    /**
     * Names the field picture with type image/jpg when isImageType is set, and video with
     * video/mp4 otherwise. The trailing blank line lets the raw file bytes follow directly. The
     * filename comes from the fileName field, not from getFileName.
     */
    public byte[] getHeader() throws UnsupportedEncodingException {
        StringBuilder header = new StringBuilder();
        if (this.isImageType()) {
            header.append("Content-Disposition: form-data; name=\"picture\"; filename=\"").append(fileName).append("\"").append(NEW_LINE);
            header.append("Content-Type: ").append("image/jpg").append(NEW_LINE).append("Content-Transfer-Encoding: ").append("binary").append(NEW_LINE).append(NEW_LINE);
        } else {
            header.append("Content-Disposition: form-data; name=\"video\"; filename=\"").append(fileName).append("\"").append(NEW_LINE);
            header.append("Content-Type: ").append("video/mp4").append(NEW_LINE).append("Content-Transfer-Encoding: ").append("binary").append(NEW_LINE).append(NEW_LINE);
        }
        return header.toString().getBytes("UTF-8");
    }

    /**
     * Writes one line each for the HTML-escaped title, a positive album number, the upload id and
     * the upload type. The part header is added only when at least one line was written;
     * otherwise, and when description is null, an empty array is returned.
     */
    public byte[] getDescriptionBytes() throws UnsupportedEncodingException {
        StringBuilder contentBody = new StringBuilder();
        StringBuilder body = new StringBuilder();
        if (this.description != null) {
            if (!TextUtils.isEmpty(this.description.getTitle()))
                body.append("<title>").append(TextUtils.htmlEncode(this.description.getTitle())).append("</title>").append(NEW_LINE);
            if (this.description.getAlbum() > 0) {
                body.append("<album>").append(this.description.getAlbum()).append("</album>").append(NEW_LINE);
            }
            if (!TextUtils.isEmpty(uploadId)) {
                body.append("<UniqueId>").append(uploadId).append("</UniqueId>").append(NEW_LINE);
            }
            if (!TextUtils.isEmpty(this.description.getUploadType())) {
                body.append("<Type>").append(this.description.getUploadType()).append("</Type>").append(NEW_LINE).append(NEW_LINE);
            }
            if (body.length() > 0) {
                contentBody.append("Content-Disposition: form-data; name=\"description\"").append(NEW_LINE).append("Content-Type: text/xml").append(NEW_LINE).append(NEW_LINE);
                contentBody.append(body);
            }
        }
        return contentBody.toString().getBytes("UTF-8");
    }

    /**
     * Null, empty, and any path beginning with http after trimming count as remote; every other
     * path counts as local.
     */
    public From getType(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (filePath.trim().startsWith("http")) {
                return From.INTERNET;
            } else {
                return From.LOCAL;
            }
        } else {
            return From.INTERNET;
        }
    }

    public void setHeaders(List<CloudRequestParam> headers) {
        this.headers = headers;
    }

    public void setParameters(List<CloudRequestParam> parameters) {
        this.parameters = parameters;
    }

    public String getTargetRequestURL() {
        return this.getServerUrl();
    }

    /**
     * Wraps each parameter's XML form inside a Request element; an empty list yields an empty
     * string rather than an empty element.
     */
    public String requestToXMLBodyString() {
        String xml = "";
        if (this.parameters.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("<Request>");
            for (CloudRequestParam cr : this.parameters) {
                sb.append(cr.getXMLPresentation());
            }
            sb.append("</Request>");
            xml = sb.toString();
        }
        return xml;
    }

    /**
     * Compares by uploadId alone; a null uploadId on this instance throws NullPointerException.
     */
    @Override
    public int compareTo(UploadFile another) {
        return uploadId.compareTo(another.getUploadId());
    }

}
