/*
 * Folder storage builds its adapters and three shared statements in the constructor. The task
 * classes reach those statements back through the public fields. Reads share three read helpers
 * that bind zero or one argument and pass a kind number to FolderQueryTask. getAllFolders instead
 * wraps the same task in a Flow tied to local_scene_folders. Writes pass true to
 * CoroutinesRoom.execute. Single and bulk inserts, updates and deletes, the id-only delete and the
 * two field updates each go to a different task class, each given its own kind number.
 */
package app.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.cytavio.torsarex.database.dao.LocalSceneFolderDao;
import com.cytavio.torsarex.database.entity.LocalSceneFolder;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for local_scene_folders. Reads run through FolderQueryTask, writes through
 * FolderMutationTask, FolderDeleteTask, FolderServerIdUpdateTask and SceneStatusUpdateCallable, each
 * in its own transaction.
 */
public final class LocalSceneFolderDaoImpl implements LocalSceneFolderDao {
    public final RoomDatabase __db;
    public final LocalEntityInsertionAdapter __insertionAdapterOfLocalSceneFolder;
    public final FolderDeleteUpdateAdapter __deleteAdapterOfLocalSceneFolder;
    public final FolderDeleteUpdateAdapter __updateAdapterOfLocalSceneFolder;
    public final FolderSharedStatement __preparedStmtOfUpdateStatusById;
    /**
     * FolderServerIdUpdateTask binds three slots to this statement, so its SQL must keep that
     * order of placeholders.
     */
    public final FolderSharedStatement __preparedStmtOfUpdateServerIdById;
    public final FolderSharedStatement __preparedStmtOfDeleteById;

    public LocalSceneFolderDaoImpl(RoomDatabase database) {
        this.__db = database;
        // Kind 3 selects the folder insert inside LocalEntityInsertionAdapter; this DAO is passed
        // as its holder.
        this.__insertionAdapterOfLocalSceneFolder = new LocalEntityInsertionAdapter(this, database, 3);
        this.__deleteAdapterOfLocalSceneFolder = new FolderDeleteUpdateAdapter(database, 0);
        this.__updateAdapterOfLocalSceneFolder = new FolderDeleteUpdateAdapter(database, 1);
        // Kinds 0, 1 and 2 pick the three SQL strings of FolderSharedStatement. They must stay
        // matched to the fields the task classes read.
        this.__preparedStmtOfUpdateStatusById = new FolderSharedStatement(database, 0);
        this.__preparedStmtOfUpdateServerIdById = new FolderSharedStatement(database, 1);
        this.__preparedStmtOfDeleteById = new FolderSharedStatement(database, 2);
    }

    /**
     * Used for SQL with no ? at all, such as the pending-status filter whose value is a literal in
     * the SQL.
     */
    private Object read(String sql, int kind, Continuation continuation) {
        return read(RoomSQLiteQuery.acquire(sql, 0), kind, continuation);
    }

    /**
     * The single string always goes to slot 1. The SQL passed in must contain exactly one ?.
     */
    private Object read(String sql, String value, int kind, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        query.bindString(1, value);
        return read(query, kind, continuation);
    }

    /**
     * The read runs outside a transaction with a cancellation signal. FolderQueryTask uses the
     * kind number to decide how the cursor is read.
     */
    private Object read(RoomSQLiteQuery query, int kind, Continuation continuation) {
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new FolderQueryTask(this, query, kind), continuation);
    }

    @Override
    public Flow getAllFolders() {
        // Descending created_at lists the newest folder first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM local_scene_folders ORDER BY created_at DESC", 0);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"local_scene_folders"}, new FolderQueryTask(this, query, 0));
    }

    @Override
    public Object getAllFoldersSync(Continuation continuation) {
        // The SQL is the same as in getAllFolders, but kind 1 and a one-shot execute return the
        // rows once instead of a Flow.
        return read("SELECT * FROM local_scene_folders ORDER BY created_at DESC", 1, continuation);
    }

    @Override
    public Object getFolderById(long id, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM local_scene_folders WHERE id = ?", 1);
        query.bindLong(1, id);
        return read(query, 2, continuation);
    }

    @Override
    public Object getFolderByServerId(String serverFolderId, Continuation continuation) {
        // Unlike the category DAO, the server id here is a string and is bound with bindString.
        return read("SELECT * FROM local_scene_folders WHERE server_folder_id = ?", serverFolderId, 3, continuation);
    }

    @Override
    public Object getFolderByName(String name, Continuation continuation) {
        return read("SELECT * FROM local_scene_folders WHERE name = ?", name, 4, continuation);
    }

    @Override
    public Object getPendingFolders(Continuation continuation) {
        // The status value is written into the SQL, so no argument is bound and the zero-slot
        // helper is used.
        return read("SELECT * FROM local_scene_folders WHERE status = 'pending'", 5, continuation);
    }

    @Override
    public Object getFolderCount(Continuation continuation) {
        return read("SELECT COUNT(*) FROM local_scene_folders", 6, continuation);
    }

    @Override
    public Object insertFolder(LocalSceneFolder folder, Continuation continuation) {
        // FolderMutationTask gets kind 1 here, 2 in updateFolder and 0 in deleteFolder; the number
        // alone chooses the write.
        return CoroutinesRoom.execute(__db, true, new FolderMutationTask(this, folder, 1), continuation);
    }

    @Override
    public Object insertFolders(List folders, Continuation continuation) {
        // SentenceCallable kind 2 takes the folder list with this DAO as its holder.
        return CoroutinesRoom.execute(__db, true, new SentenceCallable(2, this, folders), continuation);
    }

    @Override
    public Object updateFolder(LocalSceneFolder folder, Continuation continuation) {
        return CoroutinesRoom.execute(__db, true, new FolderMutationTask(this, folder, 2), continuation);
    }

    @Override
    public Object deleteFolder(LocalSceneFolder folder, Continuation continuation) {
        return CoroutinesRoom.execute(__db, true, new FolderMutationTask(this, folder, 0), continuation);
    }

    @Override
    public Object deleteFolderById(long id, Continuation continuation) {
        // FolderDeleteTask takes the kind first and the id second, the reverse of the other task
        // constructors.
        return CoroutinesRoom.execute(__db, true, new FolderDeleteTask(0, id, this), continuation);
    }

    @Override
    public Object updateFolderStatus(long id, String status, Continuation continuation) {
        // SceneStatusUpdateCallable is given kind 1, with status placed before id.
        return CoroutinesRoom.execute(__db, true, new SceneStatusUpdateCallable(this, status, id, 1), continuation);
    }

    @Override
    public Object updateFolderServerId(long id, String serverFolderId, String status, Continuation continuation) {
        // The task takes serverFolderId, status and id in the order of its bind slots 1 to 3,
        // while this method takes id first.
        return CoroutinesRoom.execute(__db, true, new FolderServerIdUpdateTask(this, serverFolderId, status, id), continuation);
    }
}
