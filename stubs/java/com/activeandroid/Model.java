// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves: a row of the
// table named by the subclass's Table annotation. Written from this app's callers only.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts a model not stored yet and updates a stored one. An insert refused by a unique
     * column leaves the model unstored (id null).
     */
    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.open(info);
        if (mId == null) {
            long id = db.insert(info.getName(), null, info.toValues(this));
            mId = id == -1 ? null : id;
            if (mId != null) {
                info.keep(this);
            }
        } else {
            db.update(info.getName(), info.toValues(this), TableInfo.ID + "=?",
                    new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    /**
     * Deletes the stored row; a model never stored has none.
     */
    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = TableInfo.of(getClass());
        ActiveAndroid.open(info).delete(info.getName(), TableInfo.ID + "=?",
                new String[]{String.valueOf(mId)});
        info.forget(mId);
        mId = null;
    }
}
