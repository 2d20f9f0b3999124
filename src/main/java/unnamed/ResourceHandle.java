/*
 * Holds a resource that must be released when the work using it fails.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class ResourceHandle implements Closeable {
    private final Closeable resource;

    public ResourceHandle(Closeable resource) {
        this.resource = resource;
    }

    @Override
    public void close() throws IOException {
        resource.close();
    }
}
