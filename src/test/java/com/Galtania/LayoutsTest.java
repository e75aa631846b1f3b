/*
 * Inflates each XML file in the app's layout folder inside a plain Robolectric activity, and fails
 * once, listing every layout that threw with its exception.
 */
package com.Galtania;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LayoutsTest extends AppTest {
    @Test
    public void everyLayoutOfTheAppInflates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failed = new ArrayList<>();
        // The relative path resolves against the working directory, which must be the module
        // folder.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            // A name with no layout resource gives id 0, and inflating id 0 throws a
            // RuntimeException that is caught and listed.
            String name = file.replace(".xml", "");
            try {
                // A FrameLayout parent with attachToRoot false lets root layout params resolve
                // without adding the view anywhere.
                LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier(name, "layout", "com.Galtania"),
                        new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // The count check keeps the test from passing on an empty or wrong folder.
        assertTrue(files.length > 250);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
