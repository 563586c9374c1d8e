// Stand-in for k4l-video-trimmer's K4LVideoTrimmer (not served by a registry): picks a part of a video and cuts it out with MediaExtractor and MediaMuxer.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A video above a bar with two handles that mark the part to keep, at most the maximum duration
 * long. onSaveClicked copies that part's audio and video samples, without re-encoding, into a new
 * MP4 file in the destination folder and hands its Uri to the listener (null on failure).
 */
public class K4LVideoTrimmer extends FrameLayout {

    private final VideoView videoView;
    private final RangeBar rangeBar;
    private final TextView info;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTrimVideoListener listener;
    private Uri source;
    private String destinationPath;
    private int maxDurationMs = Integer.MAX_VALUE;
    private int durationMs;
    private int startMs;
    private int endMs;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        videoView = new VideoView(context);
        column.addView(videoView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        rangeBar = new RangeBar(context);
        float density = getResources().getDisplayMetrics().density;
        column.addView(rangeBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
        info = new TextView(context);
        info.setGravity(Gravity.CENTER);
        info.setTextColor(Color.WHITE);
        info.setVisibility(GONE);
        column.addView(info, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.BLACK);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                durationMs = mp.getDuration();
                startMs = 0;
                endMs = Math.min(durationMs, maxDurationMs);
                updateInfo();
                rangeBar.invalidate();
                videoView.seekTo(startMs);
                videoView.start();
            }
        });
    }

    /** The longest part that may be kept, in seconds. */
    public void setMaxDuration(int seconds) {
        maxDurationMs = seconds * 1000;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    /** The folder (ending with a separator) for the trimmed file. */
    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    public void setVideoURI(Uri uri) {
        source = uri;
        videoView.setVideoURI(uri);
    }

    public void setVideoInformationVisibility(boolean visible) {
        info.setVisibility(visible ? VISIBLE : GONE);
    }

    public void onSaveClicked() {
        videoView.pause();
        final Uri input = source;
        final long startUs = startMs * 1000L;
        final long endUs = endMs * 1000L;
        final File output = new File(destinationPath != null ? destinationPath : getContext().getCacheDir() + File.separator,
                "trimmed_" + System.currentTimeMillis() + ".mp4");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri result;
                try {
                    trim(getContext(), input, output, startUs, endUs);
                    result = Uri.fromFile(output);
                } catch (Exception e) {
                    output.delete();
                    result = null;
                }
                final Uri done = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.getResult(done);
                        }
                    }
                });
            }
        }, "K4LVideoTrimmer").start();
    }

    /** Stops the video and lets go of it. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
    }

    /** Copies the samples from the key frame at or before startUs up to endUs into output. */
    private static void trim(Context context, Uri input, File output, long startUs, long endUs) throws Exception {
        if (input == null || (endUs > 0 && endUs <= startUs)) {
            throw new IllegalArgumentException("nothing to trim");
        }
        File parent = output.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IllegalStateException("cannot create " + parent);
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(context, input, null);
            muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Map<Integer, Integer> tracks = new HashMap<>();
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    tracks.put(i, muxer.addTrack(format));
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            if (tracks.isEmpty()) {
                throw new IllegalStateException("no audio or video track");
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, input);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (rotation != null) {
                    muxer.setOrientationHint(Integer.parseInt(rotation));
                }
            } finally {
                retriever.release();
            }
            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                long timeUs = extractor.getSampleTime();
                if (endUs > 0 && timeUs > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                info.offset = 0;
                info.size = size;
                info.presentationTimeUs = Math.max(0, timeUs - firstUs);
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(tracks.get(extractor.getSampleTrackIndex()), buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    private void updateInfo() {
        info.setText(String.format(Locale.US, "%s - %s (%s)", time(startMs), time(endMs), time(endMs - startMs)));
    }

    private static String time(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The video's length as a bar; the two handles mark the kept part. */
    private class RangeBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float handle;
        private boolean draggingStart;

        RangeBar(Context context) {
            super(context);
            handle = 8 * getResources().getDisplayMetrics().density;
        }

        private float xOf(int ms) {
            float usable = getWidth() - 2 * handle;
            return handle + (durationMs > 0 ? usable * ms / durationMs : 0);
        }

        private int msOf(float x) {
            float usable = getWidth() - 2 * handle;
            float fraction = Math.max(0, Math.min(1, (x - handle) / usable));
            return (int) (fraction * durationMs);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cy = getHeight() / 2f;
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(handle, cy - handle / 2, getWidth() - handle, cy + handle / 2, paint);
            paint.setColor(Color.rgb(0, 150, 136));
            canvas.drawRect(xOf(startMs), cy - handle / 2, xOf(endMs), cy + handle / 2, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(xOf(startMs), cy, handle, paint);
            canvas.drawCircle(xOf(endMs), cy, handle, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (durationMs <= 0) {
                return false;
            }
            int ms = msOf(event.getX());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    draggingStart = Math.abs(event.getX() - xOf(startMs)) <= Math.abs(event.getX() - xOf(endMs));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // the kept part never grows past the maximum duration: the other handle follows
                    if (draggingStart) {
                        startMs = Math.min(ms, endMs);
                        endMs = Math.min(endMs, startMs + maxDurationMs);
                    } else {
                        endMs = Math.max(ms, startMs);
                        startMs = Math.max(startMs, endMs - maxDurationMs);
                    }
                    updateInfo();
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    videoView.seekTo(startMs);
                    videoView.start();
                    return true;
                default:
                    return false;
            }
        }
    }
}
