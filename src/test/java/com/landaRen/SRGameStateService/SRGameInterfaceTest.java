/*
 * Runs the service against the game's loaded native library rather than a Java caller set by the
 * test. The legal package list and the package for the calling uid both name this app, so
 * registration succeeds. The calls recorded on the native side must show bind, registration and
 * the request, in that order.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SRGameInterfaceTest {

    @Test
    public void aRegisteredClientAndItsRequestReachTheGameThroughTheNativeLibrary() throws Exception {
        // The game loads its native library; no caller is set by hand.
        SRGameInterface.LoadNativeLibrary();
        SRGameInterface.UpdateLegalPackageNames(new String[]{"com.landaRen.hkrpg"});
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setPackagesForUid(Binder.getCallingUid(), "com.landaRen.hkrpg");
        // The service is built and bound directly through onBind, with no system binding.
        SRGameStateService service = Robolectric.buildService(SRGameStateService.class).create().get();
        ISRGameStateService gss = ISRGameStateService.Stub.asInterface(service.onBind(new Intent()));

        // Accepted because the calling uid's package is in the legal list set above.
        assertTrue(gss.RegisterReceiver(new ISRGameStateServiceReceiver.Stub() {
            @Override
            public void OnGameReady() {
            }

            @Override
            public void OnGameState(String info) {
            }
        }));
        gss.SendRequestToGame(7, "pause");

        // Exact list equality: any extra, missing or reordered call on the native side fails the
        // test.
        assertEquals(List.of("ServiceBind", "ClientListenerRegistered com.landaRen.hkrpg", "SendRequestToCSharp 7 pause"),
                GameStateNativeLibrary.received);
    }
}
