/*
 * Holds one print record as plain fields with getters and setters: versions, location text,
 * template and user ids, counters, sizes and flags. Nothing here validates, converts or links
 * values. Each accessor reads or writes exactly one field, and the full constructor fills all 41
 * fields by position.
 */
package melon.south.com.baselibrary.module;

public class PrintDataBean {
    /**
     * Fields are declared in a different order from the full constructor's parameters, so match
     * arguments against the constructor signature, not this list.
     */
    private String add_time;
    /**
     * Public and also wrapped by getAll_times and setAll_times. The setter does nothing beyond
     * assignment, so a direct write and a setter call have the same effect.
     */
    public String all_times;
    private String application_version;
    /**
     * Defaults to false, and its getter is named getCloudTemplate rather than taking the is-prefix
     * form.
     */
    private boolean cloudTemplate;
    private String city;
    private String country;
    private String district;
    private String firmware_version;
    private String hardware_version;
    /**
     * Width and height are kept as text, so no numeric check or unit conversion happens when they
     * are set.
     */
    private String height;
    /**
     * The only boxed numeric field, so it can be null, while the int and double fields default to
     * 0.
     */
    private Long id;
    private String lang;
    /**
     * Latitude and longitude are strings, so this class never parses them as numbers.
     */
    private String latitude;
    private String longitude;
    private String macNo;
    private String machine_id;
    private String machine_type;
    private boolean machineStatus;
    private String number;
    private String one_code;
    /**
     * paperLength and ribbonUsed are doubles that start at 0.0 when the no-arg constructor is
     * used.
     */
    private double paperLength;
    private String phone_brand;
    private String printedProcess;
    private String province;
    /**
     * print_style, record_type, recordSource and status are ints that start at 0, so an unset
     * value can't be told apart from an explicit 0.
     */
    private int print_style;
    private int record_type;
    private int recordSource;
    /**
     * rfid_print_number and rfid_serial_number are text rather than numbers, so leading zeros are
     * kept as given.
     */
    private String rfid_print_number;
    private String rfid_serial_number;
    private double ribbonUsed;
    private String software_version;
    private String sourceId;
    private int status;
    private String street;
    /**
     * Public like all_times and also a string, so a count is stored as text, e.g. "3" rather than
     * 3.
     */
    public String success_times;
    private String system_type;
    private String system_version;
    /**
     * Spelled templete_id in the field, the accessors and the constructor parameter alike, so
     * renaming one means renaming all three.
     */
    private String templete_id;
    private String unique_value;
    private String user_id;
    private String width;

    /**
     * Like every accessor below, this pair stores and returns the value as given, with no range
     * check on the double.
     */
    public double getPaperLength() {
        return this.paperLength;
    }

