package ui

/**
 * Hands a new link to the website screen that is already open (LinkDispatchCollector). Null while
 * no screen has registered one; the link is then dropped.
 */
var navigator: ((String) -> Unit)? = null
