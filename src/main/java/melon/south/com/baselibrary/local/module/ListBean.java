/*
 * Holds one Excel file record as plain mutable data with two delete markers: is_del, an int, and
 * isLocalDel, a boolean. Only the no-argument constructor exists, so records are filled field by
 * field.
 */
package melon.south.com.baselibrary.local.module;

/**
 * Excel file record; isLocalDel marks a local delete waiting for sync.
 */
public class ListBean {

    public Long id;
    public int account_id;
    public int user_id;
    public String file_name = "";
    public String path = "";
    /**
     * A separate string from path; nothing in this class derives one from the other.
     */
    public String excelPath = "";
    public String add_time = "";
    public int is_del;
    /**
     * False until set; its getter and setter keep "Is" inside their names, as getIsLocalDel and
     * setIsLocalDel.
     */
    public boolean isLocalDel;

    /** Selection state in the list screen; not stored. */
    public int editType;

    /**
     * String fields start as empty strings and numbers at 0, so editType is 0 on every new
     * instance.
     */
    public ListBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExcelPath() {
        return excelPath;
    }

    public void setExcelPath(String excelPath) {
        this.excelPath = excelPath;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public boolean getIsLocalDel() {
        return isLocalDel;
    }

    public void setIsLocalDel(boolean isLocalDel) {
        this.isLocalDel = isLocalDel;
    }

}
