package xc

/**
 * arity is the only member; R is used by nothing declared here.
 */
public interface g_2<out R> {
    public val arity: Int
}
