/*
 * Holds one locally cached logo image as plain mutable data. It keeps the remote path, the local
 * copy path, and the category and industry it is filed under, each as an id with its name. Only
 * the no-argument constructor exists, so every field is set one by one.
 */
package melon.south.com.baselibrary.local.module;

/**
 * Logo image cached locally.
 */
public class LogoModule {

    public Long id;
    public String path = "";
    /**
     * Empty string until set.
     */
    public String local_path = "";
    /**
     * The id and name pairs are separate fields, and nothing in this class checks that a name
     * matches its id.
     */
    public int cat_id;
    public String cat_name = "";
    public int industry_id;
    public String industry_name = "";

    public LogoModule() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public int getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

}
