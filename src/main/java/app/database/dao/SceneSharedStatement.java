/*
 * Holds one of four fixed SQL writes on local_scenes, chosen by kind, for Room's
 * SharedSQLiteStatement to compile and reuse across calls.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SceneSharedStatement extends SharedSQLiteStatement {
    public final int kind;

    public SceneSharedStatement(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Kinds 0 to 3 map in order to the status update, the server-id update, the delete by id
        // and the delete by folder. Any larger value also gives the folder delete.
        switch (kind) {
            case 0:
                return "UPDATE local_scenes SET status = ? WHERE id = ?";
            case 1:
                return "UPDATE local_scenes SET server_scene_id = ?, server_image_url = ?, status = ? WHERE id = ?";
            case 2:
                return "DELETE FROM local_scenes WHERE id = ?";
            default:
                return "DELETE FROM local_scenes WHERE folder_id = ?";
        }
    }
}
