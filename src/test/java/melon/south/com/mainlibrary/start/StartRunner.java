package melon.south.com.mainlibrary.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.core.content.FileProvider;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixlebex.utiliylibray.util.PreferencesUtils;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.melbebex.stub.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, run by {@code ./start}: the server stand-in (started by {@link
 * StandInServerSetup} before the Application is created) and the printer stand-in start on loopback
 * and the setting points the app at them, Robolectric creates the
 * Application from the manifest, LaunchActivity starts, and every activity the program starts is
 * started in turn. The steps come one a line in the system property {@code start.steps}:
 * click:&lt;id-name|text&gt;, type:&lt;id-name&gt;=&lt;text&gt;, doubletap:&lt;id-name|text&gt;, swipe:&lt;id-name&gt;,
 * back, wait:&lt;ms&gt;, dump, shot:&lt;file.png&gt;, printed:&lt;dir&gt;. A view with neither id nor text is
 * named &lt;parent-id&gt;/&lt;index&gt;. What the user does besides the app's views:
 * <ul>
 * <li>code:&lt;id-name&gt; types the code the server stand-in sent last (as read in the SMS or e-mail);
 * <li>pick:&lt;path&gt; picks that file in the system picker the app opens (GET_CONTENT, OPEN_DOCUMENT,
 * PICK): the open one, else the next; the app gets it as a content Uri;
 * <li>relaunch closes every screen and starts the launcher again on the same app data;
 * <li>scan:&lt;code&gt; shows the code to the camera of the scan screen on top;
 * <li>copy:&lt;text&gt; puts text on the clipboard;
 * <li>network:off and network:on take the network away and give it back.
 * <li>share:&lt;path&gt; opens that file in the app from the chat app the app opened (WeChat and QQ are on the device).
 * </ul>
 * click:&lt;text&gt; also clicks a Compose node by its text (or its clickable node), and dump prints
 * Compose texts. It prints what each step did, with the toasts shown meanwhile, and ends with a dump.
 * <p>
 * It does what Android and the user do: a tap scrolls its view into view first and skips a view of no
 * size; type: focuses the field, which loses the focus when the next step acts elsewhere; an activity
 * that finishes lets the one below resume before it stops, and its result reaches the activity that
 * started it for one; each permission asked is allowed (as declared in the manifest); external storage
 * is mounted; the windows on screen are drawn as frames during waits and after each step.
 * <p>
 * The device is a simplified-Chinese one (the app's own default language, where the main screen has
 * all four tabs). The app starts as one started before: the privacy terms were agreed to, the
 * first-start printer-series guide was seen and the permissions its manifest declares were allowed.
 * With the system property {@code start.first} set (START_FIRST=1 ./start ...) it is the first
 * start: privacy consent, then the guide, and no permission held yet.
 * <p>
 * Not a test: surefire's default includes leave it out of {@code mvn test}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w411dp-h891dp")
public class StartRunner {

    private static final String LAUNCHER = "melon.south.com.mainlibrary.v.LaunchActivity";
    private static final String PRINTER = "standin.printer.StandInPrinter";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Each activity started for a result: the activity that started it, and the intent with its request code. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();
    /** The downloads the download service has fetched. */
    private final Set<Long> downloaded = new HashSet<>();
    /** The field the last type: step typed into. */
    private View typed;

