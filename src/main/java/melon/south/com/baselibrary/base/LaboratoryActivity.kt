/*
 * Provides a debug settings screen for the server environment, a custom root URL, the SDK and app
 * log switches, and a time value kept as formatted text. The choices are held in fields seeded
 * from preferences when the activity is constructed. The radio listeners set up in init change
 * those fields, and nothing is written until the title bar save runs saveSetting. The companion
 * getters read the same preference keys, so other code sees the saved values. Changing the
 * environment or entering a custom URL logs the user out and exits the app.
 */
package melon.south.com.baselibrary.base

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.melbebex.www.jcprintersdk.log.PrintLog
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.utiliylibray.util.PreferencesUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import melon.south.com.baselibrary.R
import melon.south.com.baselibrary.util.ToastUtils

class LaboratoryActivity : BaseActivity() {
    private var appLogSwitch: Boolean = getAPPLogSwitch()
    private var sdkLogSwitch: Boolean = getSDKLogSwitch()
    /**
     * Snapshot of the environment when the screen opened; saveSetting compares envString against
     * it to decide whether the app must exit.
     */
    private var lastEnvString = getEnvironment()
    private var envString = getEnvironment()

    companion object {
        const val ENVIRONMENT_KEY = "environment_key"
        const val CUSTOM_ROOT_URL = "custom_root_url"
        const val SDKLOG_KEY = "sdk_log_key"
        const val APPLOG_KEY = "app_log_key"

        /**
         * 环境
         */
        fun getEnvironment(): String {
            val storedEnv = PreferencesUtils.getString(ENVIRONMENT_KEY, "online")
            // A blank stored value also maps to online, so callers never get an empty environment.
            val env = if (storedEnv.isNullOrBlank()) "online" else storedEnv
            LogUtils.e("当前环境： $env")
            return env
        }

        //自定义地址
        fun getCustomRootUrl(): String {
            return PreferencesUtils.getString(CUSTOM_ROOT_URL, "")
        }

        //SDK开关
        fun getSDKLogSwitch(): Boolean {
            return PreferencesUtils.getBoolean(SDKLOG_KEY, false)
        }

        //app日志开关
        fun getAPPLogSwitch(): Boolean {
            return PreferencesUtils.getBoolean(APPLOG_KEY, false)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_laboratory
    }

    override fun getTitleBarText() = "实验室"
    override fun init() {
        mSuperTitleBar?.rightTextView?.visible()
        mSuperTitleBar?.setRightText("保存")
        mSuperTitleBar?.setRightTextClickListener {
            saveSetting()
        }

        val group: RadioGroup = findViewById(R.id.env_group)
        val envStr = getEnvironment()
        // A stored value other than dev, test or online checks the test button. The check runs
        // before the listener is attached, so envString keeps the stored value until the user
        // picks a button.
        val radioId = when {
            envStr == JCHttpConfig.JCEnvironment.dev.toString() -> R.id.rb_dev
            envStr == JCHttpConfig.JCEnvironment.test.toString() -> R.id.rb_test
            envStr == JCHttpConfig.JCEnvironment.online.toString() -> R.id.rb_online
            else -> R.id.rb_test
        }
        group?.check(radioId)
        findViewById<EditText>(R.id.et_root_url).setText(getCustomRootUrl())
        findViewById<RadioGroup>(R.id.env_group).setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == R.id.rb_dev) {
                    envString = JCHttpConfig.JCEnvironment.dev.toString()
                } else if (checkedId == R.id.rb_test) {
                    envString = JCHttpConfig.JCEnvironment.test.toString()
                } else if (checkedId == R.id.rb_online) {
                    envString = JCHttpConfig.JCEnvironment.online.toString()
                }
            }
        //SDK日志开关
        findViewById<RadioGroup>(R.id.log_group).check(if(getSDKLogSwitch()) R.id.rb_on else R.id.rb_off)
        // Only the field changes here; the preference is written when settings are saved.
        findViewById<RadioGroup>(R.id.log_group).setOnCheckedChangeListener { _, checkedId ->
            sdkLogSwitch = checkedId == R.id.rb_on
        }
        //app日志开关
        findViewById<RadioGroup>(R.id.app_log_group).check(if(getAPPLogSwitch()) R.id.app_rb_on else R.id.app_rb_off)
        findViewById<RadioGroup>(R.id.app_log_group).setOnCheckedChangeListener { _, checkedId ->
            appLogSwitch = checkedId == R.id.app_rb_on
        }
        //选择过期时间
        val button: Button = findViewById(R.id.btn_choose_date)
        button.setOnNotDoubleClickListener {
            showTimeChooseDialog()
        }
        initTimeItemDate()
    }



    private fun initTimeItemDate(){
        findViewById<TextView>(R.id.tv_date).text = getTimeExpired()
    }

    private fun saveTimeExpired(timeInMillis: Long) {
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA)
        val text = simpleDateFormat.format(timeInMillis)

        findViewById<TextView>(R.id.tv_date).text=text

        // The label always shows the new time, but the text is stored only in debug builds, so
        // release builds keep reading the fixed default.
        if (AppUtils.isAppDebug()){
            PreferencesUtils.put("time_item_expired_time", text)
        }

    }
    private fun showTimeChooseDialog(){
        val instance: Calendar = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA)
        // Parses with the same pattern saveTimeExpired writes, so a stored value goes back into
        // the calendar that seeds both pickers.
        val parse = simpleDateFormat.parse(getTimeExpired())
        instance.time = parse

        val year = instance[Calendar.YEAR]
        val month = instance[Calendar.MONTH]
        val day = instance[Calendar.DAY_OF_MONTH]
        val hour = instance[Calendar.HOUR_OF_DAY]
        val minute = instance[Calendar.MINUTE]

        // Picking a date opens the time picker. The calendar is updated only in the time callback,
        // so cancelling the time picker saves nothing.
        DatePickerDialog(this, { _, pyear, pmonth, pdayOfMonth ->
            TimePickerDialog(this, { _, phourOfDay, pminute ->
                instance.set(Calendar.HOUR_OF_DAY,phourOfDay)
                instance.set(Calendar.MINUTE, pminute)

                instance.set(Calendar.DAY_OF_MONTH, pdayOfMonth)
                instance.set(Calendar.MONTH, pmonth)
                instance.set(Calendar.YEAR, pyear)

                saveTimeExpired(instance.timeInMillis)

            },hour,minute,true).show()
        }, year, month, day).show()

    }

    //环境、自定义地址
    private fun saveEnv() {
        LogUtils.e("环境选择为： $envString")
        // The URL field is saved as typed, which overwrites any earlier custom address even when
        // the field is empty.
        PreferencesUtils.put(ENVIRONMENT_KEY, envString)
        val urlString = findViewById<EditText>(R.id.et_root_url).text.toString()
        PreferencesUtils.put(CUSTOM_ROOT_URL, urlString)
    }

    //SDK日志开关
    private fun saveSDKLogSwitch() {
        LogUtils.e("SDK日志开关选择为： $sdkLogSwitch")
        PreferencesUtils.put(SDKLOG_KEY, sdkLogSwitch)
        // Reads back the value just stored, so PrintLog debug output is enabled only in a debug
        // build with the switch on.
        if(AppUtils.isAppDebug() && getSDKLogSwitch()){
            PrintLog.enableDebug()
        }
    }

    //app日志写入本地开关
    private fun saveAPPLogSwitch() {
        LogUtils.e("app日志写入本地开关选择为： $appLogSwitch")
        PreferencesUtils.put(APPLOG_KEY, appLogSwitch)
        // Writing logs to a file takes effect at once only in debug builds, while the preference
        // is saved in every build.
        if(AppUtils.isAppDebug()){
            LogUtils.getConfig().setLog2FileSwitch(appLogSwitch)
        }
    }



    private fun saveSetting() {
        saveEnv()
        saveSDKLogSwitch()
        saveAPPLogSwitch()
        // For example, if the screen opened on online and the user picks dev, envString becomes
        // dev and differs from the snapshot. Any text in the URL field also triggers this branch,
        // even when the environment is unchanged. In both cases the user is logged out and the app
        // exits; otherwise the screen just closes.
        if(lastEnvString!= envString || findViewById<EditText>(R.id.et_root_url).text.length > 0){
            //如果切换的环境，或者配置了自定义地址  都需要退出登录并重启app
            LoginDataEnum.unLogin()
            ToastUtils.showToast("app将被杀死，请重新打开")
            // GlobalScope is not tied to this activity, and the 2000 ms delay leaves time for the
            // toast to show before exitApp runs.
            GlobalScope.launch {
                delay(2000)
                AppUtils.exitApp()
            }
        }else{
            //直接关闭页面
            ToastUtils.showToast("保存成功")
            finish()
        }
    }

    private fun getTimeExpired(): String {
        // Release builds always return the fixed default and ignore any stored value.
        return if (AppUtils.isAppDebug()) {
            PreferencesUtils.getString("time_item_expired_time","2021年10月1日 00:00:00")
        }else{
            "2021年10月1日 00:00:00"
        }
    }
}
