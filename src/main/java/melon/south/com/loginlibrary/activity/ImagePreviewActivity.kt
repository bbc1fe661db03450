/*
 * Shows the image whose URL arrives in the "image_url" extra, skipping the load when it is absent,
 * and closes with the exit transition when the image is tapped.
 */
package melon.south.com.loginlibrary.activity

import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.showImage
import kotlinx.android.synthetic.main.activity_image_preview.*
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.loginlibrary.R

class ImagePreviewActivity : BaseNoTitleBarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_image_preview
    }

    override fun init() {
        intent?.let {
            it.getStringExtra("image_url")?.let { img ->
                iv_img.showImage(img)
            }
        }
        iv_img.setOnNotDoubleClickListener {
            finishAfterTransition()
        }
    }
}
