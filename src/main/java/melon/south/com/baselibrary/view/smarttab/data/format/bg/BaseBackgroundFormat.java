/*
 * Holds one colour fixed at construction; SmartTable fills each row-number cell with it, and a
 * colour of 0 leaves those cells unfilled.
 */
package melon.south.com.baselibrary.view.smarttab.data.format.bg;

/**
 * A background of one fixed colour.
 */
public class BaseBackgroundFormat {
    private final int backgroundColor;

    public BaseBackgroundFormat(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
