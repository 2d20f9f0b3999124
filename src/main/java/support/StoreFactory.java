/*
 * Provides the event store (kind 18): the event database opened through the schema's helper,
 * read-only when asked. The events in it are kept under the provided package name.
 */
package support;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.function.Supplier;

public final class StoreFactory implements Supplier<SQLiteDatabase> {
    private final Supplier<? extends SQLiteOpenHelper> schema;
    public final Supplier<?> packageName;
    public final int kind;
    private final boolean readOnly;

    public StoreFactory(Supplier<? extends SQLiteOpenHelper> schema, Supplier<?> packageName, int kind, boolean readOnly) {
        this.schema = schema;
        this.packageName = packageName;
        this.kind = kind;
        this.readOnly = readOnly;
    }

    @Override
    public SQLiteDatabase get() {
        SQLiteOpenHelper helper = schema.get();
        return readOnly ? helper.getReadableDatabase() : helper.getWritableDatabase();
    }
}
