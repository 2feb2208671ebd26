/*
 * Wraps a Room query so that it can run as a Callable. The caller builds a RoomSQLiteQuery and
 * pairs it with the DAO whose database it reads and with an integer kind; call() then runs the
 * query against that database. The kind selects one of three result shapes: a list of LocalScene
 * rows (kind 13 instead gives a list of Long values from the first column), one LocalScene or
 * null, or one Integer or null. Every query path closes its cursor in a finally block. Every path
 * except kinds 0 and 1 also releases the statement there, while those two keep it after each call.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.cytavio.torsarex.database.entity.LocalScene;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Runs one of the scene DAO's queries, selected by {@code kind}. */
public final class LocalSceneQuery implements Callable<Object> {
    /**
     * Selects both the result shape in call() and the branch inside each query method. Kinds 0 to
     * 15 each have an explicit route in call(), and every other value, including negative ones,
     * falls through to the default branches. The constructor does not check the value, so an
     * unexpected kind still runs a query instead of failing.
     */
    public final int kind;
    /**
     * Only its database field is read here. That is the RoomDatabase that every branch passes to
     * DBUtil.query, so the DAO must be fully built before call() runs.
     */
    public final LocalSceneDaoImpl dao;
    /**
     * The prepared query whose result is read. This object owns it: the branches release it after
     * one run, except for kinds 0 and 1, whose release happens in finalize.
     */
    public final RoomSQLiteQuery statement;

    /**
     * Stores the three values as given, without null or range checks. A null dao or statement only
     * shows up later, when call() or finalize dereferences it.
     */
    public LocalSceneQuery(LocalSceneDaoImpl dao, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.statement = statement;
    }

    // Kinds 0 and 1 do not release the statement after querying; it is released here.
    @Override
    public final void finalize() throws Throwable {
        // Finalization runs when the garbage collector finds this object unreachable, with no
        // fixed timing. Until then, a kind 0 or 1 statement stays held by this object.
        switch (this.kind) {
            case 0:
                this.statement.release();
                return;
            case 1:
                this.statement.release();
                return;
            default:
                // Every kind except 0 and 1 has already released its statement at the end of its
                // query branch. Releasing it again here is therefore skipped, and only the
                // superclass finalizer runs.
                super.finalize();
                return;
        }
    }

