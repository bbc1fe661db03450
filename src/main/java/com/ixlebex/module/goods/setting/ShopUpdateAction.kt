/*
 * Six constants, each naming one kind of shop update.
 */
package com.ixlebex.module.goods.setting

enum class ShopUpdateAction {
    ACTION_NAME,
    ACTION_IMAGE,
    ACTION_LOGO,
    ACTION_WECHAT,
    ACTION_PHONE,
    ACTION_GOODS,
}
