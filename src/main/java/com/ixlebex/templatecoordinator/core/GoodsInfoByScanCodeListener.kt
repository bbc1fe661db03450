package com.ixlebex.templatecoordinator.core

/**
 * The scan-code goods lookup listener, under the name its callers use.
 */
typealias GoodsInfoByScanCodeListener = GoodsInfoResponseListener
