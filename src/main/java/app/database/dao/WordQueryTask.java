/*
 * Runs a prepared Room query against the database held by a LocalWordDaoImpl and turns the
 * resulting cursor into a value whose shape depends on an integer variant fixed at construction.
 * Variants 0, 3 and 4 build a list of LocalWord rows, variants 1 and 2 build one LocalWord or
 * null, variant 5 yields the first column as an Integer, and every other variant yields it as a
 * Boolean. Each branch opens a cursor with DBUtil.query, reads it, and closes it in a finally
 * block. Variants 1 through 5 and the default also release the RoomSQLiteQuery in that block,
 * while variant 0 leaves the release to finalize(). The task is a raw Callable, so the caller must
 * cast the Object result to the type its variant produces.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.cytavio.torsarex.database.entity.LocalWord;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Raw Callable so that one class can return a List, a LocalWord, an Integer or a Boolean. call()
 * declares no checked exceptions, so any failure while querying or mapping reaches the caller as
 * an unchecked exception.
 */
public final class WordQueryTask implements Callable {
    /**
     * Selects the branch in both call() and finalize(). Values 0 to 5 have their own cases, and
     * any other value, including negatives, falls to the Boolean branch.
     */
    public final int variant;
    /**
     * Bound statement executed by call(). It is handed back to Room with release() after its
     * cursor closes: inside call() for every variant except 0, and in finalize() for variant 0.
     */
    public final RoomSQLiteQuery query;
    /**
     * Only its database field is read, as the target passed to DBUtil.query.
     */
    public final LocalWordDaoImpl dao;


