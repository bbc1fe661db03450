/*
 * Refreshes device names in settings or create mode, as chosen by isTemplateSetting, and only then
 * hides the loading indicator.
 */
package melon.south.com.templatelibrary.activity

private suspend fun TemplateCreateActivity.reInitDevicesAfterLoad() {
    if (isTemplateSetting) {
        reInitDeviceNameForSetting()
    } else {
        reInitDeviceNameForCreate()
    }
    dismissLoading()
}
