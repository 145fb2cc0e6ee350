// Compile-only stand-in for lifecycle 2.5's CreationExtras (its map is internal there; the served
// lifecycle 2.3.1 has none) as the orphan copy of the view-model initializer DSL in app.viewmodel names it.
package app.viewmodel

abstract class ServiceRecord {
    val map: MutableMap<Any, Any?> = LinkedHashMap()

    object Empty : ServiceRecord() {
        val instance: ServiceRecord
            get() = this
    }
}
