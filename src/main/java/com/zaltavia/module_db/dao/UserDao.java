/*
 * Maps User entities to rows of USER for greenDAO: _id is the integer key, and user_id and both
 * lists are TEXT, the lists held as JSON through Gson. Writes fill statement parameters in
 * bindValues from columns(); reads build the entity in readEntity from a cursor offset in property
 * order; after an insert the new row id is stored back into the entity.
 */
package com.zaltavia.module_db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltavia.module_db.entity.Collection;
import com.zaltavia.module_db.entity.Search;
import com.zaltavia.module_db.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.converter.PropertyConverter;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/** DAO of table "USER"; the two lists are stored as JSON text. */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /** The columns of table "USER". */
    public static class Properties {
        /**
         * Property ordinals follow column order: ordinal n is read at cursor offset+n and bound at
         * index n+1, so createTable, columns() and readEntity must keep the same order.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property CollectionList = new Property(2, String.class, "collectionList", false, "COLLECTION_LIST");
        public final static Property SearchList = new Property(3, String.class, "searchList", false, "SEARCH_LIST");
    }

    /** A list column kept as JSON. */
    static class JsonListConverter<T> implements PropertyConverter<List<T>, String> {
        private static final Gson GSON = new Gson();
        private final Class<T> element;

        JsonListConverter(Class<T> element) {
            this.element = element;
        }

        @Override
        public List<T> convertToEntityProperty(String databaseValue) {
            // TypeToken.getParameterized builds List of the element class, so JSON items come back
            // as Collection or Search objects, not generic maps; SQL NULL gives a null list.
            return databaseValue == null ? null
                    : GSON.<List<T>>fromJson(databaseValue, TypeToken.getParameterized(List.class, element).getType());
        }

        @Override
        public String convertToDatabaseValue(List<T> entityProperty) {
            // A null list becomes null and stays unbound, so the column is NULL; an empty list
            // becomes "[]", which reads back as an empty list.
            return entityProperty == null ? null : GSON.toJson(entityProperty);
        }
    }

    private final JsonListConverter<Collection> collectionListConverter = new JsonListConverter<>(Collection.class);
    private final JsonListConverter<Search> searchListConverter = new JsonListConverter<>(Search.class);

    public UserDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER", so
        // running it against an existing table does nothing.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"USER_ID\" TEXT,"
                + "\"COLLECTION_LIST\" TEXT,"
                + "\"SEARCH_LIST\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    /**
     * The order here (user_id, collection list, search list) must match bind indexes 2, 3 and 4.
     */
    private String[] columns(User entity) {
        return new String[]{entity.getUser_id(),
                collectionListConverter.convertToDatabaseValue(entity.getCollectionList()),
                searchListConverter.convertToDatabaseValue(entity.getSearchList())};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements are reused between rows, so clearing first keeps a value from an earlier row
        // out of a field that is null now.
        stmt.clearBindings();
        // A null id is left unbound, so on insert SQLite assigns the next row id, which
        // updateKeyAfterInsert then stores.
        if (entity.get_id() != null) {
            stmt.bindLong(1, entity.get_id());
        }
        String[] values = columns(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // Binding is 1-based and index 1 is _id, so values[0] (user_id) goes to 2 and
                // values[2] (search list) to 4.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        if (entity.get_id() != null) {
            stmt.bindLong(1, entity.get_id());
        }
        String[] values = columns(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the cursor offset itself, the first column.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Each column is read at offset plus its property ordinal; a NULL column leaves the field
        // null.
        entity.set_id(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCollectionList(cursor.isNull(offset + 2) ? null
                : collectionListConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setSearchList(cursor.isNull(offset + 3) ? null
                : searchListConverter.convertToEntityProperty(cursor.getString(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // The row id SQLite assigned becomes the entity's _id, so later updates and deletes can
        // find the row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // Entities with no id yet give a null key.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
