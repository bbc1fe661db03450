/*
 * Carries one banner as plain mutable data, and type_code decides which tab a tap opens through
 * the two checks below. Fields start as empty strings or zero. The no-argument constructor is the
 * only one, so a banner is built by setting its fields one by one.
 */
package melon.south.com.baselibrary.local.module;

/**
 * Banner cached locally; path is the remote image, local_path the downloaded copy.
 */
public class BannerModule {

    /**
     * Null until set, being a boxed Long.
     */
    public Long id;
    public String name = "";
    public String path = "";
    public String url = "";
    /**
     * Starts empty; nothing in this class keeps it in step with path, since both are independent
     * strings.
     */
    public String local_path = "";
    public String add_time = "";
    public int status;
    /**
     * Kept exactly as given; this class applies no ordering or range check to sort or status.
     */
    public int sort;
    public int type_id;
    /**
     * Compared only with 1 and 2 by the checks below; type_name is a separate string and is not
     * derived from this code.
     */
    public int type_code;
    public String type_name = "";

    /** Type code 1: a store banner (opens the store tab); 2: a label-customize banner (opens that tab). */
    public boolean isStore() { return type_code == 1; }

    /**
     * For example, type_code 2 gives false from isStore and true here, while any code other than 1
     * or 2, such as 0, leaves both checks false.
     */
    public boolean isLabelCustomize() { return type_code == 2; }

    public BannerModule() {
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getType_code() {
        return type_code;
    }

    public void setType_code(int type_code) {
        this.type_code = type_code;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

}
