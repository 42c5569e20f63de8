package com.landaRen.SRGameStateService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.util.Log;

import java.util.HashSet;

/**
 * Bound service relaying game state to registered clients; its state is static so the game side
 * reaches it without an instance.
 */
public class SRGameStateService extends Service {

	/**
	 * Starts with only the presets; UpdateLegalPackageNames swaps in a whole new set, so readers
	 * never see a half-built one.
	 */
	private static volatile HashSet<String> legalPackageDigestSet = PackageIdentityVerifier.BuildAllowedPackageDigests(null);
	private static volatile boolean dynamicAllowlistLoaded = false;

	private static ICSharpInterface _csharpCaller = null;
	private static SRGssThreadWorker _workerRunner = null;
	private static SRGameStateService _serviceInstance = null;
	private static SRGameStateServiceBinder _serviceBinder = null;
	private static final Object _locker = new Object();
	private static Thread _workerThread = null;
	private static RemoteCallbackList<ISRGameStateServiceReceiver> _receiverList = new RemoteCallbackList<>();
	private static boolean _isRaisedByStartService = false;
	public static String permissionGroup = "guest";
	public static boolean serviceBindBeforeCSharpReady = false;
	public static boolean clientRegisteredBeforeCSharpReady = false;

	@Override
	public void onCreate() {
		Utility.DebugLogInfo("Service onCreate");
		super.onCreate();

		_serviceInstance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Utility.LogError("Should Not Raised By startService()");
		// Recorded only so OnGameDestroy can stop a service started this way.
		_isRaisedByStartService = true;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Utility.DebugLogInfo("Service onBind");
		
		// Repeated binds reuse the binder and worker; only the first bind after a clear creates
		// them.
		if (_serviceBinder != null) {
			return _serviceBinder;
		}

		// A fresh list per binding, since ServiceClear kills the old one and a killed list takes
		// no registrations.
		_receiverList = new RemoteCallbackList<>();
		_serviceBinder = new SRGameStateServiceBinder(this);
		
		_workerRunner = new SRGssThreadWorker(_receiverList, _locker);
		_workerThread = new Thread(_workerRunner, "SRGssWorker");
		_workerThread.start();

		ICSharpInterface callerForBind = SRGameInterface.GetCSharpCaller();
		if (callerForBind != null) {
			callerForBind.ServiceBind();
			Utility.DebugLogInfo("Call CSharp Service Bind");
		} else {
			// Replayed by OnCSharpCallerSettle once the game caller exists.
			serviceBindBeforeCSharpReady = true;
			Utility.DebugLogInfo("Service Raised before CSharp Caller Ready");
		}

		return _serviceBinder;
	}

	@Override
	public void onDestroy() {
		Utility.DebugLogInfo("Service onDestroy");

		ServiceClear();
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(GlobalDefine.LogTag, "Service onUnbind");

		// Runs on unbind and on destroy; the second call returns early because the binder is
		// already null.
		ServiceClear();
		return super.onUnbind(intent);
	}

	public static void ReportState() {
		Utility.DebugLogInfo("ServiceActive = " + IsServiceActive());
		Utility.DebugLogInfo("ServiceInstance Null ? " + (_serviceInstance == null));
		Utility.DebugLogInfo("ServiceBinder Null ? " + (_serviceBinder == null));
		Utility.DebugLogInfo("Receiver Num = " + _receiverList.getRegisteredCallbackCount());
		Utility.DebugLogInfo("RaisedByStartService = " + _isRaisedByStartService);
		Utility.DebugLogInfo("Thread Null ? " + (_workerThread == null));
		if (_workerThread != null) {
			Utility.DebugLogInfo("Thread State = " + _workerThread.getState());
		}
	}

	public static void OnGameDestroy() {
		if (_isRaisedByStartService) {
			if (_serviceInstance != null) {
				_serviceInstance.stopSelf();
				_isRaisedByStartService = false;
			}
		}
	}

	public static void UpdateGameInfo(String gameInfo) {
		// Holds the worker's lock so the binder and worker cannot be cleared between the check and
		// the enqueue.
		synchronized(_locker) {
			if (_serviceBinder == null) {
				Utility.DebugLogInfo("Update GameInfo failed, serviceBinder is null");
				return;
			}
			// False means the worker stopped or 30 states are queued; this update is dropped.
			if (_workerRunner == null || !_workerRunner.EnqueueGameState(gameInfo)) {
				Utility.DebugLogError("Data Queue Full");
				return;
			}
			Utility.DebugBeginTrace("UpdateGameInfo");
			Utility.DebugEndTrace();
		}
	}

