/*
 * Shows a short toast each time b receives a Unit value, with one string resource for opcode 0 and
 * another for any other opcode, then returns Unit without suspending.
 */
package app.browser;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;

public final class ToastMessageHandler implements Ge.j_2 {
    public final int opcode;
    public final Context context;

    public ToastMessageHandler(Context appContext, int code) {
        this.opcode = code;
        this.context = appContext;
    }

    @Override
    public final Object b(Object value, je.a_2 continuation) {
        if(this.opcode != 0) {
            Unit unit = (Unit)value;
            // 0 is Toast.LENGTH_SHORT; a value that is not Unit fails the cast above.
            Toast.makeText(this.context, this.context.getString(2131952246), 0).show();
            return Unit.a;
        }

        Unit unit = (Unit)value;
        Toast.makeText(this.context, this.context.getString(2131952347), 0).show();
        return Unit.a;
    }
}
