/*
 * Deletes or fully updates word rows through one Room adapter, picking the operation by kind: 0
 * deletes by id and any other value rewrites all fourteen columns. Room takes the SQL from
 * createQuery and calls bind for each word handled, and bind forwards to bindLocalWord. The number
 * of placeholders bound there must therefore fit the statement chosen for the same kind.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytavio.torsarex.database.entity.LocalWord;

public final class LocalWordDeletionOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final int kind;

    public LocalWordDeletionOrUpdateAdapter(RoomDatabase roomDatabase, int n) {
        super(roomDatabase);
        this.kind = n;
    }

    /**
     * For a delete, only the id at position 1 is filled. For an update, fifteen placeholders are
     * filled: the fourteen column values in table order, then the id again for the WHERE clause.
     */
    public final void bindLocalWord(SupportSQLiteStatement supportSQLiteStatement, LocalWord localWord) {
        switch (this.kind) {
            case 0: {
                supportSQLiteStatement.bindLong(1, localWord.getId());
                return;
            }
            // Other kinds leave the switch without returning and continue into the full update
            // binding below.
            default:
        
        }
        supportSQLiteStatement.bindLong(1, localWord.getId());
        if (localWord.getWord() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, localWord.getWord());
        }
        if (localWord.getPhonetic() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, localWord.getPhonetic());
        }
        if (localWord.getTranslation() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, localWord.getTranslation());
        }
        if (localWord.getPos() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, localWord.getPos());
        }
        // The numeric rank fields are boxed. A null becomes SQL NULL, and any other value is
        // unboxed with intValue; a Collins value of 3, for example, binds as the long 3.
        if (localWord.getCollins() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindLong(6, localWord.getCollins().intValue());
        }
        if (localWord.getOxford() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, localWord.getOxford().intValue());
        }
        if (localWord.getTag() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, localWord.getTag());
        }
        if (localWord.getBnc() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindLong(9, localWord.getBnc().intValue());
        }
        if (localWord.getFrq() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindLong(10, localWord.getFrq().intValue());
        }
        if (localWord.getExchange() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, localWord.getExchange());
        }
        if (localWord.getDetail() == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, localWord.getDetail());
        }
        if (localWord.getAudio() == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, localWord.getAudio());
        }
        if (localWord.getCreatedAt() == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, localWord.getCreatedAt());
        }
        // Position 15 is the WHERE id, so the matched row is the word's current id. Because
        // position 1 binds the same id, this update never changes the key itself.
        supportSQLiteStatement.bindLong(15, localWord.getId());
    }

    /**
     * Both branches make the same call; the kind-specific work happens inside bindLocalWord.
     */
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object object) {
        switch (this.kind) {
            default: {
                this.bindLocalWord(supportSQLiteStatement, (LocalWord)object);
                return;
            }
            case 0: 
        
        }
        this.bindLocalWord(supportSQLiteStatement, (LocalWord)object);
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0: {
                return "DELETE FROM `local_words` WHERE `id` = ?";
            }
            default:
        
        }
        // OR ABORT makes a constraint violation fail the statement and undo its changes, rather
        // than replacing another row.
        return "UPDATE OR ABORT `local_words` SET `id` = ?,`word` = ?,`phonetic` = ?,`translation` = ?,`pos` = ?,`collins` = ?,`oxford` = ?,`tag` = ?,`bnc` = ?,`frq` = ?,`exchange` = ?,`detail` = ?,`audio` = ?,`created_at` = ? WHERE `id` = ?";
    }
}
