/*
 * Holds one country record with Chinese and English names, their initial letters and a phone code.
 * displayName and sortKey read TextHookUtil's isChina flag on every access, so they pick the
 * Chinese or English field for the current language without storing a choice.
 */
package melon.south.com.loginlibrary.bean

import com.pelvalor.languagelibrary.utils.TextHookUtil
import java.util.Locale

class JCountry {
    var id: Long = 0
    var name: String = ""
    var enName: String = ""
    var firstCharter: String = ""
    var enFirstCharter: String = ""
    var phoneCode: String = ""
    var sort = 0
    var isHot: Boolean = false
    var updateTime: String = ""

    var showIndex = 0;


    /**
     * Copies every field one by one, including showIndex, so a caller can edit the copy without
     * touching this instance; any new field has to be added here as well.
     */
    fun copy(): JCountry {
        return JCountry().also {
            it.id = this.id
            it.name = this.name
            it.enName = this.enName
            it.firstCharter = this.firstCharter
            it.enFirstCharter = this.enFirstCharter
            it.phoneCode = this.phoneCode
            it.sort = this.sort
            it.isHot = this.isHot
            it.updateTime = this.updateTime
            it.showIndex = this.showIndex
        }
    }


    val displayName: String get() {
        return if (TextHookUtil.getInstance().isChina) name else enName
    }

    /**
     * Upper-cases with the default locale, so an enFirstCharter of "c" gives "C"; an empty initial
     * gives an empty key.
     */
    val sortKey: String get() {
        return if (TextHookUtil.getInstance().isChina) firstCharter.uppercase(Locale.getDefault()) else enFirstCharter.uppercase(Locale.getDefault())
    }
}
