/*
 * Shows a launch advertisement chosen by the locally stored ad type, then leaves for either a
 * first-run device list screen or the main screen. initData reads the stored ad data, showAd picks
 * which of the pager, video view and GIF view is visible, and one of three paths fills it:
 * comma-separated image URLs in a pager, a video file, or a GIF. Image and GIF ads end through a
 * skip countdown, video ads through completion or an error, and the skip label works for all of
 * them. Every path funnels into startApp, which finishes this activity.
 */
package melon.south.com.mainlibrary.v

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.LogUtils
import kotlinx.android.synthetic.main.activity_ad.*
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.local.util.AdLocalUtils
import melon.south.com.baselibrary.util.RxTimer
import melon.south.com.baselibrary.util.TimeUtil
import melon.south.com.mainlibrary.R
import pl.droidsonroids.gif.GifDrawable

/**
 * 广告页
 */
class AdActivity : BaseActivity() {

    /**
     * Display-mode codes passed to showAd: adImg is 0, adVideo is 1 and adGif is 2, and showAd's
     * when branches compare against these values.
     */
    private var adImg = 0
    /**
     * Only set for GIF ads, so the stop, start and recycle calls on it do nothing for image and
     * video ads.
     */
    private var gifDrawable:GifDrawable?=null
    private lateinit var imgArr:IntArray
    private val adVideo = 1
    private val adGif =2
    /**
     * imgList holds the image URLs split from the stored ad data; pagerViews holds one ImageView
     * per page and is handed to the pager adapter.
     */
    private val imgList = ArrayList<String>()
    private val pagerViews = ArrayList<ImageView>()


    private val rxTimer = RxTimer()

    override fun getLayoutId(): Int {
        return R.layout.activity_ad
    }

    override fun init() {
        mSuperTitleBar?.visibility = View.GONE
        initData()
    }

    override fun initEvent() {

        // The countdown is cancelled before leaving so that its onComplete does not call startApp
        // a second time after a skip.
        tv_skip.setOnNotDoubleClickListener {
            if (video.visibility == View.VISIBLE && video.isPlaying) {
                video.stopPlayback()
            }
            rxTimer.cancel()
            startApp()
        }
        video.setOnCompletionListener {
            Log.e("onActivityCreated", "video.setOnCompletionListener start main")
            startApp()
        }
        // Stores a nextOpenTime preference computed by TimeUtil before moving on; returning true
        // tells VideoView that the error was handled.
        video.setOnErrorListener { _, _, _ ->
            PreferencesUtils.put("nextOpenTime", TimeUtil.getStartTimeOfDay(""))
            Log.e("onActivityCreated", "video.setOnErrorListener start main")
            startApp()
            true
        }
    }

    private fun showGuide() {
        val layoutParams = ViewPager.LayoutParams()
        // Chinese gets three guide images and any other language gets two, and tapping the last
        // page enters the app.
        val isChinese = TextHookUtil.getInstance().languageName == "zh-cn"
        if (isChinese) {
            imgArr = intArrayOf(
                R.drawable.ic_guide_1,
                R.drawable.ic_guide_2,
                R.drawable.ic_guide_3
            )
        } else {
            imgArr = intArrayOf(
                R.drawable.ic_guide_en_1,
                R.drawable.ic_guide_en_2
            )
        }
        for (i in imgArr.indices) {
            val imageView = ImageView(this)
            imageView.layoutParams = layoutParams
            imageView.adjustViewBounds = true
            // Padding scales with screen density, e.g. density 3.0 gives 60 px at the sides, 90 px
            // on top and 120 px at the bottom.
            val screenDensity = AppUtils.getScreenDensity(this)
            val padding = (20 * screenDensity).toInt()
            val paddingTop = (30 * screenDensity).toInt()
            val paddingBottom = (40 * screenDensity).toInt()
            imageView.setPadding(padding, paddingTop, padding, paddingBottom)
            ImageLoader.showImage(this, imgArr[i], imageView)
            pagerViews.add(imageView)
        }
        //点击进入按钮跳转到主页面
        pagerViews.last().setOnClickListener {
            startApp()
        }
        vp_image.adapter = ImgPagerAdapter(pagerViews)
    }

