/*
 * Holds one device model's configuration record: identifiers, width, resolution and speed ranges,
 * print offsets, connection and accuracy codes, firmware version lists and a list of
 * ConsumableBean entries. Most members are getter/setter pairs over the fields. The fields
 * declared public can also be read and written directly, while the private ones are reachable only
 * through their accessors. Two lookup methods walk the consumables list. getBlindZoneByChoice
 * finds a child paper property under a parent with a matching id and returns its blind-zone
 * string, and supportPaper reports whether any child code equals a numeric id. Both accept a null
 * or empty consumables list and then return a fixed fallback.
 */
package melon.south.com.baselibrary.local.module;

import android.text.TextUtils;

import java.util.List;

import melon.south.com.baselibrary.module.ConsumableBean;
import melon.south.com.baselibrary.module.PaperProperty;

public class DevicesModule {
    /**
     * Boxed Long, so null is a real state here. It stays null after the no-arg constructor until a
     * setter or the all-args constructor fills it. Callers that unbox it must check first.
     */
    public Long sql_id;
    /**
     * Also boxed and explicitly null by default, separate from sql_id; neither method in this
     * class reads either identifier.
     */
    public Long id = null;
    public int type = 0;
    public String name = "";
    /**
     * Start and end of the width range are stored exactly as given. Nothing in this class checks
     * that start is not greater than end.
     */
    public int width_set_start = 0;
    public int width_set_end = 0;
    /**
     * Unlike the other int settings, this one defaults to 1 rather than 0, so a record built with
     * the no-arg constructor reports the hard-resolution mode.
     */
    public int solubility_set_type = 1;//0：仅表示支持软解像度，1：表示支持硬解像度
    /**
     * Default, start and end of the resolution range, kept as independent ints with no clamping of
     * the default into the range.
     */
    public int solubility_set_default = 0;
    public int solubility_set_start = 0;
    public int solubility_set_end = 0;
    public String add_time = "";
    public int status = 0;
    public String print_method_id = "";
    public String print_method_name = "";
    public String hardware_series_id = "";
    public String thumb = "";
    /**
     * Minimum, maximum and default speed are independent values; the setters do not keep
     * speed_default between speed_min and speed_max.
     */
    public int speed_min = 0;
    public int speed_max = 0;
    public int speed_default = 0;
    public int sort2 = 0;
    public int sort = 0;
    /**
     * Both print offsets default to 0f and are plain floats, so unlike the offsets in
     * PrintOffsetModule they can never be null.
     */
    public float print_vertical_offset = 0f;
    public float print_horizontal_offset = 0f;

    /**
     * Null after the no-arg constructor. Both lookup methods below guard against null and empty
     * before iterating. The setter and constructor store the caller's list reference, so later
     * changes to that list are seen here.
     */
    public List<ConsumableBean> consumables;

    private int interface_type = 0; //打印机连接的接口方式：0:WiFi ,1:蓝牙 , 2:WiFi和蓝牙

    private String interfaceName = "";

    private int display_boot_page = 0;

    /**
     * Device-level blind-zone text, empty by default. getBlindZoneByChoice never reads this field;
     * it takes its blind zones from the consumables list instead.
     */
    private String blind_zone = "";//盲区

    /**
     * Int flag with no default initializer, so it is 0 until set.
     */
    private int is_wifi;//是否有WIFI模块

    private int print_align; //打印对齐方式
    private int fake;
    private int securityAction; //加密类型
    private String modelName;
    //打印精度，0代表 203dpi   1代表300dpi
    private int paccuracy;

    private String paccuracyName;//打印精度名称

    //rfid 支持固件版本
    private List<String> rfid_support_versions;

    //不支持WIFI的固件版本
    private List<String> wifiNotSupportVersions;


    //打印机纸张默认放置的方向
    private int pDirection;


    /**
     * Both default to 0.0. The height field and its accessors keep the spelling defaultHeigth.
     */
    private double defaultWidth;
    private double defaultHeigth;

    /**
     * Leaves every field at its declared default: null ids, lists and consumables, empty strings
     * for the initialized text fields, 0 for most numbers and 1 for solubility_set_type.
     */
    public DevicesModule() {
    }

