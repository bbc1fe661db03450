package com.melbebex.print.draw.api

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.melbebex.print.draw.R
import com.melbebex.print.draw.proxy.PrintAppDataManager
import com.melbebex.print.draw.util.Text
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.canvas.SwitchBackgroundLayout
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.flow.FlowItemView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.image.PictureItemView
import com.melbebex.print.draw.view.element.image.QrCodeItemView
import com.melbebex.print.draw.view.element.shape.line.LineItemView
import com.melbebex.print.draw.view.element.shape.rect.RectItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.element.time.TimeItemView
import com.melbebex.print.draw.view.operate.DrawOperateView
import com.melbebex.print.draw.view.operate.menubar.detail.common.GoodsAttrMenuHandler
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.item.FlowItemModule
import com.ixlebex.appframework_library.common.module.template.item.LineItemModule
import com.ixlebex.appframework_library.common.module.template.item.PictureItemModule
import com.ixlebex.appframework_library.common.module.template.item.RectItemModule
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.common.module.template.item.TimeItemModule
import com.ixlebex.appframework_library.common.module.template.item.barcode.BarcodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.qrcode.QrCodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.table.TableItemModule

class IxlebexDrawView : FrameLayout {

	private var mDrawCanvas: DrawCanvas? = null
	var mOperateView: DrawOperateView? = null

	var mContext: AppCompatActivity? = null

	private var drawContentWidth = 0

	// 新增商品打印模式
	private var isGoodsTemplate = false

	private var hasGoodsTemplate = false

	private var showGoodsAttrName = false

	// 商品打印模板中，对应的商品数据
	private var goodsInfo = LinkedHashMap<String, String>()

	private var applyGoodsInfo = LinkedHashMap<String, String>()

	private val goodsItemView = HashMap<String, BaseItemView>()

	/**
	 * 初始化模板
	 */
	private lateinit var drawTemplate: TemplateModuleLocal

