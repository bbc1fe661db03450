/*
 * Converts a list of print-history entries to and from one JSON text column for greenDAO. It uses
 * Gson with a TypeToken so the element type survives the round trip.
 */
package melon.south.com.baselibrary.local.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlebex.appframework_library.common.module.template.PrintHistoryInfo;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class TemplatePrintHistoryConverter implements PropertyConverter<List<PrintHistoryInfo>, String> {

    @Override
    public List<PrintHistoryInfo> convertToEntityProperty(String databaseValue) {
        // Null and unparseable JSON both give an immutable empty list, so adding to the result
        // throws UnsupportedOperationException.
        if (databaseValue == null) {
            return Collections.emptyList();
        }
        try {
            TypeToken<List<PrintHistoryInfo>> listType = new TypeToken<List<PrintHistoryInfo>>() {
            };

            return new Gson().fromJson(databaseValue, listType.getType());
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    @Override
    public String convertToDatabaseValue(List<PrintHistoryInfo> entityProperty) {
        // A null or empty list is stored as "[]", which reads back as an empty list.
        if (entityProperty == null || entityProperty.size() == 0) {
            return "[]";
        }
        return new Gson().toJson(entityProperty);
    }
}
