package melon.south.com.mainlibrary.start;

import com.ixlebex.appframework_library.utils.NetworkUtils;
import com.ixlebex.okgolibrary.okgo.DokitOkGo;
import com.pelvalor.languagelibrary.utils.TextHookUtil;
import com.melbebex.connect.JCConnectionManager;
import com.melbebex.print.draw.print.PrintHelper;
import com.melbebex.print.draw.print.PrintTaskExecutor;
import com.melbebex.stub.server.StandInServer;
import com.melbebex.www.jcprintersdk.JCAPI;

import android.webkit.MimeTypeMap;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Shadows;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import standin.printer.StandInPrinter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The tests' and the start command's shared setup: before Robolectric creates the Application of
 * each test (App, from the manifest), the server stand-in is up and the setting jc.server.url names
 * it, so App's init points every server address at it.
 * <p>
 * Each test's App starts as in a new process. What App.init sets up once per process, in statics
 * that outlive the test's App here, is made anew for it: the connection manager (whose receivers
 * App.onTerminate unregisters from the App it was made with), the printer SDK's instance (made with
 * App's callback, which a later App's init would not hand it again), the network state and its listener
 * (registered on that App's connectivity service), the HTTP client's interceptors (App adds its
 * own), and the screens listening for a language or network change or on the event bus (earlier
 * tests' activities, which a change or an event would reach), and the print flow's state (a print an
 * earlier test left unfinished would hold every later one back). The
 * stand-in printer's Bluetooth side, paired in an earlier test's Bluetooth state, stops watching it
 * (its watcher would take Robolectric's Bluetooth lock while App is created, and both would wait);
 * a test pairs it again with attachBluetooth. The type map knows the jpg pictures that uploads send,
 * as a device's does (Robolectric's starts empty, and the storage SDK then sends no content type).
 * <p>
 * Registered in META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class StandInServerSetup implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            StandInServer.startOnce();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server stand-in", e);
        }
        try {
            set(JCConnectionManager.class, "INSTANCE", null);
            set(JCAPI.class, "api", null);
            set(NetworkUtils.class, "isInit", false);
            set(PrintHelper.class, "printStatus", PrintHelper.PrintStatus.PRINT_FINISH);
            set(PrintHelper.class, "taskStatus", PrintHelper.TaskStatus.TASK_FINISH);
            set(PrintTaskExecutor.class, "printStatus", PrintHelper.PrintStatus.PRINT_FINISH);
            set(NetworkUtils.class, "canUseInternet", false);
            set(NetworkUtils.class, "status", NetworkUtils.NetworkStatus.NETWORK_AVAILABLE);
            ((List<?>) field(NetworkUtils.class, "listeners").get(null)).clear();
            TextHookUtil.Companion.getInstance().getArray().clear();
            set(EventBus.class, "defaultInstance", null);
            ((List<?>) field(DokitOkGo.class, "interceptors").get(null)).clear();
            field(DokitOkGo.class, "client").set(DokitOkGo.getInstance(), null);
            StandInPrinter printer = (StandInPrinter) field(StandInPrinter.class, "sInstance").get(null);
            if (printer != null) {
                printer.detachBluetooth();
            }
            Shadows.shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        field(type, name).set(null, value);
    }
}
