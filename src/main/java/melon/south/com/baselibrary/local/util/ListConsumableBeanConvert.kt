/*
 * A greenDAO converter that stores a list of ConsumableBean in one string column as JSON and
 * parses it back into a new mutable list when an entity is loaded.
 */
package melon.south.com.baselibrary.local.util

import com.obvavo.watermelon.util.any2Json
import com.obvavo.watermelon.util.json2Array
import melon.south.com.baselibrary.module.ConsumableBean
import org.greenrobot.greendao.converter.PropertyConverter

class ListConsumableBeanConvert : PropertyConverter<MutableList<ConsumableBean>, String> {
    override fun convertToDatabaseValue(entityProperty: MutableList<ConsumableBean>?): String {
        return entityProperty.any2Json()
    }

    override fun convertToEntityProperty(databaseValue: String?): MutableList<ConsumableBean> {
        val list =  databaseValue.json2Array(ConsumableBean::class.java)
        return list.toMutableList()
    }
}
