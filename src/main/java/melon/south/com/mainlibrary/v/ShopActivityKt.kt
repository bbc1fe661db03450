// 自定义顶级函数编译后所在生成类的名字
@file:JvmName("ShopActivityKt")

package melon.south.com.mainlibrary.v

import android.app.Activity
import android.content.Intent

/**
 * 传入context参数，跳转到ShopActivity
 */
fun launchShopActivity(context: Activity) {
    //因为Activity是context的子类，所以Activity也可以传入context参数
    context.startActivity(Intent(context, ShopActivity::class.java))
}