    private fun initData() {
        val adUrlData = AdLocalUtils.getAdUrlData()
        // With no stored ad data there is nothing to show, so the app opens at once.
        if (adUrlData.isNullOrEmpty()) {
            startApp()
            return
        }
        when (AdLocalUtils.getAdType()) {
            "1" ->{//图片
                showAd(adImg)
                // Splitting non-empty text always yields at least one entry, e.g. "a,b" gives two
                // pages, so pagerViews.last() in initPagers always has an element.
                imgList.addAll(adUrlData.split(","))
                initPagers()
                exeRxTimer()
            }
            "2" -> {//视频
                showAd(adVideo)
                video.setVideoPath(adUrlData)
                video.start()
                // Video ads get no countdown, so the label shows only the localized text without
                // seconds and leaving relies on the skip tap, completion or error.
                tv_skip ?: return
                tv_skip.text = LanguageUtil.findLanguageString("app01092",this)
            }
            "3" ->{//Gif
                showAd(adGif)
                // The stored string is used as the GIF's file path.
                gifDrawable = GifDrawable(adUrlData)
                givBg.setImageDrawable(gifDrawable)
                gifDrawable?.start()
                exeRxTimer()
            }
            else -> {
                Log.e("onActivityCreated", "initdata start main")
                startApp()
            }
        }
    }

    private fun initPagers() {
        val layoutParams = ViewPager.LayoutParams()
        imgList.forEach {
            val imageView = ImageView(this)
            imageView.layoutParams = layoutParams
            imageView.adjustViewBounds = true
            val screenDensity = AppUtils.getScreenDensity(this)
            val padding = (20 * screenDensity).toInt()
            val paddingTop = (30 * screenDensity).toInt()
            val paddingBottom = (40 * screenDensity).toInt()
            imageView.setPadding(padding, paddingTop, padding, paddingBottom)
            val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            ImageLoader.showImageWithSize(this, it, imageView, options = options)
            pagerViews.add(imageView)
        }
        //点击进入按钮跳转到主页面
        pagerViews.last().setOnClickListener {
            startApp()
        }
        vp_image.adapter = ImgPagerAdapter(pagerViews)
    }

    private fun startApp() {
        // The first-launch flag is written false before navigating, so the device list screen is
        // shown on one launch only.
        if (PreferencesUtils.getBoolean(
                "isFirstStart",
                true
            )
        ) {
            PreferencesUtils.put("isFirstStart", false)
            //添加打印机
            startActivity(
                Intent(this, DeviceListForGuidActivity::class.java)
                .putExtra("isFromAd", true)
            )
        }else{
            // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the main
            // screen cannot return here.
            startActivity(Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK ))
        }
        finish()
    }

    private fun showAd(action: Int) {
        val adBackgroundData = AdLocalUtils.getAdBackgroundData()
        //显示背景
        if (TextUtils.isEmpty(adBackgroundData)) {
            ivBg.visibility = View.GONE
        } else {
            ivBg.visibility = View.VISIBLE
            ImageLoader.showImage(this, adBackgroundData, ivBg)
        }
        when (action) {
            //图片切换
            adImg -> {
                vp_image.visibility = View.VISIBLE
                video.visibility = View.GONE
                givBg.visibility = View.GONE
            }
            //视频
            adVideo -> {
                vp_image.visibility = View.GONE
                video.visibility = View.VISIBLE
                givBg.visibility = View.GONE
            }
            //Gif
            adGif -> {
                vp_image.visibility = View.GONE
                video.visibility = View.GONE
                givBg.visibility = View.VISIBLE
            }
        }
    }


    override fun onRestart() {
        super.onRestart()
        // On return to this screen, the image pager restarts from the first page; otherwise the
        // video resumes and the GIF restarts after onStop stopped it.
        if (vp_image.visibility == View.VISIBLE) {
            vp_image.currentItem = 0
        } else {
            video.resume()
            gifDrawable?.start()
        }
    }

    override fun onStop() {
        super.onStop()
        gifDrawable?.stop()
    }

    //跳过倒计时
    private fun exeRxTimer() {
        val localText = LanguageUtil.findLanguageString("app01092",this)
        // The label starts at 5s and is then rewritten with each number the timer passes to
        // action; onComplete enters the app.
        tv_skip?.text = "${localText}5s"
        rxTimer.countDown(4, object : RxTimer.RxAction {
            override fun action(number: Long) {
                LogUtils.d("exeRxTimer action() number = $number")
                tv_skip?.text = "$localText${number}s"
            }

            override fun onComplete() {
                LogUtils.d("exeRxTimer onComplete()")
                startApp()
            }
        })
    }

    override fun onDestroy() {
        // The timer is cancelled before destruction so that no tick updates the views or starts
        // the app afterwards, and the GIF's frame memory is released.
        rxTimer.cancel()
        gifDrawable?.recycle()
        super.onDestroy()
    }

}
