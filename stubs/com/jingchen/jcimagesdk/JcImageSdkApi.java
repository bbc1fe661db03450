/*
 * Replacement for the label maker's image library (com.jingchen.jcimagesdk): not the original
 * library; written from this app's calls. It draws each label element plainly with
 * android.graphics (text, lines, rectangles and ellipses, images, barcodes and QR codes through
 * zxing) on a white bitmap of the label's size (millimetres times dots per millimetre), and turns
 * that into preview images (RGBA) or print data (one byte per dot, 1 for black).
 */
package com.jingchen.jcimagesdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public class JcImageSdkApi {

    private static String[] sFontDirectories = {};
    /**
     * Label being built through InitDrawingBoard and the DrawLable* calls
     */
    private static JSONObject sBoard;

    // ---------------- units ----------------

    public static float mmToInch(float mm) {
        return mm / 25.4f;
    }

    public static float inchToMm(float inch) {
        return inch * 25.4f;
    }

    /**
     * Display pixels per millimetre
     */
    public static float getDisplayMultiple(float physicalMm, int displayPx) {
        return physicalMm <= 0 ? 1f : displayPx / physicalMm;
    }

    public static int mmToPixel(float mm, float dpmm) {
        return Math.round(mm * dpmm);
    }

    public static float pixelToMm(int pixel, float dpmm) {
        return dpmm == 0 ? 0 : pixel / dpmm;
    }

    /**
     * Remembers the font directories the app hands in (a custom fonts folder first, then the system
     * one; a key that names no absolute folder is only a key); a label's fontCode is looked for in each
     */
    public static int initImageProcessingDefault(String familyKey, String fontDirectory) {
        java.util.List<String> directories = new java.util.ArrayList<>();
        if (familyKey != null && new File(familyKey).isAbsolute()) {
            directories.add(familyKey);
        }
        if (fontDirectory != null && !fontDirectory.isEmpty()) {
            directories.add(fontDirectory);
        }
        if (!directories.isEmpty()) {
            sFontDirectories = directories.toArray(new String[0]);
        }
        return 0;
    }

    // ---------------- checks ----------------

    /**
     * Barcode type codes: 20 Code128, 21 UPC-A, 22 UPC-E, 23 EAN-8, 24 EAN-13, 25 Code93, 26 Code39,
     * 27 Codabar, 28 ITF25. 0 when zxing can encode the content, 1 otherwise.
     */
    public static int barcodeFormatCheck(int type, String content) {
        if (content == null || content.isEmpty()) {
            return 1;
        }
        try {
            new MultiFormatWriter().encode(content, barcodeFormat(type), 200, 50);
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * 0 when the content fits in a QR code, 1 otherwise
     */
    public static int qrcodeFormatCheck(int format, String content) {
        if (content == null || content.isEmpty()) {
            return 1;
        }
        try {
            new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 100, 100, qrHints());
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }

    // ---------------- label rendering ----------------

    /**
     * Preview of a whole label (RGBA) at multiple pixels per millimetre
     */
    public static ImageParam generatePrintPreviewImage(String labelJson, float multiple, float printerAccuracy, int orientation) {
        try {
            JSONObject label = new JSONObject(labelJson);
            Bitmap bitmap = renderLabel(label, multiple);
            if (orientation != 0) {
                bitmap = rotate(bitmap, orientation);
            }
            return rgba(bitmap);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Print data for one page: the label drawn at printMultiple dots per millimetre, moved by the
     * horizontal and vertical offsets, margins blanked, rotated by orientation, imageCrop [top, left, bottom, right] dots cut away; one
     * byte per dot, 1 for black.
     */
    public static ImageParam generatePrintData(String labelJson, String printerInfo) {
        try {
            JSONObject label = new JSONObject(labelJson);
            JSONObject info = new JSONObject(printerInfo).getJSONObject("printerImageProcessingInfo");
            float multiple = (float) info.optDouble("printMultiple", 8);
            Bitmap bitmap = renderLabel(label, multiple);
            // print offsets (millimetres) move the content on the label
            float offsetX = (float) info.optDouble("horizontalOffset", 0) * multiple;
            float offsetY = (float) info.optDouble("verticalOffset", 0) * multiple;
            if (offsetX != 0 || offsetY != 0) {
                Bitmap shifted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                shifted.eraseColor(Color.WHITE);
                new Canvas(shifted).drawBitmap(bitmap, offsetX, offsetY, null);
                bitmap = shifted;
            }
            JSONArray margin = info.optJSONArray("margin");
            if (margin != null && margin.length() == 4) {
                Canvas canvas = new Canvas(bitmap);
                Paint white = new Paint();
                white.setColor(Color.WHITE);
                int top = margin.optInt(0), left = margin.optInt(1), bottom = margin.optInt(2), right = margin.optInt(3);
                canvas.drawRect(0, 0, bitmap.getWidth(), top, white);
                canvas.drawRect(0, 0, left, bitmap.getHeight(), white);
                canvas.drawRect(0, bitmap.getHeight() - bottom, bitmap.getWidth(), bitmap.getHeight(), white);
                canvas.drawRect(bitmap.getWidth() - right, 0, bitmap.getWidth(), bitmap.getHeight(), white);
            }
            int orientation = info.optInt("orientation", 0);
            if (orientation != 0) {
                bitmap = rotate(bitmap, orientation);
            }
            JSONArray crop = info.optJSONArray("imageCrop");
            if (crop != null && crop.length() == 4) {
                bitmap = crop(bitmap, crop.optInt(0), crop.optInt(1), crop.optInt(2), crop.optInt(3));
            }
            if (bitmap == null) {
                return null;
            }
            ImageParam param = new ImageParam();
            param.width = bitmap.getWidth();
            param.height = bitmap.getHeight();
            param.channels = 1;
            param.data = dots(bitmap, 127, false);
            return param;
        } catch (JSONException e) {
            return null;
        }
    }

    public static ImageParam generateTextPreviewImage(String json, float multiple, float unused) {
        return elementPreview(json, multiple);
    }

    public static ImageParam generateTextPreviewImage(String json, float multiple, int dpmm) {
        return elementPreview(json, multiple);
    }

    public static ImageParam generateTimePreviewImage(String json, float multiple, float unused) {
        return elementPreview(json, multiple);
    }

    public static ImageParam generateTimePreviewImage(String json, float multiple, int dpmm) {
        return elementPreview(json, multiple);
    }

    public static ImageParam generateSerialNumberPreviewImage(String json, float multiple, float unused) {
        return elementPreview(json, multiple);
    }

    public static ImageParam generateBarcodePreviewImage(String json, float multiple) {
        return elementPreview(json, multiple);
    }

    public static ImageParam generateQrCodePreviewImage(String json, float multiple) {
        return elementPreview(json, multiple);
    }

    public static ImageParam generateLinePreviewImage(String json, float multiple) {
        return elementPreview(json, multiple);
    }

    public static ImageParam generateGraphPreviewImage(String json, float multiple) {
        return elementPreview(json, multiple);
    }

    /**
     * Image element preview; buffer holds the image as Base64 text (the editor passes the bytes of
     * its Base64 string)
     */
    public static ImageParam generateImagePreviewImage(String json, byte[] buffer, long length, float multiple) {
        try {
            JSONObject wrapper = new JSONObject(json);
            JSONObject element = firstElement(wrapper);
            if (element != null && buffer != null) {
                element.put("imageData", new String(buffer, 0, (int) Math.min(length, buffer.length), StandardCharsets.US_ASCII));
            }
            return elementPreview(wrapper, multiple);
        } catch (JSONException e) {
            return null;
        }
    }

    public static ImageParam generateImagePreviewImage(String json, byte[] buffer, int length, float multiple) {
        return generateImagePreviewImage(json, buffer, (long) length, multiple);
    }

    /**
     * Table preview within maxWidth x maxHeight millimetres, drawn at 8 dots per millimetre
     */
    public static ImageParam generateTablePreviewImage(String json, float maxWidthMm, float maxHeightMm) {
        return elementPreview(json, 8f);
    }

    private static ImageParam elementPreview(String json, float multiple) {
        try {
            return elementPreview(new JSONObject(json), multiple);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject firstElement(JSONObject wrapper) {
        JSONArray elements = wrapper.optJSONArray("elements");
        if (elements != null && elements.length() > 0) {
            return elements.optJSONObject(0);
        }
        return wrapper.has("type") ? wrapper : null;
    }

    /**
     * One element drawn at the origin on a bitmap of its own size
     */
    private static ImageParam elementPreview(JSONObject wrapper, float multiple) {
        JSONObject element = firstElement(wrapper);
        if (element == null) {
            return null;
        }
        int width = Math.max(1, Math.round((float) element.optDouble("width", 1) * multiple));
        if (isText(element)) {
            // a text grows to hold its lines, as the editor wraps the item to this image
            try {
                element.put("height", Math.max(element.optDouble("height", 1), Math.ceil(textHeight(element, multiple, width)) / multiple));
            } catch (JSONException ignored) {
            }
        }
        int height = Math.max(1, Math.round((float) element.optDouble("height", 1) * multiple));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        drawElement(new Canvas(bitmap), element, multiple, 0, 0);
        return rgba(bitmap);
    }

    private static Bitmap renderLabel(JSONObject label, float multiple) {
        int width = Math.max(1, Math.round((float) label.optDouble("width", 1) * multiple));
        int height = Math.max(1, Math.round((float) label.optDouble("height", 1) * multiple));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        JSONArray elements = label.optJSONArray("elements");
        if (elements != null) {
            for (int i = 0; i < elements.length(); i++) {
                JSONObject element = elements.optJSONObject(i);
                if (element != null) {
                    drawElement(canvas, element, multiple, (float) element.optDouble("x", 0), (float) element.optDouble("y", 0));
                }
            }
        }
        return bitmap;
    }

    private static Paint paint(float strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, strokeWidth));
        return paint;
    }

    private static void drawElement(Canvas canvas, JSONObject element, float multiple, float xMm, float yMm) {
        float x = xMm * multiple;
        float y = yMm * multiple;
        float width = (float) element.optDouble("width", 0) * multiple;
        float height = (float) element.optDouble("height", 0) * multiple;
        canvas.save();
        canvas.rotate(element.optInt("rotate", 0), x + width / 2, y + height / 2);
        String type = element.optString("type", "text");
        switch (type) {
            case "barcode":
                drawBarcode(canvas, element, x, y, width, height, multiple);
                break;
            case "qrcode":
                drawMatrix(canvas, element.optString("value"), BarcodeFormat.QR_CODE, x, y, Math.min(width, height), Math.min(width, height));
                break;
            case "image":
                drawImage(canvas, element.optString("imageData"), x, y, width, height);
                break;
            case "line": {
                Paint paint = paint((float) element.optDouble("lineWidth", 0.3) * multiple);
                if (element.optInt("lineType", 1) == 2) {
                    paint.setPathEffect(new DashPathEffect(new float[]{3 * multiple, 2 * multiple}, 0));
                }
                canvas.drawLine(x, y + height / 2, x + width, y + height / 2, paint);
                break;
            }
            case "graph": {
                Paint paint = paint((float) element.optDouble("lineWidth", 0.3) * multiple);
                RectF rect = new RectF(x, y, x + width, y + height);
                rect.inset(paint.getStrokeWidth() / 2, paint.getStrokeWidth() / 2);
                int graphType = element.optInt("graphType", 1);
                if (graphType == 2 || graphType == 4) {
                    canvas.drawOval(rect, paint);
                } else {
                    float radius = (float) element.optDouble("cornerRadius", 0) * multiple;
                    canvas.drawRoundRect(rect, radius, radius, paint);
                }
                break;
            }
            case "table": {
                Paint paint = paint((float) element.optDouble("lineWidth", 0.3) * multiple);
                canvas.drawRect(x, y, x + width, y + height, paint);
                break;
            }
            default:
                drawText(canvas, element, x, y, width, height, multiple);
                break;
        }
        canvas.restore();
    }

    /** Drawn by drawText: every type but the ones drawElement draws otherwise. */
    private static boolean isText(JSONObject element) {
        return !Arrays.asList("barcode", "qrcode", "image", "line", "graph", "table").contains(element.optString("type", "text"));
    }

    /**
     * Height in pixels of the text's lines wrapped to width
     */
    private static float textHeight(JSONObject element, float multiple, float width) {
        Paint paint = textPaint(element, multiple);
        int lines = wrap(element.optString("value", ""), paint, width).size();
        return lines * paint.getFontSpacing() + (lines - 1) * (float) element.optDouble("lineSpacing", 0) * multiple;
    }

    private static Paint textPaint(JSONObject element, float multiple) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float fontSize = (float) element.optDouble("fontSize", 3) * multiple;
        paint.setTextSize(Math.max(1f, fontSize));
        Typeface typeface = font(element.optString("fontCode", ""));
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        JSONArray styles = element.optJSONArray("fontStyle");
        if (styles != null) {
            for (int i = 0; i < styles.length(); i++) {
                String style = styles.optString(i);
                if ("bold".equals(style)) {
                    paint.setFakeBoldText(true);
                } else if ("underline".equals(style)) {
                    paint.setUnderlineText(true);
                } else if ("italic".equals(style)) {
                    paint.setTextSkewX(-0.25f);
                }
            }
        }
        return paint;
    }

    private static void drawText(Canvas canvas, JSONObject element, float x, float y, float width, float height, float multiple) {
        String value = element.optString("value", "");
        if (value.isEmpty()) {
            return;
        }
        Paint paint = textPaint(element, multiple);
        int align = element.optInt("textAlignHorizonral", 0);
        paint.setTextAlign(align == 1 ? Paint.Align.CENTER : align == 2 ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float anchor = align == 1 ? x + width / 2 : align == 2 ? x + width : x;
        float lineHeight = paint.getFontSpacing() + (float) element.optDouble("lineSpacing", 0) * multiple;
        float baseline = y - paint.ascent();
        canvas.save();
        canvas.clipRect(x, y, x + width, y + height);
        for (String line : wrap(value, paint, width)) {
            canvas.drawText(line, anchor, baseline, paint);
            baseline += lineHeight;
        }
        canvas.restore();
    }

    private static java.util.List<String> wrap(String value, Paint paint, float width) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (String paragraph : value.split("\n")) {
            String rest = paragraph;
            while (!rest.isEmpty()) {
                int count = width > 0 ? paint.breakText(rest, true, width, null) : rest.length();
                count = Math.max(1, count);
                lines.add(rest.substring(0, count));
                rest = rest.substring(count);
            }
            if (paragraph.isEmpty()) {
                lines.add("");
            }
        }
        return lines;
    }

    private static Typeface font(String fontCode) {
        if (fontCode == null || fontCode.isEmpty()) {
            return null;
        }
        for (String directory : sFontDirectories) {
            for (String name : new String[]{fontCode, fontCode + ".ttf", fontCode + ".otf"}) {
                File file = new File(directory, name);
                if (file.isFile()) {
                    try {
                        return Typeface.createFromFile(file);
                    } catch (RuntimeException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private static BarcodeFormat barcodeFormat(int type) {
        switch (type) {
            case 21:
                return BarcodeFormat.UPC_A;
            case 22:
                return BarcodeFormat.UPC_E;
            case 23:
                return BarcodeFormat.EAN_8;
            case 24:
                return BarcodeFormat.EAN_13;
            case 25:
                return BarcodeFormat.CODE_93;
            case 26:
                return BarcodeFormat.CODE_39;
            case 27:
                return BarcodeFormat.CODABAR;
            case 28:
                return BarcodeFormat.ITF;
            default:
                return BarcodeFormat.CODE_128;
        }
    }

    private static Map<EncodeHintType, Object> qrHints() {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        return hints;
    }

    private static void drawBarcode(Canvas canvas, JSONObject element, float x, float y, float width, float height, float multiple) {
        String value = element.optString("value", "");
        float textHeight = (float) element.optDouble("textHeight", 0) * multiple;
        // textPosition 0: human-readable text below the bars, 2: no text
        boolean showText = element.optInt("textPosition", 0) != 2 && textHeight > 0;
        float barHeight = showText ? height - textHeight : height;
        drawMatrix(canvas, value, barcodeFormat(element.optInt("codeType", 20)), x, y, width, barHeight);
        if (showText) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(Math.max(1f, textHeight * 0.9f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(value, x + width / 2, y + height - paint.descent(), paint);
        }
    }

    private static void drawMatrix(Canvas canvas, String value, BarcodeFormat format, float x, float y, float width, float height) {
        if (value == null || value.isEmpty() || width < 1 || height < 1) {
            return;
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(value, format, (int) width, (int) height,
                    format == BarcodeFormat.QR_CODE ? qrHints() : null);
            Paint black = new Paint();
            black.setColor(Color.BLACK);
            float cellWidth = width / matrix.getWidth();
            float cellHeight = height / matrix.getHeight();
            for (int row = 0; row < matrix.getHeight(); row++) {
                for (int column = 0; column < matrix.getWidth(); column++) {
                    if (matrix.get(column, row)) {
                        canvas.drawRect(x + column * cellWidth, y + row * cellHeight, x + (column + 1) * cellWidth, y + (row + 1) * cellHeight, black);
                    }
                }
            }
        } catch (Exception ignored) {
            // content the format cannot carry is left blank
        }
    }

    private static void drawImage(Canvas canvas, String base64, float x, float y, float width, float height) {
        if (base64 == null || base64.isEmpty()) {
            return;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (image != null) {
                canvas.drawBitmap(image, null, new RectF(x, y, x + width, y + height), null);
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    // ---------------- image processing ----------------

    private static Bitmap fromBase64(String base64) {
        if (base64 == null) {
            return null;
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static byte[] toBase64Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP).getBytes(StandardCharsets.US_ASCII);
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap crop(Bitmap bitmap, int top, int left, int bottom, int right) {
        int width = bitmap.getWidth() - left - right;
        int height = bitmap.getHeight() - top - bottom;
        if (width <= 0 || height <= 0 || left < 0 || top < 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /**
     * Blanks the margins (dots) of a Base64 PNG; returns the Base64 PNG as bytes
     */
    public static byte[] imageMarginPro(String base64, int left, int top, int right, int bottom) {
        Bitmap bitmap = fromBase64(base64);
        if (bitmap == null) {
            return null;
        }
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        canvas.drawRect(0, 0, copy.getWidth(), top, white);
        canvas.drawRect(0, 0, left, copy.getHeight(), white);
        canvas.drawRect(0, copy.getHeight() - bottom, copy.getWidth(), copy.getHeight(), white);
        canvas.drawRect(copy.getWidth() - right, 0, copy.getWidth(), copy.getHeight(), white);
        return toBase64Bytes(copy);
    }

    /**
     * Cuts top, left, bottom and right dots from a Base64 PNG; returns the Base64 PNG as bytes
     */
    public static byte[] imageCrop(String base64, int top, int left, int bottom, int right) {
        Bitmap bitmap = fromBase64(base64);
        if (bitmap == null) {
            return null;
        }
        Bitmap cropped = crop(bitmap, top, left, bottom, right);
        return cropped == null ? null : toBase64Bytes(cropped);
    }

    /**
     * Thresholds a Base64 PNG to one bit per dot, packed eight dots a byte in row order, bit set
     * for white (reverse swaps black and white)
     */
    public static byte[] thresholdImageProcess(String base64, boolean dither, double gamma, int threshold, boolean reverse) {
        Bitmap bitmap = fromBase64(base64);
        if (bitmap == null) {
            return null;
        }
        byte[] dots = dots(bitmap, threshold, reverse);
        byte[] packed = new byte[dots.length / 8];
        for (int i = 0; i < packed.length * 8; i++) {
            if (dots[i] == 0) {
                packed[i / 8] |= (byte) (0x80 >> (i % 8));
            }
        }
        return packed;
    }

    /**
     * Black-and-white version of an image file as PNG bytes (state true keeps grey levels as
     * dithering-free threshold at lab, false uses the middle grey)
     */
    public static byte[] gradientImageProcess(String imagePath, double lab, boolean state) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return null;
        }
        int threshold = state ? (int) Math.max(0, Math.min(255, lab)) : 127;
        byte[] dots = dots(bitmap, threshold, false);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < dots.length; i++) {
            result.setPixel(i % bitmap.getWidth(), i / bitmap.getWidth(), dots[i] == 1 ? Color.BLACK : Color.WHITE);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Writes RGBA data as a PNG file
     */
    public static void createImg(byte[] buffer, long length, long width, int height, String imagePath) {
        Bitmap bitmap = Bitmap.createBitmap((int) width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[(int) width * height];
        for (int i = 0; i < pixels.length && i * 4 + 3 < Math.min(length, buffer.length); i++) {
            pixels[i] = Color.argb(buffer[i * 4 + 3] & 0xFF, buffer[i * 4] & 0xFF, buffer[i * 4 + 1] & 0xFF, buffer[i * 4 + 2] & 0xFF);
        }
        bitmap.setPixels(pixels, 0, (int) width, 0, 0, (int) width, height);
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ignored) {
        }
    }

    private static ImageParam rgba(Bitmap bitmap) {
        ImageParam param = new ImageParam();
        param.width = bitmap.getWidth();
        param.height = bitmap.getHeight();
        param.channels = 4;
        int[] pixels = new int[param.width * param.height];
        bitmap.getPixels(pixels, 0, param.width, 0, 0, param.width, param.height);
        ByteBuffer buffer = ByteBuffer.allocate(pixels.length * 4);
        for (int pixel : pixels) {
            buffer.put((byte) Color.red(pixel)).put((byte) Color.green(pixel)).put((byte) Color.blue(pixel)).put((byte) Color.alpha(pixel));
        }
        param.data = buffer.array();
        return param;
    }

    /**
     * One byte per dot: 1 where the grey level (transparent counts as white) is below threshold
     */
    private static byte[] dots(Bitmap bitmap, int threshold, boolean reverse) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] dots = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int alpha = Color.alpha(pixel);
            int grey = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
            grey = (grey * alpha + 255 * (255 - alpha)) / 255;
            boolean black = grey < threshold;
            dots[i] = (byte) (black != reverse ? 1 : 0);
        }
        return dots;
    }

    // ---------------- drawing board ----------------

    /**
     * Starts a label of width x height millimetres
     */
    public static void InitDrawingBoard(float width, float height, int dpmm, String baseInfo) {
        sBoard = new JSONObject();
        try {
            sBoard.put("width", width).put("height", height).put("dpmm", dpmm).put("elements", new JSONArray());
            if (baseInfo != null && !baseInfo.isEmpty()) {
                sBoard.put("baseInfo", baseInfo);
            }
        } catch (JSONException ignored) {
        }
    }

    private static void add(JSONObject element) {
        if (sBoard == null) {
            InitDrawingBoard(0, 0, 8, null);
        }
        sBoard.optJSONArray("elements").put(element);
    }

    private static JSONObject element(String type, float x, float y, float width, float height, int rotate) throws JSONException {
        return new JSONObject().put("type", type).put("x", x).put("y", y).put("width", width).put("height", height).put("rotate", rotate);
    }

    public static void DrawLableText(float x, float y, float width, float height, String value, String fontFamily, float fontSize,
                                     int fontWeight, int fontStyle, int rotate, int lineMode, float wordSpacing, float letterSpacing,
                                     boolean[] styles) {
        try {
            JSONArray style = new JSONArray();
            if (styles != null) {
                String[] names = {"bold", "italic", "underline"};
                for (int i = 0; i < styles.length && i < names.length; i++) {
                    if (styles[i]) {
                        style.put(names[i]);
                    }
                }
            }
            add(element("text", x, y, width, height, rotate).put("value", value).put("fontCode", fontFamily).put("fontSize", fontSize)
                    .put("lineMode", lineMode).put("wordSpacing", wordSpacing).put("letterSpacing", letterSpacing).put("fontStyle", style));
        } catch (JSONException ignored) {
        }
    }

    public static void DrawLableBarCode(float x, float y, float height, float textHeight, int codeType, String value, float width,
                                        int foreColor, int backgroundColor, int rotate) {
        try {
            add(element("barcode", x, y, width, height, rotate).put("value", value).put("codeType", codeType).put("textHeight", textHeight));
        } catch (JSONException ignored) {
        }
    }

    public static void DrawLableQrCode(float x, float y, float foreColor, float size, String value, int backgroundColor, int rotate) {
        try {
            add(element("qrcode", x, y, size, size, rotate).put("value", value));
        } catch (JSONException ignored) {
        }
    }

    public static void DrawLableGraph(float x, float y, float width, float height, int graphType, int lineWidth, float foreColor,
                                      float backgroundColor, int rotate, float[] borderRadius) {
        try {
            float radius = borderRadius != null && borderRadius.length > 0 ? borderRadius[0] : 0;
            add(element("graph", x, y, width, height, rotate).put("graphType", graphType).put("lineWidth", lineWidth).put("cornerRadius", radius));
        } catch (JSONException ignored) {
        }
    }

    public static void DrawLableImage(String imagePath, float x, float y, float height, float width, int forceBlack, int rotate, float transparency) {
        try {
            String data = "";
            File file = new File(imagePath);
            if (file.isFile()) {
                data = Base64.encodeToString(java.nio.file.Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
            }
            add(element("image", x, y, width, height, rotate).put("imageData", data));
        } catch (JSONException | IOException ignored) {
        }
    }

    public static void DrawLableLine(float x, float y, float length, float angle, int lineType, int lineWidth, float[] points) {
        try {
            add(element("line", x, y, length, Math.max(lineWidth, 1), (int) angle).put("lineType", lineType).put("lineWidth", lineWidth));
        } catch (JSONException ignored) {
        }
    }

    /**
     * The label built so far, as JSON bytes (the form generatePrintData reads)
     */
    public static byte[] GenerateLableJson() {
        if (sBoard == null) {
            return null;
        }
        return sBoard.toString().getBytes(StandardCharsets.UTF_8);
    }
}
