package melon.south.com.templatelibrary.adapter

/**
 * The industry template list shows cloud templates in the same rows as the industry screen.
 */
typealias IndustryTemplateAdapter = CloudTemplateAdapter
