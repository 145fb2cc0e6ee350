/*
 * An open, empty class that subclasses can extend to inherit from ObjectUtil.
 */
package app.collect

import core.ObjectUtil

public open class CollectionBase : ObjectUtil() {

}
