package com.pellavik.screen.lite.ui.web

import com.tencent.mmkv.MMKV

/** The websites that the user added, kept as a JSON list. */
private const val WEB_LIST_KEY = "web_list_json"

/**
 * Null when nothing has been saved under the key.
 */
fun MMKV.decodeWebListJson(): String? = decodeString(WEB_LIST_KEY)

fun MMKV.encodeWebListJson(json: String) = encode(WEB_LIST_KEY, json)
