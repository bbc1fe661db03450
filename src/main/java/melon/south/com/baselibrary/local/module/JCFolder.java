/*
 * Holds one user template folder as plain mutable data. It also offers three shared entries that
 * list code can place among stored folders. The shared entries carry ids 0, -1 and -2.
 */
package melon.south.com.baselibrary.local.module;

/**
 * Template folder of a user.
 */
public class JCFolder {

    public Long id;
    public long user_id;
    public String name = "";
    public int status;

    /** List entries that are no stored folder: the default folder, the "add folder" entry and the migration folder. */
    public static final JCFolder headModule = new JCFolder(0L, 0L, "默认文件夹", 0);
    /**
     * Each of the three entries is one shared instance with public mutable fields, so a setName or
     * setStatus on one changes it everywhere it is shown.
     */
    public static final JCFolder footModule = new JCFolder(-1L, 0L, "新建文件夹", 0);
    public static final JCFolder migrationModule = new JCFolder(-2L, 0L, "数据迁移", 0);

    public JCFolder(Long id, long user_id, String name, int status) {
        this.id = id;
        this.user_id = user_id;
        this.name = name;
        this.status = status;
    }

    public JCFolder() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the shared instance itself, not a new folder.
     */
    public static JCFolder getHeadModule() {
        return headModule;
    }

    public static JCFolder getFootModule() {
        return footModule;
    }

    public static JCFolder getMigrationModule() {
        return migrationModule;
    }

}
