/*
 * Immutable model for one VIP tier with its prices and privilege descriptions.
 */
package com.ixlebex.viplibrary.bean

data class VipBean(val id:Int,val name:String,val prices:MutableList<PriceBean>,val privileges: MutableList<String>)
