/*
 * A serializable record of one label template, kept as flat fields. Its layout and elements live
 * in the json string, and its external-data and timed-print settings live in two further JSON
 * strings. toTemplateModuleLocal parses those strings into PrintModule, ExternalData and Task,
 * then copies every field into a TemplateModuleLocal, collecting the fonts used by text and table
 * elements on the way. canEdit and clearLocal parse the same json to check, and then delete, the
 * image files it points at. The path helpers build thumbnail, background and element locations
 * under the app files directory, split by language and by template_type, while copy, equals and
 * hashCode rest on the fields with identity taken from id alone.
 */
package melon.south.com.baselibrary.local.module;

import android.text.TextUtils;

import com.ixlebex.appframework_library.common.module.template.PrintHistoryInfo;
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal;
import com.ixlebex.appframework_library.common.module.template.external.ExternalData;
import com.ixlebex.appframework_library.common.module.template.external.Task;
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx;
import com.ixlebex.appframework_library.common.module.template.item.ItemType;
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule;
import com.ixlebex.appframework_library.common.module.template.item.table.CellInfo;
import com.ixlebex.appframework_library.common.module.template.item.table.CombineCellInfo;
import com.ixlebex.appframework_library.common.module.template.item.table.TableItemModule;
import com.ixlebex.appframework_library.common.util.TemplateUtils;
import com.ixlebex.appframework_library.utils.font.FontUtils;
import com.ixlebex.utiliylibray.util.JsonUtilsKt;
import com.pelvalor.languagelibrary.utils.TextHookUtil;
import com.obvavo.watermelon.util.SuperUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import melon.south.com.baselibrary.module.BaseItemModule;
import melon.south.com.baselibrary.module.PrintModule;
import melon.south.com.baselibrary.util.TimeUtils;

/**
 * Instances are mutable and unsynchronized, and the getters hand out the live lists and map, so a
 * caller that changes a returned list changes this template.
 */
public class TemplateModule implements Serializable {

    /**
     * Fixed so Java serialization can read back instances written earlier; changing it makes those
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 16782968027L;


    /**
     * Several constants share values: 0 is TEMPLATE_MY, DEFAULT and TAG_LABEL, and 1 is CREATE,
     * TEMPLATE_INDUSTRY, TAG_TEMPLATE and GOODS_TEMPLATE_NEW. Each group only has meaning against
     * its own field: CREATE and UPDATE against local_type in isLocal, TEMPLATE_ values against
     * template_type, TAG_LABEL against template_class.
     */
    public static final int REFRESH_LOCAL_UI = -100;
    public static final int SYNC = -1;
    public static final int CREATE = 1;
    public static final int UPDATE = 2;
    public static final int DELETE = 4;
    /**
     * template_type starts at TEMPLATE_NEW (-1); isCloudTemplate tests the same field against
     * TEMPLATE_INDUSTRY and isGoodsTemplate tests it against TEMPLATE_EXAMPLE_MY.
     */
    public static final int TEMPLATE_MY = 0;
    public static final int TEMPLATE_INDUSTRY = 1;
    public static final int TEMPLATE_NEW = -1;
    public static final int DEFAULT = 0;
    public static final int TAG_LABEL = 0;
    public static final int TAG_TEMPLATE = 1;

    public static final int TEMPLATE_EXAMPLE_NEW = -2;//新版模板示例
    public static final int TEMPLATE_EXAMPLE_UPDATE = -3;//待更新模板示例(老版本)
    public static final int TEMPLATE_EXAMPLE_MY = 2;//老版本模板示例
    public static final int TEMPLATE_EXAMPLE_INDUSTRY = 4;//行业商品模板示例

    public static final int GOODS_TEMPLATE_NEW = 1;//新版模板
    public static final int GOODS_TEMPLATE_OLD = 2;//老版本模板

