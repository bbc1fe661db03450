/*
 * Holds one template-use record as plain mutable data and can look up the template it points at.
 * getTemplateModule reads the local template table through DaoFactory on each call, matching
 * templateId against the template Id column.
 */
package melon.south.com.baselibrary.local.module;

import melon.south.com.baselibrary.dao.TemplateModuleDao;
import melon.south.com.baselibrary.local.util.DaoFactory;

/**
 * Template-use record; hasUpload above 0 means not yet accepted by the server.
 */
public class TemplateSortModule {

    public Long id;
    public String templateId = "";
    public String useTime = "";
    /**
     * Has no default, unlike templateId and useTime, so it is null until set.
     */
    public String userId;
    public int hasUpload;

    public TemplateSortModule() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The used template as stored locally, or null when it is not in the local table. */
    public TemplateModule getTemplateModule() {
        // Runs a new query on every call, so it reflects the table at call time. limit(1) keeps
        // unique() from failing when more than one row matches.
        return DaoFactory.INSTANCE.templateModuleDao().queryBuilder()
                .where(TemplateModuleDao.Properties.Id.eq(templateId)).limit(1).unique();
    }

    public int getHasUpload() {
        return hasUpload;
    }

    public void setHasUpload(int hasUpload) {
        this.hasUpload = hasUpload;
    }

}
