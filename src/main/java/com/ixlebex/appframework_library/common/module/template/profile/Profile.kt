/*
 * Describes a template profile with barcode, keyword and machine fields plus a nested Extrain, and
 * can deep-copy itself through Java serialization. Because the copy round-trips the whole object
 * graph, every type it references must stay Serializable, or the copy comes back null.
 */
package com.ixlebex.appframework_library.common.module.template.profile

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class Profile : Serializable {

    var barcode = ""
    var keyword = ""
    var hardwareSeriesId = ""
    var machineId = ""
    var machineName = ""
    var extrain = Extrain()

    /**
     * Returns null instead of throwing when writing or reading fails, so callers must handle null.
     */
    fun copy(): Profile? {
        var profile: Profile?
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val outputStream = ObjectOutputStream(byteArrayOutputStream)
            outputStream.writeObject(this)

            val byteArrayInputStream = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
            // The as? cast yields null rather than throwing if the object read back is not a
            // Profile.
            profile = ObjectInputStream(byteArrayInputStream).readObject() as? Profile
        } catch (e: Exception) {
            profile = null
            e.printStackTrace()
        }

        return profile
    }
}
