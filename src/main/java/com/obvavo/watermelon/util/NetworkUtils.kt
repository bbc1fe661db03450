/*
 * Declares the NetworkUtils singleton object, which has no members.
 */
package com.obvavo.watermelon.util

object NetworkUtils
