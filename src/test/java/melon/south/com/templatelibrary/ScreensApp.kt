package melon.south.com.templatelibrary

import com.obvavo.watermelon.base.SuperApplication

/** The application chain the template and goods-library screens run on, without the App's printer and server start. */
class ScreensApp : SuperApplication() {
    override fun init() {}
}
