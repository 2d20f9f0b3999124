/*
 * The execution record of a step that ended the execution.
 */
package unnamed;

public class TerminalRecord extends ExecutionRecord {
    public TerminalRecord(int sequence) {
        super(sequence);
    }
}
