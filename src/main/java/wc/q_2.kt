package wc

/**
 * Declares no members; inputs are contravariant and the result is covariant.
 */
public interface q_2<in P1, in P2, in P3, out R>
