package melon.south.com.templatelibrary.activity.viewmodel

/**
 *  页面数据传输
 *  actionType 用于UI层区分返回数据类型；
 *  data 区分后数据再按照actionType做强转和处理
 */
data class PageData(
    val actionType: ActionType,
    val data: Any?,
)
