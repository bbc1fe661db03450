package com.ixlebex.servicelibrary.print

interface IPrintService {
    /**
     * Reached through IxlebexServiceFactory.printService once an implementation is registered.
     */
    fun setRootUrl(rootUrl: String)
}
