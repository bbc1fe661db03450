/*
 * greenDAO access object that stores AdBean entities in the AD_BEAN table under a Long key.
 * createTable and dropTable manage the schema, and bindValues writes fields to statement slots 1
 * to 7 in column order. readEntity reads them back from cursor columns offset to offset plus 6,
 * and updateKeyAfterInsert copies the new row id into the entity. Property ordinals, column order,
 * bind slots and cursor offsets follow one sequence, so adding or moving a field means changing
 * all four together.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import melon.south.com.baselibrary.local.module.AdBean;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "AD_BEAN".
*/
public class AdBeanDao extends AbstractDao<AdBean, Long> {

    public static final String TABLENAME = "AD_BEAN";

    /**
     * Properties of entity AdBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to column _id, and each property's bind slot is its
         * ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LanguageCode = new Property(1, String.class, "languageCode", false, "LANGUAGE_CODE");
        /**
         * isActive is a Java boolean stored in an INTEGER NOT NULL column as 1 or 0.
         */
        public final static Property IsActive = new Property(2, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property TypeCoe = new Property(3, int.class, "typeCoe", false, "TYPE_COE");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property BackgroundUrl = new Property(5, String.class, "backgroundUrl", false, "BACKGROUND_URL");
        public final static Property VideoUrl = new Property(6, String.class, "videoUrl", false, "VIDEO_URL");
    }

    public AdBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AdBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table changes nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LANGUAGE_CODE\" TEXT," + // 1: languageCode
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 2: isActive
                "\"TYPE_COE\" INTEGER NOT NULL ," + // 3: typeCoe
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"BACKGROUND_URL\" TEXT," + // 5: backgroundUrl
                "\"VIDEO_URL\" TEXT);"); // 6: videoUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes SQLite report an error through
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdBean entity) {
        // Null fields are skipped below rather than bound, so clearing first leaves those slots
        // NULL. Without it, a reused statement would keep the previous entity's values there.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so on insert SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String languageCode = entity.getLanguageCode();
        if (languageCode != null) {
            stmt.bindString(2, languageCode);
        }
        // true binds 1 and false binds 0, matching the read side, where any non-zero value counts
        // as true.
        stmt.bindLong(3, entity.getIsActive() ? 1L: 0L);
        stmt.bindLong(4, entity.getTypeCoe());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String backgroundUrl = entity.getBackgroundUrl();
        if (backgroundUrl != null) {
            stmt.bindString(6, backgroundUrl);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(7, videoUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdBean entity) {
        // Wraps the raw statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so the key sits at
        // offset plus 0, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AdBean readEntity(Cursor cursor, int offset) {
        AdBean entity = new AdBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AdBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLanguageCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsActive(cursor.getShort(offset + 2) != 0);
        entity.setTypeCoe(cursor.getInt(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBackgroundUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AdBean entity, long rowId) {
        // After an insert, the row id becomes the entity's id, so hasKey returns true and later
        // updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AdBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates of stored AdBean rows, not only inserts
        // and deletes.
        return true;
    }
    
}
