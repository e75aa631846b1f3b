// Stand-in for the Algolia Kotlin client's model value types (not served by any registry).
package com.algolia.search.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The public client's ApplicationID throws on a blank raw value; this one accepts any string.
 */
data class ApplicationID(val raw: String) {
    override fun toString() = raw
}

data class APIKey(val raw: String) {
    override fun toString() = raw
}

data class IndexName(val raw: String) {
    override fun toString() = raw
}

data class Attribute(val raw: String) {
    override fun toString() = raw
}

data class QueryID(val raw: String) {
    override fun toString() = raw
}

/** Serialized as the plain string it holds. */
@Serializable(with = ObjectIDSerializer::class)
data class ObjectID(val raw: String) {
    override fun toString() = raw
}

object ObjectIDSerializer : KSerializer<ObjectID> {
    override val descriptor = PrimitiveSerialDescriptor("com.algolia.search.model.ObjectID", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ObjectID) = encoder.encodeString(value.raw)

    override fun deserialize(decoder: Decoder) = ObjectID(decoder.decodeString())
}
