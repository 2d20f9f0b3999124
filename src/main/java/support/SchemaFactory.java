/*
 * Provides the open helper of the transport's event database (unnamed.EventDbHelper).
 */
package support;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.function.Supplier;

import unnamed.EventDbHelper;

/**
 * Builds a new EventDbHelper on every get from the helper's own VERSION, the supplied context cast
 * to Context and a fixed name string. The context supplier must yield a Context, or the cast
 * throws ClassCastException.
 */
public final class SchemaFactory implements Supplier<SQLiteOpenHelper> {
    private final Supplier<?> context;

    public SchemaFactory(Supplier<?> context) {
        this.context = context;
    }

    @Override
    public SQLiteOpenHelper get() {
        return new EventDbHelper(EventDbHelper.VERSION, (Context) context.get(), "com.google.android.datatransport.events");
    }
}
