package melon.south.com.baselibrary.eventbus

/**
 * EventBus event: Tells the main screen the user signed out, so its tabs reset.
 */
class LogoutTabStateEvent
