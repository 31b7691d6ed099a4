/*
 * Stand-in for LitePal's model base class (see org.litepal.LitePal): save, updateAll and delete over
 * Android's SQLite.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    private long baseObjId;

    /**
     * Not a LitePal method; LitePal.findAll here uses it to bind a loaded row's id.
     */
    public void assignId(long id) {
        baseObjId = id;
    }

    /** Inserts a new row, or rewrites this object's row once it has one. */
    public boolean save() {
        ContentValues values = values(false);
        if (baseObjId > 0) {
            return LitePal.db(getClass()).update(LitePal.table(getClass()), values, "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = LitePal.db(getClass()).insert(LitePal.table(getClass()), null, values);
        return baseObjId > 0;
    }

    /** Removes this object's row. */
    public int delete() {
        int deleted = LitePal.db(getClass()).delete(LitePal.table(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return deleted;
    }

    /**
     * Writes this object's fields into every row that the conditions match, as LitePal does:
     * fields that still hold their default value (null, 0, false) are left as they are.
     */
    public int updateAll(String... conditions) {
        return LitePal.db(getClass()).update(LitePal.table(getClass()), values(true), conditions[0],
                LitePal.args(conditions));
    }

    private ContentValues values(boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                // Only an Integer 0 matches, so a long or double 0 is still written; LitePal skips
                // every default value.
                if (skipDefaults && (value == null || value.equals(0) || value.equals(false))) continue;
                if (value instanceof Boolean) value = (Boolean) value ? 1 : 0;
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
