/*
 * Wraps a Java class as a declaration container; equality and hashing depend only on the wrapped
 * class.
 */
package xc

internal class PackageReference(val jClass: Class<*>) : ClassBasedDeclarationContainer {
    override fun a(): Class<*> = jClass

    override fun equals(other: Any?) =
        other is PackageReference && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString() = "$jClass (Kotlin reflection is not available)"
}
