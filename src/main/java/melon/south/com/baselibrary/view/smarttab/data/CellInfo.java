package melon.south.com.baselibrary.view.smarttab.data;

/**
 * One content cell: its row and column index, the row's object and the text shown.
 */
public class CellInfo<T> {
    public int row;
    public int col;
    public T data;
    public String value;

    public CellInfo(int row, int col, T data, String value) {
        this.row = row;
        this.col = col;
        this.data = data;
        this.value = value;
    }
}
