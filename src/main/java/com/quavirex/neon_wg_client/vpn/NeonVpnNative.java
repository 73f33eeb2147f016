package com.quavirex.neon_wg_client.vpn;

import util.NativeLoader;

import app.presence.NativeBridge;

/**
 * Every method has a native body only; calling one before the native library is loaded throws
 * UnsatisfiedLinkError.
 * <p>
 * Reading {@code loader.getValue()} loads it (libneoncore, once). The methods marked
 * vpn.support.NativeBridge are the ones the older interface also had; app.presence.NativeBridge
 * declares all of them.
 */
public final class NeonVpnNative implements NativeBridge {

   /**
    * Single shared instance used through the NativeBridge interface.
    */
   public static final NeonVpnNative instance = new NeonVpnNative();
   public static final kotlin.Lazy loader;

   static {
      // The loader is created once, when this class loads, and shared by all callers.
      loader = kotlin.LazyKt.lazy(new NativeLoader(6));
   }

   @Override // vpn.support.NativeBridge
   public native void nativeClearLogCallback();

   @Override // vpn.support.NativeBridge
   public native long nativeHandshakeMs(long handle);

   @Override // vpn.support.NativeBridge
   public native void nativeInitLogging(String logConfig);

   @Override // vpn.support.NativeBridge
   public native void nativeInstallLogCallback(Object callback);

   @Override // vpn.support.NativeBridge
   public native boolean nativeIsAlive(long handle);

   @Override // vpn.support.NativeBridge
   public native String nativeLastError(long handle);

   @Override // vpn.support.NativeBridge
   public native void nativeOnNetworkChange(long handle, long networkHandle);

   @Override // vpn.support.NativeBridge
   public native String nativeRuleProviderFailures();

   @Override // vpn.support.NativeBridge
   public native void nativeSelectProxy(long handle, String group, String proxy);

   @Override // vpn.support.NativeBridge
   public native void nativeSetAppDataDir(String dir);

   @Override // vpn.support.NativeBridge
   public native void nativeSetLanNetworkClass(long handle, int networkClass);

   @Override // vpn.support.NativeBridge
   public native void nativeSetUiStateDir(String dir);

   /**
    * The returned long is passed back as the handle argument of the other methods.
    */
   @Override // vpn.support.NativeBridge
   public native long nativeStart(int fd, String config, String preset,
                                  Object protector, Object listener);

   @Override // vpn.support.NativeBridge
   public native byte[] nativeStats(long handle);

   @Override // vpn.support.NativeBridge
   public native void nativeStop(long handle);

   @Override // vpn.support.NativeBridge
   public native String nativeTestConnection(long handle);

   @Override // vpn.support.NativeBridge
   public native long nativeTestProxyDelay(long handle, String proxyName);

   @Override // app.presence.NativeBridge
   public native void nativeAutoAdoptOnly(String key);

   @Override // app.presence.NativeBridge
   public native byte[] nativeAutoPoll(long handle);

   @Override // app.presence.NativeBridge
   public native boolean nativeAutoSetOnly(String key, String value);

   @Override // app.presence.NativeBridge
   public native int nativeDownloadCheck(long handle, String target, boolean enabled);

   @Override // app.presence.NativeBridge
   public native String nativeFetchPastTunnel(String url, String userAgent, String hwid,
                                              String os);

   @Override // app.presence.NativeBridge
   public native int nativeNoteReachCheck(boolean connected, int category);

   @Override // app.presence.NativeBridge
   public native int nativeReachVerdict(long handle);

   @Override // app.presence.NativeBridge
   public native long nativeRecoveryAdmitMs(String key, boolean force);

   @Override // app.presence.NativeBridge
   public native boolean nativeRecoveryHasKit(String key);

   @Override // app.presence.NativeBridge
   public native long nativeRecoveryNextRepeatMs(String key);

   @Override // app.presence.NativeBridge
   public native void nativeRecoveryNoteStart(String key, boolean recovering);

   @Override // app.presence.NativeBridge
   public native String nativeRecoveryRun(long handle, boolean manual, int reason, String key);

   @Override // app.presence.NativeBridge
   public native boolean nativeRecoverySetKit(String kit);

   @Override // app.presence.NativeBridge
   public native byte[] nativeStatsBrief(long handle);

   @Override // app.presence.NativeBridge
   public native long nativeTestMemberDelay(long handle, String member);

   @Override // app.presence.NativeBridge
   public native String nativeTestSubscriptionDelays(long handle, String targetsJson);
}
