/*
 * Word storage builds its adapters and two shared delete statements in the constructor. Every read
 * goes through WordQueryTask with a kind number. getAllWords wraps the task in a Flow on
 * local_words, and the rest run once through a helper that binds at most one argument. Writes pass
 * true to CoroutinesRoom.execute. Single-word writes use LocalWordTransactionCallable. The bulk
 * insert, the delete by id and the clear-all use SentenceCallable, FolderDeleteTask and
 * ClearTableCallable, the same classes the other DAOs use.
 */
package app.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.cytavio.torsarex.database.dao.LocalWordDao;
import com.cytavio.torsarex.database.entity.LocalWord;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for local_words. Reads run through WordQueryTask (0 all, 1 by id, 2 by text, 3 search,
 * 4 recent, 5 count, 6 exists), single writes through LocalWordTransactionCallable.
 */
public final class LocalWordDaoImpl implements LocalWordDao {
    public final RoomDatabase database;
    public final LocalEntityInsertionAdapter insertionAdapter;
    public final LocalWordDeletionOrUpdateAdapter deleteAdapter;
    public final LocalWordDeletionOrUpdateAdapter updateAdapter;
    /** Deletes one word by id (FolderDeleteTask's default kind). */
    public final LocalWordDeleteStatement statement;
    /**
     * Kind 1 of LocalWordDeleteStatement is the statement that deleteAllWords runs with no
     * arguments.
     */
    public final LocalWordDeleteStatement deleteAllStatement;

    public LocalWordDaoImpl(RoomDatabase database) {
        this.database = database;
        // Kind 5 selects the word insert inside LocalEntityInsertionAdapter.
        this.insertionAdapter = new LocalEntityInsertionAdapter(this, database, 5);
        this.deleteAdapter = new LocalWordDeletionOrUpdateAdapter(database, 0);
        this.updateAdapter = new LocalWordDeletionOrUpdateAdapter(database, 1);
        this.statement = new LocalWordDeleteStatement(database, 0);
        this.deleteAllStatement = new LocalWordDeleteStatement(database, 1);
    }

    /**
     * The SQL passed in must have exactly one ?, which is always filled by the string at slot 1.
     */
    private Object read(String sql, String value, int kind, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        query.bindString(1, value);
        return read(query, kind, continuation);
    }

    /**
     * The read runs without a transaction. The cancellation signal lets it stop when the calling
     * coroutine is cancelled.
     */
    private Object read(RoomSQLiteQuery query, int variant, Continuation continuation) {
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new WordQueryTask(this, query, variant), continuation);
    }


    @Override
    public Flow getAllWords() {
        // The newest word comes first because created_at is sorted descending.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM local_words ORDER BY created_at DESC", 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"local_words"}, new WordQueryTask(this, query, 0));
    }

    @Override
    public Object getWordById(long id, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM local_words WHERE id = ?", 1);
        query.bindLong(1, id);
        return read(query, 1, continuation);
    }

    @Override
    public Object getWordByText(String word, Continuation continuation) {
        return read("SELECT * FROM local_words WHERE word = ?", word, 2, continuation);
    }

    @Override
    public Object searchWords(String query, Continuation continuation) {
        // The argument sits between two % wildcards, so it matches anywhere in the word. A % or _
        // inside it also acts as a wildcard, and an empty string matches every row. SQLite's LIKE
        // ignores ASCII case by default, so "Cat" also finds "concatenate".
        return read("SELECT * FROM local_words WHERE word LIKE '%' || ? || '%' ORDER BY word ASC", query, 3, continuation);
    }

    @Override
    public Object getRecentWords(int limit, Continuation continuation) {
        // The int limit is bound as a long. A limit of 3 returns the three newest words, and 0
        // returns none.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM local_words ORDER BY created_at DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        return read(query, 4, continuation);
    }

    @Override
    public Object getWordCount(Continuation continuation) {
        // No argument is bound, so the query is acquired with zero slots before it goes to the
        // helper.
        return read(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_words", 0), 5, continuation);
    }

    @Override
    public Object isWordExists(String word, Continuation continuation) {
        // EXISTS yields 1 when at least one word matches and 0 otherwise. Kind 6 tells
        // WordQueryTask to read that single value.
        return read("SELECT EXISTS(SELECT 1 FROM local_words WHERE word = ?)", word, 6, continuation);
    }

    @Override
    public Object insertWord(LocalWord word, Continuation continuation) {
        // LocalWordTransactionCallable gets kind 0 here, 1 in deleteWord and 2 in updateWord; the
        // number selects the write.
        return CoroutinesRoom.execute(database, true, new LocalWordTransactionCallable(this, word, 0), continuation);
    }

    @Override
    public Object insertWords(List words, Continuation continuation) {
        // SentenceCallable's default kind inserts the list through this holder.
        return CoroutinesRoom.execute(database, true, new SentenceCallable(6, this, words), continuation);
    }

    @Override
    public Object deleteWord(LocalWord word, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new LocalWordTransactionCallable(this, word, 1), continuation);
    }

    @Override
    public Object updateWord(LocalWord word, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new LocalWordTransactionCallable(this, word, 2), continuation);
    }

    @Override
    public Object deleteWordById(long id, Continuation continuation) {
        // Kind 2 is given here; the folder and sentence DAOs pass 0 and 1 to FolderDeleteTask.
        // Each kind binds the one id to its own DAO's statement.
        return CoroutinesRoom.execute(database, true, new FolderDeleteTask(2, id, this), continuation);
    }

    @Override
    public Object deleteAllWords(Continuation continuation) {
        // This empties local_words in one statement inside a transaction, and the getAllWords Flow
        // then re-runs.
        return CoroutinesRoom.execute(database, true, new ClearTableCallable(database, deleteAllStatement), continuation);
    }
}
