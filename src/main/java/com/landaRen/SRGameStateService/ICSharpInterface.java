package com.landaRen.SRGameStateService;

/**
 * Calls into the game; early bind and register calls are replayed later.
 */
public interface ICSharpInterface {
	void ServiceBind();
	void ServiceUnbind();

	void SendRequestToCSharp(int requestId, String requestData);
	void ClientListenerRegistered(String strGroup);
	void ClientListenerUnRegistered();
};
