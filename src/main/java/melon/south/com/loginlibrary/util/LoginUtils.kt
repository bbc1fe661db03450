/*
 * Requests location permissions and turns the first location fix into a cached LocationModule, and
 * fetches and stores the user profile after login. getUserLocation posts the permission request
 * through a Handler, copies each non-null fix into a new LocationModule, stores it in
 * mLocationModule, passes it to the optional listener and broadcasts the raw fix as JSON on the
 * default EventBus. Both getUserInfo overloads call UserApiManager.getUserInfo. The first sets the
 * new login token on the profile and goes through loginSuccess. The second reuses the stored
 * token. loginSuccess saves the user first and then runs template sync and ad caching on a
 * background coroutine.
 */
package melon.south.com.loginlibrary.util

import android.Manifest
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import com.andsync.xpermission.XPermissionUtils
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.obvavo.watermelon.util.any2Json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.local.util.AdLocalUtils
import melon.south.com.baselibrary.util.LocationOptionUtils
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.bean.LocationModule
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.module.UserApiManager
import org.greenrobot.eventbus.EventBus

object LoginUtils {
    /**
     * Holds the latest fix from getUserLocation. It stays an empty default LocationModule until a
     * non-null fix arrives, and each new fix replaces the whole object.
     */
    var mLocationModule = LocationModule()


    fun getUserLocation(activity: FragmentActivity, listener: ((LocationModule?) -> Unit)? = null) {
        // Posting to a Handler built on the calling thread delays the permission request until the
        // current message on that looper has finished.
        Handler().post {
            XPermissionUtils.requestPermissions(activity, 0x10,
                    arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION), object : XPermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    LocationOptionUtils.start {
                        // Null fixes are dropped, so the listener and EventBus hear nothing and
                        // the cache keeps its previous value.
                        if (it != null) {
                            val locationBean = LocationModule()
                            locationBean.city = it.city
                            locationBean.country = it.country
                            locationBean.district = it.district
                            // Coordinates are kept as strings through toString, so a latitude of
                            // 31.2 becomes "31.2".
                            locationBean.latitude = it.latitude.toString()
                            locationBean.longitude = it.longitude.toString()
                            locationBean.locationDescribe = it.locationDescribe
                            locationBean.province = it.province
                            locationBean.street = it.street
                            locationBean.system_type = "2"

                            // The cache is assigned before the listener runs, so a listener that
                            // reads mLocationModule already sees this fix.
                            mLocationModule = locationBean


                            listener?.invoke(locationBean)
                            // The JSON posted here comes from the raw fix it, not from
                            // locationBean, so subscribers must take a String event.
                            EventBus.getDefault().post(it.any2Json())
                        }
                    }
                }

                // On denial nothing is cached and the listener is never invoked.
                override fun onPermissionDenied(deniedPermissions: Array<out String>?, alwaysDenied: Boolean) {

                }
            })
        }
    }

    /**
     * Finishes a fresh login by fetching the profile, saving it and then calling listener. Loading
     * is dismissed on both paths. On error the message is shown as a toast and listener is not
     * called.
     */
    fun getUserInfo(loginModule: LoginModule, activity: BaseActivity, listener: () -> Unit) {
        UserApiManager.getUserInfo(object : JCTResponseListener<UserModule> {
            override fun onSuccess(userModule: UserModule) {
                activity.dismissLoading()
                // The token is copied before loginSuccess so that the saved user carries it.
                userModule.token = loginModule.token
                loginSuccess(userModule)
                listener.invoke()
            }

            override fun onError(message: String) {
                activity.dismissLoading()
                ToastUtils.showToast(message)
            }

        })
    }

    /**
     * Refreshes the profile of an already logged-in user. listener is called once on either path,
     * with an empty UserModule on error, so callers must handle a blank module.
     */
    fun getUserInfo(listener: (UserModule) -> Unit) {
        UserApiManager.getUserInfo(object : JCTResponseListener<UserModule> {
            override fun onSuccess(t: UserModule) {
                t.token = LoginDataEnum.getToken()
                // The second argument is whether the fetched profile differs from the stored one
                // by equals; an unchanged profile passes false.
                LoginDataEnum.login(t, t != LoginDataEnum.getUserModule())
                listener.invoke(t)
            }

            override fun onError(message: String) {
                ToastUtils.showToast(message)
                listener.invoke(UserModule())
            }

        })
    }

    /**
     * The user is saved at once on the calling thread, and the background work runs afterwards on
     * Dispatchers.Default. Sync is skipped when the factory returns null. cacheAdData runs after
     * sync inside the same coroutine.
     */
    fun loginSuccess(userModule: UserModule) {
        LoginDataEnum.login(userModule)
        GlobalScope.launch(Dispatchers.Default) {
            IxlebexServiceFactory.getTemplateSyncService()?.sync()
            AdLocalUtils.cacheAdData()
        }
    }
}
