/*
 * Converts a raw HTTP response body into a typed result for a subclass. The body is parsed as a
 * BaseModule envelope, and the response counts as failed unless status_code is 1 or code is
 * "100000". Some failure codes also show a toast or a login dialog. On success the data field
 * becomes T: it is passed through directly for String, and converted with json2Any otherwise.
 * Transport exceptions arrive in onFailed and are mapped to a message. Both paths end in onResult
 * or onError, and both entry points are final, so subclasses only supply those two methods.
 */
package melon.south.com.baselibrary.util

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.utiliylibray.util.json2Any
import com.obvavo.watermelon.base.SuperApplication
import com.obvavo.watermelon.listener.HttpRequestCallBack

import java.lang.reflect.ParameterizedType
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

import melon.south.com.baselibrary.base.BaseModule

import retrofit2.HttpException

/**
 * 类描述：http请求抽象回调,封装了原始数据到对象的转换.
 * 对应的数据格式如下:
 * json data:
 * {
 * message:"未找到token!",
 * status_code:400,
 * data:"xxxxxxxx"
 * }
 */
abstract class SimpleHttpResultCallBack<T> : HttpRequestCallBack() {
  companion object {
    const val EMPTY_DATA = "empty_data"
  }

  var tClass: Class<T>

  init {
    // A subclass must extend this class directly with a concrete class argument, for example
    // SimpleHttpResultCallBack<User>() giving User::class.java. A type variable or a parameterized
    // argument such as List<User> is not a Class, so the cast throws during construction.
    tClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
  }

  final override fun onSuccessfully(data: String) {
    var baseModule: BaseModule? = null
    try {
      // fastjson returns null for empty text, so an empty or malformed body ends at the null check
      // below.
      baseModule = JSON.parseObject(if (TextUtils.isEmpty(data)) "" else data, BaseModule::class.java)
    } catch (e: JSONException) {
      baseModule = JSON.parseObject("", BaseModule::class.java)
    }

    if (null == baseModule) {
      onError("-1", "转化异常")
      return
    }
    // Example: status_code 0 with code "100000" counts as success, while status_code 401 with any
    // other code fails.
    if (baseModule.status_code != 1 && baseModule.code != "100000") {//如果失败,发出错误回调
      if (baseModule.status_code == 400001) {
        ToastUtils.showToast("app00478")
      }
      //如果是token过期错误code，跳转至登录界面
      if (baseModule.status_code == 401) {
        var mCurShowActivityReference = SuperApplication.application.mCurShowActivityReference
        if (null != mCurShowActivityReference) {
          CustomDialog.showLoginDialog(mCurShowActivityReference.get())
        }
      }
      if (baseModule.status_code == 402) {
        ToastUtils.showToast("app01161")
      }
      // The error code is status_code as text, and a blank message is replaced.
      onError(baseModule.status_code.toString(), if (TextUtils.isEmpty(baseModule.message)) "转化异常" else baseModule.message!!)
      return
    }
    //如果data项为空,填充默认data{}
    if (TextUtils.isEmpty(baseModule.data)) {
      // Missing data becomes "" for String targets and "{}" otherwise, so json2Any gets an empty
      // object instead of empty text.
      baseModule.data = if (tClass == String::class.java) "" else "{}"
    }
    if (tClass == String::class.java) {//如果是String类型,直接转化为String
      val t: Any? = baseModule.data
      onResult(t as T)
    } else {
      // A null conversion result is reported as an error with code "-1".
      json2Any(baseModule.data, tClass)?.let { onResult(it) } ?: onError("-1", "转化异常")
    }
  }

  final override fun onFailed(e: Exception) {
    var msg = "app01139"
    // Connection-level exceptions share a key with HTTP 504. Other HTTP codes are mapped by
    // status. Anything else forwards its raw message, or the text "null" when there is none.
    if (e is TimeoutException || e is SocketTimeoutException || e is ConnectException || e is UnknownHostException) {//服务器连接异常
      msg = "app01139"
    } else if (e is HttpException) {
      msg = when (e.code()) {
        404 -> "app00632"
        504 -> "app01139"
        else -> "app01160"
      }
    } else {
      msg = e.message ?: "null"
    }
    onError("-1", msg)
  }

  override fun onComplete() {
    super.onComplete()
  }

  abstract fun onResult(t: T)

  abstract fun onError(code: String, msg: String)
}
