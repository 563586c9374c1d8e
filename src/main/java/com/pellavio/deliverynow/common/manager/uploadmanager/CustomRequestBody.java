package com.pellavio.deliverynow.common.manager.uploadmanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * The body of a file upload that tells its listener how many bytes have been written so far.
 */
public class CustomRequestBody extends RequestBody {

    private static final int SEGMENT_SIZE = 2048;

    public interface ProgressListener {
        void transferred(long bytesWritten);
    }

    private final File file;
    private final String contentType;
    private final ProgressListener listener;

    public CustomRequestBody(File file, String contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] buffer = new byte[SEGMENT_SIZE];
        long total = 0;
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                total += read;
                sink.flush();
                if (listener != null) {
                    listener.transferred(total);
                }
            }
        }
    }
}
