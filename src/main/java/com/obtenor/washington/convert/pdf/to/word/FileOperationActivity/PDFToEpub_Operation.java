/*
 * Converts a stored PDF to EPUB through a remote service and saves the result on the device.
 * onCreate generates a random upload path and a random job id, then posts the PDF as a multipart
 * upload. A successful upload reply triggers a convert GET, and a successful convert reply
 * schedules a download of the EPUB. The download runs in an AsyncTask that writes the file under
 * Constant.PDF_TO_EPUB and then shows the open-file panel. Static fields carry the upload URL and
 * job id between these steps, so MakeURL and FillValue must run before DataUpload.
 */
package com.obtenor.washington.convert.pdf.to.word.FileOperationActivity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adslibrary.InitAdsLibrary;
import com.adslibrary.utils.AdsLibrary;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenor.washington.convert.pdf.to.word.BaseActivity;
import com.obtenor.washington.convert.pdf.to.word.R;
import com.obtenor.washington.convert.pdf.to.word.Utils.Constant;
import com.obtenor.washington.convert.pdf.to.word.Utils.PrefranceManager;
import com.obtenor.washington.convert.pdf.to.word.activity.Screen_home;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class PDFToEpub_Operation extends BaseActivity {
    RelativeLayout rel_main;
    ImageButton btback;
    TextView txtmessage;
    TextView txtprocessmsg;
    public static final int progress_bar_type = 0;
    /**
     * Written by the download task's background thread and read in onPostExecute; set true before
     * copying and false on any exception.
     */
    public static boolean SuccessfullyDownload;
    private static final String TAG = "LOGID:--";
    public static String OnlyFileName;
    public static String ValueFirstUrl;
    GifImageView gif;
    ImageButton btfilegift;
    FrameLayout framenative;
    RelativeLayout rel_openfile;
    TextView txttitle, txtsize, fileopen;

    TextView txt_result;
    /**
     * Full upload endpoint built by MakeURL; cleared to an empty string once conversion succeeds.
     */
    public static String Upload_Url = "";
    public static String val_name = "";
    /**
     * Random 16-character job id from FillValue; sent as the "id" upload parameter and used in the
     * convert URL.
     */
    public static String val_id;
    /**
     * Download URL built in ConvertResponseHandler and read by the delayed download Runnable.
     */
    String OutPUT;
    public static String FILENAME;
    /**
     * Random 16-character path segment shared by the upload, convert and download URLs.
     */
    String URLIs;
    /**
     * Instance copy of val_id, so the download URL can still use the job id after the static
     * val_id is cleared.
     */
    String JOBID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppttopdf_operation);
        new InitAdsLibrary(this).getBannerData("banner");
        framenative = findViewById(R.id.frame);

        btfilegift = findViewById(R.id.btfile_gift);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);
        btfilegift.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting on every end keeps the gift button animating for as long as the
                // activity lives.
                btfilegift.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Changing the repeat count here only affects the current run, because
                // onAnimationEnd starts the animation again anyway.
                animation.setRepeatCount(2);
                System.out.println("=====>callreverse--->");
            }
        });

        btfilegift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsLibrary.startADs(PDFToEpub_Operation.this);
            }
        });
        LoadNativeAdds(false, true, framenative);
        gif = findViewById(R.id.animated_gif);
        rel_main = findViewById(R.id.mainrootview);
        overrideFonts(getApplicationContext(), rel_main);
        btback = findViewById(R.id.btn_back);
        txtmessage = findViewById(R.id.txt_processmsg);
        txtprocessmsg = findViewById(R.id.txt_messageview);
        rel_openfile = findViewById(R.id.rel_openfile);
        txttitle = findViewById(R.id.filetitle);
        txtsize = findViewById(R.id.filesize);
        fileopen = findViewById(R.id.fileopen);

        fileopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same path the download task writes to, so this only opens a file
                // after a download has completed.
                File Filepath = new File(Constant.PDF_TO_EPUB + PrefranceManager.GETONLYFILENAME() + ".epub");
                System.out.println("=======>>OpenFile====>screee=====>>>" + Filepath);
                OpenFile(Filepath);
            }
        });
        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going home and finishing keeps this conversion screen off the back stack;
                // onBackPressed does the same.
                Intent i = new Intent(getApplicationContext(), Screen_home.class);
                startActivity(i);
                finish();
            }
        });
        rel_openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // These status texts change on fixed timers of 3, 6, 9 and 15 seconds, whatever state the
        // network calls are in.
        txtprocessmsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                txtprocessmsg.setText("Process 1/3");
            }
        }, 3000);
        txtprocessmsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                txtprocessmsg.setText("Process 2/3");
            }
        }, 6000);
        txtprocessmsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                txtprocessmsg.setText("Process 2/3");
            }
        }, 9000);
        txtprocessmsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                txtprocessmsg.setText("Process 3/3");
            }
        }, 15000);
        // Order matters: MakeURL sets Upload_Url and URLIs, FillValue sets val_id and JOBID, and
        // DataUpload then reads all of them.
        MakeURL();
        FillValue();
        DataUpload();
        overrideFonts(getApplicationContext(), rel_main);
    }

    public void OpenFile(File file) {
        openFileIntent(file, "application/epub+zip");
    }

    /**
     * Passes the file to an external viewer for the given MIME type; any failure other than a
     * missing viewer is swallowed silently.
     */
    public void openFileIntent(File file, String mimeType) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // From Android N, raw file URIs cannot be handed to other apps, so a FileProvider
            // content URI is used with authority packageName + ".provider".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            // The read grant lets the receiving viewer open the content URI without holding
            // storage permission itself.
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, mimeType);

            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Sorry, couldn't find a viewer for this kind of file", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Each conversion gets its own random upload path segment.
    void MakeURL() {
        // The first two assignments are replaced at once by a freshly generated segment, so each
        // run uploads to a new random path.
        Upload_Url = "https://pdfepub.com//upload/n4prxf7u5up5rdef";
        URLIs = "n4prxf7u5up5rdef";
        String Strgenerate = getSaltString();
        Upload_Url = "https://pdfepub.com/upload/" + Strgenerate;
        URLIs = Strgenerate;
    }

    /**
     * Builds a 16-character string from the 36 uppercase letters and digits, picking each
     * character with SecureRandom.
     */
    protected String getSaltString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new SecureRandom();
        while (salt.length() < 16) { // length of the random string.
            // nextFloat is in [0, 1), so the index runs from 0 to 35; for example 0.5 * 36 = 18
            // selects 'S'.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        return salt.toString();


    }

    /**
     * Posts a multipart form with name, id and file to Upload_Url; the reply goes to
     * UploadResponseHandler.
     */
    void DataUpload() {
        System.out.println("=========>>Prefrncenames----===>>" + PrefranceManager.GETONLYFILENAME());
        val_name = PrefranceManager.GETONLYFILENAME();


        RequestParams params = new RequestParams();
        params.put("name", PrefranceManager.GETONLYFILENAME());
        params.put("id", val_id);
        System.out.println("=========>>GETFILEPATH----===>>" + PrefranceManager.GETFILEPATH());
        File file = new File(PrefranceManager.GETFILEPATH());
        if (file != null) {
            try {
                // If the file cannot be opened, the exception is only printed and the request is
                // still sent without a file part.
                params.put("file", file);
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            }
        }

        System.out.println("========>>UPLODEDURL=====>" + Upload_Url);
        System.out.println("=======>>URL----->>>UPLOADDATA=====>>>" + Upload_Url);

        AsyncHttpClient client = new AsyncHttpClient();
        // A timeout of 120000 ms, that is 120 seconds, gives large uploads time to finish before
        // the request fails.
        client.setTimeout(120000);
        client.post(Upload_Url, params, new UploadResponseHandler());
        txtmessage.setText("File Uploading");
    }

    /**
     * Asks the server to convert the uploaded job; the URL path is the same random segment
     * followed by the job id.
     */
    void DataConverting() {
        String SecondURL = "https://pdfepub.com/convert/" + URLIs + "/" + val_id;
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(120000);
        txtmessage.setText("File Converting");
        System.out.println("=======>>URL----->>>CONVERTDATA=====>>>" + SecondURL);
        client.get(SecondURL, new ConvertResponseHandler());


    }

    /**
     * Must run before DataUpload, since the upload sends val_id as its id parameter.
     */
    void FillValue() {
        val_name = PrefranceManager.GETONLYFILENAME();
        val_id = getSaltString();
        JOBID = val_id;
    }

    public class UploadResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            System.out.println("=======>>>>>StartUploding====>");
            super.onStart();

        }

        @Override
        public void onFinish() {
            super.onFinish();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            System.out.println("===============>>----------===========success=>>" + responseBody);
            String response = new String(responseBody);
            System.out.println("=>>>=====>>>responce" + response);
            try {
                JSONObject reply = new JSONObject(response);
                System.out.println("======>>FindJobId====>" + reply.getString("id"));
                DataConverting();
            } catch (Exception e) {
                txtmessage.setText("Server Error. ");
                gif.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            String response = responseBody == null ? "" : new String(responseBody);
            System.out.println("===============>>----------===========responcefails===" + response);
            try {
                JSONObject reply = new JSONObject(response);
                System.out.println("===============>>----------===========Fails=>>" + reply.getString("id"));
            } catch (Exception e) {
            }
            txtmessage.setText("File Format Not Supported" + response);
            gif.setVisibility(View.GONE);


        }
    }

    public class ConvertResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onFinish() {
            super.onFinish();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            System.out.println("===============>>----------===========success=>>" + responseBody);
            String response = new String(responseBody);
            System.out.println("=>>>=====>>>SuccessSecond" + response);
            try {
                System.out.println("======PrefranceFileName====>" + PrefranceManager.GETONLYFILENAME());
                // Uri.encode percent-escapes the file name, so a name such as "my file" becomes
                // "my%20file" in the path.
                OutPUT = "https://pdfepub.com/download/" + URLIs + "/" + JOBID + "/" + Uri.encode(PrefranceManager.GETONLYFILENAME()) + ".epub";
                System.out.println("=>>>=====>>>SuccessOutPut====>" + OutPUT);
                System.out.println("=======>>URL----->>>DOWNLOAD=====>>>" + OutPUT);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txtmessage.setText("File Downloading");
                        new DownloadFileFromURL().execute(OutPUT);
                    }
                }, 15000);
                txt_result.setText(OnlyFileName + ".epub");

                // Clears the shared static state after the download URL is built; the delayed
                // Runnable reads only OutPUT, so clearing does not affect it.
                Upload_Url = "";
                val_name = "";
                val_id = "";
                FILENAME = "";
                OnlyFileName = "";
                ValueFirstUrl = "";

            } catch (Exception e) {
                System.out.println("===============>>----------===========FileNotFound");
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Any non-success convert reply ends the flow here with a server error message, and no
            // download is scheduled.
            txtmessage.setText("Server Error. ");
            gif.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a full-width native express ad 250 dp high to the given frame and loads it; any
     * exception is swallowed.
     */
    void LoadNative(FrameLayout framenative) {
        try {
            NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(getApplicationContext());
            nativeExpressAdView.setAdUnitId(getResources().getString(R.string.NativeLarg));
            AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 250);
            nativeExpressAdView.setAdSize(adSize);
            framenative.addView(nativeExpressAdView);

            AdRequest request = new AdRequest.Builder().build();
            nativeExpressAdView.loadAd(request);
        } catch (Exception e) {

        }

    }

    /**
     * Shows the size of the saved EPUB using integer division. For example, 500000 bytes gives 488
     * Kb, and 3500000 bytes gives 3417 KB, which is above 1024 and so shows as 3 Mb. A missing
     * file has length 0 and shows 0 Kb.
     */
    void GetFileSize() {

        File file = new File(Constant.PDF_TO_EPUB + PrefranceManager.GETONLYFILENAME() + ".epub");
        long length = file.length();
        long file_size = length / 1024; // Size in KB

        System.out.println("=====>>>FileLengthFound===>" + file_size);
        if (file_size <= 1024) {
            System.out.println("==================FileSize====Found===>" + file_size + " KB");
            txtsize.setText("" + file_size + " Kb");
        } else {
            long SizeMB = file_size / 1024;
            System.out.println("==================FileSize====Found===>" + SizeMB + " Mb");
            txtsize.setText("" + SizeMB + " Mb");
        }

    }

    /**
     * Shares the saved EPUB with a plain file URI through a system chooser.
     */
    void ShareFile() {
        File file = new File(Constant.PDF_TO_EPUB + PrefranceManager.GETONLYFILENAME() + ".epub");
        System.out.println("======InFileArrayName====>" + file);
        Uri uri = Uri.fromFile(file);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(share, "Share image using"));
    }

    /**
     * Downloads the URL given as its first argument into Constant.PDF_TO_EPUB + file name +
     * ".epub" on a background thread, then updates the UI in onPostExecute.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // The length comes from this first connection, while the data is read from a
                // second stream opened with url.openStream below.
                int lenghtOfFile = conection.getContentLength();

                File dir = new File(Constant.PDF_TO_EPUB);


                try {

                    // mkdir creates only the last directory level and returns false when the
                    // directory already exists, so "not created" is logged for later downloads as
                    // well.
                    if (dir.mkdir()) {
                        System.out.println("Directory created");
                    } else {
                        System.out.println("Directory is not created");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                System.out.println("======>>>SaveFileNameWithUrl=====>" + Constant.PDF_TO_EPUB + PrefranceManager.GETONLYFILENAME() + ".epub");
                // Output stream
                OutputStream output = new FileOutputStream(Constant.PDF_TO_EPUB + PrefranceManager.GETONLYFILENAME() + ".epub");

                byte data[] = new byte[1024];

                long total = 0;
                // The flag is set before the copy loop, and the catch resets it, so any exception
                // during the copy marks the download as failed.
                SuccessfullyDownload = true;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                System.out.println("=======>>>Error====>" + e);
                SuccessfullyDownload = false;
                // Records the failure in preferences as well as in the static flag, so it outlasts
                // this task.
                PrefranceManager.PUTTDOWNLOADSUCCESS(false);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread after doInBackground and picks the failure or success UI from
            // the flag set there.
            System.out.println("===========>>Dispmiss==>" + SuccessfullyDownload);
            if (SuccessfullyDownload == false) {
                txtmessage.setText("Download Fail ");
                txtprocessmsg.setText("Server Error. ");
                gif.setVisibility(View.GONE);
            } else {
                txtmessage.setText("Download Compelete");
                txtprocessmsg.setText("Download Compelete");
                gif.setVisibility(View.GONE);
                rel_openfile.setVisibility(View.VISIBLE);
                txttitle.setText(PrefranceManager.GETONLYFILENAME() + ".epub");

                // Reads the size from the saved file, so the size text matches what is actually on
                // disk.
                GetFileSize();
            }

        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Screen_home.class);
        startActivity(i);
        finish();
    }


    /**
     * Walks the view tree recursively and gives every TextView the Helvetica_C.otf asset font; a
     * Typeface is loaded for each TextView, and errors such as a missing asset are ignored.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Helvetica_C.otf"));
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Returning null means no dialog is built for any id, including progress_bar_type.
        return null;
    }

}
