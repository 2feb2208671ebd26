/*
 * Performs a single insert, delete or update of a LocalSceneCategory on the category DAO's
 * database, inside a begin, commit and end transaction that it opens and closes itself. call() is
 * the entry point. For kind 0 it inserts directly and returns the new row id. For any other kind
 * it delegates to applyInTransaction(), which reads kind again to pick the DAO's deletion or
 * update adapter and returns Unit. The database and the three adapters all belong to the DAO
 * passed in, so that DAO must be fully built before the callable runs.
 */
package app.database.dao;

import androidx.room.RoomDatabase;

import com.cytavio.torsarex.database.entity.LocalSceneCategory;

import java.util.concurrent.Callable;

import kotlin.Unit;

import app.database.category.LocalSceneCategoryDaoImpl;

/**
 * Runs one category write inside a transaction: 0 inserts, 1 uses the deletion adapter, anything else the update adapter.
 */
public final class CategoryTransactionCallable implements Callable {
    public final int kind;
    public final LocalSceneCategoryDaoImpl dao;
    public final LocalSceneCategory category;

    public CategoryTransactionCallable(LocalSceneCategoryDaoImpl dao, LocalSceneCategory category, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.category = category;
    }

    /**
     * Reached from call() only for kinds other than 0. Because this switch has no case 0, kind 1
     * deletes and every other value updates. setTransactionSuccessful runs only if handle returns,
     * so a thrown error skips it and endTransaction rolls the write back. The return inside try
     * still passes through the finally.
     */
    public final Unit applyInTransaction() {
        int kind = this.kind;
        LocalSceneCategory category = this.category;
        LocalSceneCategoryDaoImpl dao = this.dao;
        switch (kind) {
            case 1: {
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    dao.deletionAdapter.handle(category);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    dao.updateAdapter.handle(category);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                LocalSceneCategoryDaoImpl dao = this.dao;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                Long id;
                try {
                    id = dao.insertionAdapter.insertAndReturnId(category);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The id is handed back only after endTransaction, so the caller gets it once the
                // insert is committed.
                return id;
            }
            case 1:
                return applyInTransaction();
            default:
                return applyInTransaction();
        }
    }
}
