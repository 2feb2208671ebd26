/*
 * Implements the Room database for six local tables. It builds the SQLite open helper, tracks
 * writes to those tables, wipes them on request and hands out one DAO of each kind.
 * createOpenHelper wires a RoomOpenHelper callback to a TorsaRexSchemaDelegate that receives this
 * database and reaches back into it. Each DAO accessor creates its implementation on first call
 * and caches it. The table names appear in both createInvalidationTracker and clearAllTables, so a
 * table added to only one list would be either tracked but never cleared, or cleared without
 * notifying observers.
 */
package com.cytavio.torsarex.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cytavio.torsarex.database.dao.LocalSceneAnnotationDao;
import com.cytavio.torsarex.database.dao.LocalSceneCategoryDao;
import com.cytavio.torsarex.database.dao.LocalSceneDao;
import com.cytavio.torsarex.database.dao.LocalSceneFolderDao;
import com.cytavio.torsarex.database.dao.LocalSceneSentenceDao;
import com.cytavio.torsarex.database.dao.LocalWordDao;

import app.torsarex.schema.TorsaRexSchemaDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.dao.LocalSceneSentenceDaoImpl;
import app.database.dao.LocalSceneAnnotationDaoImpl;
import app.database.dao.LocalSceneDaoImpl;

import app.database.category.LocalSceneCategoryDaoImpl;
import app.database.dao.LocalWordDaoImpl;
import app.database.dao.LocalSceneFolderDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TorsaRexDatabase_Impl extends TorsaRexDatabase {
  // Each DAO field stays null until its accessor first runs. volatile makes a value written inside
  // the lock visible to threads reading it on the unlocked fast path.
  private volatile LocalSceneAnnotationDao _localSceneAnnotationDao;

  private volatile LocalSceneCategoryDao _localSceneCategoryDao;

  private volatile LocalSceneDao _localSceneDao;

  private volatile LocalSceneFolderDao _localSceneFolderDao;

  private volatile LocalSceneSentenceDao _localSceneSentenceDao;

  private volatile LocalWordDao _localWordDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The schema delegate receives this database so it can call the public bridge methods below;
    // the two hash strings are passed to RoomOpenHelper unchanged.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new TorsaRexSchemaDelegate(this), "5af2556f59749df21f6180bb34a59f7a", "5a88ce28498a43e2b05685a7a0161f02");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The schema delegate lives in another package, so it reaches RoomDatabase's protected members
  // through these three.
  public List<? extends RoomDatabase.Callback> callbacks() {
    return mCallbacks;
  }

  // Writes RoomDatabase's protected database handle, so whichever caller runs this decides which
  // open connection the base class works with.
  public void setOpenDatabase(@NonNull final SupportSQLiteDatabase db) {
    mDatabase = db;
  }

  @Override
  public void internalInitInvalidationTracker(@NonNull final SupportSQLiteDatabase db) {
    super.internalInitInvalidationTracker(db);
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, declaring no shadow tables and no views, so observers are keyed only on
    // the six table names listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_scenes","local_scene_categories","local_scene_folders","local_scene_annotations","local_words","local_scene_sentences");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread unless the database allows main-thread
    // queries, so callers must run this on a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deferring foreign-key checks until commit lets the six DELETEs run in this fixed order
      // even if one table references another.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `local_scenes`");
      _db.execSQL("DELETE FROM `local_scene_categories`");
      _db.execSQL("DELETE FROM `local_scene_folders`");
      _db.execSQL("DELETE FROM `local_scene_annotations`");
      _db.execSQL("DELETE FROM `local_words`");
      _db.execSQL("DELETE FROM `local_scene_sentences`");
      // If any DELETE throws, this line is skipped and endTransaction rolls back, leaving every
      // table as it was.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so the checkpoint happens even after a failed delete; the cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when this call was nested in
      // an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO maps to an empty list, meaning none of them requires a type converter class.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocalSceneCategoryDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LocalSceneFolderDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LocalSceneDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LocalSceneAnnotationDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LocalWordDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LocalSceneSentenceDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so this set and the list below are
    // both returned empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public LocalSceneDao localSceneDao() {
    // Fast path: once the DAO has been created, it is returned without taking the lock.
    if (_localSceneDao != null) {
      return _localSceneDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and entering synchronized; without this check, two instances could be built.
        if(_localSceneDao == null) {
          _localSceneDao = new LocalSceneDaoImpl(this);
        }
        return _localSceneDao;
      }
    }
  }

  // This uses the same lazy, single-instance pattern as localSceneDao, here backed by
  // LocalSceneAnnotationDaoImpl.
  @Override
  public LocalSceneAnnotationDao sceneAnnotationDao() {
    if (_localSceneAnnotationDao != null) {
      return _localSceneAnnotationDao;
    } else {
      synchronized(this) {
        if(_localSceneAnnotationDao == null) {
          _localSceneAnnotationDao = new LocalSceneAnnotationDaoImpl(this);
        }
        return _localSceneAnnotationDao;
      }
    }
  }

  // This uses the same lazy pattern and is backed by LocalSceneCategoryDaoImpl.
  @Override
  public LocalSceneCategoryDao sceneCategoryDao() {
    if (_localSceneCategoryDao != null) {
      return _localSceneCategoryDao;
    } else {
      synchronized(this) {
        if(_localSceneCategoryDao == null) {
          _localSceneCategoryDao = new LocalSceneCategoryDaoImpl(this);
        }
        return _localSceneCategoryDao;
      }
    }
  }

  // Uses the same lazy, locked creation and returns the single LocalSceneFolderDaoImpl for this
  // database.
  @Override
  public LocalSceneFolderDao sceneFolderDao() {
    if (_localSceneFolderDao != null) {
      return _localSceneFolderDao;
    } else {
      synchronized(this) {
        if(_localSceneFolderDao == null) {
          _localSceneFolderDao = new LocalSceneFolderDaoImpl(this);
        }
        return _localSceneFolderDao;
      }
    }
  }

  // Uses the same pattern for the sentence DAO, built once as LocalSceneSentenceDaoImpl.
  @Override
  public LocalSceneSentenceDao sceneSentenceDao() {
    if (_localSceneSentenceDao != null) {
      return _localSceneSentenceDao;
    } else {
      synchronized(this) {
        if(_localSceneSentenceDao == null) {
          _localSceneSentenceDao = new LocalSceneSentenceDaoImpl(this);
        }
        return _localSceneSentenceDao;
      }
    }
  }

  // This uses the same lazy pattern. The LocalWordDao is built by LocalWordDaoImpl.
  @Override
  public LocalWordDao wordDao() {
    if (_localWordDao != null) {
      return _localWordDao;
    } else {
      synchronized(this) {
        if(_localWordDao == null) {
          _localWordDao = new LocalWordDaoImpl(this);
        }
        return _localWordDao;
      }
    }
  }
}