	/**
	 * 设置模板
	 */
	private fun setCanvasView(isReplaceTemplate: Boolean) {
		// 设置背景
		mDrawCanvas?.applyTemplate(drawTemplate)
		mDrawCanvas?.setDrawBackground(drawTemplate.multipleBackIndex)
		// The switcher is shown only when there is more than one local background.
		if (drawTemplate.localBackground.size > 1) {
			// 多张背景
			val backs = drawTemplate.backgroundImage.split(",").filter { it.isNotBlank() }
			findViewById<SwitchBackgroundLayout>(R.id.switchBackgroundLayout).visibility = View.VISIBLE
			findViewById<SwitchBackgroundLayout>(R.id.switchBackgroundLayout).setTemplateInfo(
				backs as ArrayList<String>, mDrawCanvas!!.drawViewDisplayHeight, drawTemplate.multipleBackIndex
			) {
				mDrawCanvas?.switchDrawBackground(it)
				// If the index has no entry in backs, this falls back to a blank background
				// instead of throwing.
				drawTemplate.show_background = backs.getOrElse(it) { "" }
				drawTemplate.multipleBackIndex = it
			}
		} else {
			findViewById<SwitchBackgroundLayout>(R.id.switchBackgroundLayout).visibility = View.GONE
		}
		val map = HashMap<String, String>()
		val items = ArrayList<BaseItemView>()
		val attrMap = GoodsAttrMenuHandler.getAttrMap(false)
		drawTemplate.elements.forEach {
			when (it) {
				is BarcodeItemModule -> {
					val itemView = BarcodeItemView.create(mContext!!, it, drawTemplate.task)
					items.add(itemView)
					if (it.fieldName.isNotEmpty()) {
						map[it.fieldName] = it.value
						attrMap[it.fieldName]?.setChecked(true)
						// Any barcode or text element with a field name marks the whole template
						// as a goods template.
						isGoodsTemplate = true
						goodsItemView[it.fieldName] = itemView
					}
				}
				is QrCodeItemModule -> {
					items.add(QrCodeItemView.create(mContext!!, it, drawTemplate.task))
				}
				is TableItemModule -> {
					items.add(TableItemView.create(mContext!!, it, drawTemplate.task))
				}
				is PictureItemModule -> {
					items.add(PictureItemView.create(mContext!!, it))
				}
				is FlowItemModule -> {
					items.add(FlowItemView.create(mContext!!, it))
				}
				is TimeItemModule -> {
					items.add(TimeItemView.create(mContext!!, it))
				}
				is TextItemModule -> {
					val itemView = TextItemView.create(mContext!!, it, drawTemplate.task)
					items.add(itemView)
					if (it.fieldName.isNotEmpty()) {
						map[it.fieldName] = it.value
						// This is overwritten by every text element that has a field name, so the
						// last such element decides whether attribute names are shown.
						showGoodsAttrName = !it.contentTitle.isNullOrBlank()
						GoodsAttrMenuHandler.setAttrSwitch(showGoodsAttrName)
						attrMap[it.fieldName]?.setChecked(true)
						isGoodsTemplate = true
						goodsItemView[it.fieldName] = itemView
					}
				}
				is RectItemModule -> {
					items.add(RectItemView.create(mContext!!, it))
				}
				is LineItemModule -> {
					items.add(LineItemView.create(mContext!!, it))
				}
			}
		}
		handleAddItems(items, justAdd = true)

		// 添加商品属性列表
		if ((IxlebexDrawConfig.isFromScanPrint && !isReplaceTemplate && hasGoodsTemplate.not()) || isReplaceTemplate) {
			if (applyGoodsInfo.isNotEmpty()) {
				isGoodsTemplate = true
				// Attribute checks are cleared first, so checks from the previous template do not
				// carry over.
				GoodsAttrMenuHandler.resetAttrMap()
				val goodsItems = ArrayList<BaseItemView>()
				applyGoodsInfo.forEach {
					// Keys unknown to Text.getTextMaps() are skipped, so they get no view.
					val text = Text.getTextMaps()[it.key] ?: return@forEach
					// The barcode field becomes a barcode view; every other field becomes a text
					// view, labelled only when attribute names are shown.
					val itemView = if (text.fledName == Text.ONE_CODE.fledName) {
						BarcodeItemView.create(mContext!!, text, it.value)
					} else {
						TextItemView.create(
							mContext!!,
							text,
							it.value,
							if (showGoodsAttrName) Text.getRealName(text.fledName) else ""
						)
					}
					goodsItems.add(itemView)
					goodsItemView[text.fledName] = itemView
				}
				val size = goodsItems.size
				if (size > 0) {
					// Integer division spreads the goods items evenly down the canvas. For
					// example, a height of 300 with 4 items gives a gap of 75 and top margins 0,
					// 75, 150, 225. Any remainder is left unused at the bottom.
					val gap = mDrawCanvas!!.drawViewDisplayHeight / size
					for (i in 0 until size) {
						goodsItems[i].apply {
							actualLeftMargin = 0
							actualTopMargin = i * gap
						}
					}
					handleAddItems(goodsItems, true, true)
				}
			}
		}

		// 同步商品模板中的goodsInfo
		if (isReplaceTemplate.not()) {
			map.forEach {
				goodsInfo[it.key] = it.value
			}
			// Existing entries are kept, and every known key that is still missing gets an entry,
			// so lookups by field never return null.
			Text.getTextMaps().keys.forEach {
				if (goodsInfo[it] == null) {
					goodsInfo[it] = map[it].orEmpty()
				}
			}
		}

		initMirrorInTemplate()
		// 打印区域初始化配置
		mDrawCanvas?.switchPrintArea(PrintAppDataManager().getPrintArea(drawTemplate, drawContentWidth))

		mDrawCanvas?.allItemViews?.filterIsInstance<FlowItemView>()?.forEach {
			it.updateReviewImage()
		}
		// This runs last, so the goods mode reflects elements from both the template and the
		// applied goods info.
		mOperateView?.freshGoodsMode(isGoodsTemplate)
	}
}
