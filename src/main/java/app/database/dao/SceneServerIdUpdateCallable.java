/*
 * Writes the server scene id, server image URL and status for the local_scenes row with a given
 * local id. It binds the DAO's updateServerIdStatement in the SQL's placeholder order and runs the
 * update in a transaction of its own. The outer finally then hands the statement back to the DAO.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SceneServerIdUpdateCallable implements Callable {
    public final LocalSceneDaoImpl dao;
    public final long serverSceneId;
    public final String serverImageUrl;
    public final String status;
    public final long sceneId;

    /**
     * The constructor's order differs from the SQL's: sceneId comes last here and is bound to the
     * WHERE placeholder, number 4.
     */
    public SceneServerIdUpdateCallable(LocalSceneDaoImpl dao, long serverSceneId, String serverImageUrl, String status, long sceneId) {
        this.dao = dao;
        this.serverSceneId = serverSceneId;
        this.serverImageUrl = serverImageUrl;
        this.status = status;
        this.sceneId = sceneId;
    }

    @Override
    public final Object call() {
        LocalSceneDaoImpl dao = this.dao;
        SharedSQLiteStatement sharedSQLiteStatement = dao.updateServerIdStatement;
        RoomDatabase roomDatabase = dao.database;
        SupportSQLiteStatement supportSQLiteStatement = sharedSQLiteStatement.acquire();
        supportSQLiteStatement.bindLong(1, this.serverSceneId);
        // A null URL or status binds NULL, which clears that column rather than keeping its old
        // value.
        String string = this.serverImageUrl;
        if (string == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, string);
        }
        String string2 = this.status;
        if (string2 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, string2);
        }
        supportSQLiteStatement.bindLong(4, this.sceneId);
        Unit unit;
        try {
            roomDatabase.beginTransaction();
            try {
                // The number of changed rows is not checked, so if no row has sceneId the call
                // still returns Unit.
                supportSQLiteStatement.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            sharedSQLiteStatement.release(supportSQLiteStatement);
        }
        return unit;
    }
}
