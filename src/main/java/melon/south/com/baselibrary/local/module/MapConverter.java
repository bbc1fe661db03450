/*
 * Converts a String-to-String map to and from a JSON text column for greenDAO. Gson serializes the
 * map and parses it back through a TypeToken, and both null and unreadable stored values come back
 * as an empty map.
 */
package melon.south.com.baselibrary.local.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MapConverter implements PropertyConverter<Map<String, String>, String> {
    @Override
    public Map<String, String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            // Collections.emptyMap is immutable, so callers must not add to a map read from a null
            // column.
            return Collections.emptyMap();
        }
        try {
            TypeToken<Map<String, String>> token = new TypeToken<Map<String, String>>() {
            };
            Gson gson = new Gson();
            return gson.fromJson(databaseValue, token.getType());
        } catch (Exception e) {
            // Malformed JSON is swallowed and reads back as the same immutable empty map, with no
            // error reported.
            return Collections.emptyMap();
        }
    }

    @Override
    public String convertToDatabaseValue(Map<String, String> entityProperty) {
        // Null and empty maps are both written as "{}". Reading "{}" back yields an empty map, not
        // null.
        if (entityProperty == null || entityProperty.size() == 0) {
            return "{}";
        } else {
            Gson gson = new Gson();
            return gson.toJson(entityProperty);
        }
    }
}
