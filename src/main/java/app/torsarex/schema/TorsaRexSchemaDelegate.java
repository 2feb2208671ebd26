/*
 * Creates, drops, opens and checks a six-table SQLite schema for scenes, their folders,
 * categories, annotations, sentences and words, on behalf of the owning database. The Room open
 * helper calls these methods: createAllTables on a fresh file, dropAllTables on a destructive
 * reset, onOpen on every open, and onPreMigrate and onPostMigrate around migrations.
 * onValidateSchema compares what is on disk with what the entities expect. The SQL in
 * createAllTables and the expected TableInfo objects in onValidateSchema describe the same schema
 * and must be changed together. Otherwise the next validation reports a mismatch.
 */
package app.torsarex.schema;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cytavio.torsarex.database.TorsaRexDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Room open-helper delegate that creates, drops and validates the scene record schema (version 7).
 */
public final class TorsaRexSchemaDelegate extends RoomOpenHelper.Delegate {
  /**
   * Owning database, used for its callback list and to record the open connection in onOpen.
   */
  public final TorsaRexDatabase_Impl database;

  public TorsaRexSchemaDelegate(@NonNull final TorsaRexDatabase_Impl _db) {
    // Schema version handed to the base delegate. A schema change needs a new version here, along
    // with matching DDL, validation and identity hash.
    super(7);
    this.database = _db;
  }

