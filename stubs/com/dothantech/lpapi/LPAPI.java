/*
 * Stand-in for the Detong printer library's LPAPI (vendor SDK not served by any registry).
 * Only the members the app calls. It finds no printer: opening fails and printing reports Failed.
 */
package com.dothantech.lpapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.dothantech.printer.IDzPrinter;

public class LPAPI {

    public interface Callback {
        void onStateChange(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterState state);

        void onPrintProgress(IDzPrinter.PrinterAddress address, Object printJob, IDzPrinter.PrintProgress progress, Object extra);

        void onPrinterDiscovery(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterInfo printerInfo);

        void onProgressInfo(IDzPrinter.ProgressInfo progressInfo, Object extra);
    }

    public static class Factory {
        public static LPAPI createInstance(Callback callback) {
            return new LPAPI(callback);
        }
    }

    private final Callback callback;
    private final IDzPrinter.PrinterInfo printerInfo = new IDzPrinter.PrinterInfo();

    private LPAPI(Callback callback) {
        this.callback = callback;
    }

    /**
     * Always false, with no callback, in this stub, where the library opens the named printer.
     */
    public boolean openPrinter(String name) {
        return false;
    }

    public boolean openPrinterByAddress(IDzPrinter.PrinterAddress address) {
        if (callback != null) {
            callback.onStateChange(address, IDzPrinter.PrinterState.Disconnected);
        }
        return false;
    }

    public boolean isPrinterOpened() {
        return false;
    }

    public void closePrinter() {
    }

    public IDzPrinter.PrinterState getPrinterState() {
        return IDzPrinter.PrinterState.Disconnected;
    }

    public IDzPrinter.PrinterInfo getPrinterInfo() {
        return printerInfo;
    }

    /**
     * In this stub the callback hears Failed with reason Disconnected at once, on the calling
     * thread, and nothing is sent. The library sends the bitmap to the open printer.
     */
    public boolean printBitmap(Bitmap bitmap, Bundle param) {
        if (callback != null) {
            callback.onPrintProgress(null, bitmap, IDzPrinter.PrintProgress.Failed, IDzPrinter.PrintFailReason.Disconnected);
        }
        return false;
    }
}
