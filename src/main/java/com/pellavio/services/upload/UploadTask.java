/*
 * Runs photo uploads on a bounded thread pool and reports progress, completion and errors to an
 * UploadServiceManager. Jobs arrive two ways: one addUploadFile overload hands a direct multipart
 * job to the executor at once. The other parks a job in poolWorkQueue, waits half a second and
 * lets run() move queued jobs into the executor. Each UploadRunnable either calls CloudService
 * first and falls back to its own multipart request on HTTP 401, or goes straight to that request,
 * whose body uses boundary bytes built once in init(). The running map, keyed by upload id, is
 * shared by both entry points and remove(), and the broadcast helpers drop a job from it when it
 * ends.
 */
package com.pellavio.services.upload;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.app.ApiSecretKeyConfigs;
import com.pellavio.cloudservice.CloudConst;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudResponseHandler;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.services.FoodyServiceException;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

import org.xml.sax.SAXException;

/**
 * One instance builds one boundary string, so every request sent through it shares that boundary
 * for its whole life.
 */
public class UploadTask {

    private static final String TAG = "PhotoUploadMultiTask";

    /**
     * Each read from the file stream in writeStream takes up to this many bytes and is written and
     * reported as progress before the next read.
     */
    private static final int BUFFER_SIZE = 4 * 1024; // 4K
    private static final String TWO_HYPHENS = "--";
    private static final String NEW_LINE = "\r\n";

    /**
     * Set once by init(); every UploadRunnable of this instance writes these same bytes and
     * getBodyFileLength counts them, so they must not change while uploads run.
     */
    private String boundary;
    private byte[] boundaryBytes;
    private byte[] trailerBytes;

    /**
     * Core threads match the processor count and up to twice that may run; because the executor's
     * queue is bounded, threads beyond the core start only once its 128 slots are full. With core
     * timeout allowed, any thread idle for KEEP_ALIVE seconds ends, and run() also uses KEEP_ALIVE
     * as its poll timeout.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2;
    private static final int KEEP_ALIVE = 1;

    private UploadServiceManager uploadManager;

    /**
     * Holds at most 128 pending runnables; add() throws once it is full. The executor below keeps
     * its own work queue of the same size, so queued uploads wait here until run() hands them on.
     */
    private BlockingDeque<Runnable> poolWorkQueue = new LinkedBlockingDeque<>(128);

    /**
     * Maps upload id to runnable for jobs handed to the executor; entries exist only for non-empty
     * ids, are dropped by broadcastError or broadcastCompleted, and are the only jobs remove() can
     * stop.
     */
    private ConcurrentMap<String, UploadRunnable> running = new ConcurrentHashMap<>();

