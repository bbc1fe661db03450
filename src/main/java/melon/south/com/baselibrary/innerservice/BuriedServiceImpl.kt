package melon.south.com.baselibrary.innerservice

import com.ixlebex.servicelibrary.buried.IBuriedService

import java.util.HashMap

import melon.south.com.baselibrary.util.StatisticsUtil

class BuriedServiceImpl : IBuriedService
{

    // Passes the arguments to StatisticsUtil; a null map goes as an empty one.
    override fun saveEventData(code: String, isClick: Boolean, map: HashMap<String, String>?) {
        StatisticsUtil.saveEventData(code,isClick,map ?: HashMap())
    }

}
