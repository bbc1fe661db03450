/*
 * Holds one template category as plain mutable data, linked to its industry through cid. Two
 * identifiers sit side by side: sql_id, a nullable Long, and id, a plain int. Each is set and read
 * on its own.
 */
package melon.south.com.baselibrary.local.module;

import java.util.ArrayList;
import java.util.List;

/**
 * Template category; cid is the id of its ClassificationModule.
 */
public class Cat {

    public Long sql_id;
    public int id;
    /**
     * A long, so it can hold the Long id of a ClassificationModule; 0 until set.
     */
    public long cid;
    public String name = "";
    public int sort_id;
    /**
     * Starts as an empty list. The full constructor and the setter store the given list reference
     * itself, so a null argument leaves the field null.
     */
    public List<String> hardware_series_id = new ArrayList<>();

    public Cat(Long sql_id, int id, long cid, String name, int sort_id, List<String> hardware_series_id) {
        this.sql_id = sql_id;
        this.id = id;
        this.cid = cid;
        this.name = name;
        this.sort_id = sort_id;
        this.hardware_series_id = hardware_series_id;
    }

    public Cat() {
    }

    public Long getSql_id() {
        return sql_id;
    }

    public void setSql_id(Long sql_id) {
        this.sql_id = sql_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort_id() {
        return sort_id;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
    }

    public List<String> getHardware_series_id() {
        return hardware_series_id;
    }

    public void setHardware_series_id(List<String> hardware_series_id) {
        this.hardware_series_id = hardware_series_id;
    }

}
