/*
 * Holds one page of goods: total, limit and page values plus the GoodsBean items.
 */
package melon.south.com.storelibrary.bean;

import java.util.List;

import melon.south.com.baselibrary.local.module.GoodsBean;

public class GoodsPreviewBean {

    public int total;
    public int limit;
    public int page;
    public List<GoodsBean> list;

}
