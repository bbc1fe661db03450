/*
 * A screen without a title bar that hosts a LabelCustomizeFragment. init inflates the view binding
 * and sets its root as the content view. It then creates the fragment, calls appUserClickEvent on
 * it and adds it to the fragment_label_custom container.
 */
package com.ixlebex.module.goods

import android.view.LayoutInflater
import com.jc.repositories.webview.library.view.LabelCustomizeFragment
import com.ixlebex.module.goods.databinding.ActivityLabelCustomBinding
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity

class LabelCustomActivity : BaseNoTitleBarActivity() {
    private lateinit var binding: ActivityLabelCustomBinding
    override fun getLayoutId(): Int {
        return R.layout.activity_label_custom
    }

    override fun init() {
        binding = ActivityLabelCustomBinding.inflate(LayoutInflater.from(this))
        // The container must be part of the content view before the transaction adds the fragment
        // to it.
        setContentView(binding.root)
        // Add LabelCustomizeFragment
        val labelCustomizeFragment = LabelCustomizeFragment()
        // This runs on the new fragment before it is added or attached to the activity.
        labelCustomizeFragment.appUserClickEvent()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fragment_label_custom, labelCustomizeFragment)
        // commit() schedules the add asynchronously, so the fragment is not yet attached when init
        // returns.
        fragmentTransaction.commit()
    }
}
