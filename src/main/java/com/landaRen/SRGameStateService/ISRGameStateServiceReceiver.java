package com.landaRen.SRGameStateService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback contract that the service uses to push game events to a registered client.
 */
public interface ISRGameStateServiceReceiver extends IInterface {

    void OnGameReady() throws RemoteException;
    void OnGameState(String info) throws RemoteException;
    abstract class Stub extends Binder implements ISRGameStateServiceReceiver {
        private static final String DESCRIPTOR = "com.landaRen.SRGameStateService.ISRGameStateServiceReceiver";
        /**
         * These are wire codes and must stay in step with the peer's copy of this interface.
         */
        static final int TRANSACTION_OnGameReady = 1;
        static final int TRANSACTION_OnGameState = 2;
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        public static ISRGameStateServiceReceiver asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (ISRGameStateServiceReceiver)(iInterface != null && iInterface instanceof ISRGameStateServiceReceiver ? (ISRGameStateServiceReceiver)iInterface : new ISRGameStateServiceReceiver.Stub.Proxy(binder));
            }
        }
        public IBinder asBinder() {
            return this;
        }
        /**
         * Both callbacks are two-way, so an exception is written to the reply after dispatch.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code){
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    String info = data.readString();
                    this.OnGameState(info);
                    reply.writeNoException();
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    this.OnGameReady();
                    reply.writeNoException();
                    return true;
                // Standard interface descriptor query, answered without an interface token check.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
        /**
         * Service-side handle for a client receiver. Every call blocks until the client returns.
         */
        private static class Proxy implements ISRGameStateServiceReceiver {
            private IBinder mRemote;
            public static ISRGameStateServiceReceiver sDefaultImpl;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void OnGameReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A flags value of 0 makes the call synchronous: a slow client delays the
                    // thread that is notifying it.
                    boolean _status = this.mRemote.transact(TRANSACTION_OnGameReady, _data, _reply, 0);
                    if(!_status && Stub.getDefaultImpl() != null) {
                        ISRGameStateServiceReceiver.Stub.getDefaultImpl().OnGameReady();
                        return;
                    }
                    // Rethrows an exception raised inside the client's OnGameReady.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void OnGameState(String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(info);
                    // info can be null; writeString encodes null distinctly from an empty string.
                    boolean _status = this.mRemote.transact(TRANSACTION_OnGameState, _data, _reply, 0);
                    if(!_status && Stub.getDefaultImpl() != null) {
                        ISRGameStateServiceReceiver.Stub.getDefaultImpl().OnGameState(info);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * The default can be set only once: a second non-null or null call after a default exists
         * throws, and a null first call returns false.
         */
        public static boolean setDefaultImpl(ISRGameStateServiceReceiver sDefaultImpl) {
            if(Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if(sDefaultImpl != null) {
                Proxy.sDefaultImpl = sDefaultImpl;
                return true;
            } else {
                return false;
            }
        }
        public static ISRGameStateServiceReceiver getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
    /**
     * No-op receiver that ignores every event.
     */
    class Default implements ISRGameStateServiceReceiver {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void OnGameReady() throws RemoteException {

        }

        @Override
        public void OnGameState(String info) throws RemoteException {

        }
    }
}
