/*
 * Starts with every entry of the given record, or of ServiceRecord.Empty.instance when no record
 * is given.
 */
package app.viewmodel

public class MutableExtras(initialExtras: ServiceRecord) :
    ServiceRecord() {
    public constructor() : this(ServiceRecord.Empty.instance)

    init {
        map.putAll(initialExtras.map)
    }
}
