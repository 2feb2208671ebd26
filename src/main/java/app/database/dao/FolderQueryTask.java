/*
 * Runs a prepared Room query on the folder DAO's database and turns the result into
 * LocalSceneFolder objects or a count, depending on kind. call sends kinds 0, 1 and 5 to
 * queryFolderList, kinds 2 to 4 to queryFolder, and all others to an inline integer read. Each
 * path opens a cursor with DBUtil.query and closes it in a finally block. Every path except kind 0
 * also releases the query there, so those tasks give it up after one call, while kind 0 keeps its
 * query until finalize.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.cytavio.torsarex.database.entity.LocalSceneFolder;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class FolderQueryTask implements Callable {
   // Selects the query shape: 0, 1 and 5 return a list, 2 to 4 a single folder, anything else a count.
   public final int kind;
   /**
    * Supplies __db, the database every query here runs on.
    */
   public final LocalSceneFolderDaoImpl holder;
   /**
    * Holds the SQL and its bound arguments; it is released back to Room after use for every kind
    * except 0.
    */
   public final RoomSQLiteQuery query;

   public FolderQueryTask(LocalSceneFolderDaoImpl holder, RoomSQLiteQuery query, int kind) {
      this.kind = kind;
      this.holder = holder;
      this.query = query;
   }

   /**
    * Reads at most one folder: only the first row of the cursor is used, and an empty result
    * returns null. Kinds 2 and 3 have their own branches and kind 4 reaches the default one, but
    * all three read the same six columns in the same way.
    */
   public final LocalSceneFolder queryFolder() {
      LocalSceneFolder folder = null;
      RoomSQLiteQuery query = this.query;
      LocalSceneFolderDaoImpl dao = this.holder;
      switch (this.kind) {
         case 2:
            {
               // The SQL comes from query, so the same code serves several lookups; which folder
               // is found depends on what the caller bound into query.
               Cursor cursor = DBUtil.query(dao.__db, query, false, null);
               try {
                  // Column indexes are looked up by name once, before any row is read; a missing
                  // column throws IllegalArgumentException, and the finally block still closes the
                  // cursor and releases the query.
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                  int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                  int serverFolderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_folder_id");
                  int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                  int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                  if (cursor.moveToFirst()) {
                     // id is read as a primitive long with no null check, matching the
                     // constructor's long parameter.
                     long id = cursor.getLong(idIndex);
                     String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                     String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                     // The isNull check keeps a missing server folder id as null; without it, a
                     // NULL column could not be told apart from a stored number.
                     Long serverFolderId = cursor.isNull(serverFolderIdIndex) ? null
                           : Long.valueOf(cursor.getLong(serverFolderIdIndex));
                     String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                     String updatedAt = cursor.isNull(updatedAtIndex) ? null : cursor.getString(updatedAtIndex);
                     // Arguments are passed in table column order: id, name, status, server folder
                     // id, created at, updated at.
                     folder = new LocalSceneFolder(id, name, status, serverFolderId, createdAt, updatedAt);
                  }
               } finally {
                  // The cursor is closed and the query released even when reading throws; after
                  // release the query must not be used again.
                  cursor.close();
                  query.release();
               }
               return folder;
            }
         case 3:
            {
               Cursor cursor = DBUtil.query(dao.__db, query, false, null);
               try {
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                  int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                  int serverFolderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_folder_id");
                  int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                  int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                  if (cursor.moveToFirst()) {
                     long id = cursor.getLong(idIndex);
                     String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                     String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                     Long serverFolderId = cursor.isNull(serverFolderIdIndex) ? null
                           : Long.valueOf(cursor.getLong(serverFolderIdIndex));
                     String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                     String updatedAt = cursor.isNull(updatedAtIndex) ? null : cursor.getString(updatedAtIndex);
                     folder = new LocalSceneFolder(id, name, status, serverFolderId, createdAt, updatedAt);
                  }
               } finally {
                  cursor.close();
                  query.release();
               }
               return folder;
            }
         default:
            {
               Cursor cursor = DBUtil.query(dao.__db, query, false, null);
               try {
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                  int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                  int serverFolderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_folder_id");
                  int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                  int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                  if (cursor.moveToFirst()) {
                     long id = cursor.getLong(idIndex);
                     String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                     String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                     Long serverFolderId = cursor.isNull(serverFolderIdIndex) ? null
                           : Long.valueOf(cursor.getLong(serverFolderIdIndex));
                     String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                     String updatedAt = cursor.isNull(updatedAtIndex) ? null : cursor.getString(updatedAtIndex);
                     folder = new LocalSceneFolder(id, name, status, serverFolderId, createdAt, updatedAt);
                  }
               } finally {
                  cursor.close();
                  query.release();
               }
               return folder;
            }
      }
   }

   public final ArrayList queryFolderList() {
      RoomSQLiteQuery query = this.query;
      LocalSceneFolderDaoImpl dao = this.holder;
      switch (this.kind) {
         case 0:
            {
               // The query is released in finalize() for this kind.
               Cursor cursor = DBUtil.query(dao.__db, query, false, null);
               ArrayList list;
               try {
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                  int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                  int serverFolderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_folder_id");
                  int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                  int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                  // The initial capacity is the row count, so a 12-row result fills the list
                  // without regrowth; an empty result gives an empty list, never null.
                  list = new ArrayList<>(cursor.getCount());
                  // moveToNext starts from before the first row, so every row is read in cursor
                  // order.
                  while (cursor.moveToNext()) {
                     long id = cursor.getLong(idIndex);
                     String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                     String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                     Long serverFolderId = cursor.isNull(serverFolderIdIndex) ? null
                           : Long.valueOf(cursor.getLong(serverFolderIdIndex));
                     String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                     String updatedAt = cursor.isNull(updatedAtIndex) ? null : cursor.getString(updatedAtIndex);
                     list.add(new LocalSceneFolder(id, name, status, serverFolderId, createdAt, updatedAt));
                  }
               } finally {
                  // Only the cursor is closed here; the query stays bound and can be run again by
                  // a later call.
                  cursor.close();
               }
               return list;
            }
         case 1:
            {
               Cursor cursor = DBUtil.query(dao.__db, query, false, null);
               ArrayList list;
               try {
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                  int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                  int serverFolderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_folder_id");
                  int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                  int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                  list = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                     long id = cursor.getLong(idIndex);
                     String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                     String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                     Long serverFolderId = cursor.isNull(serverFolderIdIndex) ? null
                           : Long.valueOf(cursor.getLong(serverFolderIdIndex));
                     String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                     String updatedAt = cursor.isNull(updatedAtIndex) ? null : cursor.getString(updatedAtIndex);
                     list.add(new LocalSceneFolder(id, name, status, serverFolderId, createdAt, updatedAt));
                  }
               } finally {
                  cursor.close();
                  // Unlike kind 0, kind 1 here and kind 5 through the default branch release the
                  // query after the read, so their tasks give it up after one call.
                  query.release();
               }
               return list;
            }
         default:
            {
               Cursor cursor = DBUtil.query(dao.__db, query, false, null);
               ArrayList list;
               try {
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                  int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                  int serverFolderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_folder_id");
                  int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                  int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                  list = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                     long id = cursor.getLong(idIndex);
                     String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                     String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                     Long serverFolderId = cursor.isNull(serverFolderIdIndex) ? null
                           : Long.valueOf(cursor.getLong(serverFolderIdIndex));
                     String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                     String updatedAt = cursor.isNull(updatedAtIndex) ? null : cursor.getString(updatedAtIndex);
                     list.add(new LocalSceneFolder(id, name, status, serverFolderId, createdAt, updatedAt));
                  }
               } finally {
                  cursor.close();
                  query.release();
               }
               return list;
            }
      }
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0:
            return this.queryFolderList();
         case 1:
            return this.queryFolderList();
         case 2:
            return this.queryFolder();
         case 3:
            return this.queryFolder();
         case 4:
            return this.queryFolder();
         case 5:
            return this.queryFolderList();
         // Any kind outside 0 to 5 returns an Integer from column 0 of the first row: a first row
         // holding 7 gives 7, while no rows or a NULL value give null rather than 0.
         default:
            {
               RoomDatabase database = this.holder.__db;
               RoomSQLiteQuery query = this.query;
               Integer count = null;
               // The count is read by position, so the query's first selected column must be the
               // number wanted.
               Cursor cursor = DBUtil.query(database, query, false, null);
               try {
                  return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : count;
               } finally {
                  cursor.close();
                  query.release();
               }
            }
      }
   }

   /**
    * Runs when the garbage collector reclaims the task, so for kind 0 the query's release waits on
    * collection; other kinds released their query in call and only run the superclass finalize.
    */
   @Override
   public final void finalize() throws Throwable {
      switch (this.kind) {
         case 0:
            this.query.release();
            return;
         default:
            super.finalize();
            return;
      }
   }
}
