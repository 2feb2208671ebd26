/*
 * Supplies one of two delete statements: kind 0 clears the whole local_scene_categories table, and
 * any other kind deletes one scene's rows from local_scene_sentences by scene id.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CategoryDeleteStatement extends SharedSQLiteStatement {
    public final int kind;
    public final Object owner;

    public CategoryDeleteStatement(Object obj, RoomDatabase database, int i) {
        super(database);
        this.kind = i;
        this.owner = obj;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return this.kind != 0 ? "DELETE FROM local_scene_sentences WHERE scene_id = ?" : "DELETE FROM local_scene_categories";
    }
}
