/*
 * Holds one statistics event waiting to be sent, as plain mutable data. It records what happened,
 * who and which device did it, when, and extra key-value params. Only the no-argument constructor
 * exists, so a sender fills the fields one by one. Every string field starts as null, unlike the
 * empty-string defaults in most records here, so a field that is never set stays null.
 */
package melon.south.com.baselibrary.local.module;

import java.util.HashMap;
import java.util.Map;

/**
 * Buried-point event kept until it is uploaded.
 */
public class StatisticsBean {

    /**
     * Boxed Long, null until set.
     */
    public Long id;
    public String code;
    public String clickNumber;
    public String content;
    /**
     * 0 until set; the int fields are stored as given, with no range check.
     */
    public int eventTimes;
    public String machineName;
    public String userId;
    /**
     * operateTime and time are both free strings, and nothing in this class fixes their format or
     * ties one to the other.
     */
    public String operateTime;
    public String phoneModel;
    public String systemVersion;
    public String platform;
    public String channel;
    public String deviceId;
    public String version;
    public String time;
    public String language;
    /**
     * The only field with a non-null default, an empty HashMap. setParams stores the passed map
     * itself, so later changes to that map show here, and a null argument leaves params null.
     */
    public Map<String, String> params = new HashMap<>();
    /**
     * 0 until set, like eventTimes.
     */
    public int bury_version;

    public StatisticsBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getClickNumber() {
        return clickNumber;
    }

    public void setClickNumber(String clickNumber) {
        this.clickNumber = clickNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEventTimes() {
        return eventTimes;
    }

    public void setEventTimes(int eventTimes) {
        this.eventTimes = eventTimes;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public int getBury_version() {
        return bury_version;
    }

    public void setBury_version(int bury_version) {
        this.bury_version = bury_version;
    }

}
