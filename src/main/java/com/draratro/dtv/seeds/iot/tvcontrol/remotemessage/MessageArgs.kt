/*
 * Holds the argument payloads a remote message can carry, as a closed set of Moshi-serialized data
 * classes: one-field wrappers for a boolean, an int, a string or an int increment, plus two
 * wrappers around a JSONObject. The JSONObject wrappers base equality and hashing on Post.content,
 * which turns nested objects and arrays into maps and lists, so two payloads with the same entries
 * compare equal.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.JsonClass
import org.json.JSONArray
import org.json.JSONObject

sealed interface MessageArgs {
    @JsonClass(generateAdapter = true)
    data class SetBoolean(val value: Boolean) : MessageArgs

    @JsonClass(generateAdapter = true)
    data class SetInt(val value: Int) : MessageArgs

    @JsonClass(generateAdapter = true)
    data class SetEnum(val value: String) : MessageArgs

    @JsonClass(generateAdapter = true)
    data class SetAny(val args: JSONObject) : MessageArgs {
        /**
         * Uses Post's content conversion but checks for SetAny, so a SetAny never equals a Post
         * with identical args.
         */
        override fun equals(other: Any?) = other is SetAny && Post.content(args) == Post.content(other.args)

        override fun hashCode() = Post.content(args).hashCode()
    }

    @JsonClass(generateAdapter = true)
    data class PlusInt(val value: Int) : MessageArgs

    @JsonClass(generateAdapter = true)
    data class Post(
        val args: JSONObject,
    ) : MessageArgs {

        // JSONObject has no content equality, so the entries are compared instead.
        override fun equals(other: Any?): Boolean {
            return if (other is Post) {
                val ja = content(args)
                val jb = content(other.args)
                return ja == jb
            } else {
                // Any other type takes Any's identity check, which is false here because a
                // non-Post can never be this instance.
                super.equals(other)
            }
        }

        override fun hashCode(): Int = content(args).hashCode()

        companion object {
            // Recurses, so {"a":[{"b":1}]} becomes mapOf("a" to listOf(mapOf("b" to 1))), and key
            // order no longer matters.
            internal fun content(v: Any): Any = when (v) {
                is JSONObject -> v.keys().asSequence().associateWith { content(v.get(it)) }
                is JSONArray -> (0 until v.length()).map { content(v.get(it)) }
                else -> v
            }

            // Shallow: nested objects and arrays are stored as their JSON types, unlike content.
            fun JSONObject.toMap(): Map<String, Any> {
                val r = mutableMapOf<String, Any>()
                keys().forEach { k ->
                    r[k] = get(k)
                }
                return r
            }
        }
    }
}
