package com.ixlebex.appframework_library.upgrade

/**
 * Folder, under the app's file root, that downloaded app packages go to.
 */
const val appVersionFolderName = "app_version"

/**
 * Folder, under the app's file root, that downloaded printer firmware goes to.
 */
const val firmwareVersionFolderName = "firmware_version"

fun getAppVersionFolderName(): String = appVersionFolderName

fun getFirwmareVersionFolderName(): String = firmwareVersionFolderName
