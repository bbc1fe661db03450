package melon.south.com.baselibrary.eventbus

/**
 * EventBus event: Asks the industry template screens to close.
 */
class FinishTemplateIndustryEvent
