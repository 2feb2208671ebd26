/*
 * Runs read queries for scene annotations on the DAO's database and turns the cursor into results.
 * call chooses the shape by kind: 0 and 1 return a list of annotations, 2 returns a single
 * annotation or null, and any other kind returns an Integer from the first column. Each path
 * closes its cursor in a finally block and releases the RoomSQLiteQuery once it has run, with kind
 * 0 as the single exception.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.cytavio.torsarex.database.entity.LocalSceneAnnotation;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class LocalSceneAnnotationQuery implements Callable {
    public final int kind;
    public final LocalSceneAnnotationDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LocalSceneAnnotationQuery(LocalSceneAnnotationDaoImpl annotationDaoImpl, RoomSQLiteQuery roomSQLiteQuery, int n) {
        this.kind = n;
        this.dao = annotationDaoImpl;
        this.query = roomSQLiteQuery;
    }

    /**
     * Reads only the first column of the first row. It returns null when there is no row or that
     * value is NULL, so callers must handle null rather than expect 0.
     */
    public final Integer queryInteger() {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
        } finally {
            cursor.close();
            this.query.release();
        }
    }

    public final ArrayList queryAnnotations() {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        ArrayList list;
        try {
            // Column indexes are looked up by name once, before the loop, so the query may return
            // its columns in any order; a missing column throws instead of reading the wrong data.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int sceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scene_id");
            int wordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word");
            int translationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translation");
            int positionXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position_x");
            int positionYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position_y");
            // getCount sizes the list up front, and rows are then added in cursor order.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                long sceneId = cursor.getLong(sceneIdIndex);
                String word = cursor.isNull(wordIndex) ? null : cursor.getString(wordIndex);
                String translation = cursor.isNull(translationIndex) ? null : cursor.getString(translationIndex);
                float positionX = cursor.getFloat(positionXIndex);
                float positionY = cursor.getFloat(positionYIndex);
                list.add(new LocalSceneAnnotation(id, sceneId, word, translation, positionX, positionY));
            }
        } finally {
            cursor.close();
            // kind 0 keeps the query for repeated runs; it is released in finalize()
            if (this.kind != 0) {
                this.query.release();
            }
        }
        return list;
    }

    /**
     * Kinds 3, 4 and every unlisted value share queryInteger, so only kinds 0, 1 and 2 produce
     * annotations.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                return this.queryAnnotations();
            }
            case 1: {
                return this.queryAnnotations();
            }
            case 2: {
                Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
                LocalSceneAnnotation annotation = null;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int sceneIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scene_id");
                    int wordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word");
                    int translationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translation");
                    int positionXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position_x");
                    int positionYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position_y");
                    // Only the first row is mapped; any further rows are ignored, and an empty
                    // result returns null.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        long sceneId = cursor.getLong(sceneIdIndex);
                        String word = cursor.isNull(wordIndex) ? null : cursor.getString(wordIndex);
                        String translation = cursor.isNull(translationIndex) ? null : cursor.getString(translationIndex);
                        float positionX = cursor.getFloat(positionXIndex);
                        float positionY = cursor.getFloat(positionYIndex);
                        annotation = new LocalSceneAnnotation(id, sceneId, word, translation, positionX, positionY);
                    }
                } finally {
                    cursor.close();
                    this.query.release();
                }
                return annotation;
            }
            case 3: {
                return this.queryInteger();
            }
            case 4: {
                return this.queryInteger();
            }
            default: {
                return this.queryInteger();
            }
        }
    }

    /**
     * Kind 0 releases its long-lived query here when the callable is collected. Other kinds have
     * already released theirs after running, so they just defer to Object.finalize.
     */
    @Override
    public final void finalize() throws Throwable {
        switch (this.kind) {
            default: {
                super.finalize();
                return;
            }
            case 0: 
        
        }
        this.query.release();
    }
}
