/*
 * Class with no members, so an instance carries no data and only its type is meaningful.
 */
package com.ixlebex.viplibrary.event

class VipPaySuccessEvent {
}
