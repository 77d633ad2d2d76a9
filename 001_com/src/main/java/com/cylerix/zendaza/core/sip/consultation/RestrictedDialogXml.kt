/*
 * Turns a dialog-info XML string into an XmlElement tree with a hand-written scanner instead of a
 * general XML parser. readRestrictedXml walks the text tag by tag, keeping a stack of open
 * elements; it hands attribute text to readAttributes, and both text content and attribute values
 * to decodeXmlText. Element names and nesting are checked against the childrenOf table. Rule
 * violations surface as IllegalArgumentException.
 */
package com.cylerix.zendaza.core.sip.consultation

/**
 * Maps each allowed element to the names it may contain directly; an empty set means the element
 * may hold only text.
 */
private val childrenOf = mapOf(
    "dialog-info" to setOf("dialog"),
    "dialog" to setOf("state", "local", "remote"),
    "local" to setOf("identity", "target"),
    "remote" to setOf("identity", "target"),
    "state" to emptySet(),
    "identity" to emptySet(),
    "target" to emptySet(),
)
private val allowedElements = childrenOf.keys

// Parses only a small, fixed subset of dialog-info XML; declarations, DTDs and namespaced attributes are rejected.
internal fun readRestrictedXml(input: String): XmlElement {
    // A declaration is stripped only when followed by a space; if it lacks a closing ?>, the text
    // becomes empty and the next check fails.
    val text = input.trim().let { if (it.startsWith("<?xml ")) it.substringAfter("?>", "").trim() else it }
    // Rejecting "<!" and "<?" anywhere excludes comments, CDATA, DOCTYPE and processing
    // instructions.
    require(text.isNotEmpty() && '<' in text && "<!" !in text && "<?" !in text)
    val stack = ArrayDeque<XmlElement>(); var root: XmlElement? = null; var count = 0; var offset = 0
    while (offset < text.length) {
        val tagStart = text.indexOf('<', offset).let { if (it < 0) text.length else it }
        val content = text.substring(offset, tagStart)
        // Text before or after the root must be blank. Text inside is appended to the innermost
        // open element, so text split by child tags is concatenated.
        if (stack.isEmpty()) require(content.isBlank()) else stack.last().text += decodeXmlText(content)
        if (tagStart == text.length) break
        val tagEnd = text.indexOf('>', tagStart + 1)
        // A missing '>' gives -1 and fails here.
        require(tagEnd > tagStart && '<' !in text.substring(tagStart + 1, tagEnd))
        val rawTag = text.substring(tagStart + 1, tagEnd)
        if (!rawTag.startsWith('/')) {
            // Caps the document at 64 opening tags and nesting below 8 open elements.
            require(++count <= 64 && stack.size < 8); val selfClosing = rawTag.endsWith('/')
            val openTag = if (selfClosing) rawTag.dropLast(1).trimEnd() else rawTag
            val name = openTag.takeWhile { !it.isWhitespace() }; require(name in allowedElements)
            val attributes = readAttributes(openTag.substring(name.length))
            // Prefixed attribute names are refused, and xmlns is accepted only on the root.
            require(attributes.keys.none { ':' in it } && (root == null || !attributes.containsKey("xmlns")))
            val element = XmlElement(name, attributes)
            if (stack.isEmpty()) { require(root == null); root = element } else {
                require(name in childrenOf.getValue(stack.last().name))
                // Each child name may appear once per parent, so a second dialog under dialog-info
                // is rejected.
                require(stack.last().children.none { it.name == name }); stack.last().children += element
            }
            if (!selfClosing) stack.addLast(element)
        } else {
            require(stack.isNotEmpty() && rawTag.substring(1).trim() == stack.last().name)
            // Mixed content is refused: a closed element may have children or non-blank text, not
            // both.
            val closed = stack.removeLast(); require(closed.children.isEmpty() || closed.text.isBlank())
        }
        offset = tagEnd + 1
    }
    require(stack.isEmpty()); return requireNotNull(root)
}
private fun readAttributes(value: String): Map<String, String> {
    val result = linkedMapOf<String, String>(); var rest = value
    while (rest.isNotBlank()) {
        require(rest.first().isWhitespace()); rest = rest.trimStart()
        // Names may contain ':' here; readRestrictedXml rejects them afterwards.
        val name = rest.takeWhile { it.isLetterOrDigit() || it in "_-:" }; require(name.isNotEmpty())
        rest = rest.substring(name.length).trimStart(); require(rest.startsWith('='))
        rest = rest.substring(1).trimStart()
        val quote = rest.firstOrNull(); require(quote == '\'' || quote == '"')
        // The value ends at the next matching quote, so a='x"y' yields x"y. A duplicate name fails
        // because put returns the earlier value.
        val end = rest.indexOf(quote, 1); require(end > 0)
        require(result.put(name, decodeXmlText(rest.substring(1, end))) == null)
        rest = rest.substring(end + 1)
    }
    return result
}
private fun decodeXmlText(value: String): String = buildString {
    var offset = 0
    while (offset < value.length) {
        if (value[offset] != '&') { append(value[offset++]); continue }
        // Only the five predefined entities are decoded. Numeric references like &#38; throw.
        val end = value.indexOf(';', offset + 1); require(end > offset)
        append(when (value.substring(offset, end + 1)) {
            "&amp;" -> '&'; "&lt;" -> '<'; "&gt;" -> '>'; "&quot;" -> '"'; "&apos;" -> '\''
            else -> throw IllegalArgumentException("Unsupported XML entity")
        }); offset = end + 1
    }
}
