/*
 * Holds one locally cached font as plain mutable data, built either by the full constructor or
 * through setters.
 */
package melon.south.com.baselibrary.local.module;

/**
 * Font cached locally; font_type 1 is a work font, 2 a setting font.
 */
public class FontBean {

    public Long id;
    /**
     * Unlike most records here, name and path have no empty-string default, so they are null until
     * set.
     */
    public String name;
    /**
     * 0 until set, which is neither of the two documented font types.
     */
    public int font_type;
    public String path;

    public FontBean(Long id, String name, int font_type, String path) {
        this.id = id;
        this.name = name;
        this.font_type = font_type;
        this.path = path;
    }

    public FontBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFont_type() {
        return font_type;
    }

    public void setFont_type(int font_type) {
        this.font_type = font_type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
