/*
 * Serves either deletion or full update of scene annotation rows, chosen by kind: 0 deletes by id
 * and any other value updates every column. createQuery and bind must use the same kind, since the
 * delete SQL has one placeholder and the update SQL has seven.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytavio.torsarex.database.entity.LocalSceneAnnotation;

public final class LocalSceneAnnotationDeletionOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final int kind;

    public LocalSceneAnnotationDeletionOrUpdateAdapter(RoomDatabase roomDatabase, int n) {
        super(roomDatabase);
        this.kind = n;
    }

    /**
     * For an update, the seven placeholders are the six column values followed by the id again,
     * which fills the WHERE clause; for a delete, only position 1 is bound.
     */
    public final void bindLocalSceneAnnotation(SupportSQLiteStatement supportSQLiteStatement, LocalSceneAnnotation localSceneAnnotation) {
        switch (this.kind) {
            default: {
                supportSQLiteStatement.bindLong(1, localSceneAnnotation.getId());
                supportSQLiteStatement.bindLong(2, localSceneAnnotation.getSceneId());
                if (localSceneAnnotation.getWord() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, localSceneAnnotation.getWord());
                }
                if (localSceneAnnotation.getTranslation() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, localSceneAnnotation.getTranslation());
                }
                supportSQLiteStatement.bindDouble(5, localSceneAnnotation.getPositionX());
                supportSQLiteStatement.bindDouble(6, localSceneAnnotation.getPositionY());
                // Position 7 matches the row to change; because position 1 gets the same getId
                // value, the id is set to itself.
                supportSQLiteStatement.bindLong(7, localSceneAnnotation.getId());
                return;
            }
            case 0: 
        
        }
        supportSQLiteStatement.bindLong(1, localSceneAnnotation.getId());
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object object) {
        switch (this.kind) {
            default: {
                this.bindLocalSceneAnnotation(supportSQLiteStatement, (LocalSceneAnnotation)object);
                return;
            }
            case 0: 
        
        }
        this.bindLocalSceneAnnotation(supportSQLiteStatement, (LocalSceneAnnotation)object);
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            // OR ABORT stops the statement on a constraint violation and undoes its changes,
            // instead of replacing rows the way the insert adapter does.
            default: {
                return "UPDATE OR ABORT `local_scene_annotations` SET `id` = ?,`scene_id` = ?,`word` = ?,`translation` = ?,`position_x` = ?,`position_y` = ? WHERE `id` = ?";
            }
            case 0: 
        
        }
        return "DELETE FROM `local_scene_annotations` WHERE `id` = ?";
    }
}
