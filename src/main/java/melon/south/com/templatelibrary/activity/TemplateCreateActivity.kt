/*
 * Shows a screen that slides up from the bottom, used either to create a new label template or to
 * edit an existing template's settings, depending on the isTemplateSetting extra. parseIntent
 * takes the template from a sticky LargeTemplateSendEvent and init fills the form. getDevicesInfo
 * then loads device models asynchronously and, on the main thread, resolves the current model;
 * through setDeviceInfo it refreshes the default size, the rotation and the consumable and
 * paper-type lists. The width, height and tail-length fields keep their numeric value in a view
 * tag, inputStateMap decides whether that value shows as text or as a hint, and freshSize reads
 * the tags back. On the create button, canCreate validates the form and gathers it into fields,
 * and updateTemplateInfo and setTemplateAccuracy write those fields into the template, which is
 * then posted back as a sticky event (palette) or handed to the drawing screen.
 */
package melon.south.com.templatelibrary.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.view.WheelView
import com.melbebex.connect.JCConnectionManager
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.utils.StringUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.pelvalor.languagelibrary.LanguageEditText
import com.pelvalor.languagelibrary.LanguageRadioButton
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.ixlebex.appframework_library.expand.clear
import com.ixlebex.appframework_library.expand.dismissAllowingStateLoss
import com.ixlebex.appframework_library.expand.setFocus
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.showAllowingStateLoss
import com.obvavo.watermelon.util.any2Json
import com.obvavo.watermelon.util.closeKeyboard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.bluetooth.BluetoothUtil
import melon.south.com.baselibrary.dao.DevicesModuleDao
import melon.south.com.baselibrary.local.module.DevicesModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.local.util.DevicesLocalUtils
import melon.south.com.baselibrary.module.ConsumableBean
import melon.south.com.baselibrary.module.PaperProperty
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.adapter.ConsumableAdapter
import melon.south.com.templatelibrary.adapter.PaperTypeAdapter
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter
import org.greenrobot.eventbus.EventBus
import unnamed.WifiConnectionProxyManager

//模板设置、模板创建页面
class TemplateCreateActivity : BaseActivity() {
    companion object {
        /**
         * Builds a blank TemplateModuleLocal with templateType -1, serializes it with any2Json and
         * starts this screen with it under the "ixlebexTemplate" extra. No isTemplateSetting or
         * isFromPalette extra is set, so the screen opens in create mode.
         */
        fun createNewTemplate(context: Activity) {
            val intent = Intent(context, TemplateCreateActivity::class.java)
            val newTemplate = TemplateModuleLocal().apply {
                profile.extrain.templateType = -1
            }
            intent.putExtra("ixlebexTemplate", any2Json(newTemplate))
            context.startActivity(intent)
        }
    }

    //模板设置页标记
    var isTemplateSetting: Boolean = false
    /**
     * True when the screen is opened with the isFromPalette extra. The finished template is then
     * returned through a sticky event instead of opening the drawing screen.
     */
    private var isFromPalette = false
    private var mLabelName = ""//模板名称
    private var mLabelWidth = 0f//模板宽度（单位：mm）
    private var mLabelHeight = 0f//模板高度（单位：mm）
    private var mDevicesName = ""
    /**
     * Rotation in degrees (0, 90, 180 or 270), read by canCreate from whichever rotation radio
     * button is checked.
     */
    private var mRotateAngle = 0
    /**
     * Consumable and paper type codes gathered by canCreate. It uses 1 when the lists are empty or
     * the selected code is not numeric.
     */
    private var mConsumableType = 1
    private var mPaperType = 1
    private var mTailOrientation: Int = -1//标签尾巴方向（0向上 1向右 2向下 3向左 -1没有尾巴）
    private var mTailLength = 0f //标签尾巴长度，mm为单位
    /**
     * Device models offered in the picker, rebuilt on each load after getDevicesInfo drops
     * suffixed variants whose prefix is already listed.
     */
    var mDevices = ArrayList<DevicesModule>()
    private lateinit var paperTypeAdapter: PaperTypeAdapter
    private lateinit var consumableAdapter: ConsumableAdapter

    /**
     * One entry per numeric field. True shows the stored value as editable text and false shows it
     * only as a hint. Each entry starts equal to isTemplateSetting and becomes true once the user
     * types a value.
     */
    private val inputStateMap = HashMap<EditText, Boolean>()//界面输入状态
    private val unitName = LanguageUtil.findLanguageString("app00277",this)//单位
    private var isFromCloudTemplate = false
    /**
     * Tag key under which each numeric field keeps its current value as a Float, read back by
     * updateInputView and freshSize.
     */
    private val TAG_IN_VIEW = R.id.tag_in_edit//view中存储当前编辑值
    /**
     * Database row for the chosen model name. It stays null until setDeviceInfo finds a match.
     */
    private var mCurrentDevice: DevicesModule? = null

    private lateinit var ixlebexTemplate: TemplateModuleLocal

    override fun getLayoutId(): Int {
        return R.layout.activity_template_create
    }

    override fun isShowTitleBar(): Boolean {
        return true
    }



