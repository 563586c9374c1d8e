package com.pellavio.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of FoodyServiceManager: metadata updates, location detection and the upload
 * queue. Screens bind the service and get this interface through Stub.asInterface; in the same
 * process that is the service's own Stub, across processes a Proxy that marshals each call.
 */
public interface IFoodyService extends IInterface {

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void startUpdatePriMetaData() throws RemoteException;

    void startUpdate2ndMetaData() throws RemoteException;

    void startUpdateBothMetaData() throws RemoteException;

    void startReadMetaDataFromCache() throws RemoteException;

    void startDetectLocation(boolean isAutoDetect) throws RemoteException;

    void stopDetectLocation() throws RemoteException;

    void retryRequest(String requestID) throws RemoteException;

    void resetRequest(String requestID) throws RemoteException;

    void retryUpload(String requestID, String uploadID) throws RemoteException;

    void removeUpload(String requestId, String uploadID) throws RemoteException;

    /**
     * Service side: unmarshals each transaction and calls the matching method.
     */
    abstract class Stub extends Binder implements IFoodyService {

        private static final String DESCRIPTOR = "com.pellavio.services.IFoodyService";

        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onStop = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startUpdatePriMetaData = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startUpdate2ndMetaData = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_startUpdateBothMetaData = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_startReadMetaDataFromCache = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_startDetectLocation = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_stopDetectLocation = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_retryRequest = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_resetRequest = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_retryUpload = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_removeUpload = IBinder.FIRST_CALL_TRANSACTION + 11;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local Stub when the binder lives in this process, else a Proxy; null for null.
         */
        public static IFoodyService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFoodyService) {
                return (IFoodyService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_onStart || code > TRANSACTION_removeUpload) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onStart:
                    onStart();
                    break;
                case TRANSACTION_onStop:
                    onStop();
                    break;
                case TRANSACTION_startUpdatePriMetaData:
                    startUpdatePriMetaData();
                    break;
                case TRANSACTION_startUpdate2ndMetaData:
                    startUpdate2ndMetaData();
                    break;
                case TRANSACTION_startUpdateBothMetaData:
                    startUpdateBothMetaData();
                    break;
                case TRANSACTION_startReadMetaDataFromCache:
                    startReadMetaDataFromCache();
                    break;
                case TRANSACTION_startDetectLocation:
                    startDetectLocation(data.readInt() != 0);
                    break;
                case TRANSACTION_stopDetectLocation:
                    stopDetectLocation();
                    break;
                case TRANSACTION_retryRequest:
                    retryRequest(data.readString());
                    break;
                case TRANSACTION_resetRequest:
                    resetRequest(data.readString());
                    break;
                case TRANSACTION_retryUpload:
                    retryUpload(data.readString(), data.readString());
                    break;
                default:
                    removeUpload(data.readString(), data.readString());
                    break;
            }
            reply.writeNoException();
            return true;
        }

        /**
         * Client side for a service in another process: each call is one transaction.
         */
        private static class Proxy implements IFoodyService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        if (arg instanceof Boolean) {
                            data.writeInt((Boolean) arg ? 1 : 0);
                        } else {
                            data.writeString((String) arg);
                        }
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStart() throws RemoteException {
                call(TRANSACTION_onStart);
            }

            @Override
            public void onStop() throws RemoteException {
                call(TRANSACTION_onStop);
            }

            @Override
            public void startUpdatePriMetaData() throws RemoteException {
                call(TRANSACTION_startUpdatePriMetaData);
            }

            @Override
            public void startUpdate2ndMetaData() throws RemoteException {
                call(TRANSACTION_startUpdate2ndMetaData);
            }

            @Override
            public void startUpdateBothMetaData() throws RemoteException {
                call(TRANSACTION_startUpdateBothMetaData);
            }

            @Override
            public void startReadMetaDataFromCache() throws RemoteException {
                call(TRANSACTION_startReadMetaDataFromCache);
            }

            @Override
            public void startDetectLocation(boolean isAutoDetect) throws RemoteException {
                call(TRANSACTION_startDetectLocation, isAutoDetect);
            }

            @Override
            public void stopDetectLocation() throws RemoteException {
                call(TRANSACTION_stopDetectLocation);
            }

            @Override
            public void retryRequest(String requestID) throws RemoteException {
                call(TRANSACTION_retryRequest, requestID);
            }

            @Override
            public void resetRequest(String requestID) throws RemoteException {
                call(TRANSACTION_resetRequest, requestID);
            }

            @Override
            public void retryUpload(String requestID, String uploadID) throws RemoteException {
                call(TRANSACTION_retryUpload, requestID, uploadID);
            }

            @Override
            public void removeUpload(String requestId, String uploadID) throws RemoteException {
                call(TRANSACTION_removeUpload, requestId, uploadID);
            }
        }
    }
}
