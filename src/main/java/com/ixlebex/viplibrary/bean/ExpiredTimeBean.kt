/*
 * Holds two trial end times as Longs, both zero until set.
 */
package com.ixlebex.viplibrary.bean

class ExpiredTimeBean {
    //vip试用账号的过期时间
    var vipProbationEndTime: Long = 0
    //店铺试用账号的过期时间
    var myStoreProbationEndTime: Long = 0
}
