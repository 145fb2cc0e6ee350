// Stand-in for the maker's ad report record (ad SDK, not rebuilt): the fields the app fills.
package app.record

class AdRecord {
    class AdRecordBuilder {
        var adId: String? = null
        var extra: String? = null
        var placement: String? = null
        var status: Int = 0
        var timestamp: Long = 0L
        var errorMsg: String? = null
    }
}
