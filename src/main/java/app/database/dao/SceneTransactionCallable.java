/*
 * Performs a single LocalScene write against the scene DAO, inside a transaction it opens and
 * closes itself. call() handles the insert inline, which lets it return the new row id as a Long.
 * It sends kinds 0 and 1 to applyInTransaction(), which returns Unit. The numbering differs from
 * CategoryTransactionCallable, where 0 is the insert.
 */
package app.database.dao;

import androidx.room.RoomDatabase;

import com.cytavio.torsarex.database.entity.LocalScene;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one scene write inside a transaction: 0 deletes, 1 updates, anything else inserts.
 */
public final class SceneTransactionCallable implements Callable {
    public final int kind;
    public final LocalSceneDaoImpl dao;
    public final LocalScene scene;

    public SceneTransactionCallable(LocalSceneDaoImpl dao, LocalScene scene, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.scene = scene;
    }

    /**
     * Reached only for kinds 0 and 1, and it is this switch's default branch that makes kind 1 an
     * update. If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the
     * write back.
     */
    public final Unit applyInTransaction() {
        int kind = this.kind;
        LocalScene scene = this.scene;
        LocalSceneDaoImpl dao = this.dao;
        switch (kind) {
            case 0: {
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    dao.deletionAdapter.handle(scene);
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
                    dao.updateAdapter.handle(scene);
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
            case 0:
                return applyInTransaction();
            case 1:
                return applyInTransaction();
            default: {
                LocalSceneDaoImpl dao = this.dao;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                Long id;
                try {
                    id = dao.insertionAdapter.insertAndReturnId(scene);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The id is returned after endTransaction, so it leaves this method only once the
                // insert is committed.
                return id;
            }
        }
    }
}
