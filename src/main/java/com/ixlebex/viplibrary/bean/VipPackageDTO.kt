/*
 * Response shape that VipRepository parses with Gson: a VIP tier, its feature list and font image
 * URLs.
 */
package com.ixlebex.viplibrary.bean

data class VipPackageDTO(val vipPackageDTO: VipBean,val functionList:MutableList<FuncBean>,
                         val fontExhibitionUrl:MutableList<String>)
