// Stand-in for the game's native srgamestateservice library (not to be had): the natives of
// SRGameInterface as Java, through Robolectric (robolectric.properties names it). Its init hands the
// game's side to the service as the game's caller; as the Unity stand-in keeps the SDK's messages,
// that side keeps each call the service makes to the game, so that what reached the game can be read.
package com.landaRen.SRGameStateService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(SRGameInterface.class)
public class GameStateNativeLibrary {
    /** Each call the game's side received, as "Method arg...", in the order made. */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void NativeInitJavaEnv() {
        SRGameInterface.SetCSharpCaller(new ICSharpInterface() {
            @Override
            public void ServiceBind() {
                received.add("ServiceBind");
            }

            @Override
            public void ServiceUnbind() {
                received.add("ServiceUnbind");
            }

            @Override
            public void SendRequestToCSharp(int requestId, String requestData) {
                received.add("SendRequestToCSharp " + requestId + " " + requestData);
            }

            @Override
            public void ClientListenerRegistered(String strGroup) {
                received.add("ClientListenerRegistered " + strGroup);
            }

            @Override
            public void ClientListenerUnRegistered() {
                received.add("ClientListenerUnRegistered");
            }
        });
    }
}
