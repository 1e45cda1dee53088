/*
 * Runs one text-extraction job against a remote conversion service and shows its progress on
 * screen. onCreate wires the views and ads, then calls MakeURL, FillValue and DataUpload in that
 * order: the first two fill the session token (URLIs, Upload_Url) and the job id (val_id, JOBID)
 * from which the upload, convert and download URLs are built. UploadResponseHandler calls
 * DataConverting when the upload reply parses as JSON with an "id" field. ConvertResponseHandler
 * then schedules DownloadFileFromURL, which writes the result to a .txt file under
 * Constant.PDF_TO_TEXT. onPostExecute shows that file's name and size and lets the user open it as
 * plain text, while several static fields carry job state between these steps.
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
import com.obtenor.washington.convert.pdf.to.word.activity.RatingDialogue;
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

/**
 * Screen that drives the upload, convert and download sequence; the back button and the back key
 * both start Screen_home and finish this activity.
 */
public class TextTOPDF_Operation extends BaseActivity {

    FrameLayout framenative;
    RelativeLayout rel_main;
    TextView txt_result, txtmessage, txtsize, txttitle, fileopen, txtprocessmsg;
    ImageButton btback;
    GifImageView gif;
    /**
     * Static, so these values outlive this activity instance; val_name is refilled from
     * PrefranceManager before each upload, and Upload_Url is rebuilt by MakeURL.
     */
    public static String val_name = "", ValueFirstUrl, Upload_Url = "";
    public static String FILENAME;
    /**
     * Session token from getSaltString; it becomes the path segment after upload/, convert/ and
     * download/ in the three request URLs.
     */
    String URLIs;
    /**
     * Job id sent as the "id" form field and placed in the convert URL; ConvertResponseHandler
     * clears it to empty, which is why JOBID keeps its own copy.
     */
    public static String val_id;
    /**
     * Copy of val_id that the download URL is built from, so it still holds the id after val_id is
     * reset.
     */
    String JOBID;
    public static String OnlyFileName;
    /**
     * Written on the download task's background thread and read in onPostExecute to choose between
     * the success and failure display.
     */
    public static boolean SuccessfullyDownload;
    /**
     * Download URL built in ConvertResponseHandler and read later by the delayed runnable that
     * starts the download.
     */
    String OutPUT;
    private static final String TAG = "LOGID:--";
    public static final int progress_bar_type = 0;
    RelativeLayout rel_openfile;
    ImageButton btfilegift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.texttopdf_operation);
        new InitAdsLibrary(this).getBannerData("banner");
        framenative = findViewById(R.id.frame);

        btfilegift = findViewById(R.id.btfile_gift);
        // The listener restarts this animation from onAnimationEnd, so the gift button keeps
        // animating for as long as the screen is shown.
        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);
        btfilegift.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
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
            public void onClick(final View v) {
                // A tap on the gift button only asks the ads library to show an ad; it has no part
                // in the conversion flow.
                AdsLibrary.startADs(TextTOPDF_Operation.this);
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

                // Same path DownloadFileFromURL writes to and GetFileSize reads, so it depends on
                // GETONLYFILENAME returning the same name it returned during the download.
                File Filepath = new File(Constant.PDF_TO_TEXT + PrefranceManager.GETONLYFILENAME() + ".txt");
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

        // These labels follow elapsed time only (3, 6, 9 and 15 seconds after onCreate), not how
        // far the upload or conversion has actually got.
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


        // Order matters: MakeURL fills Upload_Url and URLIs, FillValue fills val_id and JOBID, and
        // DataUpload reads Upload_Url and val_id when it builds the request.
        MakeURL();
        FillValue();
        DataUpload();


        overrideFonts(getApplicationContext(), rel_main);
    }

    public void OpenFile(File file) {
        // Passed as the MIME type so the system offers apps that can view plain text.
        String extension = "text/plain";
        openFileIntent(file, extension);
    }

    public void openFileIntent(File file, String mimeType) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority string must match the provider declared for this package, and the
                // file must lie under one of that provider's configured paths.
                uri = FileProvider.getUriForFile(getApplicationContext(),
                        getApplicationContext().getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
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


    void MakeURL() {
        Upload_Url = "https://pdftotext.com/upload/n4prxf7u5up5rdef";
        URLIs = "n4prxf7u5up5rdef";
        String Strgenerate = getSaltString();
        // Only the generated token is kept: the upload URL is the service's upload path followed
        // by these 16 characters.
        Upload_Url = "https://pdftotext.com/upload/" + Strgenerate;
        URLIs = Strgenerate;
    }


    // Random 16-character token used for the upload session and job id
    protected String getSaltString() {
        // 36 symbols, the uppercase letters followed by the digits.
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new SecureRandom();
        while (salt.length() < 16) {
            // nextFloat is in [0, 1), so index stays within 0..35; for example 0.5 * 36 gives 18,
            // which picks S.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        return salt.toString();
    }


    void DataUpload() {
        System.out.println("=========>>Prefrncenames----===>>" + PrefranceManager.GETONLYFILENAME());
        val_name = PrefranceManager.GETONLYFILENAME();
        RequestParams params = new RequestParams();
        // val_id must already be set by FillValue; otherwise the id field goes out as null.
        params.put("name", PrefranceManager.GETONLYFILENAME());
        params.put("id", val_id);

        System.out.println("=========>>GETFILEPATH----===>>" + PrefranceManager.GETFILEPATH());
        // If this path does not exist, params.put throws FileNotFoundException, which is only
        // printed, and the post still goes out without a file part.
        File file = new File(PrefranceManager.GETFILEPATH());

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
        // 120000 ms is two minutes, applied to this client's requests.
        client.setTimeout(120000);

        // The post completes asynchronously; the label below is set at once, and
        // UploadResponseHandler takes over when the reply arrives.
        client.post(Upload_Url, params, new UploadResponseHandler());
        txtmessage.setText("File Uploading");

    }

    void DataConverting() {
        // Both path segments come from getSaltString: URLIs from MakeURL and val_id from
        // FillValue, so the service sees the same token and id that the upload used.
        String SecondURL = "https://pdftotext.com/convert/" + URLIs + "/" + val_id;
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(120000);
        txtmessage.setText("File Converting");
        System.out.println("=======>>URL----->>>CONVERTDATA=====>>>" + SecondURL);
        // A plain GET with no parameters; ConvertResponseHandler decides what follows.
        client.get(SecondURL, new ConvertResponseHandler());
    }


    void FillValue() {
        val_name = PrefranceManager.GETONLYFILENAME();
        // An independent second draw from the same generator, so the job id normally differs from
        // the session token.
        val_id = getSaltString();
        JOBID = val_id;
    }


    /**
     * Success continues the chain into DataConverting; failure stops it and hides the progress
     * gif.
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
                // The "id" in the upload reply is only logged. The convert call uses the locally
                // generated val_id. If the reply is not JSON with an "id" field, DataConverting is
                // never called and the flow ends with a message.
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
            // The body can be null on failure, for example when no reply was received, so it falls
            // back to an empty string before parsing.
            String response = responseBody != null ? new String(responseBody) : "";
            System.out.println("===============>>----------===========responcefails===" + response);
            try {
                JSONObject reply = new JSONObject(response);
                System.out.println("===============>>----------===========Fails=>>" + reply.getString("id"));
            } catch (Exception e) {

            }
            // The raw reply body, if any, is appended straight after the message text.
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
                // The file name is URI-encoded so that characters such as spaces are safe in the
                // path; "my notes" becomes "my%20notes" before ".txt" is added.
                OutPUT = "https://pdftotext.com/download/" + URLIs + "/" + JOBID + "/" + Uri.encode(PrefranceManager.GETONLYFILENAME()) + ".txt";
                System.out.println("=>>>=====>>>SuccessOutPut====>" + OutPUT);
                System.out.println("=======>>URL----->>>DOWNLOAD=====>>>" + OutPUT);
                Handler handler = new Handler();
                // The download starts 15 seconds after the convert reply, not as soon as it
                // arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txtmessage.setText("File Downloading");
                        new DownloadFileFromURL().execute(OutPUT);
                    }
                }, 15000);

                txt_result.setText(OnlyFileName + ".pdf");
                // The download URL is already held in OutPUT and JOBID, so clearing these statics
                // does not change the scheduled download.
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
            // Any failed convert request ends the flow here, since no download is scheduled.
            txtmessage.setText("Server Error. ");
            gif.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Screen_home.class);
        startActivity(i);
        finish();
    }

    /**
     * Runs the download on a background thread; the outcome is signalled through
     * SuccessfullyDownload, and the returned value is always null.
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
                // Byte count reported by the server, used as the denominator of the progress
                // percentage.
                int lenghtOfFile = conection.getContentLength();

                File dir = new File(Constant.PDF_TO_TEXT);

                try {
                    // mkdir creates only the last directory level; a false result is just logged,
                    // and if the folder is still missing the FileOutputStream below throws and the
                    // download counts as failed.
                    if (dir.mkdir()) {
                        System.out.println("Directory created");
                    } else {
                        System.out.println("Directory is not created");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                System.out.println("======>>>SaveFileNameWithUrl=====>" + Constant.PDF_TO_TEXT + PrefranceManager.GETONLYFILENAME() + ".txt");
                OutputStream output = new FileOutputStream(Constant.PDF_TO_TEXT + PrefranceManager.GETONLYFILENAME() + ".txt");
                byte data[] = new byte[1024];
                long total = 0;
                // Set before copying starts; any exception in the loop or stream setup reaches the
                // catch, which sets it back to false.
                SuccessfullyDownload = true;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Long arithmetic avoids overflow of total * 100; for example 512 bytes read
                    // of 2048 gives 51200 / 2048 = 25 percent.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                System.out.println("=======>>>Error====>" + e);
                SuccessfullyDownload = false;
                // The failure is also stored in preferences, in addition to the static flag that
                // onPostExecute reads.
                PrefranceManager.PUTTDOWNLOADSUCCESS(false);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            System.out.println("===========>>Dispmiss==>" + SuccessfullyDownload);
            // Both outcomes hide the gif; only success reveals the open-file row and fills in its
            // title and size.
            if (SuccessfullyDownload == false) {
                txtmessage.setText("Download Fail ");
                txtprocessmsg.setText("Server Error. ");
                gif.setVisibility(View.GONE);
            } else {
                txtmessage.setText("Download Compelete");
                txtprocessmsg.setText("Download Compelete");
                gif.setVisibility(View.GONE);
                rel_openfile.setVisibility(View.VISIBLE);
                txttitle.setText(PrefranceManager.GETONLYFILENAME() + ".txt");

                // Reads the length of the file just written, so it must run after the download has
                // finished.
                GetFileSize();
                // The rating dialogue is shown only while GETRATE() returns false, and not once
                // the screen has been left.
                if (!PrefranceManager.GETRATE() && !isFinishing()) {

                    RatingDialogue mRatingDialogue = new RatingDialogue(TextTOPDF_Operation.this);
                    mRatingDialogue.displayDialogue();
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Returning null means no managed dialog is created for any id.
        return null;
    }

    /**
     * Walks the view tree depth-first and sets the asset font on every TextView; any exception,
     * such as a missing font asset, ends the walk silently.
     */
    private void overrideFonts(Context context, View v) {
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

    void LoadNative(FrameLayout framenative) {
        try {
            NativeExpressAdView nativeExpressAdView = new com.google.android.gms.ads.NativeExpressAdView(getApplicationContext());

            nativeExpressAdView.setAdUnitId(getResources().getString(R.string.NativeLarg));
            // FULL_WIDTH takes the container's width, with a fixed height of 250 dp.
            nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 250));
            framenative.addView(nativeExpressAdView);
            AdRequest request = new AdRequest.Builder().build();

            nativeExpressAdView.loadAd(request);
        } catch (Exception e) {

        }
    }

    void GetFileSize() {

        File file = new File(Constant.PDF_TO_TEXT + PrefranceManager.GETONLYFILENAME() + ".txt");

        long lengthfile = file.length();

        // Integer division truncates to whole kilobytes; for example 500000 bytes gives 488, shown
        // as "488 Kb".
        lengthfile = lengthfile / 1024;
        System.out.println("=====>>>FileLengthFound===>" + lengthfile);

       // Up to 1024 KB is shown in Kb; above that it divides again, so 3000000 bytes gives 2929 KB
       // and then "2 Mb".
       if (lengthfile <= 1024) {
            System.out.println("==================FileSize====Found===>" + lengthfile + " KB");
           txtsize.setText(lengthfile + " Kb");
        } else {
            long SizeMB = lengthfile / 1024;
            System.out.println("==================FileSize====Found===>" + SizeMB + " Mb");
           txtsize.setText(SizeMB + " Mb");

        }
        }





    void ShareFile() {


        File file = new File(Constant.PDF_TO_TEXT + PrefranceManager.GETONLYFILENAME() + ".pdf");

        System.out.println("======InFileArrayName====>" + file);
        Uri uri = Uri.fromFile(file);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share image using"));

    }
}
