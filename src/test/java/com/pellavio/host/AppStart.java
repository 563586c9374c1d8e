package com.pellavio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;
import android.widget.ToastPresenter;

import com.pellavio.configs.ApiConfigs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import server.StandInServer;

/**
 * The README's start (build/start.sh): runs the app on this host as a phone runs it, with the
 * stand-in API server, and shows its screen in a desktop window. It does the device's part and no
 * more: it launches the launcher activity, creates and shows each activity that the app starts
 * (handing results back; intents and results go across as parcelled copies, as on a device), goes
 * back to the activity below when one finishes, creates the services that the app starts or binds, keeps the main looper running, shows dialogs, pop-ups and toasts on top,
 * and passes mouse clicks and drags on as touches and typed keys to the focused view (Escape is
 * Back). The device's gallery (the media store) holds the photos of the folder src/test/resources/host-photos
 * (two small placeholder pictures).
 * Closing the window ends the run; the app's own restart ends it too, and build/start.sh runs the next one on the
 * app's data (keepForRestart). Its name is outside surefire's test includes, so
 * `mvn test` never runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-hdpi", shadows = ShadowKilledProcess.class)
public class AppStart {

    private static final long FRAME_MILLIS = 100;
    /** The device's position, "lat,lng": system property pellavio.location, else central Jakarta near the data set's places. */
    private static final String LOCATION = System.getProperty("pellavio.location", "-6.1935,106.8225");
    /** The device's clock zone: system property pellavio.timezone, else Jakarta's, where the device stands. */
    private static final String TIMEZONE = System.getProperty("pellavio.timezone", "Asia/Jakarta");
    /** Where the app's data and the restarting alarm wait while the app restarts (see keepForRestart). */
    private static final File DEVICE = new File("target/device");

    /** An activity of the back stack, with the activity and request code that want its result. */
    private static final class Running {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        boolean resumed = true;
        boolean stopped;

        Running(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** The back stack, the top last. */
    private final List<Running> stack = new ArrayList<>();
    /** Swing's input, replayed on the main looper's thread (this test's thread). */
    private final Queue<Runnable> input = new ConcurrentLinkedQueue<>();
    /** Keeps each service that the app started running, as a started service stays. */
    private final ServiceConnection keepStarted = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private volatile boolean closed;
    private Application app;
    private View touched;
    private long touchDown;
    /** The toasts that the app showed and that are still to go, the one on the screen first (see drawToast). */
    private final List<Toast> toasts = new ArrayList<>();
    /** How many of the app's shown toasts have been queued. */
    private int toastsQueued;
    /** The view of the toast on the screen and when it goes (the looper's clock); null while none is on it. */
    private View toastView;
    private long toastEnd;

    /** The device's clock runs in its zone, set before the app starts (its formats take the zone when made). */
    @BeforeClass
    public static void zone() {
        TimeZone.setDefault(TimeZone.getTimeZone(TIMEZONE));
    }

    @Test
    public void run() throws Exception {
        System.setProperty("java.awt.headless", "false");
        // Robolectric's own bound services: bindService creates the app's service and hands back its binder.
        System.setProperty("robolectric.bindRealServices", "true");
        // Spinners select as on a device: setSelection(-1) calls no onItemSelected (the rating screen's unset fields).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The runtime's agent, which a device's sets (the delivery photo uploads send it as their User-Agent).
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        app = RuntimeEnvironment.getApplication();
        // The app's package is signed, as an installed one is (Account Kit hashes its certificate for its phone login):
        // a placeholder certificate of this host, which no maker's server knows.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(app.getPackageName().getBytes(StandardCharsets.UTF_8))};
        // Frames come on the looper's clock, as on a device: an endless animation no longer keeps setup() idling.
        ShadowChoreographer.setPaused(true);
        // View animations run as the views are drawn, as on a device (a view's onAnimationEnd comes from its drawing:
        // the pull-to-refresh spinner's refresh), instead of on Robolectric's own timer.
        ShadowView.setUseRealViewAnimations(true);
        Robolectric.setupContentProvider(Gallery.class, "media");
        StandInServer server = null;
        try {
            server = StandInServer.start(ApiConfigs.getServerBaseUrl());
        } catch (BindException e) {
            // The port is taken: a stand-in that already runs there (another run's, or the README's own) is used.
        }
        JFrame frame = null;
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ActivityInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo;
            launcher.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DisplayMetrics metrics = app.getResources().getDisplayMetrics();
            Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            Screen screen = new Screen(metrics.widthPixels, metrics.heightPixels);
            frame = open(screen);
            Intent restarted = restarted();
            launch(new IntentForResult(restarted != null ? restarted : launcher, -1));
            // The app's restart calls System.exit right after setting its alarm: the data is kept then, on the app's
            // thread, before the shutdown deletes Robolectric's temporary folders. Nothing else is checked.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission permission) {
                }

                @Override
                public void checkPermission(Permission permission, Object context) {
                }

                @Override
                public void checkExit(int status) {
                    keepForRestart();
                }
            });
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idleFor(Duration.ofMillis(FRAME_MILLIS));
            screen.show(draw(bitmap));

            long last = System.nanoTime();
            long nextFrame = last;
            long nextFix = last;
            while (!closed && !stack.isEmpty()) {
                for (Runnable event; (event = input.poll()) != null; ) {
                    event.run();
                }
                long now = System.nanoTime();
                if (now >= nextFix) {
                    locate();
                    nextFix = now + 1_000_000_000L;
                }
                looper.idleFor(Duration.ofNanos(now - last));
                last = now;
                settle();
                if (now >= nextFrame && !stack.isEmpty()) {
                    screen.show(draw(bitmap));
                    nextFrame = now + FRAME_MILLIS * 1_000_000;
                }
                Thread.sleep(10);
            }
        } finally {
            if (frame != null) {
                frame.dispose();
            }
            if (server != null) {
                server.stop();
            }
        }
    }

    // ---- the device's part: activities and services ----

    /**
     * The device's media store (authority "media"): one image row for each picture file of the host's photo folder,
     * newest first, with the columns that the app's gallery reads and its "column = ?" selections; no videos.
     */
    public static final class Gallery extends ContentProvider {
        private static final File FOLDER = new File("src/test/resources/host-photos").getAbsoluteFile();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = projection != null ? projection : new String[]{"_id", "_data", "bucket_id", "bucket_display_name", "datetaken"};
            MatrixCursor cursor = new MatrixCursor(columns);
            File[] files = uri.getPath().endsWith("/images/media") ? FOLDER.listFiles((dir, name) -> name.matches("(?i).+\\.(jpe?g|png)")) : null;
            if (files == null) {
                return cursor;
            }
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()) != 0
                    ? Long.compare(b.lastModified(), a.lastModified()) : a.getName().compareTo(b.getName()));
            for (File file : files) {
                Map<String, Object> row = new HashMap<>();
                row.put("_id", (long) file.getName().hashCode() & 0xffffffL);
                row.put("_data", file.getPath());
                row.put("bucket_id", FOLDER.getPath().toLowerCase().hashCode());
                row.put("bucket_display_name", FOLDER.getName());
                row.put("datetaken", file.lastModified());
                row.put("orientation", 0);
                String[] asked = selection != null ? selection.split(" = \\?") : null;
                if (asked != null && !String.valueOf(row.get(asked[0].trim())).equals(args[0])) {
                    continue;
                }
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The device's GPS: a fix of its position each second, to the app's location requests and as the last known one,
     * through the location manager of the application and of each activity (each context has its own one here).
     */
    private void locate() {
        String[] latLng = LOCATION.split(",");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(latLng[0].trim()));
        fix.setLongitude(Double.parseDouble(latLng[1].trim()));
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Set<Object> managers = Collections.newSetFromMap(new IdentityHashMap<>());
        managers.add(app.getSystemService(Context.LOCATION_SERVICE));
        stack.forEach(running -> managers.add(running.activity().getSystemService(Context.LOCATION_SERVICE)));
        managers.forEach(manager -> shadowOf((LocationManager) manager).simulateLocation(fix));
    }

    /**
     * The device when the app's process ends (the app's restart, CustomApplication.restartApp, sets an alarm that
     * starts its activity and calls System.exit): the app's data stays and the alarm fires. Here the data goes to
     * DEVICE/data (its external cache to DEVICE/external-cache) and the alarm's intent to DEVICE/restart; the start
     * (build/start.sh) runs the app again with pellavio.restart set, which restores the data (InstalledApplication)
     * and starts that activity. An app that kills its own process (ShadowKilledProcess) sets no alarm: the device
     * brings back its task, whose root activity starts.
     */
    private void keepForRestart() {
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis(),
                    PendingIntent.getActivity(app, 0, new Intent(app, stack.get(0).activity().getClass()), PendingIntent.FLAG_IMMUTABLE));
        }
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).isActivityIntent()) {
                try {
                    // The preferences that the app applied are written out first, as the system does when a process ends.
                    ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
                    copy(app.getDataDir(), new File(DEVICE, "data"));
                    // The app's external cache (the signed-in user's file, LoginConfigs) stays too, as on a device.
                    copy(app.getExternalCacheDir(), new File(DEVICE, "external-cache"));
                    Files.write(new File(DEVICE, "external-cache-path").toPath(),
                            app.getExternalCacheDir().getAbsolutePath().getBytes(StandardCharsets.UTF_8));
                    // The permissions that the user allowed stay allowed, as a device keeps them.
                    List<String> allowed = new ArrayList<>();
                    for (String permission : app.getPackageManager().getPackageInfo(app.getPackageName(),
                            PackageManager.GET_PERMISSIONS).requestedPermissions) {
                        if (app.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                            allowed.add(permission);
                        }
                    }
                    Files.write(new File(DEVICE, "permissions").toPath(), allowed);
                    Files.write(new File(DEVICE, "restart").toPath(),
                            shadowOf(alarm.operation).getSavedIntent().toUri(0).getBytes(StandardCharsets.UTF_8));
                    System.out.println("AppStart: the app restarts");
                } catch (Exception e) {
                    System.out.println("AppStart: no restart: " + e);
                }
                return;
            }
        }
    }

    /** The intent of the alarm that restarts the app, on a run that build/start.sh started for it; else null. */
    private static Intent restarted() throws Exception {
        File restart = new File(DEVICE, "restart");
        if (System.getProperty("pellavio.restart") == null || !restart.isFile()) {
            return null;
        }
        Intent intent = Intent.parseUri(new String(Files.readAllBytes(restart.toPath()), StandardCharsets.UTF_8), 0);
        Files.delete(restart.toPath());
        return intent;
    }

    /**
     * On a restart run, puts the data that the app had when its process ended back in its data folder, and allows
     * again what the user had allowed (see keepForRestart).
     */
    static void restoreData(Application application) {
        File kept = new File(DEVICE, "data");
        if (System.getProperty("pellavio.restart") != null && kept.isDirectory()) {
            try {
                copy(kept, application.getDataDir());
                File cache = application.getExternalCacheDir();
                copy(new File(DEVICE, "external-cache"), cache);
                // The app names some files by its cache's absolute path (SerializableManager), which is new in each run.
                File named = new File(cache, new String(Files.readAllBytes(new File(DEVICE, "external-cache-path").toPath()),
                        StandardCharsets.UTF_8));
                if (named.isDirectory()) {
                    copy(named, new File(cache, cache.getAbsolutePath()));
                }
                shadowOf(application).grantPermissions(
                        Files.readAllLines(new File(DEVICE, "permissions").toPath()).toArray(new String[0]));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Copies a folder's files into another, replacing what was there. */
    private static void copy(File from, File to) throws IOException {
        Path source = from.toPath();
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.toPath().resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Follows what the app asked for until nothing changes: services, started and finished activities. */
    private void settle() throws ClassNotFoundException {
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            startService(service);
        }
        boolean changed;
        do {
            changed = false;
            for (IntentForResult started; !stack.isEmpty()
                    && (started = shadowOf(top().activity()).getNextStartedActivityForResult()) != null; ) {
                launch(started);
                changed = true;
            }
            for (Running running : new ArrayList<>(stack)) {
                if (running.activity().isFinishing()) {
                    finish(running);
                    changed = true;
                }
            }
            Running top = top();
            if (top != null && !top.resumed && !top.activity().isFinishing()) {
                if (top.stopped) {
                    top.controller.restart();
                    top.stopped = false;
                }
                top.controller.resume().topActivityResumed(true);
                top.resumed = true;
                changed = true;
            }
        } while (changed);
    }

    /** Creates and shows the activity that an intent names, above the current one, as its launch mode and flags say. */
    private void launch(IntentForResult started) throws ClassNotFoundException {
        Intent intent = parceled(started.intent);
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && top() != null) {
            allow(top().activity(), started.intent, intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
            return;
        }
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("AppStart: no activity on this host for " + intent);
            return;
        }
        ActivityInfo info;
        try {
            info = app.getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("AppStart: not in the manifest: " + component.getClassName());
            return;
        }
        int flags = intent.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        Running caller = top();
        Running existing = null;
        for (Running running : stack) {
            if (running.activity().getClass().getName().equals(component.getClassName()) && !running.activity().isFinishing()) {
                existing = running;
            }
        }
        if (clearTask) {
            stack.forEach(running -> running.activity().finish());
        } else if (existing != null && (clearTop || (singleTop && existing == caller))) {
            for (Running running : stack.subList(stack.indexOf(existing) + 1, stack.size())) {
                running.activity().finish();
            }
            if (singleTop) {
                existing.controller.newIntent(intent);
                return;
            }
            existing.activity().finish();
        }
        if (caller != null && caller.resumed) {
            caller.controller.pause();
            caller.resumed = false;
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        intent.setComponent(component);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (started.requestCode >= 0 && caller != null) {
            // Started for a result, it knows its caller (getCallingActivity), as on a device.
            shadowOf(controller.get()).setCallingActivity(caller.activity().getComponentName());
        }
        stack.add(new Running(controller.setup(),
                started.requestCode >= 0 && caller != null ? caller.activity() : null, started.requestCode));
        System.out.println("AppStart: " + type.getSimpleName() + " shown");
        if (caller != null && !caller.stopped) {
            caller.controller.stop();
            caller.stopped = true;
        }
    }

    /**
     * An intent as the system hands it from one activity to another: a copy through a parcel, so the receiver gets its own
     * extras (a list passed to the gallery and handed back is a new list, as on a device). One that can't be parceled
     * throws, as a device's startActivity does.
     */
    private static Intent parceled(Intent intent) {
        if (intent == null) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The device's permission dialog, answered as the user's tap on Allow: grants the permissions and hands the answer back
     * as the system does, through the activity's result dispatch, which also ends its running request (so it may ask again).
     */
    private void allow(Activity activity, Intent request, String[] permissions) {
        shadowOf(app).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("AppStart: allowed " + String.join(", ", permissions));
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /** Takes a finished activity off the stack, handing its result to the activity that asked for it. */
    private void finish(Running running) {
        if (running.resumed) {
            running.controller.pause();
            running.resumed = false;
        }
        stack.remove(running);
        if (running.caller != null && !running.caller.isDestroyed()) {
            shadowOf(running.caller).callOnActivityResult(running.requestCode,
                    shadowOf(running.activity()).getResultCode(), parceled(shadowOf(running.activity()).getResultIntent()));
        }
        if (!running.stopped) {
            running.controller.stop();
        }
        running.controller.destroy();
    }

    /**
     * A service that the app starts is created once and kept, shared with the app's bindings (Robolectric's own
     * bound services). Robolectric lists a binding as a start too, so onStartCommand is not told apart and not sent.
     */
    private void startService(Intent intent) {
        android.content.pm.ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
        if (resolved == null) {
            return;
        }
        intent.setComponent(new ComponentName(resolved.serviceInfo.packageName, resolved.serviceInfo.name));
        Object bound = ReflectionHelpers.getField(Shadow.extract(
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()), "realBoundServices");
        Map<ComponentName, Object> records = ReflectionHelpers.getField(bound, "records");
        if (!records.containsKey(intent.getComponent())) {
            app.bindService(intent, keepStarted, android.content.Context.BIND_AUTO_CREATE);
        }
    }

    private Running top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    // ---- the screen: the top activity's window and the windows on top of it ----

    /** The top activity's window, then its dialogs and pop-ups in the order they were added. */
    private List<View> windows() {
        View decor = top().activity().getWindow().getDecorView();
        List<View> windows = new ArrayList<>();
        windows.add(decor);
        Set<Object> tokens = new HashSet<>();
        tokens.add(top().activity().getWindow().getAttributes().token);
        tokens.add(decor.getWindowToken());
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : roots) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if (root != decor && params.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    && tokens.contains(params.token) && root.getVisibility() == View.VISIBLE && root.getWidth() > 0) {
                windows.add(root);
                tokens.add(root.getWindowToken());
            }
        }
        return windows;
    }

    /** Where a window stands on the screen: an activity's fills it, the others stand by their gravity and offsets. */
    private int[] origin(View window) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        if (params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
            return new int[]{0, 0};
        }
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        Rect frame = new Rect();
        Gravity.apply(Gravity.getAbsoluteGravity(params.gravity, window.getLayoutDirection()), window.getWidth(),
                window.getHeight(), new Rect(0, 0, metrics.widthPixels, metrics.heightPixels), params.x, params.y, frame);
        return new int[]{frame.left, frame.top};
    }

    private BufferedImage draw(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        // A translucent activity (Facebook's sign-in) shows the one below it, as on a device.
        if (stack.size() > 1 && top().activity().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false)) {
            stack.get(stack.size() - 2).activity().getWindow().getDecorView().draw(canvas);
        }
        List<View> windows = windows();
        // One dim layer, behind the topmost window that asks for it.
        View dimmed = null;
        for (View window : windows) {
            if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                dimmed = window;
            }
        }
        for (View window : windows) {
            if (window == dimmed) {
                canvas.drawColor(Color.argb((int) (((WindowManager.LayoutParams) window.getLayoutParams()).dimAmount * 255), 0, 0, 0));
            }
            int[] origin = origin(window);
            // The frame's time, which the window's animations read as a device's draw sets it.
            ReflectionHelpers.callInstanceMethod(Shadow.extract(window), "setDrawingTime",
                    ReflectionHelpers.ClassParameter.from(long.class, SystemClock.uptimeMillis()));
            canvas.save();
            canvas.translate(origin[0], origin[1]);
            window.draw(canvas);
            canvas.restore();
        }
        drawToast(canvas);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        return image;
    }

    /**
     * The device's toasts, over the windows: each one that the app shows waits for the one before it, then stays for
     * its duration (2 s, or 3.5 s for a long one, as Android's notification manager keeps them); a cancelled one goes.
     * A text toast is the platform's toast view, and a toast stands where the platform puts it unless the app set its
     * gravity.
     */
    private void drawToast(Canvas canvas) {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toastsQueued < shown.size(); toastsQueued++) {
            if (!toasts.contains(shown.get(toastsQueued))) {
                toasts.add(shown.get(toastsQueued));
            }
        }
        long now = SystemClock.uptimeMillis();
        while (!toasts.isEmpty() && (shadowOf(toasts.get(0)).isCancelled() || (toastView != null && now >= toastEnd))) {
            toasts.remove(0);
            toastView = null;
        }
        if (toasts.isEmpty()) {
            return;
        }
        Toast toast = toasts.get(0);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        if (toastView == null) {
            ShadowToast shadow = shadowOf(toast);
            toastView = toast.getView() != null ? toast.getView()
                    : ToastPresenter.getTextToastView(app, ReflectionHelpers.<String>getField(shadow, "text"));
            toastEnd = now + (toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
            toastView.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
            toastView.layout(0, 0, toastView.getMeasuredWidth(), toastView.getMeasuredHeight());
        }
        boolean placed = toast.getGravity() != Gravity.NO_GRAVITY;
        int gravity = placed ? toast.getGravity() : app.getResources().getInteger(com.android.internal.R.integer.config_toastDefaultGravity);
        int y = placed ? toast.getYOffset() : app.getResources().getDimensionPixelSize(com.android.internal.R.dimen.toast_y_offset);
        Rect frame = new Rect();
        Gravity.apply(Gravity.getAbsoluteGravity(gravity, toastView.getLayoutDirection()), toastView.getWidth(), toastView.getHeight(),
                new Rect(0, 0, metrics.widthPixels, metrics.heightPixels), toast.getXOffset(), y, frame);
        canvas.save();
        canvas.translate(frame.left, frame.top);
        toastView.draw(canvas);
        canvas.restore();
    }

    // ---- input: touches, keys and Back, on the window that has them ----

    /** A touch goes to the topmost window that takes it: one it falls in, or a modal one. */
    private void touch(int action, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDown = now;
            touched = null;
            List<View> windows = windows();
            for (int i = windows.size() - 1; i >= 0 && touched == null; i--) {
                View window = windows.get(i);
                int flags = ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
                int[] origin = origin(window);
                boolean inside = x >= origin[0] && y >= origin[1]
                        && x < origin[0] + window.getWidth() && y < origin[1] + window.getHeight();
                if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                    continue;
                }
                if (inside || (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                    touched = window;
                } else if ((flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                    MotionEvent outside = MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
                    window.dispatchTouchEvent(outside);
                    outside.recycle();
                }
            }
        }
        if (touched == null || !touched.isAttachedToWindow()) {
            return;
        }
        int[] origin = origin(touched);
        MotionEvent event = MotionEvent.obtain(touchDown, now, action, x - origin[0], y - origin[1], 0);
        touched.dispatchTouchEvent(event);
        event.recycle();
    }

    private View keyWindow() {
        List<View> windows = windows();
        return windows.get(windows.size() - 1);
    }

    /** A key pressed and released, to the focused view of the top window (Back to the window itself). */
    private void key(int keyCode) {
        if (stack.isEmpty()) {
            return;
        }
        View window = keyWindow();
        long now = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }

    /** A typed character goes into the focused text field as the soft keyboard puts it, else as key presses. */
    private void type(char character) {
        if (stack.isEmpty()) {
            return;
        }
        View window = keyWindow();
        View focused = window.findFocus();
        if (focused != null && focused.onCheckIsTextEditor()) {
            InputConnection connection = focused.onCreateInputConnection(new EditorInfo());
            if (connection != null) {
                connection.commitText(String.valueOf(character), 1);
                return;
            }
        }
        KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[]{character});
        if (events != null) {
            for (KeyEvent event : events) {
                window.dispatchKeyEvent(event);
            }
        }
    }

    // ---- the desktop window ----

    /** The phone's screen in a Swing panel; Swing's events are queued for the main looper's thread. */
    private final class Screen extends JPanel {
        private volatile BufferedImage image;

        Screen(int width, int height) {
            setPreferredSize(new Dimension(width, height));
            setFocusable(true);
            MouseAdapter mouse = new MouseAdapter() {
                @Override
                public void mousePressed(java.awt.event.MouseEvent e) {
                    requestFocusInWindow();
                    input.add(() -> touch(MotionEvent.ACTION_DOWN, e.getX(), e.getY()));
                }

                @Override
                public void mouseDragged(java.awt.event.MouseEvent e) {
                    input.add(() -> touch(MotionEvent.ACTION_MOVE, e.getX(), e.getY()));
                }

                @Override
                public void mouseReleased(java.awt.event.MouseEvent e) {
                    input.add(() -> touch(MotionEvent.ACTION_UP, e.getX(), e.getY()));
                }
            };
            addMouseListener(mouse);
            addMouseMotionListener(mouse);
            addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent e) {
                    int code = keyCode(e.getKeyCode());
                    if (code != KeyEvent.KEYCODE_UNKNOWN) {
                        input.add(() -> key(code));
                    }
                }

                @Override
                public void keyTyped(java.awt.event.KeyEvent e) {
                    char character = e.getKeyChar();
                    if (character >= ' ' && character != 127) {
                        input.add(() -> type(character));
                    }
                }
            });
        }

        void show(BufferedImage image) {
            this.image = image;
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.drawImage(image, 0, 0, null);
        }
    }

    /** The keys that are not characters: Escape is Back. */
    private static int keyCode(int awtKey) {
        switch (awtKey) {
            case java.awt.event.KeyEvent.VK_ESCAPE:
                return KeyEvent.KEYCODE_BACK;
            case java.awt.event.KeyEvent.VK_BACK_SPACE:
                return KeyEvent.KEYCODE_DEL;
            case java.awt.event.KeyEvent.VK_DELETE:
                return KeyEvent.KEYCODE_FORWARD_DEL;
            case java.awt.event.KeyEvent.VK_ENTER:
                return KeyEvent.KEYCODE_ENTER;
            case java.awt.event.KeyEvent.VK_TAB:
                return KeyEvent.KEYCODE_TAB;
            case java.awt.event.KeyEvent.VK_LEFT:
                return KeyEvent.KEYCODE_DPAD_LEFT;
            case java.awt.event.KeyEvent.VK_RIGHT:
                return KeyEvent.KEYCODE_DPAD_RIGHT;
            case java.awt.event.KeyEvent.VK_UP:
                return KeyEvent.KEYCODE_DPAD_UP;
            case java.awt.event.KeyEvent.VK_DOWN:
                return KeyEvent.KEYCODE_DPAD_DOWN;
            default:
                return KeyEvent.KEYCODE_UNKNOWN;
        }
    }

    private JFrame open(Screen screen) throws Exception {
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame("Pellavio");
            frame[0].setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            frame[0].addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(java.awt.event.WindowEvent e) {
                    closed = true;
                }
            });
            frame[0].setResizable(false);
            frame[0].add(screen);
            frame[0].pack();
            frame[0].setVisible(true);
            screen.requestFocusInWindow();
        });
        return frame[0];
    }
}
