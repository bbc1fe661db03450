/*
 * Holds one start-page ad setting as plain mutable data: public fields with matching getters and
 * setters. The full constructor fills them all at once, or they are set one by one after the empty
 * one. Nothing here checks or converts values, so a reader gets back exactly what was last set.
 */
package melon.south.com.baselibrary.local.module;

/**
 * Start-page ad setting cached per language (typeCoe: 1 images, 2 video, 3 animated image).
 */
public class AdBean {

    /**
     * Boxed Long, so it stays null until set, while the other numeric fields start at 0 and false.
     */
    public Long id;
    public String languageCode = "";
    public boolean isActive;
    public int typeCoe;
    public String imageUrl = "";
    public String backgroundUrl = "";
    public String videoUrl = "";

    /**
     * Takes the values in field order; passing null for a string replaces its empty-string default
     * with null.
     */
    public AdBean(Long id, String languageCode, boolean isActive, int typeCoe, String imageUrl, String backgroundUrl, String videoUrl) {
        this.id = id;
        this.languageCode = languageCode;
        this.isActive = isActive;
        this.typeCoe = typeCoe;
        this.imageUrl = imageUrl;
        this.backgroundUrl = backgroundUrl;
        this.videoUrl = videoUrl;
    }

    /**
     * Leaves every string as the empty string and id as null.
     */
    public AdBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * The getter and setter for isActive keep "Is" inside their names, as getIsActive and
     * setIsActive.
     */
    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public int getTypeCoe() {
        return typeCoe;
    }

    public void setTypeCoe(int typeCoe) {
        this.typeCoe = typeCoe;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
