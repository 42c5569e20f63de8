/*
 * Robolectric tests for the tp dialogs: a launch prompt that starts an installed helper app, and a
 * download task that fetches an ini file and an apk from the stub server, shows progress, then
 * starts an install or shows a retry dialog. The tests click buttons through the dialogs' own
 * fields and read back the texts a dialog shows. The download runs off the main thread and posts
 * to the paused main looper, so waits alternate looper idling with short sleeps. Every dialog gets
 * the same record file path from setUp, and choices are counted through TpReport log lines.
 */
package com.tencent.tp.dialog;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TpDialogTest {

    private static final String BASE = "https://tp-download.example/tp/";

    private Application app;
    private String record;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Shared by every prompt and task in a test, so a choice recorded by one dialog is seen by
        // the next one.
        record = new File(app.getFilesDir(), "tp_record.txt").getPath();
    }

    @Test
    public void launchPromptShowsAndStartsTheInstalledAppWithTheGameAsSource() {
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.example.helper";
        main.activityInfo.name = "com.example.helper.Main";
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.helper");
        // Robolectric's package manager resolves nothing it is not told about, so the launcher
        // activity is registered for the exact intent a launch of the helper package would query.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, main);

        AppLaunchPrompt prompt = new AppLaunchPrompt(app, "launch", "Title", "Open the helper?",
                "com.example.helper", "Open", "Later", record);
        prompt.show();
        assertTrue(prompt.dialog.isShowing());
        // texts walks the dialog's views depth first, so the expected order is message then
        // positive then negative button; "Title" is absent because it is not a TextView under
        // rootView.
        assertEquals(List.of("Open the helper?", "Open", "Later"), texts(prompt.dialog.rootView));

        prompt.dialog.positiveButton.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.helper", started.getComponent().getPackageName());
        // The started intent must carry this fixed game-apk-name extra, not the test application's
        // package name.
        assertEquals("com.landaRen.hkrpg", started.getStringExtra("game-apk-name"));
        assertTrue("a persistent prompt stays up", prompt.dialog.isShowing());

        prompt.dialog.negativeButton.performClick();
        assertFalse(prompt.dialog.isShowing());
    }

    @Test
    public void launchPromptStartsNothingWhenTheAppIsMissingAndEachChoiceIsReportedOnce() {
        // The absent package has no registered launcher activity, so the positive click below must
        // start nothing.
        AppLaunchPrompt prompt = new AppLaunchPrompt(app, "launch", "T", "M", "com.example.absent", "Open", "Later", record);
        prompt.show();
        prompt.dialog.positiveButton.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        prompt.dialog.negativeButton.performClick();
        DialogLauncher again = new DialogLauncher(app, "launch", "T", "M", "OK", "Later", record);
        again.show();
        again.dialog.negativeButton.performClick();
        again.show();
        again.dialog.positiveButton.performClick();
        // Four clicks over two dialogs that share one record file are expected to give only two
        // TpReport lines.
        assertEquals("launch1 once, then launch0", 2, ShadowLog.getLogsForTag("TpReport").size());
    }

    @Test
    public void downloadWritesTheFileWithProgressAndStartsTheInstall() throws Exception {
        // Both URLs ask the stub server for 50000 bytes.
        DownloadTask task = task(BASE + "base.ini?size=50000", BASE + "game.apk?size=50000", ".fileProvider");
        task.start();
        // The progress dialog is up as soon as start returns, before any byte arrives.
        assertTrue(task.progressDialog.isShowing());
        finish(task);

        // The saved name is everything after the URL's last slash, query included.
        File apk = new File(app.getFilesDir(), "game.apk?size=50000");
        assertEquals(50000, apk.length());
        // Checking the last byte by position, not only the length, catches a body written short or
        // out of order.
        assertEquals((byte) 49999, Files.readAllBytes(apk.toPath())[49999]);
        assertNull(task.progressDialog);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the apk through a content URI rather than a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals(1, ShadowLog.getLogsForTag("TpReport").size());
    }

    @Test
    public void workerReportsProgressUpToTheTotalThenDone() throws Exception {
        List<int[]> progress = new ArrayList<>();
        boolean[] done = new boolean[1];
        // Only progress and completion are recorded; the error, fail and fallback paths are not
        // expected here.
        DownloadWorker worker = new DownloadWorker(app, new DownloadWorker.DownloadCallback() {
            public void onError(int errCode) { }
            public void onProgress(int current, int max) { progress.add(new int[]{current, max}); }
            public void onDownloaded() { done[0] = true; }
            public void onFail() { }
            public void onFallback() { }
        }, BASE + "base.ini?size=9000", BASE + "game.apk?size=9000", app.getFilesDir().getPath());
        worker.execute();
        // At most 500 rounds of about 10 ms each: idling runs the progress and completion
        // callbacks the worker thread posted to the main looper.
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done[0]);
        // The last progress report must equal the full size, 9000 of 9000.
        assertArrayEquals(new int[]{9000, 9000}, progress.get(progress.size() - 1));
        // The ini file must not be left in the target directory once the download is done.
        assertFalse(new File(app.getFilesDir(), "base.ini").exists());
    }

    @Test
    public void failedDownloadsShowTheErrorWithRetryAndAFailedInstallFallsBack() throws Exception {
        for (String apk : new String[]{"missing.apk", "game.apk?size=big"}) { // 404, then 500
            DownloadTask task = task(BASE + "base.ini", BASE + apk, ".fileProvider");
            task.start();
            finish(task);
            // A failed download replaces the progress dialog with one showing the error text and a
            // single Retry button.
            assertEquals(List.of("error text", "Retry"), texts(task.retryDialog.rootView));
            task.retryDialog.positiveButton.performClick();
            assertFalse(task.retryDialog.isShowing());
        }
        // Two Retry clicks from two tasks sharing the record file give one report.
        assertEquals("the retry choice is reported once", 1, ShadowLog.getLogsForTag("TpReport").size());

        // With this provider suffix the install cannot start, so the task is expected to fall back
        // instead.
        DownloadTask noProvider = task(BASE + "base.ini?size=10", BASE + "game.apk?size=10", ".noProvider");
        noProvider.start();
        finish(noProvider);
        assertEquals(List.of("fallback text", "Retry"), texts(noProvider.retryDialog.rootView));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancelStopsTheDownloadAndNoProgressReopensTheDialog() throws Exception {
        // Three million bytes keep the worker busy long enough for cancel to land mid-download.
        DownloadTask task = task(BASE + "base.ini?size=3000000", BASE + "game.apk?size=3000000", ".fileProvider");
        task.start();
        task.cancel();
        // Waits up to 1000 rounds of about 10 ms until the AsyncTask reports FINISHED.
        for (int i = 0; i < 1000 && task.worker.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs whatever the worker posted as it finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(task.progressDialog);
        // The partly written apk is removed on cancel.
        assertFalse(new File(app.getFilesDir(), "game.apk?size=3000000").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The comma-separated label and message strings are handed to DownloadTask as they are; the
     * last label item is the provider suffix the install step uses.
     */
    private DownloadTask task(String ini, String apk, String providerSuffix) {
        return new DownloadTask(app, "update", ini, apk, app.getFilesDir().getPath(),
                "Updating,Cancel,Retry," + providerSuffix, "error text,fallback text,Error ,!", record);
    }

    private static void finish(DownloadTask task) throws InterruptedException {
        // Stops at whichever comes first: a retry dialog appears, the progress dialog is cleared,
        // or about 5 s pass.
        for (int i = 0; i < 500 && task.retryDialog == null && task.progressDialog != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle runs callbacks posted just before the loop ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Button extends TextView, so button labels are collected along with plain texts, in child
     * order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
