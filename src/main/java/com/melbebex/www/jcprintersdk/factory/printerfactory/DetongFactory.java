/*
 * Adapts an external label-printer library, LPAPI, to the AbstractFactory interface. The
 * constructor builds the library instance with a state callback and a DetongPrintTask bound to
 * that instance. openPrinterBySPP starts a connection. The callback then reports connects and
 * disconnects to the SDK Callback and passes print success or failure to the print task.
 * getPrinterSetter() and getPrinterGetter() return null, and the protocol field is never set, so
 * getProProtocolVersion() returns 0.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.dothantech.lpapi.LPAPI;
import com.dothantech.printer.IDzPrinter;
import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.factory.AbstractFactory;
import com.melbebex.www.jcprintersdk.log.PrintLog;
import com.melbebex.www.jcprintersdk.printer.detong.DetongPrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DetongFactory extends AbstractFactory {

    private static final String TAG = "DetongFactory";

    /**
     * Every use of this field is null-checked, so a null callback only drops the connect and
     * disconnect notices. Print-task handling still runs.
     */
    private Callback jcapiCallback;

    private LPAPI lpapi;
    private DetongPrintTask printTask;
    private LPAPI.Callback callback;


    /**
     * init() runs here, so lpapi and printTask exist by the time the constructor returns.
     */
    public DetongFactory(Callback callback) {
        this.jcapiCallback = callback;
        init();
    }


    public LPAPI getLpapi() {
        return lpapi;
    }


    @Override
    public PrinterInfoSetter getPrinterSetter() {
        return null;
    }

    @Override
    public PrinterInfoGetter getPrinterGetter() {
        return null;
    }

    @Override
    public PrintTask getPrintTask() {
        return printTask;
    }

    /**
     * Resolves the device from the MAC but hands openPrinter the device's Bluetooth name, not the
     * address.
     */
    public void openPrinterBySPP(String mMacAddress) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mMacAddress);
        String name = device.getName();
        lpapi.openPrinter(name);
    }

    private void init() {
        //连接状态回调
        callback = new LPAPI.Callback() {
            @Override
            public void onStateChange(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterState state) {
                String macAddress;
                // Connected and Connected2 take the same path. States other than these and
                // Disconnected do nothing.
                switch (state) {
                    case Connected:
                    case Connected2:
                        IDzPrinter.PrinterInfo info = lpapi.getPrinterInfo();
                        int deviceDPI = info.deviceDPI;
                        macAddress = info.deviceAddress;
                        // Converts DPI to dots per millimetre. 203 ÷ 25.4 ≈ 8, and 300 ÷ 25.4 ≈
                        // 11.8, which is used as 12. Any other DPI leaves the task's multiple as
                        // it was.
                        if (203 == deviceDPI) {
                            //8点/mm
                            printTask.setMultiple(8);
                        } else if (300 == deviceDPI) {
                            //12点/mm
                            printTask.setMultiple(12);
                        }
                        if (jcapiCallback != null) {
                            jcapiCallback.onConnectSuccess(macAddress, 0);
                        }
                        break;
                    case Disconnected:
                        // Report the disconnect only when no deliberate close is pending
                        if (Constant.DT_PRINTER_CLOSE_TYPE == 0) {
                            if (jcapiCallback != null) {
                                jcapiCallback.onDisConnect();
                            }
                        } else {
                            // A pending close uses up the flag. This disconnect is not reported,
                            // and the flag is reset to 0 so the next unplanned drop is reported.
                            Constant.DT_PRINTER_CLOSE_TYPE = 0;
                        }

                        PrintLog.info(TAG, "keepConnectionInBackground", "detong断开连接");
                        // On every disconnect, reported or not, the print task is handed a
                        // Cancelled failure.
                        printTask.handleException(IDzPrinter.PrintFailReason.Cancelled);
                        break;
                }
            }

            @Override
            public void onPrintProgress(IDzPrinter.PrinterAddress address, Object printJob, IDzPrinter.PrintProgress progress, Object extra) {
                switch (progress) {
                    case Success://成功
                        printTask.onPrintSuccess();
                        break;
                    case Failed://失败
                        // The library's extra object is passed on unchanged as the failure reason.
                        printTask.handleException(extra);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPrinterDiscovery(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterInfo printerInfo) { }

            @Override
            public void onProgressInfo(IDzPrinter.ProgressInfo progressInfo, Object extra) { }
        };

        // Looper.prepare gives the current thread a message queue when it has none, for example a
        // plain background thread. The library instance is created in finally, so it is built even
        // if that fails. printTask comes after lpapi because it takes lpapi, and the callback
        // reads both.
        try {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lpapi = LPAPI.Factory.createInstance(callback);
            printTask = new DetongPrintTask(lpapi);
        }
    }

    // Removes the Detong SDK's activity lifecycle callback from the running application
    @SuppressWarnings("unchecked")
    private boolean keepConnectionInBackground() {
        try {
            // Gets the running Application through ActivityThread.currentApplication by
            // reflection, then reads Application's private mActivityLifecycleCallbacks list.
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            Field field = Class.forName("android.app.Application")
                    .getDeclaredField("mActivityLifecycleCallbacks");
            field.setAccessible(true);
            ArrayList lifecycleCallbacks = (ArrayList) field.get(app);
            PrintLog.info(TAG, "keepConnectionInBackground", "remove DETONG sdk activity：  " + lifecycleCallbacks.size());

            for (Application.ActivityLifecycleCallbacks next : (ArrayList<Application.ActivityLifecycleCallbacks>) lifecycleCallbacks) {
                // Anonymous and local classes have no canonical name, so they are skipped before
                // the string comparison, which would otherwise throw on null.
                if (next.getClass().getCanonicalName() == null) {
                    continue;
                }
                PrintLog.info(TAG, "keepConnectionInBackground", "name:" + next.getClass().getCanonicalName());
                if (next.getClass().getCanonicalName().equals("com.dothantech.common.c")) {
                    app.unregisterActivityLifecycleCallbacks(next);
                }
            }
        } catch (Exception e) {
            PrintLog.info(TAG, "keepConnectionInBackground", "remove DETONG sdk activity lifecycle failed " + e.getMessage());
        }
        // Returns true even when the reflection throws; that failure is only logged.
        return true;
    }
}
