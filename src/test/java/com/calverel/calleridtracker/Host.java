package com.calverel.calleridtracker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.karumi.dexter.DexterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * What the device does around the app in the tests: the launcher, the permission dialog, the
 * main thread's waiting.
 */
class Host {

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.torioxappsstudio.calleridapp.R.id.container);
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds; network answers come back there. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /** The system's permission dialog that Dexter opens, answered for all it asks. */
    static void answerPermissions(boolean grant) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DexterActivity dialog = Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
        String[] asked = shadowOf((Activity) dialog).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        dialog.onRequestPermissionsResult(42, asked, results);
        idle();
    }
}
