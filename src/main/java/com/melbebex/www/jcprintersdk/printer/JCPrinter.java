/*
 * Connects the app to a label printer over a Bluetooth SPP or Wi-Fi socket, identifies the model
 * from the type code the printer reports, and routes settings, queries, drawing and print jobs to
 * the AbstractFactory built for that code. Connection state lives largely in static fields
 * (sPrinterType, sPrinterInfo, sConnectionStatus, mHeartBeatThread), so every JCPrinter instance
 * shares it. Socket commands generally switch heartbeat sending off through HeartBeatConstant,
 * exchange bytes on the shared streams, then switch it back on. Type 99 (DetongFactory) and type
 * 52993 (ZicoxFactory and zpBluetoothPrinter) bypass the socket path. A print job runs startJob
 * first, then commitData or commitJob to feed pages into PrintQueue, whose executor hands them to
 * the factory's print task until endJob or cancelJob stops it.
 */
package com.melbebex.www.jcprintersdk.printer;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dothantech.printer.IDzPrinter;
import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.bean.PrinterDevice;
import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.NeedDataCallBack;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.callback.UpDateDeviceSoftWareCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataCheckWiFi;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.data.DataSendWiFi;
import com.melbebex.www.jcprintersdk.data.DataSendWithCommand;
import com.melbebex.www.jcprintersdk.data.InstructionSetWiFi;
import com.melbebex.www.jcprintersdk.factory.AbstractDeviceAttributes;
import com.melbebex.www.jcprintersdk.factory.AbstractFactory;
import com.melbebex.www.jcprintersdk.factory.connecttype.BluetoothDeviceAttributes;
import com.melbebex.www.jcprintersdk.factory.connecttype.WiFiDeviceAttributes;
import com.melbebex.www.jcprintersdk.factory.printerfactory.B16Factory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.B203Factory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.B32Factory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.B3SFactory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.B3SZXFactory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.D101Factory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.D110Factory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.D11Factory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.DetongFactory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.FustFactory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.P1Factory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.TSCFactory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.ZicoxFactory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21c2.B21C2BFactory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21c2.B21C2WFactory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21c2_zx.B21C2BZXFactory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21c2_zx.B21C3WFactory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21l2.B21L2BFactory;
import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21l2.B21L2WFactory;
import com.melbebex.www.jcprintersdk.heartbeatutil.HeartBeatConstant;
import com.melbebex.www.jcprintersdk.heartbeatutil.HeartbeatThread;
import com.melbebex.www.jcprintersdk.log.PrintLog;
import com.melbebex.www.jcprintersdk.printer.detong.DetongPrintTask;
import com.melbebex.www.jcprintersdk.printer.zicox.ZicoxPrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.search.SendUdpRunnable;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.CommonDraw;
import com.melbebex.www.jcprintersdk.util.ConfigureWiFiUtil;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;
import com.melbebex.www.jcprintersdk.util.FileUtil;
import com.melbebex.www.jcprintersdk.util.FirmwareFileParsingUtil;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;
import com.melbebex.www.jcprintersdk.util.ThreadUtil;
import com.melbebex.www.jcprintersdk.util.UnitConversionUtil;
import com.melbebex.www.jcprintersdk.util.WifiSupport;
import com.jingchen.jcimagesdk.JcImageSdkApi;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import zpSDK.zpSDK.zpBluetoothPrinter;

public class JCPrinter {

    private static final String TAG = "JCPrinter";

    //打印机类型状态
    public static volatile int sPrinterType = -1;//当前使用的打印机
    /**
     * Cached software and hardware versions and capability flags read from the connected printer.
     * The version getters return the cached value unless it is "-1" or "-2", so a value read once
     * is reused without I/O. cleanLocalData and checkPrinterConnect call refreshData on it, and
     * cleanPrintData resets the versions after a firmware upgrade.
     */
    public static PrinterInfo sPrinterInfo = new PrinterInfo();//打印机数据信息
    /**
     * Set true once a handshake succeeds and again by createBeatThread; cleared by close,
     * switchClose, connectFailClose, and by isInitForConnectSuccess as a side effect when the
     * socket or its streams are missing. The DetongFactory and ZicoxFactory branches of
     * openPrinterByAddress turn it into their 0 or -1 result.
     */
    private volatile static boolean sConnectionStatus = false;
    /**
     * Dots per millimetre used by pix2Mm and preview trimming: 203 dpi / 25.4 mm ≈ 8 and 300 dpi /
     * 25.4 mm ≈ 11.81. getMultiple rewrites it from the type code; being static, a type it does
     * not list keeps whatever value was set last.
     */
    private static float sMultiple = 8;//打印精度倍数 203:8   300:11.81
    /**
     * Static heartbeat runnable for the socket connection. createBeatThread creates it and submits
     * it to ThreadUtil's single pool; close and switchClose stop it through
     * setConnectionStatus(false) and drop the reference. isInitForConnectSuccess asks it whether a
     * Bluetooth link is alive, and setCallBack re-targets its callback.
     */
    private static HeartbeatThread mHeartBeatThread = null;
    public static final int PRINTER_ACCURACY_203 = 203;
    public static final int PRINTER_ACCURACY_300 = 300;
    /**
     * Set true after a successful open on the ZicoxFactory branch of openPrinterByAddress; close
     * and switchClose call mZpBluetoothPrinter.close() only while it is true.
     */
    private static boolean mZpConnectionStatus = false;
    public static boolean removeDeTongService = false;
    private static boolean sAllowReportException = true;

    //固件升级异常码
    private static final int UPDATE_DISCONNECTED = 1;
    /**
     * Codes passed to UpDateDeviceSoftWareCallback.onUpdateAbnormal by the upgrade methods: 1 not
     * connected, 2 unsupported model, unknown version or empty upgrade name, 3 battery reading
     * below 2, 4 bad or unparsable .bin file, 5 a version read returned "-2". The value 6 sent by
     * the type-99 upgrade path on Timeout has no constant here.
     */
    public static final int UPDATE_NO_SUPPORT = 2;
    private static final int UPDATE_LOW_BATTERY = 3;
    private static final int UPDATE_VERIFY_FAIL = 4;
    private static final int UPDATE_PRINTER_BUSY = 5;
    /**
     * Returned in two senses: by checkPrinterConnect when the printer answers the handshake with a
     * busy reply, and by getters and setters such as getPrinterSpeed when the current type is 99
     * or 52993, which those methods do not route to a factory. The value alone does not tell the
     * two apart.
     */
    private static final int PRINTER_BUSY = -3;

    /**
     * 0 for Bluetooth, 1 for Wi-Fi. Set by the open methods and again by getPrinterFactory and
     * startHeartbeat for the Wi-Fi-capable codes; isConnection uses it to pick the Wi-Fi or
     * Bluetooth probe, and it is reported through onConnectSuccess.
     */
    private static int sConnectType;
    /**
     * checkRotate accepts only these four angles and maps anything else to 0.
     */
    private static final int ROTATION_ANGLE_0 = 0;
    private static final int ROTATION_ANGLE_90 = 90;
    private static final int ROTATION_ANGLE_180 = 180;
    private static final int ROTATION_ANGLE_270 = 270;

    /**
     * Margins and page bitmap are package-private inputs to getPreviewBitmap's trimming for types
     * without a factory.
     */
    int mMarginRight;
    int mMarginLeft;
    Bitmap mPageBitmap;
    int mMarginBottom;
    int mMarginTop;
    /**
     * 默认的软硬件版本值
     */
    private static final String sPrinterDefaultHardwareAndSoftwareVersion = "-1";

    /**
     * Executor running the current print loop. waitDataCommit and waitDataCommitNew replace it
     * with a fresh single-thread pool per job; endPrint, cancelPrint and the error callback shut
     * it down; the loop sets it to null when it exits by exception, which resumePrint takes as the
     * signal to start a new loop.
     */
    private ExecutorService printExecutor = null;

    /**
     * Set true only at the end of a startJob that passed every check; commitJob ignores templates
     * until then.
     */
    private boolean isStartJobSuccess = false;
    /**
     * Low-water mark for the page queue: when 4 or fewer pages are waiting, the print loop calls
     * onBufferFree(pageIndex, 4) to ask the caller for more data. With 3 pages queued and
     * pageIndex 7, the caller receives onBufferFree(7, 4).
     */
    private final int WAIT_BUFFER_SIZE = 4;
    protected final PrintQueue printQueue = new PrintQueue();
    /**
     * Socket holder for the current link, a BluetoothDeviceAttributes or WiFiDeviceAttributes; its
     * input and output streams are passed to the factory getter, setter and print-task calls.
     * switchClose drops it only when it had a socket.
     */
    private volatile AbstractDeviceAttributes sAbsDeviceAttributesConnect;
    /**
     * Bluetooth name stored on a successful connect; getPrinterType() uses it to narrow type 99
     * into a model code. cleanLocalData and switchClose blank it.
     */
    private volatile String sDeviceName;
    private int mOrientation = 0;
    /**
     * Address of the current or pending connection, reported through onConnectSuccess and compared
     * by the Bluetooth reuse shortcut. switchClose blanks it, so the open paths assign it again
     * after calling switchClose.
     */
    private String mDeviceAddress = "";//设备地址
    private Callback mCallback;
    /**
     * Only the Wi-Fi open path sets it, and cleanLocalData and connectFailClose clear it, so it is
     * non-null only for a Wi-Fi link; isInitForConnectSuccess relies on this to choose the Wi-Fi
     * check over the Bluetooth one.
     */
    private Context mContext;
    /**
     * Model-specific factory chosen after the handshake; null while disconnected or when the
     * reported code has no mapping. The drawing methods use its print task when present and fall
     * back to CommonDraw only when it is null and the type is 99 or 52993.
     */
    private volatile AbstractFactory printerFactory;
    /**
     * Last value given to setLabelTypeInternal, stored before the printer is contacted; PrintQueue
     * passes it to generatePageData for each template page of the job.
     */
    private int paperType;
    /**
     * Page size used by the CommonDraw fallback of startPage and endPage and by getPreviewBitmap's
     * trimming.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * printState values. startJob moves IDLE to START; pausePrint moves START or ERROR to PAUSE
     * and resumePrint moves PAUSE back to START; the error callback sets ERROR, then PAUSE or
     * IDLE; endPrint and cancelPrint pass through CANCEL, and cancelJob, endJob, handleErrorCode
     * and reset return to IDLE. The print loop exits on IDLE or CANCEL.
     */
    public static final int PRINT_STATE_IDLE = 0;
    public static final int PRINT_STATE_START = 1;
    public static final int PRINT_STATE_PAUSE = 2;
    public static final int PRINT_STATE_CANCEL = 3;
    public static final int PRINT_STATE_ERROR = 4;
    public static final int PRINT_STATE_FINISH = 5;
    public static final int PRINT_STATE_PAUSE_END = 6;
    /**
     * Raised by configurationWifi and lowered by stopConfigurationWifi;
     * verifyingDistributionNetwork checks it each second, so a stop ends the UDP verification
     * early and configurationWifi returns -1.
     */
    private volatile boolean isConfigurationInProgress = false; // 正在配网
    /**
     * Cached Bluetooth address and serial number; "-1" means not yet read, and the getters query
     * the printer again while they hold it. cleanLocalData and switchClose reset both to "-1".
     */
    private volatile String sBluetoothAddress = "-1";
    private volatile String sPrinterSn = "-1";
    private int mTotalPrintCopies;
    private int printCopies;
    private boolean isCancelJob;
    private boolean mAllowCancel;
    /**
     * Written by the caller's thread and the print-task callbacks and polled by the print
     * executor, hence volatile; the loop reads it to decide whether to wait, continue or exit.
     */
    protected volatile int printState = PRINT_STATE_IDLE;
    private boolean isPrintFirstPage;

    /**
     * startPage, endPage and each draw method return immediately while this is null.
     */
    private Canvas mCanvas;
    /**
     * Posts print error callbacks to the main thread so callers receive onError there instead of
     * on the print executor.
     */
    private final Handler mainHandler;
    /**
     * Set by init; the Bluetooth open path passes it to ZicoxFactory, so init should run before
     * connecting a printer on that branch.
     */
    private Application application;
    /**
     * Font directory prepared by init under the app's external files dir;
     * initImageProcessingDefault uses it when no font path is given.
     */
    private String sdkFontPath = "";

    /**
     * Created by initZPAPI; used for type 52993 connection, density, state polling and close.
     */
    private zpBluetoothPrinter mZpBluetoothPrinter = null;

    /**
     * Main-looper handler that keepConnectionInBackground uses to delay its work by one second.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // 上次连接成功的时间，再次连接同一地址时据此判断是否复用连接
    long lastConnTime = 0;

    /**
     * Stores the connection callback and creates the zp printer object up front; the type 52993
     * paths use mZpBluetoothPrinter without a null check.
     */
    public JCPrinter(Callback callback) {
        mCallback = callback;
        mainHandler = new Handler(Looper.getMainLooper());
        initZPAPI();
    }

    /**
     * A null callback is ignored and the previous one kept. The new callback is pushed into the
     * running heartbeat thread; for a DetongFactory connection the printer is closed if open and
     * the factory rebuilt, because that factory receives its callback through its constructor.
     */
    public void setCallBack(Callback callBack) {
        if (null == callBack) {
            return;
        }
        this.mCallback = callBack;
        if (null != mHeartBeatThread) {
            mHeartBeatThread.setCallback(mCallback);
        }
        if (printerFactory instanceof DetongFactory) {
            PrintLog.info(TAG, "setCallBack", "关闭德通打印机");
            if (((DetongFactory) printerFactory).getLpapi().isPrinterOpened()) {
                ((DetongFactory) printerFactory).getLpapi().closePrinter();
            }
            printerFactory = new DetongFactory(mCallback);
        }
    }

