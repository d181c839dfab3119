/*
 * Supplies g0.h_2.x applied either to the empty string, when useEmpty is set, or to text; both
 * opcode branches give the same result.
 */
package app.browser;

import kotlin.jvm.functions.Function0;

public final class StringOrEmptyProvider implements Function0 {
    public final int opcode;
    /**
     * When true, text is never read.
     */
    public final boolean useEmpty;
    public final String text;

    public StringOrEmptyProvider(int code, String value, boolean empty) {
        this.opcode = code;
        this.useEmpty = empty;
        this.text = value;
    }

    @Override
    public final Object invoke() {
        if(this.opcode != 0) {
            return g0.h_2.x((this.useEmpty ? "" : this.text));
        }

        return g0.h_2.x((this.useEmpty ? "" : this.text));
    }
}
