/*
 * A delegating draw node that holds one delegate node in its public resource field.
 */
package app.dispatch;

import app.draw.DelegateNode;
import app.draw.DelegatingDrawNode;

public final class LoadState extends DelegatingDrawNode {
    public DelegateNode resource;
}
