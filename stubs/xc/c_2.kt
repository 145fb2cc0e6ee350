// Compile-only stand-in for kotlin-stdlib's ClassBasedDeclarationContainer as the orphan copy xc.j_2
// (PackageReference) implements it (jClass as a()); the real one also needs kotlin-reflect's members.
package xc

interface c_2 {
    fun a(): Class<*>
}
