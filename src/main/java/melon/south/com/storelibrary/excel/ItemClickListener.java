/*
 * Callback that receives the adapter position of a tapped row.
 */
package melon.south.com.storelibrary.excel;

/**
 * desc: recyclerview，Item点击监听
 */
public interface ItemClickListener {
    void onItemClick(int pos);
}
