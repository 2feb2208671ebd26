/*
 * Binds LocalSceneCategory rows into Room's delete or update statement for local_scene_categories,
 * with kind chosen when built. Kind 0 gives a delete by id; any other value gives an UPDATE OR
 * ABORT of every column keyed on id. Room takes the SQL from createQuery and calls bind for each
 * entity. bind hands the entity to bindCategory, whose placeholder positions must match that SQL.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytavio.torsarex.database.entity.LocalSceneCategory;

public final class CategoryDeletionOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Selects both the SQL text and the binding layout, so the two must stay in step.
     */
    public final int kind;

    public CategoryDeletionOrUpdateAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    // Kind 0 binds only the key for the delete; other kinds bind every column plus the key for the update.
    public final void bindCategory(SupportSQLiteStatement statement, LocalSceneCategory category) {
        switch (this.kind) {
            case 0:
                // The delete has a single placeholder, the row id.
                statement.bindLong(1, category.getId());
                return;
            default:
                statement.bindLong(1, category.getId());
                // Positions 1 to 6 follow the SET list order: id, server_category_id, name,
                // thumbnail_url, created_at, updated_at.
                statement.bindLong(2, category.getServerCategoryId());
                // A null text field is bound as SQL NULL, since bindString does not accept null.
                if (category.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, category.getName());
                }
                if (category.getThumbnailUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, category.getThumbnailUrl());
                }
                if (category.getCreatedAt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, category.getCreatedAt());
                }
                if (category.getUpdatedAt() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, category.getUpdatedAt());
                }
                // Position 7 is the WHERE key, taken from the same getId as position 1. The row is
                // matched by its current id, and the update writes that same id back.
                statement.bindLong(7, category.getId());
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object obj) {
        // Both branches cast to LocalSceneCategory, so any other object throws ClassCastException.
        switch (this.kind) {
            case 0:
                bindCategory(statement, (LocalSceneCategory) obj);
                return;
            default:
                bindCategory(statement, (LocalSceneCategory) obj);
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        int i = this.kind;
        if (i == 0) {
            return "DELETE FROM `local_scene_categories` WHERE `id` = ?";
        }
        // Kind 1 and every other non-zero kind give the same UPDATE text. OR ABORT makes a
        // constraint failure stop the statement and undo its changes.
        return i == 1 ? "UPDATE OR ABORT `local_scene_categories` SET `id` = ?,`server_category_id` = ?,`name` = ?,`thumbnail_url` = ?,`created_at` = ?,`updated_at` = ? WHERE `id` = ?" : "UPDATE OR ABORT `local_scene_categories` SET `id` = ?,`server_category_id` = ?,`name` = ?,`thumbnail_url` = ?,`created_at` = ?,`updated_at` = ? WHERE `id` = ?";
    }
}
