/*
 * Interface exposing a read-only arity value, with a covariant result type parameter.
 */
package xc

public interface FunctionBase<out R> {
    public val arity: Int
}
