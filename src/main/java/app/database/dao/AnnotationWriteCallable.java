/*
 * A single annotation write runs inside one database transaction. The kind number chooses the
 * adapter, and the insert is the only branch whose result is not Unit.
 */
package app.database.dao;

import com.cytavio.torsarex.database.entity.LocalSceneAnnotation;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one annotation write inside a transaction: 0 updates, 1 inserts and returns the row id,
 * anything else deletes.
 */
public final class AnnotationWriteCallable implements Callable<Object> {
    public final int kind;
    public final LocalSceneAnnotationDaoImpl dao;
    public final LocalSceneAnnotation annotation;

    public AnnotationWriteCallable(LocalSceneAnnotationDaoImpl dao, LocalSceneAnnotation annotation, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.annotation = annotation;
    }

    @Override
    public final Object call() {
        dao.database.beginTransaction();
        try {
            Object result;
            // The DAO passes 0 from updateAnnotation, 1 from insertAnnotation and 2 from
            // deleteAnnotation; 2 reaches the default branch.
            switch (kind) {
                case 0:
                    dao.updateStatement.handle(annotation);
                    result = Unit.INSTANCE;
                    break;
                case 1:
                    result = dao.insertAdapter.insertAndReturnId(annotation);
                    break;
                default:
                    dao.deleteStatement.handle(annotation);
                    result = Unit.INSTANCE;
            }
            // This is reached only if the write did not throw. Otherwise endTransaction in the
            // finally rolls back and the exception goes to the caller.
            dao.database.setTransactionSuccessful();
            return result;
        } finally {
            dao.database.endTransaction();
        }
    }
}
