/*
 * Implements IPrintService by storing the given root URL in IxlebexDrawConfig.ROOT_URL.
 */
package com.melbebex.print.draw.service

import com.melbebex.print.draw.api.IxlebexDrawConfig
import com.ixlebex.servicelibrary.print.IPrintService

/**
 * Description: 打印模块服务实现类
 */
class PrintServiceImpl : IPrintService {
    override fun setRootUrl(rootUrl: String) {
        IxlebexDrawConfig.ROOT_URL = rootUrl
    }
}
