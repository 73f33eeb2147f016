package app.presence;

// Function reference that forwards the call to its bound receiver.
public final class DelegatingFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {


    /**
     * Returns the text that readCached() of the bound FileTextCache gives.
     */
    @Override
    public final Object invoke() {

        return ((FileTextCache) this.receiver).readCached();
    }

    public DelegatingFunction(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {

        super(i, obj, cls, str, str2, i2);
    }
}
