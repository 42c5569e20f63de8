package com.landaRen.SRGameStateService;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client-facing binder; registrations and requests are checked against the packages of the
 * caller's uid.
 */
public class SRGameStateServiceBinder
	extends ISRGameStateService.Stub
{
	private final SRGameStateService _topService;
	private boolean disablePackageNameVerify = false;
	private final ConcurrentHashMap<Integer, ISRGameStateServiceReceiver> pendingReceiverMap =
		new ConcurrentHashMap<>();

	public SRGameStateServiceBinder(SRGameStateService service)
	{
		_topService = service;

		if (service == null) {
			return;
		}
		// For these host packages, unmatched callers become "Guest" once the dynamic list is
		// loaded.
		String packageName = service.getPackageName();
		if (packageName.contains("com.landaRen.hkrpgcb") || packageName.contains("com.HoYoverse.hkrpgoverseacbtest")) {
			Utility.LogInfo("skip verify due to cb package");
			disablePackageNameVerify = true;
		}
	}


	public boolean RegisterReceiver(ISRGameStateServiceReceiver receiver)
		throws RemoteException
	{
		if (receiver == null) {
			Utility.LogError("Try to register with a invalid receiver!");
			return false;
		}
		if (_topService == null) {
			Utility.LogError("Get Service failed!");
			return false;
		}

		// Must be read here on the binder thread; it names the client only during this call.
		final int callingUid = getCallingUid();
		Utility.LogInfo("Client try to raise Gss, uid: " + callingUid);
		PackageIdentityVerifier.Result verificationResult = VerifyCaller(callingUid);
		switch (verificationResult.GetAuthorization()) {
			case AUTHORIZED:
				// Drops any receiver parked earlier for this uid.
				pendingReceiverMap.remove(callingUid);
				return RegisterVerifiedReceiver(receiver, verificationResult);
			case PENDING_ALLOWLIST:
				// Parked until UpdateLegalPackageNames; one per uid, a newer one replaces the
				// older. Returns true though not yet registered.
				pendingReceiverMap.put(callingUid, receiver);
				Utility.DebugLogInfo("Client identity pending dynamic allowlist, uid=" + callingUid);
				return true;
			case DENIED:
			default:
				Utility.LogError("register failed, invalid process identity! uid=" + callingUid);
				return false;
		}
	}

	public void UnRegisterReceiver(ISRGameStateServiceReceiver receiver)
		throws RemoteException
	{
		if (receiver == null) {
			return;
		}
		// Clears the caller's parked receiver even if this one was never registered.
		pendingReceiverMap.remove(getCallingUid());
		final RemoteCallbackList<ISRGameStateServiceReceiver> receiverList = SRGameStateService.GetReceivers();
		if (receiverList == null) {
			return;
		}

		receiverList.unregister(receiver);
		SRGameStateService.ClientUnRegister();
	}

	public String GetApiVersion()
		throws RemoteException
	{
		return GlobalDefine.ApiVersion;
	}

	public void SendRequestToGame(int requestId, String requestData)
		throws RemoteException
	{
		Utility.DebugLogInfo("Send Request To Game: requestId " + requestId + ", requestData = " + requestData);
		if (_topService == null) {
			Utility.LogError("Get Service failed!");
			return;
		}

		final int callingUid = getCallingUid();
		// Requests need a full AUTHORIZED result; pending callers are refused.
		if (!VerifyCaller(callingUid).IsAllowed()) {
			Utility.LogError("request failed, invalid process identity! uid=" + callingUid);
			return;
		}

		SRGameStateService.SendRequestToGame(requestId, requestData);
	}

	public void ApplyPendingRegisteredReceiver() {
		Utility.DebugLogInfo("Apply Pending Register Receiver");
		final RemoteCallbackList<ISRGameStateServiceReceiver> receiverList = SRGameStateService.GetReceivers();
		if (receiverList == null) {
			Utility.LogError("Get Receiver list failed!");
			return;
		}
		if (_topService == null) {
			Utility.LogError("Get Service Failed!");
			return;
		}

		// Removing while iterating is allowed here; the two-argument remove skips entries a
		// concurrent register replaced or removed.
		for (Map.Entry<Integer, ISRGameStateServiceReceiver> entry : pendingReceiverMap.entrySet()) {
			if (!pendingReceiverMap.remove(entry.getKey(), entry.getValue())) {
				continue;
			}
			// Checked again now that the list is loaded; unmatched callers are denied unless
			// verification is disabled.
			PackageIdentityVerifier.Result verificationResult = VerifyCaller(entry.getKey());
			if (verificationResult.IsAllowed()) {
				RegisterVerifiedReceiver(entry.getValue(), verificationResult);
			} else {
				Utility.LogError("pending register failed, invalid process identity! uid=" + entry.getKey());
			}
		}
	}

	private PackageIdentityVerifier.Result VerifyCaller(int uid) {
		// The flag is read before the set, matching the writer's order.
		boolean allowlistLoaded = SRGameStateService.IsDynamicAllowlistLoaded();
		return PackageIdentityVerifier.Verify(
			_topService.getPackageManager(),
			uid,
			SRGameStateService.GetLegalPackageDigestSet(),
			allowlistLoaded,
			disablePackageNameVerify
		);
	}

	private boolean RegisterVerifiedReceiver(
		ISRGameStateServiceReceiver receiver,
		PackageIdentityVerifier.Result verificationResult
	) {
		final RemoteCallbackList<ISRGameStateServiceReceiver> receiverList = SRGameStateService.GetReceivers();
		if (receiverList == null) {
			Utility.LogError("Receiver list invalid!");
			return false;
		}

		// False if the list was killed or the client died; the game is told only on success.
		boolean ret = receiverList.register(receiver);
		if (ret) {
			SRGameStateService.ClientRegister(verificationResult.GetPermissionGroup());
		} else {
			Utility.LogError("Register listener failed!");
		}
		return ret;
	}
}
