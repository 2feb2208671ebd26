/*
 * Supplies the SQL for one of three reusable folder statements: a status update, a server id and
 * status update, or a delete by id.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FolderSharedStatement extends SharedSQLiteStatement {
   // Selects which SQL statement this instance prepares.
   public final int kind;

   public FolderSharedStatement(RoomDatabase database, int kind) {
      super(database);
      this.kind = kind;
   }

   @Override
   public final String createQuery() {
      // Placeholders are numbered left to right, so for kind 1 callers bind the server folder id
      // at 1, the status at 2 and the id at 3.
      switch (this.kind) {
         case 0:
            return "UPDATE local_scene_folders SET status = ? WHERE id = ?";
         case 1:
            return "UPDATE local_scene_folders SET server_folder_id = ?, status = ? WHERE id = ?";
         default:
            return "DELETE FROM local_scene_folders WHERE id = ?";
      }
   }
}
