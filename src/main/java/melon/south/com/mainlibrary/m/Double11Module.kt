package melon.south.com.mainlibrary.m

/**
 * Campaign theme answer read by Double11Utils: the store tab's themed navigation (icon, text,
 * colour) and the once-a-day popup. Either part is null when the campaign has none.
 */
class Double11Module {
    var navigate: NavigateBean? = null
    var popup: PopupBean? = null

    class NavigateBean {
        var image: String? = null
        var theme: String? = null
        var colorCode: String? = null
    }

    class PopupBean {
        var image: String? = null
        var theme: String = ""
        var link: String = ""
        var isStore: Boolean = false
    }
}
