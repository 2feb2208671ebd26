/*
 * Category storage gets its adapters and shared statements once, in the constructor, and then
 * turns each DAO call into a Callable run by CoroutinesRoom. Reads acquire a RoomSQLiteQuery, bind
 * its arguments and pass it with a kind number to CategoryCallable. The list read is wrapped in a
 * Flow instead of a one-shot execute. Writes pass true to CoroutinesRoom.execute and use the
 * database's transaction. The list insert and the table clear reuse SentenceCallable and
 * ClearTableCallable, which other DAOs here share.
 */
package app.database.category;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.database.dao.CategoryCallable;
import app.database.dao.CategoryDeleteStatement;
import app.database.dao.CategoryDeletionOrUpdateAdapter;
import app.database.dao.CategoryTransactionCallable;
import app.database.dao.ClearTableCallable;
import app.database.dao.LocalEntityInsertionAdapter;
import app.database.dao.SentenceCallable;

import com.cytavio.torsarex.database.dao.LocalSceneCategoryDao;
import com.cytavio.torsarex.database.entity.LocalSceneCategory;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for local_scene_categories. Reads run through CategoryCallable (0 all, 1 by id, 2 by
 * name, 3 by server id, 4 count), single writes through CategoryTransactionCallable.
 */
public final class LocalSceneCategoryDaoImpl implements LocalSceneCategoryDao {
    public final RoomDatabase database;
    public final LocalEntityInsertionAdapter insertionAdapter;
    public final CategoryDeletionOrUpdateAdapter deletionAdapter;
    /**
     * The same adapter class serves both this field and deletionAdapter; only the kind number (0
     * or 1) given to it in the constructor tells them apart.
     */
    public final CategoryDeletionOrUpdateAdapter updateAdapter;
    public final CategoryDeleteStatement deleteAllStatement;

    public LocalSceneCategoryDaoImpl(RoomDatabase database) {
        this.database = database;
        // The insertion adapter gets this DAO and kind 1; the other DAOs pass 0, 3, 4 and 5 to the
        // same class.
        this.insertionAdapter = new LocalEntityInsertionAdapter(this, database, 1);
        this.deletionAdapter = new CategoryDeletionOrUpdateAdapter(database, 0);
        this.updateAdapter = new CategoryDeletionOrUpdateAdapter(database, 1);
        // The sentence DAO builds the same statement class with kind 1, so kind 0 here is what
        // keeps this field a category-table statement.
        this.deleteAllStatement = new CategoryDeleteStatement(this, database, 0);
    }

    /**
     * The slot count of 1 must match the single ? in sql. The string is always bound to slot 1.
     */
    private Object read(String sql, String value, int kind, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        query.bindString(1, value);
        return read(query, kind, continuation);
    }

    /**
     * Passing false runs the read without a transaction. The cancellation signal from DBUtil lets
     * the query stop when the calling coroutine is cancelled.
     */
    private Object read(RoomSQLiteQuery query, int kind, Continuation continuation) {
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new CategoryCallable(this, query, kind), continuation);
    }


    @Override
    public Flow getAllCategories() {
        // Zero bind slots because the SQL has no ?. Ascending created_at puts the oldest category
        // first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM local_scene_categories ORDER BY created_at ASC", 0);
        // Room re-runs the callable whenever local_scene_categories changes, so collectors see
        // fresh rows after every write.
        return CoroutinesRoom.createFlow(database, false, new String[]{"local_scene_categories"}, new CategoryCallable(this, query, 0));
    }

    @Override
    public Object getCategoryById(long id, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM local_scene_categories WHERE id = ?", 1);
        query.bindLong(1, id);
        return read(query, 1, continuation);
    }

    @Override
    public Object getCategoryByName(String name, Continuation continuation) {
        return read("SELECT * FROM local_scene_categories WHERE name = ?", name, 2, continuation);
    }

    @Override
    public Object getCategoryByServerId(int serverCategoryId, Continuation continuation) {
        // The int server id is widened and bound through bindLong, the same as the long id above.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM local_scene_categories WHERE server_category_id = ?", 1);
        query.bindLong(1, serverCategoryId);
        return read(query, 3, continuation);
    }

    @Override
    public Object getCategoryCount(Continuation continuation) {
        return read(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_scene_categories", 0), 4, continuation);
    }

    @Override
    public Object insertCategory(LocalSceneCategory category, Continuation continuation) {
        // Kind 0 here, 1 in deleteCategory and 2 in updateCategory are what select the write that
        // CategoryTransactionCallable performs.
        return CoroutinesRoom.execute(database, true, new CategoryTransactionCallable(this, category, 0), continuation);
    }

    @Override
    public Object insertCategories(List categories, Continuation continuation) {
        // The whole list goes to SentenceCallable kind 1 in one execute call.
        return CoroutinesRoom.execute(database, true, new SentenceCallable(1, this, categories), continuation);
    }

    @Override
    public Object deleteCategory(LocalSceneCategory category, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new CategoryTransactionCallable(this, category, 1), continuation);
    }

    @Override
    public Object updateCategory(LocalSceneCategory category, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new CategoryTransactionCallable(this, category, 2), continuation);
    }

    @Override
    public Object deleteAllCategories(Continuation continuation) {
        // ClearTableCallable runs deleteAllStatement with no bound arguments inside a transaction.
        return CoroutinesRoom.execute(database, true, new ClearTableCallable(database, deleteAllStatement), continuation);
    }
}