    public void setPaperLength(double paperLength) {
        this.paperLength = paperLength;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPhone_brand() {
        return this.phone_brand;
    }

    public void setPhone_brand(String phone_brand) {
        this.phone_brand = phone_brand;
    }

    public String getSystem_version() {
        return this.system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTemplete_id() {
        return this.templete_id;
    }

    public void setTemplete_id(String templete_id) {
        this.templete_id = templete_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStreet() {
        return this.street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return this.district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getSystem_type() {
        return this.system_type;
    }

    public void setSystem_type(String system_type) {
        this.system_type = system_type;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAdd_time() {
        return this.add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getMachine_id() {
        return this.machine_id;
    }

    public void setMachine_id(String machine_id) {
        this.machine_id = machine_id;
    }

    public String getMachine_type() {
        return this.machine_type;
    }

    public void setMachine_type(String machine_type) {
        this.machine_type = machine_type;
    }

    public String getOne_code() {
        return this.one_code;
    }

    public void setOne_code(String one_code) {
        this.one_code = one_code;
    }

    /**
     * Returns the boxed value; assigning a null result to a primitive long throws
     * NullPointerException on unboxing.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRfid_serial_number() {
        return this.rfid_serial_number;
    }

    public void setRfid_serial_number(String rfid_serial_number) {
        this.rfid_serial_number = rfid_serial_number;
    }

    public String getUnique_value() {
        return this.unique_value;
    }

    public void setUnique_value(String unique_value) {
        this.unique_value = unique_value;
    }

    public String getRfid_print_number() {
        return this.rfid_print_number;
    }

    public void setRfid_print_number(String rfid_print_number) {
        this.rfid_print_number = rfid_print_number;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRecord_type() {
        return this.record_type;
    }

    public void setRecord_type(int record_type) {
        this.record_type = record_type;
    }

    public String getHardware_version() {
        return this.hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public String getFirmware_version() {
        return this.firmware_version;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public String getSoftware_version() {
        return this.software_version;
    }

    public void setSoftware_version(String software_version) {
        this.software_version = software_version;
    }

    public int getPrint_style() {
        return this.print_style;
    }

    public void setPrint_style(int print_style) {
        this.print_style = print_style;
    }

    public String getApplication_version() {
        return this.application_version;
    }

    public void setApplication_version(String application_version) {
        this.application_version = application_version;
    }

    /**
     * Returns the same public field that callers can also read directly.
     */
    public String getSuccess_times() {
        return this.success_times;
    }

    public void setSuccess_times(String success_times) {
        this.success_times = success_times;
    }

    public String getAll_times() {
        return this.all_times;
    }

    public void setAll_times(String all_times) {
        this.all_times = all_times;
    }

    public String getMacNo() {
        return this.macNo;
    }

    public void setMacNo(String macNo) {
        this.macNo = macNo;
    }

    public double getRibbonUsed() {
        return this.ribbonUsed;
    }

    public void setRibbonUsed(double ribbonUsed) {
        this.ribbonUsed = ribbonUsed;
    }

    public int getRecordSource() {
        return this.recordSource;
    }

    public void setRecordSource(int recordSource) {
        this.recordSource = recordSource;
    }

    public boolean getCloudTemplate() {
        return this.cloudTemplate;
    }

    public void setCloudTemplate(boolean cloudTemplate) {
        this.cloudTemplate = cloudTemplate;
    }

    public boolean isMachineStatus() {
        return this.machineStatus;
    }

    public void setMachineStatus(boolean machineStatus) {
        this.machineStatus = machineStatus;
    }

    /**
     * Returns the same field as isMachineStatus, so both names read whatever setMachineStatus last
     * stored.
     */
    public boolean getMachineStatus() {
        return this.machineStatus;
    }

    public String getPrintedProcess() {
        return this.printedProcess;
    }

    public void setPrintedProcess(String printedProcess) {
        this.printedProcess = printedProcess;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getWidth() {
        return this.width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return this.height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Leaves id and all strings null, numeric fields at 0 or 0.0, and both booleans false.
     */
    public PrintDataBean() {
    }

    /**
     * Takes all 41 values in its own order: id first, then 25 strings from machine_type through
     * application_version, then print_style, status, record_type and paperLength, and so on to
     * height. Neighbouring parameters of one type, such as print_style, status and record_type,
     * compile in any order, so the compiler can't catch a swap among them.
     */
    public PrintDataBean(Long id, String machine_type, String phone_brand, String system_version, String province, String longitude, String templete_id, String user_id, String street, String latitude, String number, String city, String district, String system_type, String country, String add_time, String machine_id, String lang, String rfid_serial_number, String one_code, String unique_value, String rfid_print_number, String hardware_version, String firmware_version, String software_version, String application_version, int print_style, int status, int record_type, double paperLength, String success_times, String all_times, boolean cloudTemplate, String macNo, double ribbonUsed, int recordSource, boolean machineStatus, String printedProcess, String sourceId, String width, String height) {
        this.id = id;
        this.machine_type = machine_type;
        this.phone_brand = phone_brand;
        this.system_version = system_version;
        this.province = province;
        this.longitude = longitude;
        this.templete_id = templete_id;
        this.user_id = user_id;
        this.street = street;
        this.latitude = latitude;
        this.number = number;
        this.city = city;
        this.district = district;
        this.system_type = system_type;
        this.country = country;
        this.add_time = add_time;
        this.machine_id = machine_id;
        this.lang = lang;
        this.rfid_serial_number = rfid_serial_number;
        this.one_code = one_code;
        this.unique_value = unique_value;
        this.rfid_print_number = rfid_print_number;
        this.hardware_version = hardware_version;
        this.firmware_version = firmware_version;
        this.software_version = software_version;
        this.application_version = application_version;
        this.print_style = print_style;
        this.status = status;
        this.record_type = record_type;
        // paperLength comes after the three ints and before success_times and all_times. Swapping
        // its position with ribbonUsed, the other double, would also compile.
        this.paperLength = paperLength;
        this.success_times = success_times;
        this.all_times = all_times;
        // cloudTemplate and machineStatus are the only booleans, at positions 33 and 37 of the
        // parameter list.
        this.cloudTemplate = cloudTemplate;
        this.macNo = macNo;
        this.ribbonUsed = ribbonUsed;
        this.recordSource = recordSource;
        this.machineStatus = machineStatus;
        this.printedProcess = printedProcess;
        this.sourceId = sourceId;
        // Width and height come last, width before height, and both are strings.
        this.width = width;
        this.height = height;
    }
}
