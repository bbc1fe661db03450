package com.ixlebex.templatecoordinator.module

/**
 * The server's answer to a created personal template: the id it gave the template.
 */
class CreateTemplateResponseData {
    var id: Long = 0
}
