/*
 * Builds a ConstraintLayout that inflates the view_expand_template layout into itself and keeps
 * references to its two RecyclerViews. Both constructors run initView, so the references exist
 * right after construction; no adapters or data are attached here.
 */
package melon.south.com.baselibrary.view.expandList

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import melon.south.com.baselibrary.R

/**
 *  绘制模板列表
 */
class CustomTemplateList : ConstraintLayout {

    /**
     * XML inflation passes its attributes to the super constructor, and initView runs on both paths.
     */
    constructor(context: Context, attribute : AttributeSet) : super(context, attribute){
        initView()
    }

    constructor(context: Context) : super(context){
        initView()
    }

    private lateinit var rvCategory: RecyclerView
    private lateinit var rvTemplateList: RecyclerView

    private fun initView() {
        // Passing this as the parent attaches the inflated views to this layout and returns this
        // layout, so the lookups below search its own children.
        val root = LayoutInflater.from(context).inflate(R.layout.view_expand_template, this)
        rvCategory = root.findViewById(R.id.rv_category)
        rvTemplateList = root.findViewById(R.id.rv_template)

    }

}
