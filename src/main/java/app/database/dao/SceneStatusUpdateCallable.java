/*
 * call() sends every kind to execute(), where the real switch lives. Each branch acquires the
 * owner's prepared statement and binds the status to placeholder 1, or NULL if it is null, and the
 * id to placeholder 2. It then runs the statement inside that owner's transaction and returns
 * Unit. The statement is released in an outer finally.
 */
package app.database.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Binds a string and an id to a shared update statement and runs it in a transaction;
 * kind 0 targets the scene DAO, anything else the folder DAO.
 */
public final class SceneStatusUpdateCallable implements Callable {
    public final int kind;
    /**
     * The owner is typed as Object because it holds either DAO. A kind that does not match the
     * owner's actual class throws ClassCastException at the cast.
     */
    public final Object owner;
    public final String status;
    public final long sceneId;

    public SceneStatusUpdateCallable(Object owner, String status, long sceneId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.status = status;
        this.sceneId = sceneId;
    }

    public final Unit execute() {
        int kind = this.kind;
        long sceneId = this.sceneId;
        String status = this.status;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                // With the scene DAO the SQL sets status where id matches. For example, status
                // PENDING with id 12 puts row 12 back into the set that getPendingScenes returns.
                LocalSceneDaoImpl dao = (LocalSceneDaoImpl) owner;
                SharedSQLiteStatement updateStatusStatement = dao.updateStatusStatement;
                SupportSQLiteStatement statement = updateStatusStatement.acquire();
                if (status == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, status);
                }
                statement.bindLong(2, sceneId);
                Unit unit;
                try {
                    dao.database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        dao.database.setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                    } finally {
                        dao.database.endTransaction();
                    }
                } finally {
                    // The release happens after endTransaction, so the next call can reuse the
                    // shared statement even when the update throws.
                    updateStatusStatement.release(statement);
                }
                return unit;
            }
            default: {
                // The same steps run against the folder DAO's own statement and database. The id
                // again goes to placeholder 2.
                LocalSceneFolderDaoImpl folderDao = (LocalSceneFolderDaoImpl) owner;
                SupportSQLiteStatement statement = folderDao.__preparedStmtOfUpdateStatusById.acquire();
                if (status == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, status);
                }
                statement.bindLong(2, sceneId);
                Unit unit;
                try {
                    folderDao.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        folderDao.__db.setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                    } finally {
                        folderDao.__db.endTransaction();
                    }
                } finally {
                    folderDao.__preparedStmtOfUpdateStatusById.release(statement);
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
