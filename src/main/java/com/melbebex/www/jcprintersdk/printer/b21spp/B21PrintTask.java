/*
 * Singleton task for a 384-dot head. It sends the page size as height and width and crops any
 * excess width equally from left and right. On label type 2 it also crops the bottom by
 * BOTTOM_CUTTING_DISTANCE. sendPrintData writes each block's lines in turn. After a block, if at
 * least BLOCK_LINE_COUNT rows were still counted as remaining, it waits for the printer's block
 * check before continuing.
 */
package com.melbebex.www.jcprintersdk.printer.b21spp;

import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.IxlebexPrinterTask;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printer.PageData;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * B21系列打印任务：打印头384点，页尺寸带宽度，每块行数据一次写出；撕纸口标签底部留出裁切距离
 */
public class B21PrintTask extends IxlebexPrinterTask {

    private static final int MAX_LABEL_WIDTH = 384;
    /**
     * 标签类型2（带孔）的底部裁切距离（毫米）
     */
    private static final double BOTTOM_CUTTING_DISTANCE = 1;

    private static B21PrintTask sB21PrintTask;

    /**
     * Protected so the task can be subclassed while callers use getInstance.
     */
    protected B21PrintTask() {
    }

    public static B21PrintTask getInstance() {
        if (sB21PrintTask == null) {
            synchronized (B21PrintTask.class) {
                if (sB21PrintTask == null) {
                    sB21PrintTask = new B21PrintTask();
                }
            }
        }
        return sB21PrintTask;
    }

    @Override
    protected int getPointLimit() {
        return MAX_LABEL_WIDTH;
    }

    protected int totalQuantityOfPrints;

    @Override
    public void setTotalQuantityOfPrints(int totalQuantityOfPrints) {
        this.totalQuantityOfPrints = totalQuantityOfPrints;
    }

    @Override
    protected float getPrinterMultiple() {
        return 8f;
    }

    protected double getBottomCuttingDistance(int labelType) {
        // Only label type 2 gets the 1 mm bottom cut. Every other type gets 0.
        return labelType == 2 ? BOTTOM_CUTTING_DISTANCE : 0;
    }

    @Override
    protected int[] getImageCropData(int labelType, int rotation, double width, double height) {
        int side = BitmapFileUtils.getTrimming(rotation, mm2Pix(width), mm2Pix(height), BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getPointLimit());
        return new int[]{0, side, mm2Pix(getBottomCuttingDistance(labelType)), side};
    }

    @Override
    protected void sendPageSize(PageData pageData) {
        if (DataSend.sendPageSize(pageData.pageHeight, pageData.pageWidth, outputStream, inputStream, printCallback) != 0) {
            throw new JCPrinter.PrinterException(5642);
        }
    }

    /**
     * 写出一组行指令
     */
    protected void sendData(List<List<Byte>> imageList, OutputStream outputStream) throws IOException {
        // Each inner list is unboxed into a byte array and written with its own writeData call.
        for (List<Byte> line : imageList) {
            byte[] bytes = new byte[line.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = line.get(i);
            }
            DataSend.writeData(outputStream, bytes);
        }
    }

    @Override
    protected void sendPrintData(PageData pageData) {
        // Counts down once per checked block to decide whether that block needs an
        // acknowledgement.
        int remainLines = pageData.pageHeight;
        // Starts at 1 and advances only when a check is performed, so the numbering skips
        // unchecked blocks.
        int blockIndex = 1;
        for (PageData.BlockData blockData : pageData.blocks) {
            List<List<Byte>> imageList = new ArrayList<>();
            for (PageData.LineData lineData : blockData.lines) {
                // Copies the line's bytes into a boxed list for sendData.
                List<Byte> line = new ArrayList<>(lineData.data.length);
                for (byte b : lineData.data) {
                    line.add(b);
                }
                imageList.add(line);
            }
            try {
                sendData(imageList, outputStream);
            } catch (IOException e) {
                // A write failure on any line stops the page with 5632.
                throw new JCPrinter.PrinterException(5632);
            }
            // A block is checked only while at least BLOCK_LINE_COUNT rows remain. Once
            // remainLines falls below that, the blocks after it are written without waiting.
            if (remainLines >= BLOCK_LINE_COUNT) {
                // Passes whether printState is 0 to the check. A failed check stops the page with
                // 1539.
                if (!DataCheck.printCheckData200(outputStream, inputStream, blockIndex++, printState.get() == 0)) {
                    throw new JCPrinter.PrinterException(1539);
                }
                remainLines -= BLOCK_LINE_COUNT;
            }
        }
    }
}
