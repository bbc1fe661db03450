/*
 * Activity extension properties for the device details screen; each read repeats the findViewById
 * lookup, and the view under each id must be of the declared class.
 */
package kotlinx.android.synthetic.main.activity_device_details

import android.app.Activity
import com.melbebex.connectui.R

/**
 * The header is typed as SuperTitleBar from the watermelon module.
 */
val Activity.hsv_header: com.obvavo.watermelon.view.SuperTitleBar get() = findViewById(R.id.hsv_header)
val Activity.ivDevice: android.widget.ImageView get() = findViewById(R.id.ivDevice)
val Activity.tvDeviceName: android.widget.TextView get() = findViewById(R.id.tvDeviceName)
/**
 * The status and Wi-Fi labels are LanguageTextView, so keys set on them show translated, while the
 * name and version fields are plain TextView and show text as given.
 */
val Activity.tvBluetoothStatus: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvBluetoothStatus)
val Activity.llNetWork: android.widget.LinearLayout get() = findViewById(R.id.llNetWork)
val Activity.tvNetworkStatus: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvNetworkStatus)
val Activity.tvConfigureWifi: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvConfigureWifi)
val Activity.tvHardwareVersion: android.widget.TextView get() = findViewById(R.id.tvHardwareVersion)
val Activity.llFirmwareUpdate: android.widget.LinearLayout get() = findViewById(R.id.llFirmwareUpdate)
val Activity.tvFirmwareVersion: android.widget.TextView get() = findViewById(R.id.tvFirmwareVersion)
val Activity.llUpdate: android.widget.LinearLayout get() = findViewById(R.id.llUpdate)
val Activity.llPaperCalibration: android.widget.LinearLayout get() = findViewById(R.id.llPaperCalibration)
val Activity.llShutdownTime: android.widget.LinearLayout get() = findViewById(R.id.llShutdownTime)
val Activity.tvShutdownTime: android.widget.TextView get() = findViewById(R.id.tvShutdownTime)
