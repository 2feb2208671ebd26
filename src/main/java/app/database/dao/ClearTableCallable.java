/*
 * One shared statement with no arguments runs in a transaction, and the statement is released
 * whether or not it succeeds.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs a shared statement that takes no arguments (a whole-table DELETE) inside a transaction.
 */
public final class ClearTableCallable implements Callable<Object> {
    public final RoomDatabase database;
    public final SharedSQLiteStatement shared;

    public ClearTableCallable(RoomDatabase database, SharedSQLiteStatement shared) {
        this.database = database;
        this.shared = shared;
    }

    @Override
    public final Object call() {
        // Acquiring outside the try means the finally never releases a statement that was not
        // obtained.
        SupportSQLiteStatement statement = shared.acquire();
        try {
            database.beginTransaction();
            try {
                // Nothing is bound before running, so this only works for statements whose SQL has
                // no ? placeholders.
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            // Releasing hands the statement back to the SharedSQLiteStatement so the next acquire
            // can reuse it.
            shared.release(statement);
        }
    }
}
