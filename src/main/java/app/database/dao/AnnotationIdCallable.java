/*
 * A delete keyed by a single id is built by choosing one of the DAO's three shared statements,
 * binding the id and running it in a transaction, with the statement handed back afterwards.
 */
package app.database.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes annotations in a transaction: kind 0 by annotation id, 1 by scene id, anything else by
 * folder id.
 */
public final class AnnotationIdCallable implements Callable<Object> {
    public final int kind;
    public final LocalSceneAnnotationDaoImpl dao;
    public final long id;

    public AnnotationIdCallable(LocalSceneAnnotationDaoImpl dao, long id, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.id = id;
    }

    @Override
    public final Object call() {
        // deleteAnnotationsByFolderId passes 2, which reaches the last branch; any kind other than
        // 0 or 1 would run the folder delete too.
        SharedSQLiteStatement shared = kind == 0 ? dao.deleteByIdStatement
                : kind == 1 ? dao.deleteBySceneStatement : dao.deleteByFolderStatement;
        // The statement is acquired before the try, so the outer finally only releases a statement
        // that was actually taken.
        SupportSQLiteStatement statement = shared.acquire();
        statement.bindLong(1, id);
        try {
            dao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // Marking success before endTransaction commits the delete. If executeUpdateDelete
                // throws, this line is skipped and endTransaction rolls back.
                dao.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                dao.database.endTransaction();
            }
        } finally {
            shared.release(statement);
        }
    }
}
