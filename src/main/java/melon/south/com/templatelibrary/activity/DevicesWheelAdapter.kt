/*
 * Supplies the activity's device list to a wheel picker, showing each device's name, or an empty
 * string when the entry or its name is null.
 */
package melon.south.com.templatelibrary.activity

import com.contrarywind.adapter.WheelAdapter

class DevicesWheelAdapter(private val activity: TemplateCreateActivity) : WheelAdapter<String> {

    override fun getItemsCount(): Int {
        return activity.mDevices.size
    }

    override fun getItem(index: Int): String {
        return activity.mDevices[index]?.name.orEmpty()
    }

    /**
     * Lookup by value always answers the first position.
     */
    override fun indexOf(o: String?): Int {
        return 0
    }


}
