/*
 * Turns a print record's copy and page ranges into a short progress label, in Chinese or English
 * as TextHookUtil reports. getDisplayInfo is the only public entry. Without hasExcel it shows the
 * copies printed over totalCopy: for example, startCopy 2, endCopy 4 and totalCopy 10 give "3/10".
 * With hasExcel it classifies the ranges through getPageMode, and for the multi-copy multi-page
 * case it hands off to getMultiCopyAndPageInfo, which builds a multi-line text. The caller sets
 * all fields beforehand, and none of them is checked for consistency.
 */
package com.melbebex.print.draw.print.bean

import com.pelvalor.languagelibrary.utils.TextHookUtil

/**
 * 打印记录信息类
 */
class PrintRecordInfo {

    /**
     * Chooses between the page-aware labels and the plain copy-count label in getDisplayInfo.
     */
    var hasExcel: Boolean = false

    /**
     * 总份数
     */
    var totalCopy: Int = 0

    /**
     * 打印的开始份数
     */
    var startCopy: Int = 0

    /**
     * 打印的结束份数
     */
    var endCopy: Int = 0

    /**
     * 打印的开始页码
     */
    var startPage: Int = 0

    /**
     * 打印的结束页码
     */
    var endPage: Int = 0

    /**
     * 页面模式
     */
    private fun getPageMode(): PageMode {
        // Checks run in order, and any other combination falls to SINGLE_PRINT, including equal
        // pages with totalCopy 1 or less and endPage below startPage. For example, pages 3..3 with
        // totalCopy 5 give SINGLE_PAGE_MULTI_COPY.
        return when {
            endPage == startPage && totalCopy > 1 -> PageMode.SINGLE_PAGE_MULTI_COPY
            endPage > startPage && totalCopy == 1 -> PageMode.SINGLE_COPY_MULTI_PAGE
            endPage > startPage && totalCopy > 1 -> PageMode.MULTI_COPY_MULTI_PAGE
            else -> PageMode.SINGLE_PRINT
        }
    }

    /**
     * 获取显示信息
     */
    fun getDisplayInfo() = if (hasExcel) {
        // Read once so every branch below uses the same language.
        val isChina = isChina()
        when (getPageMode()) {
            PageMode.SINGLE_PRINT -> if (isChina) "${startPage}页" else "${startPage}P."
            // The copy count is endCopy - startCopy + 1, so page 3 with copies 2..4 gives "第3页/3份"
            // or "3P./3PCS".
            PageMode.SINGLE_PAGE_MULTI_COPY -> if (isChina) "第${startPage}页/${endCopy - startCopy + 1}份" else "${startPage}P./${endCopy - startCopy + 1}PCS"
            // Only one copy, so the page range alone is shown.
            PageMode.SINGLE_COPY_MULTI_PAGE -> if (isChina) "第${startPage}页-第${endPage}页" else "${startPage}-${endPage}P."
            PageMode.MULTI_COPY_MULTI_PAGE -> getMultiCopyAndPageInfo(isChina)
        }
    } else {
        "${endCopy - startCopy + 1}/$totalCopy"
    }

    private fun isChina() = TextHookUtil.instance.isChina()

