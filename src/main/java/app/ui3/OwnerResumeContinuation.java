/*
 * Continuation that stores the resumed result, sets the sign bit of label, and calls the owner's b
 * with null and itself, returning b's result.
 */
package app.ui3;

public final class OwnerResumeContinuation extends le.c_2 {
    public Object result;
    public int label;
    public final A3.g_2 owner;

    public OwnerResumeContinuation(A3.g_2 owner, je.a_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        int i = this.label;
        // The OR keeps the lower 31 bits of the old label; for example, label 1 becomes
        // Integer.MIN_VALUE + 1.
        this.label = i | Integer.MIN_VALUE;
        return this.owner.b(null, this);
    }
}
