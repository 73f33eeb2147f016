package com.quavirex.neon_wg_client.vpn;

import util.BoundedQueue;

import J2.j_2;

import vpn.support.NativeBridge;

/**
 * Every method has a native body only; calling one before the native library is loaded throws
 * UnsatisfiedLinkError.
 */
public final class NeonVpnNative implements NativeBridge {

   /**
    * Single shared instance used through the NativeBridge interface.
    */
   public static final NeonVpnNative instance = new NeonVpnNative();
   public static final j_2 logSink;

   static {
      // The log sink is created once, when this class loads, and shared by all callers.
      BoundedQueue queue = new BoundedQueue(6);
      logSink = new j_2(queue);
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
   public native long nativeStart(int fd, String config, String dataDir,
                                  Object protector, Object listener);

   @Override // vpn.support.NativeBridge
   public native byte[] nativeStats(long handle);

   @Override // vpn.support.NativeBridge
   public native void nativeStop(long handle);

   @Override // vpn.support.NativeBridge
   public native String nativeTestConnection(long handle);

   @Override // vpn.support.NativeBridge
   public native long nativeTestProxyDelay(long handle, String proxyName);
}
