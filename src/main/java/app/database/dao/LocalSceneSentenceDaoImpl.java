/*
 * Sentence storage for scenes keeps one insertion adapter and one shared delete statement, with no
 * update path. The scene's sentence list is read as a Flow that re-runs when local_scene_sentences
 * changes. Inserts and deletes each run in their own transaction.
 */
package app.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.cytavio.torsarex.database.dao.LocalSceneSentenceDao;
import com.cytavio.torsarex.database.entity.LocalSceneSentence;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for local_scene_sentences: SentenceCallable kinds 4 (insert) and 5 (read), and
 * FolderDeleteTask kind 1 (delete by scene).
 */
public final class LocalSceneSentenceDaoImpl implements LocalSceneSentenceDao {
    public final RoomDatabase __db;
    public final LocalEntityInsertionAdapter insertAdapter;
    public final CategoryDeleteStatement __preparedStmtOfDeleteById;

    public LocalSceneSentenceDaoImpl(RoomDatabase database) {
        this.__db = database;
        // Kind 4 selects the sentence insert inside LocalEntityInsertionAdapter.
        this.insertAdapter = new LocalEntityInsertionAdapter(this, database, 4);
        // CategoryDeleteStatement kinds other than 0 delete the sentences of one scene.
        this.__preparedStmtOfDeleteById = new CategoryDeleteStatement(this, database, 1);
    }

    @Override
    public Flow getSentencesBySceneId(long sceneId) {
        // Rows come back in ascending id order, so a collector gets a stable order for one scene.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM local_scene_sentences WHERE scene_id = ? ORDER BY id ASC", 1);
        query.bindLong(1, sceneId);
        // SentenceCallable kind 5 receives the acquired query and reads rows from it. The same
        // class with kind 4 performs the insert.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"local_scene_sentences"}, new SentenceCallable(5, this, query));
    }

    @Override
    public Object deleteSentencesBySceneId(long sceneId, Continuation continuation) {
        // FolderDeleteTask kind 1 binds sceneId to this DAO's shared delete statement.
        return CoroutinesRoom.execute(__db, true, new FolderDeleteTask(1, sceneId, this), continuation);
    }

    @Override
    public Object insertSentence(LocalSceneSentence sentence, Continuation continuation) {
        // Kind 4 makes SentenceCallable insert the one sentence through insertAdapter.
        return CoroutinesRoom.execute(__db, true, new SentenceCallable(4, this, sentence), continuation);
    }
}
