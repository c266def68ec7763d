// Stand-in for the logging interceptor library's set-up (not served by any registry here): init()
// installs the formatter that prints JSON bodies indented.
package com.safframework.http.interceptor

import org.json.JSONArray
import org.json.JSONObject

/** How the logging interceptor prints a body; plain until init() runs. */
var bodyFormatter: (String) -> String = { it }

fun init() {
    bodyFormatter = { body ->
        val text = body.trim()
        try {
            when {
                text.startsWith("{") -> JSONObject(text).toString(2)
                text.startsWith("[") -> JSONArray(text).toString(2)
                else -> body
            }
        } catch (e: Exception) {
            body
        }
    }
}