    /** The stand-in printer, paired over Bluetooth and listening for Wi-Fi, or null when not built. */
    private static Object startPrinter() throws ReflectiveOperationException {
        try {
            Object printer = Class.forName(PRINTER).getMethod("get").invoke(null);
            printer.getClass().getMethod("attachBluetooth").invoke(printer);
            printer.getClass().getMethod("startWifi").invoke(printer);
            System.out.println("printer: " + printer.getClass().getField("name").get(printer));
            return printer;
        } catch (ClassNotFoundException e) {
            System.out.println("no printer stand-in in this build");
            return null;
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("server: " + System.getProperty("jc.server.url"));
        startPrinter();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTestSupport.INSTANCE.installPaymentApp();
        AppTestSupport.INSTANCE.installChatApps();
        // a phone online, and the app's network permission (a normal one: granted at install)
        shadowOf(app).grantPermissions(Manifest.permission.CHANGE_NETWORK_STATE);
        network(true);
        if (System.getProperty("start.first", "").isEmpty()) {
            // what the first start leaves: consent given (AppPrivacySettingsUtil), guide seen (LaunchActivity)
            PreferencesUtils.INSTANCE.put("isPrivacySettings", false);
            PreferencesUtils.INSTANCE.put("isFirstStart", false);
            // and the user allowed the permissions the app holds (those its manifest declares)
            shadowOf(app).grantPermissions(declaredPermissions().toArray(new String[0]));
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, LAUNCHER));
        app.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle(300);
        printToasts();
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.split("\n")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            try {
                run(step);
            } catch (RuntimeException | AssertionError e) {
                System.out.println("  step failed: " + e);
            }
            settle(300);
            printToasts();
        }
        System.out.println("> dump (end)");
        dump();
    }

    private void run(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (verb) {
            case "click": {
                View view = find(arg);
                if (view == null && clickCompose(arg)) break;
                if (view == null) throw new AssertionError("no view " + arg);
                leaveField(view);
                System.out.println(click(view) ? "  clicked " + describe(view) : "  not tapped (no size): " + describe(view));
                break;
            }
            case "type": {
                int eq = arg.indexOf('=');
                View view = find(arg.substring(0, eq));
                if (!(view instanceof TextView)) throw new AssertionError("no text field " + arg);
                leaveField(view);
                view.requestFocus(); // as the tap before typing does
                ((TextView) view).setText(arg.substring(eq + 1));
                typed = view;
                System.out.println("  typed into " + describe(view));
                break;
            }
            case "doubletap": {
                View view = find(arg);
                if (view == null) throw new AssertionError("no view " + arg);
                leaveField(view);
                if (click(view)) {
                    Thread.sleep(120);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
                    click(view);
                    System.out.println("  double-tapped " + describe(view));
                } else {
                    System.out.println("  not tapped (no size): " + describe(view));
                }
                break;
            }
            case "swipe": {
                View view = find(arg);
                if (view == null) throw new AssertionError("no view " + arg);
                leaveField(view);
                int page = pageOf(view);
                if (swipe(view)) {
                    settle(600);
                    System.out.println("  swiped " + describe(view) + " (page " + page + " -> " + pageOf(view) + ")");
                } else {
                    System.out.println("  not swiped (no size): " + describe(view));
                }
                break;
            }
            case "back": {
                Activity top = top();
                if (top == null) throw new AssertionError("no activity");
                top.onBackPressed();
                System.out.println("  back on " + top.getClass().getSimpleName());
                break;
            }
            case "wait":
                settle(Long.parseLong(arg));
                System.out.println("  waited " + arg + " ms");
                break;
            case "dump":
                dump();
                break;
            case "shot":
                shot(new File(arg));
                break;
            case "printed":
                printed(new File(arg));
                break;
            case "code":
                run("type:" + arg + "=" + lastCode());
                break;
            case "pick":
                pick(new File(arg));
                break;
            case "relaunch":
                relaunch();
                break;
            case "scan":
                scan(arg);
                break;
            case "copy":
                copy(arg);
                break;
            case "network":
                network(arg.equals("on"));
                break;
            case "share":
                share(new File(arg));
                break;
            default:
                throw new AssertionError("unknown step " + step);
        }
    }

    /** The typed field loses its focus when the next step acts on another view, as the user moves on. */
    private void leaveField(View next) {
        if (typed != null && typed != next && typed.isFocused()) typed.clearFocus();
        typed = null;
    }

    // ---- activities -------------------------------------------------------------------------

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets the main looper and the app's own threads run for about the given time, starting each
     * activity the program asks for, closing those that finish, fetching what the app queued for
     * download and drawing the windows on screen as a frame every 100 ms.
     */
    private void settle(long millis) throws InterruptedException {
        long step = 50;
        for (long done = 0; done <= millis; done += step) {
            Thread.sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            startPending();
            closeFinished();
            downloads();
            if (done % 100 == 0) drawFrame();
        }
    }

    /**
     * A frame, as the system's frame callbacks draw one: each window on screen draws itself as shot:
     * draws it, so what loads once drawn (Compose pictures, sized by their first draw) starts loading.
     */
    private void drawFrame() {
        for (View root : windows()) {
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * The system's download service: each download the app queued (DownloadManager.enqueue) is fetched
     * to its destination, its row says successful with its sizes (read through getInt too: see
     * ShadowSystemDownloads), and the app is told it completed.
     */
    @SuppressWarnings("unchecked")
    private void downloads() {
        Application app = RuntimeEnvironment.getApplication();
        Map<Long, DownloadManager.Request> queued;
        try {
            Field map = ShadowDownloadManager.class.getDeclaredField("requestMap");
            map.setAccessible(true);
            queued = (Map<Long, DownloadManager.Request>) map.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<Long, DownloadManager.Request> entry : new ArrayList<>(queued.entrySet())) {
            if (!downloaded.add(entry.getKey())) continue;
            ShadowDownloadManager.ShadowRequest request = shadowOf(entry.getValue());
            File target = new File(request.getDestination().getPath());
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                target.getParentFile().mkdirs();
                long size = Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                request.setTotalSize(size);
                request.setBytesSoFar(size);
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                System.out.println("  downloaded " + request.getUri() + " (" + size + " bytes) -> " + target);
            } catch (IOException e) {
                request.setStatus(DownloadManager.STATUS_FAILED);
                System.out.println("  download failed: " + request.getUri() + ": " + e);
            }
            app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) entry.getKey()));
        }
    }

    private void startPending() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            Activity below = top();
            // Robolectric records each start with its request code, newest first, as it does the intents
            ShadowActivity.IntentForResult request = below == null ? null : shadowOf(below).getNextStartedActivityForResult();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && below != null) {
                answerPermissions(below, intent);
                continue;
            }
            Class<? extends Activity> type = resolve(intent);
            if (type == null) {
                if (answerPicker(intent)) continue;
                System.out.println("  (no activity for " + intent + ")");
                continue;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // the task's activities finish; they close once the new one is up, as on a device
                for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                    if (!c.get().isFinishing()) c.get().finish();
                }
            }
            if (below != null && below.isResumed()) {
                findController(below).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            if (below != null && request != null && request.intent == intent && request.requestCode >= 0) {
                callers.put(controller.get(), below);
                requests.put(controller.get(), request);
            }
            controller.setup();
            if (below != null) findController(below).stop();
            System.out.println("  started " + type.getName());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The user allows what the app asks: each permission the manifest declares is granted (the system
     * grants no other) and the asking activity, paused under the system's prompt, gets its
     * onRequestPermissionsResult.
     */
    private void answerPermissions(Activity activity, Intent request) {
        Application app = RuntimeEnvironment.getApplication();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (names == null) names = new String[0];
        List<String> declaredList = declaredPermissions();
        int[] results = new int[names.length];
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            boolean granted = declaredList.contains(names[i]);
            if (granted) shadowOf(app).grantPermissions(names[i]);
            else denied.add(names[i]);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ActivityController<? extends Activity> controller = findController(activity);
        boolean resumed = activity.isResumed();
        if (resumed) controller.pause();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        if (resumed) controller.resume();
        System.out.println("  permissions " + Arrays.toString(names) + " asked by " + activity.getClass().getName()
                + ": allowed" + (denied.isEmpty() ? "" : ", but not in the manifest: " + denied));
    }

    private static List<String> declaredPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] declared = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return declared == null ? new ArrayList<>() : Arrays.asList(declared);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes the activities that finish as a device does: the top one pauses, the one below comes to
     * the foreground (the results reach their callers before it resumes), then the finishing ones stop.
     */
    private void closeFinished() {
        List<ActivityController<? extends Activity>> closing = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) closing.add(stack.get(i));
        }
        if (closing.isEmpty()) return;
        boolean topClosed = closing.get(0) == stack.get(stack.size() - 1);
        if (topClosed && closing.get(0).get().isResumed()) closing.get(0).pause();
        stack.removeAll(closing);
        ActivityController<? extends Activity> below = topClosed && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
        if (below != null) below.restart();
        for (ActivityController<? extends Activity> c : closing) deliverResult(c.get());
        if (below != null) below.resume();
        for (ActivityController<? extends Activity> c : closing) {
            c.stop().destroy();
            System.out.println("  finished " + c.get().getClass().getName());
        }
    }

    /** The result of an activity started for one reaches the activity that started it. */
    private void deliverResult(Activity finished) {
        Activity caller = callers.remove(finished);
        ShadowActivity.IntentForResult request = requests.remove(finished);
        if (caller == null || caller.isFinishing() || caller.isDestroyed()) return;
        ShadowActivity result = shadowOf(finished);
        shadowOf(caller).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        System.out.println("  result " + result.getResultCode() + " to " + caller.getClass().getName());
    }

    private ActivityController<? extends Activity> findController(Activity activity) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == activity) return c;
        }
        throw new IllegalStateException("not started here: " + activity);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> resolve(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) return null;
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // ---- windows and views ------------------------------------------------------------------

    /** The root views of all windows, the top one last. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<>();
            for (View v : (List<View>) views.get(instance)) {
                if (v.isShown()) roots.add(v);
            }
            // A dialog an activity shows in onCreate is added before the activity's own window:
            // the top activity's window goes first, then dialogs and popups. The windows of the
            // activities below, stopped, are hidden as on a device, with the dialogs and popups
            // they show (by their window's token).
            List<View> ordered = new ArrayList<>();
            for (ActivityController<? extends Activity> c : stack) {
                View decor = c.get().getWindow().peekDecorView();
                if (roots.remove(decor) && c.get() == top()) ordered.add(decor);
                if (c.get() == top()) continue;
                Object token = c.get().getWindow().getAttributes().token;
                Object decorToken = decor != null ? decor.getWindowToken() : null;
                roots.removeIf(v -> {
                    Object owner = v.getLayoutParams() instanceof WindowManager.LayoutParams
                            ? ((WindowManager.LayoutParams) v.getLayoutParams()).token : null;
                    return owner != null && (owner == token || owner == decorToken);
                });
            }
            ordered.addAll(roots);
            return ordered;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A view by id name or by its text, looked for from the top window down; one with neither by its
     * parent's id and its place in it, &lt;parent-id&gt;/&lt;index&gt;.
     */
    private View find(String key) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), key);
            if (found != null) return found;
        }
        int slash = key.lastIndexOf('/');
        if (slash > 0 && key.substring(slash + 1).matches("\\d+")) {
            View parent = find(key.substring(0, slash));
            int index = Integer.parseInt(key.substring(slash + 1));
            if (parent instanceof ViewGroup && index < ((ViewGroup) parent).getChildCount()) {
                return ((ViewGroup) parent).getChildAt(index);
            }
        }
        return null;
    }

    private View find(View view, String key) {
        if (!view.isShown()) return null;
        if (key.equals(idName(view))) return view;
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A tap as a finger gives it, through the window's touch dispatch, after a view below the fold is
     * scrolled into view; a view of no size is not tapped (false).
     */
    private boolean click(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return false;
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible) || visible.width() < view.getWidth() || visible.height() < view.getHeight()) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        return true;
    }

    /** A finger's swipe from right to left across the view, which turns a pager or paged grid to its next page. */
    private boolean swipe(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return false;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() * 0.85f;
        float to = at[0] + view.getWidth() * 0.15f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        int moves = 8;
        for (int i = 0; i <= moves + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i <= moves ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            float x = from + (to - from) * Math.min(i, moves) / moves;
            MotionEvent event = MotionEvent.obtain(now, now + 16L * Math.min(i, moves), action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        return true;
    }

    /** The page a pager or paged grid shows (or the one inside the view), -1 for none. */
    private static int pageOf(View view) {
        Object target = view instanceof RecyclerView ? ((RecyclerView) view).getLayoutManager() : view;
        for (String getter : new String[] {"getCurrentItem", "getCurrentPageIndex"}) {
            try {
                return (Integer) target.getClass().getMethod(getter).invoke(target);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // not this kind of pager
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            int page = pageOf(((ViewGroup) view).getChildAt(i));
            if (page >= 0) return page;
        }
        return -1;
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String describe(View view) {
        StringBuilder line = new StringBuilder();
        String id = idName(view);
        if (id == null && view.getParent() instanceof ViewGroup && idName((View) view.getParent()) != null) {
            id = idName((View) view.getParent()) + "/" + ((ViewGroup) view.getParent()).indexOfChild(view);
        }
        line.append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) line.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            if (view instanceof EditText && text.length() == 0 && ((TextView) view).getHint() != null) {
                line.append(" hint \"").append(((TextView) view).getHint()).append('"');
            }
        }
        if (!view.isEnabled()) line.append(" disabled");
        if (view instanceof Checkable && ((Checkable) view).isChecked()) line.append(" checked");
        return line.toString();
    }

    private void dump() {
        Activity top = top();
        System.out.println("  top: " + (top == null ? "(none)" : top.getClass().getName()));
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            System.out.println("  window " + root.getClass().getSimpleName()
                    + (i == roots.size() - 1 ? " (top)" : ""));
            dump(root, 2);
            if (!isDialogOrPopup(root)) break;
        }
    }

    private boolean isDialogOrPopup(View root) {
        Activity top = top();
        return top == null || root != top.getWindow().getDecorView();
    }

    private void dump(View view, int depth) {
        if (!view.isShown()) return;
        String text = composeText(view);
        if (view.getId() != View.NO_ID && idName(view) != null || view instanceof TextView || text != null
                || view.hasOnClickListeners()) {
            StringBuilder pad = new StringBuilder();
            for (int i = 0; i < depth; i++) pad.append("  ");
            System.out.println(pad + describe(view) + (text == null ? "" : " " + text));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1);
        }
    }

    /** The texts of a Compose view's nodes, read through its semantics when it has any. */
    private String composeText(View view) {
        if (!view.getClass().getName().equals("androidx.compose.ui.platform.AndroidComposeView")) return null;
        drawn(view);
        try {
            Method owner = view.getClass().getMethod("getSemanticsOwner");
            Object semantics = owner.invoke(view);
            Object root = semantics.getClass().getMethod("getUnmergedRootSemanticsNode").invoke(semantics);
            List<String> texts = new ArrayList<>();
            collectComposeText(root, texts);
            return "compose " + texts;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "compose (unreadable)";
        }
    }

    private void collectComposeText(Object node, List<String> texts) throws ReflectiveOperationException {
        Object config = node.getClass().getMethod("getConfig").invoke(node);
        for (Object item : (Iterable<?>) config) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
            Object key = entry.getKey();
            String name = String.valueOf(key.getClass().getMethod("getName").invoke(key));
            if (name.equals("Text") || name.equals("ContentDescription")) {
                Object value = entry.getValue();
                if (value instanceof List) {
                    for (Object text : (List<?>) value) texts.add(String.valueOf(text).replace('\n', ' '));
                } else {
                    texts.add(String.valueOf(value));
                }
            }
        }
        for (Object child : (List<?>) node.getClass().getMethod("getChildren").invoke(node)) {
            collectComposeText(child, texts);
        }
    }

    private void shot(File file) throws Exception {
        List<View> roots = windows();
        if (roots.isEmpty()) throw new AssertionError("no window");
        View root = roots.get(roots.size() - 1);
        View base = top() == null ? root : top().getWindow().getDecorView();
        int width = Math.max(1, base.getWidth());
        int height = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        base.draw(canvas);
        if (root != base) {
            // A dialog or popup over the activity: dimmed below, drawn at its window position.
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  shot " + width + "x" + height + " -> " + file);
    }

    private void printed(File dir) throws Exception {
        try {
            Object printer = Class.forName(PRINTER).getMethod("get").invoke(null);
            Object files = printer.getClass().getMethod("savePages", File.class).invoke(printer, dir);
            System.out.println("  printed pages: " + files);
        } catch (ClassNotFoundException e) {
            System.out.println("  no printer stand-in in this build");
        }
    }

    // ---- what the user does besides the app's views -----------------------------------------

    private int toastsSeen;
    private File toPick;
    private Intent openPicker;
    private Activity pickerAsker;
    private NetworkInfo networkBeforeOff;

    /** Each toast shown since the last look, by its text (the app's toasts carry their own view). */
    private void printToasts() throws ReflectiveOperationException {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            Toast toast = shown.get(toastsSeen);
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) {
                collectTexts(toast.getView(), texts);
            } else {
                Field text = ShadowToast.class.getDeclaredField("text");
                text.setAccessible(true);
                texts.add(String.valueOf(text.get(Shadow.extract(toast))));
            }
            System.out.println("  toast " + texts);
        }
    }

    private void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** The code the server stand-in sent last, as the user reads it in the SMS or e-mail. */
    private static String lastCode() throws IOException {
        List<JSONObject> sent = StandInServer.startOnce().store.list("code", code -> true);
        if (sent.isEmpty()) throw new AssertionError("the server sent no code");
        JSONObject last = sent.get(sent.size() - 1);
        System.out.println("  code sent to " + last.getString("account") + ": " + last.getString("code"));
        return last.getString("code");
    }

    /** pick:&lt;path&gt;: the file the user picks in the system picker, the open one or else the next. */
    private void pick(File file) {
        if (!file.isFile()) throw new AssertionError("no file " + file);
        toPick = file;
        if (openPicker != null) {
            answerPicker(openPicker);
        } else {
            System.out.println("  the next picker gets " + file);
        }
    }

    /**
     * A picker the app starts for a result (no activity of this host answers it): answered with the
     * picked file as a content Uri the app can open, RESULT_OK to the activity that asked, or kept
     * open until a pick: step.
     */
    private boolean answerPicker(Intent intent) {
        String action = intent.getAction();
        if (!Intent.ACTION_GET_CONTENT.equals(action) && !Intent.ACTION_OPEN_DOCUMENT.equals(action)
                && !Intent.ACTION_PICK.equals(action)) return false;
        if (intent != openPicker) pickerAsker = top();
        openPicker = intent;
        if (toPick == null) {
            System.out.println("  picker open for " + pickerAsker.getClass().getSimpleName() + " (" + intent + ")");
            return true;
        }
        Application app = RuntimeEnvironment.getApplication();
        File copy = new File(app.getCacheDir(), "picked/" + toPick.getName());
        try {
            copy.getParentFile().mkdirs();
            Files.copy(toPick.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileProvider", copy);
        Intent data = new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shadowOf(pickerAsker).receiveResult(intent, Activity.RESULT_OK, data);
        System.out.println("  picked " + toPick + " for " + pickerAsker.getClass().getSimpleName() + ": " + uri);
        toPick = null;
        openPicker = null;
        return true;
    }

    /**
     * share:&lt;path&gt;: the chat app the app opened hands that file "with" this app, as WeChat or QQ
     * do: a VIEW intent with a content Uri and the file's type. The app's screen under the chat app
     * gets it as a new intent when its launch mode keeps one instance, else the screen starts.
     */
    private void share(File file) throws IOException {
        if (!file.isFile()) throw new AssertionError("no file " + file);
        Application app = RuntimeEnvironment.getApplication();
        File received = new File(Environment.getExternalStorageDirectory(), "Download/" + file.getName());
        received.getParentFile().mkdirs();
        Files.copy(file.toPath(), received.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(received.getName()));
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(app, app.getPackageName() + ".fileProvider", received), type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ResolveInfo info = app.getPackageManager().resolveActivity(view, 0);
        if (info == null) throw new AssertionError("no activity of the app opens " + type);
        Activity top = top();
        System.out.println("  shared " + file + " (" + type + ") with " + info.activityInfo.name);
        if (top == null || !top.getClass().getName().equals(info.activityInfo.name)
                || info.activityInfo.launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
            app.startActivity(view);
            return;
        }
        // it was under the chat app; it comes back to the front with the intent
        ActivityController<? extends Activity> controller = findController(top);
        if (top.isResumed()) controller.pause().stop();
        controller.restart().newIntent(view);
        if (!top.isFinishing()) controller.resume();
    }

    /** relaunch: every screen closes, then the launcher starts again on the same app data. */
    private void relaunch() throws InterruptedException {
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) c.get().finish();
        closeFinished();
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, LAUNCHER)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        System.out.println("  every screen closed, launcher started again");
        settle(300);
    }

    /**
     * scan:&lt;code&gt;: the camera of the scan screen on top sees the code; its zxing view hands the
     * result to the callback the screen registered, as its decoder does.
     */
    private void scan(String code) throws ReflectiveOperationException {
        Activity top = top();
        BarcodeView camera = top == null ? null : barcodeView(top.getWindow().getDecorView());
        if (camera == null) throw new AssertionError("no camera view on " + top);
        BarcodeFormat format = code.matches("\\d{13}") ? BarcodeFormat.EAN_13
                : code.matches("\\d+") ? BarcodeFormat.CODE_128 : BarcodeFormat.QR_CODE;
        Result result = new Result(code, code.getBytes(StandardCharsets.UTF_8), null, format);
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        Message.obtain((Handler) handler.get(camera), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(result, null)).sendToTarget();
        System.out.println("  camera saw " + format + " " + code);
    }

    private BarcodeView barcodeView(View view) {
        if (view instanceof BarcodeView && view.isShown()) return (BarcodeView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BarcodeView found = barcodeView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** copy:&lt;text&gt;: the text goes on the clipboard, as copied from a message. */
    private void copy(String text) {
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        System.out.println("  copied \"" + text + "\"");
    }

    /**
     * network:off / network:on: the phone loses its network or gets it back (validated), told to the
     * network callbacks the app registered and to CONNECTIVITY_ACTION receivers. While it is off the
     * server stand-in is unreachable (the app's requests fail to connect); Bluetooth stays.
     */
    private void network(boolean on) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = shadowOf(connectivity);
        Network network = connectivity.getActiveNetwork();
        List<ConnectivityManager.NetworkCallback> callbacks = new ArrayList<>(shadow.getNetworkCallbacks());
        if (on) {
            if (network == null) {
                shadow.setActiveNetworkInfo(networkBeforeOff != null ? networkBeforeOff : ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
                network = connectivity.getActiveNetwork();
                StandInServer.startOnce().reachable(true);
            }
            NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
            shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadow.setNetworkCapabilities(network, validated);
            for (ConnectivityManager.NetworkCallback callback : callbacks) {
                callback.onAvailable(network);
                callback.onCapabilitiesChanged(network, validated);
            }
        } else {
            if (network == null) throw new AssertionError("the network is off already");
            networkBeforeOff = connectivity.getActiveNetworkInfo();
            shadow.setActiveNetworkInfo(null);
            StandInServer.startOnce().reachable(false);
            for (ConnectivityManager.NetworkCallback callback : callbacks) callback.onLost(network);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
        System.out.println("  network " + (on ? "on" : "off") + ": told " + callbacks.size() + " network callbacks");
    }

    /**
     * click:&lt;text&gt; on Compose: the node showing text performs its click action, else its nearest
     * clickable ancestor, else the clickable node nearest before, then after it (a tile above its
     * caption, a button below its text).
     */
    private boolean clickCompose(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            SemanticsNode node = composeNode(roots.get(i), text);
            if (node == null) continue;
            SemanticsNode target = node;
            while (target != null && !clickable(target)) target = target.getParent();
            if (target == null && node.getParent() != null) {
                List<SemanticsNode> siblings = node.getParent().getChildren();
                int at = 0;
                while (siblings.get(at).getId() != node.getId()) at++;
                for (int j = at - 1; j >= 0 && target == null; j--) if (clickable(siblings.get(j))) target = siblings.get(j);
                for (int j = at + 1; j < siblings.size() && target == null; j++) if (clickable(siblings.get(j))) target = siblings.get(j);
            }
            if (target == null) throw new AssertionError("compose \"" + text + "\" is not clickable");
            target.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            System.out.println("  clicked compose \"" + text + "\"" + (target == node ? "" : " (its clickable node)"));
            return true;
        }
        return false;
    }

    private static boolean clickable(SemanticsNode node) {
        return node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick());
    }

    private SemanticsNode composeNode(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof ViewRootForTest) {
            drawn(view);
            return composeNode(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SemanticsNode found = composeNode(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private SemanticsNode composeNode(SemanticsNode node, String text) {
        SemanticsConfiguration config = node.getConfig();
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString shown : config.get(SemanticsProperties.INSTANCE.getText())) {
                if (text.equals(shown.getText().replace('\n', ' '))) return node;
            }
        }
        if (config.contains(SemanticsProperties.INSTANCE.getContentDescription())
                && config.get(SemanticsProperties.INSTANCE.getContentDescription()).contains(text)) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = composeNode(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /** A Compose view as drawn on the screen: drawing measures and lays out what it shows (lazy lists' items). */
    private static void drawn(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }
}
