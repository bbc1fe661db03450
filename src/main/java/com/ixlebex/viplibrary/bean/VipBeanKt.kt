/*
 * Holds fixed, in-memory sample lists of prices, coupons, fonts and feature entries as top-level
 * values, which the JVM sees as static members of class VipBeanKt. The lists are read-only and are
 * built once, when that class is first loaded.
 */
@file:JvmName("VipBeanKt")

package com.ixlebex.viplibrary.bean

/**
 * The leading integer runs 0 to 4 in list order, so each entry's position matches that value. The
 * two booleans are passed by name, so reordering the constructor's parameters cannot silently swap
 * them.
 */
val priceList = listOf(
    PriceBean(
        0,
        20f,
        12f,
        "连续包月",
        isLimit = false,
        isHot = true
    ),
    PriceBean(
        1,
        336f,
        118f,
        "连续包年",
        isLimit = true,
        isHot = true
    ),
    PriceBean(2, 20f, 18f, "包月", isLimit = false, isHot = false),
    PriceBean(3, 336f, 224f, "包年", isLimit = false, isHot = true),
    PriceBean(4, 336f, 336f, "原价", isLimit = false, isHot = false)
)

/**
 * 优惠券
 */
val couponList = listOf(
    CouponBean(10f,99f,"有效期一个月"),
    CouponBean(10f,59f,"有效期一年"),
    CouponBean(20f,59f,"有效期一年"),
    CouponBean(30f,29f,"有效期一年"),
    CouponBean(40f,29f,"有效期一年")
)

/**
 * Every font entry uses the same image URL, and the leading integer runs 0 to 4 in list order.
 */
val fontList = listOf(
    FontBean(0, "小白小白体1", "小白小白体1", "有效期一个月", "超值",
        "https://img0.baidu.com/it/u=1030127819,2205681805&fm=26&fmt=auto&gp=0.jpg"),
    FontBean(1, "小白小白体2", "小白小白体2", "有效期一年", "超值",
        "https://img0.baidu.com/it/u=1030127819,2205681805&fm=26&fmt=auto&gp=0.jpg"),
    FontBean(2, "小白小白体3", "小白小白体3", "有效期一年", "超值",
        "https://img0.baidu.com/it/u=1030127819,2205681805&fm=26&fmt=auto&gp=0.jpg"),
    FontBean(3, "小白小白体4", "小白小白体4", "有效期一年", "超值",
        "https://img0.baidu.com/it/u=1030127819,2205681805&fm=26&fmt=auto&gp=0.jpg"),
    FontBean(4, "小白小白体5", "小白小白体5", "有效期一年", "超值",
        "https://img0.baidu.com/it/u=1030127819,2205681805&fm=26&fmt=auto&gp=0.jpg")
)

/**
 * Three feature entries, each with a title, a description and an image URL, in display order.
 */
val funcList = listOf(
    FuncBean("实时时间", "自动显示当前的打印时间",
        "https://img0.baidu.com/it/u=2842400806,2642395488&fm=26&fmt=auto&gp=0.jpg"),
    FuncBean("多选元素编辑", "高效编辑多个元素",
        "https://img2.baidu.com/it/u=1567680386,2163191004&fm=26&fmt=auto&gp=0.jpg"),
    FuncBean("更多功能", "正在开发，敬请期待",
        "https://img0.baidu.com/it/u=1030127819,2205681805&fm=26&fmt=auto&gp=0.jpg")
)
