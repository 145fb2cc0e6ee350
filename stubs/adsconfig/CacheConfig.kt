// Stand-in for the maker's ad-placement config (ad SDK, not rebuilt): the field a lambda holder reads.
package adsconfig

class CacheConfig(@JvmField val key: String?)