    /**
     * 向打印机读取打印机类型
     *
     * @param connectType 连接方式 0:蓝牙 1:WIFI
     * @return 打印机类型，失败为-1
     */
    private int getPrinterType(int connectType) {
        // Sends the printer-type query with the Wi-Fi or Bluetooth instruction set and keeps only
        // a reply containing the type success head; DataCheck.checkPrinterType then turns those
        // bytes into the type code. The streams come from sAbsDeviceAttributesConnect, so a socket
        // must already exist.
        byte[] typeBytes;
        if (1 == connectType) {
            typeBytes = DataCheckWiFi.parseContainHeadData(DataSendWiFi.printerTypeGetterInstructionSend(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), InstructionSetWiFi.getInstance().getPrinterTypeSuccessHead(), 8, mCallback, false), InstructionSetWiFi.getInstance().getPrinterTypeSuccessHead());
        } else {
            typeBytes = DataCheck.parseContainHeadData(DataSend.printerTypeGetterInstructionSend(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), Constant.GET_PRINTER_TYPE_SUCCESS_HEAD, 8, mCallback, false), Constant.GET_PRINTER_TYPE_SUCCESS_HEAD);
        }
        // No matching reply yields -1, which checkPrinterConnect treats as a failed connection.
        if (typeBytes == null) {
            return -1;
        }
        return DataCheck.checkPrinterType(typeBytes);
    }

    /**
     * 获取当前打印机类型，德通打印机根据设备名称细分
     *
     * @return 打印机类型
     */
    public int getPrinterType() {
        // Type 99 covers several models; with a known device name it is narrowed by
        // getDeTonggerDeviceType, e.g. "S2-12345678" gives 51459. Other types, and 99 without a
        // name, return sPrinterType unchanged.
        if (sPrinterType == 99 && !TextUtils.isEmpty(sDeviceName)) {
            return getDeTonggerDeviceType(sDeviceName);
        }
        return sPrinterType;
    }

    /**
     * 初始化ZP设备
     */
    private void initZPAPI() {
        // Builds the zp printer object only the first time; later calls keep it.
        if (mZpBluetoothPrinter == null) {
            mZpBluetoothPrinter = new zpBluetoothPrinter(null);
        }
    }

    /**
     * wifi类型下配置网络
     *
     * @param application application
     * @param wifiPassword Wi-Fi密码
     * @param wifiName     Wi-Fi名称
     * @param deviceName   蓝牙名称
     * @return 配置网络结果 0:配置成功；-1:配置失败；-3:机型不支持配网；5:蓝牙名称为空；其他为配网工具返回的状态码
     */
    public synchronized int configurationWifi(Application application, String wifiPassword, String wifiName, String deviceName) {
        // Wi-Fi configuration is limited to the B21 family (sPrinterType / 256 == 3); inside that
        // range 771, 775 and 769 are refused with -3 as well, as is 2816.
        if (!isB21Printer()) {
            return -3;
        }
        if (sPrinterType == 771 || sPrinterType == 2816 || sPrinterType == 775 || sPrinterType == 769) {
            return -3;
        }
        // The Bluetooth name is what verifyingDistributionNetwork later looks for in the LAN scan,
        // so an empty one is rejected before anything starts.
        if (deviceName == null || TextUtils.isEmpty(deviceName)) {
            return 5;
        }
        // Both flags are set before configDevice, so a stopConfigurationWifi from another thread
        // during the call can turn a later code 1 into -1.
        isConfigurationInProgress = true;
        ConfigureWiFiUtil.isConfigurationSuccess = false;//配置结果标志
        int code = ConfigureWiFiUtil.getInstance().configDevice(application, wifiName, wifiPassword, deviceName);
        // configDevice codes: 0 is returned as success; 1 needs confirmation that the printer
        // appears on the LAN; 2, 3 and 4 are passed through; any other code becomes -1.
        switch (code) {
            case 0:
                return 0;
            case 1:
                if (isConfigurationInProgress) {
                    if (verifyingDistributionNetwork(deviceName)) {
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }

            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
        }
        return -1;
    }

    /**
     * 蓝牙类型下分配网络
     *
     * @param wifiName     Wi-Fi名称
     * @param wifiPassword Wi-Fi密码
     * @return 配网结果码
     */
    public int setBluetoothDistributionNetwork(String wifiName, String wifiPassword) {
        // With no printer type and a callback present, the caller is told of the disconnect and
        // gets -1. With no callback the method continues; -1 / 256 is 0 in integer division, so
        // isB21Printer fails and -3 is returned.
        if (sPrinterType == -1) {
            if (null != mCallback) {
                mCallback.onDisConnect();
                return -1;
            }
        }
        int code;
        if (!isB21Printer()) {
            code = -3;
        } else {
            // Loads the software version into sPrinterInfo before the command; the returned string
            // is not used here.
            getPrinterSoftWareVersion();
            if (printerFactory != null && isInitForConnectSuccess()) {
                // Heartbeat sending is suspended while the command and its reply use the shared
                // streams and resumed afterwards; the same bracket surrounds most socket commands
                // below.
                HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
                code = printerFactory.getPrinterSetter().setBluetoothDistributionNetwork(wifiName, wifiPassword, sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
                HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            } else {
                code = -1;
            }
        }
        return code;
    }

    /**
     * 蓝牙类型下通过手机连接打印机获取打印机联网状态
     *
     * @return 返回打印机联网状态
     */
    public int getPrinterNetworkState() {
        // Same guard, B21 check and heartbeat bracket as setBluetoothDistributionNetwork, but
        // reads the printer's network state instead of writing credentials.
        if (sPrinterType == -1) {
            if (null != mCallback) {
                mCallback.onDisConnect();
                return -1;
            }
        }
        int code;
        if (!isB21Printer()) {
            code = -3;
        } else {
            getPrinterSoftWareVersion();
            if (printerFactory != null && isInitForConnectSuccess()) {
                HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
                code = printerFactory.getPrinterGetter().getPrinterNetworkState(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
                HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            } else {
                code = -1;
            }
        }
        return code;
    }

    /**
     * 配网成功后验证
     *
     * @param deviceName
     * @return 是否验证到 true验证到
     */
    private boolean verifyingDistributionNetwork(String deviceName) {
        // Runs a UDP search for 15000 ms on ThreadUtil's pool, filling arrayList, and checks the
        // list once per second for up to 15 rounds. A name match ignoring surrounding spaces, e.g.
        // " B21-001 " against "B21-001", stops the search and returns true; a stop request or the
        // round limit returns false.
        ArrayList<PrinterDevice> arrayList = new ArrayList<>();//配网扫描设备存放地
        SendUdpRunnable sendUdpRunnable = new SendUdpRunnable(15000, arrayList);
        ThreadUtil.getSingleThreadPool().execute(sendUdpRunnable);
        for (int i = 0; i < 15; i++) {
            // The runnable is stopped on each way out, including an early stop requested through
            // stopConfigurationWifi.
            if (!isConfigurationInProgress) {
                sendUdpRunnable.setStop();
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int size = arrayList.size();
            //遍历得到的设备
            for (int j = 0; j < size; j++) {
                PrinterDevice pier = arrayList.get(j);
                if (pier.getDeviceName().trim().equals(deviceName.trim())) {
                    sendUdpRunnable.setStop();
                    return true;
                }
            }
        }
        sendUdpRunnable.setStop();
        return false;
    }

    /**
     * 停止分配网络
     */
    public void stopConfigurationWifi() {
        // Clearing the flag lets a running verifyingDistributionNetwork exit at its next
        // one-second check; the scan library is destroyed only if one exists.
        isConfigurationInProgress = false;
        if (ConfigureWiFiUtil.getInstance().getSclib() != null) {
            ConfigureWiFiUtil.getInstance().destroyLibScanNet();
        }
    }

    /**
     * 搜索局域网中的设备
     *
     * @return 返回打印机列表
     */
    public ArrayList<PrinterDevice> searchDeviceInLan() {
        // Starts a 3000 ms UDP broadcast search on ThreadUtil's pool, blocks the calling thread
        // for 3 seconds, then returns the list as filled so far.
        ArrayList<PrinterDevice> arrayList = new ArrayList<>();//配网扫描设备存放地
        ThreadUtil.getSingleThreadPool().execute(new SendUdpRunnable(3000, arrayList));
        // 开启发送UDP广播数据
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 通过连接方式初始化连接
     *
     * @param address     设备蓝牙地址或者IP地址
     * @param connectType 连接方式 0:蓝牙 1:WIFI
     * @return 错误码
     */
    public synchronized int openPrinterByAddress(Application application, final String address, int connectType) {
        // Dispatch on connectType: 0 opens Bluetooth by MAC address, 1 opens a Wi-Fi socket to an
        // IP address with the given application, and any other value returns -1 without touching
        // the current connection. The Bluetooth branch does not use the application parameter.
        PrintLog.info(TAG, "openPrinterByAddress", "外部调用连接");
        switch (connectType) {
            case 0:
                return openPrinterByAddress(address);
            case 1:
                return openPrinterByAddress(address, application);
            default:
                return -1;
        }
    }

    private boolean keepConnectionInBackground() {
        // One second after the call, on the main looper, the current Application is fetched by
        // reflection through ActivityThread.currentApplication, its private
        // mActivityLifecycleCallbacks list is read, and a callback whose canonical class name
        // equals the given string is unregistered. A reflection failure is caught and logged. The
        // method returns true at once, before the posted work runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取application
                    Application application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                    Field mLifecycleCallbacks = Class.forName("android.app.Application").getDeclaredField("mActivityLifecycleCallbacks");
                    mLifecycleCallbacks.setAccessible(true);
                    //获取mLifecycleCallbacks
                    ArrayList<Application.ActivityLifecycleCallbacks> callbacks = (ArrayList<Application.ActivityLifecycleCallbacks>) mLifecycleCallbacks.get(application);
                    for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                        if (callback.getClass().getCanonicalName() != null && callback.getClass().getCanonicalName().equals("com.dothantech.common.c")) {
                            PrintLog.info(TAG, "keepConnectionInBackground", "remove DETONG sdk activity lifecycle success");
                            application.unregisterActivityLifecycleCallbacks(callback);
                        }
                    }
                } catch (Exception ex) {
                    LogFileUtils.e(TAG, "remove DETONG sdk activity lifecycle failed " + ex.getMessage());
                }
            }
        }, 1000);
        return true;
    }

    /**
     * 通过蓝牙地址进行连接打印机
     *
     * @param address
     * @return 状态码
     */
    private int openPrinterByAddress(final String address) {
        // 获取远程设备对象
        final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        device.getBondState();
        String deviceName = device.getName();
        // The device name decides which connection branch is taken, so an unnamed device is
        // reported as disconnected and rejected.
        if (TextUtils.isEmpty(deviceName)) {
            mCallback.onDisConnect();
            return -1;
        }
        // Name patterns, all case-insensitive: isB1 matches names like "B11-12345678"; isDTprinter
        // matches B50, U plus two digits (both optionally followed by a letter), S or T plus a
        // digit, and JC-M90, each followed by a dash and 8 to 12 digits; isZXB3 matches "B3_" plus
        // 4 to 6 digits; isRFBHS uses matches(), which needs the whole name, so only a name equal
        // to "RF-BHS" in any case qualifies.
        boolean isB1 = Pattern.compile("^B[1]{2}[a-zA-Z]?-\\d{8,12}$", Pattern.CASE_INSENSITIVE).matcher(deviceName).matches();
        boolean isDTprinter = Pattern.compile("^B[5][0][a-zA-Z]?-\\d{8,12}$", Pattern.CASE_INSENSITIVE).matcher(deviceName).matches()
                || Pattern.compile("^U\\d{2}[a-zA-Z]?-\\d{8,12}$", Pattern.CASE_INSENSITIVE).matcher(deviceName).matches()
                || Pattern.compile("^[ST]\\d-\\d{8,12}$", Pattern.CASE_INSENSITIVE).matcher(deviceName).matches()
                || Pattern.compile("^JC-M[9][0]-\\d{8,12}$", Pattern.CASE_INSENSITIVE).matcher(deviceName).matches();
        boolean isZXB3 = Pattern.compile("^B[3]_\\d{4,6}$", Pattern.CASE_INSENSITIVE).matcher(deviceName).matches();
        boolean isRFBHS = Pattern.compile("^RF-BHS", Pattern.CASE_INSENSITIVE).matcher(deviceName).matches();
        //德通得打印机的情况
        if (isB1 || isDTprinter) {
            // DetongFactory branch: the old link is closed first, then the printer is opened
            // through the factory's own API over SPP. The type is set to 99 before the result is
            // checked; on failure the factory is dropped and switchClose, seeing type 99 with no
            // factory, resets the type to -1.
            mDeviceAddress = address;
            sConnectionStatus = false;//修改成原来未设置连接状态
            switchClose();//切断原来的连接
            printerFactory = new DetongFactory(mCallback);
            sConnectType = 0;
            mDeviceAddress = address;
            sConnectionStatus= ((DetongFactory) printerFactory).getLpapi().openPrinterByAddress(new IDzPrinter.PrinterAddress(mDeviceAddress, IDzPrinter.AddressType.SPP));
            // keepConnectionInBackground is scheduled on each attempt in this branch, whether or
            // not the open succeeded.
            keepConnectionInBackground();
            sPrinterType = 99; //初始化为德通打印机
            if (sConnectionStatus) {
                //连接成功
                sPrinterType = 99; //初始化为德通打印机
                mDeviceAddress = address;
                sDeviceName = deviceName;
            } else {
                printerFactory = null;
                switchClose();
            }
        } else if (isZXB3) {
            // ZicoxFactory branch. isConnection() probes the link of whatever type is current; if
            // that answers 0, the old link is closed and the printer opened through
            // ZicoxFactory.openPrinterBySPP, otherwise the zp printer object is opened directly
            // with openPrinterSync without calling switchClose. On success both paths set type
            // 52993 and multiple 8 and report onConnectSuccess.
            mDeviceAddress = address;
            sConnectionStatus = false;
            if (isConnection() == 0) {
                sConnectType = 0;
                switchClose();//切断原来的连接
                printerFactory = new ZicoxFactory(application);
                if (((ZicoxFactory) printerFactory).openPrinterBySPP(address)) {
                    mDeviceAddress = address;
                    mZpConnectionStatus = true;
                    sConnectionStatus = true;
                    sPrinterType = 52993;
                    sDeviceName = deviceName;
                    sMultiple = 8;
                    mCallback.onConnectSuccess(mDeviceAddress, sConnectType);
                } else {
                    printerFactory = null;
                    switchClose();
                }
            } else {
                printerFactory = new ZicoxFactory(application);
                sConnectType = 0;
                boolean openResult = mZpBluetoothPrinter.openPrinterSync(address);
                sPrinterType = 52993;
                if (openResult) {
                    mDeviceAddress = address;
                    mZpConnectionStatus = true;
                    sConnectionStatus = true;
                    sPrinterType = 52993;
                    sDeviceName = deviceName;
                    sMultiple = 8;
                    mCallback.onConnectSuccess(mDeviceAddress, sConnectType);
                } else {
                    printerFactory = null;
                    switchClose();
                }
            }
        } else if (isRFBHS) {
            // Command-set branch: reuses the current attributes object instead of building one for
            // this address, recreates its socket and maps type 255 to TSCFactory. If a step
            // throws, the same steps run once more; if the retry also throws, the exception is
            // printed and the result follows sConnectionStatus.
            mDeviceAddress = address;
            sConnectionStatus = false;
            sConnectType = 0;
            try {
                if (sAbsDeviceAttributesConnect != null) {
                    sAbsDeviceAttributesConnect.closeSocket();
                }
                sAbsDeviceAttributesConnect.createSocket();
                sConnectionStatus = true;
                sPrinterType = 255;
                printerFactory = getPrinterFactory(sPrinterType, 0, mCallback);
                if (printerFactory == null) {
                    switchClose();
                    mCallback.onDisConnect();
                    return -1;
                }
                sConnectionStatus = true;
                mDeviceAddress = address;
                sDeviceName = deviceName;
                mCallback.onConnectSuccess(mDeviceAddress, sConnectType);
            } catch (Exception e) {
                //首次失败后再尝试一次
                sConnectType = 0;
                try {
                    if (sAbsDeviceAttributesConnect != null) {
                        sAbsDeviceAttributesConnect.closeSocket();
                    }
                    sAbsDeviceAttributesConnect.createSocket();
                    sPrinterType = 255;
                    printerFactory = getPrinterFactory(sPrinterType, 0, mCallback);
                    if (printerFactory == null) {
                        switchClose();
                        mCallback.onDisConnect();
                        return -1;
                    }
                    sConnectionStatus = true;
                    mDeviceAddress = address;
                    sDeviceName = deviceName;
                    mCallback.onConnectSuccess(mDeviceAddress, sConnectType);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return sConnectionStatus ? 0 : -1;
        } else {
            //其他的打印机为SPP连接
            boolean isRecentConnect = System.currentTimeMillis() -  lastConnTime < 3000;
            // Reuse shortcut for a repeated call with the same address, status true and a live
            // socket. Only when the last success was under 3000 ms ago and a heartbeat thread
            // exists does it wait 2 s, returning 0 if the heartbeat still reports the link and
            // beating is enabled. A second call 1 s after connecting reuses the link; a call 5 s
            // after reconnects from scratch.
            if (mDeviceAddress != null && mDeviceAddress.equals(address) && sConnectionStatus && sAbsDeviceAttributesConnect != null && sAbsDeviceAttributesConnect.hasSocket()) {
                //相同地址且刚连接成功时，等待心跳确认后复用当前连接
                if (isRecentConnect && mHeartBeatThread != null) {
                    try {
                        Thread.sleep(2000);
                        if (mHeartBeatThread.isConnection() && HeartBeatConstant.getInstance().isBeat()) {
                            PrintLog.info(TAG, "openPrinterByAddress", "return 0");
                            return 0;
                        }
                    } catch (Exception e) {

                    }
                }
            }
            // Full Bluetooth reconnect. switchClose tears down the previous link and blanks the
            // address, which is why the address is set again after it. The type is set to 256
            // provisionally; checkPrinterConnect replaces it with the code the printer reports, or
            // -1.
            mDeviceAddress = address;
            sConnectionStatus = false;//修改成原来未设置连接状态
            switchClose();//切断原来的连接
            sConnectType = 0;
            mDeviceAddress = address;
            sAbsDeviceAttributesConnect = new BluetoothDeviceAttributes(address);
            sPrinterType = 256;
            sDeviceName = deviceName;
            // After socket creation and a one second pause, checkPrinterConnect(0) performs the
            // handshake, type read, factory selection and heartbeat start.
            if (sAbsDeviceAttributesConnect.createSocket()) {
                //设备配对完成后，创建对应的Socket
                int connectState;
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {

                }
                // Only a 0 result records lastConnTime, which arms the reuse shortcut above for
                // the next 3000 ms; busy (-3) and failure (-1) results are returned as they are.
                connectState = checkPrinterConnect(0);
                if (connectState == 0) {
                    // 连接成功
                    lastConnTime = System.currentTimeMillis();
                }
                return connectState;
            } else {
                //配对失败，清理相应的数据
                sConnectionStatus = false;
                // Socket creation failed: cached printer data is cleared, the caller notified and
                // -1 returned.
                cleanLocalData();
                mCallback.onDisConnect();
                return -1;
            }
        }
        // Result for the DetongFactory and ZicoxFactory branches, taken from the status those
        // branches set.
        return sConnectionStatus ? 0 : -1;
    }

    /**
     * The first matching pattern wins and no match keeps the current type (99). These patterns are
     * case-sensitive, unlike the connect patterns. Order matters: "B50-12345678" is caught by the
     * plain B50 rule as 51713, so 51714 is reached only by names like "B50W-12345678". U-prefixed
     * names have no rule and stay 99.
     */
    private int getDeTonggerDeviceType(String deviceName) {
        int tempPrinterType = sPrinterType;
        if (deviceName.matches("^S[1][a-zA-Z]?-\\d{8,12}$")) {
            tempPrinterType = 51458;
        } else if (deviceName.matches("^S[2][a-zA-Z]?-\\d{8,12}$")) {
            tempPrinterType = 51459;
        } else if (deviceName.matches("^S[3][a-zA-Z]?-\\d{8,12}$")) {
            tempPrinterType = 51460;
        } else if (deviceName.matches("^B[5][0]-\\d{8,12}$")) {
            tempPrinterType = 51713;
        } else if (deviceName.matches("^B[5][0][W]?-\\d{8,12}$")) {
            tempPrinterType = 51714;
        } else if (deviceName.matches("^B[1]{2}[a-zA-Z]?-\\d{8,12}$")) {
            tempPrinterType = 51457;
        } else if (deviceName.matches("^[T][6]-\\d{8,12}$")) {
            tempPrinterType = 51715;
        } else if (deviceName.matches("^[T][7]-\\d{8,12}$")) {
            tempPrinterType = 51716;
        } else if (deviceName.matches("^[T][8]-\\d{8,12}$")) {
            tempPrinterType = 51717;
        } else if (deviceName.matches("^JC-M[9][0]-\\d{8,12}$")) {
            tempPrinterType = 51461;
        }
        return tempPrinterType;
    }

    /**
     * 通过IP地址进行连接打印机
     *
     * @param address
     */
    private int openPrinterByAddress(String address, Application application) {
        // Wi-Fi connect. switchClose runs before any validation, so even a rejected call drops the
        // existing connection. mContext is set to the application, which later marks the link as
        // Wi-Fi for isInitForConnectSuccess.
        switchClose();//切断原有的连接
        sConnectType = 1;
        mDeviceAddress = address;
        sConnectionStatus = false;
        if (TextUtils.isEmpty(address) || null == application) {
            mCallback.onDisConnect();
            return -1;
        }
        int connectState = -1;
        WiFiDeviceAttributes wiFiDeviceAttributes = new WiFiDeviceAttributes(address);
        sAbsDeviceAttributesConnect = wiFiDeviceAttributes;
        mContext = application;
        // Returns -1 when the phone's Wi-Fi is off; the new attributes object is already installed
        // by then.
        if (!WifiSupport.isOpenWifi(application)) {
            mCallback.onDisConnect();
            return -1;
        }
        if (wiFiDeviceAttributes.getSocket() != null) {
            if (wiFiDeviceAttributes.getSocket().isConnected()) {
                wiFiDeviceAttributes.closeSocket();
            }
        }
        // sConnectionStatus follows the handshake result, where 0 is success, -3 busy and -1
        // failure.
        if (wiFiDeviceAttributes.createSocket()) {
            //创建连接
            InstructionSetWiFi.getInstance().setIpEnd();
            connectState = checkPrinterConnect(1);
            sConnectionStatus = 0 == connectState;
        } else {
            mCallback.onDisConnect();
            connectState = -1;
        }
        return connectState;
    }

    /**
     * 切换关闭其他连接
     */
    private void switchClose() {
        // Silent teardown used before a new connection; unlike close it never calls onDisConnect.
        // The address is blanked first, and the rest depends on the current type.
        mDeviceAddress = "";
        // Type 99: DT_PRINTER_CLOSE_TYPE is set to 1 before the printer is closed; the factory is
        // dropped and the type, name, serial and address caches reset, but sPrinterInfo is not
        // refreshed here.
        if (sPrinterType == 99) {
            Constant.DT_PRINTER_CLOSE_TYPE = 1;
            if (printerFactory == null) {
                sPrinterType = -1;
                sDeviceName = "";
                //清空序列号数据
                sBluetoothAddress = sPrinterDefaultHardwareAndSoftwareVersion;
                sPrinterSn = sPrinterDefaultHardwareAndSoftwareVersion;
                return;
            }
            if (((DetongFactory) printerFactory).getLpapi().isPrinterOpened()) {
                PrintLog.info(TAG, "switchClose", "关闭德通打印机");
                ((DetongFactory) printerFactory).getLpapi().closePrinter();
            }
            printerFactory = null;
            sPrinterType = -1;
            sDeviceName = "";
            //清空序列号数据
            sBluetoothAddress = sPrinterDefaultHardwareAndSoftwareVersion;
            sPrinterSn = sPrinterDefaultHardwareAndSoftwareVersion;
            return;
        } else if (sPrinterType == 52993) {
            // Type 52993: the zp printer is closed if it was opened; printerFactory is left as it
            // is.
            if (mZpConnectionStatus) {
                mZpBluetoothPrinter.close();
            }
            sPrinterType = -1;
            sDeviceName = "";
            //清空序列号数据
            sBluetoothAddress = sPrinterDefaultHardwareAndSoftwareVersion;
            sPrinterSn = sPrinterDefaultHardwareAndSoftwareVersion;
            return;
        }
        // Socket types: with no attributes only the local data is cleared. Otherwise the heartbeat
        // thread is stopped, the socket closed and the attributes reference dropped when a socket
        // existed, the factory dropped and the local data cleared.
        if (sAbsDeviceAttributesConnect == null) {
            cleanLocalData();
            return;
        }
        if (mHeartBeatThread != null) {
            mHeartBeatThread.setConnectionStatus(false);
            mHeartBeatThread = null;
        }
        if (sAbsDeviceAttributesConnect.hasSocket()) {
            sAbsDeviceAttributesConnect.closeSocket();
            sAbsDeviceAttributesConnect = null;
        }
        if (printerFactory != null) {
            printerFactory = null;
        }
        cleanLocalData();
    }

    /**
     * 进行清理现场的操作
     */
    public void close() {
        // Public teardown that notifies the caller through onDisConnect, except for type 99 where
        // no callback is sent from here. The heartbeat thread is stopped first whatever the type.
        // For type 99 the factory's printer is closed but printerFactory keeps its reference;
        // cleanLocalData resets the type to -1.
        PrintLog.info(TAG, "close", "外部调用");
        mDeviceAddress = "";
        if (mHeartBeatThread != null) {
            mHeartBeatThread.setConnectionStatus(false);
            mHeartBeatThread = null;
        }
        if (sPrinterType == 99) {
            if (printerFactory == null) {
                cleanLocalData();
                return;
            }
            PrintLog.info(TAG, "close", "关闭德通打印机");
            if (((DetongFactory) printerFactory).getLpapi().isPrinterOpened()) {
                ((DetongFactory) printerFactory).getLpapi().closePrinter();
            }
            cleanLocalData();
            return;
        } else if (sPrinterType == 52993) {
            if (mZpConnectionStatus) {
                mZpBluetoothPrinter.close();
            }
            cleanLocalData();
            mCallback.onDisConnect();
            return;
        }
        if (sAbsDeviceAttributesConnect == null) {
            cleanLocalData();
            mCallback.onDisConnect();
            return;
        }
        if (sAbsDeviceAttributesConnect.hasSocket()) {
            sAbsDeviceAttributesConnect.closeSocket();
        }
        if (printerFactory != null) {
            printerFactory = null;
        }
        cleanLocalData();
        mCallback.onDisConnect();
    }

    /**
     * 清理连接的本地数据，字段初始化
     */
    private void cleanLocalData() {
        // Resets per-connection state and cached printer info. It does not touch printerFactory,
        // the heartbeat thread or the socket, which callers handle themselves.
        sDeviceName = "";
        mDeviceAddress = "";
        sPrinterInfo.refreshData();
        sPrinterType = -1;//当前使用的打印机
        mContext = null;
        sConnectionStatus = false;
        sBluetoothAddress = sPrinterDefaultHardwareAndSoftwareVersion;
        sPrinterSn = sPrinterDefaultHardwareAndSoftwareVersion;
    }

    /**
     * 连接后校验打印机并启动心跳
     *
     * @return 错误码
     */
    private int checkPrinterConnect(final int connectType) {
        // Handshake after a socket is created: validates the socket, classifies the reply, reads
        // the type, builds the factory, then starts the heartbeat. Returns 0 on success, -1 on
        // failure and PRINTER_BUSY (-3) when the printer reports busy; a PrinterException reports
        // a disconnect and returns -1.
        try {
            // Fails before sending when the socket, its streams or the heartbeat/adapter check is
            // not ready.
            if (!isInitForConnectSuccess()) {
                //连接前判断socket是否是成功的状态，及mHeartBeatThread的状态是否正常的
                mCallback.onDisConnect();
                sPrinterType = -1;
                return -1;
            }
            int result = -1;
            // protocol records which connected reply was seen: 0 for CONNECTED, 1 for
            // CONNECTED_NEW, 2 for CONNECTED_V3; it selects the factory variant and the 3.0 status
            // parsing below.
            int protocol = 0;
            if (1 == connectType) {
                // WIFI连接验证
                byte[] connectedBytes = DataSendWiFi.getConnectData(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream());
                // Wi-Fi reply: the connected marker gives 0, a free-result header gives -2 (busy),
                // anything else -1.
                if (!DataCheckWiFi.isContainData(connectedBytes, InstructionSetWiFi.getInstance().connected())) {
                    byte[] header = InstructionSetWiFi.getInstance().getPrinterFreeResultSuccess();
                    if (DataCheckWiFi.isContainDataHead(connectedBytes, header, 8)) {
                        result = -2;
                    } else {
                        result = -1;
                    }
                } else {
                    result = 0;
                }
            } else {
                //蓝牙连接验证
                byte[] connectedBytes = DataSend.getConnectData(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream());
                // Bluetooth reply, checked in order: CONNECTED (protocol 0), CONNECTED_NEW
                // (protocol 1), CONNECTED_V3 (protocol 2); otherwise FIRM_ERRORS gives -4, a
                // free-result header -3 (busy), anything else -1.
                if (!DataCheck.isContainData(connectedBytes, Constant.CONNECTED)) {
                    if (DataCheck.isContainData(connectedBytes, Constant.CONNECTED_NEW)) {
                        result = 0;
                        protocol = 1;
                    } else if (DataCheck.isContainData(connectedBytes, Constant.CONNECTED_V3)) {
                        result = 0;
                        protocol = 2;
                    } else {
                        if (DataCheck.isContainData(connectedBytes, Constant.FIRM_ERRORS)) {
                            result = -4;
                        } else if (DataCheck.isContainDataHead(connectedBytes, Constant.PRINTER_FREE_RESULT_SUCCESS, 8)) {
                            result = -3;
                        } else {
                            result = -1;
                        }
                    }
                } else {
                    result = 0;
                }
            }
            // -4 is treated as connected so the link is still set up; the firmware problem is
            // reported through onFirmErrors after onConnectSuccess.
            if (result == 0 || -4 == result) {
                sConnectionStatus = true;
                //验证成功后，需要获取打印机类型
                sPrinterType = getPrinterType(connectType);
                // A printer that connects but returns no type is closed and counted as a failure.
                if (sPrinterType == -1) {
                    sConnectionStatus = false;
                    connectFailClose();
                    result = -1;
                } else {
                    // getPrinterFactory switches on the sPrinterType just read; the first argument
                    // is the connection type. A null result, for an unmapped code or a
                    // Bluetooth-only model over Wi-Fi, leads to switchClose and -1 below.
                    printerFactory = getPrinterFactory(connectType, protocol, mCallback);
                    if (2 == protocol && printerFactory != null) {
                        // 适配3.0固件
                        ProtocolV3PrinterTask printerTask = (ProtocolV3PrinterTask) printerFactory.getPrintTask();
                        // Protocol 3.0 printers: the status reply is searched for the four-byte
                        // header; counting from its index, bytes +6 and +7 give the packet size
                        // and +8 and +9 the power value, high byte first, so 0x02 then 0x00 at +6
                        // and +7 give a packet size of 512. If the header is not found,
                        // setPacketSize is not called. The cast requires this factory's print task
                        // to be a ProtocolV3PrinterTask.
                        byte[] data = DataSend.getPrinterStatusData(getOutputStream(), getInputStream());
                        byte[] head = new byte[]{0x55, 0x55, (byte) 0xB5, 0x06};
                        int byteIndexOf = DataResloveUtil.getByteIndexOf(data, head);
                        if (byteIndexOf != -1) {
                            //电量
                            int power = data[byteIndexOf +8] << 8;
                            power += ByteUtil.byte2int(data[byteIndexOf+9]);
                            // 数据包大小
                            int packetSize = data[byteIndexOf+6] << 8;
                            packetSize += ByteUtil.byte2int(data[byteIndexOf+7]);
                            printerTask.setPacketSize(packetSize, power);
                        }
                    }
                    // Success order: refresh cached info, report onConnectSuccess, start the
                    // heartbeat, then report onFirmErrors if the reply was -4; the result is
                    // normalised to 0.
                    if (printerFactory != null) {
                        sPrinterInfo.refreshData();
                        mCallback.onConnectSuccess(mDeviceAddress, sConnectType);
                        startHeartbeat(connectType, mCallback);
                        if (result == -4) {
                            mCallback.onFirmErrors();
                        }
                        result = 0;
                    } else {
                        switchClose();
                        mCallback.onDisConnect();
                        result = -1;
                    }
                }

            } else if (-1 == result) {
                // Plain failure closes the socket through connectFailClose, which also sends
                // onDisConnect when a socket existed.
                connectFailClose();
            } else {
                //打印机忙碌，用这个值抛给上层进行判断
                PrintLog.info(TAG, "checkPrinterConnect", "打印机忙碌-退出连接");
                // Both busy replies, -2 over Wi-Fi and -3 over Bluetooth, close the socket and are
                // returned as PRINTER_BUSY so callers can tell busy from failure.
                connectFailClose();
                result = PRINTER_BUSY;
            }
            return result;
        } catch (PrinterException e) {
            mCallback.onDisConnect();
            return -1;
        }
    }

    /**
     * 连接失败的操作
     */
    private void connectFailClose() {
        // Without a socket only the status flag is cleared and no callback is sent. With one, the
        // socket is closed, cached info refreshed, the Wi-Fi context dropped and onDisConnect
        // reported; sPrinterType is left as it is.
        if (!sAbsDeviceAttributesConnect.hasSocket()) {
            sConnectionStatus = false;
            return;
        }
        sAbsDeviceAttributesConnect.closeSocket();
        sPrinterInfo.refreshData();
        sConnectionStatus = false;
        mContext = null;
        mCallback.onDisConnect();
    }

    /**
     * 是否连接打印机
     *
     * @return -1　失败　0 成功
     */
    public int isConnection() {
        // Types 99 and 52993 are asked through their own APIs and answer 0 or -1. Socket types
        // must first pass isInitForConnectSuccess; then type 255 sends a state query, while other
        // codes send a Wi-Fi or Bluetooth connect probe whose int is returned unchanged.
        if (sPrinterType == 99) {
            return dtPrinterIsConnection() ? 0 : -1;
        } else if (sPrinterType == 52993) {
            return zpPrinterIsConnection() ? 0 : -1;
        }
        if (isInitForConnectSuccess()) {
            if (sPrinterType == 255) {
                return DataSendWithCommand.getPrinterState(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream()) ? 0 : -1;
            } else if (sConnectType == 1) {
                return DataSendWiFi.printerConnectInstructionSend(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback, false);
            } else if (sConnectType == 0) {
                return DataSend.printerConnectInstructionSend(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback, false);
            }
        }
        return -1;
    }

    /**
     * 德通打印机是否已连接
     *
     * @return 连接状态
     */
    private boolean dtPrinterIsConnection() {
        // Type 99 counts as connected in any state other than Disconnected or Connecting; a
        // missing factory or null state means not connected. The cast requires printerFactory to
        // be a DetongFactory.
        if (printerFactory == null) {
            return false;
        }
        IDzPrinter.PrinterState printerState = ((DetongFactory) printerFactory).getLpapi().getPrinterState();
        if (printerState == null) {
            return false;
        }
        boolean isStart = false;
        if (!printerState.equals(IDzPrinter.PrinterState.Disconnected) && !printerState.equals(IDzPrinter.PrinterState.Connecting)) {
            isStart = true;
        }
        return isStart;
    }

    /**
     * zp蓝牙打印机是否已连接
     *
     * @return 连接状态
     */
    private boolean zpPrinterIsConnection() {
        // Only the zp printer state value 3 counts as connected.
        if (mZpBluetoothPrinter.getPrintersState() == 3) {
            return true;
        }
        return false;
    }

    /**
     * 判断蓝牙、WiFi初始化是否成功
     *
     * @return 连接状态
     */
    private boolean isInitForConnectSuccess() {
        // Checks in order: an attributes object, a socket with both streams (failure here also
        // clears sConnectionStatus), then a link check. Wi-Fi links, marked by mContext, ask the
        // attributes object; Bluetooth links ask the heartbeat thread if one exists, otherwise
        // only whether the Bluetooth adapter is switched on.
        if (sAbsDeviceAttributesConnect == null) {
            return false;
        }
        if (!sAbsDeviceAttributesConnect.hasSocket() || null == sAbsDeviceAttributesConnect.getOutputStream() || null == sAbsDeviceAttributesConnect.getInputStream()) {
            PrintLog.info(TAG, "isInitForConnectSuccess", "socket连接状态为未连接");
            sConnectionStatus = false;
            return false;
        }
        if (mContext != null) {
            //WIFI连接
            return sAbsDeviceAttributesConnect.isEnabled(mContext);
        } else {
            //蓝牙连接
            if (mHeartBeatThread != null) {
                return mHeartBeatThread.isConnection();
            } else {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                //判断蓝牙适配器是否已经启动
                return adapter.isEnabled();
            }
        }
    }

    /**
     * 根据连接方式和协议获取工厂类型
     *
     * @param connectType
     * @return
     */
    private AbstractFactory getPrinterFactory(int connectType, int protocol, Callback callback) {
        // Maps the current sPrinterType to a factory; type 2051 with protocol 1, for example,
        // gives new B32Factory(1). Types 255 and 513 ignore the protocol. Unlisted codes return
        // null, which checkPrinterConnect treats as a failed connection.
        switch (sPrinterType) {
            case 2560:
                return new D101Factory(protocol);
            case 2304:
                return new D110Factory(protocol);
            case 256:
            case 257:
            case 258:
                return new B3SFactory(protocol);
            case 1792:
                return new B16Factory(protocol);
            case 1025:
                return new P1Factory(protocol);
            case 512:
            case 1536:
                return new D11Factory(protocol);
            case 255:
                return new TSCFactory();
            case 2049:
            case 2050:
            case 2051:
            case 2052:
                return new B32Factory(protocol);
            case 260:
                return new B3SZXFactory(protocol);
            // 774, 772 and 770 accept both links: the factory receives connectType instead of
            // protocol, and sConnectType is aligned with it.
            case 774:  //支持WIFI连接
                if (connectType == 1) {
                    sConnectType = 1;
                } else {
                    sConnectType = 0;
                }
                return new B21C3WFactory(connectType);
            // 771, 775, 768 and 769 are Bluetooth-only: over Wi-Fi they yield null, so the
            // connection is dropped.
            case 771:
                if (connectType == 1) {
                    return null;
                }
                sConnectType = 0;
                return new B21C2BFactory(protocol);
            case 775:
                if (connectType == 1) {
                    return null;
                }
                sConnectType = 0;
                return new B21C2BZXFactory(protocol);
            case 2816:
                return new B203Factory(protocol);
            case 513: // 富斯特
                return new FustFactory();
            case 772:
                if (connectType == 1) {
                    sConnectType = 1;
                } else {
                    sConnectType = 0;
                }
                return new B21C2WFactory(connectType);
            case 770:
                if (connectType == 1) {
                    sConnectType = 1;
                } else {
                    sConnectType = 0;
                }
                return new B21L2WFactory(connectType);
            case 768:
            case 769:
                if (connectType == 1) {
                    return null;
                }
                sConnectType = 0;
                return new B21L2BFactory();
            default:
                return null;
        }
    }

    /**
     * 启动心跳数据
     */
    private void startHeartbeat(final int connectType, Callback callback) {
        // Starts a heartbeat for the listed codes only; other codes such as 255 get none, so for
        // them isInitForConnectSuccess falls back to the adapter check. The Wi-Fi-capable codes
        // use the Wi-Fi instruction set's parameter query when connected over Wi-Fi.
        switch (sPrinterType) {
            case 260:
            case 1025:
            case 1536:
            case 1792:
            case 2304:
            case 2560:
            case 2816:
            case 512:
            case 513:
            case 256:
            case 257:
            case 258:
            case 2049:
            case 2050:
            case 2051:
            case 2052:
                createBeatThread(sAbsDeviceAttributesConnect, callback, Constant.GET_PRINTER_ADVANCED_PARAMETERS, sPrinterType, connectType);
                break;
            case 770:
            case 772:
            case 774: //支持WIFI连接的打印机
                if (connectType == 1) {
                    sConnectType = 1;
                    createBeatThread(sAbsDeviceAttributesConnect, callback, InstructionSetWiFi.getInstance().getPrinterAdvancedParameters(), sPrinterType, connectType);
                } else {
                    sConnectType = 0;
                    createBeatThread(sAbsDeviceAttributesConnect, callback, Constant.GET_PRINTER_ADVANCED_PARAMETERS, sPrinterType, connectType);
                }
                break;
            case 768:
            case 769:
            case 771:
            case 775:
                createBeatThread(sAbsDeviceAttributesConnect, callback, Constant.GET_PRINTER_ADVANCED_PARAMETERS, sPrinterType, connectType);
                break;
        }
    }

    /**
     * 生成对应的BeatThread线程
     *
     * @param absDeviceAttributesConnect 连接属性
     * @param sendDate                   发送的序列
     * @param printerType                打印机的类型
     * @param connectType                连接方式
     */
    private void createBeatThread(AbstractDeviceAttributes absDeviceAttributesConnect, Callback callback, byte[] sendDate, int printerType, int connectType) {
        // An existing thread reference is replaced. The static lastPowerLevel, lastClosingState,
        // lastFreeOrBusy, lastRfidReadState and lastPaperState outlive a connection, so they are
        // set to -1 for the new thread. Status is set true, passed to the thread and beating
        // enabled before the runnable is submitted to ThreadUtil's single pool.
        if (mHeartBeatThread != null) {
            //避免重复对上一个数据设置出现的问题
            sConnectionStatus = false;
            mHeartBeatThread = null;
        }
        Constant.lastPowerLevel = -1;
        Constant.lastClosingState = -1;
        Constant.lastFreeOrBusy = -1;
        Constant.lastRfidReadState = -1;
        Constant.lastPaperState = -1;
        mHeartBeatThread = new HeartbeatThread(absDeviceAttributesConnect, callback, sendDate, printerType, connectType);
        sConnectionStatus = true;
        mHeartBeatThread.setConnectionStatus(sConnectionStatus);
        HeartBeatConstant.getInstance().setBeat(true);
        ThreadUtil.getSingleThreadPool().execute(mHeartBeatThread);
    }

    /**
     * 获取打印倍数
     *
     * @return 打印倍数
     */
    public float getMultiple() {
        // Sets the dots-per-millimetre multiple from the type and returns it: 8 for the first
        // group, 11.81 for the second. Other types, including 99 and 52993, leave the static value
        // as it was: after a call for type 2050 returned 11.81, a later call for type 99 still
        // returns 11.81.
        if (sPrinterType == 256 ||
                sPrinterType == 260 ||
                sPrinterType == 257 ||
                sPrinterType == 258 ||
                sPrinterType == 512 ||
                sPrinterType == 513 ||
                sPrinterType == 2560 ||
                sPrinterType == 2304 ||
                sPrinterType == 1536
        ) {
            sMultiple = 8;
        } else if (sPrinterType == 1024 ||
                sPrinterType == 1025 ||
                sPrinterType == 2049 ||
                sPrinterType == 2050 ||
                sPrinterType == 2051 ||
                sPrinterType == 2052) {
            sMultiple = 11.81f;
        }
        return sMultiple;
    }

    /**
     * 设置打印机的浓度
     *
     * @param density 打印浓度
     * @return 错误码
     */
    public int setPrinterDensity(int density) {
        return setPrinterDensityInternal(density);
    }

    private int setPrinterDensityInternal(int density) {
        // A density of -100 is answered with PRINTER_BUSY without contacting the printer.
        if (-100 == density) {
            return PRINTER_BUSY;
        }
        // Type 99 delegates to its DetongPrintTask and reports 0 without checking a result.
        if (99 == sPrinterType) {
            ((DetongPrintTask) printerFactory.getPrintTask()).setPrinterDensity(density);
            return 0;

        } else if (52993 == sPrinterType) {
            //浓度限制在1~5
            if (density > 5) {
                // Type 52993 clamps the density into 1..5, e.g. 8 becomes 5 and 0 becomes 1, and
                // reports 0 once the value is sent.
                density = 5;
            }
            if (1 > density) {
                density = 1;
            }
            mZpBluetoothPrinter.settingblackness(density);
            //设置成功即为0
            return 0;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            int code = 0;
            // The setter receives the cached hardware version, so it is loaded first; -4 from the
            // setter is reported as the general -1.
            getPrinterHardWareVersion();
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据

            code = printerFactory.getPrinterSetter().setPrinterDensity(sPrinterInfo.getPrinterHardwareVersion(), density, sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            if (-4 == code) {
                //固件机型无法设置的情况下，返回通用错误码
                code =  -1;
            }
            return code;
        } else {
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return -1;
        }
    }

    /**
     * 获取打印机的浓度
     *
     * @return 打印浓度
     */
    public int getPrinterDensity() {
        // Returns PRINTER_BUSY for types 99 and 52993 and -1 when no factory or link is ready;
        // otherwise the factory's reading taken with heartbeat suspended.
        PrintLog.info(TAG, "getPrinterDensity", "getPrinterDensity-打印机类型: " + sPrinterType);
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        PrintLog.info(TAG, "getPrinterDensity", "开始判断工厂类是否实例化以及蓝牙socket是否连接");
        if (printerFactory != null && isInitForConnectSuccess()) {
            PrintLog.info(TAG, "getPrinterDensity", "工厂类已实例化以及蓝牙socket已连接-开始暂停心跳");
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            int density = printerFactory.getPrinterGetter().getPrinterDensity(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            PrintLog.info(TAG, "getPrinterDensity", "向接口调用方返回浓度-浓度为:" + density);

            return density;
        } else {
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return -1;
        }
    }


    /**
     * 设置打印机的速度
     *
     * @param speed 打印速度
     * @return 错误码
     */
    public int setPrinterSpeed(int speed) {
        // Speed commands have no type 99 or 52993 handling and return PRINTER_BUSY for them;
        // otherwise the setter's code is returned unchanged, or -1 when not ready.
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            int code = printerFactory.getPrinterSetter().setPrinterSpeed(speed, sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return code;
        } else {
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return -1;
        }
    }

    /**
     * 获取打印机的速度
     *
     * @return 打印速度
     */
    public int getPrinterSpeed() {
        // Same pattern as setPrinterSpeed for reading; the factory's value is returned as is.
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            int speed = printerFactory.getPrinterGetter().getPrinterSpeed(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return speed;
        } else {
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return -1;
        }
    }

    /**
     * 设置标签类型
     *
     * @param labelType 纸张类型
     * @return 错误码
     */
    public int setLabelType(int labelType) {
        // Types 99 and 52993 are refused here although setLabelTypeInternal has branches for them;
        // those branches are reached from startJob. -4 is reported as -1.
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        int result = setLabelTypeInternal(labelType);
        if (-4 == result) {
            //固件机型无法设置的情况下，返回通用错误码
            result = -1;
        }
        return result;
    }

    /**
     * 设置标签类型
     */
    private int setLabelTypeInternal(final int labelType) {
        // paperType is stored before any check, so it changes even when the printer rejects the
        // type; PrintQueue reads it when generating pages. Types 99 and 52993 go to their own
        // print tasks.
        paperType = labelType;
        if (sPrinterType == 99) {
            return ((DetongPrintTask) printerFactory.getPrintTask()).setLabelType(paperType);
        } else if (52993 == sPrinterType) {
            ZicoxPrintTask zicoxPrintTask = (ZicoxPrintTask) printerFactory.getPrintTask();
            return zicoxPrintTask.setLabelType(paperType);
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            int code = 0;
            // Both versions are loaded into sPrinterInfo; the setter receives the software
            // version.
            getPrinterHardWareVersion();
            getPrinterSoftWareVersion();

            code = printerFactory.getPrinterSetter().setLabelType(labelType, sPrinterInfo.getPrinterSoftwareVersion(), sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return code;
        } else {
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return -1;
        }
    }

    /**
     * 校准标签偏移位置
     *
     * @param negative 负数代表向上移动，正数代表向下移动
     * @return 返回偏移校准的错误码
     */
    public int setPositioningCalibration(int negative) {
        // Negative values shift the label up and positive down; the software version is loaded
        // before the command is sent.
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            getPrinterSoftWareVersion();
            int code = printerFactory.getPrinterSetter().setPositioningCalibration(negative, sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return code;
        } else {
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return -1;
        }
    }

    /**
     * Only non-negative values are put in the bundle, so a negative argument leaves its key out:
     * (-1, 3) gives a bundle with just PRINT_DENSITY = 3.
     */
    private Bundle getPrintQuantityParam(int pageSpacingType, int printPower) {
        Bundle bundle = new Bundle();
        if (pageSpacingType >= 0) {
            bundle.putInt("GAP_TYPE", pageSpacingType);
        }
        if (printPower >= 0) {
            bundle.putInt("PRINT_DENSITY", printPower);
        }
        return bundle;
    }

    /**
     * 获取标签类型
     *
     * @return
     */
    public int getLabelType() {
        // Loads the hardware version, then reads the label type with heartbeat suspended; -1 when
        // not ready and PRINTER_BUSY for 99 and 52993.
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            getPrinterHardWareVersion();
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据

            int type = printerFactory.getPrinterGetter().getLabelType(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return type;
        } else {
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return -1;
        }
    }

    /**
     * B21打印机是否有rfid盲区
     *
     * @return true:有 false:无
     */
    public boolean isHasRFIDBlindZone() {
        // An RFID blind zone is reported for exactly the B21 family.
        return isB21Printer();
    }

    /**
     * 是否是B21的打印机
     *
     * @return true:是 false:不是
     */
    private boolean isB21Printer() {
        // Integer division puts codes 768 to 1023 into the B21 family: 774 / 256 is 3, so true;
        // 2816 / 256 is 11 and -1 / 256 is 0, so false.
        if (sPrinterType / 256 == 3) {
            return true;
        }
        return false;
    }

    /**
     * 打印机是否支持读取打印历史记录
     *
     * @return true:支持 false:不支持
     */
    public boolean isSupportGetPrinterHistory() {
        // The factory's getter decides; false when no factory or link is ready.
        if (printerFactory != null && isInitForConnectSuccess()) {
            return printerFactory.getPrinterGetter().isSupportGetPrinterHistory();
        } else {
            return false;
        }
    }

    /**
     * 打印机是否支持读取RFID读取成功次数
     *
     * @return true:支持 false:不支持
     */
    protected boolean isSupportGetPrinterSuccessRfid() {
        if (printerFactory != null && isInitForConnectSuccess()) {
            return printerFactory.getPrinterGetter().isSupportGetPrinterSuccessRfid();
        }
        return false;
    }

    /**
     * B21打印机获取打印历史记录
     *
     * @return rfidHistoryMetresStatusCode 代表结果码 异常状态-1,不支持-3
     * rfidHistoryMetres 代表获取rfid打印历史集合
     */
    public HashMap<String, Object> getPrintingHistory() {
        // Result keys are rfidHistoryMetresStatusCode (-3 unsupported, -1 not connected) and
        // rfidHistoryMetres (an empty list in those cases); on success the factory's map is
        // returned as it comes. The software version is loaded before the support check.
        ArrayList<Float> arrayList = new ArrayList<>();
        HashMap<String, Object> resultHashMap = new HashMap<>(2);

        //获取版本号
        getPrinterSoftWareVersion();
        if (!isSupportGetPrinterHistory()) {
            resultHashMap.put("rfidHistoryMetresStatusCode", -3);
            resultHashMap.put("rfidHistoryMetres", arrayList);
            return resultHashMap;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            resultHashMap = printerFactory.getPrinterGetter().getPrintingHistory(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return resultHashMap;
        }
        resultHashMap.put("rfidHistoryMetresStatusCode", -1);
        resultHashMap.put("rfidHistoryMetres", arrayList);
        return resultHashMap;
    }

    /**
     * 获取打印机的RFID参数
     */
    public HashMap getPrinterRfidParameter() {
        // Heartbeat is suspended at entry and resumed at the single exit whatever the branch.
        // Types 99 and 52993 get empty strings and -3 in the seven keys; a missing link gives -1.
        HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
        HashMap<String, Object> hashMap = new HashMap<>(7);

        if (sPrinterType == 99 || 52993 == sPrinterType) {
            hashMap.put("RfidUuid", "");
            hashMap.put("RfidBarCode", "");
            hashMap.put("RfidBatchSerialNumber", "");
            hashMap.put("RfidAllPaperMetres", -3);
            hashMap.put("RfidUsedPaperMetres", -3);
            hashMap.put("RfidConsumablesType", -3);
            hashMap.put("RfidDefaultState", -3);
        } else {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据

            if (printerFactory != null && isInitForConnectSuccess()) {
                // 先获取一下打印机的硬件版本信息
                getPrinterHardWareVersion();
                // The read holds DataSend.sendDataLock, so it cannot run at the same time as other
                // code synchronized on that lock.
                synchronized (DataSend.sendDataLock) {
                    hashMap = printerFactory.getPrinterGetter().getPrinterRfidParameter(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback, sPrinterInfo.getPrinterHardwareVersion());
                }
            } else {
                hashMap.put("RfidUuid", "");
                hashMap.put("RfidBarCode", "");
                hashMap.put("RfidBatchSerialNumber", "");
                hashMap.put("RfidAllPaperMetres", -1);
                hashMap.put("RfidUsedPaperMetres", -1);
                hashMap.put("RfidConsumablesType", -1);
                hashMap.put("RfidDefaultState", -1);
            }
        }

        HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
        return hashMap;
    }

    /**
     * Keys are RfidDefaultState, RfidReadTotalNumber and RfidReadSuccessNumber: -3 when the
     * factory reports no support, -1 when not ready. The factory read holds DataSend.sendDataLock
     * and resumes heartbeat before returning.
     */
    public HashMap getPrinterRfidSuccessTimes() {
        HashMap<String, Object> hashMap = new HashMap<>(3);
        getPrinterSoftWareVersion();
        if (!isSupportGetPrinterSuccessRfid()) {
            hashMap.put("RfidDefaultState", -3);
            hashMap.put("RfidReadTotalNumber", -3);
            hashMap.put("RfidReadSuccessNumber", -3);
            return hashMap;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            synchronized (DataSend.sendDataLock) {
                hashMap = printerFactory.getPrinterGetter().getPrinterRfidSuccessTimes(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
                HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
                return hashMap;
            }
        }
        hashMap.put("RfidDefaultState", -1);
        hashMap.put("RfidReadTotalNumber", -1);
        hashMap.put("RfidReadSuccessNumber", -1);
        return hashMap;
    }

    /**
     * 判断当前打印机是否支持RFID
     *
     * @return 是否支持
     */
    public boolean isSupportRFID() {
        // RFID support by type: 512 and 513 from the hardware version, B21 codes and a fixed list
        // of others from sPrinterInfo; 99, 52993 and unlisted codes are false.
        boolean isSupport = false;
        if (sPrinterType == 99 || 52993 == sPrinterType) {
            return false;
        }
        if (sPrinterType == 512 || sPrinterType == 513) {
            //根据硬件版本判断
            getPrinterHardWareVersion();
            // Hardware version 3.0 or higher supports RFID, e.g. 3.1 gives true and 2.9 false.
            isSupport = sPrinterInfo.getPrinterHardwareVersionNumber() >= 3.0 ? true : false;
        } else if (isB21Printer()) {
            // B21的打印机获取方式
            if (0 == sPrinterInfo.getIsSupportGetPrinterInfo()) {
                // With the info read supported (flag 0) the cached RFID flag decides; otherwise
                // support is assumed.
                isSupport =  sPrinterInfo.isSupportRfid();
            } else {
                isSupport = true;
            }
        } else if (sPrinterType == 1024 ||
                sPrinterType == 1792 ||
                sPrinterType == 1025 ||
                sPrinterType == 2049 ||
                sPrinterType == 2050 ||
                sPrinterType == 2051 ||
                sPrinterType == 2052 ||
                sPrinterType == 2304 ||
                sPrinterType == 2560){
            // A non-zero flag first triggers a fresh info read; if the flag is still non-zero
            // afterwards, RFID support is set true in the cache and returned.
            if (0 != sPrinterInfo.getIsSupportGetPrinterInfo()) {
                sPrinterInfo.setData(getPrinterInformation());
            }
            if (0 == sPrinterInfo.getIsSupportGetPrinterInfo()) {
                isSupport =  sPrinterInfo.isSupportRfid();
            } else {
                sPrinterInfo.setSupportRfid(true);
                isSupport = sPrinterInfo.isSupportRfid();
            }
        } else {
            isSupport = false;
        }
        return isSupport;
    }

    /**
     * 打印机设置工作模式
     *
     * @param pjrPrintMode 工作模式
     * @return 错误码
     */
    public int setPrinterMode(int pjrPrintMode) {
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        // Heartbeat is turned back on after the command, which startJob accounts for by switching
        // it off again before the density command.
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            int code = printerFactory.getPrinterSetter().setPrintMode(pjrPrintMode, sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return code;
        } else {
            return -1;
        }
    }


    /**
     * 打印机是否支持写入rfid
     *
     * @return true:支持，false:不支持
     */
    public boolean isPrinterSupportrWriteRfid() {
        // Asked for each template page in PrintQueue.commitData; false when no factory or link is
        // ready.
        if (printerFactory != null && isInitForConnectSuccess()) {
            return printerFactory.getPrinterGetter().isPrinterSupportrWriteRfid();
        } else {
            return false;
        }
    }

    /**
     * 获取打印机的工作模式
     *
     * @return 打印机的工作模式码
     */
    public int getPrinterMode() {
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            int code = printerFactory.getPrinterGetter().getPrintMode(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return code;
        } else {
            return -1;
        }
    }

    /**
     * 设置打印机打印语言
     *
     * @param language 打印语言
     * @return 错误码
     */
    public int setPrintLanguage(int language) {
        // Unlike its neighbours, a missing factory or link also returns PRINTER_BUSY instead of
        // -1.
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            int code = printerFactory.getPrinterSetter().setPrinterLanguage(language, sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return code;
        }
        return PRINTER_BUSY;
    }

    /**
     * 设置用户的材料类型
     *
     * @param labelMaterial 材料标识码
     * @return 设置完成结果
     */
    public int setLabelMaterial(int labelMaterial) {
        // Unsupported models, including 99, 52993 and no factory, get PRINTER_BUSY; -4 from the
        // setter becomes -1.
        if (!isSupportSetMaterial()) {
            return PRINTER_BUSY;
        }
        HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
        int result = setLabelMaterialInternal(labelMaterial);
        HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
        return -4 == result ? -1 : result;
    }

    /**
     * Reached only after isSupportSetMaterial, which returns false while printerFactory is null.
     */
    private int setLabelMaterialInternal(int labelMaterial) {
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        return printerFactory.getPrinterSetter().setLabelMaterial(labelMaterial, sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
    }

    /**
     * 是否支持设置纸张材料类型
     *
     * @return true 表示支持，false 表示不支持
     */
    public boolean isSupportSetMaterial() {
        // Beyond types 99, 52993 and a missing factory, the factory's getter decides support.
        if (99 == sPrinterType || 52993 == sPrinterType || null == printerFactory) {
            return false;
        }
        return printerFactory.getPrinterGetter().isSupportSetMaterial();
    }

    /**
     * 获取打印机打印语言
     *
     * @return 打印机打印语言码
     */
    public int getPrinterLanguage() {
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            int code = printerFactory.getPrinterGetter().getPrinterLanguage(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return code;
        } else {
            return -1;
        }
    }

    /**
     * 设置打印机自动关机时间
     *
     * @param autoShutDownTime 自动关机时间
     * @return 错误码
     */
    public int setPrinterAutoShutdownTime(int autoShutDownTime) {
        // Auto shutdown time is forwarded unchanged to the factory's setter; -1 when not ready.
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            int code = printerFactory.getPrinterSetter().setPrinterAutoShutDownTime(autoShutDownTime, sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true); //打开心跳数据
            return code;
        } else {
            return -1;
        }
    }

    /**
     * 获取打印机设置的自动关机时间
     *
     * @return 自动关机时间
     */
    public int getAutoShutDownTime() {
        // Reads the configured auto shutdown time with heartbeat suspended; -1 when not ready.
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            int time = printerFactory.getPrinterGetter().getAutoShutDownTime(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return time;
        } else {
            return -1;
        }
    }

    /**
     * 设置打印机重置
     *
     * @return 错误码
     */
    public int setPrinterReset() {
        // Sends the reset command with heartbeat suspended; the setter's code is returned, or -1
        // when not ready.
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            int code = printerFactory.getPrinterSetter().setPrinterReset(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return code;
        } else {
            return -1;
        }
    }

    /**
     * 读取打印机电量
     *
     * @return 打印机电量
     */
    public int getPrinterElectricity() {
        // Also called by the upgrade methods, which refuse a reading below 2; this call brackets
        // its own heartbeat pause.
        if (99 == sPrinterType || 52993 == sPrinterType) {
            return PRINTER_BUSY;
        }
        if (printerFactory != null && isInitForConnectSuccess()) {
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            int number = printerFactory.getPrinterGetter().getPrinterElectricity(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数
            return number;
        } else {
            return -1;
        }
    }

    /**
     * 读取打印机软件版本信息
     *
     * @return 软件版本
     */
    public String getPrinterSoftWareVersion() {
        // 52993 answers "-3". A cached value other than "-1" and "-2" is returned without I/O,
        // e.g. "3.15" on a second call. Otherwise type 99 reads from its own API and socket types
        // read the whole printer info, falling back to a single-field read when the info query
        // answers -3. A failed or impossible read stores and returns "-1".
        if (52993 == sPrinterType) {
            return "-3";
        }

        if (!sPrinterInfo.getPrinterSoftwareVersion().equals(sPrinterDefaultHardwareAndSoftwareVersion)&&!sPrinterInfo.getPrinterSoftwareVersion().equals("-2")) {
            return sPrinterInfo.getPrinterSoftwareVersion();
        }

        if (99 == sPrinterType) {
            if (-1 != isConnection()) {
                String value = ((DetongFactory) printerFactory).getLpapi().getPrinterInfo().softwareVersion;
                if (TextUtils.isEmpty(value)) {
                    sPrinterInfo.setPrinterSoftwareVersion(sPrinterDefaultHardwareAndSoftwareVersion);
                } else {
                    sPrinterInfo.setPrinterSoftwareVersion(value);
                }
            } else {
                sPrinterInfo.setPrinterSoftwareVersion(sPrinterDefaultHardwareAndSoftwareVersion);
            }
        } else {
            if (printerFactory != null && isInitForConnectSuccess()) {
                HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
                PrinterInfo printer = getPrinterInformation();
                if (printer.getIsSupportGetPrinterInfo() == -3) {
                    //不支持整体读取打印机信息时，单独读取软件版本
                    sPrinterInfo.setPrinterSoftwareVersion(printerFactory.getPrinterGetter().getPrinterSoftWareVersion(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback));
                } else {
                    // setData copies the whole info read, so the hardware version and capability
                    // flags are refreshed together.
                    sPrinterInfo.setData(printer);
                }
                HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            } else {
                sPrinterInfo.setPrinterSoftwareVersion(sPrinterDefaultHardwareAndSoftwareVersion);
            }
        }
        return sPrinterInfo.getPrinterSoftwareVersion();
    }

    /**
     * 读取打印机序列号
     *
     * @return String
     */
    public String getPrinterSn() {
        // The serial is read again while it is null, "-1", "-2" or "-3"; type 52993 gets "-3".
        // Type 99 takes the device name reported by its own API.
        if (52993 == sPrinterType) {
            return "-3";
        }
        if (null != sPrinterSn && !"-2".equals(sPrinterSn) && !sPrinterDefaultHardwareAndSoftwareVersion.equals(sPrinterSn) && !"-3".equals(sPrinterSn)) {
            return sPrinterSn;
        }
        if (99 == sPrinterType) {
            if (null == printerFactory) {
                return sPrinterDefaultHardwareAndSoftwareVersion;
            }
            sPrinterSn = ((DetongFactory) printerFactory).getLpapi().getPrinterInfo().deviceName;
        } else {
            if (printerFactory != null && isInitForConnectSuccess()) {
                // Socket types require a software version that parses as a number: "3.15" passes,
                // while "" or "abc" return "-1" without querying the serial.
                getPrinterSoftWareVersion();
                if (TextUtils.isEmpty(sPrinterInfo.getPrinterSoftwareVersion())) {
                    return sPrinterDefaultHardwareAndSoftwareVersion;
                } else {
                    try {
                        Double.parseDouble(sPrinterInfo.getPrinterSoftwareVersion().trim());
                    } catch (NumberFormatException e) {
                        return sPrinterDefaultHardwareAndSoftwareVersion;
                    }
                }
                HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
                sPrinterSn = printerFactory.getPrinterGetter().getPrinterSn(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
                HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            } else {
                return sPrinterDefaultHardwareAndSoftwareVersion;
            }
        }
        return sPrinterSn;
    }

    /**
     * 获取打印机的硬件版本
     *
     * @return 硬件版本
     */
    public String getPrinterHardWareVersion() {
        // Same cache rule as the software version: reused unless "-1" or "-2"; 52993 gets "-3";
        // type 99 reads deviceVersion from its API; socket types read the full info or, if
        // unsupported, the single field.
        if (52993 == sPrinterType) {
            return "-3";
        }
        if (!sPrinterInfo.getPrinterHardwareVersion().equals(sPrinterDefaultHardwareAndSoftwareVersion)&&!sPrinterInfo.getPrinterHardwareVersion().equals("-2")) {
            return sPrinterInfo.getPrinterHardwareVersion();
        }
        if (99 == sPrinterType) {
            if (-1 != isConnection()) {
                if (null == printerFactory) {
                    return sPrinterDefaultHardwareAndSoftwareVersion;
                }
                String value = ((DetongFactory) printerFactory).getLpapi().getPrinterInfo().deviceVersion;
                if (TextUtils.isEmpty(value)) {
                    sPrinterInfo.setPrinterHardwareVersion(sPrinterDefaultHardwareAndSoftwareVersion);
                } else {
                    sPrinterInfo.setPrinterHardwareVersion(value);
                }
            } else {
                sPrinterInfo.setPrinterHardwareVersion(sPrinterDefaultHardwareAndSoftwareVersion);
            }
        } else {
            if (printerFactory != null && isInitForConnectSuccess()) {
                HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
                PrinterInfo printer = getPrinterInformation();
                if (printer.getIsSupportGetPrinterInfo() == -3) {
                    //不支持整体读取打印机信息时，单独读取硬件版本
                    sPrinterInfo.setPrinterHardwareVersion(printerFactory.getPrinterGetter().getPrinterHardWareVersion(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback));
                } else {
                    sPrinterInfo.setData(printer);
                }
                HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            } else {
                sPrinterInfo.setPrinterHardwareVersion(sPrinterDefaultHardwareAndSoftwareVersion);
            }
        }
        return sPrinterInfo.getPrinterHardwareVersion();
    }

    /**
     * 获取打印机的蓝牙地址
     *
     * @return 蓝牙地址
     */
    public String getPrinterBluetoothAddress() {
        // A cached address is reused unless null, "-3" or "-1"; type 99 caches deviceAddress from
        // its API as is, and socket types read it after loading the hardware version.
        if (52993 == sPrinterType) {
            return "-3";
        }
        if (sBluetoothAddress != null && !sBluetoothAddress.equals("-3") && !sBluetoothAddress.equals(sPrinterDefaultHardwareAndSoftwareVersion)) {
            return sBluetoothAddress;
        }
        if (99 == sPrinterType) {
            if (null == printerFactory) {
                return sPrinterDefaultHardwareAndSoftwareVersion;
            }
            String value = ((DetongFactory) printerFactory).getLpapi().getPrinterInfo().deviceAddress;
            sBluetoothAddress = value;
            return sBluetoothAddress;

        } else {
            if (printerFactory != null && isInitForConnectSuccess()) {
                HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
                getPrinterHardWareVersion();
                sBluetoothAddress = printerFactory.getPrinterGetter().getPrinterBluetoothAddress(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
                HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            } else {
                return sPrinterDefaultHardwareAndSoftwareVersion;
            }
            return sBluetoothAddress;
        }
    }

    /**
     * 获取打印机软硬件信息
     */
    private PrinterInfo getPrinterInformation() {
        // Requires printerFactory and the attributes object to be non-null.
        return printerFactory.getPrinterGetter().getPrinterInformation(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
    }

    /**
     * 开始绘制一页
     */
    public void startPage() {
        // Drawing dispatch shared by the page and draw methods: with a factory its print task
        // works on mCanvas with the caller's values unconverted; without one, types 99 and 52993
        // fall back to CommonDraw; otherwise the call is ignored.
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().startPage(mCanvas, mOrientation);
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            CommonDraw.startPage(mCanvas, mWidth, mHeight, mOrientation);
        }
    }

    /**
     * 结束绘制一页
     */
    public void endPage() {
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().endPage(mOrientation);
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            CommonDraw.endPage(mWidth, mHeight, mOrientation);
        }
    }

    /**
     * 设置打印机的打印总份数
     *
     * @param totalPrintPagesCount 打印总页码
     */
    public void setTotalQuantityOfPrints(int totalPrintPagesCount) {
        // Passed to the print task only when a factory exists.
        if (printerFactory != null) {
            printerFactory.getPrintTask().setTotalQuantityOfPrints(totalPrintPagesCount);
        }
    }

    /**
     * 取消打印
     *
     * @return 取消成功与否
     */
    public boolean cancelJob() {
        // printState is reset to IDLE in the finally block, whatever cancelPrint returns or
        // throws.
        try {
            if (null == printQueue) {
                return false;
            }
            return printQueue.cancelPrint();
        } finally {
            printState = PRINT_STATE_IDLE;
        }
    }

    /**
     * 打印结束
     *
     * @return 打印结束
     */
    public boolean endJob() {
        // endPrint sends the end command and stops the loop; printState returns to IDLE afterwards
        // in any case.
        try {
            if (null == printQueue) {
                return false;
            }
            return printQueue.endPrint();
        } finally {
            printState = PRINT_STATE_IDLE;
        }
    }

    /**
     * Sends the end command straight to the print task without stopping the print queue's
     * executor, reporting to outPrintCallback. Heartbeat is turned back on only when the command
     * succeeds. Without a ready socket it returns true for types 99 and 52993 and false otherwise.
     */
    public boolean endPrintJob() {
        LogFileUtils.d(TAG, "SDK-功能测试-调用endJob方法");
        if (printerFactory != null &&isInitForConnectSuccess()&&null != printerFactory) {
            LogFileUtils.d(TAG, "SDK-调用endJob方法指令发送前：心跳状态：" + HeartBeatConstant.getInstance().isBeat());
            //endJob前关闭心跳
            HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
            boolean result = printerFactory.getPrintTask().endJob(sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), outPrintCallback);
            LogFileUtils.d(TAG, "SDK-调用endJob方法指令发送完成：心跳状态：" + HeartBeatConstant.getInstance().isBeat());
            if (result)
                HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return result;
        } else
            return (sPrinterType == 99 || 52993 == sPrinterType);
    }

    /**
     * 画字符
     *
     * @param content  绘制内容
     * @param x        X轴坐标
     * @param y        Y轴坐标
     * @param width    文字区域宽度
     * @param height   文字区域高度
     * @param fontSize 文字大小
     * @param rotate   旋转角度0、90、180、270
     * @param bold     文本是否加粗
     * @param fontPath 自定义字体的路径
     */
    public void drawText(String content, double x, double y, double width, double height, double fontSize, double letterCoefficient, float lineSpaceCoefficient, byte texchPrintType, final int textAlignment, int rotate, boolean bold, String fontPath) {
        // Without a factory, types 99 and 52993 draw through CommonDraw after each length is
        // converted with mm2pix at the fixed multiple 8, not getMultiple(); fontSize and
        // letterCoefficient are converted as lengths too. Rotation passes through checkRotate on
        // both paths.
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawText(mCanvas, content, x, y, width, height, fontSize,letterCoefficient, lineSpaceCoefficient, texchPrintType, textAlignment,  checkRotate(rotate), bold, fontPath);
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.mm2pix(x, 8);
            double coordinateY = UnitConversionUtil.mm2pix(y, 8);
            double textRegionWidth = UnitConversionUtil.mm2pix(width, 8);
            double textRegionHeight = UnitConversionUtil.mm2pix(height, 8);
            double wordWidth = UnitConversionUtil.mm2pix(fontSize, 8);
            double wordHeight = UnitConversionUtil.mm2pix(letterCoefficient, 8);
            CommonDraw.drawText(mCanvas, content, coordinateX, coordinateY, textRegionWidth, textRegionHeight, wordWidth, wordHeight,lineSpaceCoefficient, texchPrintType, textAlignment, checkRotate(rotate), bold, fontPath);
        }
    }

    /**
     * 画字符
     *
     * @param content  绘制内容
     * @param x        X轴坐标
     * @param y        Y轴坐标
     * @param width    文字区域宽度
     * @param height   文字区域高度
     * @param fontSize 文字大小
     * @param rotate   旋转角度0、90、180、270
     * @param bold     文本是否加粗
     * @param mTypeface 自定义字体的Typeface
     */
    public void drawText(String content, double x, double y, double width, double height, double fontSize, double letterCoefficient, float lineSpaceCoefficient, byte texchPrintType, final int textAlignment, int rotate, boolean bold, Typeface mTypeface) {
        // Same dispatch as the font-path overload, with a Typeface passed instead of a file path.
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawText(mCanvas, content, x, y, width, height, fontSize,letterCoefficient, lineSpaceCoefficient, texchPrintType, textAlignment,  checkRotate(rotate), bold, mTypeface);
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.mm2pix(x, 8);
            double coordinateY = UnitConversionUtil.mm2pix(y, 8);
            double textRegionWidth = UnitConversionUtil.mm2pix(width, 8);
            double textRegionHeight = UnitConversionUtil.mm2pix(height, 8);
            double wordWidth = UnitConversionUtil.mm2pix(fontSize, 8);
            double wordHeight = UnitConversionUtil.mm2pix(letterCoefficient, 8);
            CommonDraw.drawText(mCanvas, content, coordinateX, coordinateY, textRegionWidth, textRegionHeight, wordWidth, wordHeight, lineSpaceCoefficient,texchPrintType, textAlignment, checkRotate(rotate), bold, mTypeface);
        }
    }

    /**
     * 画条形码(画一维码)
     *
     * @param content         条形码数据
     * @param codeFormatIndex 条形码种类
     * @param x               绘制位置X
     * @param y               绘制位置Y
     * @param lineWidth       线的宽度 最小为2
     * @param rotate          旋转角度0、90、180、270
     */
    public void drawBarCode(String content, int codeFormatIndex, double x, double y, double height, double width, double lineWidth, double wideThin, int readable, int rotate) {
        // Minimums are applied before dispatch: width below 8.5 becomes 8.5, wideThin below 3.5
        // becomes 3.5 and lineWidth below 2.0 becomes 2.0, so width 5 with lineWidth 1 is drawn as
        // 8.5 and 2.0.
        if (null == mCanvas) {
            return;
        }
        if (width < 8.5) {
            //小于默认最小值时，则使用默认最小值
            width = 8.5;
        }
        if (wideThin < 3.5) {
            wideThin = 3.5;
        }
        if (lineWidth < 2.0) {
            //当线宽小于默认宽度2时，则使用默认线宽2
            lineWidth = 2.0;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawBarCode(mCanvas, content, codeFormatIndex, x, y, height, width, lineWidth,wideThin, readable, checkRotate(rotate));
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.pix2mm((int) x, 8);
            double coordinateY = UnitConversionUtil.pix2mm((int) y, 8);
            int barCodeHeight = (int) UnitConversionUtil.pix2mm((int) height, 8);
            int wide = (int) UnitConversionUtil.pix2mm((int) width, 8);
            int hrParamWidth = (int) UnitConversionUtil.pix2mm((int) lineWidth, 8);
            int hrWidth = (int) UnitConversionUtil.pix2mm((int) wideThin, 8);
            CommonDraw.drawBarCode(mCanvas, content, codeFormatIndex, coordinateX, coordinateY, barCodeHeight, wide, hrParamWidth,hrWidth,  readable, rotate, mWidth, mHeight);
        }


    }

    /**
     * 获取图片内容
     *
     * @return 图片内容
     */
    public Bitmap getPreviewBitmap() {
        // With a factory its preview is returned. Otherwise the page bitmap is trimmed by
        // BitmapFileUtils with the margins, the current multiple and a maximum label width chosen
        // by type: the B3 limit for 52993, the B11_B50 limit for 99 and the B3S limit for the
        // rest. getMultiple() may update sMultiple as a side effect.
        Bitmap previewBitmap;
        if (null != printerFactory) {
            previewBitmap = printerFactory.getPrintTask().getPreview();
        } else if (sPrinterType == 52993) {
            previewBitmap = BitmapFileUtils.getTrimmingData(mOrientation, mWidth, mHeight, mPageBitmap, mMarginTop, mMarginLeft, mMarginBottom, mMarginRight, getMultiple(), BitmapFileUtils.MAX_LABEL_WIDTH_B3, BitmapFileUtils.CUTTING_POSITION_RIGHT);
        } else if (sPrinterType == 99) {
            previewBitmap = BitmapFileUtils.getTrimmingData(mOrientation, mWidth, mHeight, mPageBitmap, mMarginTop, mMarginLeft, mMarginBottom, mMarginRight, getMultiple(), BitmapFileUtils.MAX_LABEL_WIDTH_B11_B50, BitmapFileUtils.CUTTING_POSITION_RIGHT);
        } else {
            previewBitmap = BitmapFileUtils.getTrimmingData(mOrientation, mWidth, mHeight, mPageBitmap, mMarginTop, mMarginLeft, mMarginBottom, mMarginRight, getMultiple(), BitmapFileUtils.MAX_LABEL_WIDTH_B3S, BitmapFileUtils.CUTTING_POSITION_RIGHT);
        }
        return previewBitmap;
    }

    /**
     * Arguments are passed in reverse order because the SDK takes the barcode type first.
     */
    public int checkBarcodeContent(String content, int barcodeCodeSpecies) {
        return JcImageSdkApi.barcodeFormatCheck(barcodeCodeSpecies, content);
    }

    public int qrcodeFormatCheck(String qrcodeContent, int qrcodeFormat) {
        return JcImageSdkApi.qrcodeFormatCheck(qrcodeFormat, qrcodeContent);
    }

    /**
     * Types 20 and 25 to 28 get a placeholder image from CommonDraw.generateEmptyBarCode; other
     * types get a blank ARGB_8888 bitmap of the requested size, and createBitmap throws
     * IllegalArgumentException when either size is zero or negative.
     */
    public Bitmap createEmptyDataBarCode(String title, String content, int type,
                                         int qrOrBarWidth, int qrOrBarHeight, int textSize,
                                         int mainFontSpace, int titleFontSpace) {
        boolean isDataBar = false;

        switch (type) {
            case 20:
            case 25:
            case 26:
            case 27:
            case 28:
                isDataBar = true;
                break;
        }

        if (isDataBar) {
            return CommonDraw.generateEmptyBarCode(title, content, type, qrOrBarWidth, qrOrBarHeight, textSize, mainFontSpace, titleFontSpace);
        }

        return Bitmap.createBitmap(qrOrBarWidth, qrOrBarHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * 画二维码
     *
     * @param qrcodeContent   二维码内容
     * @param leftCoordinates 左标
     * @param topCoordinates  顶标
     * @param widthHeight     宽和高
     * @param rotate          旋转角度0、90、180、270
     */
    public void drawQrCode(String qrcodeContent, double leftCoordinates, double topCoordinates, double widthHeight, int rotate) {
        // The fallback converts position and side length with mm2pix at multiple 8; rotation goes
        // through checkRotate.
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawQrCode(mCanvas, qrcodeContent, leftCoordinates, topCoordinates, widthHeight, checkRotate(rotate));
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.mm2pix(leftCoordinates, 8);
            double coordinateY = UnitConversionUtil.mm2pix(topCoordinates, 8);
            double sizeMacroScheme = UnitConversionUtil.mm2pix(widthHeight, 8);
            CommonDraw.drawQrCode(mCanvas, qrcodeContent, coordinateX, coordinateY, sizeMacroScheme, checkRotate(rotate));
        }
    }

    /**
     * The fallback converts position, height and length with mm2pix at multiple 8; the bitmap
     * itself is passed on untouched.
     */
    public void drawBitmap(Bitmap bitmap, double leftCoordinates, double topCoordinates,double height,double length, int rotate) {
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawBitmap(mCanvas, bitmap, leftCoordinates, topCoordinates, height, length,checkRotate(rotate));
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.mm2pix(leftCoordinates, 8);
            double coordinateY = UnitConversionUtil.mm2pix(topCoordinates, 8);
            double sizeMacroSchemeH = UnitConversionUtil.mm2pix(height, 8);
            double sizeMacroSchemeL = UnitConversionUtil.mm2pix(length, 8);
            CommonDraw.drawBitmap(mCanvas, bitmap, coordinateX, coordinateY, sizeMacroSchemeH,sizeMacroSchemeL, checkRotate(rotate));
        }
    }

    /**
     * 画一条直线，左到右
     *
     * @param x          直线起始位置X坐标(以左上方为原点)
     * @param y          直线起始位置Y坐标(以左上方为原点)
     * @param xEndPoint  直线结束位置X坐标(以左上方为原点)
     * @param yEndPoint  直线结束位置Y坐标(以左上方为原点)
     * @param lineWidth: 线的宽度
     * @param strokeType 线的样式
     */
    public void drawLine(double x, double y, double xEndPoint, double yEndPoint, double lineWidth, int strokeType) {
        // No rotation argument here; the fallback converts both end points and the line width with
        // mm2pix at 8.
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawLine(mCanvas, x, y, xEndPoint, yEndPoint, lineWidth, strokeType);
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.mm2pix(x, 8);
            double coordinateY = UnitConversionUtil.mm2pix(y, 8);
            double xEndPointD = UnitConversionUtil.mm2pix(xEndPoint, 8);
            double yEndPointD = UnitConversionUtil.mm2pix(yEndPoint, 8);
            double sizeMacroScheme = UnitConversionUtil.mm2pix(lineWidth, 8);
            CommonDraw.drawLine(mCanvas, coordinateX, coordinateY, xEndPointD, yEndPointD, sizeMacroScheme, strokeType);
        }
    }

    /**
     * 画一条直线
     *
     * @param x            直线起始位置X坐标(以左上方为原点)
     * @param y            直线起始位置Y坐标(以左上方为原点)
     * @param xEndPoint    直线结束位置X坐标(以左上方为原点)
     * @param yEndPoint    直线结束位置Y坐标(以左上方为原点)
     * @param controlLineX 控制点X坐标
     * @param controlLineY 控制点Y坐标
     * @param lineWidth:   线的宽度
     * @param strokeType   线的样式
     * @param reserved     未使用
     */
    public void drawLine(double x, double y, double xEndPoint, double yEndPoint,double controlLineX, double controlLineY, double lineWidth, int strokeType, boolean reserved) {
        // Adds a control point for a curved line; reserved is not forwarded on either path.
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawLine(mCanvas, x, y, xEndPoint, yEndPoint,controlLineX, controlLineY, lineWidth, strokeType);
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.mm2pix(x, 8);
            double coordinateY = UnitConversionUtil.mm2pix(y, 8);
            double xEndPointD = UnitConversionUtil.mm2pix(xEndPoint, 8);
            double yEndPointD = UnitConversionUtil.mm2pix(yEndPoint, 8);
            double controlLineXD = UnitConversionUtil.mm2pix(controlLineX, 8);
            double controlLineYD = UnitConversionUtil.mm2pix(controlLineY, 8);
            double sizeMacroScheme = UnitConversionUtil.mm2pix(lineWidth, 8);
            CommonDraw.drawLine(mCanvas, coordinateX, coordinateY, xEndPointD, yEndPointD, controlLineXD, controlLineYD, sizeMacroScheme, strokeType);
        }
    }

    /**
     * 绘制一个矩形
     *
     * @param x         左上角点x坐标
     * @param y         左上角点y坐标
     * @param length    矩形长度
     * @param height    矩形高度
     * @param lineWidth 线宽
     * @param rotate    旋转角度
     * @param envType   矩形线型
     */
    public void drawRectangle(double x, double y, double length, double height, double lineWidth, int rotate, int envType) {
        // The fallback converts position, size and line width with mm2pix at 8; envType selects
        // the line style and is passed unchanged.
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawRectangle(mCanvas, x, y, length, height, lineWidth, checkRotate(rotate), envType);
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.mm2pix(x, 8);
            double coordinateY = UnitConversionUtil.mm2pix(y, 8);
            double multiple = UnitConversionUtil.mm2pix(length, 8);
            double altitude = UnitConversionUtil.mm2pix(height, 8);
            double sizeMacroScheme = UnitConversionUtil.mm2pix(lineWidth, 8);
            CommonDraw.drawRectangle(mCanvas, coordinateX, coordinateY, multiple, altitude, sizeMacroScheme, checkRotate(rotate), envType);
        }
    }

    /**
     * 绘制一个矩形
     *
     * @param x                   左上角点x坐标
     * @param y                   左上角点y坐标
     * @param length              矩形长度
     * @param height              矩形高度
     * @param lineWidth           线宽
     * @param rectangularCornerXP 圆角半径
     * @param rectangularCornerYP 圆角半径
     * @param rotate              旋转角度
     * @param envType             线的类型
     */
    public void drawRectangle(double x, double y, double length, double height, double lineWidth, double rectangularCornerXP, double rectangularCornerYP, int rotate, int envType) {
        // Corner radii for x and y are converted like the other lengths before reaching
        // CommonDraw.
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawRectangle(mCanvas, x, y, length, height, lineWidth, rectangularCornerXP, rectangularCornerYP, checkRotate(rotate), envType);
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.mm2pix(x, 8);
            double coordinateY = UnitConversionUtil.mm2pix(y, 8);
            double multiple = UnitConversionUtil.mm2pix(length, 8);
            double altitude = UnitConversionUtil.mm2pix(height, 8);
            double sizeMacroScheme = UnitConversionUtil.mm2pix(lineWidth, 8);
            double rectangularCornerX = UnitConversionUtil.mm2pix(rectangularCornerXP, 8);
            double rectangularCornerY = UnitConversionUtil.mm2pix(rectangularCornerYP, 8);
            CommonDraw.drawRectangle(mCanvas, coordinateX, coordinateY, multiple, altitude, sizeMacroScheme, rectangularCornerX, rectangularCornerY, checkRotate(rotate), envType);
        }
    }

    /**
     * 绘制一个圆角矩形
     *
     * @param x            左上角点x坐标
     * @param y            左上角点y坐标
     * @param length       矩形长度
     * @param height       矩形高度
     * @param lineWidth    线宽
     * @param roundnessRoC 圆角的程度 值越大圆角越大
     * @param rotate       旋转角度
     * @param envType      矩形线型
     */
    public void drawRoundRect(double x, double y, double length, double height, double lineWidth, double roundnessRoC, int rotate, int envType) {
        // roundnessRoC is converted as a length, so a larger value gives a larger corner on the
        // fallback path.
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawRoundRect(mCanvas, x, y, length, height, lineWidth, roundnessRoC, checkRotate(rotate), envType);
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.mm2pix(x, 8);
            double coordinateY = UnitConversionUtil.mm2pix(y, 8);
            double multiple = UnitConversionUtil.mm2pix(length, 8);
            double altitude = UnitConversionUtil.mm2pix(height, 8);
            double sizeMacroSchemeP = UnitConversionUtil.mm2pix(lineWidth, 8);
            double sizeMacroSchemeQ = UnitConversionUtil.mm2pix(roundnessRoC, 8);
            CommonDraw.drawRoundRect(mCanvas, coordinateX, coordinateY, multiple, altitude, sizeMacroSchemeP, sizeMacroSchemeQ, checkRotate(rotate), envType);
        }
    }

    /**
     * 画一个空心的圆
     *
     * @param x 左上角点x坐标
     * @param y 左上角点y坐标
     */
    public void drawCircle(double x, double y, double length, double size, int strokeType) {
        // The fallback converts position and both dimensions with mm2pix at 8; no rotation is
        // applied.
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawCircle(mCanvas, x, y, length, size, strokeType);
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.mm2pix(x, 8);
            double coordinateY = UnitConversionUtil.mm2pix(y, 8);
            double multiple = UnitConversionUtil.mm2pix(length, 8);
            double altitude = UnitConversionUtil.mm2pix(size, 8);
            CommonDraw.drawCircle(mCanvas, coordinateX, coordinateY, multiple, altitude, strokeType);
        }
    }

    /**
     * 画一个空心的圆
     *
     * @param x           左上角点x坐标
     * @param y           左上角点y坐标
     * @param length      长度
     * @param size        宽度
     * @param strokeWidth 线宽
     */
    public void drawCircle(double x, double y, double length, double size, double strokeWidth, double solidOrDotted, int strokeType) {
        // solidOrDotted is converted as a length and reaches CommonDraw as the dash spacing,
        // alongside the stroke width.
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawCircle(mCanvas, x, y, length, size, strokeWidth, solidOrDotted, strokeType);
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.mm2pix(x, 8);
            double coordinateY = UnitConversionUtil.mm2pix(y, 8);
            double multiple = UnitConversionUtil.mm2pix(length, 8);
            double altitude = UnitConversionUtil.mm2pix(size, 8);
            double sizeMacroschemeLinear = UnitConversionUtil.mm2pix(strokeWidth, 8);
            double lineSpacing = UnitConversionUtil.mm2pix(solidOrDotted, 8);
            CommonDraw.drawCircle(mCanvas, coordinateX, coordinateY, multiple, altitude, sizeMacroschemeLinear, lineSpacing,strokeType);
        }
    }

    /**
     * 绘制一个空心的椭圆
     *
     * @param x           矩形框左上角点x坐标
     * @param y           矩形框左上角点y坐标
     * @param length      矩形框长度
     * @param size        矩形框宽度
     * @param strokeWidth 椭圆线宽
     */
    public void drawOval(double x, double y, double length, double size, double strokeWidth, int rotate, int strokeType) {
        // The fallback converts the bounding box and stroke width with mm2pix at 8; rotation goes
        // through checkRotate.
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawOval(mCanvas, x, y, length, size, strokeWidth, checkRotate(rotate), strokeType);
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.mm2pix(x, 8);
            double coordinateY = UnitConversionUtil.mm2pix(y, 8);
            double multiple = UnitConversionUtil.mm2pix(length, 8);
            double altitude = UnitConversionUtil.mm2pix(size, 8);
            double sizeMacroscheme = UnitConversionUtil.mm2pix(strokeWidth, 8);
            CommonDraw.drawOval(mCanvas, coordinateX, coordinateY, multiple, altitude, sizeMacroscheme, checkRotate(rotate), strokeType);
        }
    }

    /**
     * 绘制一个空心的椭圆
     *
     * @param x           矩形框左上角点x坐标
     * @param y           矩形框左上角点y坐标
     * @param length      矩形框长度
     * @param size        矩形框宽度
     * @param strokeWidth 椭圆线宽
     * @param rotate      旋转角度
     * @param strokeType  绘制类型
     */
    public void drawOval(double x, double y, double length, double size, double strokeWidth, double radiusX, double radiusY, int rotate, int strokeType) {
        // Adds x and y radii, both converted as lengths on the fallback path.
        if (null == mCanvas) {
            return;
        }
        if (null != printerFactory) {
            printerFactory.getPrintTask().drawOval(mCanvas, x, y, length, size, strokeWidth, radiusX, radiusY, checkRotate(rotate), strokeType);
        } else if (sPrinterType == 99 || 52993 == sPrinterType) {
            double coordinateX = UnitConversionUtil.mm2pix(x, 8);
            double coordinateY = UnitConversionUtil.mm2pix(y, 8);
            double multiple = UnitConversionUtil.mm2pix(length, 8);
            double altitude = UnitConversionUtil.mm2pix(size, 8);
            double sizeMacroSchemeP = UnitConversionUtil.mm2pix(strokeWidth, 8);
            double sizeMacroSchemeA = UnitConversionUtil.mm2pix(radiusX, 8);
            double sizeMacroSchemeB = UnitConversionUtil.mm2pix(radiusY, 8);
            CommonDraw.drawOval(mCanvas, coordinateX, coordinateY, multiple, altitude, sizeMacroSchemeP, sizeMacroSchemeA, sizeMacroSchemeB, checkRotate(rotate), strokeType);
        }
    }

    /**
     * 像素转毫米
     */
    private double pix2Mm(int pix) {
        // Divides by the current static multiple: 80 px is 10.0 mm at 8 and about 6.77 mm at
        // 11.81.
        return (double) pix / sMultiple;
    }

    /**
     * 检查旋转角度是否在合理范围内
     *
     * @param rotate
     * @return
     */
    private int checkRotate(int rotate) {
        // Any value other than 0, 90, 180 or 270 becomes 0, so 45, -90 and 360 all draw unrotated.
        if (!(ROTATION_ANGLE_0 == rotate || ROTATION_ANGLE_90 == rotate
                || ROTATION_ANGLE_180 == rotate || ROTATION_ANGLE_270 == rotate)) {
            //传入角度不对的情况下采用0度角
            rotate = ROTATION_ANGLE_0;
        }
        return rotate;
    }

    /**
     * 设置固件升级请求。
     *
     * @param fileName                     升级标识
     * @param firmwarePath                 固件文件路径（.bin）
     * @param fireWareMark                 升级固件标识码
     * @param updateDeviceSoftWareCallback 升级请求回调
     */
    public void setUpdateFirmwareRequest(final String fileName, final String firmwarePath, String fireWareMark, final UpDateDeviceSoftWareCallback updateDeviceSoftWareCallback) {
        // Firmware upgrade over the socket. Checks run in order: readable versions ("-2" gives 5,
        // "-1" gives 2), a non-empty upgrade name, a path containing ".bin", a file that parses,
        // and a battery reading of at least 2 except for type 1025. Only then is heartbeat
        // suspended and the setter started.
        if (printerFactory != null) {
            if (isInitForConnectSuccess()) {
                getPrinterHardWareVersion();
                getPrinterSoftWareVersion();
                if (sPrinterInfo.getPrinterHardwareVersion().equals("-2") || sPrinterInfo.getPrinterSoftwareVersion().equals("-2")) {
                    updateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_PRINTER_BUSY);
                    return;
                } else if (sPrinterInfo.getPrinterHardwareVersion().equals("-1") || sPrinterInfo.getPrinterSoftwareVersion().equals("-1")) {
                    //未知打印机
                    updateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_NO_SUPPORT);
                    return;
                }

                if (fileName == null || "".equals(fileName.trim())) {
                    updateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_NO_SUPPORT);
                    return;
                }

                if (firmwarePath == null || "".equals(firmwarePath.trim()) || !firmwarePath.contains(".bin")) {
                    //该文件不是的Bin文件，或者为空文件
                    updateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_VERIFY_FAIL);
                    return;
                }

                final byte[] fileBy = FirmwareFileParsingUtil.FileParsing(firmwarePath);//将文件转换为byte
                if (null == fileBy) {
                    //文件解析失败
                    updateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_VERIFY_FAIL);
                    return;
                }
                // getPrinterElectricity brackets its own heartbeat pause, so it runs before
                // heartbeat is switched off for the upgrade.
                if (sPrinterType != 1025 && getPrinterElectricity() < 2) {
                    //打印机电量过低无法升级固件
                    updateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_LOW_BATTERY);
                    return;
                }
                HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
                printerFactory.getPrinterSetter().setUpdateFirmwareRequest(fileName, sPrinterInfo.getPrinterHardwareVersion(), sPrinterInfo.getPrinterSoftwareVersion(), fileBy, fireWareMark, sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), new UpDateDeviceSoftWareCallback() {
                    @Override
                    public void onUpgradeProgress(String progress) {
                        if (null != updateDeviceSoftWareCallback) {
                            updateDeviceSoftWareCallback.onUpgradeProgress(progress);
                        }
                    }

                    @Override
                    public void onUpdateAbnormal(int abnormal) {
                        if (null != updateDeviceSoftWareCallback) {
                            updateDeviceSoftWareCallback.onUpdateAbnormal(abnormal);
                        }
                    }

                    @Override
                    public void onUpgradeSuccess() {
                        // The cached versions are cleared before success is forwarded, so the next
                        // version read queries the upgraded printer.
                        cleanPrintData();
                        if (null != updateDeviceSoftWareCallback) {
                            updateDeviceSoftWareCallback.onUpgradeSuccess();
                        }
                    }
                });
            } else {
                updateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_DISCONNECTED);
                HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
                return;
            }
        } else if (sPrinterType == 99) {
            // Type 99 upgrades through the IDzPrinter factory singleton without version or file
            // checks: Success and Success2 report success, Timeout reports 6, other progress
            // values are ignored.
            IDzPrinter.Factory.getInstance().upgrade(firmwarePath, new IDzPrinter.IActionCallback() {
                @Override
                public void onProgress(IDzPrinter.GeneralProgress progress, Object extra) {
                    switch (progress) {
                        case Success:
                        case Success2:
                            updateDeviceSoftWareCallback.onUpgradeSuccess();
                            break;
                        case Timeout:
                            updateDeviceSoftWareCallback.onUpdateAbnormal(6);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (sPrinterType == 52993) {
            // Type 52993 cannot be upgraded; any other type without a factory is reported as
            // disconnected.
            updateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_NO_SUPPORT);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return;
        } else {
            updateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_DISCONNECTED);
            HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            return;
        }
    }

    /**
     * Pre-checks before the four-argument upgrade, reporting 1 when not connected or printType is
     * -1 and 2 on a mismatch. printType 0 skips the model check; otherwise it must equal
     * getPrinterType().
     */
    public void setUpdateFirmwareRequest(int printType, final String originFileName, String newFileName, final String firmwarePath, String fireWareMark, final UpDateDeviceSoftWareCallback upDateDeviceSoftWareCallback) {
        if (isConnection() == 0) {
            if (printType != 0) {
                if (printType == -1) {
                    upDateDeviceSoftWareCallback.onUpdateAbnormal(1);
                    return;
                }
                if (printType != getPrinterType()) {
                    upDateDeviceSoftWareCallback.onUpdateAbnormal(2);
                    return;
                }
            }
            if (printerFactory != null) {
                // A null originFileName skips the hardware check; otherwise integer parts are
                // compared, so hardware "3.2" matches originFileName "3".
                if (originFileName != null) {
                    final String hardWareVersionNumber = getPrinterHardWareVersion();
                    int hardWareVersion;
                    int hardWareVersionInfo;
                    try {
                        hardWareVersion = (int) Double.parseDouble(hardWareVersionNumber);
                    } catch (Exception e) {
                        upDateDeviceSoftWareCallback.onUpdateAbnormal(2);
                        return;
                    }
                    try {
                        hardWareVersionInfo = (int) Double.parseDouble(originFileName);
                    } catch (Exception e) {
                        upDateDeviceSoftWareCallback.onUpdateAbnormal(2);
                        return;
                    }
                    if (hardWareVersion != hardWareVersionInfo) {
                        upDateDeviceSoftWareCallback.onUpdateAbnormal(2);
                        return;
                    }
                }
                int softWareVersionInfo;
                try {
                    softWareVersionInfo = (int) Double.parseDouble(newFileName);
                } catch (Exception e) {
                    upDateDeviceSoftWareCallback.onUpdateAbnormal(2);
                    return;
                }
                // A non-zero newFileName must have the same integer part as the printer's current
                // software version: "5.1" against "5.0" passes, "6" against "5.0" reports 2.
                // newFileName is then passed on as the upgrade name.
                if (0 != softWareVersionInfo) {
                    String softWareVersion = getPrinterSoftWareVersion();
                    int softWareVersionNumber;
                    try {
                        softWareVersionNumber = (int) Double.parseDouble(softWareVersion);
                    } catch (Exception e) {
                        upDateDeviceSoftWareCallback.onUpdateAbnormal(2);
                        return;
                    }
                    if (softWareVersionNumber != softWareVersionInfo) {
                        upDateDeviceSoftWareCallback.onUpdateAbnormal(2);
                        return;
                    }
                }
                // Both branches forward identically; without a factory the four-argument method
                // handles types 99 and 52993.
                setUpdateFirmwareRequest(newFileName, firmwarePath, fireWareMark, upDateDeviceSoftWareCallback);
            } else {
                setUpdateFirmwareRequest(newFileName, firmwarePath, fireWareMark, upDateDeviceSoftWareCallback);
            }
        } else {
            upDateDeviceSoftWareCallback.onUpdateAbnormal(1);
        }
    }

    /**
     * Same progress mapping as the type-99 branch of setUpdateFirmwareRequest: success for Success
     * and Success2, 6 for Timeout.
     */
    private void dzPrinterUpgrade(String path, final UpDateDeviceSoftWareCallback upDateDeviceSoftWareCallback) {
        IDzPrinter.Factory.getInstance().upgrade(path, new IDzPrinter.IActionCallback() {
            @Override
            public void onProgress(IDzPrinter.GeneralProgress progress, Object extra) {
                switch (progress) {
                    case Success:
                    case Success2:
                        upDateDeviceSoftWareCallback.onUpgradeSuccess();
                        break;
                    case Timeout:
                        upDateDeviceSoftWareCallback.onUpdateAbnormal(6);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 取消固件请求。
     */
    public void cancelFirmwareRequest() {
        // Forwards the cancel to the factory's setter only while a factory and link are ready.
        if (printerFactory != null && isInitForConnectSuccess()) {
            printerFactory.getPrinterSetter().cancelUpdateFirmwareRequest();
        }
    }


    /**
     * Errors are reported as code >> 8 through the main thread: 5888 gives 23, 2304 gives 9, 4352
     * gives 17, 4096 gives 16, 7936 gives 31 and 4608 gives 18. 5888 is used when no factory
     * exists or the link is lost.
     */
    public void startJob(int density, int labelType, int printMode, PrintCallback printCallback) {
        if (null == printerFactory) {
            //当前打印机还未连接
            handleErrorCode(5888, printCallback);
            return;
        }
        PrintLog.info(TAG, "startJob", "SDK测试-进入方法");
        HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
        PrintLog.info(TAG, "startJob", "SDK测试-判断打印状态:" + printState);

        // A second startJob while a job is active is refused with 2304 through reportErrorCode,
        // which leaves the running job's state untouched.
        if (PRINT_STATE_IDLE != printState) {
            PrintLog.info(TAG, "startJob", "failed to start job cause of wrong state:" + printState);
            reportErrorCode(2304, printCallback);
            return;
        }
        // State moves to START before the printer is configured; each failure below goes through
        // handleErrorCode, which sets it back to IDLE so startJob can be retried.
        printState = PRINT_STATE_START;

        isStartJobSuccess = false;
        // outPrintCallback is installed here, before the queue can deliver page callbacks.
        this.outPrintCallback = printCallback;
        int setLabelTypeResult;
        if (sPrinterType == 99) {
             setLabelTypeResult = ((DetongPrintTask) printerFactory.getPrintTask()).setLabelType(labelType);
        } else if (52993 == sPrinterType) {
            ZicoxPrintTask zicoxPrintTask = (ZicoxPrintTask) printerFactory.getPrintTask();
            setLabelTypeResult = zicoxPrintTask.setLabelType(labelType);
        } else {
            try {
                setLabelTypeResult = setLabelTypeInternal(labelType);
            } catch (Exception e) {
                PrintLog.info(TAG, "startJob", "SDK测试-判断打印状态:" + e.getMessage());
                handleErrorCode(5888, printCallback);
                return;
            }
            // A -1 from the label-type command is checked by writing the connect bytes directly; a
            // write exception or a failed link check gives 5888, and a link that is still up falls
            // through to the switch, where -1 gives 2304.
            if (setLabelTypeResult == -1) {
                try {
                    getOutputStream().write(Constant.CONNECT);
                } catch (Exception e) {
                    handleErrorCode(5888, printCallback);
                    return;
                }
                if (!isInitForConnectSuccess()) {
                    handleErrorCode(5888, printCallback);
                    return;
                }
            }
        }
        // Label-type results: -4 gives 4352, -2 and -1 give 2304, -3 gives 4096; other values
        // continue.
        switch (setLabelTypeResult) {
            case -4:
                handleErrorCode(4352, printCallback);
                return;
            case -2:
            case -1:
                handleErrorCode(2304, printCallback);
                return;
            case -3:
                handleErrorCode(4096, printCallback);
                return;
        }
        int setLabelModeResult = 0;
        // Types 99 and 52993 skip the work-mode command and count as success.
        if (sPrinterType != 99 && 52993 != sPrinterType) {
            setLabelModeResult = setPrinterMode(printMode);
        }
        // Mode results: -3 gives 7936, -2 gives 2304, -1 gives 4608.
        switch (setLabelModeResult) {
            case -3:
                handleErrorCode(7936, printCallback);
                return;
            case -2:
                handleErrorCode(2304, printCallback);
                return;
            case -1:
                handleErrorCode(4608, printCallback);
                return;
        }
        int printDensitySetResult;
        // setPrinterMode turned heartbeat back on, so it is switched off again before the density
        // command.
        HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
        if (sPrinterType == 99) {
            ((DetongPrintTask) printerFactory.getPrintTask()).setPrinterDensity(density);
            printDensitySetResult = 0;
        } else if (52993 == sPrinterType) {
            //浓度限制在1~5
            if (density > 5) {
                density = 5;
            }
            if (1 > density) {
                density = 1;
            }
            mZpBluetoothPrinter.settingblackness(density);
            //设置成功即为0
            printDensitySetResult = 0;
        } else {
            // Socket types send density with the cached hardware version directly, bypassing
            // setPrinterDensityInternal.
            printDensitySetResult = printerFactory.getPrinterSetter().setPrinterDensity(sPrinterInfo.getPrinterHardwareVersion(), density, sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), mCallback);
        }
        // -1 and -2 abort with 2304; -4 and -3 only warn the caller with onError(19) or
        // onError(30) on the calling thread, and the job continues.
        switch (printDensitySetResult) {
            case -2:
            case -1:
                handleErrorCode(2304, printCallback);
                return;
            case -4:
                printCallback.onError(19, printState);
                break;
            case -3:
                printCallback.onError(30, printState);
                break;
        }
        // Protocol 2 uses the pull-based queue, which starts the print task itself; protocols 0, 1
        // and any other value run the polling loop and then startPrint.
        int procProtocolVersion = printerFactory.getProProtocolVersion();
        if (procProtocolVersion == 0 || procProtocolVersion == 1) {
            printQueue.waitDataCommit();
            printQueue.startPrint();
        } else if (procProtocolVersion == 2) {
            printQueue.waitDataCommitNew();
        } else {
            printQueue.waitDataCommit();
            printQueue.startPrint();
        }
        // commitJob checks this flag before accepting templates.
        isStartJobSuccess = true;
    }

    /**
     * Empty body; calling it does not change the printer or printState.
     */
    @Deprecated
    public void startJob(double topMargin, double bottomMargin, int side, double leftMargin, double rightMargin, double endMargin, double finishMargin) {
    }

    public boolean pausePrint() {
        if (null == printQueue) {
            return false;
        } else {
            return printQueue.pausePrint();
        }
    }

    public void resumePrint() {
        if (null == printQueue) {
            return ;
        } else {
            // canResume is read before the queue changes printState and also requires a factory.
            boolean canResume = printState == PRINT_STATE_PAUSE && null != printerFactory;
            printQueue.resumePrint();
            if (canResume) {
                printState = PRINT_STATE_START;
            }
        }
    }

    /**
     * Used for failures that end a start attempt, so state returns to IDLE before the error is
     * reported.
     */
    private void handleErrorCode(int code, final PrintCallback callback) {
        printState = PRINT_STATE_IDLE;
        reportErrorCode(code, callback);
    }

    /**
     * Logs the raw code, then posts onError(code >> 8, 3) to the main thread, so 2304 arrives as
     * 9; nothing is delivered when the callback is null.
     */
    private void reportErrorCode(int code, final PrintCallback callback) {
        PrintLog.logErrorCode(TAG, "handleErrorCode", code);
        LogFileUtils.logError(code);
        final int errorCode = code;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    callback.onError(errorCode >> 8, 3);
                }
            }
        });
    }

    /**
     * Caller's print callback, set by startJob. inPrintCallback forwards to it without a null
     * check, so startJob must have run before the print task reports anything.
     */
    private PrintCallback outPrintCallback;

    /**
     * Requires a non-null template, since trim is called on it, and a successful startJob; a blank
     * template gets onError(1540). The streams are passed when an attributes object exists,
     * otherwise null.
     */
    public void commitJob(String templateString, String extra) {
        if (!isStartJobSuccess) return;
        String trim = templateString.trim();
        if (TextUtils.isEmpty(trim)) {
            outPrintCallback.onError(1540);
            return;
        }
        if (null != sAbsDeviceAttributesConnect) {
            InputStream inputStream = sAbsDeviceAttributesConnect.getInputStream();
            OutputStream outputStream = sAbsDeviceAttributesConnect.getOutputStream();
            printerFactory.getPrintTask().commitJob(trim, extra, getPrinterHardWareVersion(),outputStream, inputStream);
        } else {
            printerFactory.getPrintTask().commitJob(trim, extra, getPrinterHardWareVersion(), null, null);
        }
    }

    /**
     * Accepted while START or PAUSE, so data can be queued during a pause. Empty data or template
     * lists are ignored. Sizes must match: 3 data and 3 templates with an empty epc list are
     * queued, while 3, 3 and 2 EPC entries get onError(6, 0) and nothing is queued.
     */
    public void commitData(List<String> data, List<String> templateString, List<String> epc) {
        PrintLog.debug(TAG, "commitData", "print size " + data.size());
        if (printState == PRINT_STATE_PAUSE) {
            //暂停状态下仍允许提交数据
            PrintLog.debug(TAG, "commitData", "点击了pause正在提交数据");
        } else if (printState != PRINT_STATE_START) {
            return;
        }
        if (data.isEmpty() || templateString.isEmpty())
            return;
        int errorCode = 0;
        int dataSize = data.size();
        int dataTemplateStringSize = templateString.size();
        if (dataSize != dataTemplateStringSize) {
            if (null != outPrintCallback) {
                outPrintCallback.onError(6, 0);
            }
            errorCode = 1541;
        }
        if (!epc.isEmpty() && data.size() != epc.size()) {
            if (null != outPrintCallback) {
                outPrintCallback.onError(6, 0);
            }
            errorCode = 1541;
        }
        if (0 != errorCode) {
            return;
        }
        String[] dataStringArray = data.toArray(new String[]{});
        String[] templateStringStringArray = templateString.toArray(new String[]{});
        String[] epcArray = epc.toArray(new String[]{});
        printQueue.commitData(dataStringArray, templateStringStringArray, epcArray);
    }

    /**
     * Accepted only while START, unlike the list variant. Arguments go on by position; inside
     * PrintQueue they are named templateWidth, templateHeight, printQuantity, noPaperGapValue,
     * paperPrintType, paperType and printTimesTwo.
     */
    public void commitData(int index, Bitmap bitmap, int originalWidth, int originalHeight, int printType, int currentWord, int processWidth, int fontSize, int fontCount) {
        PrintLog.debug(TAG, "commitData", "");
        if (printState != PRINT_STATE_START) {
            return;
        }
        if (null == bitmap)
            return;
        printQueue.commitData(index, bitmap, originalWidth, originalHeight, printType, currentWord, processWidth, fontSize, fontCount);
    }

    /**
     * Forces IDLE without contacting the printer or stopping the executor.
     */
    public void reset() {
        printState = PRINT_STATE_IDLE;
    }

    /**
     * 主控板固件升级。
     * @param fileName 升级标识
     * @param filePath 文件路径
     * @param fireWareMark 升级固件标识码
     * @param upDateDeviceSoftWareCallback 固件升级回调
     */
    public void setMainControlPanelUpgrade(String fileName, String filePath, String fireWareMark, final UpDateDeviceSoftWareCallback upDateDeviceSoftWareCallback) {
        // Main control board upgrade: same checks as setUpdateFirmwareRequest, except that an
        // unknown "-1" version reports 4 and the caller's callback goes straight to the setter, so
        // cached versions are not cleared on success. Without a factory, a connected type such as
        // 99 or 52993 reports 2 and a disconnected one 1.
        if (printerFactory != null) {
            if (isInitForConnectSuccess()) {
                getPrinterHardWareVersion();
                getPrinterSoftWareVersion();

                if (sPrinterInfo.getPrinterHardwareVersion().equals("-2") || sPrinterInfo.getPrinterSoftwareVersion().equals("-2")) {
                    upDateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_PRINTER_BUSY);
                    return;
                } else if (sPrinterInfo.getPrinterHardwareVersion().equals("-1") || sPrinterInfo.getPrinterSoftwareVersion().equals("-1")) {
                    //未知打印机
                    upDateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_VERIFY_FAIL);
                    return;
                }

                if (fileName == null || "".equals(fileName.trim())) {
                    upDateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_NO_SUPPORT);
                    return;
                }

                if (filePath == null || "".equals(filePath.trim()) || !filePath.contains(".bin")) {
                    //该文件不是的Bin文件，或者为空文件
                    upDateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_VERIFY_FAIL);
                    return;
                }
                final byte[] fileBy = FirmwareFileParsingUtil.FileParsing(filePath);//将文件转换为byte
                if (null == fileBy) {
                    upDateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_VERIFY_FAIL);
                    return;
                }
                if (sPrinterType != 1025 && getPrinterElectricity() < 2) {
                    upDateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_LOW_BATTERY);
                    return;
                }
                HeartBeatConstant.getInstance().setBeat(false);//关闭心跳数据
                printerFactory.getPrinterSetter().setMainControlPanelUpgrade(fileName, sPrinterInfo.getPrinterHardwareVersion(), sPrinterInfo.getPrinterSoftwareVersion(), fileBy, fireWareMark, sAbsDeviceAttributesConnect.getOutputStream(), sAbsDeviceAttributesConnect.getInputStream(), upDateDeviceSoftWareCallback);
            } else {
                upDateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_DISCONNECTED);
                HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            }
        } else {
            int connectStatus = isConnection();
            if (connectStatus == 0) {
                upDateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_NO_SUPPORT);
                HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            } else {
                upDateDeviceSoftWareCallback.onUpdateAbnormal(JCPrinter.UPDATE_DISCONNECTED);
                HeartBeatConstant.getInstance().setBeat(true);//打开心跳数据
            }
        }
    }

    /**
     * 取消升级固件。
     */
    public void cancelMainControlPanelUpgrade() {
        if (printerFactory != null && isInitForConnectSuccess()) {
            printerFactory.getPrinterSetter().cancelMainControlPanelUpgrade();
        }
    }

    /**
     * 固件更改之后对保存的软硬件版本进行初始化
     */
    private void cleanPrintData() {
        // Resets the cached versions to "-1" so the next version getter queries the printer again.
        sPrinterInfo.setPrinterSoftwareVersion(sPrinterDefaultHardwareAndSoftwareVersion);
        sPrinterInfo.setPrinterHardwareVersion(sPrinterDefaultHardwareAndSoftwareVersion);
    }

    /**
     * 读取流
     */
    private InputStream getInputStream() {
        // Null when no attributes object exists; used by PrintQueue and the 3.0 status read.
        if (null == sAbsDeviceAttributesConnect) {
            return null;
        }
        return sAbsDeviceAttributesConnect.getInputStream();
    }

    /**
     * 写入流
     */
    private OutputStream getOutputStream() {
        if (null == sAbsDeviceAttributesConnect) {
            return null;
        }
        return sAbsDeviceAttributesConnect.getOutputStream();
    }

    /**
     * 初始化方法
     *
     * @param application ctx对象
     */
    public boolean init(Application application) {
        // Prepares a "font" directory under the app's external files dir, creating one directory
        // level if needed, and copies language.json and ZT001.ttf from the assets folder "font"
        // into it. Any failed step returns false.
        if (application == null) {
            return false;
        }
        this.application = application;
        this.sdkFontPath = application.getExternalFilesDir(null).getPath() + File.separator + "font";
        File file = new File(sdkFontPath);
        if (!file.exists()) {
            if (!file.mkdir()) {
                return false;
            }
        }
        if (!FileUtil.copyAssetFile(application.getApplicationContext(), "font", "language.json", sdkFontPath)) {
            return false;
        }
        if (!FileUtil.copyAssetFile(application.getApplicationContext(), "font", "ZT001.ttf", sdkFontPath)) {
            return false;
        }
        return true;
    }

    /**
     * 初始化图像处理
     *
     * @param familyKey        字体键
     * @param fontFilePathPath 字体路径
     * @return 状态码
     */
    public int initImageProcessingDefault(String familyKey, String fontFilePathPath) {
        // An empty path uses the directory prepared by init under the key "fontFamilyPath", so
        // init should run first; otherwise the caller's key and path go to the image SDK. The
        // SDK's status code is returned.
        if (TextUtils.isEmpty(fontFilePathPath)) {
            LogFileUtils.d(TAG, "initImageProcessingDefault default path " + sdkFontPath);
            return JcImageSdkApi.initImageProcessingDefault("fontFamilyPath", sdkFontPath);
        } else {
            LogFileUtils.d(TAG, "initImageProcessingDefault default path " + fontFilePathPath);
            return JcImageSdkApi.initImageProcessingDefault(familyKey, fontFilePathPath);
        }
    }

    /**
     * 设置是否采用后台打印（仅3.0协议打印任务生效）
     * @param isBackground 是否后台打印
     */
    public void setIsBackground(boolean isBackground) {
        // Applies only when the current print task is a ProtocolV3PrinterTask; otherwise the call
        // has no effect.
        if (null != printerFactory) {
            PrintTask printTask = printerFactory.getPrintTask();
            if (null != printTask && printTask instanceof ProtocolV3PrinterTask) {
                ((ProtocolV3PrinterTask) printTask).setIsBackground(isBackground);
            }
        }
    }

    /**
     * Page queue for one job. commitData turns templates or bitmaps into PagePrintTask objects in
     * pageTaskQueue; waitDataCommit runs a loop on printExecutor that feeds pages to the print
     * task, while waitDataCommitNew lets a 3.0 print task pull pages through NeedDataCallBack.
     * Pause, resume, end and cancel work through printState and pauseLock.
     */
    private class PrintQueue {

        private int protocol;

        /**
         * Pages waiting to print; unfinished or failed pages are put back at the front with
         * addFirst so they are retried before newer ones.
         */
        private final LinkedBlockingDeque<PagePrintTask> pageTaskQueue = new LinkedBlockingDeque<>();

        /**
         * Monitor the print loop waits on while paused; resumePrint, cancelPrint and the
         * waitDataCommit methods notify it. The buffer-low check also runs under it.
         */
        private final Object pauseLock = new Object();

        /**
         * Sequence number for committed pages, reset to 1 at the start of each job; getAndAdd
         * hands out 1, 2 and 3 for three pages and leaves 4, the value reported to onBufferFree.
         */
        private final AtomicInteger pageIndex = new AtomicInteger();

        /**
         * Callback handed to the print task; most events are forwarded unchanged to
         * outPrintCallback. Two overloads have empty bodies, so events arriving through them are
         * dropped.
         */
        private final PrintCallback inPrintCallback = new PrintCallback() {
            @Override
            public void onPrintProgress(int currentCount) {
                outPrintCallback.onPrintProgress(currentCount);
            }

            @Override
            public void onPrintPageCompleted(int currentCount) {
                outPrintCallback.onPrintPageCompleted(currentCount);
            }

            /**
             * 回传回来消耗的碳带消耗的长度
             * @param consumption
             */
            @Override
            public void onRibbonUsed(double consumption){
                outPrintCallback.onRibbonUsed(consumption);
            }

            @Override
            public void onPageNumberReceivingTimeout() {
                outPrintCallback.onPageNumberReceivingTimeout();
            }

            // printState is set to ERROR first, which pausePrint accepts besides START. Pause-type
            // codes pause the job and post onError(code >> 8, 2); other codes cancel the job
            // unless they are communication errors, set IDLE, shut the executor down and post
            // onError(code >> 8, 3). A code of 5888, for example, is delivered as 23.
            @Override
            public void onError(final int errorCode) {
                PrintLog.error(PrintQueue.class.getSimpleName(), "onError", "error code " + Integer.toHexString(errorCode));
                printState = PRINT_STATE_ERROR;
                if (Constant.ErrorCode.isPause(errorCode)) {
                    pausePrint();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            outPrintCallback.onError(errorCode >> 8, 2);
                        }
                    });
                } else {
                    if (!Constant.ErrorCode.isCommunicationException(errorCode)) {
                        cancelPrint();
                    }
                    printState = PRINT_STATE_IDLE;
                    if (null != printExecutor) {
                        printExecutor.shutdownNow();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            outPrintCallback.onError(errorCode >> 8, 3);
                        }
                    });
                }
            }

            /**
             * 缓存发送结果变化
             * @param receivedPageIndex 当前页序号
             * @param totalBuffers      缓存总数
             */
            @Override
            public void onBufferFree(int receivedPageIndex, int totalBuffers) {
                outPrintCallback.onBufferFree(receivedPageIndex, totalBuffers);
            }

            /**
             * 打印机当前参数变化时,如:电量,温度,纸仓状态
             * @param params 代表打印机的当前数据
             */
            @Override
            public void onProgress(int code, int value, HashMap<String, Object> params) {
                outPrintCallback.onProgress(code, value, params);
            }

            @Override
            public void onPause(boolean success) {
                outPrintCallback.onPause(success);
            }

            @Override
            public void onResume(boolean success) {
                outPrintCallback.onResume(success);
            }

            /**
             * cancelJob/endJob方法回调
             */
            @Override
            public void onConcelJob(boolean success) {
                outPrintCallback.onConcelJob(success);
            }

            // Two-argument errors from the print task are not forwarded.
            @Override
            public void onError(int errorCode, int printState) {

            }

            @Override
            public void onPrintProgress(int value, HashMap<String, Object> params) {

            }
        };

        /**
         * 等待执行写入的任务列表
         * @param userDataJsonArray
         * @param userTemplateJsonString
         * @param userEpcJsonArray
         */
        public void commitData(String[] userDataJsonArray, String[] userTemplateJsonString, String[] userEpcJsonArray) {
            // Builds one PagePrintTask per template. Mismatched array lengths are ignored
            // silently. The loop stops on ERROR, CANCEL or a missing factory; pages already queued
            // stay queued.
            PrintLog.debug(TAG, "commitData","进入commitData "+userDataJsonArray);
            if (userDataJsonArray.length != userTemplateJsonString.length) {
                return;
            }
            int totalPage = userDataJsonArray.length;
            for (int i = 0; i < totalPage; i++) {
                if (printState == PRINT_STATE_ERROR || printState == PRINT_STATE_CANCEL)
                    break;
                if (null == printerFactory)
                    break;
                // Page data is generated on the caller's thread with the paperType stored by the
                // last label-type call.
                Object generatePageData = printerFactory.getPrintTask().generatePageData(userDataJsonArray[i], userTemplateJsonString[i], paperType);
                PagePrintTask printTask = new PagePrintTask(pageIndex.getAndAdd(1), generatePageData, getPrintQuantity(userTemplateJsonString[i]));
                try {
                    // Template width and height come from printerImageProcessingInfo; a missing
                    // object or key reports 1540 and drops this and the remaining pages.
                    JSONObject data = new JSONObject(userTemplateJsonString[i]);
                    JSONObject printerImageProcessingInfo = data.getJSONObject("printerImageProcessingInfo");
                    printTask.templateWidth = printerImageProcessingInfo.getInt("width");
                    printTask.templateHeight = printerImageProcessingInfo.getInt("height");
                } catch (JSONException | NullPointerException e) {
                    inPrintCallback.onError(1540);
                    return;
                }
                // EPC bytes are attached only when the printer supports RFID writing and EPCs were
                // given; an EPC that fails number parsing reports 1543 and stops the loop.
                if (isPrinterSupportrWriteRfid() && userEpcJsonArray.length != 0) {
                    try {
                        PrintLog.debug(TAG, "commitData", "epc: " + userEpcJsonArray[i]);
                        printTask.rfid = ByteUtil.convertRFIDStringToBytes(userEpcJsonArray[i]);
                    } catch (NumberFormatException e) {
                        inPrintCallback.onError(1543);
                        return;
                    }
                }
                try {
                    PrintLog.debug(TAG, "commitData", "printTask is "+printTask);
                    pageTaskQueue.add(printTask);
                } catch (Exception e) {
                    PrintLog.logException(PrintQueue.class.getSimpleName(), "commitData", e);
                }
            }
        }

        /**
         * 提交单页图片数据到任务列表
         * @param index
         * @param readyPrintBitmap
         * @param templateWidth
         * @param templateHeight
         * @param printQuantity
         */
        public void commitData(int index, Bitmap readyPrintBitmap, int templateWidth, int templateHeight, int printQuantity, int noPaperGapValue, int paperPrintType, int paperType, int printTimesTwo) {
            // Single bitmap page with no state check here; the public wrapper checks START. Types
            // 2049 and 2051 without RFID write support report 8704, and the page is still queued
            // afterwards.
            if (null == readyPrintBitmap)
                return;
            Object generatePageData = printerFactory.getPrintTask().generatePageData(index, readyPrintBitmap,templateWidth,templateHeight,printQuantity,noPaperGapValue,paperPrintType,paperType,printTimesTwo);
            PagePrintTask printTask = new PagePrintTask(pageIndex.getAndAdd(1), generatePageData, printQuantity);
            printTask.templateWidth = templateWidth;
            printTask.templateHeight = templateHeight;
            if (!isPrinterSupportrWriteRfid()) {
                if (getPrinterType() == 2049
                || getPrinterType() == 2051)
                inPrintCallback.onError(8704);
            }

            try {
                PrintLog.debug(TAG, "commitData", "printTask is "+printTask);
                pageTaskQueue.add(printTask);
            } catch (Exception e) {
                PrintLog.logException(PrintQueue.class.getSimpleName(), "commitData", e);
            }
        }

        /**
         * 获取纸张打印张数
         * @param userTemplateJson 用户模板字符串JSON
         * @return 纸张张数
         */
        private int getPrintQuantity(String userTemplateJson){
            // Reads printQuantity from printerImageProcessingInfo; invalid JSON or a missing key
            // gives 0.
            try {
                JSONObject data = new JSONObject(userTemplateJson);
                JSONObject printerImageProcessingInfo = data.getJSONObject("printerImageProcessingInfo");
                return printerImageProcessingInfo.getInt("printQuantity");
            } catch (JSONException e) {
                return 0;
            }
        }

        /**
         * Starts the polling loop for protocols 0 and 1. The page index and queue are reset, a
         * previous executor is woken if paused, interrupted and waited on in 10 ms steps until
         * terminated, then a new uniquely named single-thread executor runs the loop.
         */
        public void waitDataCommit() {
            PrintLog.debug(PrintQueue.class.getSimpleName(), "waitDataCommit", "start waitDataCommit");
            pageIndex.set(1);
            pageTaskQueue.clear();
            ExecutorService previousExecutor = printExecutor;
            if (null != previousExecutor) {
                synchronized (pauseLock) {
                    pauseLock.notifyAll();
                }
                previousExecutor.shutdownNow();
                while (!previousExecutor.isTerminated()) {
                    SystemClock.sleep(10);
                }
            }
            printExecutor = ThreadUtil.getSingleThreadPool("PrintQueue-" + UUID.randomUUID());
            printExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each round: wait while PAUSE, exit on IDLE or CANCEL, ask for more data
                        // when 4 or fewer pages are queued, take the next unfinished page, hand it
                        // to the print task with both versions, and push it back to the front if
                        // it is not finished.
                        while (!Thread.currentThread().isInterrupted()) {
                            synchronized (pauseLock) {
                                while (printState == PRINT_STATE_PAUSE) {
                                    pauseLock.wait();
                                }
                            }

                            PrintLog.info(TAG, "startJob", "判断printState：" + printState);

                            if (printState == PRINT_STATE_IDLE || printState == PRINT_STATE_CANCEL)
                                break;

                            //缓存不足时通知上层提交数据
                            synchronized (pauseLock) {
                                if (pageTaskQueue.size() <= WAIT_BUFFER_SIZE && printState != PRINT_STATE_CANCEL) {
                                    outPrintCallback.onBufferFree(pageIndex.get(), WAIT_BUFFER_SIZE);
                                }
                            }
                            // The 2 s poll timeout lets the loop recheck printState and
                            // interruption when no pages arrive.
                            PagePrintTask pagePrintTask = pageTaskQueue.poll(2, TimeUnit.SECONDS);
                            if (pagePrintTask == null)
                                continue;
                            //如果当前数据已经完成，重新从队列获取新的数据
                            while (pagePrintTask != null && pagePrintTask.isFinish()) {
                                pagePrintTask = pageTaskQueue.poll(2, TimeUnit.SECONDS);
                            }
                            if (pagePrintTask == null)
                                continue;

                            // The version getters are normally served from cache here; a cache
                            // miss queries the printer from this thread.
                            printerFactory.getPrintTask().commitData(pagePrintTask, getPrinterSoftWareVersion(),getPrinterHardWareVersion());
                            PrintLog.debug(PrintQueue.class.getSimpleName(), "execute", "commitData finish" + "    pagePrintTask.isFinish():" + pagePrintTask.isFinish() + "taskSize:" + pageTaskQueue.size());

                            if (!pagePrintTask.isFinish())
                                pageTaskQueue.addFirst(pagePrintTask);
                        }
                    } catch (Exception e) {
                        // An exception, including the InterruptedException raised when shutdownNow
                        // interrupts wait or poll, ends the loop and clears printExecutor, which
                        // resumePrint uses to decide on a restart.
                        e.printStackTrace();
                        printExecutor = null;
                    }
                    PrintLog.debug(PrintQueue.class.getSimpleName(), "waitDataCommit#run", "exit print loop");
                }
            });
        }

        /**
         * Pull-based start for protocol 2. After the same reset, the print task gets a
         * NeedDataCallBack whose need() posts a task to the executor that reports onBufferFree
         * when 4 or fewer pages remain and sends the next page, waiting up to 2 s for one. Then
         * startPrint runs and printPage starts on the executor.
         */
        public void waitDataCommitNew() {
            PrintLog.debug(PrintQueue.class.getSimpleName(), "waitDataCommitNew", "start waitDataCommitNew");

            pageIndex.set(1);
            pageTaskQueue.clear();
            if (null != printExecutor) {
                synchronized (pauseLock) {
                    pauseLock.notifyAll();
                }
                printExecutor.shutdownNow();
                while (!printExecutor.isTerminated()) {
                    SystemClock.sleep(10);
                }
            }
            printExecutor = ThreadUtil.getSingleThreadPool("PrintQueue-" + UUID.randomUUID());
            final ProtocolV3PrinterTask protocolV3PrinterTask = (ProtocolV3PrinterTask) printerFactory.getPrintTask();
            protocolV3PrinterTask.setNeedDataCallBack(new NeedDataCallBack() {
                @Override
                public void need() {
                    //通知增加数据
                    printExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (pageTaskQueue.size() <= WAIT_BUFFER_SIZE && printState != PRINT_STATE_CANCEL) {
                                outPrintCallback.onBufferFree(pageIndex.get(), WAIT_BUFFER_SIZE);
                            }
                            try {
                                PrintLog.debug(PrintQueue.class.getSimpleName(), "need()", "pageTaskQueue.size:" + pageTaskQueue.size());
                                PagePrintTask printTask = pageTaskQueue.poll(2, TimeUnit.SECONDS);
                                protocolV3PrinterTask.sendPageData(printTask);
                            } catch (Exception e) {
                                e.printStackTrace();
                                PrintLog.debug(PrintQueue.class.getSimpleName(), "need()", "error:" + e.getMessage());
                            }
                        }
                    });
                }

                // Failed pages are re-queued at the front, walking the list backwards so their
                // order is kept: errors [p5, p6] add p6 first and then p5 before it, leaving p5,
                // p6 at the head. Pages already in the queue are not added twice.
                @Override
                public synchronized void onError(ArrayList<PagePrintTask> errors) {
                    if (null != errors && errors.size() > 0) {
                        for (int i = errors.size() - 1; i >= 0; i--) {
                            PagePrintTask pagePrintTask = errors.get(i);
                            PrintLog.debug(PrintQueue.class.getSimpleName(), "onError", "PagePrintTask" + "    pagePrintTask.isFinish():" + pagePrintTask == null ? "" : pagePrintTask.toString() + "    taskSize:" + pageTaskQueue.size());
                            if (!pageTaskQueue.contains(pagePrintTask))
                                pageTaskQueue.addFirst(pagePrintTask);
                        }
                    }
                }
            });
            startPrint();

            //自动开始打印
            PrintLog.info(TAG, "waitDataCommitNew", "outputStrem:" + protocolV3PrinterTask.inputStream
                    + "    outputStrem2:" + ((IxlebexPrinterTask) printerFactory.getPrintTask()).inputStream);
            printExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An exception from printPage is logged and clears printExecutor.
                        protocolV3PrinterTask.printPage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        printExecutor = null;
                        PrintLog.debug(PrintQueue.class.getSimpleName(), "waitDataCommitNew#run", "Exception:" + e.getMessage());
                    }
                    PrintLog.debug(PrintQueue.class.getSimpleName(), "waitDataCommitNew#run", "exit print loop");
                }
            });
        }

        /**
         * Hands inPrintCallback and the streams to the print task's startJob; without a factory
         * the caller gets onError(23, 2).
         */
        public void startPrint() {
            if (null == printerFactory) {
                if (null != outPrintCallback) {
                    outPrintCallback.onError(23, 2);
                }
                return;
            }
            printerFactory.getPrintTask().startJob(inPrintCallback, getInputStream(), getOutputStream());
        }

        /**
         * Sends the end command, then sets CANCEL so the loop exits, interrupts the executor and
         * waits in 10 ms steps until it reports shutdown. onConcelJob(true) is reported whatever
         * the command returned, while the method returns that result.
         */
        public boolean endPrint() {
            PrintLog.debug(PrintQueue.class.getSimpleName(), "endPrint", "begin");
            if (null == printerFactory) {
                if (null != outPrintCallback) {
                    //没有连接打印机
                    outPrintCallback.onError(23, 2);
                }
                inPrintCallback.onConcelJob(false);
                return false;
            }
            boolean result = printerFactory.getPrintTask().endJob(getOutputStream(), getInputStream(), inPrintCallback);
            printState = PRINT_STATE_CANCEL;
            ExecutorService temp = printExecutor;
            if (null != temp) {
                temp.shutdownNow();
                while (!temp.isShutdown()) {
                    SystemClock.sleep(10);
                }
            }
            printExecutor = null;
            PrintLog.debug(PrintQueue.class.getSimpleName(), "endPrint", "end");
            inPrintCallback.onConcelJob(true);

            return result;
        }

        /**
         * Allowed from START or ERROR, the latter set by the error callback just before it pauses;
         * other states get onPause(false). printState becomes PAUSE before the command is sent, so
         * the loop blocks at its next check; a PrinterException is logged and true is still
         * returned.
         */
        public boolean pausePrint() {
            PrintLog.debug(PrintQueue.class.getSimpleName(), "pausePrint", "begin");
            if (printState != PRINT_STATE_START && printState != PRINT_STATE_ERROR) {
                if (null != outPrintCallback) {
                    outPrintCallback.onPause(false);
                }
                PrintLog.debug(PrintQueue.class.getSimpleName(), "pausePrint", "end1");
                return false;
            }
            if (null == printerFactory) {
                if (null != outPrintCallback) {
                    //没有连接打印机
                    outPrintCallback.onError(23, 2);
                }
                return false;
            }

            printState = PRINT_STATE_PAUSE;
            try {
                printerFactory.getPrintTask().pause(getInputStream(), getOutputStream());
            } catch (PrinterException e) {
                PrintLog.logException(TAG, "pausePrint", e);
            }
            PrintLog.debug(PrintQueue.class.getSimpleName(), "pausePrint", "end2");

            return true;
        }

        /**
         * Allowed only from PAUSE. If the loop died while paused, a new one is started and the
         * pending pages and page index, which waitDataCommit resets, are restored. The resume
         * command is then sent and the waiting loop thread woken.
         */
        public void resumePrint() {
            PrintLog.debug(PrintQueue.class.getSimpleName(), "resumePrint", "begin");

            if (printState != PRINT_STATE_PAUSE) {
                if (null != outPrintCallback) {
                    outPrintCallback.onResume(false);
                }
                PrintLog.debug(PrintQueue.class.getSimpleName(), "resumePrint", "end");
                return;
            }
            if (null == printerFactory) {
                if (null != outPrintCallback) {
                    //没有连接打印机
                    outPrintCallback.onError(23, 2);
                }
                return;
            }
            printState = PRINT_STATE_START;
            //打印线程已退出时重新启动
            if (printExecutor == null) {
                List<PagePrintTask> pendingPages = new ArrayList<>(pageTaskQueue);
                int nextPageIndex = pageIndex.get();
                waitDataCommit();
                pageIndex.set(nextPageIndex);
                pageTaskQueue.addAll(pendingPages);
            }

            printerFactory.getPrintTask().resume(getInputStream(), getOutputStream());
            synchronized (pauseLock) {
                pauseLock.notify();
            }
            PrintLog.debug(PrintQueue.class.getSimpleName(), "resumePrint", "end");
        }

        /**
         * A repeated cancel while CANCEL returns true at once. Otherwise state is CANCEL during
         * the command and IDLE again in the finally block, and onConcelJob reports the command's
         * result, false on exception. The paused loop is then woken, sees IDLE and exits, and the
         * executor is shut down and dropped.
         */
        public boolean cancelPrint() {
            PrintLog.debug(PrintQueue.class.getSimpleName(), "cancelPrint", "begin");
            if (printState == PRINT_STATE_CANCEL) {
                PrintLog.debug(PrintQueue.class.getSimpleName(), "cancelPrint", "end");
                return true;
            }
            boolean result = false;
            if (null == printerFactory) {
                if (null != outPrintCallback) {
                    //没有连接打印机
                    outPrintCallback.onError(23, 2);
                }
                inPrintCallback.onConcelJob(false);
                return result;
            }
            printState = PRINT_STATE_CANCEL;
            try {
                result = printerFactory.getPrintTask().cancelJob(getOutputStream(), getInputStream(), inPrintCallback);
            } catch (PrinterException e) {
                PrintLog.logException(TAG, "cancelPrint", e);
            } finally {
                printState = PRINT_STATE_IDLE;
                //取消失败或异常时result为false
                inPrintCallback.onConcelJob(result);
            }

            synchronized (pauseLock) {
                pauseLock.notify();
            }
            if (null != printExecutor) {
                printExecutor.shutdownNow();
                while (!printExecutor.isShutdown()) {
                    SystemClock.sleep(10);
                }
            }
            printExecutor = null;
            PrintLog.debug(PrintQueue.class.getSimpleName(), "cancelPrint", "end");
            return result;
        }

        public void setProtocol(int protocol) {
            this.protocol = protocol;
        }
    }

    /**
     * Unchecked exception carrying a numeric code; checkPrinterConnect, pausePrint and cancelPrint
     * catch it.
     */
    public static class PrinterException extends RuntimeException {
        public int errorCode;

        public PrinterException(int errorCode) {
            this.errorCode = errorCode;
        }
    }

}
