/*
 * Decodes escapes made of a backslash, a u and four hex digits into their characters, so the
 * escape for 0041 becomes A.
 */
package com.galvedex.baselibrary.net.retrofit

import java.util.regex.Pattern

class CommonUtils {

    companion object {
        @JvmStatic
        fun unicodeToString(str: String): String {

            val pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))")
            val matcher = pattern.matcher(str)
            var result = str
            while (matcher.find()) {
                val ch = matcher.group(2).toInt(16).toChar().toString()
                // Matches come from the untouched input, while replace rewrites every copy of that
                // escape in result at once.
                result = result.replace(matcher.group(1), ch)
            }
            return result
        }
    }

}
