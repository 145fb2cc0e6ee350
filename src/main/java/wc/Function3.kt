/*
 * Generic interface with three input type parameters and a result type, declaring no members.
 */
package wc

public interface Function3<in P1, in P2, in P3, out R>
