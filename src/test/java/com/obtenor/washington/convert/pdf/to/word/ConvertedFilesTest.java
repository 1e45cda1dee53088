/*
 * Drives the converted-file lists through the app's UI under Robolectric. openList writes three
 * files and opens a list from the home screen. tapRow and choose pick a row and a dialog entry.
 * The assert helpers then read the intent the app started, the files on disk and the list's rows.
 * The field home is set by openList and read by every other helper, so openList must come first in
 * each test, and choose and rename act on whichever dialog opened last, so each must follow the
 * tap that opened it.
 */
package com.obtenor.washington.convert.pdf.to.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obtenor.washington.convert.pdf.to.word.Fragment.TexttoPdf_Fragment;
import com.obtenor.washington.convert.pdf.to.word.Utils.Constant;
import com.obtenor.washington.convert.pdf.to.word.activity.Screen_home;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The converted-file lists: a tap on a file row opens the dialog, and each entry acts on the
 * tapped file.
 */
public class ConvertedFilesTest extends AppTestBase {
    /**
     * The home screen opened by openList; rows, next and contentUri all read it, so calling them
     * before openList fails on null.
     */
    private Screen_home home;

    /**
     * Puts three files of 1, 2 and 3 KB in the folder and opens the list.
     */
    private void openList(int button, String folder, String extension) throws Exception {
        // Sizes are 1024, 2048 and 3072 bytes, so the list's whole-kilobyte label reads 1, 2 and 3
        // Kb. The folder is joined to the file name with no separator, so it must end with one.
        for (int i = 1; i <= 3; i++) {
            File file = new File(folder + "file" + i + extension);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[1024 * i]);
        }
        home = home();
        click(home.findViewById(button));
    }

    private List<View> rows() {
        return rows((RecyclerView) home.findViewById(R.id.compresslistview));
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (View row : rows()) {
            // Rows without a file-name view, such as the ad row at position 0, are skipped, so an
            // index here is one less than the row's adapter position.
            if (row.findViewById(R.id.txt_filename) != null) {
                names.add(text(row, R.id.txt_filename));
            }
        }
        return names;
    }

    /**
     * Taps the file row at the adapter position and returns the file it shows.
     */
    private String tapRow(int position) {
        // Positions count the ad row as 0, so the three files sit at 1 to 3.
        View row = rows().get(position);
        click(row);
        return text(row, R.id.txt_filename);
    }

    private void choose(int entry) {
        click(ShadowDialog.getLatestDialog().findViewById(entry));
    }

    private void rename(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText(name);
        click(dialog.findViewById(R.id.bt_rename));
    }

    private Intent next() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so two checks in a
        // row read two different starts, and a check with no start before it gets null.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The FileProvider's content URI of the file, the form another app can read it in.
     */
    private String contentUri(String folder, String name) {
        // The absolute path loses the parent of the Word folder, so what is left starts with the
        // list folder's own name; this holds only if every list folder shares that parent. For
        // instance, were PDF_TO_DOC /s/App/Word/, the prefix /s/App is cut and
        // /s/App/Text/file2.txt becomes /Text/file2.txt.
        String relative = new File(folder + name).getAbsolutePath()
                .substring(new File(Constant.PDF_TO_DOC).getParent().length());
        // The expected authority is the package name plus ".provider", with the root named
        // external_files; if the app's URI differs in either, the open and share checks fail.
        return "content://" + home.getPackageName() + ".provider/external_files" + relative;
    }

    private void assertOpens(String folder, String name, String mime) {
        Intent open = next();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(mime, open.getType());
        assertEquals(contentUri(folder, name), open.getData().toString());
    }

    private void assertShares(String folder, String name, String mime) {
        Intent chooser = next();
        // Sharing goes through a chooser, so the ACTION_SEND intent is read back from the
        // chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(mime, share.getType());
        assertEquals(contentUri(folder, name), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Without the read-grant flag, the app picked in the chooser could not open the content
        // URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void textListActsOnTheTappedFile() throws Exception {
        String folder = Constant.PDF_TO_TEXT;
        openList(R.id.bt_my_text_files, folder, ".txt");
        // A second visit scans anew and keeps no file of the first in the shared list.
        click(home.findViewById(R.id.bt_my_text_files));
        assertEquals(3, TexttoPdf_Fragment.inFiles.size());
        List<View> rows = rows();
        assertEquals("an ad row before the first of three files", 4, rows.size());
        assertNull(rows.get(0).findViewById(R.id.txt_filename));
        for (View row : rows.subList(1, 4)) {
            String name = text(row, R.id.txt_filename);
            // Integer division gives whole kilobytes: file2's 2048 bytes shows as "2 Kb", and a
            // file under 1024 bytes would show "0 Kb".
            assertEquals(new File(folder + name).length() / 1024 + " Kb", text(row, R.id.txt_filesize));
        }

        // The name is kept because the later taps on position 2 must reach the same file until the
        // delete changes the list.
        String second = tapRow(2);
        choose(R.id.OpenFiles);
        assertOpens(folder, second, "text/plain");

        tapRow(2);
        choose(R.id.ShareFile);
        assertShares(folder, second, "text/plain");

        tapRow(2);
        choose(R.id.Renamefile);
        // An empty name is refused with a toast and leaves the file in place.
        rename("");
        assertEquals("Please Enter Your File Name !", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder + second).exists());
        // The app adds the list's extension itself, so "renamed" becomes renamed.txt, and the list
        // still holds three files.
        rename("renamed");
        assertFalse(new File(folder + second).exists());
        assertTrue(new File(folder + "renamed.txt").exists());
        assertTrue(names().contains("renamed.txt"));
        assertEquals(3, names().size());

        // names() skips the ad row, so the adapter position is the name's index plus one: index 0
        // gives row 1.
        int renamedRow = 1 + names().indexOf("renamed.txt");
        assertEquals("renamed.txt", tapRow(renamedRow));
        choose(R.id.lay_deletefile);
        assertFalse(new File(folder + "renamed.txt").exists());
        assertFalse(names().contains("renamed.txt"));
        assertEquals("an ad row, then the two files left", 3, rows().size());

        // After the delete, position 2 holds whichever file now follows the first; opening it
        // checks that the dialog acts on the row's current file.
        String last = tapRow(2);
        choose(R.id.OpenFiles);
        assertOpens(folder, last, "text/plain");
    }

    /**
     * Open, share, rename (keeping the list's extension) and delete on the last file's row.
     */
    private void actsOnTheTappedFile(int button, String folder, String extension, String mime) throws Exception {
        openList(button, folder, extension);
        String last = tapRow(3);
        choose(R.id.OpenFiles);
        assertOpens(folder, last, mime);

        // The row must still show the same file after the open, so the share is checked against
        // that file.
        assertEquals(last, tapRow(3));
        choose(R.id.ShareFile);
        assertShares(folder, last, mime);

        tapRow(3);
        choose(R.id.Renamefile);
        rename("renamed");
        assertFalse(new File(folder + last).exists());
        // The new name gets the list's own extension, the one the files were written with.
        assertTrue(new File(folder + "renamed" + extension).exists());
        assertTrue(names().contains("renamed" + extension));

        String first = tapRow(1);
        choose(R.id.lay_deletefile);
        assertFalse(new File(folder + first).exists());
        assertFalse(names().contains(first));
        // After the delete, the list holds the ad row and two files.
        assertEquals(3, rows().size());
    }

    @Test
    public void wordListActsOnTheTappedFile() throws Exception {
        actsOnTheTappedFile(R.id.bt_my_word_files, Constant.PDF_TO_DOC, ".doc", "application/msword");
    }

    @Test
    public void imageListActsOnTheTappedFile() throws Exception {
        actsOnTheTappedFile(R.id.bt_my_image_files, Constant.PDF_TO_IMAGE, ".png", "image/png");
    }

    @Test
    public void epubListActsOnTheTappedFile() throws Exception {
        actsOnTheTappedFile(R.id.bt_my_epub_files, Constant.PDF_TO_EPUB, ".epub", "application/epub+zip");
    }

    @Test
    public void kindleListActsOnTheTappedFile() throws Exception {
        actsOnTheTappedFile(R.id.bt_my_kindle_files, Constant.PDF_TO_EXCEL, ".azw3", "application/pdf");
    }
}
