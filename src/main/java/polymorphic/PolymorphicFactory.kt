/*
 * A Moshi adapter factory for one base type that chooses among delegate factories by a label in
 * the JSON. Each withSubtype call returns a new factory with one more label and delegate at the
 * same index. create asks every delegate for an adapter up front and wraps them in
 * PolymorphicAdapter. That adapter reads the label from a peeked copy of the object, then decodes
 * the real reader with the adapter at the label's index.
 */
package polymorphic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okio.Buffer
import java.lang.reflect.Type

/**
 * Two-level polymorphic factory: the value of [labelKey] picks one of the registered factories,
 * which then decodes the whole object.
 */
class PolymorphicFactory<T> private constructor(
    private val baseType: Class<T>,
    private val labelKey: String,
    private val labels: List<String>,
    private val factories: List<JsonAdapter.Factory>
) : JsonAdapter.Factory {

    /**
     * Returns a copy, so a factory already given to Moshi never changes; a repeated label makes
     * require throw IllegalArgumentException.
     */
    fun withSubtype(factory: JsonAdapter.Factory, label: String): PolymorphicFactory<T> {
        require(label !in labels) { "Labels must be unique." }
        return PolymorphicFactory(baseType, labelKey, labels + label, factories + factory)
    }

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Other types and annotated uses are declined, so Moshi tries its next factory.
        if (Types.getRawType(type) != baseType || annotations.isNotEmpty()) return null
        // Every delegate must supply an adapter for the base type; one returning null fails the
        // whole create.
        val adapters = factories.map { factory ->
            @Suppress("UNCHECKED_CAST")
            factory.create(type, annotations, moshi) as JsonAdapter<Any>?
                ?: throw IllegalArgumentException("No adapter for $type from $factory")
        }
        // nullSafe reads a JSON null as null and writes a null value as null without reaching the
        // delegates.
        return PolymorphicAdapter(labelKey, labels, adapters).nullSafe()
    }

    private class PolymorphicAdapter(
        private val labelKey: String,
        private val labels: List<String>,
        private val adapters: List<JsonAdapter<Any>>
    ) : JsonAdapter<Any>() {
        private val labelKeyOptions = JsonReader.Options.of(labelKey)
        private val labelOptions = JsonReader.Options.of(*labels.toTypedArray())

        override fun fromJson(reader: JsonReader): Any? {
            // peekJson reads ahead without consuming, so the chosen adapter later sees the whole
            // object, label included; unknown names are allowed in the peek.
            val labelIndex = reader.peekJson().use { peeked ->
                peeked.setFailOnUnknown(false)
                labelIndex(peeked)
            }
            // An unregistered label (an unknown capability name) decodes to null, like the inner level's default.
            if (labelIndex == -1) return null.also { reader.skipValue() }
            return adapters[labelIndex].fromJson(reader)
        }

        private fun labelIndex(reader: JsonReader): Int {
            reader.beginObject()
            while (reader.hasNext()) {
                // Fields before the label are skipped and the first label field decides: with
                // labels [a, b], the object {"x":1,"kind":"b"} keyed on kind gives index 1.
                if (reader.selectName(labelKeyOptions) == -1) {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                val labelIndex = reader.selectString(labelOptions)
                return labelIndex
            }
            // An object without the label key is an error rather than null.
            throw JsonDataException("Missing label for $labelKey")
        }

        /**
         * The label is not known from the value, so the value goes to the first registered factory
         * whose adapter accepts its class.
         */
        override fun toJson(writer: JsonWriter, value: Any?) {
            for (adapter in adapters) {
                // Each attempt writes into its own buffer, so partial output from a delegate that
                // throws never reaches writer.
                val buffer = Buffer()
                try {
                    val bufferWriter = JsonWriter.of(buffer)
                    bufferWriter.serializeNulls = writer.serializeNulls
                    adapter.toJson(bufferWriter, value)
                    bufferWriter.flush()
                } catch (e: IllegalArgumentException) {
                    continue
                }
                // The buffered JSON is copied into the real writer as one value.
                writer.value(buffer)
                return
            }
            throw IllegalArgumentException("No subtype registered for ${value?.javaClass}")
        }

        override fun toString(): String = "PolymorphicFactory($labelKey)"
    }

    companion object {
        @JvmStatic
        fun <T> empty(baseType: Class<T>, labelKey: String): PolymorphicFactory<T> =
            PolymorphicFactory(baseType, labelKey, emptyList(), emptyList())
    }
}
