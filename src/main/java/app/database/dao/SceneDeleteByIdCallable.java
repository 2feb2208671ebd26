/*
 * Removes rows from local_scenes with one of the DAO's prepared shared statements, chosen by kind,
 * and returns Unit. The statement is acquired from the DAO and bound before the transaction
 * starts. The delete then runs inside begin, commit and end. The outer finally hands the statement
 * back to its SharedSQLiteStatement whether the delete succeeds or throws.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes scenes in a transaction: kind 0 by scene id, anything else by folder id.
 */
public final class SceneDeleteByIdCallable implements Callable {
    public final int kind;
    public final LocalSceneDaoImpl dao;
    public final long id;

    public SceneDeleteByIdCallable(LocalSceneDaoImpl dao, long id, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.id = id;
    }

    /**
     * call() reaches this method for every kind, and the real choice of statement is made here.
     * The row count from executeUpdateDelete is discarded, so an id that matches no row still
     * returns Unit.
     */
    public final Unit execute() {
        int kind = this.kind;
        long id = this.id;
        LocalSceneDaoImpl dao = this.dao;
        switch (kind) {
            case 0: {
                SharedSQLiteStatement sharedSQLiteStatement = dao.deleteByIdStatement;
                RoomDatabase roomDatabase = dao.database;
                SupportSQLiteStatement supportSQLiteStatement = sharedSQLiteStatement.acquire();
                supportSQLiteStatement.bindLong(1, id);
                Unit unit;
                try {
                    roomDatabase.beginTransaction();
                    try {
                        supportSQLiteStatement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    // The release comes after endTransaction, so the statement is handed back only
                    // once it is no longer in use. Without the release the shared statement stays
                    // taken, and each later acquire compiles a fresh statement instead of reusing
                    // it.
                    sharedSQLiteStatement.release(supportSQLiteStatement);
                }
                return unit;
            }
            default: {
                SharedSQLiteStatement sharedSQLiteStatement = dao.deleteByFolderStatement;
                RoomDatabase roomDatabase = dao.database;
                SupportSQLiteStatement supportSQLiteStatement = sharedSQLiteStatement.acquire();
                supportSQLiteStatement.bindLong(1, id);
                Unit unit;
                try {
                    roomDatabase.beginTransaction();
                    try {
                        supportSQLiteStatement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(supportSQLiteStatement);
                }
                return unit;
            }
        }
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return execute();
            default:
                return execute();
        }
    }
}
