/*
 * Shows a searchable, sorted list of countries and returns the chosen country's phone code and
 * name to the caller as an activity result. init fetches the list through UserApiManager, caching
 * it in preferences on success and reading that cache back on error. Both paths fill totalList,
 * the full set, and countryList, what the adapter shows, then call sortAndGetLetters to sort it
 * and rebuild the letter-to-position map the side bar jumps with. Typing posts a delayed message
 * to SearchHandler, which filters totalList into countryList only if the text is unchanged by
 * then; the clear icon empties the box and restores the full list.
 */
package melon.south.com.loginlibrary.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.clear
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.json2Array
import java.lang.ref.WeakReference
import java.text.Collator
import java.util.Collections
import java.util.Locale
import kotlinx.android.synthetic.main.activity_country_list.*
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.adapter.CountryAdapter
import melon.south.com.loginlibrary.bean.JCountry
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.loginlibrary.view.side.listener.OnQuickSideBarTouchListener

class CountryListActivity : BaseActivity(), OnQuickSideBarTouchListener {

    /**
     * countryList is the list last handed to the adapter, so click positions index into it;
     * totalList keeps every loaded country and is the source for filtering and reset.
     */
    private val countryList: ArrayList<JCountry> = ArrayList()
    private val totalList: ArrayList<JCountry> = ArrayList()
    private lateinit var adapter: CountryAdapter

    //initialize letters的hashMap
    private val letters: HashMap<String, Int> = HashMap()
    /**
     * Distinct sortKey values in first-seen order of the sorted list, passed to the side bar.
     */
    private val mIndex = ArrayList<String>()
    private var countryListStr: String? = null

    private lateinit var mHandler: SearchHandler

    override fun getLayoutId(): Int {
        return R.layout.activity_country_list
    }

    override fun getTitleBarText(): String {
        return "app00697"
    }

    override fun init() {
        mHandler = SearchHandler(this)
        rvCountryList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = CountryAdapter(this, ArrayList())
        rvCountryList.adapter = adapter
        getCountryList()
    }

    override fun initEvent() {
        AppUtils.setStatusBarLightColor(this, ColorUtils.getColor(R.color.transparent))
        mSuperTitleBar?.setBackgroundResource(R.color.white)
        mSuperTitleBar?.setLeftIcon(R.drawable.ic_back_black)
        mSuperTitleBar?.setTextColor(ColorUtils.getColor(R.color.black_262626))

        sideBar.setOnQuickSideBarTouchListener(this)
        // The extras "code" and "name" carry the pick; "tag_country_code" marks the result so
        // LoginNewActivity can keep it away from QQ result handling.
        adapter.setOnItemClickListener { position ->
            val intent = Intent()
            intent.putExtra("code", countryList[position].phoneCode)
            intent.putExtra("name", countryList[position].displayName)
            intent.putExtra("tag_country_code", true)
            setResult(RESULT_OK, intent)
            finish()
        }

        et_search.addAfterTextChanged {
            if (TextUtils.isEmpty(et_search.text)) {
                ivClear.visibility = View.GONE
            } else {
                ivClear.visibility = View.VISIBLE
            }
            // Every edit, including one that empties the box, goes through the delayed filter; an
            // empty key restores all of totalList.
            postFilterRequest(et_search.text.toString())
        }
        ivClear.setOnClickListener {
            et_search.clear()
            resetList()
        }
    }

    override fun onLetterChanged(letter: String?, position: Int, y: Float) {
        sbTip.setText(letter, position, y)
        // Letters are upper-cased with the default locale before lookup, so only sortKey values
        // already in upper case can match; a letter with no entry leaves the scroll position as it
        // is.
        letter?.uppercase(Locale.getDefault())
            ?.let {
                //有该字母首字母的国家就直接让RecyclerView定位到该国家
                if (letters.containsKey(it)) {
                    val pos = letters[it] ?: 0
                    rvCountryList.scrollToPosition(pos)
                }
            }
    }

    override fun onLetterTouching(touching: Boolean) {
        //可以自己加判断条件，是否显示
        sbTip.visibility = if (touching) View.VISIBLE else View.INVISIBLE

    }

    private fun getCountryList() {
        // The indicator closes itself after 10000 ms if neither callback dismisses it first.
        showAutoCloseLoading(10000L)
        UserApiManager.getCountryList(object : JCTResponseListener<ArrayList<JCountry>> {
            override fun onSuccess(body: ArrayList<JCountry>) {
                //缓存该数据
                PreferencesUtils.put("country_list", any2Json(body))
                countryList.clear()
                countryList.addAll(body)
                totalList.addAll(countryList)
                sortAndGetLetters()
                dismissLoading()
            }

            override fun onError(message: String) {
                //从缓存中获取
                val countryListStr = PreferencesUtils.getString("country_list")
                // If nothing is cached, or the cache parses to an empty list, the list and letters
                // stay as they were.
                if (countryListStr.isNotEmpty()) {
                    val cachedCountryList = json2Array(countryListStr, JCountry::class.java)
                    if (cachedCountryList.isNotEmpty()) {
                        countryList.clear()
                        countryList.addAll(cachedCountryList)
                        totalList.addAll(countryList)
                        sortAndGetLetters()
                    }
                }
                dismissLoading()
            }
        })
    }

