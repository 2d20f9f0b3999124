/*
 * The transport's parts as providers: its executor, context, backend registry, database schema,
 * event store and the runtime built over them.
 */
package transport;

import holders.Holder;
import support.SchemaFactory;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

public final class TransportComponent {
    public Supplier<Executor> executor;
    public Holder context;
    public Supplier<Object> backendRegistry;
    public SchemaFactory schemaManager;
    public Supplier<?> eventStore;
    public Supplier<?> runtime;
}
