package com.brirotra.hzj;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric is the host. Starts the backend stand-in, launches WelcomeActivity as the
 * launcher intent does (or with -Dstart.uri=hzj://app/type=ROUTE&id=N as a deep link), lets the splash
 * hand over, prints the screen shown and its texts, and writes target/start.png.
 * Run: mvn -B test -Dtest=StartRunner [-Dstart.uri=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {
    @Test
    public void start() throws Exception {
        String uri = System.getProperty("start.uri", "");
        Activity activity = AppTestSupport.launch(uri.isEmpty() ? null : Uri.parse(uri));
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppTestSupport.visibleTexts(root, texts);
        System.out.println("Screen shown: " + activity.getClass().getName());
        System.out.println("Texts: " + texts);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
