/*
 * Runs one Room database job, chosen by kind. Kinds 0 to 3, and any kind above 5 or below 0,
 * insert a list in one transaction into the annotation, category, folder, scene or word DAO. Kind
 * 4 inserts one sentence and returns its new row id. Kind 5 reads every row of a sentence query
 * into a list. owner and argument are cast to the types each kind expects, so a mismatched kind
 * fails with ClassCastException.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.database.category.LocalSceneCategoryDaoImpl;

import com.cytavio.torsarex.database.entity.LocalSceneSentence;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SentenceCallable implements Callable<Object> {
    /**
     * Chooses the branch, and with it the runtime types that owner and argument must have.
     */
    public final int kind;
    public final Object owner;
    /**
     * A List for the insert kinds, one LocalSceneSentence for kind 4, or a bound RoomSQLiteQuery
     * for kind 5.
     */
    public final Object argument;

    public SentenceCallable(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    // Inserts the list in one transaction on the DAO selected by kind.
    public final Unit insertAll() {
        // Each branch casts owner to its own DAO type. The default branch expects the word DAO,
        // LocalWordDaoImpl.
        switch (this.kind) {
            case 0: {
                LocalSceneAnnotationDaoImpl annotationDaoImpl = (LocalSceneAnnotationDaoImpl) this.owner;
                RoomDatabase db = annotationDaoImpl.database;
                // beginTransaction runs before try, so endTransaction in finally is reached only
                // once a transaction exists.
                db.beginTransaction();
                try {
                    annotationDaoImpl.insertAdapter.insert((List) this.argument);
                    // Marking success before the return makes endTransaction commit. If insert
                    // throws, this step is skipped and the insert is rolled back.
                    annotationDaoImpl.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
            case 1: {
                LocalSceneCategoryDaoImpl localSceneCategoryDaoImpl = (LocalSceneCategoryDaoImpl) this.owner;
                RoomDatabase db = localSceneCategoryDaoImpl.database;
                db.beginTransaction();
                try {
                    localSceneCategoryDaoImpl.insertionAdapter.insert((List) this.argument);
                    localSceneCategoryDaoImpl.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
            case 2: {
                LocalSceneFolderDaoImpl localSceneFolderDaoImpl = (LocalSceneFolderDaoImpl) this.owner;
                RoomDatabase db = localSceneFolderDaoImpl.__db;
                db.beginTransaction();
                try {
                    localSceneFolderDaoImpl.__insertionAdapterOfLocalSceneFolder.insert((List) this.argument);
                    localSceneFolderDaoImpl.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
            case 3: {
                LocalSceneDaoImpl localSceneDaoImpl = (LocalSceneDaoImpl) this.owner;
                // Uses the database field directly instead of a local, with the same effect.
                localSceneDaoImpl.database.beginTransaction();
                try {
                    localSceneDaoImpl.insertionAdapter.insert((List) this.argument);
                    localSceneDaoImpl.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    localSceneDaoImpl.database.endTransaction();
                }
            }
            default: {
                LocalWordDaoImpl daoHolder = (LocalWordDaoImpl) this.owner;
                RoomDatabase db = daoHolder.database;
                db.beginTransaction();
                try {
                    daoHolder.insertionAdapter.insert((List) this.argument);
                    daoHolder.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Kinds 0 to 3 and any unlisted kind go to insertAll; only kinds 4 and 5 are handled here.
        switch (this.kind) {
            case 0:
                return insertAll();
            case 1:
                return insertAll();
            case 2:
                return insertAll();
            case 3:
                return insertAll();
            case 4: {
                LocalSceneSentenceDaoImpl sentenceHolder = (LocalSceneSentenceDaoImpl) this.owner;
                RoomDatabase db = sentenceHolder.__db;
                db.beginTransaction();
                try {
                    // insertAndReturnId gives the new row id, boxed as a Long for the coroutine
                    // result.
                    Long valueOf = Long.valueOf(sentenceHolder.insertAdapter.insertAndReturnId((LocalSceneSentence) this.argument));
                    sentenceHolder.__db.setTransactionSuccessful();
                    return valueOf;
                } finally {
                    db.endTransaction();
                }
            }
            case 5: {
                // Passes no cancellation signal, and false skips copying the cursor.
                Cursor cursor = DBUtil.query(((LocalSceneSentenceDaoImpl) this.owner).__db, (RoomSQLiteQuery) this.argument, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int sceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scene_id");
                    int rawJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "raw_json");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    // An empty cursor yields an empty list.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        long sceneId = cursor.getLong(sceneIdIndex);
                        String rawJson = cursor.isNull(rawJsonIndex) ? null : cursor.getString(rawJsonIndex);
                        String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                        String updatedAt = cursor.isNull(updatedAtIndex) ? null : cursor.getString(updatedAtIndex);
                        arrayList.add(new LocalSceneSentence(id, sceneId, rawJson, createdAt, updatedAt));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor closes here; the query is released in finalize.
                    cursor.close();
                }
            }
            default:
                // Kinds above 5 or below 0 reach insertAll's default branch, so owner must then be
                // a LocalWordDaoImpl.
                return insertAll();
        }
    }

    @Override
    public final void finalize() throws Throwable {
        // Only kind 5 holds a query to release. For the other kinds argument is a list or an
        // entity, and this cast would throw.
        switch (this.kind) {
            case 5:
                ((RoomSQLiteQuery) this.argument).release();
                return;
            default:
                super.finalize();
        }
    }
}