    /**
     * Shallow copy by reflection: builds an instance with the no-arg constructor, then copies
     * every non-static field declared here, private ones included, so fields added later are
     * copied without touching this method. Lists, the map and strings are shared by reference, so
     * adding to the copy's printedProcessList also changes the original's. Any reflection failure
     * is caught and the method returns null, so callers must check the result.
     */
    public TemplateModule copy() {
        try {
            TemplateModule copy = TemplateModule.class.newInstance();
            Field[] fields = TemplateModule.class.getDeclaredFields();
            for (Field field : fields) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue; // the JVM refuses writes to static finals, which Android allows
                // Needed because nearly every field is private; without it field.get throws
                // IllegalAccessException and the catch turns the whole copy into null.
                field.setAccessible(true);
                field.set(copy, field.get(this));
            }
            return copy;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Leaves every field at its declared default, for example folder_id "0", template_type -1,
     * printMethodCode -1 and paccuracyName 203; copy depends on this constructor existing.
     */
    public TemplateModule() {

    }

    /**
     * Assigns each argument straight to the field of the same name with no null checks or
     * defaults, so passing null for a list or the map replaces the empty collection the field
     * would otherwise hold. Arguments are positional and many share a type, so swapping two ints
     * or two strings still compiles. isCheck is not a parameter and stays false.
     */
    public TemplateModule(Long sql_id, String id, String local_thumb, String local_cloud_id, String folder_id, boolean is_need_move
            , List<String> hardware_series_id, int local_type, int is_move, int local_private, String add_time, int cable_direction
            , float cable_length, int cat_id, int click_num, int download_count, String excel_id, float height
            , int industry_id, int is_del, int is_hot, int is_com, int is_private, String json, String keywords
            , String machine_name, String name, String one_code, int rotate, String show_background, int sort
            , int template_type, int template_class, String thumb, int type, String update_time, int user_id
            , float width, boolean isShowTail, String amazon_code, String amazon_code_wuhan, String spared_code
            , String virtual_bar_code, int page_total, int page_number, int supplies_type, String margin
            , String description, String externalDataJson, String taskJson, Boolean isCable
            , int fromOldVersion, int paccuracyName, String platformCode, boolean hasVipRes, boolean commodityTemplate
            , String sourceId, String labelId, String adaptPlatformCode, String adaptPlatformName, Boolean isNewPath, Boolean isMobileTemplete
            , int printMethodCode, List<PrintHistoryInfo> printedProcessList, Map<String, String> barcodeCategoryMap, List<String> machine_id, List<String> phone
            , String goods_code) {
        this.sql_id = sql_id;
        this.id = id;
        this.local_thumb = local_thumb;
        this.local_cloud_id = local_cloud_id;
        this.folder_id = folder_id;
        this.is_need_move = is_need_move;
        this.hardware_series_id = hardware_series_id;
        this.local_type = local_type;
        this.is_move = is_move;
        this.local_private = local_private;
        this.add_time = add_time;
        this.cable_direction = cable_direction;
        this.cable_length = cable_length;
        this.cat_id = cat_id;
        this.click_num = click_num;
        this.download_count = download_count;
        this.excel_id = excel_id;
        this.height = height;
        this.industry_id = industry_id;
        this.is_del = is_del;
        this.is_hot = is_hot;
        this.is_com = is_com;
        this.is_private = is_private;
        this.json = json;
        this.keywords = keywords;
        this.machine_name = machine_name;
        this.name = name;
        this.one_code = one_code;
        this.rotate = rotate;
        this.show_background = show_background;
        this.sort = sort;
        this.template_type = template_type;
        this.template_class = template_class;
        this.thumb = thumb;
        this.type = type;
        this.update_time = update_time;
        this.user_id = user_id;
        this.width = width;
        this.isShowTail = isShowTail;
        this.amazon_code = amazon_code;
        this.amazon_code_wuhan = amazon_code_wuhan;
        this.spared_code = spared_code;
        this.virtual_bar_code = virtual_bar_code;
        this.page_total = page_total;
        this.page_number = page_number;
        this.supplies_type = supplies_type;
        this.margin = margin;
        this.description = description;
        this.externalDataJson = externalDataJson;
        this.taskJson = taskJson;
        this.isCable = isCable;
        this.fromOldVersion = fromOldVersion;
        this.paccuracyName = paccuracyName;
        this.platformCode = platformCode;
        this.hasVipRes = hasVipRes;
        this.commodityTemplate = commodityTemplate;
        this.sourceId = sourceId;
        this.labelId = labelId;
        this.adaptPlatformCode = adaptPlatformCode;
        this.adaptPlatformName = adaptPlatformName;
        this.isNewPath = isNewPath;
        this.isMobileTemplete = isMobileTemplete;
        this.printMethodCode = printMethodCode;
        this.printedProcessList = printedProcessList;
        this.barcodeCategoryMap = barcodeCategoryMap;
        this.machine_id = machine_id;
        this.phone = phone;
        this.goods_code = goods_code;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Passed unchanged to setTemplatePrintMode in toTemplateModuleLocal; -1 is what an instance
     * holds until a value is set.
     */
    private int printMethodCode = -1;// 模板打印模式：0-间打  1-连打

    public int getPrintMethodCode() {
        return printMethodCode;
    }

    public void setPrintMethodCode(int printMethodCode) {
        this.printMethodCode = printMethodCode;
    }

    /**
     * Starts as an empty list; the getter returns this same list, and toTemplateModuleLocal hands
     * it to the TemplateModuleLocal without copying, so both objects share it.
     */
    private List<PrintHistoryInfo> printedProcessList = new ArrayList<>();

    public List<PrintHistoryInfo> getPrintedProcessList() {
        return printedProcessList;
    }


    /**
     * 模板描述
     */
    private String description = "";

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 外部数据源模型
     */
    private String externalDataJson = "";

    public String getExternalDataJson() {
        return externalDataJson;
    }

    public void setExternalDataJson(String externalDataJson) {
        this.externalDataJson = externalDataJson;
    }

    /**
     * 定时打印数据模型
     */
    private String taskJson = "";

    public String getTaskJson() {
        return taskJson;
    }

    public void setTaskJson(String taskJson) {
        this.taskJson = taskJson;
    }

    /**
     * Boxed Boolean, so null can be stored through the constructor or setters; getCable,
     * getIsCable, setCable and setIsCable all read and write this one field.
     */
    private Boolean isCable = false;// 是否有线

    public Boolean getCable() {
        return isCable;
    }

    public void setCable(Boolean cable) {
        isCable = cable;
    }

    /**
     * Boxed Long, null by default, copied unchanged into the local model by toTemplateModuleLocal.
     */
    private Long sql_id = null;
    /**
     * id alone decides equals and hashCode, and it is part of every thumbnail, background and
     * element file name built below.
     */
    private String id;
    private String local_thumb = "";
    private String local_cloud_id;//模板id
    /**
     * Defaults to "0". getFolder_id also maps null or empty back to "0", but toTemplateModuleLocal
     * reads the field directly and so passes an empty value through unchanged.
     */
    private String folder_id = "0";
    private boolean is_need_move = false;//是否需要移动至文件夹
    /**
     * Joined with commas into one string by toTemplateModuleLocal, e.g. ["A","B"] becomes "A,B".
     */
    private List<String> hardware_series_id = new ArrayList<>();//机型系列id
    /**
     * local_type: 0-在线模板，1-原创模板，2-本地模板，3-SCM模板
     **/
    private int local_type = 0;
    private int is_move = 0;//是否需要移动
    private int local_private = 0;//是否为私有
    private String add_time;
    private int cable_direction;//线缆方向 1在后，其他在前面
    private float cable_length;//线缆长度
    private int cat_id = 0;
    private int click_num = 0;
    private int download_count = 0;
    private String excel_id;//excel表格id
    /**
     * 此处的height ，如果是竖向的，则为纸盒的宽度
     */
    private float height = 0;
    private int industry_id = 0;
    private int is_del = 0;
    private int is_hot = 0;
    private int is_com = 0;//机型兼容,(针对本地机型兼容模板的判断依据)0-可用于所有机型，1-只适用于本机型
    private int is_private = 0;
    /**
     * Serialized PrintModule. toTemplateModuleLocal, canEdit and clearLocal each parse it afresh
     * on every call, and none of them writes the parsed object back into this string.
     */
    private String json = "";
    private String keywords;
    private String machine_name = "";
    private String name = "";
    private String one_code;
    private int rotate = 0;//图片旋转角度
    private String show_background;//显示背景
    private int sort = 0;
    //模板类型，默认为 -1(说明 0:我的  1:行业  -1:新版本模板)
    public int template_type = -1;
    //模板类型，分为标签模板和套打模板 (0:标签模板  1:套打模板)
    public int template_class = 0;
    private String thumb;
    /**
     * 0 优先热敏打印， 1 连续打印 3 标签
     */
    private int type = 0;
    private String update_time;
    /**
     * Converted with String.valueOf in toTemplateModuleLocal, so an unset id becomes "0" rather
     * than an empty string.
     */
    private int user_id;
    /**
     * 模板宽度，如果是竖向的，则为纸盒的高度
     */
    private float width = 0;
    private boolean isShowTail;//是否下载默认尾
    private String amazon_code;//亚马逊码
    private String amazon_code_wuhan;
    private String spared_code;
    private String virtual_bar_code;
    /**
     * machine_id and phone are each joined into a comma-separated string when converted to the
     * local model.
     */
    private List<String> machine_id = new ArrayList<>();
    private List<String> phone = new ArrayList<>();
    /**
     * Not set by the long constructor and not persisted in any JSON here; it is only copied into
     * the local model through setCheck.
     */
    private boolean isCheck;//是否选中
    private int page_total;
    private int page_number;
    private int supplies_type;//耗材类型(1:常规，2:高温，3:固定资产)
    private String margin;
    private int fromOldVersion = 0;//模板来源,1表示老版本
    /**
     * Stored as a name code; only getPaccuracy turns it into a numeric accuracy, through
     * TemplateUtils.
     */
    private int paccuracyName = 203;
    private String platformCode = "";//平台类型
    private boolean hasVipRes = false;
    private String sourceId = "";//模板源id
    private String labelId = "";//标签id code码
    private boolean commodityTemplate = false;//是否是商品模板
    private String adaptPlatformCode = "";//适配平台code
    private String adaptPlatformName = "";//适配平台名称
    private Boolean isNewPath = false;//涂擦模板是否新版本  true表示新版本，false表示旧版本
    private Boolean isMobileTemplete = true;//是否是移动端模板
    /**
     * Handed to the local model's extra profile by reference, so later changes to either side are
     * visible to both.
     */
    private Map<String, String> barcodeCategoryMap = new HashMap<>();// 条形码字典 String-条形码code String-商品分类
    private String goods_code = "";// 商品编码

    /**
     * Reads the same field as getIsNewPath; setNewPath and setIsNewPath likewise write the same
     * field.
     */
    public Boolean getNewPath() {
        return isNewPath;
    }

    public void setNewPath(Boolean isNewPath) {
        this.isNewPath = isNewPath;
    }

    public Boolean getMobileTemplete() {
        return isMobileTemplete;
    }

    public void setMobileTemplete(Boolean isMobileTemplete) {
        this.isMobileTemplete = isMobileTemplete;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getPage_number() {
        return page_number;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public Long getSql_id() {
        return sql_id;
    }

    public void setSql_id(Long sql_id) {
        this.sql_id = sql_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocal_thumb() {
        return local_thumb;
    }

    public void setLocal_thumb(String local_thumb) {
        this.local_thumb = local_thumb;
    }

    public String getLocal_cloud_id() {
        return local_cloud_id;
    }

    public void setLocal_cloud_id(String local_cloud_id) {
        this.local_cloud_id = local_cloud_id;
    }

    public boolean isIs_need_move() {
        return is_need_move;
    }

    public void setIs_need_move(boolean is_need_move) {
        this.is_need_move = is_need_move;
    }

    public int getLocal_type() {
        return local_type;
    }

    public void setLocal_type(int local_type) {
        this.local_type = local_type;
    }

    public int getLocal_private() {
        return local_private;
    }

    public void setLocal_private(int local_private) {
        this.local_private = local_private;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getCable_direction() {
        return cable_direction;
    }

    public void setCable_direction(int cable_direction) {
        this.cable_direction = cable_direction;
    }

    public float getCable_length() {
        return cable_length;
    }

    public void setCable_length(float cable_length) {
        this.cable_length = cable_length;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getClick_num() {
        return click_num;
    }

    public void setClick_num(int click_num) {
        this.click_num = click_num;
    }

    public int getDownload_count() {
        return download_count;
    }

    public void setDownload_count(int download_count) {
        this.download_count = download_count;
    }

    public String getExcel_id() {
        return excel_id;
    }

    public void setExcel_id(String excel_id) {
        this.excel_id = excel_id;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getIs_com() {
        return is_com;
    }

    public void setIs_com(int is_com) {
        this.is_com = is_com;
    }

    public int getIs_private() {
        return is_private;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getMachine_name() {
        return machine_name;
    }

    public void setMachine_name(String machine_name) {
        this.machine_name = machine_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOne_code() {
        return one_code;
    }

    public void setOne_code(String one_code) {
        this.one_code = one_code;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public String getShow_background() {
        return show_background;
    }

    public void setShow_background(String show_background) {
        this.show_background = show_background;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTemplate_type() {
        return template_type;
    }

    public void setTemplate_type(int template_type) {
        this.template_type = template_type;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Maps null or empty to "", whereas toString, upToDate and toTemplateModuleLocal read the raw
     * field and can see null.
     */
    public String getUpdate_time() {
        return TextUtils.isEmpty(update_time) ? "" : update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Three readers (isShowTail, getShowTail, getIsShowTail) and two writers (setShowTail,
     * setIsShowTail) all share the single isShowTail field.
     */
    public boolean isShowTail() {
        return isShowTail;
    }

    public boolean getShowTail() {
        return isShowTail;
    }

    public void setShowTail(boolean isShowTail) {
        this.isShowTail = isShowTail;
    }

    public String getAmazon_code() {
        return amazon_code;
    }

    public void setAmazon_code(String amazon_code) {
        this.amazon_code = amazon_code;
    }

    public String getAmazon_code_wuhan() {
        return amazon_code_wuhan;
    }

    public void setAmazon_code_wuhan(String amazon_code_wuhan) {
        this.amazon_code_wuhan = amazon_code_wuhan;
    }

    public String getSpared_code() {
        return spared_code;
    }

    public void setSpared_code(String spared_code) {
        this.spared_code = spared_code;
    }

    public String getVirtual_bar_code() {
        return virtual_bar_code;
    }

    public void setVirtual_bar_code(String virtual_bar_code) {
        this.virtual_bar_code = virtual_bar_code;
    }

    public List<String> getMachine_id() {
        return machine_id;
    }

    public void setMachine_id(List<String> machine_id) {
        this.machine_id = machine_id;
    }

    public List<String> getPhone() {
        return phone;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
    }

    /**
     * Returns the same value as isIs_need_move.
     */
    public boolean getIs_need_move() {
        return is_need_move;
    }

    public boolean getIsShowTail() {
        return isShowTail;
    }

    public void setIsShowTail(boolean isShowTail) {
        this.isShowTail = isShowTail;
    }

    /**
     * An empty or null folder id reads as "0", the same value the field starts with.
     */
    public String getFolder_id() {
        return TextUtils.isEmpty(folder_id) ? "0" : folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public int getIs_move() {
        return is_move;
    }

    public void setIs_move(int is_move) {
        this.is_move = is_move;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    // 语言目录，云模板放在其下的 cloud 子目录
    private String cloudPath() {
        // With a language name of "en", an industry template (template_type 1) gets "en/cloud" and
        // any other type gets "en". A change of language or template_type therefore moves every
        // path built below.
        return TextHookUtil.Companion.getInstance().getLanguageName() + (template_type == 1 ? "/cloud" : "");
    }

    private File backgroundFile() {
        // Every directory sits under jc/<language>[/cloud]/ inside the app's private files
        // directory, reached through SuperUtils.superContext, which has to be set before any path
        // method is called.
        return new File(SuperUtils.superContext.getFilesDir(), "jc/" + cloudPath() + "/background");
    }

    public File elementFile() {
        return new File(SuperUtils.superContext.getFilesDir(), "jc/" + cloudPath() + "/element");
    }

    private File thumbFile() {
        return new File(SuperUtils.superContext.getFilesDir(), "jc/" + cloudPath() + "/thumb");
    }

    public File getThumbFile() {
        // Adds the current time in milliseconds, so each call names a new file: id "t9" at 12345
        // ms gives thumb_t9_12345.png in the thumb directory. Callers must keep the returned File
        // instead of calling again to find it. The leading separator does no harm, since File
        // joins parent and child with a single separator.
        return new File(thumbFile(), File.separator + "thumb_" + id + "_" + System.currentTimeMillis() + ".png");
    }

    public File getThumbBackupFile() {
        // Fixed name per id, e.g. thumb_t9_backup.png, so unlike getThumbFile, repeated calls
        // return the same path.
        return new File(thumbFile(), File.separator + "thumb_" + id + "_backup.png");
    }

    public File getBackgroundFile(String suffix) {
        // The suffix tells apart several backgrounds of one template: id "t9" with suffix "0"
        // gives background_t9_0.png.
        return new File(backgroundFile(), File.separator + "background_" + id + "_" + suffix + ".png");
    }

    public File getElementFile(String suffix) {
        // Same pattern in the element directory, element_<id>_<suffix>.png, e.g. element_t9_2.png.
        return new File(elementFile(), File.separator + "element_" + id + "_" + suffix + ".png");
    }

    public String getElementCompressDir() {
        // Returned as an absolute path string; File drops the trailing slash of
        // "element_compress/", so callers appending a file name must add their own separator.
        return new File(SuperUtils.superContext.getFilesDir(), "jc/" + cloudPath() + "/element_compress/")
                .getAbsolutePath();
    }

    public List<String> getHardware_series_id() {
        return hardware_series_id;
    }

    public void setHardware_series_id(List<String> hardware_series_id) {
        this.hardware_series_id = hardware_series_id;
    }

    @Override
    public String toString() {
        // Reads the raw fields, so unset values print as "null", and json is included in full.
        return "updateTime= " + update_time + " , one_code= " + one_code + " , name= " + name + " ,json = " + json;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public void setPrintedProcessList(List<PrintHistoryInfo> printedProcessList) {
        this.printedProcessList = printedProcessList;
    }

    /**
     * Parses json once into a PrintModule and reuses it for the background, the element list, the
     * local backgrounds and the background index. The result is dereferenced without a check, so
     * json has to hold a parsable PrintModule before this is called.
     */
    public TemplateModuleLocal toTemplateModuleLocal() {
        TemplateModuleLocal local = new TemplateModuleLocal();
        local.setId(id);
        local.setName(name);
        // A null description becomes "", while most other strings below are passed through even
        // when null.
        local.setDescription(this.description == null ? "" : this.description);
        local.setThumbnail(thumb);
        PrintModule module = JsonUtilsKt.json2Any(json, PrintModule.class);
        local.setBackgroundImage(module.getBackground());    //原始背景设置为背景图
        // Thumbnail and preview image both come from thumb; the local_thumb path goes separately
        // into setLocal_thumb further down.
        local.setPreviewImage(this.thumb);//从本地读取模板时，缩略图直接显示thumb
        local.setWidth(this.width);
        local.setHeight(this.height);
        local.setRotate(this.rotate);
        local.setConsumableType(this.supplies_type);
        local.setPaperType(this.type);
        local.setCable(this.isCable);
        local.setCableLength(this.cable_length);
        local.setCableDirection(this.cable_direction);
        local.setTemplatePrintMode(printMethodCode);
        local.setPrintedProcessList(printedProcessList);
        // Maps font code to font file name. Since the key is the font code, a code used by several
        // elements or cells is stored once.
        Map<String, String> usedFonts = new HashMap<>();
        ArrayList<BaseItemModuleEx> elements = new ArrayList<>();
        // Elements whose toBaseItemModuleEx returns null are skipped entirely, neither listed nor
        // scanned for fonts. Every other element is added after its fonts are recorded, so the
        // element order matches the PrintModule model list.
        for (BaseItemModule moduleBase : module.getActionModel().getModels()) {
            BaseItemModuleEx itemModuleEx = moduleBase.toBaseItemModuleEx();
            if (itemModuleEx != null) {
                if (itemModuleEx instanceof TextItemModule) {
                    String fontCode = ((TextItemModule) itemModuleEx).getFontCode();
                    String fileName = FontUtils.INSTANCE.getFontFileName(fontCode);
                    usedFonts.put(fontCode, fileName);
                } else if (itemModuleEx instanceof TableItemModule) {
                    TableItemModule tableItemModule = (TableItemModule) itemModuleEx;
                    List<CellInfo> cells = tableItemModule.getCells();
                    for (CellInfo c : cells) {
                        String fontCode = c.getFontCode();
                        String fileName = FontUtils.INSTANCE.getFontFileName(fontCode);
                        usedFonts.put(fontCode, fileName);
                    }
                    List<CombineCellInfo> combineCells = tableItemModule.getCombineCells();
                    for (CombineCellInfo info : combineCells) {
                        String fontCode = info.getFontCode();
                        String fileName = FontUtils.INSTANCE.getFontFileName(fontCode);
                        usedFonts.put(fontCode, fileName);
                    }
                }
                elements.add(itemModuleEx);
            }
        }
        // Fonts and elements are handed over only after the loop, once every element has been
        // converted.
        local.updateUsedFonts(usedFonts);
        local.updateAllElements(elements);
        // External data and the task are set only when their JSON parses to a non-null object;
        // otherwise the local model keeps the values it already holds.
        ExternalData externalData = JsonUtilsKt.json2Any(this.externalDataJson, ExternalData.class);
        if (externalData != null) {
            local.setExternalData(externalData);
        }
        Task task = JsonUtilsKt.json2Any(this.taskJson, Task.class);
        if (task != null) {
            local.setTask(task);
        }
        local.setCurrentPage(this.page_number);
        local.setTotalPage(this.page_total);
        local.getProfile().setBarcode(this.one_code);
        local.getProfile().setKeyword(this.keywords);
        local.getProfile().getExtrain().setFolderId(this.folder_id);
        // Comma-joins hardware series ids with no trailing comma: ["S1","S2","S3"] gives
        // "S1,S2,S3", a single item gives "S1", and an empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        if (hardware_series_id.size() > 0) {
            for (int i = 0; i < hardware_series_id.size(); i++) {
                stringBuilder.append(hardware_series_id.get(i));
                if (i != hardware_series_id.size() - 1) {
                    stringBuilder.append(",");
                }
            }
        }
        local.getProfile().setHardwareSeriesId(stringBuilder.toString());
        StringBuilder machineIdStringBuilder = new StringBuilder();
        if (machine_id.size() > 0) {
            for (int i = 0; i < machine_id.size(); i++) {
                machineIdStringBuilder.append(machine_id.get(i));
                if (i != machine_id.size() - 1) {
                    machineIdStringBuilder.append(",");
                }
            }
        }
        local.getProfile().setMachineId(machineIdStringBuilder.toString());
        local.getProfile().setMachineName(this.machine_name);
        local.getProfile().getExtrain().setAdaptPlatformCode(adaptPlatformCode);
        local.getProfile().getExtrain().setAdaptPlatformName(adaptPlatformName);
        // Numeric ids become strings, so user_id 0 becomes "0".
        local.getProfile().getExtrain().setUserId(String.valueOf(this.user_id));
        local.getProfile().getExtrain().setIndustryId(String.valueOf(this.industry_id));
        local.getProfile().getExtrain().setCommodityCategoryId(String.valueOf(this.cat_id));
        local.getProfile().getExtrain().setDownloadCount(download_count);
        // Integer flags become booleans by comparing with 1; any other value, 2 included, counts
        // as false.
        local.getProfile().getExtrain().setDelete(is_del == 1);
        local.getProfile().getExtrain().setCreateTime(add_time);
        local.getProfile().getExtrain().setUpdateTime(this.update_time);
        local.getProfile().getExtrain().setHot(is_hot == 1);
        local.getProfile().getExtrain().setSourceId(sourceId);
        // A null labelId is replaced by "", unlike the neighbouring string fields, which pass
        // through as they are.
        local.getProfile().getExtrain().setLabelId(labelId != null ? labelId : "");
        local.getProfile().getExtrain().setSortDependency(String.valueOf(this.sort));
        local.getProfile().getExtrain().setClickNum(click_num);
        local.getProfile().getExtrain().setTemplateType(template_type);
        local.getProfile().getExtrain().setTemplateClass(template_class);
        local.getProfile().getExtrain().setPrivate(is_private == 1);
        local.getProfile().getExtrain().setAmazonCodeBeijing(amazon_code);
        local.getProfile().getExtrain().setAmazonCodeWuhan(amazon_code_wuhan);
        local.getProfile().getExtrain().setSparedCode(spared_code);
        local.getProfile().getExtrain().setVirtualBarCode(virtual_bar_code);
        local.getProfile().getExtrain().setNewPath(isNewPath);
        local.getProfile().getExtrain().setMobileTemplete(isMobileTemplete);
        local.getProfile().getExtrain().setBarcodeCategoryMap(barcodeCategoryMap);
        // Phone entries are joined the same way as the machine ids, e.g. ["a","b"] becomes "a,b".
        StringBuilder builder = new StringBuilder();
        if (phone.size() > 0) {
            for (int i = 0; i < phone.size(); i++) {
                builder.append(phone.get(i));
                if (i != phone.size() - 1) {
                    builder.append(",");
                }
            }
        }
        local.getProfile().getExtrain().setPhone(builder.toString());
        local.getProfile().getExtrain().setGoodsCode(goods_code);
        // The local bookkeeping fields (database id, local thumbnail, move flags, selection) are
        // copied straight across and do not depend on the parsed json.
        local.setSql_id(this.sql_id);
        local.setLocal_thumb(this.local_thumb);
        local.setLocal_cloud_id(this.local_cloud_id);
        local.set_need_move(this.is_need_move);
        local.setLocal_type(this.local_type);
        local.set_move(this.is_move);
        local.setLocal_private(this.local_private);
        local.setExcel_id(this.excel_id);
        local.set_com(this.is_com);
        local.setShow_background(this.show_background);
        local.setCheck(isCheck);
        // Local background paths are appended to the list the local model already holds rather
        // than replacing it.
        local.getLocalBackground().addAll(module.getLocalBackground());
        local.setMultipleBackIndex(module.getMultipleBackIndex());
        local.setFromOldVersion(this.fromOldVersion);
        local.setPaccuracyName(this.paccuracyName);//模板精度
        local.setPlatformCode(this.platformCode);
        local.setHasVIPRes(this.hasVipRes);
        local.setCommodityTemplate(commodityTemplate);
        return local;
    }

    public int getSupplies_type() {
        return supplies_type;
    }

    public void setSupplies_type(int supplies_type) {
        this.supplies_type = supplies_type;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public Boolean getIsCable() {
        return isCable;
    }

    public void setIsCable(Boolean isCable) {
        this.isCable = isCable;
    }

    public Boolean getIsNewPath() {
        return isNewPath;
    }

    public void setIsNewPath(Boolean isNewPath) {
        this.isNewPath = isNewPath;
    }

    public Boolean getIsMobileTemplete() {
        return isMobileTemplete;
    }

    public void setIsMobileTemplete(Boolean isMobileTemplete) {
        this.isMobileTemplete = isMobileTemplete;
    }

    /**
     * True when local_type is 1 or 2, the values of CREATE and UPDATE; 0 and any other value give
     * false.
     */
    public boolean isLocal() {

        return local_type == CREATE || local_type == UPDATE;
    }

    /**
     * Only local_type 1 allows local deletion; 2 counts as local in isLocal but cannot be deleted
     * here.
     */
    public boolean canDeleteLocal() { return local_type == CREATE; }

    /**
     * Needs both an industry template_type (1) and template_class 0.
     */
    public boolean isLabel() {
        return this.isCloudTemplate() && this.template_class == TAG_LABEL;
    }

    /**
     * Checks in order and stops at the first failure: local_type 0, empty json, json that parses
     * to null, a background count that differs from the count of local backgrounds (2 backgrounds
     * with 1 local copy gives false), then any picture element without a local url. Only a
     * template that passes every check is editable.
     */
    public boolean canEdit() {//判断模板是否可编辑

        if (local_type == 0)
            return false;
        if (TextUtils.isEmpty(json))
            return false;
        PrintModule module = JsonUtilsKt.json2Any(json, PrintModule.class);
        if (module == null)
            return false;

        if (module.backgrounds().size() != module.getLocalBackground().size()) {//判断背景图
            return false;
        }

        List<BaseItemModule> models = module.getActionModel().getModels();
        for (BaseItemModule model : models) {
            // Only picture items are checked; items of other types pass whether or not they have a
            // local url.
            if (ItemType.PICTURE.getType().equalsIgnoreCase(model.getItemType())) {
                if (TextUtils.isEmpty(model.getLocalUrl()))//图片加载失败
                    return false;
            }
        }
        return true;
    }

    /**
     * local_thumb is deleted first because its path is held on this object rather than in json, so
     * it goes even when the method returns early on empty or unparsable json. After that, every
     * local background and each element's local file are deleted. The result of delete is ignored,
     * so a file that cannot be removed is left without notice.
     */
    public void clearLocal() {
        File fThumbLocal = new File(this.local_thumb);
        if (fThumbLocal.exists())//模板缩略图
            fThumbLocal.delete();
        if (TextUtils.isEmpty(json))
            return;
        PrintModule module = JsonUtilsKt.json2Any(json, PrintModule.class);
        if (module == null)
            return;
        if (!module.getLocalBackground().isEmpty()) {//删除本地背景图
            for (String path : module.getLocalBackground()) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        List<BaseItemModule> models = module.getActionModel().getModels();
        for (BaseItemModule model : models) {
            // Every element is tried, not only pictures; one whose local file does not exist is
            // passed over by the exists check.
            File file = new File(model.getLocalUrl());
            if (file.exists()) {
                file.delete();
            }

        }
    }

    public int getFromOldVersion() {
        return fromOldVersion;
    }

    public void setFromOldVersion(int fromOldVersion) {
        this.fromOldVersion = fromOldVersion;
    }

    /**
     * Parses both times with TimeUtils and returns true only when this template's time is strictly
     * later: 5000 ms against 4000 ms gives 1000 and true, while equal times give 0 and false.
     */
    public boolean upToDate(String update_time) {
        long ownMillis = TimeUtils.string2Millis(this.update_time);
        long otherMillis = TimeUtils.string2Millis(update_time);
        long mills = ownMillis - otherMillis;
        return mills > 0;
    }

    public void setAdaptPlatformCode(String adaptPlatformCode) {
        this.adaptPlatformCode = adaptPlatformCode;
    }

    public String getAdaptPlatformCode() {
        return adaptPlatformCode;
    }

    public String getAdaptPlatformName() {
        return adaptPlatformName;
    }

    public void setAdaptPlatformName(String adaptPlatformName) {
        this.adaptPlatformName = adaptPlatformName;
    }

    public int getPaccuracyName() {
        return paccuracyName;
    }

    public void setPaccuracyName(int paccuracyName) {
        this.paccuracyName = paccuracyName;
    }

    /**
     * Converts the stored name code to a numeric accuracy on every call; nothing is cached.
     */
    public float getPaccuracy() {
        //由精度名称获取精度
        return TemplateUtils.INSTANCE.getAccuracyByPaccuracyName(this.paccuracyName);
    }

    public Map<String, String> getBarcodeCategoryMap() {
        return barcodeCategoryMap;
    }

    public void setBarcodeCategoryMap(Map<String, String> barcodeCategoryMap) {
        this.barcodeCategoryMap = barcodeCategoryMap;
    }

    /**
     * Returns a boxed Boolean that is true only when template_type equals TEMPLATE_INDUSTRY (1).
     */
    public Boolean isCloudTemplate() {
        return template_type == TEMPLATE_INDUSTRY;
    }

    /**
     * True only for TEMPLATE_EXAMPLE_MY (2); the separate commodityTemplate flag is not consulted.
     */
    public Boolean isGoodsTemplate() {

        return template_type == TEMPLATE_EXAMPLE_MY;
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared, so two instances with the same id but different names or json are
        // equal; the receiver's id must be non-null for the comparison to run.
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain TemplateModule.
        if (o == null || getClass() != o.getClass()) return false;
        TemplateModule module = (TemplateModule) o;
        return id.equals(module.id);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals uses, keeping the two consistent in HashSet and
        // HashMap; changing id while an instance is stored in one of them strands the entry.
        return Objects.hash(id);
    }

    public int getTemplate_class() {
        return template_class;
    }

    public void setTemplate_class(int template_class) {
        this.template_class = template_class;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    /**
     * Empty or null platformCode gives false; otherwise the comparison with the fixed code ignores
     * case.
     */
    public boolean isFromPC() {
        if (TextUtils.isEmpty(this.platformCode)) {
            return false;
        }
        return "CP001PC".equalsIgnoreCase(this.platformCode);
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public boolean getHasVipRes() {
        return hasVipRes;
    }

    public void setHasVipRes(boolean hasVipRes) {
        this.hasVipRes = hasVipRes;
    }

    /**
     * Independent of isGoodsTemplate, which looks at template_type instead.
     */
    public boolean getCommodityTemplate() {
        return commodityTemplate;
    }

    public void setCommodityTemplate(boolean commodityTemplate) {
        this.commodityTemplate = commodityTemplate;
    }
}
