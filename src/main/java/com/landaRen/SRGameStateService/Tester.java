package com.landaRen.SRGameStateService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Client-side harness that binds to the game service and logs the callbacks it receives.
 */
public class Tester {
    private static final String LogTag = "SRGssTester";
    private static Context _context;
    private static ISRGameStateService _gameAidlInterface;
    private static boolean _bound;
    private static ISRGameStateServiceReceiver _gameStateReceiver = new ISRGameStateServiceReceiver.Stub()
    {

        @Override
        public void OnGameReady() throws RemoteException {
            Log.i(LogTag, "OnGameReady");
        }

        @Override
        public void OnGameState(String data) throws RemoteException {
            Log.i(LogTag, "OnGameState: " + data);
        }
    };

    /**
     * One connection object is shared by every PullService bind, so any matching package can
     * connect through it.
     */
    private static ServiceConnection _serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(LogTag, "[onServiceConnected] Client On Service Connected");
            _gameAidlInterface = ISRGameStateService.Stub.asInterface(service);
            try {
                boolean registerResult = _gameAidlInterface.RegisterReceiver(_gameStateReceiver);
                Log.i(LogTag, "register result: " + registerResult);
                String apiVersion = _gameAidlInterface.GetApiVersion();
                Log.i(LogTag, "Api version: " + apiVersion);
            } catch (RemoteException e) {
                // A remote failure while registering is logged on this path.
                Log.e(LogTag, "register or version call failed", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(LogTag, "[onServiceDisconnected] Client On Disconnected");
            if (_gameAidlInterface != null) {
                // Unbinding on disconnect stops automatic rebinding; the null check avoids
                // unbinding twice.
                _context.unbindService(_serviceConnection);
                _bound = false;
                _gameAidlInterface = null;
            }
        }

        @Override
        public void onBindingDied(ComponentName name) {
            Log.i(LogTag, "[onBindingDied] Client On Binding Died");
            if (_gameAidlInterface != null) {
                _context.unbindService(_serviceConnection);
                _bound = false;
                _gameAidlInterface = null;
            }
        }

        @Override
        public void onNullBinding(ComponentName name) {
            Log.i(LogTag, "[onNullBinding] Client On Null Binding");
            _gameAidlInterface = null;
        }
    };

    /**
     * Tries every listed package; bindService returns false for packages that are not installed.
     */
    public static void Initialize(Context con) {
        _context = con;
        PullService("com.landaRen.enterprise.hkrpg");
        PullService("com.HoYoverse.enterprise.hkrpg");
        PullService("com.landaRen.hkrpgcb");
        PullService("com.HoYoverse.hkrpgoverseacbtest");
        PullService("com.landaRen.hkrpg");
        PullService("com.HoYoverse.hkrpg");
    }

    private static void PullService(String packageName) {
        Intent service = new Intent();
        // The action and package must both match the service's intent filter in the target app.
        service.setAction("srgamestateservice");
        service.setPackage(packageName);
        boolean bindSuccess = _context.bindService(service, _serviceConnection, Context.BIND_AUTO_CREATE);
        if (bindSuccess) {
            _bound = true;
        }
        Log.i(LogTag, "Service self Raise, result: " + bindSuccess + ", package Name: " + packageName);
    }

    /**
     * Clears the context even when nothing is bound; later SendReqMsg calls then do nothing.
     */
    public static void CloseBindService() {
        if (_bound) {
            _context.unbindService(_serviceConnection);
            _bound = false;
        }
        _gameAidlInterface = null;
        _context = null;
    }

    public static void SendReqMsg(int type, String jsonString) throws RemoteException
    {
        if (_gameAidlInterface != null) {
            _gameAidlInterface.SendRequestToGame(type, jsonString);
        }
    }
}
