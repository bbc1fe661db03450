/*
 * Tracks one page of a print job, together with its requested copies, the copies done and the
 * copies still left. setQuantityProgress keeps remain equal to quantity minus progress, and
 * decrease moves both by one copy.
 */
package com.melbebex.www.jcprintersdk.printer;

/**
 * 待打印的一页及其份数进度
 */
public class PagePrintTask {

    private final int pageIndex;
    /**
     * 打印任务生成的页数据（多数机型为PageData）
     */
    public Object pageData;
    public int quantity;
    /**
     * 剩余份数
     */
    public volatile int remain;
    /**
     * 需要写入标签的RFID数据
     */
    public byte[] rfid;
    public int templateWidth;
    public int templateHeight;
    private volatile int quantityProgress = 0;

    public PagePrintTask(int pageIndex, Object pageData, int quantity) {
        this.pageIndex = pageIndex;
        this.pageData = pageData;
        this.quantity = quantity;
        this.remain = quantity;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 已打完的份数
     */
    public int getQuantityProgress() {
        return quantityProgress;
    }

    public void setQuantityProgress(int quantityProgress) {
        this.quantityProgress = quantityProgress;
        // remain is recomputed from quantity, so quantity 5 with progress 2 leaves remain 3.
        this.remain = quantity - quantityProgress;
    }

    /**
     * 打完一份
     */
    public void decrease() {
        quantityProgress++;
        // Each call moves both counters together, so their sum stays at quantity.
        remain--;
    }

    public boolean isFinish() {
        // A quantity of 0 or less counts as finished straight away.
        return remain <= 0;
    }

    @Override
    public String toString() {
        return "PagePrintTask{page=" + pageIndex + ", quantity=" + quantity + ", remain=" + remain + "}";
    }
}