    private fun sortAndGetLetters() {
        // With nothing to show, the adapter gets a new empty list and the empty layout appears;
        // the letter map is left untouched.
        if (countryList.isEmpty()) {
            adapter.setData(ArrayList())
            empty_layout.visible()
            return
        }
        empty_layout.gone()
        // English collation orders sortKey strings by language rules rather than raw character
        // codes.
        val collator: Collator = Collator.getInstance(Locale.ENGLISH)
        val comparator: Comparator<JCountry> = Comparator { first, second -> //前者小返回负数：自然排序
            //前者大返回正数：反自然排序（顺序用负号表示）
            //前者等于0则不排序
            collator.compare(first.sortKey, second.sortKey)
        }
        //开始排序
        Collections.sort(countryList, comparator)
        adapter.setData(countryList)
        //每次排序完成后，需要重新更新一下mIndex数据源的值（字母索引）
        sideBar.setLetters(mIndex)
        letters.clear()
        //遍历排序后的字母，如果第一个字母之前没有出现过，那么记录下来。
        //因为首字母是相同的，所以要取出新的，跟他进行比较
        for ((index, country: JCountry) in countryList.withIndex()) {
            if (!mIndex.contains(country.sortKey)) {
                //将每次的索引都放进来
                mIndex.add(country.sortKey)
            }
            // 先判断是否包含这个字母，不包含的话再添加Key和Value
            if (!letters.containsKey(country.sortKey)) {
                letters[country.sortKey] = index
            }
        }
    }

    /**
     * Matches the key case-insensitively anywhere in displayName, sortKey or phoneCode, so "86"
     * matches any phone code containing 86. Filtering always starts from totalList, so both
     * narrowing and widening the key work.
     */
    fun filterCountry(key: String) {
        val list: List<JCountry> = if (key.isEmpty()) {
            totalList
        } else {
            val result: ArrayList<JCountry> = ArrayList()
            for (country in totalList) {
                if (country.displayName.contains(key, true) ||
                    country.sortKey.contains(key, true) ||
                    country.phoneCode.contains(key, true)
                ) {
                    result.add(country)
                }
            }
            result
        }
        //更新当前列表
        countryList.clear()
        countryList.addAll(list)
        sortAndGetLetters()
    }

    private fun resetList() {
        countryList.clear()
        countryList.addAll(totalList)
        sortAndGetLetters()
    }

    fun getSearchKey(): String {
        return et_search.text.toString()
    }

    /**
     * Any search still pending is dropped and a new one is posted 200 ms later, so fast typing
     * filters once after a pause.
     */
    private fun postFilterRequest(key: String) {
        if (mHandler.hasMessages(MSG_SEARCH)) {
            mHandler.removeMessages(MSG_SEARCH)
        }
        val msg = Message.obtain()
        msg.what = MSG_SEARCH
        msg.obj = key
        mHandler.sendMessageDelayed(msg, 200L)
    }

    /**
     * 把热门国家复制一份（首字母标为#），按sort排序后放到列表最前面
     */
    private fun insertHotCountry() {
        // Copies keep the original entries under their own letters; sort is compared as text, so
        // "10" comes before "9".
        val insert = arrayListOf<JCountry>()
        for (country: JCountry in countryList) {
            if (country.isHot) {
                val hotCopy = country.copy()
                hotCopy.firstCharter = "#"
                hotCopy.enFirstCharter = "#"
                insert.add(hotCopy)
            }
        }
        insert.sortWith { first, second ->
            Collator.getInstance().compare(first.sort.toString(), second.sort.toString())
        }
        countryList.addAll(0, insert)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears queued searches so none runs after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    private class SearchHandler(activity: CountryListActivity) : Handler() {

        /**
         * A weak reference keeps queued messages from holding the activity in memory.
         */
        private val reference: WeakReference<CountryListActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = reference.get()
            if (activity != null) {
                if (msg.what == MSG_SEARCH) {
                    val key: String = activity.getSearchKey()
                    // A key that no longer equals the current text is stale and is ignored.
                    if (msg.obj.toString() == key) {
                        activity.filterCountry(key)
                    }
                }
            }
        }
    }

    companion object {
        const val MSG_SEARCH: Int = 1
    }

}
