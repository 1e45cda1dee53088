/*
 * Prints the home screen's entries and, when the pdf property is set, runs each named conversion
 * through the app and saves what it produced. A job's index in jobs picks the button, the
 * operation screen class and the output folder from three parallel arrays, so all four must stay
 * in the same order. convert, from AppTestBase, returns the operation screen once it has run. A
 * result is copied only when that screen's result row is visible, read from the job's folder under
 * the name the row shows.
 */
package com.obtenor.washington.convert.pdf.to.word;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.DocumentToPDF_Operation;
import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.ImageToPdf_Operation;
import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.PDFToEpub_Operation;
import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.PDfToKindle_Operation;
import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.TextTOPDF_Operation;
import com.obtenor.washington.convert.pdf.to.word.Utils.Constant;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here, and prints what the home screen shows. Given
 * -Dpdf=FILE it puts that PDF on the device and converts it as a user would, with each job named
 * in -Djobs (word,image,epub,kindle,text by default), printing what the operation screen shows
 * and copying each result into target/converted. Not a test: README.md gives the command.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        ViewGroup entries = home().findViewById(R.id.home_entries);
        System.out.println("Screen_home shows:");
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Each child of home_entries is cast to TextView, so a child of any other type would
            // throw ClassCastException.
            System.out.println("  [" + ((TextView) entries.getChildAt(i)).getText() + "]");
        }
        String pdf = System.getProperty("pdf");
        if (pdf == null) {
            return;
        }
        File onDevice = external("Download/" + new File(pdf).getName());
        // Without REPLACE_EXISTING, this copy throws FileAlreadyExistsException when the PDF is
        // already in Download on the device.
        Files.copy(new File(pdf).toPath(), onDevice.toPath());
        List<String> jobs = Arrays.asList("word", "image", "epub", "kindle", "text");
        int[] picks = {R.id.bt_pdf_to_word, R.id.bt_pdf_to_image, R.id.bt_pdf_to_epub, R.id.bt_pdf_to_kindle,
                R.id.bt_pdf_to_text};
        List<Class<? extends Activity>> screens = Arrays.asList(DocumentToPDF_Operation.class,
                ImageToPdf_Operation.class, PDFToEpub_Operation.class, PDfToKindle_Operation.class,
                TextTOPDF_Operation.class);
        String[] folders = {Constant.PDF_TO_DOC, Constant.PDF_TO_IMAGE, Constant.PDF_TO_EPUB, Constant.PDF_TO_EXCEL,
                Constant.PDF_TO_TEXT};
        for (String job : System.getProperty("jobs", String.join(",", jobs)).split(",")) {
            // Names are matched exactly, so an unknown one or " image" with a space gives -1 and
            // fails at picks[-1] with ArrayIndexOutOfBoundsException.
            int i = jobs.indexOf(job);
            Activity screen = convert(picks[i], screens.get(i), onDevice.getName());
            View result = screen.findViewById(R.id.rel_openfile);
            System.out.println(job + ": " + message(screen));
            if (result.getVisibility() == View.VISIBLE) {
                String name = text(result, R.id.filetitle);
                File copy = new File("target/converted/" + name);
                copy.getParentFile().mkdirs();
                // REPLACE_EXISTING lets a rerun overwrite an earlier copy of the same name in
                // target/converted.
                Files.copy(new File(folders[i] + name).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("  " + name + ", " + text(result, R.id.filesize) + ", copied to " + copy);
            }
        }
    }
}
