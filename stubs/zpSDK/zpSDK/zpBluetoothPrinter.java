/*
 * Stand-in for the Zicox zpSDK Bluetooth printer class (vendor SDK not served by any registry).
 * Only the members the app calls. It reaches no printer: opening fails and the state stays 0
 * (not connected; 3 would be connected).
 */
package zpSDK.zpSDK;

import android.content.Context;
import android.graphics.Bitmap;

public class zpBluetoothPrinter {

    private int state = 0;

    public zpBluetoothPrinter(Context context) {
    }

    public boolean openPrinterSync(String address) {
        state = 0;
        return false;
    }

    public void close() {
        state = 0;
    }

    public int getPrintersState() {
        return state;
    }

    public void settingblackness(int level) {
    }

    public boolean drawBitmap(Bitmap bitmap, int x, int y, int width, int height, int rotate, int labelType) {
        return false;
    }
}
