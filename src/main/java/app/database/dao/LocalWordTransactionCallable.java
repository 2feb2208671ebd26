/*
 * Wraps a single word write in a database transaction for use as a Callable, chosen by kind: 0
 * inserts and returns the new row id, 1 deletes, and any other kind updates. Each path begins a
 * transaction, marks it successful only after the adapter call returns, and always ends it in
 * finally, so an exception rolls the write back.
 */
package app.database.dao;

import androidx.room.RoomDatabase;

import com.cytavio.torsarex.database.entity.LocalWord;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class LocalWordTransactionCallable implements Callable {
    public final int kind;
    public final LocalWordDaoImpl holder;
    public final LocalWord word;

    public LocalWordTransactionCallable(LocalWordDaoImpl localWordDaoImpl, LocalWord localWord, int n) {
        this.kind = n;
        this.holder = localWordDaoImpl;
        this.word = localWord;
    }

    /**
     * call never sends kind 0 here, because it handles insertion itself. Kind 1 falls out of the
     * switch to the delete path, and every other kind takes the update branch.
     */
    public final Unit runInTransaction() {
        int n = this.kind;
        LocalWord localWord = this.word;
        LocalWordDaoImpl localWordDaoImpl = this.holder;
        switch (n) {
            default: {
                localWordDaoImpl.database.beginTransaction();
                try {
                    localWordDaoImpl.updateAdapter.handle(localWord);
                    localWordDaoImpl.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    localWordDaoImpl.database.endTransaction();
                }
            }
            case 1: 
        
        }
        localWordDaoImpl.database.beginTransaction();
        try {
            localWordDaoImpl.deleteAdapter.handle(localWord);
            localWordDaoImpl.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        }
        finally {
            localWordDaoImpl.database.endTransaction();
        }
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            default: {
                return this.runInTransaction();
            }
            case 1: {
                return this.runInTransaction();
            }
            case 0: 
        
        }
        RoomDatabase database = this.holder.database;
        database.beginTransaction();
        Long id;
        try {
            // The new row id is boxed into a Long and returned only after the transaction has
            // ended.
            id = this.holder.insertionAdapter.insertAndReturnId(this.word);
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        return id;
    }
}
