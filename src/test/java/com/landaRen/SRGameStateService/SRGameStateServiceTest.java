/*
 * Checks the service's client gate and event flow with a Java game caller that records each call
 * into a list. The calling uid is mapped to this app's package, then registration is tried before
 * any legal list, with a list lacking the package, and with one naming it. Only the last reaches
 * the game. After that the game's ready and state notifications must reach the receiver in order,
 * and a client request must reach the game.
 */
package com.landaRen.SRGameStateService;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SRGameStateServiceTest {

    /**
     * A thread-safe list, since the receiver's calls may arrive on a thread other than the test's.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Counted down by the first state, so the test can wait for asynchronous delivery.
     */
    private final CountDownLatch gotState = new CountDownLatch(1);

    private final ISRGameStateServiceReceiver.Stub receiver = new ISRGameStateServiceReceiver.Stub() {
        @Override
        public void OnGameReady() {
            events.add("ready");
        }

        @Override
        public void OnGameState(String info) {
            events.add(info);
            gotState.countDown();
        }
    };

    /**
     * Builds and binds the service directly, giving the client view of the binder through
     * asInterface.
     */
    private ISRGameStateService bind() {
        SRGameStateService service = Robolectric.buildService(SRGameStateService.class).create().get();
        return ISRGameStateService.Stub.asInterface(service.onBind(new Intent()));
    }

    @Test
    public void onlyClientsInTheGamesListGetReadyThenState() throws Exception {
        List<String> game = new CopyOnWriteArrayList<>();
        // Each callback records a tagged string, so the assertions can check which game calls
        // happened and in what order.
        SRGameInterface.SetCSharpCaller(new ICSharpInterface() {
            public void ServiceBind() { game.add("bind"); }
            public void ServiceUnbind() { }
            public void SendRequestToCSharp(int requestId, String requestData) { game.add(requestId + ":" + requestData); }
            public void ClientListenerRegistered(String group) { game.add("registered " + group); }
            public void ClientListenerUnRegistered() { }
        });
        // The client is this app's own package, calling with this process's uid.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setPackagesForUid(Binder.getCallingUid(), "com.landaRen.hkrpg");
        ISRGameStateService gss = bind();
        assertEquals("1.4.0", gss.GetApiVersion());
        // Binding alone tells the game exactly once.
        assertEquals(List.of("bind"), game);

        // Before the game hands over its list a client waits; a list without it refuses it.
        assertTrue(gss.RegisterReceiver(receiver));
        SRGameInterface.UpdateLegalPackageNames(new String[]{"com.other.app"});
        assertFalse(gss.RegisterReceiver(receiver));
        // Neither the waiting registration nor the refused one has been passed to the game.
        assertEquals(List.of("bind"), game);

        SRGameInterface.UpdateLegalPackageNames(new String[]{"com.landaRen.hkrpg"});
        assertTrue(gss.RegisterReceiver(receiver));
        // Only a registration whose package is in the game's list reaches the game, tagged with
        // the package.
        assertEquals(List.of("bind", "registered com.landaRen.hkrpg"), game);

        SRGameInterface.NotifyGameReady();
        SRGameInterface.UpdateGameInfo("{\"scene\":\"battle\"}");
        // Waits up to five seconds, because the state may be delivered on another thread.
        assertTrue(gotState.await(5, TimeUnit.SECONDS));
        // Ready comes before the state, in the order the game sent them.
        assertEquals(List.of("ready", "{\"scene\":\"battle\"}"), events);

        gss.SendRequestToGame(7, "pause");
        // contains rather than equality, since this only needs the request to have reached the
        // game.
        assertTrue(game.contains("7:pause"));
    }
}
