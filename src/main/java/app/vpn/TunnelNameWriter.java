/*
 * Coroutine body that stores a tunnel name in current_tunnel_name.txt inside the app's files
 * directory, cut to its first 120 characters. invoke builds a fresh copy with the same activity
 * and name through create and runs invokeSuspend once with Unit. Nothing is caught, so an I/O
 * error goes straight to the caller.
 */
package app.vpn;

import com.quavirex.neon_wg_client.MainActivity;

import java.io.File;

/** Writes the current tunnel's name (at most 120 characters) to current_tunnel_name.txt. */
public final class TunnelNameWriter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity this$0;
    public final String $name;

    public TunnelNameWriter(MainActivity mainActivity, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
        this.$name = str;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((TunnelNameWriter) create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new TunnelNameWriter(this.this$0, this.$name, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        app.vpn.support.ResultUtils.throwOnFailure(result);
        File file = new File(this.this$0.getApplicationContext().getFilesDir(), "current_tunnel_name.txt");
        // take keeps at most 120 characters: a 200-character name is stored as its first 120, and
        // a shorter name is stored unchanged.
        String prefix = kotlin.text.StringsKt.take(this.$name, 120);
        // The file is replaced, not appended to, so it holds only the latest name; an empty name
        // leaves an empty file.
        kotlin.io.FilesKt.writeText(file, prefix, kotlin.text.Charsets.UTF_8);
        return kotlin.Unit.INSTANCE;
    }
}
