/*
 * Binds entity objects into Room insert statements for six local tables, with one class serving
 * all of them by switching on an integer kind fixed at construction. Room takes the SQL from
 * createQuery and calls bind to fill its placeholders for each entity. Both methods map kind the
 * same way: 0 annotations, 1 categories, 2 scenes, 3 folders, 4 sentences, and any other value
 * words. Every statement is INSERT OR REPLACE, so a row that clashes with an existing key or
 * unique constraint is replaced instead of making the insert fail.
 */
package app.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytavio.torsarex.database.entity.LocalScene;
import com.cytavio.torsarex.database.entity.LocalSceneAnnotation;
import com.cytavio.torsarex.database.entity.LocalSceneCategory;
import com.cytavio.torsarex.database.entity.LocalSceneFolder;
import com.cytavio.torsarex.database.entity.LocalSceneSentence;
import com.cytavio.torsarex.database.entity.LocalWord;

/**
 * Room's base class obtains the statement from createQuery and calls bind for each entity passed
 * to its insert methods.
 */
public final class LocalEntityInsertionAdapter
extends EntityInsertionAdapter {
    /**
     * Selects both the target table and the expected entity class, so the SQL and the binding
     * always agree for one instance; an object of the wrong class fails the cast in bind with
     * ClassCastException.
     */
    public final int kind;
    public final Object dao;

    /**
     * The RoomDatabase goes to the base class, which uses it to compile and run the statement; n
     * becomes kind and object is kept as dao.
     */
    public LocalEntityInsertionAdapter(Object object, RoomDatabase roomDatabase, int n) {
        super(roomDatabase);
        this.kind = n;
        this.dao = object;
    }

    /**
     * Placeholders are 1-based and must be filled in the exact column order of the matching
     * createQuery string. Position 1 is always the id, which the SQL passes through nullif so that
     * an id of 0 is stored as NULL.
     */
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object object) {
        switch (this.kind) {
            // Annotations use six placeholders: id, scene id, two nullable strings and two
            // coordinates.
            case 0: {
                LocalSceneAnnotation annotation = (LocalSceneAnnotation)object;
                supportSQLiteStatement.bindLong(1, annotation.getId());
                supportSQLiteStatement.bindLong(2, annotation.getSceneId());
                // A null word is written as SQL NULL through bindNull, and bindString is reached
                // only with a non-null value; the same pattern repeats for every nullable column
                // below.
                if (annotation.getWord() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, annotation.getWord());
                }
                if (annotation.getTranslation() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, annotation.getTranslation());
                }
                // Coordinates are bound with bindDouble and have no null branch; the annotation
                // query reads them back with getFloat.
                supportSQLiteStatement.bindDouble(5, annotation.getPositionX());
                supportSQLiteStatement.bindDouble(6, annotation.getPositionY());
                return;
            }
            // Categories bind the id and server category id as integers, then four nullable
            // strings at positions 3 to 6.
            case 1: {
                LocalSceneCategory category = (LocalSceneCategory)object;
                supportSQLiteStatement.bindLong(1, category.getId());
                supportSQLiteStatement.bindLong(2, category.getServerCategoryId());
                if (category.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, category.getName());
                }
                if (category.getThumbnailUrl() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, category.getThumbnailUrl());
                }
                if (category.getCreatedAt() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, category.getCreatedAt());
                }
                if (category.getUpdatedAt() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, category.getUpdatedAt());
                }
                return;
            }
            // Scenes fill twelve placeholders; only id and server scene id are bound without a
            // null check, so every other column may be NULL.
            case 2: {
                LocalScene scene = (LocalScene)object;
                supportSQLiteStatement.bindLong(1, scene.getId());
                supportSQLiteStatement.bindLong(2, scene.getServerSceneId());
                // A null folder id leaves the scene with a NULL folder_id. For example, a scene
                // with id 0 and no folder binds 0 at position 1 and NULL at position 3, and the
                // SQL then turns that 0 into NULL as well.
                if (scene.getFolderId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, scene.getFolderId());
                }
                if (scene.getTitle() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, scene.getTitle());
                }
                if (scene.getImagePath() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, scene.getImagePath());
                }
                if (scene.getServerImageUrl() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, scene.getServerImageUrl());
                }
                // The category id is unboxed with intValue and widened to long by bindLong.
                if (scene.getCategoryId() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindLong(7, scene.getCategoryId().intValue());
                }
                if (scene.getDescription() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, scene.getDescription());
                }
                if (scene.getStatus() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, scene.getStatus());
                }
                if (scene.getUploadedBy() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, scene.getUploadedBy());
                }
                if (scene.getCreatedAt() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, scene.getCreatedAt());
                }
                if (scene.getUpdatedAt() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, scene.getUpdatedAt());
                }
                return;
            }
            // Folders have only the id as a non-nullable value; the server folder id at position 4
            // is an integer that may be NULL.
            case 3: {
                LocalSceneFolder folder = (LocalSceneFolder)object;
                supportSQLiteStatement.bindLong(1, folder.getId());
                if (folder.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, folder.getName());
                }
                if (folder.getStatus() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, folder.getStatus());
                }
                if (folder.getServerFolderId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, folder.getServerFolderId());
                }
                if (folder.getCreatedAt() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, folder.getCreatedAt());
                }
                if (folder.getUpdatedAt() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, folder.getUpdatedAt());
                }
                return;
            }
            // Sentences keep their payload as a single raw JSON string at position 3, bound as
            // text without parsing.
            case 4: {
                LocalSceneSentence sentence = (LocalSceneSentence)object;
                supportSQLiteStatement.bindLong(1, sentence.getId());
                supportSQLiteStatement.bindLong(2, sentence.getSceneId());
                if (sentence.getRawJson() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, sentence.getRawJson());
                }
                if (sentence.getCreatedAt() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, sentence.getCreatedAt());
                }
                if (sentence.getUpdatedAt() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, sentence.getUpdatedAt());
                }
                return;
            }
            // Any kind other than 0 to 4 lands here and treats the object as a word, filling
            // fourteen placeholders.
            default: {
                LocalWord word = (LocalWord)object;
                supportSQLiteStatement.bindLong(1, word.getId());
                if (word.getWord() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, word.getWord());
                }
                if (word.getPhonetic() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, word.getPhonetic());
                }
                if (word.getTranslation() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, word.getTranslation());
                }
                if (word.getPos() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, word.getPos());
                }
                // The Collins, Oxford, BNC and frequency values are boxed numbers. Each has its
                // own null branch and is unboxed with intValue before binding.
                if (word.getCollins() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, word.getCollins().intValue());
                }
                if (word.getOxford() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindLong(7, word.getOxford().intValue());
                }
                if (word.getTag() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, word.getTag());
                }
                if (word.getBnc() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, word.getBnc().intValue());
                }
                if (word.getFrq() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindLong(10, word.getFrq().intValue());
                }
                if (word.getExchange() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, word.getExchange());
                }
                if (word.getDetail() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, word.getDetail());
                }
                if (word.getAudio() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, word.getAudio());
                }
                if (word.getCreatedAt() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, word.getCreatedAt());
                }
                return;
            }
        }
    }

    /**
     * Returns the SQL using the same kind mapping as bind. Adding a kind means updating both
     * switches together, keeping the column order and placeholder count matched.
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            default: {
                // nullif(?, 0) yields NULL when the bound id is 0 and the id itself otherwise, so
                // a word whose id was never set is inserted with a NULL id.
                return "INSERT OR REPLACE INTO `local_words` (`id`,`word`,`phonetic`,`translation`,`pos`,`collins`,`oxford`,`tag`,`bnc`,`frq`,`exchange`,`detail`,`audio`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 4: {
                return "INSERT OR REPLACE INTO `local_scene_sentences` (`id`,`scene_id`,`raw_json`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?)";
            }
            case 3: {
                return "INSERT OR REPLACE INTO `local_scene_folders` (`id`,`name`,`status`,`server_folder_id`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
            case 2: {
                return "INSERT OR REPLACE INTO `local_scenes` (`id`,`server_scene_id`,`folder_id`,`title`,`image_path`,`server_image_url`,`category_id`,`description`,`status`,`uploaded_by`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 1: {
                return "INSERT OR REPLACE INTO `local_scene_categories` (`id`,`server_category_id`,`name`,`thumbnail_url`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
            // Kind 0 has no return inside the switch and falls out of it to the annotation SQL
            // below.
            case 0: 
        
        }
        return "INSERT OR REPLACE INTO `local_scene_annotations` (`id`,`scene_id`,`word`,`translation`,`position_x`,`position_y`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }
}
