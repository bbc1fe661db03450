package com.ixlebex.appframework_library.upgrade

/**
 * Folder, under the app's external files, that downloaded app packages go to.
 */
const val appVersionFolderName = "app_version"
