package com.obtenor.washington.convert.pdf.to.word;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtenor.washington.convert.pdf.to.word.activity.Screen_home;

import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs each test with one external storage folder for the whole run, emptied before each test:
 * Utils.Constant builds its folders from it once, when it is first read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static Path externalStorage;

    @Before
    public void useOneExternalStorage() throws IOException {
        if (externalStorage == null) {
            externalStorage = Files.createTempDirectory("external-storage");
        } else {
            deleteContents(externalStorage.toFile());
        }
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
        // The gift button's animation restarts itself for ever; paused frames, run only as the
        // clock moves, let the looper idle.
        ShadowChoreographer.setPaused(true);
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            deleteContents(file);
            file.delete();
        }
    }

    protected static File external(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * A PDF of two pages, "Page one says hello" and "Page two says goodbye", over 1 KB so that the
     * PDF lists show it.
     */
    protected static File twoPagePdf(File file) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            String[] lines = {"Page one says hello", "Page two says goodbye"};
            for (String line : lines) {
                PDPage page = new PDPage();
                pdf.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(pdf, page)) {
                    text.beginText();
                    text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 14);
                    text.newLineAtOffset(72, 700);
                    text.showText(line);
                    text.endText();
                }
            }
            pdf.save(file, CompressParameters.NO_COMPRESSION);
        }
        return file;
    }

    protected static Screen_home home() {
        return Robolectric.buildActivity(Screen_home.class).setup().get();
    }

    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Taps the view, then runs the main looper for 100 ms: with paused frames only a moving clock
     * lets the frame run that releases the looper's queued messages.
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Runs the main looper, moving its clock on by 100 ms a round, until the condition holds.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * Taps the pick list's entry on a new home screen, then the row of the file, and returns the
     * operation screen it starts.
     */
    protected static Activity open(int pickList, Class<? extends Activity> operation, String fileName) throws Exception {
        final Screen_home home = home();
        click(home.findViewById(pickList));
        waitUntil(() -> home.findViewById(R.id.progress_view).getVisibility() == View.GONE);
        View fileRow = null;
        for (View row : rows((RecyclerView) home.findViewById(R.id.allfilelistview))) {
            if (row.findViewById(R.id.txt_filename) != null && text(row, R.id.txt_filename).equals(fileName)) {
                fileRow = row;
            }
        }
        click(fileRow);
        return follow(home, operation);
    }

    /**
     * Opens the file's operation screen and follows it until the conversion settles.
     */
    protected static Activity convert(int pickList, Class<? extends Activity> operation, String fileName) throws Exception {
        final Activity screen = open(pickList, operation, fileName);
        // Success, refusal and failure all hide the progress picture.
        waitUntil(() -> screen.findViewById(R.id.animated_gif).getVisibility() == View.GONE);
        return screen;
    }

    protected static String message(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txt_processmsg)).getText().toString();
    }

    /**
     * Lays the list out and returns its rows' views in adapter order.
     */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
