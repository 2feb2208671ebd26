/*
 * Implements the annotation DAO over Room for the local_scene_annotations table; each method
 * builds a Callable and hands it to CoroutinesRoom. Writes run with the transaction flag set,
 * through AnnotationWriteCallable, AnnotationIdCallable or SentenceCallable, which reach the
 * adapters and delete statements built once in the constructor. Reads acquire a RoomSQLiteQuery,
 * bind the id and pass it to LocalSceneAnnotationQuery. That query runs either once with a
 * cancellation signal or as a Flow that runs again when the table changes. The kind number given
 * to each callable selects its branch, so it must match the method it serves.
 */
package app.database.dao;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.cytavio.torsarex.database.dao.LocalSceneAnnotationDao;
import com.cytavio.torsarex.database.entity.LocalSceneAnnotation;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class LocalSceneAnnotationDaoImpl implements LocalSceneAnnotationDao {
    /**
     * Shared by every callable built here; the adapters and statements are bound to this database.
     */
    public final RoomDatabase database;
    public final AnnotationDeleteStatement deleteByFolderStatement;
    public final AnnotationDeleteStatement deleteByIdStatement;
    public final AnnotationDeleteStatement deleteBySceneStatement;
    /**
     * deleteStatement and updateStatement are the same adapter class, told apart only by the kind
     * passed in the constructor.
     */
    public final LocalSceneAnnotationDeletionOrUpdateAdapter deleteStatement;
    public final LocalEntityInsertionAdapter insertAdapter;
    public final LocalSceneAnnotationDeletionOrUpdateAdapter updateStatement;

    public LocalSceneAnnotationDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new LocalEntityInsertionAdapter(this, database, 0);
        this.deleteStatement = new LocalSceneAnnotationDeletionOrUpdateAdapter(database, 0);
        this.updateStatement = new LocalSceneAnnotationDeletionOrUpdateAdapter(database, 1);
        // Kinds 0, 1 and 2 select AnnotationDeleteStatement's delete by id, by scene and by
        // folder.
        this.deleteByIdStatement = new AnnotationDeleteStatement(database, 0);
        this.deleteBySceneStatement = new AnnotationDeleteStatement(database, 1);
        this.deleteByFolderStatement = new AnnotationDeleteStatement(database, 2);
    }

    // ── 写操作 ────────────────────────────────────────────────────────────────

    @Override
    public Object insertAnnotation(LocalSceneAnnotation label, Continuation continuation) {
        // Insert, update and delete all use AnnotationWriteCallable, told apart by kinds 1, 0 and
        // 2.
        AnnotationWriteCallable insertCallable = new AnnotationWriteCallable(this, label, 1);
        // The true flag makes Room run the callable inside a transaction.
        return CoroutinesRoom.execute(this.database, true, insertCallable, continuation);
    }

    @Override
    public Object insertAnnotations(List list, Continuation continuation) {
        // SentenceCallable kind 0 inserts the whole list through insertAdapter in one transaction,
        // so either every row is stored or none is.
        SentenceCallable insertCallable = new SentenceCallable(0, this, list);
        return CoroutinesRoom.execute(this.database, true, insertCallable, continuation);
    }

    @Override
    public Object updateAnnotation(LocalSceneAnnotation label, Continuation continuation) {
        AnnotationWriteCallable updateCallable = new AnnotationWriteCallable(this, label, 0);
        return CoroutinesRoom.execute(this.database, true, updateCallable, continuation);
    }

    @Override
    public Object deleteAnnotation(LocalSceneAnnotation label, Continuation continuation) {
        AnnotationWriteCallable deleteCallable = new AnnotationWriteCallable(this, label, 2);
        return CoroutinesRoom.execute(this.database, true, deleteCallable, continuation);
    }

    @Override
    public Object deleteAnnotationById(long id, Continuation continuation) {
        // The three id-based deletes share AnnotationIdCallable, with kinds 0, 1 and 2 and a write
        // transaction.
        AnnotationIdCallable annotationIdCallable = new AnnotationIdCallable(this, id, 0);
        return CoroutinesRoom.execute(this.database, true, annotationIdCallable, continuation);
    }

    @Override
    public Object deleteAnnotationsBySceneId(long id, Continuation continuation) {
        AnnotationIdCallable annotationIdCallable = new AnnotationIdCallable(this, id, 1);
        return CoroutinesRoom.execute(this.database, true, annotationIdCallable, continuation);
    }

    @Override
    public Object deleteAnnotationsByFolderId(long id, Continuation continuation) {
        AnnotationIdCallable annotationIdCallable = new AnnotationIdCallable(this, id, 2);
        return CoroutinesRoom.execute(this.database, true, annotationIdCallable, continuation);
    }

    // ── 查询 ──────────────────────────────────────────────────────────────────

    @Override
    public Flow getAnnotationsBySceneId(long sceneId) {
        // The second argument is the number of ? placeholders; bindLong positions start at 1.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM local_scene_annotations WHERE scene_id = ?", 1);
        acquire.bindLong(1, sceneId);
        // The table array tells Room which changes re-run the query, so any write to
        // local_scene_annotations makes the Flow emit again.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"local_scene_annotations"}, new LocalSceneAnnotationQuery(this, acquire, 0));
    }

    @Override
    public Object getAnnotationsBySceneIdSync(long j, Continuation continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM local_scene_annotations WHERE scene_id = ?", 1);
        acquire.bindLong(1, j);
        // Same query as the Flow version but run once. The cancellation signal lets a cancelled
        // coroutine stop the read.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneAnnotationQuery(this, acquire, 1), continuation);
    }

    @Override
    public Object getAnnotationCountBySceneId(long sceneId, Continuation continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_scene_annotations WHERE scene_id = ?", 1);
        acquire.bindLong(1, sceneId);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneAnnotationQuery(this, acquire, 3), continuation);
    }

    @Override
    public Object getAnnotationCount(Continuation continuation) {
        // There are no placeholders, so the argument count is 0 and nothing is bound.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneAnnotationQuery(this, RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_scene_annotations", 0), 5), continuation);
    }

    @Override
    public Object getAnnotationById(long annotationId, Continuation continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM local_scene_annotations WHERE id = ?", 1);
        acquire.bindLong(1, annotationId);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LocalSceneAnnotationQuery(this, acquire, 2), continuation);
    }

    @Override
    public Object getWordCountByFolderId(long folderId, Continuation continuation) {
        RoomSQLiteQuery roomSQLiteQuery;
        // Counts annotation rows across every scene in the folder through a subquery on
        // local_scenes. For example, scenes with 3 and 4 annotations give 7.
        roomSQLiteQuery = RoomSQLiteQuery.acquire("\n        SELECT COUNT(*) FROM local_scene_annotations \n        WHERE scene_id IN (\n            SELECT id FROM local_scenes WHERE folder_id = ?\n        )\n    ", 1);
        roomSQLiteQuery.bindLong(1, folderId);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        LocalSceneAnnotationQuery callable = new LocalSceneAnnotationQuery(this, roomSQLiteQuery, 4);
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, continuation);
    }
}
