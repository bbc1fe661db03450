/*
 * Converts between a string list and its JSON array text in both directions, using a fresh Gson
 * for each call.
 */
package melon.south.com.baselibrary.local.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.greendao.converter.PropertyConverter

/**
 * greenDAO converter storing a list of strings as one JSON array column.
 */
class StringProper : PropertyConverter<List<String>, String> {
    override fun convertToEntityProperty(databaseValue: String?): List<String> {
        // A null or empty column reads back as an empty list rather than null.
        if (databaseValue.isNullOrEmpty()) {
            return ArrayList()
        }
        // Gson gives null for the JSON text null, so the fallback still yields an empty list.
        return Gson().fromJson<ArrayList<String>>(databaseValue, object : TypeToken<ArrayList<String>>() {}.type) ?: ArrayList()
    }

    override fun convertToDatabaseValue(entityProperty: List<String>?): String {
        // A null list is written as an empty JSON array, [].
        return Gson().toJson(entityProperty ?: emptyList<String>())
    }
}
