package melon.south.com.baselibrary.innerservice

import com.ixlebex.servicelibrary.buried.IBuriedService

import java.util.HashMap

import melon.south.com.baselibrary.util.StatisticsUtil

class BuriedServiceImpl : IBuriedService
{

    // Passes all arguments unchanged to StatisticsUtil.
    override fun saveEventData(code: String, isClick: Boolean, map: HashMap<String, String>) {
        StatisticsUtil.saveEventData(code,isClick,map)
    }

}
