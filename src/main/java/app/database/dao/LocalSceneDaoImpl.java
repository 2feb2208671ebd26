/*
 * Implements the scene DAO over the local_scenes table with Room. Each read builds a
 * RoomSQLiteQuery, binds its parameters in placeholder order, and passes it to LocalSceneQuery
 * along with a distinct number. Reads that must follow later changes return a Flow from
 * createFlow. One-shot reads and counts suspend through CoroutinesRoom.execute with a cancellation
 * signal. Each write passes a small Callable to execute with the transaction flag set. Most of
 * those callables reach back into this object for the database and for the adapters and shared
 * statements built in the constructor, so these fields are the state they share.
 */
package app.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.cytavio.torsarex.database.dao.LocalSceneDao;
import com.cytavio.torsarex.database.entity.LocalScene;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class LocalSceneDaoImpl implements LocalSceneDao {
    /**
     * SceneTransactionCallable, SceneDeleteByIdCallable, SceneStatusUpdateCallable and
     * SceneServerIdUpdateCallable read this field to open their own transactions.
     */
    public final RoomDatabase database;
    public final LocalEntityInsertionAdapter insertionAdapter;
    public final SceneDeletionOrUpdateAdapter deletionAdapter;
    public final SceneDeletionOrUpdateAdapter updateAdapter;
    public final SceneSharedStatement updateStatusStatement;
    public final SceneSharedStatement updateServerIdStatement;
    public final SceneSharedStatement deleteByIdStatement;
    public final SceneSharedStatement deleteByFolderStatement;

    /**
     * The kind numbers fix the SQL each helper uses. Deletion adapter kind 0 is the DELETE by id
     * and kind 1 is the full-row UPDATE. Shared statements 0 to 3 are, in order, the status
     * update, the server-id update, the delete by id and the delete by folder. Swapping a number
     * here silently changes which SQL a write method runs.
     */
    public LocalSceneDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new LocalEntityInsertionAdapter(this, roomDatabase, 2);
        this.deletionAdapter = new SceneDeletionOrUpdateAdapter(roomDatabase, 0);
        this.updateAdapter = new SceneDeletionOrUpdateAdapter(roomDatabase, 1);
        this.updateStatusStatement = new SceneSharedStatement(roomDatabase, 0);
        this.updateServerIdStatement = new SceneSharedStatement(roomDatabase, 1);
        this.deleteByIdStatement = new SceneSharedStatement(roomDatabase, 2);
        this.deleteByFolderStatement = new SceneSharedStatement(roomDatabase, 3);
    }

    @Override
    public Flow getAllScenes() {
        // createFlow watches the local_scenes table and re-runs the query after writes to it,
        // emitting the list ordered by updated_at, newest first.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM local_scenes ORDER BY updated_at DESC", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"local_scenes"}, new LocalSceneQuery(this, roomSQLiteQuery, 0));
    }

    @Override
    public Object getAllScenesSync(Continuation continuation) {
        // The one-shot version sorts by created_at rather than updated_at, so it can list the same
        // rows in a different order from getAllScenes.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM local_scenes ORDER BY created_at DESC", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 6), continuation);
    }

    @Override
    public Flow getScenesByFolderId(long l) {
        // Rows within a folder come back in ascending id order, not by date.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM local_scenes WHERE folder_id = ? ORDER BY id ASC", 1);
        roomSQLiteQuery.bindLong(1, l);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"local_scenes"}, new LocalSceneQuery(this, roomSQLiteQuery, 1));
    }

    @Override
    public Object getSceneById(long l, Continuation continuation) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM local_scenes WHERE id = ?", 1);
        roomSQLiteQuery.bindLong(1, l);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 2), continuation);
    }

    @Override
    public Object getSceneByServerId(long l, Continuation continuation) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM local_scenes WHERE server_scene_id = ?", 1);
        roomSQLiteQuery.bindLong(1, l);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 3), continuation);
    }

    @Override
    public Object getScenesByCategoryId(int n, Continuation continuation) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM local_scenes WHERE category_id = ? ORDER BY created_at DESC", 1);
        // The int category id is widened to long for binding.
        roomSQLiteQuery.bindLong(1, n);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 5), continuation);
    }

    @Override
    public Object getPendingScenes(Continuation continuation) {
        // PENDING is written literally into the SQL, so this query and getPendingScenesCount must
        // change together if that status text ever changes.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM local_scenes WHERE status = 'PENDING'", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 7), continuation);
    }

    @Override
    public Object getSceneCount(Continuation continuation) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_scenes", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 11), continuation);
    }

    @Override
    public Object getPendingScenesCount(Continuation continuation) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_scenes WHERE status = 'PENDING'", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 8), continuation);
    }

    @Override
    public Object getSceneCountByFolderId(long l, Continuation continuation) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_scenes WHERE folder_id = ?", 1);
        roomSQLiteQuery.bindLong(1, l);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 9), continuation);
    }

    @Override
    public Object getLatestScenesByFolderId(long l, Continuation continuation) {
        // LIMIT 3 keeps the three newest rows by created_at. A folder with fewer scenes returns
        // all of them, and an empty folder returns an empty result.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM local_scenes WHERE folder_id = ? ORDER BY created_at DESC LIMIT 3", 1);
        roomSQLiteQuery.bindLong(1, l);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 10), continuation);
    }

    @Override
    public Object getSceneByIdAndFolderId(long l, long l2, Continuation continuation) {
        // The scene id binds to the first placeholder and the folder id to the second. A scene
        // that exists but sits in another folder yields no row.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM local_scenes WHERE id = ? AND folder_id = ?", 2);
        roomSQLiteQuery.bindLong(1, l);
        roomSQLiteQuery.bindLong(2, l2);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 12), continuation);
    }

    @Override
    public Object getSceneByServerIdAndFolderId(long l, long l2, Continuation continuation) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM local_scenes WHERE server_scene_id = ? AND folder_id = ?", 2);
        roomSQLiteQuery.bindLong(1, l);
        roomSQLiteQuery.bindLong(2, l2);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 4), continuation);
    }

    @Override
    public Object getFoldersContainingScene(long l, Continuation continuation) {
        // Returns the folder_id values of the rows with this id. DISTINCT makes each folder appear
        // once.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT DISTINCT folder_id FROM local_scenes WHERE id = ?", 1);
        roomSQLiteQuery.bindLong(1, l);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 13), continuation);
    }

    @Override
    public Object insertScene(LocalScene localScene, Continuation continuation) {
        // Kind 2 takes the insert branch of SceneTransactionCallable, so the result is the new row
        // id as a Long.
        return CoroutinesRoom.execute(this.database, true, new SceneTransactionCallable(this, localScene, 2), continuation);
    }

    @Override
    public Object insertScenes(List list, Continuation continuation) {
        // Hands the whole list to SentenceCallable with kind 3, using the same transaction flag as
        // the single-row writes.
        return CoroutinesRoom.execute(this.database, true, new SentenceCallable(3, this, list), continuation);
    }

    @Override
    public Object searchScenesByTitle(String string, int n, Continuation continuation) {
        // The search text is wrapped as a '%text%' pattern, so it matches when the title contains
        // it anywhere. SQLite's LIKE ignores ASCII case by default, so 'sea' matches 'Seaside'. A
        // null text makes the concatenation NULL, and then no row matches. In SQLite a negative
        // limit means no limit, and 0 returns nothing.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM local_scenes WHERE title LIKE '%' || ? || '%' ORDER BY updated_at DESC LIMIT ?", 2);
        if (string == null) {
            roomSQLiteQuery.bindNull(1);
        } else {
            roomSQLiteQuery.bindString(1, string);
        }
        roomSQLiteQuery.bindLong(2, n);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 14), continuation);
    }

    @Override
    public Object searchScenesByDescription(String string, int n, Continuation continuation) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM local_scenes WHERE description LIKE '%' || ? || '%' ORDER BY updated_at DESC LIMIT ?", 2);
        if (string == null) {
            roomSQLiteQuery.bindNull(1);
        } else {
            roomSQLiteQuery.bindString(1, string);
        }
        roomSQLiteQuery.bindLong(2, n);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 15), continuation);
    }

    @Override
    public Object searchScenes(String string, int n, Continuation continuation) {
        // The same text is bound to both placeholder 1 and placeholder 2, so a row matches when
        // either its title or its description contains it. The limit goes in placeholder 3.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM local_scenes WHERE title LIKE '%' || ? || '%' OR description LIKE '%' || ? || '%' ORDER BY updated_at DESC LIMIT ?", 3);
        if (string == null) {
            roomSQLiteQuery.bindNull(1);
        } else {
            roomSQLiteQuery.bindString(1, string);
        }
        if (string == null) {
            roomSQLiteQuery.bindNull(2);
        } else {
            roomSQLiteQuery.bindString(2, string);
        }
        roomSQLiteQuery.bindLong(3, n);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneQuery(this, roomSQLiteQuery, 16), continuation);
    }

    @Override
    public Object deleteScene(LocalScene localScene, Continuation continuation) {
        // Kind 0 routes to the deletion adapter, which binds only the scene's id, so the other
        // fields of localScene play no part.
        return CoroutinesRoom.execute(this.database, true, new SceneTransactionCallable(this, localScene, 0), continuation);
    }

    @Override
    public Object deleteSceneById(long l, Continuation continuation) {
        // Kind 0 runs the delete-by-id statement. deleteScenesByFolderId below passes 1, which
        // falls to the folder branch.
        return CoroutinesRoom.execute(this.database, true, new SceneDeleteByIdCallable(this, l, 0), continuation);
    }

    @Override
    public Object deleteScenesByFolderId(long l, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new SceneDeleteByIdCallable(this, l, 1), continuation);
    }

    @Override
    public Object updateScene(LocalScene localScene, Continuation continuation) {
        // Kind 1 uses the full-row update adapter, which overwrites every column from localScene,
        // nulls included, on the row whose id matches.
        return CoroutinesRoom.execute(this.database, true, new SceneTransactionCallable(this, localScene, 1), continuation);
    }

    @Override
    public Object updateSceneStatus(long l, String string, Continuation continuation) {
        // Kind 0 makes SceneStatusUpdateCallable treat this object as the scene DAO. A null status
        // writes NULL to the column.
        return CoroutinesRoom.execute(this.database, true, new SceneStatusUpdateCallable(this, string, l, 0), continuation);
    }

    @Override
    public Object updateSceneServerId(long l, long l2, String string, String string2, Continuation continuation) {
        // The arguments are reordered for the constructor: l2 becomes the server scene id, string
        // the server image URL, string2 the status, and l the local id in the WHERE clause. For
        // example, l=5 and l2=900 sets server_scene_id to 900 on row 5.
        return CoroutinesRoom.execute(this.database, true, new SceneServerIdUpdateCallable(this, l2, string, string2, l), continuation);
    }
}
