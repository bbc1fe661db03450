/*
 * Lists the sign-in methods. Each constant overrides an icon resource, a display name and an id.
 * appId falls back to an empty string and is overridden only by QQ, WECHAT and FACEBOOK. The ids
 * differ in case: EMAIL, PHONE and MORE use lower case and the rest use upper case. WECHAT's id is
 * "WEIXIN", not its constant name. A lookup by id therefore has to match these exact strings.
 */
package melon.south.com.loginlibrary.bean

import com.ixlebex.utiliylibray.util.SuperUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import melon.south.com.loginlibrary.R

enum class LoginType {

    QQ {
        override val icon: Int
            get() = R.drawable.ic_login_qq
        override val id: String
            get() = "QQ"

        override val displayName: String
            get() = "QQ"

        override val appId: String
            get() = "YOUR_QQ_APP_ID"

    },
    WECHAT {
        override val icon: Int
            get() = R.drawable.ic_login_wechat
        // Looked up through LanguageUtil with the shared app context on every read, so the name
        // follows the current language; the other constants return fixed text.
        override val displayName: String
            get() = LanguageUtil.findLanguageString("app01015", SuperUtils.superContext)

        override val appId: String
            get() = "YOUR_WECHAT_APP_ID"

        override val id: String
            get() = "WEIXIN"
    },
    EMAIL {
        override val icon: Int
            get() = R.drawable.ic_login_email

        override val id: String
            get() = "email"
        // EMAIL and PHONE return fixed Chinese text whatever the language, unlike WECHAT's
        // looked-up name.
        override val displayName: String
            get() = "邮箱"
    },
    PHONE {
        override val icon: Int
            get() = R.drawable.ic_login_phone

        override val id: String
            get() = "phone"
        override val displayName: String
            get() = "手机"
    },
    FACEBOOK {
        override val icon: Int
            get() = R.drawable.ic_login_facebook
        override val id: String
            get() = "FACEBOOK"

        override val displayName: String
            get() = "Facebook"

        override val appId: String
            get() = "YOUR_FACEBOOK_APP_ID"
    },
    TWITTER {
        override val icon: Int
            get() = R.drawable.ic_login_twitter
        override val id: String
            get() = "TWITTER"

        override val displayName: String
            get() = "Twitter"
    },
    WHATSAPP {
        override val icon: Int
            get() = R.drawable.ic_login_whatsapp
        override val id: String
            get() = "WHATSAPP"

        override val displayName: String
            get() = "WhatsApp"
    },
    LINE {
        override val icon: Int
            get() = R.drawable.ic_login_line
        override val id: String
            get() = "LINE"

        override val displayName: String
            get() = "LINE"
    },
    MORE {
        override val icon: Int
            get() = R.drawable.ic_more_type
        override val id: String
            get() = "more"

        override val displayName: String
            get() = "More"
    };

    abstract val icon: Int //图标
    abstract val displayName: String
    abstract val id: String  //id唯一标识
    /**
     * Open with an empty default, so only constants that override it return a key.
     */
    open val appId: String  //应用ID
        get() = ""
}
