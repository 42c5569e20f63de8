package com.landaRen.SRGameStateService;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A class of its own: the service keeps its binder in static state once bound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SRGameStateServiceBindTest {

    @Test
    public void bindingByTheActionReachesTheService() throws Exception {
        List<String> game = new CopyOnWriteArrayList<>();
        SRGameInterface.SetCSharpCaller(new ICSharpInterface() {
            public void ServiceBind() { game.add("bind"); }
            public void ServiceUnbind() { }
            public void SendRequestToCSharp(int requestId, String requestData) { }
            public void ClientListenerRegistered(String group) { }
            public void ClientListenerUnRegistered() { }
        });
        // A client binds as Tester does, by the action and the game's package; Robolectric then
        // resolves the intent through the manifest and binds the service it finds, as the system does.
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<IBinder> bound = new AtomicReference<>();
        Intent intent = new Intent("srgamestateservice").setPackage(app.getPackageName());
        assertTrue(app.bindService(intent, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) { bound.set(service); }
            public void onServiceDisconnected(ComponentName name) { }
        }, Context.BIND_AUTO_CREATE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.4.0", ISRGameStateService.Stub.asInterface(bound.get()).GetApiVersion());
        assertEquals(List.of("bind"), game);
    }
}
