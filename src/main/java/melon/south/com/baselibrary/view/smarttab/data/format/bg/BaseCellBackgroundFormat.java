package melon.south.com.baselibrary.view.smarttab.data.format.bg;

/**
 * Chooses each cell's background colour; 0 leaves the cell transparent.
 */
public abstract class BaseCellBackgroundFormat<T> {
    public abstract int getBackGroundColor(T t);
}
