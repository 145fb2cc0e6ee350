// Compile-only stand-in for the unknown base class of app.collect.CollectionBase (a kotlin-stdlib
// leftover that nothing uses): an open class with no members.
package core

open class ObjectUtil