    /**
     * Assigns each of the forty parameters to the field of the same name, in declaration order.
     * Callers must pass arguments in exactly this order, because many neighbouring parameters
     * share a type and a swap would compile silently. Lists are stored as passed.
     */
    public DevicesModule(Long sql_id, Long id, int type, String name, int width_set_start, int width_set_end, int solubility_set_type, int solubility_set_default, int solubility_set_start, int solubility_set_end, String add_time, int status, String print_method_id, String print_method_name, String hardware_series_id, String thumb, int speed_min, int speed_max, int speed_default,  int sort2, int sort, float print_vertical_offset, float print_horizontal_offset, List<ConsumableBean> consumables, int interface_type, String interfaceName, int display_boot_page, String blind_zone, int is_wifi, int print_align, int fake, int securityAction, String modelName, int paccuracy, String paccuracyName, List<String> rfid_support_versions, List<String> wifiNotSupportVersions, int pDirection,double defaultWidth,double defaultHeigth) {
        this.sql_id = sql_id;
        this.id = id;
        this.type = type;
        this.name = name;
        this.width_set_start = width_set_start;
        this.width_set_end = width_set_end;
        this.solubility_set_type = solubility_set_type;
        this.solubility_set_default = solubility_set_default;
        this.solubility_set_start = solubility_set_start;
        this.solubility_set_end = solubility_set_end;
        this.add_time = add_time;
        this.status = status;
        this.print_method_id = print_method_id;
        this.print_method_name = print_method_name;
        this.hardware_series_id = hardware_series_id;
        this.thumb = thumb;
        this.speed_min = speed_min;
        this.speed_max = speed_max;
        this.speed_default = speed_default;
        this.sort2 = sort2;
        this.sort = sort;
        this.print_vertical_offset = print_vertical_offset;
        this.print_horizontal_offset = print_horizontal_offset;
        this.consumables = consumables;
        this.interface_type = interface_type;
        this.interfaceName = interfaceName;
        this.display_boot_page = display_boot_page;
        this.blind_zone = blind_zone;
        this.is_wifi = is_wifi;
        this.print_align = print_align;
        this.fake = fake;
        this.securityAction = securityAction;
        this.modelName = modelName;
        this.paccuracy = paccuracy;
        this.paccuracyName = paccuracyName;
        this.rfid_support_versions = rfid_support_versions;
        this.wifiNotSupportVersions = wifiNotSupportVersions;
        this.pDirection = pDirection;
        this.defaultWidth = defaultWidth;
        this.defaultHeigth = defaultHeigth;

    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth_set_start() {
        return width_set_start;
    }

    public void setWidth_set_start(int width_set_start) {
        this.width_set_start = width_set_start;
    }

    public int getWidth_set_end() {
        return width_set_end;
    }

    public void setWidth_set_end(int width_set_end) {
        this.width_set_end = width_set_end;
    }

    public int getSolubility_set_default() {
        return solubility_set_default;
    }

    public void setSolubility_set_default(int solubility_set_default) {
        this.solubility_set_default = solubility_set_default;
    }

    public int getSolubility_set_start() {
        return solubility_set_start;
    }

    public void setSolubility_set_start(int solubility_set_start) {
        this.solubility_set_start = solubility_set_start;
    }

    public int getSolubility_set_end() {
        return solubility_set_end;
    }

    public void setSolubility_set_end(int solubility_set_end) {
        this.solubility_set_end = solubility_set_end;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPrint_method_id() {
        return print_method_id;
    }

    public void setPrint_method_id(String print_method_id) {
        this.print_method_id = print_method_id;
    }

    public String getPrint_method_name() {
        return print_method_name;
    }

    public void setPrint_method_name(String print_method_name) {
        this.print_method_name = print_method_name;
    }

    public String getHardware_series_id() {
        return hardware_series_id;
    }

    public void setHardware_series_id(String hardware_series_id) {
        this.hardware_series_id = hardware_series_id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getSpeed_min() {
        return speed_min;
    }

    public void setSpeed_min(int speed_min) {
        this.speed_min = speed_min;
    }

    public int getSpeed_max() {
        return speed_max;
    }

    public void setSpeed_max(int speed_max) {
        this.speed_max = speed_max;
    }

    public int getSpeed_default() {
        return speed_default;
    }

    public void setSpeed_default(int speed_default) {
        this.speed_default = speed_default;
    }

    public int getSort2() {
        return sort2;
    }

    public void setSort2(int sort2) {
        this.sort2 = sort2;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public float getPrint_vertical_offset() {
        return print_vertical_offset;
    }

    public void setPrint_vertical_offset(float print_vertical_offset) {
        this.print_vertical_offset = print_vertical_offset;
    }

    public float getPrint_horizontal_offset() {
        return print_horizontal_offset;
    }

    public void setPrint_horizontal_offset(float print_horizontal_offset) {
        this.print_horizontal_offset = print_horizontal_offset;
    }

    public List<ConsumableBean> getConsumables() {
        return consumables;
    }

    public void setConsumables(List<ConsumableBean> consumables) {
        this.consumables = consumables;
    }

    public int getInterface_type() {
        return interface_type;
    }

    public void setInterface_type(int interface_type) {
        this.interface_type = interface_type;
    }

    public int getDisplay_boot_page() {
        return display_boot_page;
    }

    public void setDisplay_boot_page(int display_boot_page) {
        this.display_boot_page = display_boot_page;
    }

    public String getBlind_zone() {
        return blind_zone;
    }

    public void setBlind_zone(String blind_zone) {
        this.blind_zone = blind_zone;
    }

    public int getIs_wifi() {
        return is_wifi;
    }

    public void setIs_wifi(int is_wifi) {
        this.is_wifi = is_wifi;
    }

    public int getPrint_align() {
        return print_align;
    }

    public void setPrint_align(int print_align) {
        this.print_align = print_align;
    }

    public int getFake() {
        return fake;
    }

    public void setFake(int fake) {
        this.fake = fake;
    }

    public int getSecurityAction() {
        return securityAction;
    }

    public void setSecurityAction(int securityAction) {
        this.securityAction = securityAction;
    }

    public int getPaccuracy() {
        return paccuracy;
    }

    public void setPaccuracy(int paccuracy) {
        this.paccuracy = paccuracy;
    }

    public String getPaccuracyName() {
        return paccuracyName;
    }

    public void setPaccuracyName(String paccuracyName) {
        this.paccuracyName = paccuracyName;
    }

    public List<String> getRfid_support_versions() {
        return rfid_support_versions;
    }

    public void setRfid_support_versions(List<String> rfid_support_versions) {
        this.rfid_support_versions = rfid_support_versions;
    }

    public List<String> getWifiNotSupportVersions() {
        return wifiNotSupportVersions;
    }

    public void setWifiNotSupportVersions(List<String> wifiNotSupportVersions) {
        this.wifiNotSupportVersions = wifiNotSupportVersions;
    }

    public int getPDirection() {
        return pDirection;
    }

    public void setPDirection(int pDirection) {
        this.pDirection = pDirection;
    }

    public double getDefaultWidth() {
        return defaultWidth;
    }

    public void setDefaultWidth(double defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public double getDefaultHeigth() {
        return defaultHeigth;
    }

    public void setDefaultHeigth(double defaultHeigth) {
        this.defaultHeigth = defaultHeigth;
    }

    /**
     * Returns the blind-zone string of the first child paper property whose code matches spot,
     * ignoring case, under a consumable whose parent property id equals choiceId. When no such
     * child exists it returns the four-field zero string below.
     */
    public String getBlindZoneByChoice(int choiceId, String spot)
    {
        // A null or empty consumables list skips the search entirely and goes straight to the
        // fallback.
        if (consumables != null && consumables.size() > 0)
        {

            for (ConsumableBean consumableBean : consumables)
            {
                // Consumables without a parent property, or with a null or empty child list, are
                // skipped, so the getId and iteration calls below never see null.
                if (consumableBean.getParentProperty() != null &&  consumableBean.getChildProperties() != null && consumableBean.getChildProperties().size() > 0)
                {
                    // Only the consumable whose parent id equals choiceId is searched. If several
                    // parents share that id, each is searched in list order.
                    if (consumableBean.getParentProperty().getId() == choiceId)
                    {

                        for (PaperProperty paperProperty : consumableBean.getChildProperties())
                        {
                            // Children with a null or empty code are skipped. spot itself must be
                            // non-null once a child with a real code is reached, because
                            // equalsIgnoreCase is called on spot.
                            if (!TextUtils.isEmpty(paperProperty.getCode()))
                            {
                                // The first match returns at once. For example, with spot "ab" and
                                // child codes "", "AB" and "ab", the empty code is skipped and
                                // "AB" matches, so later children are never checked.
                                if (spot.equalsIgnoreCase(paperProperty.getCode())) {
                                    return paperProperty.getBlindZone(); //根据消耗品ID和型号获取盲区
                                }
                            }

                        }
                    }
                }
            }
        }

        // Fallback when the list is empty, no parent id matches, or no child code matches: four
        // zero fields joined by "|".
        return "0|0|0|0";
    }




    /**
     * 打印机是否支持该规格的纸张类型
     *
     * @param choiceId 纸张选中的ID
     */
    public boolean supportPaper(int choiceId)
    {
        // Unlike getBlindZoneByChoice, this search ignores the parent id and checks every child of
        // every consumable that has a parent property and a non-empty child list. A matching code
        // anywhere is enough.
        if (consumables != null && consumables.size() > 0)
        {

            for (ConsumableBean consumableBean : consumables)
            {
                if (consumableBean.getParentProperty() != null &&  consumableBean.getChildProperties() != null && consumableBean.getChildProperties().size() > 0)
                {

                            for (PaperProperty paperProperty : consumableBean.getChildProperties())
                            {
                                if (!TextUtils.isEmpty(paperProperty.getCode())) {
                                    // choiceId is turned into its decimal text before the
                                    // comparison. For example, 12 matches a child code "12" and -3
                                    // matches "-3", but a code "012" does not match 12.
                                    if (paperProperty.getCode().equalsIgnoreCase(String.valueOf(choiceId))) {
                                        return true;
                                    }
                                }

                            }

                }
            }
        }

        // Returned for a null or empty list and when no child code equals the id's text.
        return false;
    }


    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getSolubility_set_type() {
        return solubility_set_type;
    }

    public void setSolubility_set_type(int solubility_set_type) {
        this.solubility_set_type = solubility_set_type;
    }

    public Long getSql_id() {
        return sql_id;
    }

    public void setSql_id(Long sql_id) {
        this.sql_id = sql_id;
    }
}
