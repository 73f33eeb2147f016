/*
 * A client-side proxy for the service interface over a raw IBinder, which must be assigned to
 * binder before use. Each method obtains a data parcel and a reply parcel and writes the service
 * descriptor and its arguments. It then makes a blocking transact with its own code, and
 * readException raises any error the service returned. Finally it reads the result, and both
 * parcels are recycled in finally. Methods whose signature lacks RemoteException rethrow it
 * undeclared, so callers see the original exception type.
 */
package app.bridge2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class VpnServiceProxy implements VpnService2 {

   /**
    * Every call transacts on this field directly, so a null binder fails at the first call.
    */
   public IBinder binder;

   public VpnServiceProxy() {
   }

   public IBinder asBinder() {
      return this.binder;
   }

   public long getCounter(String key) {
      try {
         // Because the parcels are obtained inside the outer try, a RemoteException reaches the
         // catch only after finally has recycled them.
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
            data.writeString(key);
            // Code 9 with flags 0 waits for the reply, which holds the exception header first and
            // then the counter as a long.
            this.binder.transact(9, data, reply, 0);
            // This throws if the service reported an exception, so the read below only runs after
            // success.
            reply.readException();
            return reply.readLong();
         } finally {
            reply.recycle();
            data.recycle();
         }
      } catch (RemoteException e) {
         throw rethrow(e);
      }
   }

   /**
    * Declares RemoteException, so failures pass out without rethrow; a null reply string is
    * possible, and SessionStateCollector turns it into "".
    */
   public String getSessionId() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
         this.binder.transact(10, data, reply, 0);
         reply.readException();
         return reply.readString();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public String getVersion() {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
            // Same shape as getSessionId under code 11, but with RemoteException rethrown
            // undeclared.
            this.binder.transact(11, data, reply, 0);
            reply.readException();
            return reply.readString();
         } finally {
            reply.recycle();
            data.recycle();
         }
      } catch (RemoteException e) {
         throw rethrow(e);
      }
   }

   public String getLastLog() {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
            // Code 8 returns the service's last log text as a single string.
            this.binder.transact(8, data, reply, 0);
            reply.readException();
            return reply.readString();
         } finally {
            reply.recycle();
            data.recycle();
         }
      } catch (RemoteException e) {
         throw rethrow(e);
      }
   }

   public String start(ConfigParcel config) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
            // The 1 marks a present config ahead of its fields; the config is written without a
            // check after it, so it must not be null.
            data.writeInt(1);
            ((Parcelable)config).writeToParcel(data, 0);
            // An oversized parcel can make transact raise TransactionTooLargeException, which
            // StartVpnCoroutine searches for in order to retry without the bypass packages.
            this.binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
         } finally {
            reply.recycle();
            data.recycle();
         }
      } catch (RemoteException e) {
         throw rethrow(e);
      }
   }

   public void stop() {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
            // Code 2 sends only the descriptor, and the reply carries nothing beyond the exception
            // header.
            this.binder.transact(2, data, reply, 0);
            reply.readException();
         } finally {
            reply.recycle();
            data.recycle();
         }
      } catch (RemoteException e) {
         throw rethrow(e);
      }
   }

   public void registerListener(VpnEventsListener listener) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
         // writeStrongInterface writes the listener's binder, giving the service a handle it can
         // call back through VpnEventsListener; registration uses code 3.
         data.writeStrongInterface(listener);
         this.binder.transact(3, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public void unregisterListener(VpnEventsListener listener) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
         data.writeStrongInterface(listener);
         // Same parcel layout as registerListener, under code 4.
         this.binder.transact(4, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public void setOption(String name, String value) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
            data.writeString(name);
            data.writeString(value);
            // Under code 7, the name is written before the value, and the service has to read them
            // in that order.
            this.binder.transact(7, data, reply, 0);
            reply.readException();
         } finally {
            reply.recycle();
            data.recycle();
         }
      } catch (RemoteException e) {
         throw rethrow(e);
      }
   }

   public TunnelStateInfo getStatus() {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            TunnelStateInfo status;
            data.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
            this.binder.transact(5, data, reply, 0);
            reply.readException();
            // A 0 flag means the service sent no status, and the method returns null.
            if(reply.readInt() != 0) {
               status = (TunnelStateInfo) TunnelStateInfo.CREATOR.createFromParcel(reply);
            } else {
               status = null;
            }

            return status;

         } finally {
            reply.recycle();
            data.recycle();
         }
      } catch (RemoteException e) {
         throw rethrow(e);
      }

   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The erased cast lets the checked RemoteException leave methods that do not declare it,
      // without wrapping.
      throw (T) thrown;
   }
}
