/*
 * Extends JCAPI with its own singleton, which adds a check of the printer's RFID label data before
 * a job starts and forwards label drawing to JcImageSdkApi. startPrintJob may replace the
 * requested density with -2 based on the RFID state and remaining paper, then calls the inherited
 * startJob. commitImageData queues a bitmap on the static job pool that startJob creates, so it
 * depends on the same startJob-then-endJob order as the base class.
 */
package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.log.PrintLog;
import com.jingchen.jcimagesdk.JcImageSdkApi;

import java.util.HashMap;

public class JCPrintApi extends JCAPI {

    /**
     * A singleton separate from JCAPI's, though both share JCAPI's static executorService.
     */
    private static JCPrintApi jcPrint;

    /**
     * 此方法为单例，请不要调用JCPrintApi的构造器，改用getInstance方法
     * @param callback 蓝牙连接等一些回调
     */
    public static JCPrintApi getInstance(Callback callback) {
        // Double-checked creation. Only the first call's callback is used, and later calls return
        // the existing instance.
        if (jcPrint == null) {
            synchronized (JCPrintApi.class) {
                if (jcPrint == null) {
                    jcPrint = new JCPrintApi(callback);
                }
            }
        }
        return jcPrint;
    }

    private JCPrintApi(Callback callbaick) {
        super(callbaick);
    }

    /**
     * The value passed to startJob is either the caller's density or -2, as decided by
     * antiCounterfeit.
     */
    public void startPrintJob(int density, int paperType, int printMode, PrintCallback printCallback){
        // 根据RFID防伪标签状态调整浓度参数
        int finalDensity = antiCounterfeit(density);
        startJob(finalDensity, paperType, printMode, printCallback);
    }

    // 支持RFID时检查防伪标签状态，状态异常或纸张用尽时返回-2
    private int antiCounterfeit(int density) {
        // When the printer does not report RFID support, no parameters are read and the density
        // comes back unchanged.
        if (isSupportRFID()) {
            try {
                HashMap printerRfidParameter = getPrinterRfidParameter();

                // 状态未就绪时最多重试3次
                int loop = 3;
                int count = 0;
                // The map value is cast and unboxed to int. A missing key or a value of another
                // type throws, is caught below, and leaves the original density.
                int firstCode = (int) printerRfidParameter.get("RfidDefaultState");
                // Retries while the state is -1, -3 or -2, sleeping 500 ms each time for at most 3
                // retries. That means up to 4 reads and about 1.5 s of blocking on the caller's
                // thread.
                while ((firstCode == -1 || firstCode == -3 || firstCode == -2) && count < loop) {
                    SystemClock.sleep(500);
                    printerRfidParameter = getPrinterRfidParameter();
                    firstCode = (int) printerRfidParameter.get("RfidDefaultState");
                    count++;
                }

                if (firstCode == -1
                        || firstCode == -3 || firstCode == -2) {
                    return -2;
                } else {
                    int used = (int) printerRfidParameter.get("RfidUsedPaperMetres");
                    int all = (int) printerRfidParameter.get("RfidAllPaperMetres");
                    // Used paper at or above the total gives -2. For example, 120 used of 120
                    // gives -2, while 119 of 120 keeps the density.
                    if (used >= all) {
                        return -2;
                    }
                }
            } catch (Exception e) {
                // Any exception is swallowed, and the method falls through to return the caller's
                // density.
                e.getMessage();
            }
        }

        return density;
    }

    /**
     * 初始化画板
     * **/
    public void drawEmptyLabel(float labelWidthUnit, float labelHeightUnit, int dpmm, String baseInfo){
        // Passes the label size, dpmm and baseInfo to JcImageSdkApi; the printer is not involved
        // here.
        JcImageSdkApi.InitDrawingBoard(labelWidthUnit,labelHeightUnit,dpmm,baseInfo);
    }

