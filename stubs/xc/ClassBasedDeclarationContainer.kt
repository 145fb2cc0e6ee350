// Compile-only stand-in for kotlin-stdlib's ClassBasedDeclarationContainer as the orphan copy xc.PackageReference
// implements it (jClass as a()); the real one also needs kotlin-reflect's members.
package xc

interface ClassBasedDeclarationContainer {
    fun a(): Class<*>
}
