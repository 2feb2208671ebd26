/*
 * Deletes one row by id through a prepared delete statement held by one of three DAO objects,
 * picked by kind, and returns Unit from call(). The statement is borrowed from the DAO's shared
 * statement holder and bound with the id at position 1. It is run inside the DAO's database
 * transaction and handed back whether or not the delete succeeds.
 */
package app.database.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class FolderDeleteTask implements Callable {
   // Selects the type of the owner: 0 folder DAO, 1 sentence DAO, anything else the word DAO.
   public final int kind;
   /**
    * Must be an instance of the DAO class that matches kind; a mismatch fails with
    * ClassCastException when the task runs, not when it is built.
    */
   public final Object owner;
   public final long id;

   public FolderDeleteTask(int kind, long id, Object owner) {
      this.kind = kind;
      this.owner = owner;
      this.id = id;
   }

   /**
    * The three branches differ only in the DAO fields they use: the folder and sentence DAOs
    * expose __db and __preparedStmtOfDeleteById, and the word DAO exposes database and statement.
    */
   public final Unit runStatement() {
      long id = this.id;
      Object owner = this.owner;
      switch (this.kind) {
         case 0:
            {
               LocalSceneFolderDaoImpl folderDao = (LocalSceneFolderDaoImpl) owner;
               // acquire hands out the DAO's cached compiled statement, so the release in the
               // outer finally returns it for reuse even when the delete throws.
               SupportSQLiteStatement statement = folderDao.__preparedStmtOfDeleteById.acquire();
               statement.bindLong(1, id);
               Unit unit;
               try {
                  folderDao.__db.beginTransaction();
                  try {
                     statement.executeUpdateDelete();
                     // Marked successful only after the delete returns; if executeUpdateDelete
                     // throws, endTransaction rolls the transaction back.
                     folderDao.__db.setTransactionSuccessful();
                     unit = Unit.INSTANCE;
                  } finally {
                     folderDao.__db.endTransaction();
                  }
               } finally {
                  folderDao.__preparedStmtOfDeleteById.release(statement);
               }
               return unit;
            }
         case 1:
            {
               LocalSceneSentenceDaoImpl sentenceDao = (LocalSceneSentenceDaoImpl) owner;
               SupportSQLiteStatement statement = sentenceDao.__preparedStmtOfDeleteById.acquire();
               statement.bindLong(1, id);
               Unit unit;
               try {
                  sentenceDao.__db.beginTransaction();
                  try {
                     statement.executeUpdateDelete();
                     sentenceDao.__db.setTransactionSuccessful();
                     unit = Unit.INSTANCE;
                  } finally {
                     sentenceDao.__db.endTransaction();
                  }
               } finally {
                  sentenceDao.__preparedStmtOfDeleteById.release(statement);
               }
               return unit;
            }
         default:
            {
               LocalWordDaoImpl wordDao = (LocalWordDaoImpl) owner;
               SupportSQLiteStatement statement = wordDao.statement.acquire();
               statement.bindLong(1, id);
               Unit unit;
               try {
                  wordDao.database.beginTransaction();
                  try {
                     statement.executeUpdateDelete();
                     wordDao.database.setTransactionSuccessful();
                     unit = Unit.INSTANCE;
                  } finally {
                     wordDao.database.endTransaction();
                  }
               } finally {
                  wordDao.statement.release(statement);
               }
               return unit;
            }
      }
   }

   /**
    * Every kind goes through runStatement, which does the branching on kind itself.
    */
   @Override
   public final Object call() {
      switch (this.kind) {
         case 0:
            return this.runStatement();
         case 1:
            return this.runStatement();
         default:
            return this.runStatement();
      }
   }
}
