// Stand-in for the maker's ad-request type (ad SDK, not rebuilt): the callback a lambda holder implements.
package app

class Request {
    interface Callback {
        fun onResult(result: Boolean?)
    }
}
