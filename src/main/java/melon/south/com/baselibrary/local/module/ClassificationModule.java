/*
 * Holds one template industry as plain mutable data, and whoever loads it attaches its Cat list.
 * The id here is the value a Cat's cid points to.
 */
package melon.south.com.baselibrary.local.module;

import java.util.ArrayList;
import java.util.List;

/**
 * Template industry; its categories (to-many cat) are the Cat rows whose cid is this id.
 */
public class ClassificationModule {

    public Long id;
    public String name = "";
    public long sort_id;
    /**
     * Starts empty; a null passed to the constructor or setter replaces it with null.
     */
    public List<String> hardware_series_id = new ArrayList<>();

    /** Categories of this industry, filled by the callers from the Cat table. */
    public List<Cat> cat = new ArrayList<>();

    /**
     * Sets every field except cat, which keeps its own empty list, so a record built this way has
     * no categories until setCat is called or the list is filled.
     */
    public ClassificationModule(Long id, String name, long sort_id, List<String> hardware_series_id) {
        this.id = id;
        this.name = name;
        this.sort_id = sort_id;
        this.hardware_series_id = hardware_series_id;
    }

    public ClassificationModule() {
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

    public long getSort_id() {
        return sort_id;
    }

    public void setSort_id(long sort_id) {
        this.sort_id = sort_id;
    }

    public List<String> getHardware_series_id() {
        return hardware_series_id;
    }

    public void setHardware_series_id(List<String> hardware_series_id) {
        this.hardware_series_id = hardware_series_id;
    }

    public List<Cat> getCat() {
        return cat;
    }

    /**
     * Stores the passed list reference, so later changes to that list show through getCat.
     */
    public void setCat(List<Cat> cat) {
        this.cat = cat;
    }

}
