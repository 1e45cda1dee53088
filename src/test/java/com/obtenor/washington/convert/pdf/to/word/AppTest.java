/*
 * Checks the app from the outside with Robolectric. It covers the launch counter in preferences
 * and the ten home entries, the five pick lists and five converted-file lists against one PDF on
 * emptied storage, push notification logging, and the JSON form of stored file sizes. Each test
 * builds its own home screen through AppTestBase.
 */
package com.obtenor.washington.convert.pdf.to.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obtenor.washington.convert.pdf.to.word.Utils.Constant;
import com.obtenor.washington.convert.pdf.to.word.Utils.PrefranceManager;
import com.obtenor.washington.convert.pdf.to.word.activity.Screen_home;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppTest extends AppTestBase {
    /**
     * The pick-list controls in home-screen order; CONVERTED holds the converted-file controls.
     */
    private static final int[] PICKS = {R.id.bt_pdf_to_word, R.id.bt_pdf_to_image, R.id.bt_pdf_to_epub,
            R.id.bt_pdf_to_kindle, R.id.bt_pdf_to_text};
    private static final int[] CONVERTED = {R.id.bt_my_word_files, R.id.bt_my_image_files,
            R.id.bt_my_epub_files, R.id.bt_my_kindle_files, R.id.bt_my_text_files};

    @Test
    public void startCountsTheLaunchAndShowsTheTenEntries() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PrefranceManager);
        // Reads the preferences file by name and key directly, so renaming either in
        // PrefranceManager breaks this line.
        assertEquals(2, app.getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE).getInt("Counter", 0));

        LinearLayout entries = home().findViewById(R.id.home_entries);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Every child of home_entries must be a Button, and the words follow child order.
            words.add(((Button) entries.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("PDF to Word", "PDF to Image", "PDF to Epub", "PDF to Kindle", "PDF to Text",
                "My Word files", "My Image files", "My Epub files", "My Kindle files", "My Text files"), words);
    }

    @Test
    public void eachPickListFindsThePdfAndEachConvertedListShowsNoData() throws Exception {
        File pdf = twoPagePdf(external("Documents/report.pdf"));
        final Screen_home home = home();
        for (int pick : PICKS) {
            click(home.findViewById(pick));
            // Hiding the progress view is the sign that the list has loaded.
            waitUntil(() -> home.findViewById(R.id.progress_view).getVisibility() == View.GONE);
            List<View> rows = rows((RecyclerView) home.findViewById(R.id.allfilelistview));
            assertEquals("an ad row, then the file", 2, rows.size());
            assertEquals("report.pdf", text(rows.get(1), R.id.txt_filename));
            // Integer division: a 3000-byte file shows 2 Kb.
            assertEquals(pdf.length() / 1024 + " Kb", text(rows.get(1), R.id.txt_filesize));
            assertEquals(View.GONE, home.findViewById(R.id.txtnodata).getVisibility());
        }
        for (int converted : CONVERTED) {
            click(home.findViewById(converted));
            // Empty because storage is cleared before each test and nothing was converted.
            assertEquals(0, ((RecyclerView) home.findViewById(R.id.compresslistview)).getAdapter().getItemCount());
            assertEquals(View.VISIBLE, home.findViewById(R.id.txtnodata).getVisibility());
        }
    }

    @Test
    public void aPushNotificationReachesTheReceiverAndIsLogged() {
        // The receiver logs the title, a colon and a space, then the body, which gives the exact
        // text matched below.
        OneSignal.notificationReceived(new OSNotification("Sale", "Convert for free today"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NotificationReceiver")) {
            // The |= keeps any match, so other lines under the tag, at INFO or any other level, do
            // not fail the check.
            logged |= item.type == Log.INFO && item.msg.equals("Sale: Convert for free today");
        }
        assertTrue(logged);
    }

    @Test
    public void fileSizeDataIsStoredAsJsonAndReadBack() {
        ArrayList<String> sizes = new ArrayList<>(Arrays.asList("12 Kb", "3 Mb"));
        PrefranceManager.SaveFIleSizeData(RuntimeEnvironment.getApplication(), sizes);
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE)
                .getString(Constant.PRF_CARD_DATA, null);
        // The list is stored as a JSON array under Constant.PRF_CARD_DATA, in list order.
        assertEquals("[\"12 Kb\",\"3 Mb\"]", json);
        // GetFileSizeData takes the raw string, not a context, and must give back an equal list.
        assertEquals(sizes, PrefranceManager.GetFileSizeData(json));
    }
}