    /**
     * 画文字
     * **/
    public void drawLabelText(float contentCoordinateXUnit,float contentCoordinateYUnit,float contentWidthUnit,float contentHeightUnit,String contentData,String familyName,float contentFontSizeUnit,int contentFontWeight,int contentFontStyle,int contentRorate, int contentLineHeightWordBegin, float contentWordPadding, float contentLetterSpace,boolean[] styleData){
        JcImageSdkApi.DrawLableText(contentCoordinateXUnit,contentCoordinateYUnit,contentWidthUnit,contentHeightUnit,contentData,familyName,contentFontSizeUnit,contentFontWeight,contentFontStyle,contentRorate,contentLineHeightWordBegin,contentWordPadding,contentLetterSpace,styleData);
    }

    /**
     * 画一维码
     * **/
    public void drawLabelBarCode(float barcodeContentCoordinateXUnit,float barcodeContentCoordinateYUnit,float barcodeHeightUnit,float barcodeHeightWidth,int barcodeType,String contentData,float barcodeWidthUnit,int barForeColor,int barBackGroundColor,int barcodeOrientation){
        JcImageSdkApi.DrawLableBarCode(barcodeContentCoordinateXUnit,barcodeContentCoordinateYUnit,barcodeHeightUnit,barcodeHeightWidth,barcodeType,contentData,barcodeWidthUnit,barForeColor,barBackGroundColor,barcodeOrientation);
    }

    /**
     * 画二维码
     * **/
    public void drawLabelQrCode(float qrCodeContentPostionXUnit,float qrCodeContentPositionYUnit,float qrCodeForeColor,float qrCodeHeightUnit,String qrCodeContent,int qrCodeBackGroundColor,int qrcodeOrientation){
        JcImageSdkApi.DrawLableQrCode(qrCodeContentPostionXUnit,qrCodeContentPositionYUnit,qrCodeForeColor,qrCodeHeightUnit,qrCodeContent,qrCodeBackGroundColor,qrcodeOrientation);
    }

    /**
     * 画图形
     * **/
    public void drawLabelGraph(float graphCoordinateXUnit,float graphcoordinateYUnit,float graphWidthUnit,float graphHeightUnit,int graphType,int graphLineWidth,float graphFillForeColor,float graphFillBackgroundColor,int graphRorite,float[] graphBorderRadius){
        JcImageSdkApi.DrawLableGraph(graphCoordinateXUnit,graphcoordinateYUnit,graphWidthUnit,graphHeightUnit,graphType,graphLineWidth,graphFillForeColor,graphFillBackgroundColor,graphRorite,graphBorderRadius);
    }

    /**
     * 画图片
     * **/
    public void drawLabelImage(String imagePath,float imageCoordinateXUnit,float imageCoordinateYUnit,float imageHeightUnit,float imageWidthUnit,int forceBlack,int imageRorate,float imageTransparency)
    {
        JcImageSdkApi.DrawLableImage(imagePath,imageCoordinateXUnit,imageCoordinateYUnit,imageHeightUnit,imageWidthUnit,forceBlack,imageRorate,imageTransparency);
    }

    /**
     * 画线
     * **/
    public void drawLabelLine(float lineCoordinateXUnit,float lineCoordinateYUnit,float lineLegthUnit,float lineAngle, int lineType,int lineWidth,float[] linePointsData){
        JcImageSdkApi.DrawLableLine(lineCoordinateXUnit,lineCoordinateYUnit,lineLegthUnit,lineAngle,lineType,lineWidth,linePointsData);
    }

    /**
     * 生成标签图片
     * **/
    public byte[] generateLabelJson(){
        // Returns the bytes produced by JcImageSdkApi after the draw calls.
        return JcImageSdkApi.GenerateLableJson();
    }

    public void commitImageData(int orientation,Bitmap printBitmap,int pageWidth,int pageHeight,int printQuantity,final int marginTop,final int marginLeft,final int marginBottom,final int marginRight){
        // Queued on the shared pool from startJob. Before any startJob, or after endJob or
        // cancelJob, there is no live pool to accept the task.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                PrintLog.info("JCAPI","commitData","SDK测试-线程池调用");
                jcPrinter.commitData(orientation,printBitmap,pageWidth,pageHeight,printQuantity,marginTop,marginLeft,marginBottom,marginRight);
            }
        });
    }

}
