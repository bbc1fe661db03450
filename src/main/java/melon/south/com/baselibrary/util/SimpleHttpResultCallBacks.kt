/*
 * Works like the single-object callback but delivers List<T> through json2Array. The envelope
 * check and the status-code side effects are the same. The whole success path is wrapped in one
 * try, so any exception becomes onError("-1", ...), including one thrown by the subclass's own
 * onResult. Unlike the single-object version, both entry points can be overridden, and onFailed
 * has no separate branch for HTTP status errors.
 */
package melon.south.com.baselibrary.util

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.utiliylibray.util.json2Array
import com.obvavo.watermelon.base.SuperApplication
import com.obvavo.watermelon.listener.HttpRequestCallBack

import java.lang.reflect.ParameterizedType
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

import melon.south.com.baselibrary.base.BaseModule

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
abstract class SimpleHttpResultCallBacks<T> : HttpRequestCallBack() {
  var tClass: Class<T>

  init {
    // Needs a direct subclass with a concrete class argument, or the casts throw during
    // construction.
    tClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
  }

  override fun onSuccessfully(data: String) {
    try {
      var baseModule: BaseModule? = null
      try {
        baseModule = JSON.parseObject(if (TextUtils.isEmpty(data)) "" else data, BaseModule::class.java)
      } catch (e: JSONException) {
        baseModule = JSON.parseObject("", BaseModule::class.java)
      }

      if (null == baseModule) {
        onError("-1", "转化异常")
        return
      }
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
        onError(baseModule.status_code.toString(), if (TextUtils.isEmpty(baseModule.message)) "转化异常" else baseModule.message!!)
        return
      }
      // data is passed as-is, without the default filling the single-object version does; if
      // conversion fails, the outer catch reports it.
      onResult(json2Array(baseModule.data,tClass))
    }catch (e:Exception){
      onError("-1","转化异常")
    }

  }

  override fun onFailed(e: Exception) {
    var msg = "app01139"
    // Everything outside these connection exceptions, HTTP errors included, forwards its raw
    // message.
    if (e is TimeoutException || e is SocketTimeoutException || e is ConnectException || e is UnknownHostException) {//服务器连接异常
      msg = "app01139"
    } else {
      msg = e.message ?: "null"
    }
    onError("-1", msg)
  }

  override fun onComplete() {
    super.onComplete()
  }

   abstract fun onResult(t: List<T>)

  abstract fun onError(code: String, msg: String)
}
