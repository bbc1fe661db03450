/*
 * Hosts the store page. It inflates a view binding, sets it as the content view, and adds a
 * NewStoreOverseaFragment into fragment_shop through a committed transaction.
 */
package melon.south.com.mainlibrary.v

import android.view.LayoutInflater

import com.jc.repositories.webview.library.view.NewStoreOverseaFragment

import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.mainlibrary.R
import melon.south.com.mainlibrary.databinding.ActivityShopBinding

/**
 * 商店主页
 */
class ShopActivity : BaseNoTitleBarActivity() {

    private lateinit var binding: ActivityShopBinding

    override fun getLayoutId() = R.layout.activity_shop

    override fun init() {
        binding = ActivityShopBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        val shop = NewStoreOverseaFragment()
        // Called on the new fragment before the transaction adds it to the activity.
        shop.appUserClickEvent()
        val instance = supportFragmentManager.beginTransaction()
        instance.add(R.id.fragment_shop, shop)
        instance.commit()
    }
}
