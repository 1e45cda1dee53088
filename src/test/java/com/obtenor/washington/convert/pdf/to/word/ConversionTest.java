/*
 * Every test follows one path, AppTestBase.convert or open from a fresh home screen, and differs
 * in what it checks. It checks the file written under the job's Constant folder, the completion
 * panel, the intent that opens the result, and whether the rating dialogue appears. One
 * ConversionServer process, started before the first test and stopped after the last, serves the
 * whole class. The refusal case writes a file that is not a PDF, and the failure case calls the
 * screen's failure handler directly instead of waiting for the server.
 */
package com.obtenor.washington.convert.pdf.to.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.DocumentToPDF_Operation;
import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.ImageToPdf_Operation;
import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.PDFToEpub_Operation;
import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.PDfToKindle_Operation;
import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.TextTOPDF_Operation;
import com.obtenor.washington.convert.pdf.to.word.Utils.Constant;
import com.obtenor.washington.convert.pdf.to.word.Utils.PrefranceManager;
import com.obtenor.washington.convert.pdf.to.word.activity.Screen_home;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import conversionserver.ConversionServer;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

/**
 * Each conversion as a user makes it: a two-page PDF on the device, its row tapped in a pick
 * list, the operation screen followed until it settles, against the server stand-in.
 */
public class ConversionTest extends AppTestBase {

    /**
     * One process serves the whole class; startServer sets it and stopServer ends it.
     */
    private static Process server;

    /**
     * Runs the server stand-in in a JVM of its own, away from Robolectric's security providers,
     * until it takes connections.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Uses the same java binary and classpath as the tests, with output and errors merged into
        // target/conversion-server.log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), ConversionServer.class.getName()).redirectErrorStream(true)
                .redirectOutput(new File("target/conversion-server.log")).start();
        // Polls every 100 ms for up to 30 s until port 443 on the loopback address accepts a
        // connection. If the process has exited, the last connection error is thrown at once
        // instead of waiting out the deadline.
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException notYet) {
                if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                    throw notYet;
                }
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        // Runs after every test in the class, so a test must not leave a job running past its end.
        server.destroy();
    }

    /**
     * Checks the completion panel against the real file: its name, and its size as length/1024
     * plus Kb, so a 5000-byte result must read 4 Kb.
     */
    private static void assertCompleted(Activity screen, File result) {
        assertEquals("Download Compelete", message(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_openfile).getVisibility());
        assertEquals(result.getName(), text(screen.findViewById(R.id.rel_openfile), R.id.filetitle));
        assertEquals(result.length() / 1024 + " Kb", text(screen.findViewById(R.id.rel_openfile), R.id.filesize));
    }

