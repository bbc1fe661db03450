/*
 * Stand-in for the Detong printer library's IDzPrinter (vendor SDK not served by any registry).
 * Only the members the app calls. No Detong printer is ever found: opening fails, the state stays
 * Disconnected and firmware upgrades report Timeout.
 */
package com.dothantech.printer;

public interface IDzPrinter {

    enum AddressType {SPP, BLE, WiFi}

    enum PrinterState {Disconnected, Connecting, Connected, Connected2, Printing, Working}

    enum PrintProgress {Connected, StartCopy, DataEnded, Success, Failed}

    enum GeneralProgress {Start, Success, Success2, Failed, Timeout}

    enum PrintFailReason {Other, Disconnected, Cancelled, Timeout, PageError}

    class PrinterAddress {
        public final String macAddress;
        public final AddressType addressType;

        public PrinterAddress(String macAddress, AddressType addressType) {
            this.macAddress = macAddress;
            this.addressType = addressType;
        }
    }

    class PrinterInfo {
        public String deviceName = "";
        public String deviceAddress = "";
        public String deviceVersion = "";
        public String softwareVersion = "";
        public int deviceDPI = 203;
    }

    class ProgressInfo {
    }

    interface IActionCallback {
        void onProgress(GeneralProgress progress, Object extra);
    }

    class Factory {
        private static final Factory INSTANCE = new Factory();

        public static Factory getInstance() {
            return INSTANCE;
        }

        public boolean upgrade(String path, IActionCallback callback) {
            if (callback != null) {
                callback.onProgress(GeneralProgress.Timeout, null);
            }
            return false;
        }
    }
}
