/*
 * A view-model provider that can also load a delegate node for a given modifier node.
 */
package app.dispatch;

import app.draw.DelegateNode;
import app.video.pipeline.ModifierNode;

public interface ResourceTransform extends ViewModelProvider {
    @Override
    int hashCode();

    DelegateNode loadTarget(ModifierNode modifierNode);
}
