/*
 * Converts the chosen file to a .doc through a remote service in three chained stages: upload,
 * then convert, then download. onCreate makes a random 16-character path token and a job id, then
 * posts the file as a multipart form. A JSON reply triggers a convert request on a path built from
 * the same token and id. A successful convert reply schedules a background download into the local
 * output folder 15 seconds later. The stages pass data through the URLIs and JOBID instance fields
 * and the static val_id, Upload_Url and SuccessfullyDownload, so the token and id must be set
 * before the upload starts.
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

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class DocumentToPDF_Operation extends BaseActivity {
    private static final String TAG = "LOGID:--" ;
    public static final int progress_bar_type = 0;
    RelativeLayout rel_main;
    TextView txtmessage;
    TextView fileopen;
    TextView txtprocessmsg, txt_result;
    GifImageView gif;
    TextView txttitle;
    TextView txtsize;
    RelativeLayout rel_openfile;
    /**
     * Set true just before the download copy loop and false if any exception is caught;
     * onPostExecute reads it to choose the success or failure screen.
     */
    public static boolean SuccessfullyDownload;
    /**
     * Job id made by FillValue, sent as the "id" form field and used in the convert path; it is
     * cleared once the convert reply arrives.
     */
    public static String val_id;
    public static String   Upload_Url = "";
    public static String   val_name = "";
    public static String   FILENAME, OnlyFileName, ValueFirstUrl;
    ImageButton btback,btfilegift;
    /**
     * URLIs is the token shared by the upload, convert and download paths; JOBID keeps a copy of
     * the job id in an instance field, so the download URL can still be built after val_id is
     * cleared.
     */
    String URLIs,OutPUT,JOBID;
    FrameLayout framenative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documenttopdf_operation);
        new InitAdsLibrary(DocumentToPDF_Operation.this).getBannerData("banner");

        framenative = findViewById(R.id.frame);
        btfilegift = findViewById(R.id.btfile_gift);
        // load the animation
        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.myanimation);
        btfilegift.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
               // Restarting the same animation when it ends keeps the button animating for as long
               // as the activity lives.
               btfilegift.startAnimation(animation);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
               animation.setRepeatCount(2);
               System.out.println("=====>callreverse--->");
            }
        });
        btfilegift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsLibrary.startADs(DocumentToPDF_Operation.this);
            }
        });
        LoadNativeAdds(false,true,framenative);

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
                // This path is built the same way as the file written in doInBackground (output
                // folder + stored name + ".doc"), so it opens the downloaded result.
                File Filepath = new File(Constant.PDF_TO_DOC + PrefranceManager.GETONLYFILENAME() + ".doc");
                System.out.println("=======>>OpenFile====>screee=====>>>" + Filepath);
                OpenFile(Filepath);
            }
        });

        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // These labels change only on timers set from onCreate, not on request progress. The
        // download starts at least 15 seconds after the convert reply, which comes after onCreate,
        // so every timer has fired before onPostExecute writes its final text to this view.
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

        // MakeURL sets Upload_Url and URLIs, and FillValue sets val_id; DataUpload reads all
        // three. Calling it first would post to an empty URL with a null id.
        MakeURL();
        FillValue();
        DataUpload();

        overrideFonts(getApplicationContext(), rel_main);
    }

    public void OpenFile(File file) {
            String mimeType = "application/msword";
            openFileIntent(file, mimeType);
    }
    public void openFileIntent(File file, String mimeType) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(),
                        getApplicationContext().getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, mimeType);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                // Thrown when no installed app handles the msword MIME type.
                Toast.makeText(getApplicationContext(), "Sorry, couldn't find a viewer for this kind of file", Toast.LENGTH_SHORT)
                        .show();
            }
        }catch (Exception e){

        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Returning null means no managed dialog is created for any id, including
        // progress_bar_type.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Leaves Upload_Url as the upload base plus a fresh token, and URLIs as that same token, so
     * the convert and download paths match the upload.
     */
    void MakeURL() {
        Upload_Url = "https://pdf2doc.com/upload/" + "n4prxf7u5up5rdef";
        URLIs = "n4prxf7u5up5rdef";
        String Strgenerate = getSaltString();
        Upload_Url = "https://pdf2doc.com/upload/" + Strgenerate;
        URLIs = Strgenerate;
    }
    /**
     * Builds 16 characters from a 36-character alphabet. nextFloat is in [0,1), so the index is
     * always 0..35; for example 0.5 * 36 = 18 picks 'S'.
     */
    protected String getSaltString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        SecureRandom rnd = new SecureRandom();
        while (salt.length() < 16) { // length of the random string.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        return salt.toString();
    }
    /**
     * Sends a multipart form with the stored name, the job id and the file. If the file path does
     * not exist, the FileNotFoundException is printed and the request still goes out without a
     * file field.
     */
    void DataUpload() {
        System.out.println("=========>>Prefrncenames----===>>" + PrefranceManager.GETONLYFILENAME());
        val_name = PrefranceManager.GETONLYFILENAME();
        RequestParams params = new RequestParams();
        params.put("name", PrefranceManager.GETONLYFILENAME() );
        params.put("id", val_id );
        System.out.println("=========>>GETFILEPATH----===>>" + PrefranceManager.GETFILEPATH());
        File file = new File(PrefranceManager.GETFILEPATH() );
        if (file != null) {
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        System.out.println("========>>UPLODEDURL=====>" + Upload_Url);
        System.out.println("=======>>URL----->>>UPLOADDATA=====>>>" + Upload_Url);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 120 * 1000 ms, that is 120 seconds, to allow for large files.
        client.setTimeout(120*1000);
        // The response handler is created here on the main thread, and the library delivers its
        // callbacks through that thread's looper, so the handlers can update views directly.
        client.post(Upload_Url, params, new UploadResponseHandler());
        txtmessage.setText("File Uploading");

    }

    /**
     * Asks the service to convert the upload named by the shared token and the locally made job
     * id; the request carries no parameters.
     */
    void DataConverting() {
        String SecondURL = "https://pdf2doc.com/convert/" + URLIs + "/" + val_id;
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(120*1000);
        txtmessage.setText("File Converting");
        System.out.println("=======>>URL----->>>CONVERTDATA=====>>>" + SecondURL);
        client.get(SecondURL, new ConvertResponseHandler());
    }

    /**
     * A 2xx reply must parse as a JSON object with an "id" key, or the flow stops with "Server
     * Error." The returned id is only logged; conversion uses the locally made val_id.
     */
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
            // Any non-2xx status or network error ends the flow here, whatever its cause.
            txtmessage.setText("File Format Not Supported");
            gif.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a fresh job id for this run and copies it into JOBID, so it outlives the reset of
     * the static fields.
     */
    void FillValue() {
        val_name = PrefranceManager.GETONLYFILENAME();
        val_id=getSaltString();
        JOBID=val_id;
    }
    /**
     * Handles the convert response. A failure ends the flow with a message.
     */
    public class ConvertResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        /**
         * Builds the download URL from the token, JOBID and the URI-encoded stored name plus
         * ".doc"; for example "my report" becomes "my%20report.doc". The download itself starts
         * after a 15-second delay.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            System.out.println("===============>>----------===========success=>>" + responseBody);
            String response = new String(responseBody);
            System.out.println("=>>>=====>>>SuccessSecond" + response);
            try {
                System.out.println("======PrefranceFileName====>" + PrefranceManager.GETONLYFILENAME());
                OutPUT = "https://pdf2doc.com/download/" + URLIs + "/" +  JOBID+ "/" + Uri.encode(PrefranceManager.GETONLYFILENAME()) + ".doc";
                System.out.println("=>>>=====>>>SuccessOutPut====>" + OutPUT);
                System.out.println("=======>>URL----->>>DOWNLOAD=====>>>" + OutPUT);
                // A Handler made without a looper binds to the current thread, here the main
                // thread. The runnable therefore runs on the UI thread, where AsyncTask.execute
                // must be called.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        new DownloadFileFromURL().execute(OutPUT);
                        txtmessage.setText("File Downloading");
                    }
                }, 15000);
                txt_result.setText(OnlyFileName+".doc");
                // The static fields are cleared at once so a later run starts empty. The pending
                // download is not affected, because it uses OutPUT, which is already built.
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
            txtmessage.setText("Server Error. ");
            gif.setVisibility(View.GONE);
        }
    }


    /**
     * Uses integer division throughout. 500 bytes shows "0 Kb"; 3,500,000 bytes gives 3417 KB,
     * which is above 1024, so it shows 3417 / 1024 = "3 Mb".
     */
    void GetFileSize(){
        File file = new File(Constant.PDF_TO_DOC+ PrefranceManager.GETONLYFILENAME()+".doc");
        long length = file.length();

        long lengthKB = length/1024;
        System.out.println("=====>>>FileLengthFound===>" + lengthKB);
        if (lengthKB <= 1024) {
            // is kb
            System.out.println("==================FileSize====Found===>" + lengthKB + " KB");
            txtsize.setText(lengthKB+" Kb");



        } else {
            // is MB
            long lengthMB = lengthKB/1024;
            System.out.println("==================FileSize====Found===>" + lengthMB + " Mb");
            txtsize.setText(lengthMB+" Mb");


        }
    }


    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Screen_home.class);
        startActivity(i);
        finish();
    }

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                File dir = new File(Constant.PDF_TO_DOC);
                try {
                    if (dir.mkdir()) {
                        System.out.println("Directory created");
                    } else {
                        System.out.println("Directory is not created");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                System.out.println("======>>>SaveFileNameWithUrl=====>" +Constant.PDF_TO_DOC+ PrefranceManager.GETONLYFILENAME()+".doc");
                // Output stream to write file
                OutputStream output = new FileOutputStream(Constant.PDF_TO_DOC+ PrefranceManager.GETONLYFILENAME()+".doc");

                byte data[] = new byte[1024];

                long total = 0;
                // Set before copying, so a failure partway through the loop switches it back to
                // false in the catch.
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
                System.out.println("=======>>>Error====>" + e);
                SuccessfullyDownload = false;
                PrefranceManager.PUTTDOWNLOADSUCCESS(false);
            }
            return null;
        }

        /**
         * Left empty, so the percentages published during the copy are never shown.
         */
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread once doInBackground returns; its result is always null, so
            // only the static flag decides the outcome.
            System.out.println("===========>>Dispmiss==>" + SuccessfullyDownload);
            if (!SuccessfullyDownload) {
                txtmessage.setText("Download Fail ");
                txtprocessmsg.setText("Server Error. ");
                gif.setVisibility(View.GONE);
            } else {
                txtmessage.setText("Download Compelete");
                txtprocessmsg.setText("Download Compelete");
                gif.setVisibility(View.GONE);
                rel_openfile.setVisibility(View.VISIBLE);
                txttitle.setText(PrefranceManager.GETONLYFILENAME()+ ".doc");
                // Reads the size of the file just written, at the same path used for the download.
                GetFileSize();
            }
        }
    }
    /**
     * Walks the view tree depth-first. It recurses into every ViewGroup and gives each leaf
     * TextView (Buttons are TextViews too) the typeface from the asset. An exception, such as a
     * missing asset, is swallowed and leaves the views not yet visited on their default font.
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

    /**
     * Adds a full-width, 250 dp tall native express ad to the given frame and starts loading it.
     * Any failure is ignored, so the frame simply stays empty.
     */
    void LoadNative(final FrameLayout framenative){
        try {
            final NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(getApplicationContext());

            // Set the ad unit ID for the native express ad view.
            nativeExpressAdView.setAdUnitId(getResources().getString(R.string.NativeLarg));

            AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 250);
            // The AdSize can be FULL_WIDTH x finite height.
            nativeExpressAdView.setAdSize(adSize);

            framenative.addView(nativeExpressAdView);
            // Start loading the ad.
            nativeExpressAdView.loadAd(new AdRequest.Builder().build());
        }catch (Exception e){

        }
    }

    /**
     * Offers the converted .doc, by its plain file URI, to other apps through a system chooser.
     */
    void ShareFile(){
        File file = new File(Constant.PDF_TO_DOC+ PrefranceManager.GETONLYFILENAME()+".doc");
        System.out.println("======InFileArrayName====>" +file);

        Uri uri = Uri.fromFile(file);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share image using"));
    }
}
