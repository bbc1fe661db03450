package com.ixlebex.appframework_library.messagebus;

/**
 * Marks a class whose static block registers activities or services. BaseApplication loads the
 * classes named in the assets static.txt and static_service.txt, which runs those blocks.
 */
public interface StaticInterface {
}
