package app.ui3;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;

import free.best.downlaoder.alldownloader.fast.downloader.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleIconContent implements Function2 {
    public final MutableState flagState;

    public ToggleIconContent(MutableState flagState) {
        this.flagState = flagState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            Painter painter;
            // Unboxing throws if flagState holds null. Each branch has its own group key and closes
            // its group, which keeps the two icon choices apart.
            if ((Boolean) this.flagState.getValue()) {
                composer.startReplaceGroup(-994604386);
                painter = PainterResources_androidKt.painterResource(R.drawable.ic_play_mark, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-994601825);
                painter = PainterResources_androidKt.painterResource(R.drawable.ic_pause_mark, composer, 0);
                composer.endReplaceGroup();
            }
            // The tint is the same whichever icon is chosen.
            long tint = ColorResources_androidKt.colorResource(R.color.text_primary_b, composer, 0);
            // Icon's Color form has a JVM name Java cannot call; its ColorProducer form takes the same tint.
            IconKt.Icon(painter, () -> tint, null, null, composer, 0, 8);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
