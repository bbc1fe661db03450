/*
 * Holds a feature's name, description and two background images; loggedBackgroundImg defaults to
 * empty.
 */
package com.ixlebex.viplibrary.bean

data class FuncBean(
    var name: String,
    var desc: String,
    var backgroundImg: String,
    var loggedBackgroundImg: String = ""
)
