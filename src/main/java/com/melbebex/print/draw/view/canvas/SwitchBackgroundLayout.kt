/*
 * Lets the user switch between background images. A compact preview shows the current image with
 * an "n/total" counter, and tapping it swaps to a vertical list of all images. Choosing a list
 * item calls the caller's listener with that position, then returns to the preview showing the
 * chosen image. The views stay empty until setTemplateInfo supplies the paths and caps the list
 * height.
 */
package com.melbebex.print.draw.view.canvas

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melbebex.print.draw.R
import com.melbebex.print.draw.util.SizeUtils
import com.ixlebex.appframework_library.expand.showImage

class SwitchBackgroundLayout : RelativeLayout {
    private lateinit var previewPanel :View
    private lateinit var previewImage :ImageView
    private lateinit var indexText :TextView
    private lateinit var bubbleList :RecyclerView
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The other two constructors chain here, so initView sets the lateinit views before any setter
     * runs.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr :Int): super(context, attrs, defStyleAttr) {
        initView()
    }
    private fun initView() {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val view = LayoutInflater.from(context).inflate(R.layout.switch_background_layout,this, true)
        previewPanel = view.findViewById(R.id.qipao1)
        bubbleList = view.findViewById(R.id.qipao)
        previewImage = view.findViewById(R.id.qipao_i)
        indexText = view.findViewById(R.id.qipao_t)
    }
     /*设置模板信息*/
    fun setTemplateInfo(backgroundPaths :ArrayList<String>,templateDisplayHeight:Int,index :Int = 0, switchBackgroundListener: (Int) -> Unit){
        previewPanel.visibility = View.VISIBLE
        bubbleList.visibility = View.GONE
        // An out-of-range index falls back to 0, so index 5 with 3 paths shows "1/3". The paths
        // must not be empty, because index 0 is still read.
        val newIndex = if(index < 0 || index >= backgroundPaths.size)0 else index
        previewImage.showImage(backgroundPaths[newIndex])
        indexText.text = "${newIndex +1}/${backgroundPaths.size}"
        previewPanel.setOnClickListener {
            previewPanel.visibility = View.GONE
            bubbleList.visibility = View.VISIBLE
        }

        val bubbleAdapter = BubbleAdapter(backgroundPaths)
        // The listener is called before the preview switches to the chosen image.
        bubbleAdapter.onItemClickListener = {
            switchBackgroundListener.invoke(it)
            previewPanel.visibility = View.VISIBLE
            bubbleList.visibility = View.GONE
            previewImage.showImage(backgroundPaths[it])
            indexText.text = "${it +1}/${backgroundPaths.size}"
        }
        bubbleList.adapter = bubbleAdapter
        bubbleList.layoutManager = LinearLayoutManager(context)
        val listLayoutParams = bubbleList.layoutParams

        // Measuring with unspecified specs gives the list's full natural height before layout.
        bubbleList.measure(0, 0)
        // The cap is templateDisplayHeight minus SizeUtils.dp2px of 10. A shorter list keeps its
        // existing layout height.
        val listMaxHeight = templateDisplayHeight - SizeUtils.dp2px(context, 10f)
        if (bubbleList.measuredHeight > listMaxHeight) {
            listLayoutParams.height = listMaxHeight
            bubbleList.layoutParams = listLayoutParams
        }
    }
}
