package com.melbebex.connectui

import com.melbebex.connectui.bean.PaperTypeItem

/**
 * 纸张类型（定位校准页面收到的"paper_type"列表项），即设备详情里的PaperTypeItem
 */
typealias LabelType = PaperTypeItem
