package com.melbebex.print.draw.manager.action

import com.melbebex.print.draw.view.element.ItemDecorView

import java.util.ArrayList

/**
 * Action基类
 */
open class DrawItemAction(open val itemDecorViews: ArrayList<ItemDecorView>, open val actionType: ActionType, open val beforeValue: Any, open val afterValue: Any)
