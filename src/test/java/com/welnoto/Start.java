/*
 * Launches the main screen against the stub server and waits until the hot list has rows and the
 * first moods picture has loaded. It then lays out the window at screen size, prints every visible
 * text and writes a PNG. waitFor covers the network answer, and settle covers the picture, whose
 * load needs the clock to move.
 */
package com.welnoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoto.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): launches MainActivity under Robolectric against the stub server, waits for the home data,
 * shows its first pictures, prints the texts on screen and saves target/screen-main.png. Run by name only, not with the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ServerTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("stub server at " + SERVER.url());
        // setup() takes the activity through create, start and resume, so the home fragments exist
        // when the lists are looked up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView hot = (RecyclerView) activity.findViewById(R.id.rlv_list_hot);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hot.getAdapter().getItemCount() > 0;
            }
        });
        RecyclerView cheap = (RecyclerView) activity.findViewById(R.id.rlv_list_moods);
        // This needs row 0 of the moods list to be laid out already.
        final ImageView picture = (ImageView) cheap.getChildAt(0).findViewById(R.id.iv_item_moods_pic);
        settle(new Callable<Boolean>() {
            public Boolean call() {
                // Glide swaps the placeholder colour for the server's picture
                return !(picture.getDrawable() instanceof ColorDrawable);
            }
        });
        View root = activity.getWindow().getDecorView();
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        // The window is measured and laid out at the display's exact size, so the drawn view and
        // the bitmap below have the same bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // the pictures fade in from their placeholders over the clock that a draw starts
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        // The second draw, one simulated second later, captures the pictures fully faded in.
        root.draw(new Canvas(bitmap));
        File out = new File("target", "screen-main.png");
        // The target directory has to exist beforehand, because FileOutputStream does not create
        // it.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE is skipped along with
     * all its children, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
