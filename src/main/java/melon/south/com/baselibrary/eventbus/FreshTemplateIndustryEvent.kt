package melon.south.com.baselibrary.eventbus

/**
 * EventBus event: Asks the industry template screen to reload its templates.
 */
class FreshTemplateIndustryEvent
