/*
 * Room type converter storing a List<AttributeValueMapping> as a JSON string with one Gson per
 * instance; null passes through as null both ways.
 */
package com.pelnetia.base.network.typeconverter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelnetia.base.network.models.product.AttributeValueMapping

class AttributeValueMappingConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromAttributeValueMappingList(mappings: List<AttributeValueMapping>?): String? =
        mappings?.let { gson.toJson(it) }

    @TypeConverter
    fun toAttributeValueMappingList(json: String?): List<AttributeValueMapping>? =
        json?.let {
            // The TypeToken keeps the element type past erasure, so entries come back as
            // AttributeValueMapping.
            gson.fromJson<List<AttributeValueMapping>>(it, object : TypeToken<List<AttributeValueMapping>>() {}.type)
        }
}
