/*
 * A record of one execution step, ordered by its sequence number.
 */
package unnamed;

public class ExecutionRecord {
    public final int sequence;

    public ExecutionRecord(int sequence) {
        this.sequence = sequence;
    }
}
