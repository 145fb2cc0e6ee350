package xc

internal class j_2(val jClass: Class<*>) : c_2 {
    override fun a(): Class<*> = jClass

    /**
     * Equality and hash depend only on jClass, so two wrappers of one Class are equal keys.
     */
    override fun equals(other: Any?) =
        other is j_2 && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString() = "$jClass (Kotlin reflection is not available)"
}
