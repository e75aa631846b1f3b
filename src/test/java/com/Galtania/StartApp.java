package com.Galtania;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.Galtania.act.ActYindao;
import com.Galtania.act.AwesomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): boots the app as Android does against the store stand-in, lets it
 * reach its first screen, prints the screen's visible texts and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        ActYindao guide = launch(ActYindao.class);
        show(guide, "guide");
        guide.findViewById(R.id.tv_skip).performClick();
        AwesomeActivity tabs = next(AwesomeActivity.class);
        waitFor(() -> store.requests().stream().anyMatch(r -> r.contains("app/home")));
        waitFor(() -> true);
        show(tabs, "screen");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows: " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/" + name + ".png");
    }
}
