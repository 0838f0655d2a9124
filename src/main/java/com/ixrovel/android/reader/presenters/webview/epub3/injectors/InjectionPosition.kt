package com.ixrovel.android.reader.presenters.webview.epub3.injectors

/**
 * Where a ScriptInjector's script goes in an HTML page: [pattern] is a regular expression whose first group is the
 * anchor tag, and the script goes before or after it ([relativePosition]). HtmlInjector applies them in this order.
 */
enum class InjectionPosition(val pattern: String, val relativePosition: RelativePosition) {
    /** Right after the opening head tag. */
    HEAD_START("(<head[^>]*>)", RelativePosition.AFTER),

    /** Right after the title of the head. */
    HEAD_TITLE_AFTER("(</title>)", RelativePosition.AFTER);

    enum class RelativePosition {
        BEFORE,
        AFTER
    }
}
