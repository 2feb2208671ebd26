/*
 * Each call borrows the DAO's shared statement, fills parameters 1 to 3, and returns Unit once the
 * update's transaction ends, handing the statement back even on failure.
 */
package app.database.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Binds the server folder id, status and id to the shared server-id update
 * statement and runs it once in a transaction.
 */
public final class FolderServerIdUpdateTask implements Callable {
   public final LocalSceneFolderDaoImpl holder;
   public final String serverFolderId;
   public final String status;
   public final long id;

   public FolderServerIdUpdateTask(LocalSceneFolderDaoImpl holder, String serverFolderId, String status, long id) {
      this.holder = holder;
      this.serverFolderId = serverFolderId;
      this.status = status;
      this.id = id;
   }

   @Override
   public final Object call() {
      LocalSceneFolderDaoImpl dao = this.holder;
      SupportSQLiteStatement statement = dao.__preparedStmtOfUpdateServerIdById.acquire();
      String serverFolderId = this.serverFolderId;
      // A null server folder id or status is stored as SQL NULL, so a caller can clear either
      // column.
      if (serverFolderId == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, serverFolderId);
      }

      String status = this.status;
      if (status == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, status);
      }

      // Positions 1 to 3 must follow the placeholder order of the statement the DAO prepared under
      // this holder.
      statement.bindLong(3, this.id);

      Unit unit;
      try {
         dao.__db.beginTransaction();
         try {
            statement.executeUpdateDelete();
            // If executeUpdateDelete throws, this line is skipped and endTransaction rolls back,
            // while the outer finally block still releases the statement.
            dao.__db.setTransactionSuccessful();
            unit = Unit.INSTANCE;
         } finally {
            dao.__db.endTransaction();
         }
      } finally {
         dao.__preparedStmtOfUpdateServerIdById.release(statement);
      }
      return unit;
   }
}
