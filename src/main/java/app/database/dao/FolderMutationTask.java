/*
 * Runs one delete, insert or update of a LocalSceneFolder through the adapters of the given folder
 * DAO, each inside a transaction on the DAO's database. Deletes and updates go through
 * runWriteTransaction and return Unit; inserts are handled in call and return the new row id.
 */
package app.database.dao;

import com.cytavio.torsarex.database.entity.LocalSceneFolder;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class FolderMutationTask implements Callable {
   // Selects the operation: 0 deletes, 1 inserts, anything else updates.
   public final int kind;
   public final LocalSceneFolderDaoImpl holder;
   public final LocalSceneFolder folder;

   public FolderMutationTask(LocalSceneFolderDaoImpl holder, LocalSceneFolder folder, int kind) {
      this.kind = kind;
      this.holder = holder;
      this.folder = folder;
   }

   /**
    * Kind 0 uses the delete adapter and any other kind uses the update adapter; the transaction
    * commits only if handle returns without throwing.
    */
   public final Unit runWriteTransaction() {
      LocalSceneFolderDaoImpl dao = this.holder;
      LocalSceneFolder folder = this.folder;
      switch (this.kind) {
         case 0:
            dao.__db.beginTransaction();

            try {
               dao.__deleteAdapterOfLocalSceneFolder.handle(folder);
               dao.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               dao.__db.endTransaction();
            }
         default:
            dao.__db.beginTransaction();

            try {
               dao.__updateAdapterOfLocalSceneFolder.handle(folder);
               dao.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               dao.__db.endTransaction();
            }
      }
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0:
            return this.runWriteTransaction();
         case 1:
            {
               LocalSceneFolderDaoImpl dao = this.holder;
               dao.__db.beginTransaction();

               Long rowId;
               try {
                  // insertAndReturnId gives the SQLite row id of the inserted folder as a Long;
                  // the value is read inside the transaction but returned after the transaction
                  // ends.
                  rowId = dao.__insertionAdapterOfLocalSceneFolder.insertAndReturnId(this.folder);
                  dao.__db.setTransactionSuccessful();
               } finally {
                  dao.__db.endTransaction();
               }

               return rowId;
            }
         default:
            return this.runWriteTransaction();
      }
   }
}