    /**
     * Requests the slide-in-from-bottom enter animation before delegating to the base class.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //从底部弹出样式
        overridePendingTransition(R.anim.slide_in_up, R.anim.anim_page_stay)
        super.onCreate(savedInstanceState)
    }

    /**
     * Closes without calling super and replaces the default exit with a slide-down animation. In
     * create mode the title bar close icon routes here too.
     */
    override fun onBackPressed() {
        finishAfterTransition()
        overridePendingTransition(-1, R.anim.slide_out_down)
    }

    /**
     * parseIntent must run first because it sets isTemplateSetting and ixlebexTemplate, which
     * every later step reads. In create mode, width and height first show placeholder hints of 50
     * and 30 until the device's defaults arrive.
     */
    override fun init() {
        parseIntent()
        initInputState()
        isFromCloudTemplate = false
        if (!isTemplateSetting) {
            initEditValue(50f, findViewById<LanguageEditText>(R.id.etLabelWidth))
            initEditValue(30f, findViewById<LanguageEditText>(R.id.etLabelHeight))
            mSuperTitleBar?.apply {
                setLeftIcon(R.drawable.pl_ic_close_template_create) //叉叉保存为Icon
                setLeftClickListener {
                    onBackPressed()
                }
            }
        }
        // Loads devices asynchronously. Its UI work is dispatched to the main thread, so it runs
        // after this method has created both adapters below, which setDeviceInfo relies on.
        getDevicesInfo()
        if (isTemplateSetting) {
            mSuperTitleBar?.setText("app01082")//模板设置
            findViewById<LanguageTextView>(R.id.tvCreate).setText("app00017")//保存
        } else {
            mSuperTitleBar?.setText("app00784")//新标签
            findViewById<LanguageTextView>(R.id.tvCreate).setText("app00270")//创建
        }
        paperTypeAdapter = PaperTypeAdapter()
        findViewById<RecyclerView>(R.id.rvPaperType).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvPaperType).adapter = paperTypeAdapter
        consumableAdapter = ConsumableAdapter()
        findViewById<RecyclerView>(R.id.rvSuppliesType).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvSuppliesType).adapter = consumableAdapter
        // Settings mode copies name, size, rotation and tail from the template. Palette mode only
        // pre-fills a non-empty name, which may be the goods name set in parseIntent.
        if (isTemplateSetting) {
            showUiByTemplateType()
        } else if (isFromPalette) {
            if (ixlebexTemplate.name.length > 0) {
                findViewById<LanguageEditText>(R.id.etLabelName).setText(ixlebexTemplate.name)
            }
        }
    }

    /**
     * Reads the mode extras and takes the template from the sticky LargeTemplateSendEvent,
     * removing the event so it is consumed only once.
     */
    private fun parseIntent() {
        isTemplateSetting = intent.getBooleanExtra("isTemplateSetting", false)
        isFromPalette = intent.getBooleanExtra("isFromPalette", false)
        val event = EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)
        // Only an event aimed at "ixlebexTemplate" supplies a template; any other event, or none,
        // leaves an empty string and a blank template.
        val json = if (event != null && event.target == "ixlebexTemplate") event.templateJson ?: "" else ""

        // A non-empty JSON string must parse to a template, since the !! throws otherwise. Without
        // one, a blank template with templateType -1 is used.
        ixlebexTemplate = if (json.isNotEmpty()) {
            TemplateModuleLocal.fromJson(json)!!
        } else {
            TemplateModuleLocal().apply {
                profile.extrain.templateType = -1
            }
        }
        // In palette create mode, a non-empty ixlebexDefaultGoodsName extra overrides the template
        // name.
        if (isFromPalette && !isTemplateSetting) {
            val ixlebexDefaultGoodsName = intent.getStringExtra("ixlebexDefaultGoodsName")
            if (!ixlebexDefaultGoodsName.isNullOrEmpty()) {
                ixlebexTemplate.name = ixlebexDefaultGoodsName
            }
        }

    }

    /**
     * Rebuilds mDevices and deviceNames from the local device list. A name containing "--", "-",
     * "__" or "_" after its first character is cut at the first such separator (checked in that
     * order), and the device is skipped when that prefix is already in deviceNames. Because
     * deviceNames stores full names, ["B3S", "B3S-2"] keeps only "B3S", while ["B3S-2", "B3S"]
     * keeps both.
     */
    private fun getDevicesInfo() {
        DevicesLocalUtils.getModuleNew(false) { devicesList ->
            mDevices.clear()
            deviceNames.clear()
            for (i in devicesList.orEmpty()) {
                var name = i.name
                if (name.contains("--") || name.contains("-") || name.contains("__") || name.contains("_")) {
                    if (name.indexOf("--") > 0) {
                        name = name.split("--")[0]
                    } else if (name.indexOf("-") > 0) {
                        name = name.split("-")[0]
                    } else if (name.indexOf("__") > 0) {
                        name = name.split("__")[0]
                    } else if (name.indexOf("_") > 0) {
                        name = name.split("_")[0]
                    }
                    if (deviceNames.contains(name)) {
                        continue
                    }
                }
                mDevices.add(i)
                deviceNames.add(i.name)
            }
            // Hands the UI update to the main dispatcher, so view access happens on the main
            // thread whatever thread delivers the list.
            GlobalScope.launch(Dispatchers.Main) {
                if (isTemplateSetting) {
                    reInitDeviceNameForSetting()
                } else {
                    reInitDeviceNameForCreate()
                }
            }
        }
    }

    /**
     * 初始化模板中的型号名称
     */
    fun reInitDeviceNameForSetting() {
        // The saved machine name may be a comma-separated list. The full string is shown, but only
        // the first entry drives setDeviceInfo; for example, "B3S,D11" is shown as is and "B3S" is
        // loaded.
        var machineName = ixlebexTemplate.profile.machineName
        findViewById<LanguageTextView>(R.id.etDevicesName).text = machineName
        if (machineName.contains(",")) {
            machineName = machineName.split(",")[0]
        }
        // With no saved machine, this picks the first loaded device that supports the template's
        // paper type and clears hasMachineName. That flag lets updateTemplateInfo fill in machine
        // data even on the cloud-template path.
        if (machineName.isNullOrEmpty()) {
            val useDevice = mDevices.find {
                it.supportPaper(ixlebexTemplate.paperType)
            }
            machineName = useDevice?.name ?: ""
            findViewById<LanguageTextView>(R.id.etDevicesName).text = useDevice?.name ?: ""
            findViewById<LanguageTextView>(R.id.etDevicesName).isEnabled = true
            hasMachineName = false
        }

        setDeviceInfo(machineName)
    }
    /**
     * False when the template had no machine name and reInitDeviceNameForSetting picked one.
     */
    private var hasMachineName=true
    /**
     * 初始化模板中的型号名称
     */
    fun reInitDeviceNameForCreate() {
        // Resolution order: the connected Bluetooth device's type matched against deviceNames,
        // then the saved default_devices_type, then the selected Wi-Fi device's name. Any name
        // found is saved as the new default; otherwise the value read from default_devices_type,
        // with "B3S" as its fallback, is shown.
        val deviceName = getDeviceName(
            BluetoothUtil.getDeviceType(JCConnectionManager.getInstance().connectionDeviceName)
        )
        var netName: String? = deviceName
        if (TextUtils.isEmpty(netName)) {
            netName = PreferencesUtils.getString("default_devices_type", "")
            if (netName.isNullOrEmpty()) {
                netName = WifiConnectionProxyManager.getSelectDevice().name
            }
        }
        if (!netName.isNullOrEmpty()) {
            findViewById<LanguageTextView>(R.id.etDevicesName).setText(netName)
            PreferencesUtils.put("default_devices_type", netName)
        } else {
            findViewById<LanguageTextView>(R.id.etDevicesName).setText(PreferencesUtils.getString("default_devices_type", "B3S"))//默认B3S
        }
        //机型 初始化数据
        setDeviceInfo(findViewById<LanguageTextView>(R.id.etDevicesName).text.toString())
    }

    /**
     * Full names of the devices kept in mDevices, used by getDeviceName and by the duplicate check
     * in getDevicesInfo.
     */
    var deviceNames = ArrayList<String>()

    /**
     * Maps a connected device type to a known model name. An exact match wins; otherwise the part
     * before the first "--", "-", "__" or "_" (past the first character) is used if that prefix is
     * known, else the input comes back unchanged. For "D11-ABCD" with "D11" known, it returns
     * "D11". Without such a separator, the literal "NULL" is looked up instead.
     */
    private fun getDeviceName(name: String): String{
        if(deviceNames.contains(name)){
            return name
        }
        val smallName = if (name.indexOf("--") > 0) {
            name.split("--")[0]
        } else if (name.indexOf("-") > 0) {
            name.split("-")[0]
        }else if (name.indexOf("__") > 0) {
            name.split("__")[0]
        } else if (name.indexOf("_") > 0) {
            name.split("_")[0]
        }else{
            "NULL"
        }
        return if(deviceNames.contains(smallName)){
            smallName
        }else{
            name
        }
    }

    /**
     * Loads the database row named mDevicesName. When none matches, first() throws and the catch
     * skips every following step, so size, rotation and paper lists keep their previous state and
     * mCurrentDevice is unchanged. Settings mode keeps the template's size instead of the device
     * defaults.
     */
    private fun setDeviceInfo(mDevicesName: String) {
        try {
            val queryBuilder = DaoFactory.devicesModuleDao().queryBuilder()
                .where(DevicesModuleDao.Properties.Name.eq(mDevicesName))
            mCurrentDevice = queryBuilder.list().first()
            if (!isTemplateSetting) {
                initDefaultSize()
            }
            changePaperRotate()
            initPaperType()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //初始化尺寸
    private fun initDefaultSize() {
        // Device default size in mm, or 50 by 30 when no device is loaded or the value is null.
        // These show as hints in create mode.
        mLabelWidth = mCurrentDevice?.defaultWidth?.toFloat() ?: 50f
        mLabelHeight = mCurrentDevice?.defaultHeigth?.toFloat() ?: 30f
        initEditValue(mLabelWidth, findViewById<LanguageEditText>(R.id.etLabelWidth))
        initEditValue(mLabelHeight, findViewById<LanguageEditText>(R.id.etLabelHeight))
    }

    /**
     * Fills the consumable and paper-type lists. A cloud template gets a single consumable built
     * from the template's own codes. Otherwise only consumables with a non-blank parent code are
     * listed, and the one whose code equals the template's consumableType is selected (index 0 if
     * none); for example, consumableType 3 against codes ["1","3"] selects index 1.
     */
    private fun initPaperType() {
        if (isFromCloudTemplate) {
            consumableAdapter.setNewData(arrayListOf(ConsumableBean.create(
                ixlebexTemplate.consumableType, ixlebexTemplate.paperType
            )))
            consumableAdapter.mSelectorIndex = 0
            paperTypeAdapter.setNewData(consumableAdapter.data[consumableAdapter.mSelectorIndex].childProperties)
        } else {
            mCurrentDevice?.consumables?.let {
                if (!it.isNullOrEmpty()) {
                    val validConsumableData = it.filter {
                        !it.parentProperty.code.isNullOrBlank()
                    }
                    val defaultConsumable = it.find {
                        !it.parentProperty.code.isNullOrBlank()
                    }
                    consumableAdapter.setNewData(validConsumableData)
                    // A template consumableType of 0 takes the paper list of the first valid
                    // consumable and leaves the consumable selection index as it was.
                    if (ixlebexTemplate.consumableType == 0 && defaultConsumable != null && defaultConsumable.childProperties != null && defaultConsumable.childProperties.size > 0) {
                        updatePaperType(defaultConsumable.childProperties ?: return)
                    } else if (validConsumableData.isNotEmpty()) {
                        val selectIndex =
                            validConsumableData.indexOfFirst { it?.parentProperty?.code == ixlebexTemplate.consumableType.toString() }
                        consumableAdapter.mSelectorIndex = if (selectIndex >= 0) selectIndex else 0
                        updatePaperType(consumableAdapter.data[consumableAdapter.mSelectorIndex].childProperties)
                    }
                }
            }
        }

    }

    /**
     * Shows the given paper types and selects the one whose code equals the template's paperType,
     * or the first when none does.
     */
    private fun updatePaperType(paperTypeData: ArrayList<PaperProperty>) {
        paperTypeAdapter.setNewData(paperTypeData)
        val selectIndex = paperTypeData.indexOfFirst { it.code == ixlebexTemplate.paperType.toString() }
        paperTypeAdapter.mSelectorIndex = if (selectIndex >= 0) selectIndex else 0
    }

    /**
     * In settings mode, copies name, size and rotation from the template into the form. A checked
     * but disabled rotation button gets the disabled-selected background so the saved choice stays
     * visible.
     */
    private fun showUiByTemplateType() {
        findViewById<LanguageEditText>(R.id.etLabelName).setText(ixlebexTemplate.name)
        initEditValue(ixlebexTemplate.width, findViewById<LanguageEditText>(R.id.etLabelWidth))
        initEditValue(ixlebexTemplate.height, findViewById<LanguageEditText>(R.id.etLabelHeight))
        when (ixlebexTemplate.rotate) {
            0 -> {
                findViewById<LanguageRadioButton>(R.id.rbRotateAngle0).isChecked = true
                if (!findViewById<LanguageRadioButton>(R.id.rbRotateAngle0).isEnabled) {
                    findViewById<LanguageRadioButton>(R.id.rbRotateAngle0).setBackgroundResource(R.drawable.shape_template_rb_disable_sel)
                }
            }

            90 -> {
                findViewById<LanguageRadioButton>(R.id.rbRotateAngle90).isChecked = true
                if (!findViewById<LanguageRadioButton>(R.id.rbRotateAngle90).isEnabled) {
                    findViewById<LanguageRadioButton>(R.id.rbRotateAngle90).setBackgroundResource(R.drawable.shape_template_rb_disable_sel)
                }
            }

            180 -> {
                findViewById<LanguageRadioButton>(R.id.rbRotateAngle180).isChecked = true
                if (!findViewById<LanguageRadioButton>(R.id.rbRotateAngle180).isEnabled) {
                    findViewById<LanguageRadioButton>(R.id.rbRotateAngle180).setBackgroundResource(R.drawable.shape_template_rb_disable_sel)
                }
            }

            270 -> {
                findViewById<LanguageRadioButton>(R.id.rbRotateAngle270).isChecked = true
                if (!findViewById<LanguageRadioButton>(R.id.rbRotateAngle270).isEnabled) {
                    findViewById<LanguageRadioButton>(R.id.rbRotateAngle270).setBackgroundResource(R.drawable.shape_template_rb_disable_sel)
                }
            }
        }
        setTemplateTailInfo()//初始化标签尾巴信息
    }

    /**
     * The tail switch is on only when cableLength is non-zero and cableDirection is not -1. Up is
     * pre-checked, then a saved direction of 0 to 3 (up, right, down, left) overrides it; any
     * other value leaves up checked.
     */
    private fun setTemplateTailInfo() {
        //初始化是否需要标签尾巴等信息
        findViewById<Switch>(R.id.swCableLabel).isChecked = if (0f == ixlebexTemplate.cableLength) {
            false
        } else ixlebexTemplate.cableDirection != -1
        findViewById<LinearLayout>(R.id.clTail).visibility =
            if (findViewById<Switch>(R.id.swCableLabel).isChecked) View.VISIBLE else View.GONE
        //初始化标签尾巴方向
        findViewById<LanguageRadioButton>(R.id.rbTailOrientationUp).isChecked = true
        val direction = ixlebexTemplate.cableDirection
        when (direction) {
            0 -> {
                findViewById<LanguageRadioButton>(R.id.rbTailOrientationUp).isChecked = true
                if (!findViewById<LanguageRadioButton>(R.id.rbTailOrientationUp).isEnabled) {
                    findViewById<LanguageRadioButton>(R.id.rbTailOrientationUp).setBackgroundResource(R.drawable.shape_template_rb_disable_sel)
                }
            }

            1 -> {
                findViewById<LanguageRadioButton>(R.id.rbTailOrientationRight).isChecked = true
                if (!findViewById<LanguageRadioButton>(R.id.rbTailOrientationRight).isEnabled) {
                    findViewById<LanguageRadioButton>(R.id.rbTailOrientationRight)
                        .setBackgroundResource(R.drawable.shape_template_rb_disable_sel)
                }
            }

            2 -> {
                findViewById<LanguageRadioButton>(R.id.rbTailOrientationDown).isChecked = true
                if (!findViewById<LanguageRadioButton>(R.id.rbTailOrientationDown).isEnabled) {
                    findViewById<LanguageRadioButton>(R.id.rbTailOrientationDown).setBackgroundResource(R.drawable.shape_template_rb_disable_sel)
                }
            }

            3 -> {
                findViewById<LanguageRadioButton>(R.id.rbTailOrientationLeft).isChecked = true
                if (!findViewById<LanguageRadioButton>(R.id.rbTailOrientationLeft).isEnabled) {
                    findViewById<LanguageRadioButton>(R.id.rbTailOrientationLeft)
                        .setBackgroundResource(R.drawable.shape_template_rb_disable_sel)
                }
            }
        }
        // Tail length is loaded even when the switch is off.
        initEditValue(ixlebexTemplate.cableLength, findViewById<LanguageEditText>(R.id.etTailLength))
    }

    /**
     * With toReset true, this only resets inputStateMap and does not add the focus listeners
     * again. The device picker uses it in create mode so the new defaults show as hints.
     */
    private fun initInputState(toReset: Boolean = false) {
        if (!toReset) {
            findViewById<LanguageEditText>(R.id.etLabelWidth).setOnFocusChangeListener { editView, hasFocus ->
                editFocus(editView, hasFocus)
            }
            findViewById<LanguageEditText>(R.id.etLabelHeight).setOnFocusChangeListener { editView, hasFocus ->
                editFocus(editView, hasFocus)
            }
            findViewById<LanguageEditText>(R.id.etTailLength).setOnFocusChangeListener { editView, hasFocus ->
                editFocus(editView, hasFocus)
            }
        }
        inputStateMap[findViewById<LanguageEditText>(R.id.etLabelWidth)] = isTemplateSetting
        inputStateMap[findViewById<LanguageEditText>(R.id.etLabelHeight)] = isTemplateSetting
        inputStateMap[findViewById<LanguageEditText>(R.id.etTailLength)] = isTemplateSetting
    }

    //焦点变化
    private val editFocus: (View, Boolean) -> Unit = { editView, hasFocus ->
        val edit: EditText = editView as EditText
        if (hasFocus.not()) {
            // Leaving a field normalizes its text through updateInputView, and entering it calls
            // clear on the field.
            updateInputView(edit)
        } else {
            edit.clear()
        }
    }

    /**
     * Normalizes a numeric field after editing. The text is stripped of "mm" and of the unit
     * label; empty input keeps the tag value, or gives 0 through the catch when no Float is
     * stored. Otherwise the field switches to text mode and the input is parsed (0 when
     * unparsable) and capped at 200 unless the device name contains "D11"; for example, "250"
     * becomes 200 for B3S but stays 250 for D11. The result is stored back in the tag.
     */
    private fun updateInputView(editText: EditText) {
        val inputText = editText.text.toString().replace("mm", "").replace(unitName, "").trim()
        val num = try {
            if (inputText.isEmpty()) {
                editText.getTag(TAG_IN_VIEW) as Float
            } else {
                inputStateMap[editText] = true                      //已进入输入模式
                var num = inputText.toFloatOrNull() ?: 0f
                if (!findViewById<LanguageTextView>(R.id.etDevicesName).text.contains("D11")) {
                    num = if (num > 200) 200f else num
                }
                num
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
        val text = StringUtils.getFloatValue(num)
        // Text mode writes the value plus unit as editable text, while hint mode only updates the
        // hint.
        if (inputStateMap[editText] == true) {
            editText.setText("$text$unitName")
        } else {
            editText.setHint("$text$unitName")
        }
        editText.setTag(TAG_IN_VIEW, num)
    }

    //更新界面尺寸
    private fun freshSize(justFocus: Boolean = false) {
        //输入框取消焦点
        findViewById<LanguageEditText>(R.id.etLabelWidth).setFocus(false)
        findViewById<LanguageEditText>(R.id.etLabelHeight).setFocus(false)
        findViewById<LanguageEditText>(R.id.etTailLength).setFocus(false)
        //更新数据
        if (!justFocus) {
            // Unless only focus is being dropped, this copies each field's tag value into the size
            // and tail fields. A field without a tag gives 0, which canCreate rejects for width
            // and height.
            val etLabelWidth = findViewById<LanguageEditText>(R.id.etLabelWidth)
            val etLabelHeight = findViewById<LanguageEditText>(R.id.etLabelHeight)
            val etTailLength = findViewById<LanguageEditText>(R.id.etTailLength)
            mLabelWidth = if (etLabelWidth.getTag(TAG_IN_VIEW) != null) etLabelWidth.getTag(TAG_IN_VIEW) as Float else 0f
            mLabelHeight = if (etLabelHeight.getTag(TAG_IN_VIEW) != null) etLabelHeight.getTag(TAG_IN_VIEW) as Float else 0f
            mTailLength = if (etTailLength.getTag(TAG_IN_VIEW) != null) etTailLength.getTag(TAG_IN_VIEW) as Float else 0f
        }
    }

    //初始化输入值
    private fun initEditValue(value: Float, editText: EditText, isDefault: Boolean = !isTemplateSetting) {
        editText.clear()
        val valueShow = StringUtils.getFloatValue(value)
        // Default values (create mode) show as a hint over empty text, and settings values show as
        // text. The tag is set either way, so freshSize reads a hinted default the same way as a
        // typed value.
        if (isDefault) {
            editText.setHint("$valueShow$unitName")
            editText.setText("")
        } else {
            editText.setText("$valueShow$unitName")
        }
        editText.setTag(TAG_IN_VIEW, value)
    }

    override fun initEvent() {

        // Hides the hint while the name field is focused and empty, and restores the localized
        // new-label hint when the field is left empty.
        findViewById<LanguageEditText>(R.id.etLabelName).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (findViewById<LanguageEditText>(R.id.etLabelName).text.isNullOrBlank()) {
                    findViewById<LanguageEditText>(R.id.etLabelName).setHint("")
                }
            } else {
                if (findViewById<LanguageEditText>(R.id.etLabelName).text.isNullOrBlank()) {
                    findViewById<LanguageEditText>(R.id.etLabelName).setLanguageHint("app00784") //"新标签"
                }
            }
        }
        //是否标签尾巴
        findViewById<Switch>(R.id.swCableLabel).setOnCheckedChangeListener { _, isChecked ->
            findViewById<LinearLayout>(R.id.clTail).visibility = if (isChecked) View.VISIBLE else View.GONE
            // Turning the tail on starts the length at 0 (shown as a hint in create mode). Turning
            // it off zeroes mTailLength, and canCreate then reports direction -1.
            if (isChecked) {
                initEditValue(0f, findViewById<LanguageEditText>(R.id.etTailLength))
            } else {
                mTailLength = 0f
            }
        }
        // Taps are ignored while the list is disabled or on the current item. A new consumable
        // replaces the paper list and reselects by the template's paperType.
        consumableAdapter.setOnItemClickListener { _, position ->
            if (!findViewById<RecyclerView>(R.id.rvSuppliesType).isEnabled) {
                return@setOnItemClickListener
            }
            if (consumableAdapter.mSelectorIndex != position) {
                consumableAdapter.mSelectorIndex = position
                consumableAdapter.notifyDataSetChanged()
                val paperTypeData = consumableAdapter.data[consumableAdapter.mSelectorIndex]
                updatePaperType(paperTypeData.childProperties)
            }
        }

        // Applies the same guard for paper types, and a new selection calls changeTailStatus.
        paperTypeAdapter.setOnItemClickListener { _, position ->
            if (!findViewById<RecyclerView>(R.id.rvPaperType).isEnabled) {
                return@setOnItemClickListener
            }
            if (paperTypeAdapter.mSelectorIndex != position) {
                paperTypeAdapter.mSelectorIndex = position
                paperTypeAdapter.notifyDataSetChanged()
                changeTailStatus()
            }
        }

        //创建
        findViewById<LanguageTextView>(R.id.tvCreate).setOnNotDoubleClickListener {
            // canCreate must run first, because it validates the form and collects it into the
            // fields that updateTemplateInfo copies into the template.
            if (canCreate()) {
                updateTemplateInfo()
                setTemplateAccuracy()
                // From the palette, the template goes back with RESULT_OK and an empty intent, as
                // a sticky LargeTemplateSendEvent targeted at "ixlebexTemplate" (the form
                // parseIntent consumes). Otherwise a default text item is added and the drawing
                // screen opens.
                if (isFromPalette) {
                    val intent = Intent()
                    val templateJson = any2Json(ixlebexTemplate)
                    EventBus.getDefault()
                        .postSticky(LargeTemplateSendEvent("ixlebexTemplate", templateJson))
                    setResult(Activity.RESULT_OK, intent)
                    finishAfterTransition()
                } else {
                    val ixlebexDrawData = IxlebexDrawData()
                    ixlebexTemplate.addDefaultTextItem()
                    ixlebexDrawData.ixlebexTemplate = ixlebexTemplate
                    SyncTemplatePresenter.startIxlebexDrawActivity(this, ixlebexDrawData)
                }
            }
        }
        // Opens a bottom wheel picker over mDevices, preselecting the displayed name or index 0.
        val onDevicesTypeLister: (View) -> Unit = {

            closeKeyboard(it)
            //打开选择框
            val dialog =
                SuperFactory.createDialog(mActivity).setLayout(R.layout.layout_type_picker).setGravity(Gravity.BOTTOM)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setCancelable(false)
                    .build()
            dialog.showAllowingStateLoss()
            //设备列表
            val picker_type: WheelView = dialog.findViewById(R.id.picker_type)
            picker_type.setCyclic(false)
            picker_type.adapter = object : WheelAdapter<String> {
                override fun getItemsCount(): Int = mDevices.size

                override fun getItem(index: Int): String = mDevices[index].name

                override fun indexOf(o: String?): Int = mDevices.indexOfFirst { it.name == o }
            }
            //设置默认选中项目
            val findIndex = mDevices.indexOfFirst { it.name == findViewById<LanguageTextView>(R.id.etDevicesName).text }
            picker_type.currentItem = if (findIndex != -1) findIndex else 0
            //取消
            dialog.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
                dialog.dismissAllowingStateLoss()
            }
            //确定
            dialog.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
                //获取选择项目
                if (mDevices.isEmpty()) return@setOnClickListener
                // Confirm does nothing when the list is empty. Otherwise the chosen device becomes
                // current; in create mode, focus is dropped, the fields return to hint mode and
                // the device's default size is applied. Then the paper lists and rotation are
                // refreshed and the name is saved as default_devices_type.
                mCurrentDevice = mDevices[picker_type.currentItem]
                //刷新界面
                findViewById<LanguageTextView>(R.id.etDevicesName).setText(mCurrentDevice?.name)
                if (!isTemplateSetting) {
                    freshSize(true)
                    initInputState(true)

                    initDefaultSize()
                }

                initPaperType()
                changePaperRotate()
                changeTailStatus()
                PreferencesUtils.put("default_devices_type", findViewById<LanguageTextView>(R.id.etDevicesName).text.toString())
                dialog.dismissAllowingStateLoss()
            }
        }
        findViewById<LanguageTextView>(R.id.etDevicesName).setOnNotDoubleClickListener(onNoDoubleClickListener = onDevicesTypeLister)
    }

    /**
     * Cloud templates get only the name, plus machine data when hasMachineName is false. Other
     * templates receive every form value, with cableLength forced to 0 when the tail switch is
     * off.
     */
    private fun updateTemplateInfo() {
        if (isFromCloudTemplate) {
            ixlebexTemplate.name = mLabelName
            if(!hasMachineName){
                stuffMachineName(ixlebexTemplate)
            }
        } else {
            ixlebexTemplate.name = mLabelName
            ixlebexTemplate.width = mLabelWidth
            ixlebexTemplate.height = mLabelHeight
            ixlebexTemplate.consumableType = mConsumableType
            ixlebexTemplate.paperType = mPaperType
            ixlebexTemplate.rotate = mRotateAngle
            ixlebexTemplate.isCable = findViewById<Switch>(R.id.swCableLabel).isChecked
            ixlebexTemplate.cableDirection = mTailOrientation
            ixlebexTemplate.cableLength = if (ixlebexTemplate.isCable) mTailLength else 0f
            stuffMachineName(ixlebexTemplate)
        }
    }

    /**
     * Starts from 203. A connected RFID device's paccuracyName takes priority, otherwise
     * mCurrentDevice's is used. Parsing failures are caught, so the template gets 203 or whichever
     * value was already assigned.
     */
    private fun setTemplateAccuracy() {
        ixlebexTemplate.apply {

            var accurracy = 203 //无链接设备使用默认精度
             try {
            if(RFIDConnectionProxyManager.connectedDevice!=null){
                RFIDConnectionProxyManager.connectedDevice?.paccuracyName?.let {
                    accurracy = it.toInt() //rfid设备
                }
            }else{
                if (isFromCloudTemplate && "0" == this.profile.extrain.userId) {
                    Integer.parseInt(WifiConnectionProxyManager.getSelectDevice()?.paccuracyName)
                } else {
                    mCurrentDevice?.paccuracyName?.toInt()
                }
                mCurrentDevice?.paccuracyName?.let {
                    accurracy = it.toInt()
                }
            }
            }catch (e:Exception){
                e.printStackTrace()
            }

            paccuracyName = accurracy

            LogUtils.e("设置模板精度: " + paccuracyName)
        }
    }

    /**
     * Stores mDevicesName as machineName, plus the database ids of every device whose name appears
     * in its comma-split list, joined with commas in loadAll order. For example, "B3S,D11" with
     * rows D11 id 9 then B3S id 5 gives "9,5".
     */
    private fun stuffMachineName(ixlebexTemplate: TemplateModuleLocal) {
        ixlebexTemplate.apply {
            this.profile.machineName = mDevicesName
            var machineIds=""
            val machines = mDevicesName.split(",")
            val list:List<DevicesModule>? = DaoFactory.devicesModuleDao().loadAll()
            if(list != null){
                val select = list.filter { it.name in machines }
                machineIds = select.joinToString(",") { it.id.toString() }
            }
            this.profile.machineId = machineIds
        }
    }



    /**
     * 初始化旋转
     */
    private fun changePaperRotate() {
        // Cloud templates hide all four rotation buttons, and only the selected one is made
        // visible again below.
        if (isFromCloudTemplate) {
            findViewById<LanguageRadioButton>(R.id.rbRotateAngle0).visibility = View.GONE
            findViewById<LanguageRadioButton>(R.id.rbRotateAngle90).visibility = View.GONE
            findViewById<LanguageRadioButton>(R.id.rbRotateAngle180).visibility = View.GONE
            findViewById<LanguageRadioButton>(R.id.rbRotateAngle270).visibility = View.GONE
        }
        // Settings mode uses the template's rotation and create mode the device's pDirection (0
        // when missing). Any value other than 90, 180 or 270 selects 0.
        val rotate = if (isTemplateSetting) ixlebexTemplate.rotate else (mCurrentDevice?.pDirection ?: 0)

        val radio: LanguageRadioButton = when (rotate) {
            90 -> findViewById(R.id.rbRotateAngle90)
            180 -> findViewById(R.id.rbRotateAngle180)
            270 -> findViewById(R.id.rbRotateAngle270)
            else -> findViewById(R.id.rbRotateAngle0)
        }
        radio.isChecked = true
        radio.visibility = View.VISIBLE
        if (!radio.isEnabled) {
            radio.setBackgroundResource(R.drawable.shape_template_rb_disable_sel)
        }
    }

    /**
     * 点击完成，判断是否能保存
     */
    private fun canCreate(): Boolean {
        // Pulls the field tags into mLabelWidth, mLabelHeight and mTailLength before they are
        // checked.
        freshSize()
        //标签名称
        mLabelName = findViewById<LanguageEditText>(R.id.etLabelName).text?.toString() ?: ""
        // A blank name falls back to the localized new-label text.
        if (mLabelName.isEmpty()) {
            mLabelName = LanguageUtil.findLanguageString("app00784", mActivity)//"新标签"
        }

        mDevicesName = findViewById<LanguageTextView>(R.id.etDevicesName).text?.toString() ?: ""

        //云端模板不取设备的旋转和标签尾巴
        if (isFromCloudTemplate) return true
        // Cloud templates have already returned above, so these values are gathered only for other
        // templates. This is the selected consumable code as an Int, or 1 when the list is empty
        // or the code is not numeric.
        mConsumableType =
            if (consumableAdapter.data.isNotEmpty()) {
                try {
                    consumableAdapter.data[consumableAdapter.mSelectorIndex].parentProperty.code.toInt()
                } catch (e: Exception) {
                    1
                }
            } else 1
        // Paper type is 1 unless both lists have entries and the selected code parses.
        mPaperType = if (consumableAdapter.data.isNotEmpty()) {
            if (paperTypeAdapter.data.isNotEmpty())
                try {
                    paperTypeAdapter.data[paperTypeAdapter.mSelectorIndex].code.toInt()
                } catch (e: Exception) {
                    1
                } else 1
        } else 1
        //标签方向
        mRotateAngle = if (findViewById<LanguageRadioButton>(R.id.rbRotateAngle0).isChecked) 0 else if (findViewById<LanguageRadioButton>(R.id.rbRotateAngle90).isChecked) 90 else if (findViewById<LanguageRadioButton>(
                R.id.rbRotateAngle180
            ).isChecked
        ) 180 else if (findViewById<LanguageRadioButton>(R.id.rbRotateAngle270).isChecked) 270 else 0
        //标签尾巴信息
        mTailOrientation = if (findViewById<LanguageRadioButton>(R.id.rbTailOrientationLeft).isChecked && findViewById<Switch>(
                R.id.swCableLabel
            ).isChecked
        ) 3 else if (findViewById<LanguageRadioButton>(R.id.rbTailOrientationUp).isChecked && findViewById<Switch>(
                R.id.swCableLabel
            ).isChecked
        ) 0 else if (findViewById<LanguageRadioButton>(R.id.rbTailOrientationRight).isChecked && findViewById<Switch>(
                R.id.swCableLabel
            ).isChecked
        ) 1 else if (findViewById<LanguageRadioButton>(R.id.rbTailOrientationDown).isChecked && findViewById<Switch>(
                R.id.swCableLabel
            ).isChecked
        ) 2 else -1
        // Tail length is clamped to 0..100 mm and the field is rewritten; for example, 150 becomes
        // 100.
        if (mTailLength < 0f) {
            mTailLength = 0f
            findViewById<LanguageEditText>(R.id.etTailLength).setText(mTailLength.toString())
        }
        if (mTailLength > 100f) {
            mTailLength = 100f
            findViewById<LanguageEditText>(R.id.etTailLength).setText(mTailLength.toString())
        }
        //检测参数是否合法
        if (mDevicesName == "") {
            // An empty device name blocks creation.
            ToastUtils.showToast("app00289")//设备尚未连接
            return false
        }
        // Width and height must each be at least 10 mm; for example, 8 x 30 shows the size error
        // and returns false.
        if (mLabelWidth < 10f) {
            ToastUtils.showToast("app01169")//标签大小设置有误
            return false
        }
        if (mLabelHeight < 10f) {
            ToastUtils.showToast("app01169")//标签大小设置有误
            return false
        }
        // Logs the current device's blind zone for the chosen consumable and paper type. It does
        // not affect the result.
        Log.e("========","当前耗材盲区： ${mCurrentDevice?.getBlindZoneByChoice(mConsumableType, mPaperType.toString())}")
        return true
    }

    private fun changeTailStatus() {
    }

}
