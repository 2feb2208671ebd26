/*
 * Supplies the SQL and the parameter binding that Room's EntityDeletionOrUpdateAdapter needs to
 * handle a LocalScene. When handle() is called, the library takes the statement text from
 * createQuery() and fills its placeholders through bind(). bind() forwards to bindScene(), where
 * kind decides which placeholders are set. The scene DAO builds one instance of each kind, and
 * callers only choose which one to call handle() on.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytavio.torsarex.database.entity.LocalScene;

/**
 * Kind 0 deletes a scene by id, anything else updates all of its columns.
 */
public final class SceneDeletionOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final int kind;

    public SceneDeletionOrUpdateAdapter(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM `local_scenes` WHERE `id` = ?";
            default:
                // UPDATE OR ABORT makes a constraint conflict abort this statement and throw, so
                // the transaction around it is not marked successful and rolls back.
                return "UPDATE OR ABORT `local_scenes` SET `id` = ?,`server_scene_id` = ?,`folder_id` = ?,`title` = ?,`image_path` = ?,`server_image_url` = ?,`category_id` = ?,`description` = ?,`status` = ?,`uploaded_by` = ?,`created_at` = ?,`updated_at` = ? WHERE `id` = ?";
        }
    }

    /**
     * Placeholders 1 to 12 follow the SET list in order, and 13 is the WHERE key. The id is bound
     * twice, so the matching row keeps its id. Nullable fields bind NULL instead of a value, which
     * clears that column on update. For a scene with id 7 and no title, placeholders 1 and 13 get
     * 7 and placeholder 4 gets NULL.
     */
    public final void bindScene(SupportSQLiteStatement supportSQLiteStatement, LocalScene localScene) {
        switch (kind) {
            case 0:
                // Only the id is bound for the delete, so every other field of the scene is
                // ignored.
                supportSQLiteStatement.bindLong(1, localScene.getId());
                return;
            default:
                supportSQLiteStatement.bindLong(1, localScene.getId());
                supportSQLiteStatement.bindLong(2, localScene.getServerSceneId());
                if (localScene.getFolderId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, localScene.getFolderId());
                }
                if (localScene.getTitle() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, localScene.getTitle());
                }
                if (localScene.getImagePath() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, localScene.getImagePath());
                }
                if (localScene.getServerImageUrl() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, localScene.getServerImageUrl());
                }
                if (localScene.getCategoryId() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    // The category id is an Integer; intValue() unboxes it and bindLong widens it
                    // to SQLite's integer type.
                    supportSQLiteStatement.bindLong(7, localScene.getCategoryId().intValue());
                }
                if (localScene.getDescription() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, localScene.getDescription());
                }
                if (localScene.getStatus() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, localScene.getStatus());
                }
                if (localScene.getUploadedBy() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, localScene.getUploadedBy());
                }
                if (localScene.getCreatedAt() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, localScene.getCreatedAt());
                }
                if (localScene.getUpdatedAt() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, localScene.getUpdatedAt());
                }
                supportSQLiteStatement.bindLong(13, localScene.getId());
                return;
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        switch (kind) {
            case 0:
                bindScene(supportSQLiteStatement, (LocalScene) entity);
                return;
            default:
                bindScene(supportSQLiteStatement, (LocalScene) entity);
                return;
        }
    }
}