    private static Intent openResult(Activity screen) {
        // The next activity started after this tap is the one that opens the result; the caller
        // reads its action, data or type.
        click(screen.findViewById(R.id.fileopen));
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void pdfToTextSavesTheTextAndOpensIt() throws Exception {
        // report.pdf becomes report.txt: the base name with the job's extension.
        twoPagePdf(external("Download/report.pdf"));
        Activity screen = convert(R.id.bt_pdf_to_text, TextTOPDF_Operation.class, "report.pdf");

        File result = new File(Constant.PDF_TO_TEXT + "report.txt");
        String text = read(result);
        assertTrue(text, text.contains("Page one says hello") && text.contains("Page two says goodbye"));
        assertCompleted(screen, result);

        // The text job shows the rating dialogue on completion, and it is closed before the result
        // is opened.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Intent open = openResult(screen);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // A content URI through the app's .provider authority, with PDF_TO_TEXT under
        // external_files rather than a file path.
        assertEquals("content://" + screen.getPackageName() + ".provider/external_files/PDF_TO_TEXT/report.txt",
                open.getData().toString());
    }

    @Test
    public void pdfToWordSavesAnRtfDocument() throws Exception {
        // A space in the name goes into the download URL encoded.
        twoPagePdf(external("My Report.pdf"));
        // The space stays in the saved name, which gives My Report.doc.
        Activity screen = convert(R.id.bt_pdf_to_word, DocumentToPDF_Operation.class, "My Report.pdf");

        File result = new File(Constant.PDF_TO_DOC + "My Report.doc");
        String rtf = read(result);
        // The .doc file holds RTF text, and the first page's line ends in \par.
        assertTrue(rtf, rtf.startsWith("{\\rtf1") && rtf.contains("Page one says hello\\par")
                && rtf.contains("Page two says goodbye"));
        assertCompleted(screen, result);
        assertEquals("application/msword", openResult(screen).getType());
    }

    @Test
    public void pdfToImageStacksThePagesIntoOnePreviewedPng() throws Exception {
        twoPagePdf(external("report.pdf"));
        Activity screen = convert(R.id.bt_pdf_to_image, ImageToPdf_Operation.class, "report.pdf");

        // The zip holds one entry, the single PNG.
        try (ZipFile zip = new ZipFile(Constant.PDF_TO_IMAGE + "report.zip")) {
            assertEquals(1, zip.size());
            assertNotNull(zip.getEntry("report.png"));
        }
        File png = new File(Constant.PDF_TO_IMAGE + "report.png");
        // PDFBox pages default to 612 by 792 points, so two stacked pages at one pixel per point
        // are 1584 px high.
        assertEquals(2 * 792, ImageIO.read(png).getHeight());
        // The PNG is also unpacked beside the zip and into a report folder.
        assertTrue(new File(Constant.PDF_TO_IMAGE + "report/report.png").isFile());
        assertCompleted(screen, png);
        ImageView preview = screen.findViewById(R.id.imgicon);
        // The preview shows the full-height bitmap, not a scaled copy.
        assertEquals(2 * 792, ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void pdfToEpubSavesAnEpubWhosePageHoldsTheText() throws Exception {
        twoPagePdf(external("report.pdf"));
        Activity screen = convert(R.id.bt_pdf_to_epub, PDFToEpub_Operation.class, "report.pdf");

        File result = new File(Constant.PDF_TO_EPUB + "report.epub");
        assertEpub(result);
        assertCompleted(screen, result);
        assertNull("only the image, Kindle and text jobs ask for a rating", ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("application/epub+zip", openResult(screen).getType());
    }

    private static void assertEpub(File file) throws Exception {
        try (ZipFile epub = new ZipFile(file)) {
            // The EPUB container rules put mimetype first among the zip entries.
            assertEquals("mimetype", epub.entries().nextElement().getName());
            assertNotNull(epub.getEntry("META-INF/container.xml"));
            assertNotNull(epub.getEntry("OEBPS/content.opf"));
            String page = new String(epub.getInputStream(epub.getEntry("OEBPS/page.xhtml")).readAllBytes(),
                    StandardCharsets.UTF_8);
            // Only the first page is checked as its own paragraph; the second page's text need
            // only appear.
            assertTrue(page, page.contains("<p>Page one says hello</p>") && page.contains("Page two says goodbye"));
        }
    }

    @Test
    public void pdfToKindleSavesTheStandInBookThenRatingStoresItAndOpensTheStore() throws Exception {
        twoPagePdf(external("report.pdf"));
        Activity screen = convert(R.id.bt_pdf_to_kindle, PDfToKindle_Operation.class, "report.pdf");

        // The .azw3 file sits in the PDF_TO_EXCEL folder and must pass the same EPUB checks.
        File result = new File(Constant.PDF_TO_EXCEL + "report.azw3");
        assertEpub(result);
        assertCompleted(screen, result);

        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        // Preferences start fresh in each test, so the flag is false until the positive button is
        // pressed.
        assertFalse(PrefranceManager.GETRATE());
        click(rating.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(PrefranceManager.GETRATE());
        // The tap stores the flag first, then starts the store page built from the package name.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + screen.getPackageName(), store.getData().toString());
    }

    @Test
    public void noRatingOnceRatedAndLaterOnlyCloses() throws Exception {
        twoPagePdf(external("report.pdf"));
        Activity screen = convert(R.id.bt_pdf_to_text, TextTOPDF_Operation.class, "report.pdf");
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        // Negative button: the dialogue closes, the flag is unchanged and no store intent is
        // queued.
        click(rating.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(rating.isShowing());
        assertFalse(PrefranceManager.GETRATE());
        assertNull(shadowOf(screen).getNextStartedActivity());

        PrefranceManager.PUTRATE(true);
        // reset clears the recorded latest dialogue, so a null below means the second run built
        // none.
        ShadowAlertDialog.reset();
        convert(R.id.bt_pdf_to_text, TextTOPDF_Operation.class, "report.pdf");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPictureThatIsNoPdfIsRefused() throws Exception {
        // 4 KB of zero bytes under a mixed-case .Jpg name: over the 1 KB the pick list needs to
        // show it, yet not a PDF.
        Files.write(external("DCIM/photo.Jpg").toPath(), new byte[4096]);
        Activity screen = convert(R.id.bt_pdf_to_image, ImageToPdf_Operation.class, "photo.Jpg");
        assertEquals("File Format Not Supported", message(screen));
        // A refused file leaves no zip behind.
        assertFalse(new File(Constant.PDF_TO_IMAGE + "photo.zip").exists());
    }

    @Test
    public void aConversionTheServerFailsEndsWithAServerError() throws Exception {
        twoPagePdf(external("report.pdf"));
        TextTOPDF_Operation screen = (TextTOPDF_Operation) open(R.id.bt_pdf_to_text, TextTOPDF_Operation.class, "report.pdf");
        // Calls the screen's response handler directly with status 500, which reaches its failure
        // path without a failing server.
        screen.new ConvertResponseHandler().onFailure(500, null, null, new IOException("conversion failed"));
        assertEquals("Server Error. ", message(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.animated_gif).getVisibility());
        // The screen's own upload is still under way: it is let finish, so none of it reaches a
        // later test.
        waitUntil(() -> message(screen).equals("Download Compelete"));
    }

    @Test
    public void backButtonAndKeyReturnHome() throws Exception {
        twoPagePdf(external("report.pdf"));
        Activity screen = convert(R.id.bt_pdf_to_epub, PDFToEpub_Operation.class, "report.pdf");
        // btn_back finishes the screen and starts the home screen again.
        click(screen.findViewById(R.id.btn_back));
        assertTrue(screen.isFinishing());
        follow(screen, Screen_home.class);

        // The key pressed while the text job still runs: its result still lands, and no rating
        // dialogue opens on the closed screen.
        final Activity another = open(R.id.bt_pdf_to_text, TextTOPDF_Operation.class, "report.pdf");
        another.onBackPressed();
        assertTrue(another.isFinishing());
        follow(another, Screen_home.class);
        // isFinishing is true but the activity is not destroyed, so its views still change when
        // the job ends.
        waitUntil(() -> another.findViewById(R.id.animated_gif).getVisibility() == View.GONE);
        assertEquals("Download Compelete", message(another));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
