/*
 * Produces a log line on demand, reporting a document-start script by its id as either skipped
 * because unsupported or injected.
 */
package webview.script.log

import ud.DocumentStartScript

class DocumentStartScriptLog(
    val script: DocumentStartScript,
    val kind: Kind,
) : () -> String {
    enum class Kind {
        NOT_SUPPORTED,
        INJECTED,
    }

    override fun invoke(): String = when (kind) {
        Kind.NOT_SUPPORTED -> "DOCUMENT_START_SCRIPT not supported, skipping: ${script.id}"
        Kind.INJECTED -> "injected document-start script: ${script.id}"
    }
}