    /**
     * Stores the three arguments without checking them. A null dao fails only when call()
     * dereferences it.
     */
    public WordQueryTask(LocalWordDaoImpl dao, RoomSQLiteQuery query, int variant) {
        this.variant = variant;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Executes the query and maps the cursor according to variant. The false argument to
     * DBUtil.query asks Room not to copy the cursor into memory, and the null argument passes no
     * cancellation signal, so rows are read straight from the database cursor.
     */
    @Override
    public final Object call() {
        // Only the default branch assigns this. It holds the Boolean result until the return,
        // after which the finally block runs.
        Boolean bool;
        switch (this.variant) {
            // Returns every row as a LocalWord list. Unlike the later branches, its finally block
            // only closes the cursor.
            case 0:
                LocalWordDaoImpl dao = this.dao;
                RoomSQLiteQuery query = this.query;
                Cursor query2 = DBUtil.query(dao.database, query, false, null);
                try {
                    // Columns are looked up by name once, before the loop, so the mapping does not
                    // depend on the SELECT column order. CursorUtil.getColumnIndexOrThrow throws
                    // IllegalArgumentException if a name is absent, and the finally block still
                    // closes the cursor.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "word");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "phonetic");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "translation");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "pos");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "collins");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "oxford");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "tag");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query2, "bnc");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query2, "frq");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query2, "exchange");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query2, "detail");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query2, "audio");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query2, "created_at");
                    // getCount() only sets the initial capacity. An empty result gives an empty
                    // list, never null.
                    ArrayList arrayList = new ArrayList(query2.getCount());
                    // A fresh cursor starts before the first row, so the first moveToNext() lands
                    // on row 0. Three rows give three iterations and a list of size 3.
                    while (query2.moveToNext()) {
                        // id is read as a primitive long without an isNull check, unlike every
                        // other column.
                        long j = query2.getLong(columnIndexOrThrow);
                        // Each nullable column is tested with isNull first, so an SQL NULL stays a
                        // Java null.
                        String string = query2.isNull(columnIndexOrThrow2) ? null : query2.getString(columnIndexOrThrow2);
                        String string2 = query2.isNull(columnIndexOrThrow3) ? null : query2.getString(columnIndexOrThrow3);
                        String string3 = query2.isNull(columnIndexOrThrow4) ? null : query2.getString(columnIndexOrThrow4);
                        String string4 = query2.isNull(columnIndexOrThrow5) ? null : query2.getString(columnIndexOrThrow5);
                        // collins, oxford, bnc and frq are boxed so that NULL stays distinct from
                        // 0. A stored 5 becomes Integer 5, and a NULL becomes null.
                        Integer valueOf = query2.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(query2.getInt(columnIndexOrThrow6));
                        Integer valueOf2 = query2.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(query2.getInt(columnIndexOrThrow7));
                        String string5 = query2.isNull(columnIndexOrThrow8) ? null : query2.getString(columnIndexOrThrow8);
                        Integer valueOf3 = query2.isNull(columnIndexOrThrow9) ? null : Integer.valueOf(query2.getInt(columnIndexOrThrow9));
                        Integer valueOf4 = query2.isNull(columnIndexOrThrow10) ? null : Integer.valueOf(query2.getInt(columnIndexOrThrow10));
                        String string6 = query2.isNull(columnIndexOrThrow11) ? null : query2.getString(columnIndexOrThrow11);
                        String string7 = query2.isNull(columnIndexOrThrow12) ? null : query2.getString(columnIndexOrThrow12);
                        String string8 = query2.isNull(columnIndexOrThrow13) ? null : query2.getString(columnIndexOrThrow13);
                        // The fourteen constructor arguments are passed in the same order as the
                        // column lookups above, id first and created_at last. Any change to
                        // LocalWord's constructor order must be mirrored here and in the other row
                        // branches.
                        arrayList.add(new LocalWord(j, string, string2, string3, string4, valueOf, valueOf2, string5, valueOf3, valueOf4, string6, string7, string8, query2.isNull(columnIndexOrThrow14) ? null : query2.getString(columnIndexOrThrow14)));
                    }
                    return arrayList;
                } finally {
                    // the query itself is released in finalize()
                    query2.close();
                }
            // Single-row branch. Only the first row is read, any further rows are ignored, and an
            // empty result returns null.
            case 1:
                LocalWordDaoImpl dao2 = this.dao;
                RoomSQLiteQuery query3 = this.query;
                Cursor query4 = DBUtil.query(dao2.database, query3, false, null);
                try {
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query4, "id");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query4, "word");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query4, "phonetic");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query4, "translation");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query4, "pos");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query4, "collins");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query4, "oxford");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query4, "tag");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query4, "bnc");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query4, "frq");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query4, "exchange");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query4, "detail");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query4, "audio");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query4, "created_at");
                    LocalWord localWord = null;
                    // moveToFirst() is false on an empty cursor, so localWord stays null. With two
                    // matching rows, only the first becomes the result.
                    if (query4.moveToFirst()) {
                        localWord = new LocalWord(query4.getLong(columnIndexOrThrow15), query4.isNull(columnIndexOrThrow16) ? null : query4.getString(columnIndexOrThrow16), query4.isNull(columnIndexOrThrow17) ? null : query4.getString(columnIndexOrThrow17), query4.isNull(columnIndexOrThrow18) ? null : query4.getString(columnIndexOrThrow18), query4.isNull(columnIndexOrThrow19) ? null : query4.getString(columnIndexOrThrow19), query4.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(query4.getInt(columnIndexOrThrow20)), query4.isNull(columnIndexOrThrow21) ? null : Integer.valueOf(query4.getInt(columnIndexOrThrow21)), query4.isNull(columnIndexOrThrow22) ? null : query4.getString(columnIndexOrThrow22), query4.isNull(columnIndexOrThrow23) ? null : Integer.valueOf(query4.getInt(columnIndexOrThrow23)), query4.isNull(columnIndexOrThrow24) ? null : Integer.valueOf(query4.getInt(columnIndexOrThrow24)), query4.isNull(columnIndexOrThrow25) ? null : query4.getString(columnIndexOrThrow25), query4.isNull(columnIndexOrThrow26) ? null : query4.getString(columnIndexOrThrow26), query4.isNull(columnIndexOrThrow27) ? null : query4.getString(columnIndexOrThrow27), query4.isNull(columnIndexOrThrow28) ? null : query4.getString(columnIndexOrThrow28));
                    }
                    return localWord;
                } finally {
                    // The cursor is closed before the query is released, and both steps run
                    // whether the mapping returns or throws.
                    query4.close();
                    // After release() the statement belongs to Room's pool again, so a task of
                    // this variant should not be called a second time.
                    query3.release();
                }
            // Same mapping as variant 1, written as one conditional expression and reading dao and
            // query directly from the fields instead of through locals.
            case 2:
                Cursor query5 = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query5, "id");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query5, "word");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query5, "phonetic");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query5, "translation");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query5, "pos");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query5, "collins");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query5, "oxford");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query5, "tag");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query5, "bnc");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query5, "frq");
                    int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query5, "exchange");
                    int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query5, "detail");
                    int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query5, "audio");
                    int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query5, "created_at");
                    // A non-empty cursor yields its first row as a LocalWord, and an empty one
                    // yields null. The return value is computed before the finally block closes
                    // the cursor.
                    return query5.moveToFirst() ? new LocalWord(query5.getLong(columnIndexOrThrow29), query5.isNull(columnIndexOrThrow30) ? null : query5.getString(columnIndexOrThrow30), query5.isNull(columnIndexOrThrow31) ? null : query5.getString(columnIndexOrThrow31), query5.isNull(columnIndexOrThrow32) ? null : query5.getString(columnIndexOrThrow32), query5.isNull(columnIndexOrThrow33) ? null : query5.getString(columnIndexOrThrow33), query5.isNull(columnIndexOrThrow34) ? null : Integer.valueOf(query5.getInt(columnIndexOrThrow34)), query5.isNull(columnIndexOrThrow35) ? null : Integer.valueOf(query5.getInt(columnIndexOrThrow35)), query5.isNull(columnIndexOrThrow36) ? null : query5.getString(columnIndexOrThrow36), query5.isNull(columnIndexOrThrow37) ? null : Integer.valueOf(query5.getInt(columnIndexOrThrow37)), query5.isNull(columnIndexOrThrow38) ? null : Integer.valueOf(query5.getInt(columnIndexOrThrow38)), query5.isNull(columnIndexOrThrow39) ? null : query5.getString(columnIndexOrThrow39), query5.isNull(columnIndexOrThrow40) ? null : query5.getString(columnIndexOrThrow40), query5.isNull(columnIndexOrThrow41) ? null : query5.getString(columnIndexOrThrow41), query5.isNull(columnIndexOrThrow42) ? null : query5.getString(columnIndexOrThrow42)) : null;
                } finally {
                    query5.close();
                    // Released after the cursor is closed, in the same order as the other
                    // branches.
                    this.query.release();
                }
            // Same list mapping as variant 0, but the query is released in the finally block as
            // soon as the cursor closes.
            case 3:
                LocalWordDaoImpl dao3 = this.dao;
                RoomSQLiteQuery query6 = this.query;
                Cursor query7 = DBUtil.query(dao3.database, query6, false, null);
                try {
                    int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query7, "id");
                    int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query7, "word");
                    int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(query7, "phonetic");
                    int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(query7, "translation");
                    int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(query7, "pos");
                    int columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(query7, "collins");
                    int columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(query7, "oxford");
                    int columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(query7, "tag");
                    int columnIndexOrThrow51 = CursorUtil.getColumnIndexOrThrow(query7, "bnc");
                    int columnIndexOrThrow52 = CursorUtil.getColumnIndexOrThrow(query7, "frq");
                    int columnIndexOrThrow53 = CursorUtil.getColumnIndexOrThrow(query7, "exchange");
                    int columnIndexOrThrow54 = CursorUtil.getColumnIndexOrThrow(query7, "detail");
                    int columnIndexOrThrow55 = CursorUtil.getColumnIndexOrThrow(query7, "audio");
                    int columnIndexOrThrow56 = CursorUtil.getColumnIndexOrThrow(query7, "created_at");
                    // As in variant 0, an empty result gives an empty list rather than null.
                    ArrayList arrayList2 = new ArrayList(query7.getCount());
                    while (query7.moveToNext()) {
                        long j2 = query7.getLong(columnIndexOrThrow43);
                        String string9 = query7.isNull(columnIndexOrThrow44) ? null : query7.getString(columnIndexOrThrow44);
                        String string10 = query7.isNull(columnIndexOrThrow45) ? null : query7.getString(columnIndexOrThrow45);
                        String string11 = query7.isNull(columnIndexOrThrow46) ? null : query7.getString(columnIndexOrThrow46);
                        String string12 = query7.isNull(columnIndexOrThrow47) ? null : query7.getString(columnIndexOrThrow47);
                        Integer valueOf5 = query7.isNull(columnIndexOrThrow48) ? null : Integer.valueOf(query7.getInt(columnIndexOrThrow48));
                        Integer valueOf6 = query7.isNull(columnIndexOrThrow49) ? null : Integer.valueOf(query7.getInt(columnIndexOrThrow49));
                        String string13 = query7.isNull(columnIndexOrThrow50) ? null : query7.getString(columnIndexOrThrow50);
                        Integer valueOf7 = query7.isNull(columnIndexOrThrow51) ? null : Integer.valueOf(query7.getInt(columnIndexOrThrow51));
                        Integer valueOf8 = query7.isNull(columnIndexOrThrow52) ? null : Integer.valueOf(query7.getInt(columnIndexOrThrow52));
                        String string14 = query7.isNull(columnIndexOrThrow53) ? null : query7.getString(columnIndexOrThrow53);
                        String string15 = query7.isNull(columnIndexOrThrow54) ? null : query7.getString(columnIndexOrThrow54);
                        String string16 = query7.isNull(columnIndexOrThrow55) ? null : query7.getString(columnIndexOrThrow55);
                        arrayList2.add(new LocalWord(j2, string9, string10, string11, string12, valueOf5, valueOf6, string13, valueOf7, valueOf8, string14, string15, string16, query7.isNull(columnIndexOrThrow56) ? null : query7.getString(columnIndexOrThrow56)));
                    }
                    return arrayList2;
                } finally {
                    query7.close();
                    query6.release();
                }
            // Same mapping as variant 3, apart from reading dao and query through the fields. Both
            // branches release the query at the end of call().
            case 4:
                Cursor query8 = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    int columnIndexOrThrow57 = CursorUtil.getColumnIndexOrThrow(query8, "id");
                    int columnIndexOrThrow58 = CursorUtil.getColumnIndexOrThrow(query8, "word");
                    int columnIndexOrThrow59 = CursorUtil.getColumnIndexOrThrow(query8, "phonetic");
                    int columnIndexOrThrow60 = CursorUtil.getColumnIndexOrThrow(query8, "translation");
                    int columnIndexOrThrow61 = CursorUtil.getColumnIndexOrThrow(query8, "pos");
                    int columnIndexOrThrow62 = CursorUtil.getColumnIndexOrThrow(query8, "collins");
                    int columnIndexOrThrow63 = CursorUtil.getColumnIndexOrThrow(query8, "oxford");
                    int columnIndexOrThrow64 = CursorUtil.getColumnIndexOrThrow(query8, "tag");
                    int columnIndexOrThrow65 = CursorUtil.getColumnIndexOrThrow(query8, "bnc");
                    int columnIndexOrThrow66 = CursorUtil.getColumnIndexOrThrow(query8, "frq");
                    int columnIndexOrThrow67 = CursorUtil.getColumnIndexOrThrow(query8, "exchange");
                    int columnIndexOrThrow68 = CursorUtil.getColumnIndexOrThrow(query8, "detail");
                    int columnIndexOrThrow69 = CursorUtil.getColumnIndexOrThrow(query8, "audio");
                    int columnIndexOrThrow70 = CursorUtil.getColumnIndexOrThrow(query8, "created_at");
                    // Capacity hint only. The list holds exactly as many LocalWord objects as
                    // moveToNext() visits.
                    ArrayList arrayList3 = new ArrayList(query8.getCount());
                    while (query8.moveToNext()) {
                        long j3 = query8.getLong(columnIndexOrThrow57);
                        String string17 = query8.isNull(columnIndexOrThrow58) ? null : query8.getString(columnIndexOrThrow58);
                        String string18 = query8.isNull(columnIndexOrThrow59) ? null : query8.getString(columnIndexOrThrow59);
                        String string19 = query8.isNull(columnIndexOrThrow60) ? null : query8.getString(columnIndexOrThrow60);
                        String string20 = query8.isNull(columnIndexOrThrow61) ? null : query8.getString(columnIndexOrThrow61);
                        Integer valueOf9 = query8.isNull(columnIndexOrThrow62) ? null : Integer.valueOf(query8.getInt(columnIndexOrThrow62));
                        Integer valueOf10 = query8.isNull(columnIndexOrThrow63) ? null : Integer.valueOf(query8.getInt(columnIndexOrThrow63));
                        String string21 = query8.isNull(columnIndexOrThrow64) ? null : query8.getString(columnIndexOrThrow64);
                        Integer valueOf11 = query8.isNull(columnIndexOrThrow65) ? null : Integer.valueOf(query8.getInt(columnIndexOrThrow65));
                        Integer valueOf12 = query8.isNull(columnIndexOrThrow66) ? null : Integer.valueOf(query8.getInt(columnIndexOrThrow66));
                        String string22 = query8.isNull(columnIndexOrThrow67) ? null : query8.getString(columnIndexOrThrow67);
                        String string23 = query8.isNull(columnIndexOrThrow68) ? null : query8.getString(columnIndexOrThrow68);
                        String string24 = query8.isNull(columnIndexOrThrow69) ? null : query8.getString(columnIndexOrThrow69);
                        arrayList3.add(new LocalWord(j3, string17, string18, string19, string20, valueOf9, valueOf10, string21, valueOf11, valueOf12, string22, string23, string24, query8.isNull(columnIndexOrThrow70) ? null : query8.getString(columnIndexOrThrow70)));
                    }
                    return arrayList3;
                } finally {
                    query8.close();
                    this.query.release();
                }
            // Scalar branch. It reads column 0 of the first row by position, so no column name is
            // needed and the query's first selected column must be integer-valued.
            case 5:
                LocalWordDaoImpl dao4 = this.dao;
                RoomSQLiteQuery query9 = this.query;
                Cursor query10 = DBUtil.query(dao4.database, query9, false, null);
                try {
                    // An empty result and a NULL in column 0 both give null. A first row holding
                    // 42 gives Integer 42.
                    return query10.moveToFirst() && !query10.isNull(0) ? Integer.valueOf(query10.getInt(0)) : null;
                } finally {
                    query10.close();
                    query9.release();
                }
            // Any variant not matched above, such as 6 or -1, maps column 0 of the first row to a
            // Boolean.
            default:
                LocalWordDaoImpl dao5 = this.dao;
                RoomSQLiteQuery query11 = this.query;
                Cursor query12 = DBUtil.query(dao5.database, query11, false, null);
                try {
                    // No row, or a NULL first column, gives null rather than false, so callers can
                    // tell an absent value from a stored 0.
                    if (!query12.moveToFirst() || query12.isNull(0)) {
                        bool = null;
                    } else {
                        // Boxed from the primitive read, as in variant 5.
                        Integer valueOf13 = Integer.valueOf(query12.getInt(0));
                        boolean z = true;
                        if (valueOf13 != null) {
                            // Only 0 maps to false. Any other value, such as 1, -1 or 7, maps to
                            // true.
                            if (valueOf13.intValue() == 0) {
                                z = false;
                            }
                            bool = Boolean.valueOf(z);
                        } else {
                            bool = null;
                        }
                    }
                    // The finally block still closes the cursor and releases the query after this
                    // value is chosen.
                    return bool;
                } finally {
                    query12.close();
                    // Runs after the cursor is closed, as in the other releasing branches.
                    query11.release();
                }
        }
    }

    /**
     * Called by the garbage collector at an unspecified time, possibly never. For variant 0 this
     * is the only place the query is released, so its statement stays bound until the task object
     * is collected.
     */
    @Override
    public final void finalize() throws Throwable {
        switch (this.variant) {
            // Only variant 0 releases here, because every other variant has already released its
            // query in call() and must not release it twice.
            case 0:
                this.query.release();
                return;
            // Delegates to Object.finalize(), which does nothing.
            default:
                super.finalize();
                return;
        }
    }
}
