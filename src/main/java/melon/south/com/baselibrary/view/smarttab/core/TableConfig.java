/*
 * Holds the drawing settings that SmartTable reads through package-private fields on every draw.
 * Each setter stores one value and returns the same object, so calls can be chained. Nothing here
 * triggers a redraw.
 */
package melon.south.com.baselibrary.view.smarttab.core;

import melon.south.com.baselibrary.view.smarttab.data.CellInfo;
import melon.south.com.baselibrary.view.smarttab.data.format.bg.BaseBackgroundFormat;
import melon.south.com.baselibrary.view.smarttab.data.format.bg.BaseCellBackgroundFormat;
import melon.south.com.baselibrary.view.smarttab.data.style.FontStyle;

/**
 * How a SmartTable draws: which heading rows and columns show, the paddings in pixels, the text
 * style and the backgrounds.
 */
public class TableConfig {
    boolean showTableTitle = true;
    /**
     * When true, a row of column letters is drawn above the title row.
     */
    boolean showXSequence = true;
    boolean fixedYSequence = false;
    /**
     * Paddings are in pixels and apply on both sides of a cell's text, so a padding of 10 adds 20
     * to a width or height.
     */
    int horizontalPadding = 10;
    int verticalPadding = 10;
    int columnTitleHorizontalPadding = 10;
    int columnTitleVerticalPadding = 10;
    /**
     * One text style covers every cell, including headings and row numbers.
     */
    FontStyle contentStyle = new FontStyle();
    /**
     * Both backgrounds are optional; null leaves those cells unfilled.
     */
    BaseBackgroundFormat countBackground;
    /**
     * Called once per content cell on each draw with that cell's CellInfo; heading rows are never
     * passed to it.
     */
    BaseCellBackgroundFormat<CellInfo<?>> contentCellBackgroundFormat;

    public TableConfig setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
        return this;
    }

    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    /** Keeps the row-number column in place when the table scrolls sideways. */
    public TableConfig setFixedYSequence(boolean fixedYSequence) {
        this.fixedYSequence = fixedYSequence;
        return this;
    }

    public TableConfig setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    public TableConfig setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }

    public TableConfig setColumnTitleHorizontalPadding(int columnTitleHorizontalPadding) {
        this.columnTitleHorizontalPadding = columnTitleHorizontalPadding;
        return this;
    }

    public TableConfig setColumnTitleVerticalPadding(int columnTitleVerticalPadding) {
        this.columnTitleVerticalPadding = columnTitleVerticalPadding;
        return this;
    }

    public TableConfig setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
        return this;
    }

    /** Background of the row-number column and the sequence row. */
    public TableConfig setCountBackground(BaseBackgroundFormat countBackground) {
        this.countBackground = countBackground;
        return this;
    }

    public TableConfig setContentCellBackgroundFormat(BaseCellBackgroundFormat<CellInfo<?>> format) {
        this.contentCellBackgroundFormat = format;
        return this;
    }
}
