/*
 * Shows a list of objects as a grid drawn straight onto the canvas. setData picks the columns from
 * the first item's class and resets scrolling. onDraw then sizes each column to fit its title and
 * every value, and draws through drawRow an optional letter row, the title row and one row per
 * item. Paddings, text style and backgrounds come from the TableConfig, which is read anew on each
 * draw. Dragging changes two scroll offsets that onDraw applies by shifting the canvas.
 */
package melon.south.com.baselibrary.view.smarttab.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melon.south.com.baselibrary.view.smarttab.annotation.SmartColumn;
import melon.south.com.baselibrary.view.smarttab.data.CellInfo;

/**
 * A table of objects: one row per object, one column per field marked SmartColumn (by id), a
 * row of column titles, an optional row of column letters and a column of row numbers. The table
 * scrolls by dragging.
 */
public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These are parallel lists: titles.get(i) is the SmartColumn name of columns.get(i), and both
     * are in id order.
     */
    private final List<Field> columns = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private List<T> data = new ArrayList<>();
    private boolean zoom;
    private float lastX;
    private float lastY;
    /**
     * Pixels scrolled right and down; onTouchEvent keeps them at 0 or more and setData resets
     * them.
     */
    private int scrollXOffset;
    private int scrollYOffset;

    public SmartTable(Context context) {
        super(context);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the live config: its setters change what the next draw uses but do not redraw on
     * their own.
     */
    public TableConfig getConfig() {
        return config;
    }

    public void setZoom(boolean zoom) {
        this.zoom = zoom;
    }

    public boolean isZoom() {
        return zoom;
    }

    /**
     * Keeps the caller's list itself, with null taken as empty. Only the first item's class
     * decides the columns, and every row is then read with those same fields.
     */
    public void setData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        columns.clear();
        titles.clear();
        if (!data.isEmpty()) {
            List<Field> fields = new ArrayList<>();
            // Walks up through the superclasses, stopping before Object, so marked fields
            // inherited from a parent also become columns; setAccessible lets valueOf read private
            // ones.
            for (Class<?> type = data.get(0).getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getAnnotation(SmartColumn.class) != null) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            // Sorts by SmartColumn id, smallest first; the sort is stable, so fields with equal
            // ids keep the order they were found in.
            Collections.sort(fields, (a, b) -> Integer.compare(a.getAnnotation(SmartColumn.class).id(),
                    b.getAnnotation(SmartColumn.class).id()));
            for (Field field : fields) {
                columns.add(field);
                titles.add(field.getAnnotation(SmartColumn.class).name());
            }
        }
        scrollXOffset = 0;
        scrollYOffset = 0;
        invalidate();
    }

    /** The text of a cell: the field's value, or "" for null. */
    private String valueOf(T row, Field field) {
        try {
            Object value = field.get(row);
            return value == null ? "" : String.valueOf(value);
        } catch (IllegalAccessException e) {
            return "";
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        config.contentStyle.fillPaint(paint);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // With ascent -24 and descent 6, textHeight is 30, so a row with verticalPadding 10 is 50
        // high.
        float textHeight = metrics.descent - metrics.ascent;
        float rowHeight = textHeight + 2 * config.verticalPadding;
        float titleHeight = textHeight + 2 * config.columnTitleVerticalPadding;

        // Sized to the largest row number, which is data.size(): for 120 rows it measures "120"
        // plus both paddings.
        float numberWidth = paint.measureText(String.valueOf(data.size())) + 2 * config.horizontalPadding;
        float[] widths = new float[columns.size()];
        for (int c = 0; c < columns.size(); c++) {
            // A column is as wide as its widest cell: a 40px title and values of 30px and 60px,
            // with paddings of 10, give max(60, 50, 80) = 80.
            float width = paint.measureText(titles.get(c)) + 2 * config.columnTitleHorizontalPadding;
            for (T row : data) {
                width = Math.max(width, paint.measureText(valueOf(row, columns.get(c))) + 2 * config.horizontalPadding);
            }
            widths[c] = width;
        }

        canvas.save();
        // Content is laid out at fixed positions, and the whole canvas is shifted by the scroll
        // offsets.
        canvas.translate(-scrollXOffset, -scrollYOffset);
        float y = 0;
        if (config.showXSequence) {
            drawRow(canvas, y, rowHeight, numberWidth, widths, null, -1, textHeight, metrics);
            y += rowHeight;
        }
        drawRow(canvas, y, titleHeight, numberWidth, widths, titles, -1, textHeight, metrics);
        y += titleHeight;
        for (int r = 0; r < data.size(); r++) {
            List<String> values = new ArrayList<>();
            for (Field field : columns) {
                values.add(valueOf(data.get(r), field));
            }
            drawRow(canvas, y, rowHeight, numberWidth, widths, values, r, textHeight, metrics);
            y += rowHeight;
        }
        canvas.restore();
    }

    /** Draws one row: the row-number cell, then one cell per column; row -1 is a heading row. */
    private void drawRow(Canvas canvas, float top, float height, float numberWidth, float[] widths,
                         List<String> values, int row, float textHeight, Paint.FontMetrics metrics) {
        // Centres the text vertically: with height 50, textHeight 30 and ascent -24, the baseline
        // sits 10 + 24 = 34 below top.
        float baseline = top + (height - textHeight) / 2 - metrics.ascent;
        // When fixed, the number cell is drawn at scrollXOffset, which the canvas shift cancels,
        // so it stays at the left edge.
        float x = config.fixedYSequence ? scrollXOffset : 0;
        if (config.countBackground != null) {
            fillCell(canvas, x, top, numberWidth, height, config.countBackground.getBackgroundColor());
        }
        canvas.drawText(row >= 0 ? String.valueOf(row + 1) : "", x + config.horizontalPadding, baseline, paint);
        x = numberWidth;
        for (int c = 0; c < widths.length; c++) {
            // Heading rows without values show column letters, wrapping after Z: column index 26
            // shows A again.
            String text = values == null ? String.valueOf((char) ('A' + c % 26)) : values.get(c);
            if (row >= 0 && config.contentCellBackgroundFormat != null) {
                CellInfo<?> cell = new CellInfo<>(row, c, data.get(row), text);
                fillCell(canvas, x, top, widths[c], height, config.contentCellBackgroundFormat.getBackGroundColor(cell));
            }
            canvas.drawText(text, x + config.horizontalPadding, baseline, paint);
            x += widths[c];
        }
        // The grey separator runs to the row's right end, and the text colour is restored
        // afterwards.
        int color = paint.getColor();
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, top + height, x, top + height, paint);
        paint.setColor(color);
    }

    private void fillCell(Canvas canvas, float left, float top, float width, float height, int color) {
        // A colour of 0 means transparent, so nothing is filled.
        if (color == 0) {
            return;
        }
        int textColor = paint.getColor();
        paint.setColor(color);
        canvas.drawRect(left, top, left + width, top + height, paint);
        paint.setColor(textColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Claiming the down event is what makes the view receive the moves that follow.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger 20px left adds 20 to scrollXOffset and moves the content left;
                // neither offset goes below 0.
                scrollXOffset = Math.max(0, scrollXOffset + (int) (lastX - event.getX()));
                scrollYOffset = Math.max(0, scrollYOffset + (int) (lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
