/*
 * Runs read queries for local scene categories for LocalSceneCategoryDaoImpl, with the job chosen
 * by kind. Kind 0 maps every row to a list of LocalSceneCategory. Kinds 1, 2 and 3 each return the
 * first row as one category, or null. Any other kind returns the first column of the first row as
 * an Integer, or null. Each branch opens a cursor on the owner's database through DBUtil and
 * closes it in finally. Every kind but 0 releases the query after reading; kind 0 releases it only
 * in finalize.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.database.category.LocalSceneCategoryDaoImpl;

import com.cytavio.torsarex.database.entity.LocalSceneCategory;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CategoryCallable implements Callable<Object> {
    /**
     * Bound query owned by this callable. Once released it goes back to Room's pool and must not
     * be read again.
     */
    public final RoomSQLiteQuery query;
    /**
     * Fixed at construction; it picks the branch in both call and queryCategory.
     */
    public final int kind;
    /**
     * DAO whose database every cursor here runs on.
     */
    public final LocalSceneCategoryDaoImpl owner;

    public CategoryCallable(LocalSceneCategoryDaoImpl owner, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.query = query;
    }

    /**
     * Reads at most one row: on an empty result moveToFirst is false, so the method returns null.
     * The three switch branches are identical, so kinds 1, 2 and 3 behave the same. call reaches
     * this method only for those kinds.
     */
    public final LocalSceneCategory queryCategory() {
        LocalSceneCategory localSceneCategory = null;
        int i = this.kind;
        String string = null;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        LocalSceneCategoryDaoImpl owner = this.owner;
        switch (i) {
            case 1:
                // Passes no cancellation signal, and false tells DBUtil not to copy the cursor
                // into memory first.
                Cursor query = DBUtil.query(owner.database, roomSQLiteQuery, false, null);
                try {
                    // Columns are found by name, so their order in the SELECT does not matter, but
                    // a missing column throws IllegalArgumentException.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "server_category_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_url");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "created_at");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "updated_at");
                    if (query.moveToFirst()) {
                        long j = query.getLong(columnIndexOrThrow);
                        int i2 = query.getInt(columnIndexOrThrow2);
                        // SQL NULL in a text column becomes Java null instead of being read with
                        // getString.
                        String string2 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        String string3 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        String string4 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                        // string starts as null and is set only here, so a NULL updated_at leaves
                        // it null.
                        if (!query.isNull(columnIndexOrThrow6)) {
                            string = query.getString(columnIndexOrThrow6);
                        }
                        localSceneCategory = new LocalSceneCategory(j, i2, string2, string3, string4, string);
                    }
                    return localSceneCategory;
                } finally {
                    // The cursor closes before the query is released. Both steps run even when
                    // reading throws, and the result held in localSceneCategory is still returned
                    // afterwards.
                    query.close();
                    roomSQLiteQuery.release();
                }
            // Same mapping as kind 1.
            case 2:
                Cursor query2 = DBUtil.query(owner.database, roomSQLiteQuery, false, null);
                try {
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "server_category_id");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query2, "name");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query2, "thumbnail_url");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query2, "created_at");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query2, "updated_at");
                    if (query2.moveToFirst()) {
                        long j2 = query2.getLong(columnIndexOrThrow7);
                        int i3 = query2.getInt(columnIndexOrThrow8);
                        String string5 = query2.isNull(columnIndexOrThrow9) ? null : query2.getString(columnIndexOrThrow9);
                        String string6 = query2.isNull(columnIndexOrThrow10) ? null : query2.getString(columnIndexOrThrow10);
                        String string7 = query2.isNull(columnIndexOrThrow11) ? null : query2.getString(columnIndexOrThrow11);
                        if (!query2.isNull(columnIndexOrThrow12)) {
                            string = query2.getString(columnIndexOrThrow12);
                        }
                        localSceneCategory = new LocalSceneCategory(j2, i3, string5, string6, string7, string);
                    }
                    return localSceneCategory;
                } finally {
                    query2.close();
                    roomSQLiteQuery.release();
                }
            // Reached for kind 3; the mapping is the same again.
            default:
                Cursor query3 = DBUtil.query(owner.database, roomSQLiteQuery, false, null);
                try {
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query3, "id");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query3, "server_category_id");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query3, "name");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query3, "thumbnail_url");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query3, "created_at");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query3, "updated_at");
                    if (query3.moveToFirst()) {
                        long j3 = query3.getLong(columnIndexOrThrow13);
                        int i4 = query3.getInt(columnIndexOrThrow14);
                        String string8 = query3.isNull(columnIndexOrThrow15) ? null : query3.getString(columnIndexOrThrow15);
                        String string9 = query3.isNull(columnIndexOrThrow16) ? null : query3.getString(columnIndexOrThrow16);
                        String string10 = query3.isNull(columnIndexOrThrow17) ? null : query3.getString(columnIndexOrThrow17);
                        if (!query3.isNull(columnIndexOrThrow18)) {
                            string = query3.getString(columnIndexOrThrow18);
                        }
                        localSceneCategory = new LocalSceneCategory(j3, i4, string8, string9, string10, string);
                    }
                    return localSceneCategory;
                } finally {
                    query3.close();
                    roomSQLiteQuery.release();
                }
        }
    }

    /**
     * Dispatches on kind. Kinds 1 to 3 delegate to queryCategory, which releases the query itself.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        Integer valueOf = null;
        int i = this.kind;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        LocalSceneCategoryDaoImpl localSceneCategoryDaoImpl = this.owner;
        switch (i) {
            case 0:
                Cursor query = DBUtil.query(localSceneCategoryDaoImpl.database, roomSQLiteQuery, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "server_category_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_url");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "created_at");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "updated_at");
                    // Sizing the list from getCount avoids regrowth while rows are added.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    // moveToNext starts before the first row, so an empty result gives an empty
                    // list, never null.
                    while (query.moveToNext()) {
                        arrayList.add(new LocalSceneCategory(query.getLong(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            case 1:
                return queryCategory();
            case 2:
                return queryCategory();
            case 3:
                return queryCategory();
            default:
                // Reads column 0 of the first row, as for a single COUNT or MAX result. A one-row
                // result of 12 returns Integer 12, while no row or a NULL value returns null.
                Cursor query2 = DBUtil.query(localSceneCategoryDaoImpl.database, roomSQLiteQuery, false, null);
                try {
                    if (query2.moveToFirst() && !query2.isNull(0)) {
                        valueOf = Integer.valueOf(query2.getInt(0));
                    }
                    return valueOf;
                } finally {
                    query2.close();
                    roomSQLiteQuery.release();
                }
        }
    }

    /**
     * Only kind 0 releases the query here, matching the list branch that does not release it.
     * Every other kind has already released it after reading and falls through to Object's
     * finalize.
     */
    @Override
    public final void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                this.query.release();
                return;
            default:
                super.finalize();
        }
    }
}
