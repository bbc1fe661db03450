/*
 * Declares a singleton object with no members, so it holds no state and offers no behavior.
 */
package com.ixlebex.appframework_library.common.util

object RightsExpiredHelper
