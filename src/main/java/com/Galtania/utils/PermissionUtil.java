/*
 * Checks the permissions first. When some are missing and the activity can host result launchers,
 * it registers a one-off launcher under a fresh key, launches the system request and reports the
 * combined result. Other activities get the current grant state without any prompt.
 */
package com.Galtania.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.functions.Consumer;

/**
 * Asks for the given permissions and passes true to the callback when all of them are granted,
 * false otherwise. Permissions already granted answer at once without a prompt.
 */
public class PermissionUtil {

    /**
     * Gives each registration its own key, so overlapping requests do not replace each other's
     * callbacks.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    public static void requestPermission(Activity activity, Consumer<Boolean> callback, String... permissions) {
        if (isGranted(activity, permissions) || !(activity instanceof ComponentActivity)) {
            answer(callback, isGranted(activity, permissions));
            return;
        }
        // A one-slot array lets the callback reach the launcher it is being assigned to, so it can
        // unregister it.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "PermissionUtil#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    // An empty result counts as denied; otherwise every entry must be true.
                    boolean granted = !result.isEmpty();
                    for (Boolean b : result.values()) {
                        granted &= Boolean.TRUE.equals(b);
                    }
                    answer(callback, granted);
                });
        launcher[0].launch(permissions);
    }

    /**
     * An empty permission list passes this check, so the callback gets true at once.
     */
    private static boolean isGranted(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Consumer.accept declares Exception: unchecked exceptions reach the caller, while checked
     * ones are only printed.
     */
    private static void answer(Consumer<Boolean> callback, boolean granted) {
        try {
            callback.accept(granted);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
