/*
 * Replacement for the label maker's image library (com.jingchen.jcimagesdk): not the original
 * library; written from this app's calls. Holds an image produced by JcImageSdkApi.
 */
package com.jingchen.jcimagesdk;

public class ImageParam {
    /**
     * channels 4: RGBA bytes; channels 1: one byte per dot, 1 for black
     */
    public byte[] data;
    public int width;
    public int height;
    public int channels;
    /** where the image stands on the label, in dots */
    public int x;
    public int y;
    /** why the image could not be made; null when it was */
    public String errorInfo;
}
