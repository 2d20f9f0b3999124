/*
 * What a reflection access filter allows: everything, no decision, only what is accessible
 * already, or nothing.
 */
package unnamed;

public enum AccessFilterResult {
    ALLOW, INDECISIVE, BLOCK_INACCESSIBLE, BLOCK_ALL
}
