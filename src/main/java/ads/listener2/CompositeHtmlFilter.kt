/*
 * Chains HTML through the child listeners in order, each filter receiving the previous one's
 * output. With no children the input comes back unchanged.
 */
package ads.listener2

import java.util.concurrent.CopyOnWriteArrayList

class CompositeHtmlFilter(list: ArrayList<AdListener2>) : CompositeAdListener(list), HtmlFilter {
    override fun filterHtml(html: String): String {
        var filteredContent = html
        val htmlFilters = (listeners as CopyOnWriteArrayList<HtmlFilter>)
        htmlFilters.forEach { filter -> filteredContent = filter.filterHtml(filteredContent) }
        return filteredContent
    }
}
