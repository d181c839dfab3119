/*
 * Final subclass that hands its int straight to BaseIntHolder's constructor.
 */
package convert;

import common.BaseIntHolder;

public final class IntHolder extends BaseIntHolder {

    public IntHolder(int value) {
        super(value);
    }

}
