/*
 * Interface extending m0_2 that adds no members of its own.
 */
package bc;

public interface a0_2 extends m0_2 {}
