/*
 * Property reference that reads a DocumentStartScript's source and can be called as a function.
 */
package webview.script.log

import ud.DocumentStartScript

val ScriptSourceProperty = DocumentStartScript::source
