/*
 * Tells Room's deletion-or-update adapter how to write a LocalSceneFolder to local_scene_folders:
 * kind 0 gives a delete keyed on id, and any other kind gives a full-row update. createQuery
 * supplies the SQL and bind fills its placeholders from the entity, so for each kind the two must
 * agree on parameter positions.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytavio.torsarex.database.entity.LocalSceneFolder;

public final class FolderDeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter {
   // 0 deletes by id, anything else updates the whole row.
   public final int kind;

   public FolderDeleteUpdateAdapter(RoomDatabase database, int kind) {
      super(database);
      this.kind = kind;
   }

   public final void bindFolder(SupportSQLiteStatement statement, LocalSceneFolder folder) {
      switch (this.kind) {
         case 0:
            // The delete has one placeholder, so only the id is bound.
            statement.bindLong(1, folder.getId());
            return;
         default:
            statement.bindLong(1, folder.getId());
            // Nullable columns get bindNull rather than a value, so a folder with no name stores
            // SQL NULL in name instead of an empty string.
            if (folder.getName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, folder.getName());
            }

            if (folder.getStatus() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, folder.getStatus());
            }

            if (folder.getServerFolderId() == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, folder.getServerFolderId());
            }

            if (folder.getCreatedAt() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, folder.getCreatedAt());
            }

            if (folder.getUpdatedAt() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, folder.getUpdatedAt());
            }

            // Position 7 is the WHERE id; because position 1 binds the same id, a folder with id 5
            // updates row 5 and keeps its id.
            statement.bindLong(7, folder.getId());
            return;
      }
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object entity) {
      switch (this.kind) {
         case 0:
            this.bindFolder(statement, (LocalSceneFolder) entity);
            return;
         default:
            this.bindFolder(statement, (LocalSceneFolder) entity);
            return;
      }
   }

   @Override
   public final String createQuery() {
      switch (this.kind) {
         case 0:
            return "DELETE FROM `local_scene_folders` WHERE `id` = ?";
         default:
            // OR ABORT makes SQLite stop this statement and undo its change on a constraint
            // violation.
            return "UPDATE OR ABORT `local_scene_folders` SET `id` = ?,`name` = ?,`status` = ?,`server_folder_id` = ?,`created_at` = ?,`updated_at` = ? WHERE `id` = ?";
      }
   }
}