    /**
     * Treats the first page as printed from startCopy up to totalCopy, the middle pages as full
     * totalCopy, and the last page as copies 1..endCopy. Trace: pages 2..5, totalCopy 10,
     * startCopy 4, endCopy 6 give "第2页/7份", then "第3-4页/10份", then "第5页/6份", each on its own line.
     */
    private fun getMultiCopyAndPageInfo(isChina: Boolean) = StringBuilder().run {
        if (isChina) {
            //中文模式
            if (endPage - startPage > 1) {
                //区间页
                if (startCopy > 1) {
                    //有上页分如果分了上页
                    this.append("第${startPage}页/${totalCopy - startCopy + 1}份")
                    // If endCopy is below totalCopy, the last page is partial, so it gets its own
                    // line after the middle pages.
                    if (endCopy < totalCopy) {
                        //有下页分
                        if (endPage - startPage == 2) {
                            // A gap of exactly 2 leaves one middle page, which is shown alone
                            // instead of as a range.
                            this.append("\n第${startPage + 1}页/${totalCopy}份")
                        } else {
                            this.append("\n第${startPage + 1}-${endPage - 1}页/${totalCopy}份")
                        }
                        // The last page is shown with endCopy copies.
                        this.append("\n第${endPage}页/${endCopy}份")
                    } else {
                        //无下页分
                        this.append("\n第${startPage + 1}-${endPage}页/${totalCopy}份")
                    }
                } else {
                    //没有上页分
                    //判断有没有下页分
                    if (endCopy < totalCopy) {
                        //有下页分
                        if (endPage - startPage == 2) {
                            // With no partial first page, the first page joins the full-copy
                            // range. When the gap is 2, startPage + 1 equals endPage - 1.
                            this.append("第${startPage}-${startPage + 1}页/${totalCopy}份")
                        } else {
                            this.append("第${startPage}-${endPage - 1}页/${totalCopy}份")
                        }
                        this.append("\n第${endPage}页/${endCopy}份")
                    } else {
                        //无下页分
                        this.append("第${startPage}-${endPage}页/${totalCopy}份")
                    }
                }
            } else {
                //单页
                if (startCopy > 1) {
                    //有上页分
                    this.append("第${startPage}页/${totalCopy - startCopy + 1}份")
                    // Reached when endPage - startPage is 1 or less. Pages 4..5 with totalCopy 3,
                    // startCopy 2 and endCopy 1 give "第4页/2份" and then "第5页/1份".
                    this.append("\n第${endPage}页/${endCopy}份")
                } else {
                    //没有上页分
                    //判断有没有下页分
                    if (endCopy < totalCopy) {
                        //有下页分
                        this.append("第${startPage}页/${totalCopy}份")
                        // Here the first page is full, so it shows totalCopy, and the partial last
                        // page follows.
                        this.append("\n第${endPage}页/${endCopy}份")
                    } else {
                        //无下页分
                        this.append("第${startPage}-${endPage}页/${totalCopy}份")
                    }
                }
            }
        } else {
            //英文模式
            if (endPage - startPage > 1) {
                //区间页
                if (startCopy > 1) {
                    //有上页分如果分了上页
                    this.append("${startPage}P./${totalCopy - startCopy + 1}PCS")
                    // Same structure as the Chinese branch, with "P." and "PCS" wording.
                    if (endCopy < totalCopy) {
                        //有下页分
                        if (endPage - startPage == 2) {
                            this.append("\n${startPage + 1}P./${totalCopy}PCS")
                        } else {
                            this.append("\n${startPage + 1}-${endPage - 1}P./${totalCopy}PCS")
                        }
                        // The partial last page is shown with endCopy copies.
                        this.append("\n${endPage}P./${endCopy}PCS")
                    } else {
                        //无下页分
                        this.append("\n${startPage + 1}-${endPage}P./${totalCopy}PCS")
                    }
                } else {
                    //没有上页分
                    //判断有没有下页分
                    if (endCopy < totalCopy) {
                        //有下页分
                        if (endPage - startPage == 2) {
                            // With no partial first page, the range starts at startPage.
                            this.append("${startPage}-${startPage + 1}P./${totalCopy}PCS")
                        } else {
                            this.append("${startPage}-${endPage - 1}P./${totalCopy}PCS")
                        }
                        this.append("\n${endPage}P./${endCopy}PCS")
                    } else {
                        //无下页分
                        this.append("${startPage}-${endPage}P./${totalCopy}PCS")
                    }
                }
            } else {
                //单页
                if (startCopy > 1) {
                    //有上页分
                    this.append("${startPage}P./${totalCopy - startCopy + 1}PCS")
                    // The first page shows its remaining copies and the last page shows endCopy.
                    this.append("\n${endPage}P./${endCopy}PCS")
                } else {
                    //没有上页分
                    //判断有没有下页分
                    if (endCopy < totalCopy) {
                        //有下页分
                        this.append("${startPage}P./${totalCopy}PCS")
                        this.append("\n${endPage}P./${endCopy}PCS")
                    } else {
                        //无下页分
                        this.append("${startPage}-${endPage}P./${totalCopy}PCS")
                    }
                }
            }
        }
        // run makes the builder the receiver, and this text is the function's result.
        this.toString()
    }

    /**
     * 页面模式
     */
    enum class PageMode {
        //单页单份
        SINGLE_PRINT,

        //单页多份
        SINGLE_PAGE_MULTI_COPY,

        //单份多页
        SINGLE_COPY_MULTI_PAGE,

        //多份多页
        MULTI_COPY_MULTI_PAGE,
    }
}
