/*
 * Attaches an optional transform to a modifier chain. A null transform leaves the chain as it is.
 * A ResourceTransform becomes a NodeElement bound to the host node. Any other provider is applied
 * through a composed modifier with default inspector info.
 */
package app.dispatch;

import app.compose.ComposeChangedFlags;
import app.compose.SharedValue;
import app.inspect.InspectorDefaults;
import app.video.pipeline.ModifierNode;
import app.ui.Modifier;
import app.ui.ModifierKt;

public abstract class TransformUtils {
    /**
     * Built once at class initialization from a DefaultsFactory with argument 0, then shared by
     * every user of this class.
     */
    public static final SharedValue defaultOptions = ComposeChangedFlags.createValue(new DefaultsFactory(0));

    public static final Modifier applyOptionalTransform(Modifier modifier, ModifierNode host, ViewModelProvider transform) {
        if (transform == null) {
            return modifier;
        }
        if (transform instanceof ResourceTransform) {
            return modifier.then(new NodeElement(host, (ResourceTransform) transform));
        }
        // Providers that are not ResourceTransforms are applied lazily, through a dispatcher that
        // receives the transform and the host.
        return ModifierKt.composed(modifier, InspectorDefaults.defaultInfo, new ComposeLambdaDispatcher(0, transform, host));
    }
}
