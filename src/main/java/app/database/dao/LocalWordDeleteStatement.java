/*
 * Provides Room's reusable delete statement for the word table: kind 0 removes the row whose id is
 * bound at position 1, and any other kind empties the whole table.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LocalWordDeleteStatement extends SharedSQLiteStatement {
    public final int kind;

    public LocalWordDeleteStatement(RoomDatabase roomDatabase, int n) {
        super(roomDatabase);
        this.kind = n;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            default: {
                return "DELETE FROM local_words";
            }
            case 0: 
        
        }
        return "DELETE FROM local_words WHERE id = ?";
    }
}
