package app.collect

/** kotlin-stdlib's Sequence under the name IteratorIterable implements. */
typealias RecordCache<T> = Sequence<T>