  @Override
  public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
    // Parent of annotations and sentences. It references local_scene_folders before that table is
    // created, which SQLite accepts because foreign keys are only checked when rows change. When a
    // folder is deleted, its scenes keep their rows but folder_id becomes NULL.
    db.execSQL("CREATE TABLE IF NOT EXISTS `local_scenes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_scene_id` INTEGER NOT NULL, `folder_id` INTEGER, `title` TEXT, `image_path` TEXT NOT NULL, `server_image_url` TEXT, `category_id` INTEGER, `description` TEXT, `status` TEXT NOT NULL, `uploaded_by` TEXT, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, FOREIGN KEY(`folder_id`) REFERENCES `local_scene_folders`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_local_scenes_folder_id` ON `local_scenes` (`folder_id`)");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_local_scenes_server_scene_id` ON `local_scenes` (`server_scene_id`)");
    // Categories are keyed locally by id. The two unique indexes below make an insert with a
    // repeated server_category_id or name fail with a constraint error.
    db.execSQL("CREATE TABLE IF NOT EXISTS `local_scene_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_category_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `thumbnail_url` TEXT, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL)");
    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_local_scene_categories_server_category_id` ON `local_scene_categories` (`server_category_id`)");
    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_local_scene_categories_name` ON `local_scene_categories` (`name`)");
    // Folders have no indexes beyond the primary key, and server_folder_id may be NULL.
    db.execSQL("CREATE TABLE IF NOT EXISTS `local_scene_folders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `status` TEXT NOT NULL, `server_folder_id` INTEGER, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL)");
    // Deleting a scene deletes its annotations. ON UPDATE NO ACTION means changing the id of a
    // scene that still has annotations fails while foreign keys are enforced.
    db.execSQL("CREATE TABLE IF NOT EXISTS `local_scene_annotations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scene_id` INTEGER NOT NULL, `word` TEXT NOT NULL, `translation` TEXT, `position_x` REAL NOT NULL, `position_y` REAL NOT NULL, FOREIGN KEY(`scene_id`) REFERENCES `local_scenes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_local_scene_annotations_scene_id` ON `local_scene_annotations` (`scene_id`)");
    // Word rows are unique by word (see the index below). Every column except id, word and
    // created_at may be NULL.
    db.execSQL("CREATE TABLE IF NOT EXISTS `local_words` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `phonetic` TEXT, `translation` TEXT, `pos` TEXT, `collins` INTEGER, `oxford` INTEGER, `tag` TEXT, `bnc` INTEGER, `frq` INTEGER, `exchange` TEXT, `detail` TEXT, `audio` TEXT, `created_at` TEXT NOT NULL)");
    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_local_words_word` ON `local_words` (`word`)");
    // Unlike annotations, sentences follow both a delete and an id change of their scene, because
    // both actions are CASCADE.
    db.execSQL("CREATE TABLE IF NOT EXISTS `local_scene_sentences` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scene_id` INTEGER NOT NULL, `raw_json` TEXT NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, FOREIGN KEY(`scene_id`) REFERENCES `local_scenes`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_local_scene_sentences_scene_id` ON `local_scene_sentences` (`scene_id`)");
    // Room's bookkeeping table. INSERT OR REPLACE on a fixed primary key keeps a single row, so
    // repeated creation overwrites the hash instead of adding rows.
    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // The hash identifies this exact schema. Room compares it on open, so it must change whenever
    // the DDL above changes.
    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5af2556f59749df21f6180bb34a59f7a')");
  }

  @Override
  public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
    // room_master_table is left in place; createAllTables rewrites its row afterwards. With
    // foreign keys on, dropping a parent first triggers SQLite's implicit delete, so the cascades
    // clear child rows before their own tables are dropped.
    db.execSQL("DROP TABLE IF EXISTS `local_scenes`");
    db.execSQL("DROP TABLE IF EXISTS `local_scene_categories`");
    db.execSQL("DROP TABLE IF EXISTS `local_scene_folders`");
    db.execSQL("DROP TABLE IF EXISTS `local_scene_annotations`");
    db.execSQL("DROP TABLE IF EXISTS `local_words`");
    db.execSQL("DROP TABLE IF EXISTS `local_scene_sentences`");
    // Callbacks hear about the destructive reset only after every table is gone. A null list just
    // skips notification.
    final List<? extends RoomDatabase.Callback> _callbacks = database.callbacks();
    if (_callbacks != null) {
      for (RoomDatabase.Callback _callback : _callbacks) {
        _callback.onDestructiveMigration(db);
      }
    }
  }

  @Override
  public void onCreate(@NonNull final SupportSQLiteDatabase db) {
    // No schema work happens here because createAllTables has already built the tables; this only
    // passes the new database to any registered callbacks.
    final List<? extends RoomDatabase.Callback> _callbacks = database.callbacks();
    if (_callbacks != null) {
      for (RoomDatabase.Callback _callback : _callbacks) {
        _callback.onCreate(db);
      }
    }
  }

  @Override
  public void onOpen(@NonNull final SupportSQLiteDatabase db) {
    // The connection is recorded on the owning database before anything else, so work that runs
    // later in this method, including callbacks, sees an open database.
    database.setOpenDatabase(db);
    db.execSQL("PRAGMA foreign_keys = ON");
    database.internalInitInvalidationTracker(db);
    final List<? extends RoomDatabase.Callback> _callbacks = database.callbacks();
    if (_callbacks != null) {
      // Callbacks run last and receive a connection that is fully prepared.
      for (RoomDatabase.Callback _callback : _callbacks) {
        _callback.onOpen(db);
      }
    }
  }

  @Override
  public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
    // Removes Room's FTS content-sync triggers before migration steps run, so a migration that
    // alters tables is not blocked by stale triggers.
    DBUtil.dropFtsSyncTriggers(db);
  }

  @Override
  public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
  }

  @Override
  @NonNull
  public RoomOpenHelper.ValidationResult onValidateSchema(
      @NonNull final SupportSQLiteDatabase db) {
    // Each column is described by name, declared type, NOT NULL flag, primary-key position (1 for
    // id, 0 otherwise) and default value. A null default means the table must declare none. The
    // map capacity only sizes the map to the column count.
    final HashMap<String, TableInfo.Column> _columnsLocalScenes = new HashMap<String, TableInfo.Column>(12);
    _columnsLocalScenes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalScenes.put("server_scene_id", new TableInfo.Column("server_scene_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalScenes.put("folder_id", new TableInfo.Column("folder_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalScenes.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalScenes.put("image_path", new TableInfo.Column("image_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalScenes.put("server_image_url", new TableInfo.Column("server_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalScenes.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalScenes.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalScenes.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalScenes.put("uploaded_by", new TableInfo.Column("uploaded_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalScenes.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalScenes.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // Foreign-key arguments run: referenced table, ON DELETE, ON UPDATE, local columns, referenced
    // columns. For example, SET NULL and NO ACTION here match the folder_id clause in
    // createAllTables.
    final HashSet<TableInfo.ForeignKey> _foreignKeysLocalScenes = new HashSet<TableInfo.ForeignKey>(1);
    _foreignKeysLocalScenes.add(new TableInfo.ForeignKey("local_scene_folders", "SET NULL", "NO ACTION", Arrays.asList("folder_id"), Arrays.asList("id")));
    // Index arguments run: name, unique flag, columns, sort orders. Both indexes here are
    // non-unique, matching the plain CREATE INDEX statements.
    final HashSet<TableInfo.Index> _indicesLocalScenes = new HashSet<TableInfo.Index>(2);
    _indicesLocalScenes.add(new TableInfo.Index("index_local_scenes_folder_id", false, Arrays.asList("folder_id"), Arrays.asList("ASC")));
    _indicesLocalScenes.add(new TableInfo.Index("index_local_scenes_server_scene_id", false, Arrays.asList("server_scene_id"), Arrays.asList("ASC")));
    final TableInfo _infoLocalScenes = new TableInfo("local_scenes", _columnsLocalScenes, _foreignKeysLocalScenes, _indicesLocalScenes);
    // Reads the live table's columns, foreign keys and indexes so they can be compared as a whole
    // with the expected description.
    final TableInfo _existingLocalScenes = TableInfo.read(db, "local_scenes");
    // Tables are checked one at a time. The first mismatch returns right away, so a failure names
    // only that table even if later ones also differ.
    if (!_infoLocalScenes.equals(_existingLocalScenes)) {
      // The message names the table and its entity, then prints both descriptions so the differing
      // column, key or index can be spotted.
      return new RoomOpenHelper.ValidationResult(false, "local_scenes(com.cytavio.torsarex.database.entity.LocalScene).\n"
              + " Expected:\n" + _infoLocalScenes + "\n"
              + " Found:\n" + _existingLocalScenes);
    }
    final HashMap<String, TableInfo.Column> _columnsLocalSceneCategories = new HashMap<String, TableInfo.Column>(6);
    _columnsLocalSceneCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneCategories.put("server_category_id", new TableInfo.Column("server_category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneCategories.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneCategories.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneCategories.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneCategories.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // An empty set still matters: any foreign key found on the live table makes the comparison
    // fail.
    final HashSet<TableInfo.ForeignKey> _foreignKeysLocalSceneCategories = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesLocalSceneCategories = new HashSet<TableInfo.Index>(2);
    // Both category indexes are expected to be unique. If the live index is non-unique, the
    // comparison fails even when the columns match.
    _indicesLocalSceneCategories.add(new TableInfo.Index("index_local_scene_categories_server_category_id", true, Arrays.asList("server_category_id"), Arrays.asList("ASC")));
    _indicesLocalSceneCategories.add(new TableInfo.Index("index_local_scene_categories_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
    final TableInfo _infoLocalSceneCategories = new TableInfo("local_scene_categories", _columnsLocalSceneCategories, _foreignKeysLocalSceneCategories, _indicesLocalSceneCategories);
    final TableInfo _existingLocalSceneCategories = TableInfo.read(db, "local_scene_categories");
    if (!_infoLocalSceneCategories.equals(_existingLocalSceneCategories)) {
      return new RoomOpenHelper.ValidationResult(false, "local_scene_categories(com.cytavio.torsarex.database.entity.LocalSceneCategory).\n"
              + " Expected:\n" + _infoLocalSceneCategories + "\n"
              + " Found:\n" + _existingLocalSceneCategories);
    }
    final HashMap<String, TableInfo.Column> _columnsLocalSceneFolders = new HashMap<String, TableInfo.Column>(6);
    _columnsLocalSceneFolders.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneFolders.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneFolders.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneFolders.put("server_folder_id", new TableInfo.Column("server_folder_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneFolders.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneFolders.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysLocalSceneFolders = new HashSet<TableInfo.ForeignKey>(0);
    // Folders expect no indexes at all, so an index added by hand would fail validation.
    final HashSet<TableInfo.Index> _indicesLocalSceneFolders = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoLocalSceneFolders = new TableInfo("local_scene_folders", _columnsLocalSceneFolders, _foreignKeysLocalSceneFolders, _indicesLocalSceneFolders);
    final TableInfo _existingLocalSceneFolders = TableInfo.read(db, "local_scene_folders");
    if (!_infoLocalSceneFolders.equals(_existingLocalSceneFolders)) {
      return new RoomOpenHelper.ValidationResult(false, "local_scene_folders(com.cytavio.torsarex.database.entity.LocalSceneFolder).\n"
              + " Expected:\n" + _infoLocalSceneFolders + "\n"
              + " Found:\n" + _existingLocalSceneFolders);
    }
    final HashMap<String, TableInfo.Column> _columnsLocalSceneAnnotations = new HashMap<String, TableInfo.Column>(6);
    _columnsLocalSceneAnnotations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneAnnotations.put("scene_id", new TableInfo.Column("scene_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneAnnotations.put("word", new TableInfo.Column("word", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneAnnotations.put("translation", new TableInfo.Column("translation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneAnnotations.put("position_x", new TableInfo.Column("position_x", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneAnnotations.put("position_y", new TableInfo.Column("position_y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysLocalSceneAnnotations = new HashSet<TableInfo.ForeignKey>(1);
    // Expected actions are CASCADE on delete and NO ACTION on update, matching the annotation DDL.
    _foreignKeysLocalSceneAnnotations.add(new TableInfo.ForeignKey("local_scenes", "CASCADE", "NO ACTION", Arrays.asList("scene_id"), Arrays.asList("id")));
    final HashSet<TableInfo.Index> _indicesLocalSceneAnnotations = new HashSet<TableInfo.Index>(1);
    _indicesLocalSceneAnnotations.add(new TableInfo.Index("index_local_scene_annotations_scene_id", false, Arrays.asList("scene_id"), Arrays.asList("ASC")));
    final TableInfo _infoLocalSceneAnnotations = new TableInfo("local_scene_annotations", _columnsLocalSceneAnnotations, _foreignKeysLocalSceneAnnotations, _indicesLocalSceneAnnotations);
    final TableInfo _existingLocalSceneAnnotations = TableInfo.read(db, "local_scene_annotations");
    if (!_infoLocalSceneAnnotations.equals(_existingLocalSceneAnnotations)) {
      return new RoomOpenHelper.ValidationResult(false, "local_scene_annotations(com.cytavio.torsarex.database.entity.LocalSceneAnnotation).\n"
              + " Expected:\n" + _infoLocalSceneAnnotations + "\n"
              + " Found:\n" + _existingLocalSceneAnnotations);
    }
    final HashMap<String, TableInfo.Column> _columnsLocalWords = new HashMap<String, TableInfo.Column>(14);
    _columnsLocalWords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalWords.put("word", new TableInfo.Column("word", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalWords.put("phonetic", new TableInfo.Column("phonetic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalWords.put("translation", new TableInfo.Column("translation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalWords.put("pos", new TableInfo.Column("pos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalWords.put("collins", new TableInfo.Column("collins", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalWords.put("oxford", new TableInfo.Column("oxford", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalWords.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalWords.put("bnc", new TableInfo.Column("bnc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalWords.put("frq", new TableInfo.Column("frq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalWords.put("exchange", new TableInfo.Column("exchange", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalWords.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalWords.put("audio", new TableInfo.Column("audio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalWords.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysLocalWords = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesLocalWords = new HashSet<TableInfo.Index>(1);
    // The unique flag must stay true to match the CREATE UNIQUE INDEX on local_words.
    _indicesLocalWords.add(new TableInfo.Index("index_local_words_word", true, Arrays.asList("word"), Arrays.asList("ASC")));
    final TableInfo _infoLocalWords = new TableInfo("local_words", _columnsLocalWords, _foreignKeysLocalWords, _indicesLocalWords);
    final TableInfo _existingLocalWords = TableInfo.read(db, "local_words");
    if (!_infoLocalWords.equals(_existingLocalWords)) {
      return new RoomOpenHelper.ValidationResult(false, "local_words(com.cytavio.torsarex.database.entity.LocalWord).\n"
              + " Expected:\n" + _infoLocalWords + "\n"
              + " Found:\n" + _existingLocalWords);
    }
    final HashMap<String, TableInfo.Column> _columnsLocalSceneSentences = new HashMap<String, TableInfo.Column>(5);
    _columnsLocalSceneSentences.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneSentences.put("scene_id", new TableInfo.Column("scene_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneSentences.put("raw_json", new TableInfo.Column("raw_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneSentences.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLocalSceneSentences.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysLocalSceneSentences = new HashSet<TableInfo.ForeignKey>(1);
    // Both actions are CASCADE here, unlike the annotation key, matching the sentence DDL.
    _foreignKeysLocalSceneSentences.add(new TableInfo.ForeignKey("local_scenes", "CASCADE", "CASCADE", Arrays.asList("scene_id"), Arrays.asList("id")));
    final HashSet<TableInfo.Index> _indicesLocalSceneSentences = new HashSet<TableInfo.Index>(1);
    _indicesLocalSceneSentences.add(new TableInfo.Index("index_local_scene_sentences_scene_id", false, Arrays.asList("scene_id"), Arrays.asList("ASC")));
    final TableInfo _infoLocalSceneSentences = new TableInfo("local_scene_sentences", _columnsLocalSceneSentences, _foreignKeysLocalSceneSentences, _indicesLocalSceneSentences);
    final TableInfo _existingLocalSceneSentences = TableInfo.read(db, "local_scene_sentences");
    if (!_infoLocalSceneSentences.equals(_existingLocalSceneSentences)) {
      return new RoomOpenHelper.ValidationResult(false, "local_scene_sentences(com.cytavio.torsarex.database.entity.LocalSceneSentence).\n"
              + " Expected:\n" + _infoLocalSceneSentences + "\n"
              + " Found:\n" + _existingLocalSceneSentences);
    }
    // Reached only when all six tables match. The null message marks a successful check.
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