	public static void UpdateLegalPackageNames(String[] packageNames) {
		HashSet<String> newAllowedPackageDigestSet = PackageIdentityVerifier.BuildAllowedPackageDigests(packageNames);
		if (packageNames != null) {
			for (String packageName : packageNames) {
				Utility.DebugLogInfo("Add Legal package name: "+ packageName);
			}
		}
		// The set is written before the flag, so a reader that sees the flag set also sees the new
		// set.
		legalPackageDigestSet = newAllowedPackageDigestSet;
		dynamicAllowlistLoaded = true;
		// Receivers parked while the list was missing are verified again now.
		SRGameStateServiceBinder binder = _serviceBinder;
		if (binder != null) {
			binder.ApplyPendingRegisteredReceiver();
		}
	}

	public static RemoteCallbackList<ISRGameStateServiceReceiver> GetReceivers() {
		return _receiverList;
	}

	public static synchronized void ClientRegister(String strGroup) {
		ICSharpInterface caller = SRGameInterface.GetCSharpCaller();

		if (caller != null) {
			caller.ClientListenerRegistered(strGroup);
			Utility.LogInfo("client register gss success!, permissionGroup:" + strGroup);
		} else {
			// Kept for replay when the game caller settles; a later register overwrites the group.
			permissionGroup = strGroup;
			clientRegisteredBeforeCSharpReady = true;
		}
	}

	public static void ClientUnRegister() {
		ICSharpInterface caller = SRGameInterface.GetCSharpCaller();
		if (caller != null) {
			caller.ClientListenerUnRegistered();
			Utility.DebugLogInfo("Call CSharp Client UnRegistered");
		} else {
			// Cancels a pending register replay.
			clientRegisteredBeforeCSharpReady = false;
		}
	}

	public static void SendRequestToGame(int requestId, String requestData) {
		ICSharpInterface caller = SRGameInterface.GetCSharpCaller();
		if (caller != null) {
			Utility.DebugLogInfo("Send Request To Game: requestId " + requestId +", requestData = " + requestData);
			caller.SendRequestToCSharp(requestId, requestData);
		} else {
			Utility.LogError("Game Not Ready");
		}
	}

	private void ServiceClear() {
		Utility.DebugLogInfo("Service Clear");
		if (_serviceBinder == null) {
			return;
		}

		SRGssThreadWorker currentWorker = null;
		Thread currentThread = null;
		// Detach under the lock so UpdateGameInfo and NotifyGameReady see a null binder instead of
		// a stopped worker.
		synchronized(_locker) {
			_serviceBinder = null;
			currentWorker = _workerRunner;
			currentThread = _workerThread;
			_workerRunner = null;
			_workerThread = null;
		}
		if (currentWorker != null) {
			currentWorker.Stop();
		}
		if (currentThread != null) {
			currentThread.interrupt();
		}

		// Drops every client callback; the new list reaches a worker only at the next bind.
		_receiverList.kill();
		_receiverList = new RemoteCallbackList<>();
		serviceBindBeforeCSharpReady = false;
		clientRegisteredBeforeCSharpReady = false;

		ICSharpInterface caller = SRGameInterface.GetCSharpCaller();
		if (caller != null) {
			caller.ServiceUnbind();
		}
	}

	public static void NotifyGameReady() {
		synchronized(_locker) {
			if (_serviceBinder != null && _workerRunner != null) {
				_workerRunner.EnqueueGameReady();
			}
		}
	}

	public static boolean IsServiceActive() {
		return _serviceBinder != null;
	}

	public static synchronized void OnCSharpCallerSettle() {
		ICSharpInterface caller = SRGameInterface.GetCSharpCaller();
		// Each recorded event is replayed once; flags are cleared even if the caller is still
		// null, so a miss is not retried.
		if (serviceBindBeforeCSharpReady) {
			if (caller != null) {
				caller.ServiceBind();
			} else {
				Utility.LogError("OnCSharpCallerSettle : Get CSharpCaller Failed");
			}
			serviceBindBeforeCSharpReady = false;
			Utility.DebugLogInfo("Call CSharp Service Bind");
		}

		if (clientRegisteredBeforeCSharpReady) {
			if (caller != null) {
				caller.ClientListenerRegistered(permissionGroup);
				Utility.LogInfo("client register gss success!");
			} else {
				Utility.DebugLogInfo("OnCSharpCallerSettle : Get CSharpCaller Failed");
			}
			clientRegisteredBeforeCSharpReady = false;
		}
	}

	public static HashSet<String> GetLegalPackageDigestSet() {
		// A copy, so callers cannot change the shared set.
		return new HashSet<>(legalPackageDigestSet);
	}

	public static boolean IsDynamicAllowlistLoaded() {
		return dynamicAllowlistLoaded;
	}
}
