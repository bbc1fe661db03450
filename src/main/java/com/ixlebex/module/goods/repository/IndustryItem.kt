/*
 * Immutable industry tile: type id, icon URI, label and VIP flag.
 */
package com.ixlebex.module.goods.repository

data class IndustryItem(val typeId: Int, val iconUrl : String, val name : String, val isVip : Boolean)
