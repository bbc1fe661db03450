/*
 * Exposes one entry object for a label printer. It hands connection, Wi‑Fi setup, settings,
 * firmware and print-job calls to a single JCPrinter, and the image and preview helpers are static
 * calls into JcImageSdkApi that never touch the printer. A print job runs on a thread pool held in
 * a static field. startJob creates that pool, the commit, pause and resume calls queue work on it,
 * and endJob or cancelJob wait for a result on it and then shut it down. So startJob must come
 * before any other job call, and a new startJob is needed after each endJob or cancelJob.
 */
package com.melbebex.www.jcprintersdk;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melbebex.www.jcprintersdk.bean.PrinterDevice;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.callback.UpDateDeviceSoftWareCallback;
import com.melbebex.www.jcprintersdk.log.PrintLog;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;
import com.melbebex.www.jcprintersdk.util.ThreadUtil;
import com.jingchen.jcimagesdk.ImageParam;
import com.jingchen.jcimagesdk.JcImageSdkApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JCAPI {

    /**
     * Created once in the constructor and never replaced. Every instance method that talks to the
     * device forwards to this object, so its state is the only printer state this class keeps.
     */
    protected final JCPrinter jcPrinter;
    /**
     * Static, so it is shared by every JCAPI and JCPrintApi instance and always holds the pool
     * from the most recent startJob. It is null until the first startJob runs.
     */
    protected static ExecutorService executorService;
    /**
     * Holder for the JCAPI singleton. It is separate from the singleton that JCPrintApi keeps, so
     * the two getInstance methods return different objects with different JCPrinter instances.
     */
    private static JCAPI api;
    /**
     * Set back to 1 on the job thread each time startJob's task runs.
     */
    private int pageIndex;


    /**
     * 此方法为单例，请不要调用JCAPI的构造器，改用getInstance方法
     *
     * @param callback 蓝牙连接等一些回调
     */
    public static JCAPI getInstance(Callback callback) {
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from building two instances. Only the first
        // caller's callback is used, and later arguments are ignored; setCallBack swaps the
        // listener afterwards.
        if (api == null) {
            synchronized (JCAPI.class) {
                if (api == null) {
                    api = new JCAPI(callback);
                }
            }
        }
        return api;
    }

    /**
     * Each call builds its own JCPrinter. getInstance is what keeps one shared instance, while
     * direct construction gives independent printer objects.
     */
    public JCAPI(Callback callbaick) {
        jcPrinter = new JCPrinter(callbaick);
    }

    /**
     * 设置打印机状态回调监听
     * */
    public void setCallBack(Callback callback) {
        // Changes the listener on the existing JCPrinter. This is the only way to replace the
        // callback passed to the first getInstance call.
        jcPrinter.setCallBack(callback);
    }

    //region 配网接口模块

    /**
     * 使用AP配网模式配置wifi
     *
     * @param app           android.app.Application 全局上下文
     * @param ssid          路由器名称
     * @param routerAddress 路由器地址
     * @param pwd           路由器密码
     * @return 0-配置成功
     * 1-蓝牙设备未打开，请确保蓝牙设备处于打开状态
     * 2-蓝牙已断开，请重新打开蓝牙
     * 3-正在打开，请耐心等待
     * 4-其他未知错误，请退出重试
     */
    public int configurationWifi(Application app, String ssid, String routerAddress, String pwd) {
        return jcPrinter.configurationWifi(app, ssid, routerAddress, pwd);
    }

    /**
     * 使用蓝牙配网模式配置wifi
     *
     * @param routerAddress 路由器地址
     * @param pwd           路由器密码
     * @return 0-配置成功
     * 1-蓝牙设备未打开，请确保蓝牙设备处于打开状态
     * 2-蓝牙已断开，请重新打开蓝牙
     * 3-正在打开，请耐心等待
     * 4-其他未知错误，请退出重试
     */
    public int setBluetoothDistributionNetwork(String routerAddress, String pwd) {
        return jcPrinter.setBluetoothDistributionNetwork(routerAddress, pwd);
    }

    /**
     * 校验打印机配网结果
     * 该方法在 configurationWifi及setBluetoothDistributionNetwork之后调用，并通过Callback中的onWifiState回调返回配网信息的获取
     */
    public int getPrinterNetworkState() {
        return jcPrinter.getPrinterNetworkState();
    }

    /**
     * 停止配网
     */
    public void stopConfigurationWifi() {
        jcPrinter.stopConfigurationWifi();
    }

    //endregion 配网接口模块

    /**
     * 在局域网中搜索打印机
     */
    public ArrayList<PrinterDevice> searchDeviceInLan() {
        return jcPrinter.searchDeviceInLan();
    }

    /**
     * 通过蓝牙地址或者局域网ip打开打印机
     *
     * @param app  android.app.Application 全局上下文
     * @param addr 蓝牙地址或者局域网ip
     * @return -10-SDK初始化失败   0-启用或开启打印机成功
     * -5-蓝牙被拒绝访问
     */
    public int openPrinterByAddress(Application app, String addr, int tscPrintAddress) {
        // addr and tscPrintAddress are passed on without any checks here. The return codes listed
        // above come straight from JCPrinter.
        return jcPrinter.openPrinterByAddress(app, addr, tscPrintAddress);
    }

    /**
     * 关闭打印机
     */
    public void close() {
        //写出缓存的日志
        LogFileUtils.flush();
        // Buffered log lines are written out before the connection is closed, so the logs are
        // already flushed even if jcPrinter.close() throws.
        jcPrinter.close();
    }

    /**
     * 测试打印机连接
     *
     * @return
     * -1-连接失败
     * 0-连接成功
     */
    public int isConnection() {
        return jcPrinter.isConnection();
    }

    /**
     * 设置打印机浓度
     *
     * @param density
     * @return 0-设置成功
     * 1-传入浓度不正确
     * 2-当前状态打印机不支持该设置
     * 3-传入参数有误
     */
    public int setPrinterDensity(int density) {
        return jcPrinter.setPrinterDensity(density);
    }

    /**
     * 获取打印机分辨率倍率
     *
     * @return 分辨率
     * 8-203DPI
     * 12-300DPI
     */
    public float getMultiple() {
        return jcPrinter.getMultiple();
    }


    /**
     * 获取打印机连接状态,设备类型
     *
     * @return
     */
    public int getPrinterType() {
        return jcPrinter.getPrinterType();
    }


    /**
     * 获取打印机设置中的打印浓度
     *
     * @return
     */
    public int getPrinterDensity() {
        return jcPrinter.getPrinterDensity();
    }

    /**
     * 设置打印机速度
     *
     * @param speed
     * @return 0-设置成功
     * 1-传入浓度不正确
     * 2-当前状态打印机不支持该设置
     * 3-传入参数有误
     */
    public int setPrinterSpeed(int speed) {
        return jcPrinter.setPrinterSpeed(speed);
    }

    /**
     * 获取设备打印的速度
     * 7- 20.3mm/s
     * 8- 30.5mm/s
     */
    public int getPrinterSpeed() {
        return jcPrinter.getPrinterSpeed();
    }

    /**
     * 设置纸张类型
     *
     * @param labeltype
     * @return 0-设置成功
     * 1-传入浓度不正确
     * 2-当前状态打印机不支持该设置
     * 3-传入参数有误
     */
    public int setLabelType(int labeltype) {
        return jcPrinter.setLabelType(labeltype);
    }


    /**
     * 设置打印机的校准位
     *
     * @param calibrationBit
     * @return 0-设置成功
     * 1-传入浓度不正确
     * 2-当前状态打印机不支持该设置
     * 3-传入参数有误
     */
    public int setPositioningCalibration(int calibrationBit) {
        return jcPrinter.setPositioningCalibration(calibrationBit);
    }


    /**
     * 获取设备测设置的打印纸张
     *
     * @return - 1-标签纸模式
     * -2-黑标纸模式
     */
    public int getLabelType() {
        return jcPrinter.getLabelType();
    }

    /**
     * 验证标签是否有RFID的盲区
     *
     * @return
     */
    public boolean isHasRFIDBlindZone() {
        return jcPrinter.isHasRFIDBlindZone();
    }

    /**
     * 设置打印机的模式
     *
     * @param mode
     * @return 0-设置成功
     * 1-传入浓度不正确
     * 2-当前状态打印机不支持该设置
     * 3-传入参数有误
     */
    public int setPrinterMode(int mode) {
        return jcPrinter.setPrinterMode(mode);
    }

    /**
     * 获取当前打印机使用模式
     *
     * @return 0-标签模式
     * 1-碳带模式
     * 2-热敏模式
     */
    public int getPrinterMode() {
        return jcPrinter.getPrinterMode();
    }


    /**
     * 设置打印语言
     *
     * @param language
     * @return 0-设置成功
     * 1-传入浓度不正确
     * 2-当前状态打印机不支持该设置
     * 3-传入参数有误
     */
    public int setPrintLanguage(int language) {
        return jcPrinter.setPrintLanguage(language);
    }

    //region 材料部分
    /**
     * 判断是否支持设置纸材料属性
     */
    public boolean isSupportSetMaterial(){
        return jcPrinter.isSupportSetMaterial();
    }

    /**
     * 设置打印机碳带纸材料属性
     * @param material 纸材类型
     *    1-不干胶纸品，2-pvc纸品
     *    3-热敏纸（普通热敏纸，碳带颜色：黑，打印效果：黑色）
     * 调用接口前，需要先判断，即调用isSupportSetMaterial方法是否为true(该方法返回true才表示支持)
     */

    public int setLabelMaterial(int material){
        return jcPrinter.setLabelMaterial(material);
    }
//endregion

    /**
     * 获取当前打印机打印语言
     *
     * @return 0-全语言模式
     * 2-小语言模式
     */
    public int getPrinterLanguage() {
        return jcPrinter.getPrinterLanguage();
    }

    /**
     * 设置打印机自动关机时间
     *
     * @param autoshutdownTime 关机时间
     * @return 0-设置成功
     * 1-传入浓度不正确
     * 2-当前状态打印机不支持该设置
     * 3-传入参数有误
     */
    public int setPrinterAutoShutdownTime(int autoshutdownTime) {
        return jcPrinter.setPrinterAutoShutdownTime(autoshutdownTime);
    }

    /**
     * 获得自动关机的时间
     *
     * @return 当前的时间
     */
    public int getAutoShutDownTime() {
        return jcPrinter.getAutoShutDownTime();
    }

    /**
     * 设置打印机重启
     *
     * @return 0-设置成功
     * 1-传入浓度不正确
     * 2-当前状态打印机不支持该设置
     * 3-传入参数有误
     */
    public int setPrinterReset() {
        return jcPrinter.setPrinterReset();
    }

    /**
     * 获取打印机当前电量
     *
     * @return
     */
    public int getPrinterElectricity() {
        return jcPrinter.getPrinterElectricity();
    }

    /**
     * 获得设备软件版本号
     *
     * @return
     */
    public String getPrinterSoftWareVersion() {
        return jcPrinter.getPrinterSoftWareVersion();
    }

    /**
     * 获取当前设备的sn
     *
     * @return
     */
    public String getPrinterSn() {
        return jcPrinter.getPrinterSn();
    }

    /**
     * 获取打印机的mac地址
     *
     * @return
     */
    public String getPrinterBluetoothAddress() {
        return jcPrinter.getPrinterBluetoothAddress();
    }

    /**
     * 判断打印机是否支持RFID写入
     *
     * @return - true-是 false-否
     */
    public boolean isPrinterSupportrWriteRfid() {
        return jcPrinter.isPrinterSupportrWriteRfid();
    }

    /**
     * 获取设备硬件版本号
     */
    public String getPrinterHardWareVersion() {
        return jcPrinter.getPrinterHardWareVersion();
    }


    /**
     * 判断当前打印机是否支持RFID
     *
     * @return
     */
    public boolean isSupportRFID() {
        return jcPrinter.isSupportRFID();
    }

    /**
     * 获得rfid的参数
     */
    public HashMap getPrinterRfidParameter() {
        return jcPrinter.getPrinterRfidParameter();
    }

    /**
     * 获得各项rfid防伪功能的打印次数
     *
     * @return
     */
    public HashMap getPrinterRfidSuccessTimes() {
        return jcPrinter.getPrinterRfidSuccessTimes();
    }

    /**
     * 判断当前设备是否支持获取当前设备记录
     *
     * @return
     */
    public boolean isSupportGetPrinterHistory() {
        return jcPrinter.isSupportGetPrinterHistory();
    }

    /**
     * 获得打印的历史记录
     *
     * @return
     */
    public HashMap<String, Object> getPrintingHistory() {
        return jcPrinter.getPrintingHistory();
    }

    /**
     * 初始化打印，准备发送数据
     *
     * @param finalDensity  打印浓度
     * @param paperType     纸张类型
     * @param printMode     打印模式
     * @param printCallback 打印回调
     */
    public void startJob(final int finalDensity, final int paperType, final int printMode, final PrintCallback printCallback){
        PrintLog.info("JCAPI","startJob","SDK测试-进入方法");
        // Each job gets a newly created pool named with a random UUID. Storing it in the static
        // field lets commitJob, commitData, pausePrint, resumePrint, endJob and cancelJob all
        // reach the pool of the latest job.
        executorService = ThreadUtil.getSingleThreadPool("API-" + UUID.randomUUID().toString());
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The reset runs on the pool thread, inside the queued task, not on the caller's
                // thread.
                pageIndex = 1;
                try {
                    // Only a NullPointerException is caught. It is logged and reported as
                    // onError(23, 3), so the caller gets a callback instead of the task failing
                    // silently on the pool thread; other exceptions are not handled here.
                    jcPrinter.startJob(finalDensity, paperType, printMode, printCallback);
                } catch (NullPointerException e) {
                    PrintLog.error("JCAPI", "startJob","something is null, maybe it is disconnected");
                    printCallback.onError(23, 3);
                }
            }
        });
    }

    public void startJob(final double width, final double height, final int num, final double orientation, final double gap,
                          final double scale, final double density) {

    }

    public void commitJob(int density, int paperType, int printMode, PrintCallback callback) {

    }

    public void commitJob(int pageNum, PrintCallback callback) {

    }

    /**
     * 提交打印,打印完成后，结束线程
     */
    public void commitJob(final String encodeData, final String jobPageID) {

        // Queued on the pool created by startJob. Once endJob or cancelJob has shut that pool
        // down, execute throws RejectedExecutionException back to the caller.
        executorService.execute(new Runnable() {
            @Override
            public void run() {

                jcPrinter.commitJob(encodeData, jobPageID);
            }
        });
    }

    public void startPage() {

    }

    public void endPage() {

    }

    /**
     * 取消打印任务
     *
     * @return 取消任务是否成功
     */
    public boolean cancelJob() {
        PrintLog.debug("JCAPI", "cancelJob", "begin");
        try {

            // invokeAny with a one-element list runs jcPrinter.cancelJob() on the job pool and
            // blocks the caller for at most 30000 ms. It returns that task's result or throws if
            // the task fails or the time runs out.
            Boolean aBoolean = executorService.invokeAny(Collections.singletonList(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return jcPrinter.cancelJob();
                }
            }), 30000, TimeUnit.MILLISECONDS);

            return aBoolean;

        } catch (Exception e) {

            // Any failure, including a timeout, an interrupt, a rejection from a pool that is
            // already shut down or a null pool, is logged and followed by jcPrinter.reset(). The
            // method then returns false.
            PrintLog.logException("JCAPI", "cancelJob", e);
            jcPrinter.reset();
        } finally {
            // Runs on success too. shutdownNow interrupts the running task and drops any queued
            // commits, so after a cancel pausePrint and resumePrint log and return, and printing
            // again needs a new startJob.
            if (executorService != null) {
                executorService.shutdownNow();
            }

        }
        // Reached only when the try block did not return, so this "end" line is logged only on the
        // failure path.
        PrintLog.debug("JCAPI", "cancelJob", "end");

        return false;
    }

    /**
     * 结束任务
     */
    public boolean endJob() {
        PrintLog.info("JCAPI", "endJob", "call method");
        try {
            //最多等待14秒
            Boolean isBoolean = executorService.invokeAny(Collections.singletonList(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return jcPrinter.endJob();
                }
            }), 14, TimeUnit.SECONDS);
            return isBoolean;
        } catch (ExecutionException | InterruptedException | TimeoutException | RejectedExecutionException e) {
            PrintLog.logException("JCAPI", "endJob", e);
        } finally {
            //线程必须要关闭
            if (!executorService.isShutdown()) {
                executorService.shutdownNow();
            }
        }
        return false;
    }

    /**
     * 设置固件更新请求
     */
    public void setUpdateFirmwareRequest(String currentFirmwareVersion, String latestFirmwareVersion, String firmwareDownloadPath, UpDateDeviceSoftWareCallback callback) {
        // Each failed check reports onUpdateAbnormal(2) and returns before jcPrinter is called.
        // This overload needs all three strings to be non-empty.
        if (TextUtils.isEmpty(currentFirmwareVersion)) {
            callback.onUpdateAbnormal(2);
            return;
        }
        if (TextUtils.isEmpty(latestFirmwareVersion)) {
            callback.onUpdateAbnormal(2);
            return;
        }
        if (TextUtils.isEmpty(firmwareDownloadPath)) {
            callback.onUpdateAbnormal(2);
            return;
        }

        // Only the current version is trimmed and matched against one or more digits, a dot and
        // exactly two digits. For example, " 1.05 " passes as "1.05", but "1.5" and "1.050" fail.
        // latestFirmwareVersion is checked here only for emptiness and is passed on untrimmed.
        currentFirmwareVersion = currentFirmwareVersion.trim();
        String regex = "^[0-9]\\d*\\.\\d{2}$";
        boolean versionFormat = Pattern.matches(regex, currentFirmwareVersion);
        if (!versionFormat) {
            callback.onUpdateAbnormal(2);
            return;
        }


        // The trimmed current version is passed on, not the caller's original string.
        jcPrinter.setUpdateFirmwareRequest(currentFirmwareVersion, latestFirmwareVersion, firmwareDownloadPath, callback);
    }

    public void setUpdateFirmwareRequest(int updateType, String currentFirmwareVersion, String latestFirmwareVersion, String firmwareDownloadPath, String firmwareLocalPath, UpDateDeviceSoftWareCallback callback) {
        // In this overload both paths must be non-empty, and they are checked before either
        // version string.
        if (TextUtils.isEmpty(firmwareDownloadPath)) {
            callback.onUpdateAbnormal(2);
            return;
        }
        if (TextUtils.isEmpty(firmwareLocalPath)) {
            callback.onUpdateAbnormal(2);
            return;
        }
        // A null current version skips the format check and is passed on as null. An empty string
        // is not null, so it trims to "" and fails the pattern.
        if (currentFirmwareVersion != null) {
            currentFirmwareVersion = currentFirmwareVersion.trim();
            String regex = "^[0-9]\\d*\\.\\d{2}$";
            boolean versionFormat = Pattern.matches(regex, currentFirmwareVersion);
            if (!versionFormat) {
                callback.onUpdateAbnormal(2);
                return;
            }
        }
        if (TextUtils.isEmpty(latestFirmwareVersion)) {
            callback.onUpdateAbnormal(2);
            return;
        }
        // Unlike the four-argument overload, the latest version here is trimmed and must match the
        // same digits-dot-two-digits format.
        latestFirmwareVersion = latestFirmwareVersion.trim();
        String regex = "^[0-9]\\d*\\.\\d{2}$";
        boolean latestFirmwareVersionFormat = Pattern.matches(regex, latestFirmwareVersion);
        if (!latestFirmwareVersionFormat) {
            callback.onUpdateAbnormal(2);
            return;
        }

        // Forwards the trimmed versions together with updateType and both paths.
        jcPrinter.setUpdateFirmwareRequest(updateType, currentFirmwareVersion, latestFirmwareVersion, firmwareDownloadPath, firmwareLocalPath, callback);
    }

    /**
     * 取消升级固件
     */
    public void cancelFirmwareRequest() {
        jcPrinter.cancelFirmwareRequest();
    }

    /**
     * 日志开关
     *
     * @param isOpen 设置是否要打开日志
     */
    public static void setLog(boolean isOpen) {

        // Static, so the switch applies to logging for the whole SDK, not to one instance.
        LogFileUtils.logSwitch(isOpen);
    }


    /**
     * 设置该打印机还有多少标签打印完成
     *
     * @param count
     */
    public void setTotalQuantityOfPrints(int count) {
        jcPrinter.setTotalQuantityOfPrints(count);
    }

    /**
     * 渐变图片处理
     */
    public static byte[] gradientImageProcess(String imagePath, double lab, boolean state) {
        // This static helper and the ones after it only forward to JcImageSdkApi. They need no
        // connection, no singleton and no job.
        return JcImageSdkApi.gradientImageProcess(imagePath, lab, state);
    }

    /**
     * @param defaultPath 模板存放路径
     * @return
     * @Deprecated 该方法已弃用
     */
    @Deprecated
    static public int initImageProcessing(String defaultPath) {
        // Always passes an empty printID. The instance method initImageProcessingDefault goes
        // through jcPrinter instead and lets the caller supply one.
        return JcImageSdkApi.initImageProcessingDefault(defaultPath, "");
    }


    /**
     * 生成打印预览，前端可以获取imageByte数组转bitmap展示预览。
     * 由于某些图片的特殊渲染，需要通过此接口渲染成黑白色
     *
     * @param lableDataStr 前端返回的electron数据每个标签的data属性的字符串，复制整个字符串，注意：多加一个“外壳”的括号
     * @param dpmm         用户选择的dpi
     */
    static public ImageParam generatePrintPreviewImage(String lableDataStr, float lableWidth, float lableHeight, int dpmm) {

        return JcImageSdkApi.generatePrintPreviewImage(lableDataStr, lableWidth, lableHeight, dpmm);
    }


    /**
     * 毫米换算英寸
     */
    public static float mmToInch(final float mm) {
        return JcImageSdkApi.mmToInch(mm);
    }

    /**
     * 英寸换算毫米
     */
    public static float inchToMm(final float inch) {
        return JcImageSdkApi.inchToMm(inch);
    }

    /**
     * @param dataOriginal 数据原始倍率 8,12,16
     * @param dataCurrent  当前倍率0-7    (用于通讯中状态指示信息结构中的分辨率信息处理)
     */
    public static float getDisplayMultiple(float dataOriginal, int dataCurrent) {
        return JcImageSdkApi.getDisplayMultiple(dataOriginal, dataCurrent);

    }


    /**
     * 毫米换算像素
     */
    public static int mmToPixel(float mm, float dpmm) {
        return JcImageSdkApi.mmToPixel(mm, dpmm);
    }

    /**
     * 像素换算毫米
     */
    public static float pixelToMm(int pixel, float dpmm) {
        return JcImageSdkApi.pixelToMm(pixel, dpmm);

    }


    /**
     * 绘制文字的预览图片
     * <p>
     * * @param textDataStr 前端返回的electron数据每个标签的data属性的字符串，复制整个字符串，注意：多加一个“外壳”的括号
     * <p>
     * * @param widthUnit 文字绘制框目标限定宽度
     * <p>
     * * @param heightUnit 文字绘制框目标限定高度
     */

    static public ImageParam generateTextPreviewImage(String textDataStr, float widthUnit, float heightUnit) {
        return JcImageSdkApi.generateTextPreviewImage(textDataStr, widthUnit, heightUnit);
    }

    static public ImageParam generateTimePreviewImage(String textDataStr, float widthUnit, float heightUnit) {
        return JcImageSdkApi.generateTimePreviewImage(textDataStr, widthUnit, heightUnit);
    }
    /**
     * 绘制文字的预览图片
     * <p>
     * * @param textDataStr 前端返回的electron数据每个标签的data属性的字符串，复制整个字符串，注意：多加一个“外壳”的括号
     * <p>
     * * @param Orientation 字体的方向，0-0度，1-90度，2-180度，3-270度 逆时针
     * <p>
     * * @param dpmm 用户选择的dpi
     */

    static public ImageParam generateTextPreviewImage(String textDataStr, float Orientation, int dpmm) {
        return JcImageSdkApi.generateTextPreviewImage(textDataStr, Orientation, dpmm);
    }

    /**
     * 生成时间文本预览图
     */

    static public ImageParam generateTimePreviewImage(String textDataStr, float Orientation, int dpmm) {
        return JcImageSdkApi.generateTimePreviewImage(textDataStr, Orientation, dpmm);
    }

    /**
     * 绘制流水编号的预览图
     * <p>
     * widthUnit 绘制的宽度
     * HeightUnit 绘制的高度
     */
    public static ImageParam generateSerialNumberPreviewImage(String data, float widthUnit, float HeightUnit) {
        return JcImageSdkApi.generateSerialNumberPreviewImage(data, widthUnit, HeightUnit);
    }


    /**
     * 绘制条形码的预览图
     */

    public static ImageParam generateBarcodePreviewImage(String data, float unit) {
        return JcImageSdkApi.generateBarcodePreviewImage(data, unit);
    }

    /**
     * 生成二维码的预览图
     */
    public static ImageParam generateQrCodePreviewImage(String data, float unit) {

        return JcImageSdkApi.generateQrCodePreviewImage(data, unit);
    }

    /**
     * 绘制线条
     *
     * @param data 绘制线条的字符串
     *             <p>
     *             unit 目标宽度
     */
    public static ImageParam generateLinePreviewImage(String data, float unit) {
        return JcImageSdkApi.generateLinePreviewImage(data, unit);
    }

    /**
     * 生成图形的预览图片
     *
     * @param data 绘制图形的字符串
     *             <p>
     *             unit 目标宽度
     */
    public static ImageParam generateGraphPreviewImage(String data, float unit) {
        return JcImageSdkApi.generateGraphPreviewImage(data, unit);
    }

    /**
     * 图片预览的调用
     *
     * @param data   绘制图片的信息的字符串
     * @param unit   需要限定得宽度
     * @param length 图片数组的总长度
     * @param buffer 图片数组首地址
     */
    public static ImageParam generateImagePreviewImage(String data, byte[] buffer, long length, float unit) {
        return JcImageSdkApi.generateImagePreviewImage(data, buffer, length, unit);
    }

    /**
     * 把表格预览以base64形式导出图片
     *
     * @param data        绘制table图片的信息的字符串
     * @param maxWidthMM  标签的最大宽度
     * @param maxHeightMM 标签的最大高度
     */
    public static ImageParam generateTablePreviewImage(String data, float maxWidthMM, float maxHeightMM) {
        return JcImageSdkApi.generateTablePreviewImage(data, maxWidthMM, maxHeightMM);
    }


    /**
     * 生成图片到本地的api
     *
     * @param buffer      图片的字节数组
     * @param length      字节数组的长度
     * @param width       图片的宽度
     * @param height      图片的高度
     * @param imagePathRG 存放的路径
     */
    public static void createImg(byte[] buffer, long length, long width, int height, String imagePathRG) {
        JcImageSdkApi.createImg(buffer, length, width, height, imagePathRG);
    }

    /**
     * 主控面板升级取消
     */
    public void cancelMainControlPanelUpgrade() {
        jcPrinter.cancelMainControlPanelUpgrade();
    }

    /**
     * 主控面板升级
     *
     * @param firmwareVersion     固件版本号
     * @param firmwareDownloadPath 下载路径
     * @param firmwareLocalPath    本地固件路径
     * @param callback            回调
     */
    public void setMainControlPanelUpgrade(String firmwareVersion, String firmwareDownloadPath, String firmwareLocalPath, UpDateDeviceSoftWareCallback callback) {

        // Unlike setUpdateFirmwareRequest, this method validates none of its arguments before
        // forwarding them.
        jcPrinter.setMainControlPanelUpgrade(firmwareVersion, firmwareDownloadPath, firmwareLocalPath, callback);
    }

    /**
     * 提交数据，并配置RFID参数
     *
     * @param encodeDataList  经过编码的打印内容集合
     * @param printParameList 打印参数集合
     */
    public void commitData(final List<String> encodeDataList, final List<String> printParameList) {
        PrintLog.info("JCAPI","commitData","SDK-进入提交数据方法");
        // The list is built on the caller's thread before the task is queued, so the JSON parsing
        // happens on the caller's thread, not the job pool.
        ArrayList<String> rfidList = new ArrayList<>();
        // 从打印参数中取出每页需要写入的RFID(epc)，没有则为空字符串
        for(String str : printParameList){
            try {
                // getJSONObject throws JSONException when "printerImageProcessingInfo" is missing
                // or is not an object, so such an entry goes to the catch block.
                JSONObject jsonObject = new JSONObject(str);
                JSONObject printerImageProcessingParameterInfo = jsonObject.getJSONObject("printerImageProcessingInfo");
                if(printerImageProcessingParameterInfo == null){
                    continue;
                }
                // Entries without an "epc" key add an empty string, keeping one slot per page. For
                // example, parameters carrying epc "A", none, then "C" give ["A", "", "C"].
                if(printerImageProcessingParameterInfo.has("epc")){
                    rfidList.add(printerImageProcessingParameterInfo.getString("epc"));
                }else{
                    rfidList.add("");
                }
            } catch (JSONException e) {
                // 无法解析的参数直接跳过
            }
        }
        // Queued on the pool from startJob, with the parsed RFID list handed to jcPrinter along
        // with both caller lists.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                PrintLog.info("JCAPI","commitData","SDK测试-线程池调用");
                jcPrinter.commitData(encodeDataList, printParameList, rfidList);
            }
        });
    }

    /**
     * In this overload the caller supplies the third list directly, and nothing is parsed from
     * printParameList.
     */
    public void commitData(final List<String> encodeDataList, final List<String> printParameList, final List<String> paramList){
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                jcPrinter.commitData(encodeDataList,printParameList,paramList);
            }
        });
    }



    /**
     * 暂停打印
     */

    public void pausePrint() {
        PrintLog.info("JCAPI", "pausePrint", "call method");
        // Before any startJob, or after endJob or cancelJob has shut the pool down, the pause is
        // only logged and dropped instead of throwing.
        if(executorService == null || executorService.isShutdown()){
            PrintLog.error("JCAPI", "pausePrint","failed to pause cause of not startjob");
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                jcPrinter.pausePrint();
            }
        });
    }

    /**
     * 重新开始打印
     */
    public void resumePrint() {
        // The same guard as pausePrint. A resume with no live job pool is logged and ignored.
        if(executorService == null || executorService.isShutdown()){
            PrintLog.error("JCAPI", "resumePrint","failed to resume cause of not startjob");
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                jcPrinter.resumePrint();
            }
        });
    }

    /**
     * 判断当前输入的数字是否符合一维码的范围
     *
     * @param content     输入的内容
     * @param barcodeType 输入的一维码的格式
     * @return
     */
    public int checkBarcodeContent(String content, int barcodeType) {
        // The result code comes from JCPrinter unchanged.
        return jcPrinter.checkBarcodeContent(content, barcodeType);
    }

    /**
     * 初始化图像处理
     *
     * @param defaultPath 模板存放路径
     * @return
     */
    public int initImageProcessingDefault(String defaultPath, String printID) {
        return jcPrinter.initImageProcessingDefault(defaultPath, printID);
    }

    /**
     * 判断二维码传入的String的格式是否符合格式
     *
     * @param content 输入的内容
     * @param qrType  二维码的
     * @return
     */
    public int checkQrcodeContent(String content, int qrType) {
        // Forwards to JCPrinter's qrcodeFormatCheck, which has a different name from this method.
        return jcPrinter.qrcodeFormatCheck(content, qrType);
    }

    /**
     * 初始化配置
     *
     * @param context 全局上下文
     * @return true - 初始化成功
     * false - 初始化失败
     */
    public boolean init(Application context) {
        // Forwards the Application to JCPrinter and returns its success flag unchanged.
        return jcPrinter.init(context);
    }

    /**
     * 切换前后台
     */
    public void setIsBackground(boolean isBackground) {
        jcPrinter.setIsBackground(isBackground);
    }

    /**
     * 生成二维码图片，当前未实现
     *
     * @param content        二维码内容
     * @param content2       附加内容
     * @param orientation    二维码方向：0-0度 1-90度 2-180度 3-270度
     * @param qrcodeWidth    二维码宽度
     * @param heightcode2d   二维码高度
     * @param funcaa         功能信息字段
     * @param printerDpi     打印机dpi, 8-203  12-300
     * @param thicknessCode2 二维码密度
     * @return 始终返回null
     */
    public Bitmap createEmptyDataBarCode(String content, String content2, int orientation, int qrcodeWidth, int heightcode2d, int funcaa, int printerDpi,
                                         int thicknessCode2) {

        return null;
    }

    /**
     * 画一维码的api，当前未实现
     *
     * @param content        一维码内容
     * @param orientation    一维码方向：0-0度 1-90度 2-180度 3-270度
     * @param barcodeType    一维码类型
     * @param barcodeHeight  一维码高度
     * @param barcodeWidth   一维码宽度
     * @param printDpi       分辨率
     * @param isShowContents 是否绘制字体
     * @return 始终返回null
     */
    public static Bitmap createBarCode(String content, int orientation, int barcodeType, int barcodeHeight,
                                       int barcodeWidth, int printDpi, int isShowContents) {
        return null;
    }

    public void drawBarCode(String content, int barcodeType, double x, double y, double width, double height,
                            double fontSize, double textHeight, int rotate, int textPosition) {

    }

    public void drawBitmap(Bitmap bitmap, int x, int y, int width, int height, int rotate) {

    }

    public void drawQrCode(String content, double x, double y, double width, int rotate) {

    }

    public void drawText(String content, double x, double y, double width, double height, double fontSize,
                         double letterSpacing, float lineSpacing, byte alignment, int verticalAlignment, int rotate,
                         boolean bold, String fontFamily) {

    }

    public Bitmap getPreviewBitmap() {
        return null;
    }

    /**
     * 获取SDK版本号
     */
    public String getSdkVersion() {
        // Returns a fixed string built into the class; nothing is read from the device.
        return "3.1.4-beta5";
    }
}