    /**
     * Names pool threads with a counter starting at 1, giving PhotoUploadMultiTask #1, #2 and so
     * on.
     */
    private ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "PhotoUploadMultiTask #" + mCount.getAndIncrement());
        }
    };

    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(128), threadFactory);

    /**
     * allowCoreThreadTimeOut lets even core threads exit after one idle second, which is why both
     * addUploadFile overloads call prestartAllCoreThreads. init() runs here so the boundary fields
     * exist before any runnable writes a body.
     */
    public UploadTask(UploadServiceManager uploadManager) {
        this.uploadManager = uploadManager;
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        init();
    }

    /**
     * Drains poolWorkQueue into the executor one job per loop. pollFirst waits up to one second
     * and may return null if another caller emptied the queue first; addRunningTask ignores null.
     */
    public void run() {
        UploadRunnable runnable = null;
        while (!poolWorkQueue.isEmpty()) {
            try {
                runnable = (UploadRunnable) poolWorkQueue.pollFirst(KEEP_ALIVE, TimeUnit.SECONDS);
                addRunningTask(runnable);
            } catch (Exception ex) {
                // runnable still holds the job from the latest poll, so a rejection by a full
                // executor is reported against that file.
                if(runnable != null) {
                    broadcastError(runnable.getFile(), -1, "" + ex.getMessage());
                }
                ex.printStackTrace();
            }
        }
    }

    /**
     * Queues an upload built with the second UploadRunnable constructor, which sets isNewUpload to
     * false. That makes run() post the file directly. This overload hands the job to the executor
     * at once and does not call run().
     */
    public void addUploadFile(UploadFile file, List<CloudRequestParam> headers, List<CloudRequestParam> parameters) {
        UploadRunnable runnable = new UploadRunnable(file, headers, parameters, false);
        // UploadRunnable equality is by file, so a file already waiting in either queue or already
        // running is not added again.
        if(!poolWorkQueue.contains(runnable)
                && !threadPoolExecutor.getQueue().contains(runnable)
                && !running.values().contains(runnable)) {
            addRunningTask(runnable);
        }
        // Starts any core threads not yet running, since idle ones may have timed out.
        threadPoolExecutor.prestartAllCoreThreads();
    }

    public void addUploadFile(UploadFile file, String resId, String typeKey, UploadRequest.RequestType requestType, List<CloudRequestParam> headers, List<CloudRequestParam> parameters) {
        UploadRunnable runnable = new UploadRunnable(file, resId, typeKey, requestType, headers, parameters);
        if(!poolWorkQueue.contains(runnable)
                && !threadPoolExecutor.getQueue().contains(runnable)
                && !running.values().contains(runnable)) {
            // add throws IllegalStateException once all 128 slots are taken, and nothing here
            // catches it.
            poolWorkQueue.add(runnable);
        }
        try {
            threadPoolExecutor.prestartAllCoreThreads();
            // The half-second pause comes before run() drains the queue and blocks the calling
            // thread for that time.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        run();
    }

    /**
     * Only jobs in running can be stopped; anything else throws FoodyServiceException. stop() only
     * sets a flag that the runnable checks before it starts and between buffers in writeStream, so
     * an upload already past those points carries on.
     */
    public void remove(UploadFile file) {
        UploadRunnable runnable = running.get(file.getUploadId());
        if (runnable == null) {
            throw new FoodyServiceException("Remove Upload Error", "Upload running");
        } else {
            runnable.stop();
            if(poolWorkQueue.contains(runnable)) poolWorkQueue.remove(runnable);
        }
    }

    /**
     * Jobs with an empty upload id still run but are not tracked, so remove() cannot reach them.
     * execute may throw RejectedExecutionException when all threads are busy and the executor's
     * queue is full.
     */
    private void addRunningTask(UploadRunnable runnable) {
        if(runnable != null) {
            if (!TextUtils.isEmpty(runnable.getFile().getUploadId())) {
                synchronized (running) {
                    running.put(runnable.getFile().getUploadId(), runnable);
                }
            }
            threadPoolExecutor.execute(runnable);
        }
    }

    /**
     * boundary must be set first because both byte arrays embed it. On failure the error is logged
     * and the fields stay null.
     */
    private void init() {
        try {
            this.boundary = getBoundary();
            this.boundaryBytes = getBoundaryBytes();
            this.trailerBytes = getTrailerBytes();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "PhotoUploadTask initialize error: " + ex.getMessage());
        }
    }

    /**
     * Percent is count * 100 / total in long arithmetic, so total must be non-zero; 2048 of 8192
     * bytes gives 25. The first progress report moves a pending file to processing.
     */
    private void broadcastProgress(UploadFile file, long count, long total) {
        int percentsInt = (int) ((count * 100) / total);
        if (UploadFile.Status.pending.equals(file.getStatus())) file.setStatus(UploadFile.Status.processing);
        file.setProcessCount(percentsInt);
        if (uploadManager != null) uploadManager.broadcastProgress(file, count, total);
    }

    /**
     * Each error raises the file's failure counter unless the file is already completed. On the
     * sixth failure the counter exceeds 5 and the file is marked completed, so the manager
     * receives a completion with HTTP_OK instead of an error.
     */
    private void broadcastError(UploadFile file, int responseCode, String responseMessage) {
        if(!UploadFile.Status.completed.equals(file.getStatus())) {
            file.setStatus(UploadFile.Status.error);
            file.increaseFailedCounter();
        }
        // give up after too many failures and treat the file as done
        if (file.getFailedCounter() > 5) {
            file.setStatus(UploadFile.Status.completed);
        }
        if (uploadManager != null) {
            if(UploadFile.Status.error.equals(file.getStatus()))
                uploadManager.broadcastError(file, responseCode, responseMessage);
            else
                uploadManager.broadcastCompleted(file, HttpURLConnection.HTTP_OK, "");
        }
        // Either way the job leaves running, so a later addUploadFile for the same file is
        // accepted again.
        if (!TextUtils.isEmpty(file.getUploadId())) running.remove(file.getUploadId());
    }

    private void broadcastCompleted(UploadFile file, int responseCode, String responseMessage) {
        // Removal is wrapped so that a failure there cannot stop the status change and the
        // notification below.
        try {
            if (!TextUtils.isEmpty(file.getUploadId())) {
                running.remove(file.getUploadId());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        file.setStatus(UploadFile.Status.completed);
        if (uploadManager != null) uploadManager.broadcastCompleted(file, responseCode, responseMessage);
    }

    /**
     * Five asterisks followed by the current time in milliseconds; a time of 1000 would give
     * *****1000.
     */
    private String getBoundary() {
        StringBuilder buff = new StringBuilder();
        buff.append("*****").append(System.currentTimeMillis());
        return buff.toString();
    }

    /**
     * CRLF, two hyphens, the boundary, CRLF; for *****1000 that is 2 + 2 + 9 + 2 = 15 bytes,
     * written before every part.
     */
    private byte[] getBoundaryBytes() throws UnsupportedEncodingException {
        StringBuilder buff = new StringBuilder();
        buff.append(NEW_LINE).append(TWO_HYPHENS).append(boundary).append(NEW_LINE);
        return buff.toString().getBytes("UTF-8");
    }

    /**
     * The closing delimiter adds two hyphens after the boundary; for *****1000 that is 17 bytes,
     * written once at the very end of the body.
     */
    private byte[] getTrailerBytes() throws UnsupportedEncodingException {
        StringBuilder buff = new StringBuilder();
        buff.append(NEW_LINE).append(TWO_HYPHENS).append(boundary).append(TWO_HYPHENS).append(NEW_LINE);
        return buff.toString().getBytes("UTF-8");
    }

    /**
     * One job for one file. Equality, hash code and ordering all go through the file, so the
     * queues and the running map treat two runnables for the same file as one job. The connection
     * and streams live in fields that upload() closes in its finally block.
     */
    public class UploadRunnable implements Runnable, Comparable<UploadRunnable> {

        /**
         * Milliseconds waited before an exception from the direct path is reported.
         */
        private int endDelay = 300;
        /**
         * bodyBytes holds the precomputed Content-Length; uploadedBodyBytes grows as each part is
         * written and is never reset, so progress counts from the start of this runnable.
         */
        private AtomicLong bodyBytes = new AtomicLong();
        private AtomicLong uploadedBodyBytes = new AtomicLong();
        /**
         * Set by stop(), possibly from another thread, and read during run and writeStream.
         */
        private AtomicBoolean isCancelled = new AtomicBoolean(false);

        private UploadFile file;
        private String resId;
        private String uploadTypeId;
        private UploadRequest.RequestType requestType;
        private List<CloudRequestParam> headers;
        private List<CloudRequestParam> parameters;

        private HttpURLConnection connection = null;
        private DataOutputStream requestStream = null;
        private InputStream responseStream = null;
        /**
         * The first constructor leaves this true; the second sets it from its argument, and when
         * false run() skips CloudService and sends the file itself.
         */
        private boolean isNewUpload = true;

        public UploadRunnable(UploadFile file,
                              String typeResourceId,
                              String uploadTypeId,
                              UploadRequest.RequestType requestType,
                              List<CloudRequestParam> headers,
                              List<CloudRequestParam> parameters) {
            this.file = file;
            this.resId = typeResourceId;
            this.uploadTypeId = uploadTypeId;
            this.requestType = requestType;
            // Copied so that getHttpURLConnection can append headers without touching the caller's
            // list.
            this.headers = new CopyOnWriteArrayList<>(headers);
            this.parameters = new CopyOnWriteArrayList<>(parameters);
        }

        /**
         * Leaves resId, uploadTypeId and requestType null; only the CloudService path reads them.
         */
        public UploadRunnable(UploadFile file,
                              List<CloudRequestParam> headers,
                              List<CloudRequestParam> parameters,
                              boolean isNewUploadMethod) {
            this.file = file;
            this.headers = new CopyOnWriteArrayList<>(headers);
            this.parameters = new CopyOnWriteArrayList<>(parameters);
            this.isNewUpload = isNewUploadMethod;
        }

        public UploadFile getFile() {
            return this.file;
        }

        public void stop() {
            isCancelled.set(true);
        }

        @Override
        public void run() {
                // Without a manager the connectivity check is skipped.
                if ((UploadTask.this.uploadManager != null) && !UploadTask.this.uploadManager.isNetworkConnected()) {
                    UploadTask.this.broadcastError(file, -1, "Upload Error: " + UploadTask.this.uploadManager.getService().getString(R.string.notify_upload_error));
                    return;
                }
                if (isCancelled.get()) {
                    return;
                }
                // CloudService path: the image is saved first, then sent by resource id. A 401
                // falls back to the multipart upload() below, 200 completes, and any other code is
                // reported as an error.
                if (isNewUpload) {
                    if(file.getFile() != null && file.getFile().exists()) {
                        file.saveImageBeforeUpload(uploadManager.getService());
                        UploadPhotoResponse response = CloudService.getUploadPhotoFromUniqueId(resId, file, uploadTypeId, requestType);
                        if (response.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            upload();
                        } else if (response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                            UploadTask.this.broadcastCompleted(file, response.getHttpCode(), response.getResponsedBodyString());
                        } else {
                            UploadTask.this.broadcastError(file, -1, "Upload Error: " + response.getErrorTitle() + " : " + response.getErrorMsg());
                        }
                    } else if (file.getFile() != null && !file.getFile().exists()) {
                        file.resetOriginal();
                        UploadTask.this.broadcastError(file, -1, "File Upload Not Exists");
                    } else {
                        UploadTask.this.broadcastCompleted(file, HttpURLConnection.HTTP_OK, "");
                    }
                }  else {
                    try {
                        // upload() catches its own exceptions, so this handler sees only those
                        // that escape its handlers.
                        upload();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        SystemClock.sleep(endDelay);
                        UploadTask.this.broadcastError(file, -1, "Upload Error: " + ex.getLocalizedMessage());
                    }
                }
        }

        /**
         * Sends the multipart body with a fixed Content-Length: parameter parts, then the file
         * part, then the description part, then the trailer. The bytes written must match
         * bodyBytes exactly, since fixed-length streaming mode does not accept a body of another
         * length. Every outcome ends in broadcastCompleted or broadcastError before the finally
         * block closes the streams and connection.
         */
        private void upload() {
            Log.d(UploadTask.TAG, "Start upload " + (file.getFile() == null ? "" : file.getUploadId() + "    " + file.getFilePath()));
            try {
                bodyBytes.set(getBodyFileLength());
                // Before API 19 only the int overload of setFixedLengthStreamingMode exists, so
                // bodies over Integer.MAX_VALUE bytes are refused; the IOException lands in the
                // generic catch below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    if (bodyBytes.get() > Integer.MAX_VALUE) {
                        throw new IOException("You need Android API version 19 or newer to upload more than 2GB in a single request using fixed size content length. Try switching to chunked mode instead, but make sure your server side supports it!");
                    }
                }
                // getHttpURLConnection appends the language, timestamp, random key and user token
                // to headers, so it must run before setRequestHeaders copies the list onto the
                // connection.
                connection = getHttpURLConnection();
                setRequestHeaders();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    connection.setFixedLengthStreamingMode(bodyBytes.get()); // Running on Android API 19 or newer
                } else {
                    connection.setFixedLengthStreamingMode(bodyBytes.intValue());
                }
                requestStream = new DataOutputStream(connection.getOutputStream());

                // Reports 0 percent before any byte is written, which also moves a pending file to
                // processing.
                UploadTask.this.broadcastProgress(file, 0, bodyBytes.get());
                writeRequestParameters();
                writeBody();

                // Waits for the server's reply; a non-200 reply body is read from the error
                // stream.
                int responseCode = connection.getResponseCode();
                if(responseCode == HttpURLConnection.HTTP_OK) {
                    responseStream = connection.getInputStream();
                } else {
                    responseStream = connection.getErrorStream();
                }
                String responseBody;
                String encoding = connection.getHeaderField("Content-Encoding");
                // Decompresses only when the server marks the body as gzip.
                if (encoding != null && "gzip".equalsIgnoreCase(encoding)) {
                    responseBody = CloudUtils.serializeInputStream(new GZIPInputStream(responseStream));
                } else {
                    responseBody = CloudUtils.serializeInputStream(responseStream);
                }
                if(responseCode == HttpURLConnection.HTTP_OK) {
                    UploadTask.this.broadcastCompleted(file, responseCode, responseBody);
                    Log.d(UploadTask.TAG, "End upload " + file.getFileName());
                } else {
                    // For non-200 replies the XML body is parsed into an UploadPhotoResponse to
                    // pull out the error message; an empty body skips parsing and the response
                    // keeps its defaults.
                    UploadPhotoResponse cloudResponse = new UploadPhotoResponse();
                    if(!TextUtils.isEmpty(responseBody)) {
                        cloudResponse.setResponsedBodyString(responseBody);
                        cloudResponse.setHttpCode(responseCode);
                        parse(responseBody, cloudResponse);
                    }

                    // A body containing Parameter is not valid is reported as completed with
                    // HTTP_OK, so that file is not counted as a failure.
                    if(responseBody.contains("Parameter is not valid")) {
                        UploadTask.this.broadcastCompleted(file, HttpURLConnection.HTTP_OK, cloudResponse.getErrorMsg());
                    } else {
                        UploadTask.this.broadcastError(file, cloudResponse.getHttpCode(), cloudResponse.getErrorMsg());
                    }
                    Log.e(TAG, String.format("Upload %s Error: %s", file.getFileName(), responseBody));
                }
            } catch (SocketTimeoutException ex) {
                UploadTask.this.broadcastError(file, -1, "SocketTimeoutException: " + ex.getMessage());
                ex.printStackTrace();
            } catch (ConnectException ex) {
                UploadTask.this.broadcastError(file, -1, "ConnectException: " + ex.getMessage());
                ex.printStackTrace();
            } catch (SocketException ex) {
                UploadTask.this.broadcastError(file, -1, "SocketException: " + ex.getMessage());
                ex.printStackTrace();
            } catch(UnknownHostException ex) {
                UploadTask.this.broadcastError(file, -1, "UnknownHostException: " + ex.getMessage());
                ex.printStackTrace();
            } catch (Exception ex) {
                UploadTask.this.broadcastError(file, -1, "Upload Error: " + ex.getMessage());
                ex.printStackTrace();
            } finally {
                // Output is flushed and closed first, then the response stream, then the
                // connection; errors while closing are ignored.
                closeOutputStream();
                closeInputStream();
                closeConnection();
            }
        }

        /**
         * Feeds the body to CloudResponseHandler through Android's SAX parser, which fills the
         * given response. A body that is not XML raises SAXException, which upload() reports
         * through its generic catch.
         */
        private void parse(String responseBody, CloudResponse response) throws SAXException {
            CloudResponseHandler xmlResponseHandler = new CloudResponseHandler();
            xmlResponseHandler.setResponseBuilder(response);
            if (responseBody == null || responseBody.trim().length() == 0) {
                response.setResponsedBodyString("No response body content");
            } else {
                android.util.Xml.parse(responseBody, xmlResponseHandler);
            }
        }

        //-------------------WRITE DATA AND PARAMETERS-------------------------//

        private void writeBody() throws IOException {
            // The trailer closes the multipart body and is counted once in getBodyFileLength.
            writeFile();
            writeFileDescription();
            requestStream.write(trailerBytes, 0, trailerBytes.length);
        }

        /**
         * With no file nothing is written, not even the boundary.
         */
        private void writeFile() throws IOException {
            if (file.getFile() != null) {
                requestStream.write(boundaryBytes, 0, boundaryBytes.length);
                byte[] headerBytes = file.getHeader();
                requestStream.write(headerBytes, 0, headerBytes.length);
                uploadedBodyBytes.addAndGet(boundaryBytes.length + headerBytes.length);
                UploadTask.this.broadcastProgress(file, uploadedBodyBytes.get(), bodyBytes.get());
                writeStream();
            }
        }

        /**
         * Writes exactly what each read returned; a 10000-byte stream goes out as 4096, 4096 and
         * 1808 bytes, with a progress report after each. A cancelled job returns here without
         * writing the rest of the file.
         */
        private void writeStream() throws IOException {
            int bufferLength;
            byte[] buffer = new byte[BUFFER_SIZE];

            InputStream inputStream = file.getStream();
            while ((bufferLength = inputStream.read(buffer, 0, buffer.length)) > 0) {
                if (isCancelled.get()) return;
                requestStream.write(buffer, 0, bufferLength);
                uploadedBodyBytes.addAndGet(bufferLength);
                UploadTask.this.broadcastProgress(file, uploadedBodyBytes.get(), bodyBytes.get());
            }
        }

        /**
         * Description bytes are fetched twice, once to write and once to count, so both calls must
         * yield the same length for the total to match bodyBytes.
         */
        private void writeFileDescription() throws IOException {
            if (file.getDescription() != null) {
                requestStream.write(boundaryBytes, 0, boundaryBytes.length);
                requestStream.write(file.getDescriptionBytes());
                uploadedBodyBytes.addAndGet(boundaryBytes.length + file.getDescriptionBytes().length);
                UploadTask.this.broadcastProgress(file, uploadedBodyBytes.get(), bodyBytes.get());
            }
        }

        /**
         * Parts come from UploadConfigs, not from this runnable's parameters list;
         * getRequestParametersLength sums the same list, so it must not change between that count
         * and this write.
         */
        private void writeRequestParameters() throws IOException {
            if (!UploadConfigs.getParameterConfigs().isEmpty()) {
                for (CloudRequestParam param : UploadConfigs.getParameterConfigs()) {
                    requestStream.write(boundaryBytes, 0, boundaryBytes.length);
                    byte[] bytes = param.getBytes();
                    requestStream.write(bytes, 0, bytes.length);
                    uploadedBodyBytes.addAndGet(boundaryBytes.length + bytes.length);
                    UploadTask.this.broadcastProgress(file, uploadedBodyBytes.get(), bodyBytes.get());
                }
            }
        }

        //-------------------PROPERTIES & SETTINGS-------------------------//
        private void setRequestHeaders() {
            // Runs after getHttpURLConnection and so also applies the headers that method
            // appended; setRequestProperty keeps the later value when a name repeats.
            if (headers != null && !headers.isEmpty()) {
                for (CloudRequestParam param : headers) {
                    connection.setRequestProperty(param.getParamName(), param.getParamValue());
                }
            }
        }

        /**
         * Opens a connection to the file's server URL and signs the request. The method taken from
         * UploadConfigs is replaced further down by file.getMethod(), so the file's method is the
         * one used.
         */
        private HttpURLConnection getHttpURLConnection() throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(file.getServerUrl()).openConnection();
            //Allow Inputs & Outputs
            conn.setDoInput(true);
            conn.setDoOutput(true);
            //Don't use a cached Copy
            conn.setUseCaches(false);

            conn.setRequestMethod(UploadConfigs.getMethod());
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("ENCTYPE", "multipart/form-data");
            conn.setRequestProperty("Accept", "application/xml, text/xml, */*");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // Headers appended to the list here are applied later by setRequestHeaders, not set on
            // the connection directly.
            headers.add(new CloudRequestParam("Accept-Language", FoodySettings.getInstance().getLanguageCode()));

            // create POST or GET method
            conn.setRequestMethod(file.getMethod());

            // Local time as yyyy-MM-dd HH:mm:ss plus a 10-character random string; both are sent
            // as headers and both end the signed text below.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String accessTimestamp = simpleDateFormat.format(new Date());
            String accessRandomKey = UtilFuntions.getRandomString(10);
            headers.add(new CloudRequestParam(CloudConst.FOODY_ACCESS_TIMESTAMP, accessTimestamp));
            headers.add(new CloudRequestParam(CloudConst.FOODY_RANDOM_KEY, accessRandomKey));

            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            //add user_token
            if(loginUser != null && (file.getUserId() != null && file.getUserId().equals(loginUser.getId()))){
                headers.add(new CloudRequestParam(CloudConst.FOODY_USER_TOKEN, loginUser.getAuthorizedToken()));
            }

            //add access_token
            try {
                // The signature is an HMAC-SHA256 over the target URL, then for non-GET requests
                // the XML body string, then the random key and the timestamp. If signing throws,
                // the exception is printed and the request goes out without the access token.
                if ("GET".equals(file.getMethod())){
                    String accessSignature = file.getTargetRequestURL() + accessRandomKey + accessTimestamp;
                    conn.setRequestProperty(CloudConst.FOODY_ACCESS_TOKEN, UtilFuntions.encode_HMAC_SHA256(ApiSecretKeyConfigs.getHMAC_SHA256_SECRET_KEY(), accessSignature));
                } else {
                    String accessSignature = file.getTargetRequestURL() + file.requestToXMLBodyString() + accessRandomKey + accessTimestamp;
                    conn.setRequestProperty(CloudConst.FOODY_ACCESS_TOKEN, UtilFuntions.encode_HMAC_SHA256(ApiSecretKeyConfigs.getHMAC_SHA256_SECRET_KEY(), accessSignature));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return conn;
        }

        /**
         * Reads line by line and ends each line with a single \n, so CRLF endings become LF and
         * any text read ends with a newline. The reader is closed only when reading throws.
         */
        private String getResponseBodyAsString(InputStream inputStream) {
            BufferedReader reader = null;
            StringBuilder outString = new StringBuilder();
            try {
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String inputLine;
                while (( inputLine = reader.readLine()) != null) {
                    outString.append(inputLine).append("\n");
                }

            } catch (Exception ex) {
                try {
                    if(reader != null) reader.close();
                } catch (Exception e){
                }
            }
            return outString.toString();
        }

        //----------------RESOURCE SIZE-----------------------//
        private long getBodyFileLength() throws UnsupportedEncodingException {
            long parameterBytes = getRequestParametersLength();
            long fileLength = getFileLength();
            long contentLength = parameterBytes + fileLength + trailerBytes.length;
            return contentLength;
        }

        private long getFileLength() throws UnsupportedEncodingException {
            long fileBytes = file.getTotalBytes(boundaryBytes.length);
            return fileBytes;
        }

        private long getRequestParametersLength() throws UnsupportedEncodingException {
            long parameterBytes = 0;
            if(UploadConfigs.getParameterConfigs().isEmpty()) return parameterBytes;
            for (CloudRequestParam param : UploadConfigs.getParameterConfigs()) {
                parameterBytes += boundaryBytes.length + param.getBytes().length;
            }
            return parameterBytes;
        }

        //--------------------------CLOSE METHODS-----------------------//

        private void closeInputStream() {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (Exception ex) {
                }
            }
        }

        /**
         * Flushes before closing so buffered bytes are sent; failures are ignored because the
         * outcome has already been broadcast.
         */
        private void closeOutputStream() {
            if (requestStream != null) {
                try {
                    requestStream.flush();
                    requestStream.close();
                } catch (Exception ex) {
                }
            }
        }

        private void closeConnection() {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ex) {
                }
            }
        }

        @Override
        public int compareTo(UploadRunnable another) {
            // Ordering follows UploadFile's compareTo.
            return this.file.compareTo(another.file);
        }

        @Override
        public boolean equals(Object o) {
            // Two runnables are equal when their files are equal; the contains checks in
            // addUploadFile and remove rely on this.
            if (this == o) return true;
            if (!(o instanceof UploadRunnable)) return false;
            return this.file.equals(((UploadRunnable) o).file);
        }

        @Override
        public int hashCode() {
            // Uses the file's hash so it stays consistent with equals.
            return this.file.hashCode();
        }
    }
}
