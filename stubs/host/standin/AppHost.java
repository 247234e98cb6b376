package standin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import bc.gn.poster.photoeditor.R;
import bc.gn.poster.photoeditor.Splash_activity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: the host (Robolectric) launches the app through its launcher activity with the ad
 * service stand-in running, waits for the home ad grid, and saves the screen to target/home.png.
 * Run by the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class AppHost {
    @Test
    public void start() throws Exception {
        AdServer adServer = AdServer.start(new File(System.getProperty("adservice.data"), "ads.json"));
        Splash_activity home = Robolectric.buildActivity(Splash_activity.class).setup().get();
        GridView ads = home.findViewById(R.id.ads_gridview);
        for (int i = 0; i < 200 && (ads.getAdapter() == null || ads.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("host.out"), "home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to " + png);
        adServer.stop();
    }
}
