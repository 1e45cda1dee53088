/*
 * Uploads a document chosen earlier to a remote conversion server, has it converted to AZW3 and
 * downloads the result into the app's output folder, while showing status text, ads and the
 * finished file's name and size. onCreate builds a random upload key and job id, then posts the
 * file. Each network step starts the next from its success callback: the upload handler calls
 * DataConverting, its handler schedules DownloadFileFromURL, and that task's onPostExecute fills
 * in the result panel. The file name and source path come from PrefranceManager, and the key, job
 * id and download URL sit in fields shared by these steps. A failing step writes an error to the
 * status text and hides the busy animation.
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

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class PDfToKindle_Operation extends BaseActivity
{
    RelativeLayout rel_main;
    /**
     * Set to true just before bytes are copied and to false if the download throws; onPostExecute
     * reads it to pick the success or failure display.
     */
    public static boolean SuccessfullyDownload;
    FrameLayout framenative;
    ImageButton btback,btfilegift;
    GifImageView gif;
    /**
     * These static fields are shared by every instance of the activity and are reset to empty once
     * the conversion request succeeds.
     */
    public static String Upload_Url = "";
    public static String val_name = "";
    /**
     * Random 16-character job id from FillValue, sent as the upload's id field and as the last
     * segment of the convert URL.
     */
    public static String val_id;
    public static String FILENAME;
    /**
     * The random key that ends the upload URL; it is reused as a segment of the convert and
     * download URLs.
     */
    String URLIs;
    TextView txt_result, txtmessage;
    RelativeLayout rel_openfile;
    TextView txtprocessmsg;
    TextView txttitle,txtsize,fileopen;
    public static String OnlyFileName;
    private static final String TAG = "LOGID:--";

    public static String ValueFirstUrl;
    public static final int progress_bar_type = 0;
    /**
     * Instance copy of val_id, so the download URL can still use the id after the static val_id
     * has been cleared.
     */
    String JOBID;
    /**
     * Download URL built in ConvertResponseHandler and read by the delayed runnable 15 seconds
     * later, so it must be a field rather than a local.
     */
    String OutPUT;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exceltopdf_operation);

        new InitAdsLibrary(PDfToKindle_Operation.this).getBannerData("banner");

        framenative = findViewById(R.id.frame);
        btfilegift = findViewById(R.id.btfile_gift);

        // onAnimationEnd restarts the same animation, so the gift button keeps animating for as
        // long as the screen is shown.
        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.myanimation);
        btfilegift.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                animation.setRepeatCount(2);
                System.out.println("=====>callreverse--->");

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btfilegift.startAnimation(animation);
            }
        });

        btfilegift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsLibrary.startADs(PDfToKindle_Operation.this);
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
            public void onClick(View view) {
                // Must match the path DownloadFileFromURL writes to: the output folder, then the
                // stored file name, then the .azw3 extension.
                File Filepath = new File(Constant.PDF_TO_EXCEL+ PrefranceManager.GETONLYFILENAME()+".azw3");
                System.out.println("=======>>OpenFile====>screee=====>>>"+Filepath);
                OpenFile(Filepath);
            }
        });

        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getApplicationContext(), Screen_home.class);
                startActivity(i);
                finish();
            }
        });

        rel_openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // These labels change on fixed timers at 3, 6, 9 and 15 seconds after creation; they do
        // not follow the real state of the requests.
        txtprocessmsg.postDelayed(new Runnable() {
            @Override
            public void run() {

                txtprocessmsg.setText("Process 1/3" + "");

            }
        }, 3000L);

        txtprocessmsg.postDelayed(new Runnable() {
            @Override
            public void run() {

                txtprocessmsg.setText("Process 2/3"+ "");

            }
        }, 6000L);

        txtprocessmsg.postDelayed(new Runnable() {
            @Override
            public void run() {

                txtprocessmsg.setText("Process 2/3"+ "");

            }
        }, 9000L);

        txtprocessmsg.postDelayed(new Runnable() {
            @Override
            public void run() {

                txtprocessmsg.setText("Process 3/3"+ "");

            }
        }, 15000L);


        // Calling Method
        MakeURL();
        // MakeURL must run before DataUpload so Upload_Url is set, and FillValue before it so
        // val_id already holds the id that is posted.
        FillValue();
        DataUpload();
        overrideFonts(getApplicationContext(), rel_main);

    }

    /**
     * Opens the given file with the AZW3 MIME type; whether anything opens depends on an installed
     * app that handles that type.
     */
    public void OpenFile(File explorerFile){
        String mimeType = "application/azw3";
        openFileIntent(explorerFile,mimeType );
    }

    // Function to be called using button click to launch file execution
    public void openFileIntent(File explorerFile,String mimeType  )
    {

        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName()+".provider",explorerFile);
            }else {
                uri = Uri.fromFile(explorerFile);
            }
            // setFlags replaces any flags set earlier, so when the activity starts the intent
            // carries only the read-permission grant for the URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, mimeType );
            // A missing viewer shows a toast; other exceptions, such as FileProvider rejecting a
            // path outside its configured roots, are caught by the outer block and dropped
            // silently.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "Sorry, couldn't find a viewer for this kind of file",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){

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


    // Assigning URL to variable
    void MakeURL(){
        Upload_Url = "https://pdf2kindle.com//upload/n4prxf7u5up5rdef";
        URLIs = "n4prxf7u5up5rdef";

        // Each run gets a fresh key, so the upload URL becomes the upload path followed by 16
        // random characters; the same key is kept in URLIs for the later URLs.
        String Strgenerate = getSaltString();
        Upload_Url = "https://pdf2kindle.com/upload/" +Strgenerate;
        URLIs = Strgenerate ;
    }


    // This method is using to get alphanumeric Text from ALPHABETS AND NUMERIC DATA.....
    protected String getSaltString() {
        // 36 symbols are drawn uniformly with SecureRandom until 16 are appended, for 36^16
        // possible strings; the result might look like "Q7K2ZP0M4A9XBC1D".
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        SecureRandom rnd = new SecureRandom();
        while (salt.length() < 16) { // length of the random string.
            int index = rnd.nextInt(SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        return salt.toString();

    }

    // Uploading Data on server of documents
    void DataUpload(){

        System.out.println("=========>>Prefrncenames----===>>"+PrefranceManager.GETONLYFILENAME());
        val_name = PrefranceManager.GETONLYFILENAME();


        RequestParams params = new RequestParams();
        // The multipart form carries three parts: the stored file name, the random job id and,
        // when the source file exists, the file itself.
        params.put("name",PrefranceManager.GETONLYFILENAME());
        params.put("id",val_id);

        System.out.println("=========>>GETFILEPATH----===>>"+PrefranceManager.GETFILEPATH());
        File file = new File(PrefranceManager.GETFILEPATH());
        if(file!=null){
            try {
                // RequestParams.put throws FileNotFoundException for a missing file; the trace is
                // printed and the request is still sent, carrying only name and id.
                params.put("file",file);
            } catch(FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        System.out.println("========>>UPLODEDURL=====>"+Upload_Url);
        System.out.println("=======>>URL----->>>UPLOADDATA=====>>>"+Upload_Url);

        // These Two Line Code for TIMEOUT SET IF SERVER ARE SLOW.....
        AsyncHttpClient client = new AsyncHttpClient();
        // 120 * 1000 = 120000 ms, a two-minute timeout for the upload.
        client.setTimeout(120*1000);
        // Launching data uploading server
        client.post(Upload_Url,params,new UploadResponseHandler());
        // post returns at once, so this label appears before any callback; the handler's callbacks
        // update the text later.
        txtmessage.setText("File Uploading");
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
            // called when response HTTP status is "200 OK"
            System.out.println("===============>>----------===========success=>>" + responseBody);
            // The reply must be JSON with an "id" key, otherwise getString throws and "Server
            // Error." is shown; the id is only logged, and conversion goes on with val_id.
            String response = new String(responseBody);
            System.out.println("=>>>=====>>>responce" + response);
            try {
                JSONObject reply = new JSONObject(response);
                System.out.println("======>>FindJobId====>"+reply.getString("id"));
                DataConverting();
            } catch (Exception e) {
                txtmessage.setText("Server Error. ");
                gif.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // called when response HTTP status is "4XX" (eg. 401, 403, 404)
            String response = responseBody != null ? new String(responseBody) : "";
            System.out.println("===============>>----------===========responcefails===" + response);
            try {
                JSONObject reply = new JSONObject(response);
                System.out.println("===============>>----------===========Fails=>>" + reply.getString("id"));

            } catch (Exception e) {
            }

            txtmessage.setText("File Format Not Supported"+response);
            gif.setVisibility(View.GONE);

        }

    }


    // Converting FIle formate after uploading on server.......
    void DataConverting(){
        // Built from the upload key and job id, giving the convert path, then the 16-character
        // key, a slash and the 16-character id; it must run before the statics are cleared.
        String SecondURL = "https://pdf2kindle.com/convert/"+URLIs+"/"+val_id;
        RequestParams params = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(120 * 1000);
            txtmessage.setText("File Converting");
        System.out.println("=======>>URL----->>>CONVERTDATA=====>>>"+SecondURL);
            client.get(SecondURL, new ConvertResponseHandler());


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
                // Finding Output Download Url
                System.out.println("======PrefranceFileName====>"+PrefranceManager.GETONLYFILENAME());
                // The file name is passed through Uri.encode, so a name like "my file" becomes
                // "my%20file.azw3" in the download path; JOBID is used because val_id is cleared a
                // few lines below.
                OutPUT = "https://pdf2kindle.com/download/"+URLIs+"/"+JOBID+"/"+Uri.encode(PrefranceManager.GETONLYFILENAME())+".azw3";
                System.out.println("=>>>=====>>>SuccessOutPut====>"+OutPUT);
                System.out.println("=======>>URL----->>>DOWNLOAD=====>>>"+OutPUT);

                // The Handler is created on the main thread, so the download starts 15000 ms later
                // from the main thread, as AsyncTask.execute needs.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        txtmessage.setText("File Downloading");
                        new DownloadFileFromURL().execute(OutPUT);

                    }
                }, 15000L);

                // display File Name in textview
                txt_result.setText(OnlyFileName + ".azw3");

                // The shared statics are cleared only after the convert URL and OutPUT have been
                // built, so neither depends on them afterwards.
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
            // Any non-2xx reply or network error from the convert request ends the flow here; no
            // download is scheduled.
            txtmessage.setText("Server Error. ");
            gif.setVisibility(View.GONE);
        }

    }

    //First argument is doInBackgroud parameter, second is onProgressUpdate, third is for onPostExecute result
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        //start download in background
        @Override
        protected String doInBackground(String... f_url) {

            int count;
            try {

                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // mkdir creates just the last level of the path and returns false if it already
                // exists, so "Directory is not created" is also logged on every later run.
                File dir = new File (Constant.PDF_TO_EXCEL);
                try{
                    if(dir.mkdir()) {
                        System.out.println("Directory created");
                    } else {
                        System.out.println("Directory is not created");
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }



                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                System.out.println("======>>>SaveFileNameWithUrl=====>"+Constant.PDF_TO_EXCEL+ PrefranceManager.GETONLYFILENAME()+".azw3");
                // FileOutputStream creates the file or truncates an existing one with the same
                // name, so a repeat conversion of the same document overwrites the earlier result.
                OutputStream output = new FileOutputStream(Constant.PDF_TO_EXCEL+ PrefranceManager.GETONLYFILENAME()+".azw3");

                byte data[] = new byte[1024];
                long total = 0;

                SuccessfullyDownload = true;

                // Reads up to 1024 bytes at a time; the published percentage is total * 100 /
                // length, e.g. 524288 bytes of a 1048576-byte file gives 50, though
                // onProgressUpdate ignores it.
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
                // Any failure while connecting, creating the file or copying lands here and marks
                // the download failed, both in the field and in the stored preference.
                SuccessfullyDownload = false;
                PrefranceManager.PUTTDOWNLOADSUCCESS(false);
            }

            return null;
        }

        //progress for every iteration
        @Override
        protected void onProgressUpdate(String... progress) {
        }


        //Called when download is completed
        @Override
        protected void onPostExecute(String file_url) {

            String file_name = Constant.PDF_TO_EXCEL;
            System.out.println("===========>>Dispmiss==>"+SuccessfullyDownload);
            // Either branch hides the busy animation; only success reveals the open-file panel
            // with name and size.
            if(SuccessfullyDownload == false){
                txtmessage.setText("Download Fail ");
                txtprocessmsg.setText("Server Error. ");
                gif.setVisibility(View.GONE);
            }else {
                txtmessage.setText("Download Compelete");
                txtprocessmsg.setText("Download Compelete");
                gif.setVisibility(View.GONE);
                rel_openfile.setVisibility(View.VISIBLE);
                // Display Name Of File After DownLode
                txttitle.setText(PrefranceManager.GETONLYFILENAME()+".azw3");
                // Calculate File Size
                GetFileSize();
                // The rating dialogue shows only while the stored rate flag is false and the
                // activity is not finishing, so it isn't attached to a window being torn down.
                if(PrefranceManager.GETRATE() == false && !isFinishing()){
                    RatingDialogue MyDialogue = new RatingDialogue(PDfToKindle_Operation.this);
                    MyDialogue.displayDialogue();
                }
            }
        }

    }

    void FillValue(){

        // Initializing values.........
        val_name = PrefranceManager.GETONLYFILENAME();

        // Each call makes a new random id, so every run of the screen starts a separate job on the
        // server.
        val_id = getSaltString();

        JOBID = val_id;
    }


    // Loading Native Ad
    void LoadNative(FrameLayout framenative){

        try {
            // Builds a full-width, 250 dp tall native ad, adds it to the given frame and then
            // requests it; any exception is swallowed so an ad failure never stops the screen.
            final NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(getApplicationContext());
            nativeExpressAdView.setAdUnitId(getResources().getString(R.string.NativeLarg));
            nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 250));
            framenative.addView(nativeExpressAdView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            nativeExpressAdView.loadAd(adRequest);
        }catch (Exception e){

        }

    }

    void ShareFile(){

        File file = new File(Constant.PDF_TO_EXCEL+ PrefranceManager.GETONLYFILENAME()+".azw3");
        System.out.println("======InFileArrayName====>"+file);
        Uri uri = Uri.fromFile(file);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share image using"));

    }

    @Override
    public void onBackPressed() {

        // Back leads to the home screen and finishes this one, so returning does not come back to
        // a finished conversion.
        Intent i=new Intent(getApplicationContext(), Screen_home.class);
        startActivity(i);
        finish();
    }

    /**
     * Walks the view tree depth first: groups recurse into each child, and each TextView,
     * including subclasses such as buttons, gets the typeface loaded from the bundled font asset;
     * errors are ignored.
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
    protected Dialog onCreateDialog(int i) {
        // Returns null for every id, so showDialog on this activity never shows a dialog.
        return null;
    }

    // Calculate File SiZe...
    void GetFileSize(){
        // file.length() is 0 when the file doesn't exist, so a missing file shows "0 Kb".
        File file = new File(Constant.PDF_TO_EXCEL + PrefranceManager.GETONLYFILENAME() + ".azw3");
        long length = file.length();
        length = length/1024; // Now there is file length Kb format.
        System.out.println("=====>>>FileLengthFound===>"+length);


        // Integer division truncates at each step: 2500000 bytes gives 2441 KB, which is over
        // 1024, so "2 Mb" is shown; exactly 1024 KB still shows as "1024 Kb".
        if(length <= 1024) {
            // File Size Shown In Kb
            System.out.println("==================FileSize====Found===>" + length + " KB");
            txtsize.setText(length + " Kb");
        }else{
            // File Size Shown In Mb
            long SizeMB = length/1024;
            System.out.println("==================FileSize====Found===>" + SizeMB + " Mb");
            txtsize.setText(SizeMB + " Mb");
        }

    }

}
