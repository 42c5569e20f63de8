package com.landaRen.SRGameStateService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract between the service and external clients. Transaction codes and argument order
 * must match on both sides of the Parcel.
 */
public interface ISRGameStateService extends IInterface {

    boolean RegisterReceiver(ISRGameStateServiceReceiver receiver) throws RemoteException;
    void UnRegisterReceiver(ISRGameStateServiceReceiver receiver) throws RemoteException;
    String GetApiVersion() throws RemoteException;
    void SendRequestToGame(int req_id, String info) throws RemoteException;
    /**
     * Service-side base class: it decodes incoming transactions and dispatches them to the
     * abstract methods.
     */
    abstract class Stub extends Binder implements ISRGameStateService {
        private static final String DESCRIPTOR = "com.landaRen.SRGameStateService.ISRGameStateService";
        /**
         * These codes are wire values. Renumbering them breaks any client built against the
         * current numbers.
         */
        static final int TRANSACTION_RegisterReceiver = 1;
        static final int TRANSACTION_UnRegisterReceiver = 2;
        static final int TRANSACTION_GetApiVersion = 3;
        static final int TRANSACTION_SendRequestToGame = 4;
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object for calls
            // made in the same process.
            this.attachInterface(this, "com.landaRen.SRGameStateService.ISRGameStateService");
        }
        public static ISRGameStateService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // A local hit skips Parcel marshalling entirely. Any other binder is wrapped in a
                // Proxy that transacts across processes.
                IInterface iInterface = binder.queryLocalInterface("com.landaRen.SRGameStateService.ISRGameStateService");
                return (ISRGameStateService)(iInterface != null && iInterface instanceof ISRGameStateService ? (ISRGameStateService)iInterface : new ISRGameStateService.Stub.Proxy(binder));
            }
        }
        public IBinder asBinder() {
            return this;
        }
        /**
         * Each case must read fields in exactly the order the Proxy wrote them, or later reads
         * will be misaligned.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                // The proxy sends this call one-way, so nothing is written to reply.
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    int req_id = data.readInt();
                    String info = data.readString();
                    // Nothing is returned here, so a caller gets no result or exception for this
                    // request.
                    this.SendRequestToGame(req_id, info);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    String api_version = GetApiVersion();
                    reply.writeNoException();
                    reply.writeString(api_version);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder yields a null receiver, which is passed straight to
                    // UnRegisterReceiver.
                    ISRGameStateServiceReceiver receiver1 = ISRGameStateServiceReceiver.Stub.asInterface(data.readStrongBinder());
                    this.UnRegisterReceiver(receiver1);
                    reply.writeNoException();
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    ISRGameStateServiceReceiver receiver = ISRGameStateServiceReceiver.Stub.asInterface(data.readStrongBinder());
                    boolean registered = this.RegisterReceiver(receiver);
                    reply.writeNoException();
                    // A boolean is carried as an int: 1 for true, 0 for false.
                    reply.writeInt(registered ? 1 : 0);
                    return true;
                // This is Binder's standard interface transaction code. It answers a descriptor
                // query without an interface token check.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);

            }
        }
        private static class Proxy implements ISRGameStateService {
            private IBinder mRemote;
            /**
             * Shared fallback used when transact returns false. It can be set only once, through
             * setDefaultImpl.
             */
            public static ISRGameStateService sDefaultImpl;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            /**
             * Blocking call. A RemoteException raised by the service is rethrown here by
             * readException.
             */
            public  boolean RegisterReceiver(ISRGameStateServiceReceiver receiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null receiver is sent as a null binder rather than raising an exception
                    // here.
                    IBinder receiver_binder = receiver != null ? receiver.asBinder() : null;
                    _data.writeStrongBinder(receiver_binder);
                    boolean _status = this.mRemote.transact(TRANSACTION_RegisterReceiver, _data, _reply, 0);
                    // transact returns false when the remote does not handle the code. The default
                    // implementation answers instead, if one is set.
                    if (!_status && ISRGameStateService.Stub.getDefaultImpl() != null) {
                        return ISRGameStateService.Stub.getDefaultImpl().RegisterReceiver(receiver);
                    }
                    _reply.readException();
                    // Any nonzero value counts as registered.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void UnRegisterReceiver(ISRGameStateServiceReceiver receiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IBinder receiver_binder = receiver != null ? receiver.asBinder() : null;
                    _data.writeStrongBinder(receiver_binder);
                    boolean _status = this.mRemote.transact(TRANSACTION_UnRegisterReceiver, _data, _reply, 0);
                    if (!_status && ISRGameStateService.Stub.getDefaultImpl() != null) {
                        ISRGameStateService.Stub.getDefaultImpl().UnRegisterReceiver(receiver);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            public String GetApiVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_GetApiVersion, _data, _reply, 0);
                    if(!_status && ISRGameStateService.Stub.getDefaultImpl() != null) {
                        return ISRGameStateService.Stub.getDefaultImpl().GetApiVersion();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Fire-and-forget: FLAG_ONEWAY with a null reply means the call does not wait for the
             * service, and remote exceptions never reach the caller.
             */
            public void SendRequestToGame(int req_id, String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(req_id);
                    _data.writeString(info);
                    boolean _status = this.mRemote.transact(TRANSACTION_SendRequestToGame, _data, null,IBinder.FLAG_ONEWAY);
                    if(!_status && ISRGameStateService.Stub.getDefaultImpl() != null) {
                        ISRGameStateService.Stub.getDefaultImpl().SendRequestToGame(req_id, info);
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }
        }
        /**
         * Throws if a default is already set. Passing null returns false and leaves the default
         * unchanged.
         */
        public static boolean setDefaultImpl(ISRGameStateService sDefaultImpl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (sDefaultImpl != null){
                Proxy.sDefaultImpl = sDefaultImpl;
                return true;
            } else {
                return false;
            }
        }
        public static ISRGameStateService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation: it returns false or null and ignores every call.
     */
    class Default implements ISRGameStateService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean RegisterReceiver(ISRGameStateServiceReceiver receiver) throws RemoteException {
            return false;
        }

        @Override
        public void UnRegisterReceiver(ISRGameStateServiceReceiver receiver) throws RemoteException {

        }

        @Override
        public String GetApiVersion() throws RemoteException {
            return null;
        }

        @Override
        public void SendRequestToGame(int req_id, String info) throws RemoteException {

        }
    }
}
