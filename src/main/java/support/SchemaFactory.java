/*
 * Provides the open helper of the transport's event database, whose events table it creates.
 */
package support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.function.Supplier;

public final class SchemaFactory implements Supplier<SQLiteOpenHelper> {
    private final Supplier<?> context;

    public SchemaFactory(Supplier<?> context) {
        this.context = context;
    }

    @Override
    public SQLiteOpenHelper get() {
        return new SQLiteOpenHelper((Context) context.get(), "transport_events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, package_name TEXT, "
                        + "backend TEXT, payload BLOB, timestamp_ms INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
