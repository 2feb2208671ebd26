/*
 * Builds one of three fixed delete statements for the local_scene_annotations table, chosen by
 * kind when built. Each takes one bound parameter, and Room's shared statement lets the compiled
 * SQL be reused across calls.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AnnotationDeleteStatement extends SharedSQLiteStatement {
    public final int kind;

    public AnnotationDeleteStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Kind 0 deletes one annotation by row id and kind 1 deletes by scene id. Any other value
        // deletes by folder, through a subquery on local_scenes.
        int i = this.kind;
        if (i == 0) {
            return "DELETE FROM local_scene_annotations WHERE id = ?";
        }
        return i == 1 ? "DELETE FROM local_scene_annotations WHERE scene_id = ?" : "\n        DELETE FROM local_scene_annotations \n        WHERE scene_id IN (\n            SELECT id FROM local_scenes WHERE folder_id = ?\n        )\n    ";
    }
}
