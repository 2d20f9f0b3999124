/*
 * What the IPC calls read parcels with.
 */
package ipc;

public final class IpcParcels {
    public static final ClassLoader classLoader = IpcParcels.class.getClassLoader();

    private IpcParcels() {
    }
}
