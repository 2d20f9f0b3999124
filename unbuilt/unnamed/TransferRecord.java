/*
 * A mutable record of a transfer's sink, tracker, offset, size, length, pause flag and label.
 */
package unnamed;

public final class TransferRecord {
    public long offset;
    public Sink sink;
    public Tracker tracker;
    public long size;
    public long length;
    public boolean paused;
    public String label;
}