    @Override
    public final Object call() {
        // Routes kinds 0, 1, 5, 6, 7, 10, 13, 14 and 15 to the list query, kinds 2, 3, 4 and 12 to
        // the single-row query, and kinds 8, 9 and 11 to the integer query. Each target method
        // then switches on the same kind again to pick its branch.
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 share one branch in queryScenesForKind, and that branch closes the
                // cursor but leaves the statement unreleased.
                return queryScenesForKind();
            case 1:
                return queryScenesForKind();
            case 2:
                // Kinds 2, 3 and 4 each have a dedicated branch in querySingleScene. All three
                // return the first matching row as a LocalScene, or null when no row comes back.
                return querySingleScene();
            case 3:
                return querySingleScene();
            case 4:
                return querySingleScene();
            case 5:
                return queryScenesForKind();
            case 6:
                return queryScenesForKind();
            case 7:
                return queryScenesForKind();
            case 8:
                // Kinds 8 and 9 each have their own branch in queryFirstInteger. Both read column
                // 0 of the first row only.
                return queryFirstInteger();
            case 9:
                return queryFirstInteger();
            case 10:
                return queryScenesForKind();
            case 11:
                // Kind 11 has no case of its own in queryFirstInteger, so it runs that method's
                // default branch. The default branch reads the first column of the first row
                // exactly like kinds 8 and 9.
                return queryFirstInteger();
            case 12:
                // Kind 12 has no case of its own in querySingleScene, so it uses that method's
                // default branch. The default branch maps the first row into a LocalScene the same
                // way kinds 3 and 4 do.
                return querySingleScene();
            case 13:
                // Kind 13 goes to the list method, but its branch there returns Long values from
                // column 0, not LocalScene objects. Callers of this kind must cast the result
                // accordingly.
                return queryScenesForKind();
            case 14:
                return queryScenesForKind();
            case 15:
                return queryScenesForKind();
            default:
                // Any kind outside 0 to 15 reaches the list method's default branch. That branch
                // maps all twelve scene columns and releases the statement.
                return queryScenesForKind();
        }
    }

    /**
     * Returns a raw ArrayList because the element type depends on the kind: LocalScene for most
     * kinds and Long for kind 13. A result with zero rows gives an empty list, never null. A
     * direct call with a kind routed elsewhere by call(), such as 2 or 8, lands in the default
     * branch here.
     */
    public final ArrayList queryScenesForKind() {
        ArrayList<LocalScene> arrayList;
        LocalSceneDaoImpl localSceneDaoImpl;
        RoomDatabase roomDatabase;
        // Declared once for the whole switch because every scene branch assigns it through an
        // if/else rather than a ternary expression.
        String updatedAt;
        switch (this.kind) {
            // Runs the statement and maps each row into a LocalScene. Kinds 5, 6, 7, 10, 14, 15
            // and the default branch all use this same mapping; they differ only in the statement
            // the caller supplied.
            case 5: {
                roomDatabase = this.dao.database;
                // The false and null arguments ask Room for no in-memory copy of the cursor and no
                // cancellation signal. The rows are therefore read directly from the live cursor
                // before it is closed.
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    // Column positions are resolved by name once, before the loop, rather than on
                    // each row. If the query does not return a column with one of these names, the
                    // lookup throws, and the finally block still closes the cursor and releases
                    // the statement.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverSceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_scene_id");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_path");
                    int serverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_image_url");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int uploadedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded_by");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    // The row count only sizes the list up front. Zero rows give an empty list
                    // with capacity zero, which is returned as is.
                    arrayList = new ArrayList<>(cursor.getCount());
                    // A new cursor sits before its first row, so moveToNext visits every row once
                    // in order. It returns false after the last row, or at once when the result is
                    // empty.
                    while (cursor.moveToNext()) {
                        // id and server_scene_id are read without an isNull check, so this mapping
                        // treats them as always present. Every other column below is checked for
                        // SQL NULL first and becomes a Java null.
                        long id = cursor.getLong(idIndex);
                        long serverSceneId = cursor.getLong(serverSceneIdIndex);
                        // Nullable integer columns are boxed only when present. For example, a
                        // folder_id of 12 becomes Long 12, and a NULL folder_id stays null instead
                        // of turning into 0.
                        Long folderId = cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String imagePath = cursor.isNull(imagePathIndex) ? null : cursor.getString(imagePathIndex);
                        String serverImageUrl = cursor.isNull(serverImageUrlIndex) ? null : cursor.getString(serverImageUrlIndex);
                        // category_id is read with getInt and boxed as Integer, unlike folder_id,
                        // which is read as a Long. The LocalScene constructor takes these two
                        // types in this order.
                        Integer categoryId = cursor.isNull(categoryIdIndex) ? null : Integer.valueOf(cursor.getInt(categoryIdIndex));
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String uploadedBy = cursor.isNull(uploadedByIndex) ? null : cursor.getString(uploadedByIndex);
                        String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                        if (cursor.isNull(updatedAtIndex)) {
                            updatedAt = null;
                        } else {
                            updatedAt = cursor.getString(updatedAtIndex);
                        }
                        // The arguments follow the order of the column lookups above. A column
                        // added to or removed from LocalScene needs matching edits here and in
                        // every other scene branch of this file.
                        arrayList.add(new LocalScene(id, serverSceneId, folderId, title, imagePath, serverImageUrl, categoryId, description, status, uploadedBy, createdAt, updatedAt));
                    }
                    // The return value is fixed before the finally block runs. The list is
                    // complete and no longer depends on the cursor when the cursor is closed.
                    return arrayList;
                } finally {
                    // The cursor is closed before the statement is released. Both steps run
                    // whether the mapping succeeded or threw.
                    cursor.close();
                    this.statement.release();
                }
            }
            // Reads only column 0 of each row and looks up no column names, so the branch works
            // whatever that column is called. It returns a list of Long values instead of scenes.
            case 13: {
                localSceneDaoImpl = this.dao;
                roomDatabase = localSceneDaoImpl.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    ArrayList values = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL in column 0 is kept as a null element, so the list size always
                        // matches the row count. For example, rows holding 5, NULL and 9 give the
                        // list [5, null, 9].
                        values.add(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)));
                    }
                    return values;
                } finally {
                    cursor.close();
                    this.statement.release();
                }
            }
            // Same twelve-column mapping as kind 5, applied to whatever statement the caller
            // paired with kind 6.
            case 6: {
                localSceneDaoImpl = this.dao;
                roomDatabase = localSceneDaoImpl.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverSceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_scene_id");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_path");
                    int serverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_image_url");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int uploadedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded_by");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    // Sized from the row count like the other scene branches; a query that matches
                    // nothing returns an empty list.
                    arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        long serverSceneId = cursor.getLong(serverSceneIdIndex);
                        Long folderId = cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String imagePath = cursor.isNull(imagePathIndex) ? null : cursor.getString(imagePathIndex);
                        String serverImageUrl = cursor.isNull(serverImageUrlIndex) ? null : cursor.getString(serverImageUrlIndex);
                        Integer categoryId = cursor.isNull(categoryIdIndex) ? null : Integer.valueOf(cursor.getInt(categoryIdIndex));
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String uploadedBy = cursor.isNull(uploadedByIndex) ? null : cursor.getString(uploadedByIndex);
                        String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                        if (cursor.isNull(updatedAtIndex)) {
                            updatedAt = null;
                        } else {
                            updatedAt = cursor.getString(updatedAtIndex);
                        }
                        arrayList.add(new LocalScene(id, serverSceneId, folderId, title, imagePath, serverImageUrl, categoryId, description, status, uploadedBy, createdAt, updatedAt));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // The release sits in finally, so the statement is given up even when a column
                    // lookup or a row read throws.
                    this.statement.release();
                }
            }
            // Same mapping as kind 5 for kind 7's statement. The result is a new list of new
            // LocalScene objects on every call.
            case 7: {
                roomDatabase = this.dao.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverSceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_scene_id");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_path");
                    int serverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_image_url");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int uploadedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded_by");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        long serverSceneId = cursor.getLong(serverSceneIdIndex);
                        Long folderId = cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String imagePath = cursor.isNull(imagePathIndex) ? null : cursor.getString(imagePathIndex);
                        String serverImageUrl = cursor.isNull(serverImageUrlIndex) ? null : cursor.getString(serverImageUrlIndex);
                        Integer categoryId = cursor.isNull(categoryIdIndex) ? null : Integer.valueOf(cursor.getInt(categoryIdIndex));
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String uploadedBy = cursor.isNull(uploadedByIndex) ? null : cursor.getString(uploadedByIndex);
                        String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                        if (cursor.isNull(updatedAtIndex)) {
                            updatedAt = null;
                        } else {
                            updatedAt = cursor.getString(updatedAtIndex);
                        }
                        // Rows are added in cursor order, so the list keeps whatever ordering the
                        // statement's SQL produces.
                        arrayList.add(new LocalScene(id, serverSceneId, folderId, title, imagePath, serverImageUrl, categoryId, description, status, uploadedBy, createdAt, updatedAt));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    this.statement.release();
                }
            }
            // Kind 10 repeats the kind 5 mapping; only the statement built by the caller differs.
            case 10: {
                roomDatabase = this.dao.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverSceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_scene_id");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_path");
                    int serverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_image_url");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int uploadedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded_by");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        long serverSceneId = cursor.getLong(serverSceneIdIndex);
                        Long folderId = cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String imagePath = cursor.isNull(imagePathIndex) ? null : cursor.getString(imagePathIndex);
                        String serverImageUrl = cursor.isNull(serverImageUrlIndex) ? null : cursor.getString(serverImageUrlIndex);
                        Integer categoryId = cursor.isNull(categoryIdIndex) ? null : Integer.valueOf(cursor.getInt(categoryIdIndex));
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String uploadedBy = cursor.isNull(uploadedByIndex) ? null : cursor.getString(uploadedByIndex);
                        String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                        if (cursor.isNull(updatedAtIndex)) {
                            updatedAt = null;
                        } else {
                            updatedAt = cursor.getString(updatedAtIndex);
                        }
                        arrayList.add(new LocalScene(id, serverSceneId, folderId, title, imagePath, serverImageUrl, categoryId, description, status, uploadedBy, createdAt, updatedAt));
                    }
                    // Returning inside try still runs the finally block, so the cursor is closed
                    // before the list reaches the caller.
                    return arrayList;
                } finally {
                    cursor.close();
                    this.statement.release();
                }
            }
            // Kind 14 maps rows exactly as kind 5 does, including the null handling of every
            // nullable column.
            case 14: {
                roomDatabase = this.dao.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverSceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_scene_id");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_path");
                    int serverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_image_url");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int uploadedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded_by");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        long serverSceneId = cursor.getLong(serverSceneIdIndex);
                        Long folderId = cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String imagePath = cursor.isNull(imagePathIndex) ? null : cursor.getString(imagePathIndex);
                        String serverImageUrl = cursor.isNull(serverImageUrlIndex) ? null : cursor.getString(serverImageUrlIndex);
                        Integer categoryId = cursor.isNull(categoryIdIndex) ? null : Integer.valueOf(cursor.getInt(categoryIdIndex));
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String uploadedBy = cursor.isNull(uploadedByIndex) ? null : cursor.getString(uploadedByIndex);
                        String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                        if (cursor.isNull(updatedAtIndex)) {
                            updatedAt = null;
                        } else {
                            updatedAt = cursor.getString(updatedAtIndex);
                        }
                        arrayList.add(new LocalScene(id, serverSceneId, folderId, title, imagePath, serverImageUrl, categoryId, description, status, uploadedBy, createdAt, updatedAt));
                    }
                    // The list is returned only after every row has been read, since the cursor is
                    // gone once finally completes.
                    return arrayList;
                } finally {
                    cursor.close();
                    this.statement.release();
                }
            }
            // Kind 15 applies the same row mapping, with its own statement.
            case 15: {
                roomDatabase = this.dao.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverSceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_scene_id");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_path");
                    int serverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_image_url");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int uploadedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded_by");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        long serverSceneId = cursor.getLong(serverSceneIdIndex);
                        Long folderId = cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String imagePath = cursor.isNull(imagePathIndex) ? null : cursor.getString(imagePathIndex);
                        String serverImageUrl = cursor.isNull(serverImageUrlIndex) ? null : cursor.getString(serverImageUrlIndex);
                        Integer categoryId = cursor.isNull(categoryIdIndex) ? null : Integer.valueOf(cursor.getInt(categoryIdIndex));
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String uploadedBy = cursor.isNull(uploadedByIndex) ? null : cursor.getString(uploadedByIndex);
                        String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                        if (cursor.isNull(updatedAtIndex)) {
                            updatedAt = null;
                        } else {
                            updatedAt = cursor.getString(updatedAtIndex);
                        }
                        arrayList.add(new LocalScene(id, serverSceneId, folderId, title, imagePath, serverImageUrl, categoryId, description, status, uploadedBy, createdAt, updatedAt));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // As in every scene branch except the shared kind 0 and 1 branch, the
                    // statement is released after this single run.
                    this.statement.release();
                }
            }
            // Kinds 0 and 1 share this branch. The mapping is the same as in the other scene
            // branches, but the finally block below does not release the statement.
            case 0:
            case 1: {
                roomDatabase = this.dao.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverSceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_scene_id");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_path");
                    int serverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_image_url");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int uploadedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded_by");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    // Capacity comes from the row count of this run. Because the statement is
                    // kept, a later run may return a different number of rows.
                    arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        long serverSceneId = cursor.getLong(serverSceneIdIndex);
                        Long folderId = cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String imagePath = cursor.isNull(imagePathIndex) ? null : cursor.getString(imagePathIndex);
                        String serverImageUrl = cursor.isNull(serverImageUrlIndex) ? null : cursor.getString(serverImageUrlIndex);
                        Integer categoryId = cursor.isNull(categoryIdIndex) ? null : Integer.valueOf(cursor.getInt(categoryIdIndex));
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String uploadedBy = cursor.isNull(uploadedByIndex) ? null : cursor.getString(uploadedByIndex);
                        String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                        if (cursor.isNull(updatedAtIndex)) {
                            updatedAt = null;
                        } else {
                            updatedAt = cursor.getString(updatedAtIndex);
                        }
                        arrayList.add(new LocalScene(id, serverSceneId, folderId, title, imagePath, serverImageUrl, categoryId, description, status, uploadedBy, createdAt, updatedAt));
                    }
                    // The list is built fresh on each run, so results from an earlier call are not
                    // changed by a later one.
                    return arrayList;
                } finally {
                    // Only the cursor is closed here. The statement stays with this object after
                    // the call returns.
                    cursor.close();
                }
            }
            // Reached by kinds 12 and up (besides 13 to 15) and by negative kinds via call(), and
            // also by any kind that call() sends elsewhere if this method is called directly.
            default: {
                localSceneDaoImpl = this.dao;
                roomDatabase = localSceneDaoImpl.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverSceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_scene_id");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_path");
                    int serverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_image_url");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int uploadedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded_by");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    // Declared as a raw list here, but every element added is a LocalScene.
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        long serverSceneId = cursor.getLong(serverSceneIdIndex);
                        Long folderId = cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String imagePath = cursor.isNull(imagePathIndex) ? null : cursor.getString(imagePathIndex);
                        String serverImageUrl = cursor.isNull(serverImageUrlIndex) ? null : cursor.getString(serverImageUrlIndex);
                        Integer categoryId = cursor.isNull(categoryIdIndex) ? null : Integer.valueOf(cursor.getInt(categoryIdIndex));
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String uploadedBy = cursor.isNull(uploadedByIndex) ? null : cursor.getString(uploadedByIndex);
                        String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                        if (cursor.isNull(updatedAtIndex)) {
                            updatedAt = null;
                        } else {
                            updatedAt = cursor.getString(updatedAtIndex);
                        }
                        list.add(new LocalScene(id, serverSceneId, folderId, title, imagePath, serverImageUrl, categoryId, description, status, uploadedBy, createdAt, updatedAt));
                    }
                    return list;
                } finally {
                    cursor.close();
                    // The default branch releases the statement like the numbered scene branches
                    // do, so each instance that reaches it runs its query once.
                    this.statement.release();
                }
            }
        }
    }

    /**
     * Returns column 0 of the first row as an Integer, or null. Kinds 8 and 9 have their own
     * branches, and kind 11 and any other kind use the default branch, which behaves the same.
     */
    public final Integer queryFirstInteger() {
        Integer result;
        LocalSceneDaoImpl localSceneDaoImpl;
        RoomDatabase roomDatabase;
        switch (this.kind) {
            case 8: {
                // Only the database is taken from the DAO; no column names are resolved, since the
                // value is read by position 0.
                roomDatabase = this.dao.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    // moveToFirst returns false on an empty result, and isNull catches a SQL NULL
                    // in the first row. Both cases give null. For example, a first row holding 42
                    // gives Integer 42, and no rows at all gives null.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        // Only the first row is read; any further rows in the cursor are ignored.
                        result = Integer.valueOf(cursor.getInt(0));
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    cursor.close();
                    // The statement is released once the single value has been read, whether the
                    // read succeeded or threw.
                    this.statement.release();
                }
            }
            // Kind 9 repeats kind 8: the first column of the first row, boxed, or null when the
            // result is empty or that value is NULL.
            case 9: {
                localSceneDaoImpl = this.dao;
                roomDatabase = localSceneDaoImpl.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        result = Integer.valueOf(cursor.getInt(0));
                    } else {
                        result = null;
                    }
                    // A null result here can mean either no row or a NULL value in column 0.
                    // Callers cannot tell these two cases apart.
                    return result;
                } finally {
                    cursor.close();
                    this.statement.release();
                }
            }
            // Kind 11, and any other kind that reaches this method, reads the first column of the
            // first row the same way.
            default: {
                localSceneDaoImpl = this.dao;
                roomDatabase = localSceneDaoImpl.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        result = Integer.valueOf(cursor.getInt(0));
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    cursor.close();
                    // As in the other integer branches, the cursor is closed first and the
                    // statement released after it.
                    this.statement.release();
                }
            }
        }
    }

    /**
     * Reads at most one LocalScene: the first row of the result, or null when the query returns no
     * rows. Kinds 2, 3 and 4 have their own branches, and kind 12 and any other kind use the
     * default branch.
     */
    public final LocalScene querySingleScene() {
        LocalScene localScene;
        LocalSceneDaoImpl localSceneDaoImpl;
        String updatedAt;
        switch (this.kind) {
            case 2: {
                localSceneDaoImpl = this.dao;
                RoomDatabase roomDatabase = localSceneDaoImpl.database;
                // updatedAt starts as null before the query, so the row mapping below only has to
                // assign it when the column holds a value.
                updatedAt = null;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    // Every column is looked up by name even though at most one row is read; a
                    // missing column throws before any row is touched.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverSceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_scene_id");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_path");
                    int serverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_image_url");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int uploadedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded_by");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    // Only the first row is mapped. If the query returns several rows, the rest
                    // are ignored, so the caller's SQL decides which row comes first.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        long serverSceneId = cursor.getLong(serverSceneIdIndex);
                        Long folderId = cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String imagePath = cursor.isNull(imagePathIndex) ? null : cursor.getString(imagePathIndex);
                        String serverImageUrl = cursor.isNull(serverImageUrlIndex) ? null : cursor.getString(serverImageUrlIndex);
                        Integer categoryId = cursor.isNull(categoryIdIndex) ? null : Integer.valueOf(cursor.getInt(categoryIdIndex));
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String uploadedBy = cursor.isNull(uploadedByIndex) ? null : cursor.getString(uploadedByIndex);
                        String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                        // Relies on the earlier null assignment: a NULL updated_at leaves
                        // updatedAt null without an else branch.
                        if (!cursor.isNull(updatedAtIndex)) {
                            updatedAt = cursor.getString(updatedAtIndex);
                        }
                        // Returning from inside the if still runs the finally block, so the cursor
                        // is closed and the statement released before the scene reaches the
                        // caller.
                        return new LocalScene(id, serverSceneId, folderId, title, imagePath, serverImageUrl, categoryId, description, status, uploadedBy, createdAt, updatedAt);
                    }
                    // An empty result gives null instead of throwing. Callers of kind 2 must
                    // handle a missing row themselves.
                    return null;
                } finally {
                    cursor.close();
                    this.statement.release();
                }
            }
            // Kind 3 reads the first row like kind 2 but sets updatedAt through an if/else, and it
            // routes both outcomes through one return.
            case 3: {
                localSceneDaoImpl = this.dao;
                RoomDatabase roomDatabase = localSceneDaoImpl.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverSceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_scene_id");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_path");
                    int serverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_image_url");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int uploadedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded_by");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    // moveToFirst is false when the statement matched nothing, which leads to the
                    // null result below.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        long serverSceneId = cursor.getLong(serverSceneIdIndex);
                        Long folderId = cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String imagePath = cursor.isNull(imagePathIndex) ? null : cursor.getString(imagePathIndex);
                        String serverImageUrl = cursor.isNull(serverImageUrlIndex) ? null : cursor.getString(serverImageUrlIndex);
                        Integer categoryId = cursor.isNull(categoryIdIndex) ? null : Integer.valueOf(cursor.getInt(categoryIdIndex));
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String uploadedBy = cursor.isNull(uploadedByIndex) ? null : cursor.getString(uploadedByIndex);
                        String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                        if (cursor.isNull(updatedAtIndex)) {
                            updatedAt = null;
                        } else {
                            updatedAt = cursor.getString(updatedAtIndex);
                        }
                        // Built from the first row with the same column order as the list
                        // branches, so LocalScene changes must be matched here as well.
                        localScene = new LocalScene(id, serverSceneId, folderId, title, imagePath, serverImageUrl, categoryId, description, status, uploadedBy, createdAt, updatedAt);
                    } else {
                        // No row found: the method returns null, and the statement is still
                        // released in finally.
                        localScene = null;
                    }
                    return localScene;
                } finally {
                    cursor.close();
                    this.statement.release();
                }
            }
            // Kind 4 has the same single-row mapping as kind 3, run against its own statement.
            case 4: {
                localSceneDaoImpl = this.dao;
                RoomDatabase roomDatabase = localSceneDaoImpl.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverSceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_scene_id");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_path");
                    int serverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_image_url");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int uploadedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded_by");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    // Only one row is examined; a second matching row never influences the result.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        long serverSceneId = cursor.getLong(serverSceneIdIndex);
                        Long folderId = cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String imagePath = cursor.isNull(imagePathIndex) ? null : cursor.getString(imagePathIndex);
                        String serverImageUrl = cursor.isNull(serverImageUrlIndex) ? null : cursor.getString(serverImageUrlIndex);
                        Integer categoryId = cursor.isNull(categoryIdIndex) ? null : Integer.valueOf(cursor.getInt(categoryIdIndex));
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String uploadedBy = cursor.isNull(uploadedByIndex) ? null : cursor.getString(uploadedByIndex);
                        String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                        if (cursor.isNull(updatedAtIndex)) {
                            updatedAt = null;
                        } else {
                            updatedAt = cursor.getString(updatedAtIndex);
                        }
                        localScene = new LocalScene(id, serverSceneId, folderId, title, imagePath, serverImageUrl, categoryId, description, status, uploadedBy, createdAt, updatedAt);
                    } else {
                        localScene = null;
                    }
                    // The single return covers both the found and the empty case; finally runs
                    // after it.
                    return localScene;
                } finally {
                    cursor.close();
                    this.statement.release();
                }
            }
            // Kind 12, and any other kind that reaches this method, maps the first row into a
            // LocalScene the same way, or returns null when there is none.
            default: {
                localSceneDaoImpl = this.dao;
                RoomDatabase roomDatabase = localSceneDaoImpl.database;
                Cursor cursor = DBUtil.query(roomDatabase, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverSceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_scene_id");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_path");
                    int serverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_image_url");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int uploadedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded_by");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        long serverSceneId = cursor.getLong(serverSceneIdIndex);
                        Long folderId = cursor.isNull(folderIdIndex) ? null : Long.valueOf(cursor.getLong(folderIdIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String imagePath = cursor.isNull(imagePathIndex) ? null : cursor.getString(imagePathIndex);
                        String serverImageUrl = cursor.isNull(serverImageUrlIndex) ? null : cursor.getString(serverImageUrlIndex);
                        Integer categoryId = cursor.isNull(categoryIdIndex) ? null : Integer.valueOf(cursor.getInt(categoryIdIndex));
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String uploadedBy = cursor.isNull(uploadedByIndex) ? null : cursor.getString(uploadedByIndex);
                        String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                        if (cursor.isNull(updatedAtIndex)) {
                            updatedAt = null;
                        } else {
                            updatedAt = cursor.getString(updatedAtIndex);
                        }
                        // Uses the same twelve-argument constructor call as every other scene
                        // branch, in the same column order.
                        localScene = new LocalScene(id, serverSceneId, folderId, title, imagePath, serverImageUrl, categoryId, description, status, uploadedBy, createdAt, updatedAt);
                    } else {
                        localScene = null;
                    }
                    return localScene;
                } finally {
                    cursor.close();
                    // The default single-row branch also releases the statement, so only kinds 0
                    // and 1 keep theirs past a call.
                    this.statement.release();
                }
            }
        }
    }
}
