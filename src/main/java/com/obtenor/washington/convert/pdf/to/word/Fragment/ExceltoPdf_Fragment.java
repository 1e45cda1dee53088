/*
 * Lists the ".azw3" files found directly in the Constant.PDF_TO_EXCEL folder and lets the user
 * open, share, rename or delete one through a pop-up dialog. onCreate scans the folder into the
 * shared static lists and into the row list compressfileDetailsClasses, and onCreateView hands
 * that row list to the adapter. A row tap runs the callback built in IntializeInteraface, which
 * stores a position in PrefranceManager. Each dialog action reads that stored position back to
 * pick the row's file path. Delete and rename clear the lists, reset pos, rescan the folder and
 * attach a fresh adapter, while several actions also request an interstitial ad that is shown as
 * soon as it loads.
 */
package com.obtenor.washington.convert.pdf.to.word.Fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obtenor.washington.convert.pdf.to.word.R;
import com.obtenor.washington.convert.pdf.to.word.Utils.CallbackEvent;
import com.obtenor.washington.convert.pdf.to.word.Utils.CompressfileDetailsClass;
import com.obtenor.washington.convert.pdf.to.word.Utils.Constant;
import com.obtenor.washington.convert.pdf.to.word.Utils.ItemCallClickLister;
import com.obtenor.washington.convert.pdf.to.word.Utils.PrefranceManager;
import com.obtenor.washington.convert.pdf.to.word.Utils.ToastAdListener;
import com.obtenor.washington.convert.pdf.to.word.adeptor.ExceltoPdf_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExceltoPdf_Fragment extends Fragment  implements ItemCallClickLister{
    /**
     * Static, so one list is shared by every instance of this fragment; it holds the matching
     * files in the order listFiles returned them.
     */
    public static ArrayList<File> inFiles = new ArrayList<File>();
    /**
     * Size labels such as "12 Kb", appended by getListFiles in step with inFiles.
     */
    static ArrayList<String> FileSize = new ArrayList<String>();
    static ArrayList<String> FileSizeOrijinal = new ArrayList<String>();
    /**
     * One date string per entry of inFiles, filled by the loop in onCreate after the scan has
     * finished.
     */
    static ArrayList<String> FileDates = new ArrayList<String>();
    /**
     * Rows the adapter shows. Because of the extra type-2 rows this list is longer than inFiles,
     * so its indexes do not line up with inFiles: three files give four rows, and the first file's
     * own row sits at index 1.
     */
    ArrayList<CompressfileDetailsClass> compressfileDetailsClasses;
    CallbackEvent callbackEvent;
    RecyclerView recycle_compressfile;
    ExceltoPdf_adeptor exceltoPdf_adeptor;
    TextView txtnodata;
    /**
     * Set by the rename dialog just before RenameFile runs, which reads it to build the new file
     * name.
     */
    String Renamefiles;

    public ExceltoPdf_Fragment() {
    }

    ArrayList<String> FileNameList = new ArrayList<String>();
    /**
     * Counts the files of a scan; delete and rename reset it before they rescan, so every scan
     * starts with a type-2 row.
     */
    public int pos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback has to exist before onCreateView passes it into the adapter.
        IntializeInteraface();
        compressfileDetailsClasses=new ArrayList<>();
        // The static lists still hold what an earlier instance found, so they are emptied first.
        inFiles.clear();
        FileSize.clear();
        FileDates.clear();
        // Fills inFiles, FileSize, FileNameList and the adapter rows in one pass over the folder.
        getListFiles(new File(Constant.PDF_TO_EXCEL));
        for(int i=0;i<=inFiles.size()-1;i++){
            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));
            System.out.println("=====>>CmpressfileSize====>>----->" + FileDates.size());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The rows already exist at this point because onCreate ran the scan before the view was
        // built.
        View rootView = inflater.inflate(R.layout.texttopdf_fragment, container, false);
        recycle_compressfile=rootView.findViewById(R.id.compresslistview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        recycle_compressfile.setLayoutManager(linearLayoutManager);
        exceltoPdf_adeptor=new ExceltoPdf_adeptor(getActivity(),compressfileDetailsClasses,callbackEvent);
        recycle_compressfile.setAdapter(exceltoPdf_adeptor);
        exceltoPdf_adeptor.notifyDataSetChanged();
        txtnodata=rootView.findViewById(R.id.txtnodata);
        // The empty-state text is decided only here, from the scan made in onCreate.
        if(compressfileDetailsClasses.size()>0){
            txtnodata.setVisibility(View.GONE);
        }else {
            txtnodata.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Looks only at the folder's direct children, with no recursion. listFiles returns null when
     * the path is not a readable directory, and then nothing is added. The method appends without
     * clearing, so callers must empty the lists first or entries repeat.
     */
    private List<File> getListFiles(File parentDir) {
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    if (file.getName().endsWith(".azw3")) {
                        inFiles.add(file);

                        String Name = file.getName();
                        String Path = file.getAbsolutePath();
                        Date d = new Date(file.lastModified());
                        FileNameList.add(Name);
                        // Integer division truncates. 1,048,576 bytes gives 1024 KB, which still
                        // passes the <= test and shows "1024 Kb". 1,572,864 bytes gives 1536 KB,
                        // which shows "1 Mb". A file under 1024 bytes shows "0 Kb".
                        long sizeKB = file.length() / 1024;
                        long SizeMB = sizeKB / 1024;
                        String strsize;
                        if (sizeKB <= 1024) {
                            FileSize.add(sizeKB + " Kb");
                            strsize=sizeKB + " Kb";
                        } else {

                            FileSize.add(SizeMB + " Mb");
                            strsize=SizeMB + " Mb";
                        }
                        // every fifth file also gets an extra row of type 2 ahead of it
                        if (pos % 5 == 0) {
                            // Both rows carry the same file's data, and the type-2 row comes
                            // first. Files at pos 0 and 5 each get the extra row, so six files
                            // produce eight rows.
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path,d.toString(),2));
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path,d.toString(),0));
                        } else {
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path,d.toString(),0));
                        }
                        pos++;
                    }
                }
            }
        }
        return inFiles;

    }

    public void IntializeInteraface(){
        // The adapter calls ItemClick on a tap, and the tapped index is read back from the
        // adapter's GetPosition field.
        callbackEvent=new CallbackEvent() {
            @Override
            public void ItemClick() {
                System.out.println("Position====>"+exceltoPdf_adeptor.GetPosition);

                // The stored position is later used as an index into compressfileDetailsClasses.
                // Adapter position 0 stores 1, and any other position p stores p, the tapped row.
                if(exceltoPdf_adeptor.GetPosition==0){
                    PrefranceManager.PUTPOSITION(1);
                }else {

                    PrefranceManager.PUTPOSITION(exceltoPdf_adeptor.GetPosition);
                }

                FileOperation_Dialog();
            }
        };
    }

    void FileOperation_Dialog() {
        // The fully transparent ColorDrawable lets only the dialog layout's own background show.
        final Dialog dialog = new Dialog(getActivity(), R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable color = new ColorDrawable(Color.BLACK);
        color.setAlpha(0);
        dialog.getWindow().setBackgroundDrawable(color);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.screen_fileoperation);


        RelativeLayout lay_Openfile = dialog.findViewById(R.id.OpenFiles);
        RelativeLayout lay_sharefile = dialog.findViewById(R.id.ShareFile);
        RelativeLayout lay_renamefile = dialog.findViewById(R.id.Renamefile);
        RelativeLayout lay_deletefile = dialog.findViewById(R.id.lay_deletefile);
        RelativeLayout lay_main = dialog.findViewById(R.id.rel_fileopt);
        // Applies the asset font to every text view inside the dialog's root layout.
        overrideFonts(getActivity(), lay_main);

        lay_Openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the path through the stored position at the moment of the tap, not when
                // the dialog opened.
                OpenFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();
            }
        });

        lay_sharefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // The row lookup happens inside ShareFile, after the dialog has been cancelled.
                ShareFile();

            }
        });

        lay_renamefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // Opens a second dialog that collects the new name.
                Renamefiledialog();

            }
        });
        lay_deletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteFile also rescans the folder and rebinds the list.
                deleteFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();
            }
        });
        dialog.show();
        // A fresh ad request is made every time this dialog opens.
        LoadInterstialAds();
    }

    /**
     * The result of File.delete is not checked: the rescan and the success toast run whenever no
     * exception is thrown, and any exception is only logged.
     */
    public boolean deleteFile(String Path) {
        try {
            System.out.println("==========>>DeletePath====>"+Path);
            new File(Path).delete();
            inFiles.clear();
            FileNameList.clear();
            FileSize.clear();
            compressfileDetailsClasses.clear();
            // Resetting pos makes the first file of the new scan get the extra type-2 row again.
            pos = 0;

            getListFiles(new File(Constant.PDF_TO_EXCEL));
            // A new adapter is bound to the refilled row list.
            exceltoPdf_adeptor=new ExceltoPdf_adeptor(getActivity(),compressfileDetailsClasses,callbackEvent);
            recycle_compressfile.setAdapter(exceltoPdf_adeptor);
            exceltoPdf_adeptor.notifyDataSetChanged();
            Toast.makeText(getActivity(), "File Successfully Delete", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.e("tag", String.valueOf(e.getMessage()));
        }
        return false;
    }

    void ShareFile() {
        LoadInterstialAds();
        // Indexes compressfileDetailsClasses with the stored position, as the other actions do.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider",
                new File(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath()));
        Intent whatsappIntent = new Intent();
        whatsappIntent.setAction(Intent.ACTION_SEND);
        whatsappIntent.setType("application/pdf");
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the content URI passed in EXTRA_STREAM.
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(whatsappIntent, "Share image using"));
    }

    /**
     * Passes a fixed MIME type to openFileIntent, whatever the file's extension.
     */
    public void OpenFile(String file) {
        LoadInterstialAds();
        String mime = "application/pdf";
        openFileIntent(file, mime);
    }

    void Renamefiledialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable color = new ColorDrawable(Color.BLACK);
        color.setAlpha(0);
        dialog.getWindow().setBackgroundDrawable(color);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.renamefile_diloag);

        TextView btn_rename =dialog.findViewById(R.id.bt_rename);
        final EditText edt_text=dialog.findViewById(R.id.edt_name);
        RelativeLayout relrenamel =dialog.findViewById(R.id.rel_rename);
        overrideFonts(getActivity(),relrenamel);
        btn_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected; a name made of spaces gets through.
                if(edt_text.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "Please Enter Your File Name !", Toast.LENGTH_SHORT).show();
                }
                else {
                    String strname=String.valueOf(edt_text.getText());
                    // Stored in the field because RenameFile takes only the old path as its
                    // parameter.
                    Renamefiles =strname;
                    RenameFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                    Toast.makeText(getActivity(), "File Successfully Rename.", Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                }

            }
        });

        dialog.show();
    }

    /**
     * Builds the old path from the folder constant plus the name part of the given path, and the
     * new path from the folder constant plus the typed name plus ".azw3". For example, typing
     * "report" targets Constant.PDF_TO_EXCEL + "report.azw3".
     */
    private void RenameFile(String text) {
        LoadInterstialAds();
        File file = new File(text);
        String strname= file.getName();

        File oldfile =new File(Constant.PDF_TO_EXCEL+strname);

        File newfile =new File(Constant.PDF_TO_EXCEL+Renamefiles +".azw3");

        // The list is refreshed only when renameTo returns true; the caller's success toast
        // appears either way.
        if(oldfile.renameTo(newfile)){
            inFiles.clear();
            FileNameList.clear();
            compressfileDetailsClasses.clear();
            pos = 0;

            getListFiles(new File(Constant.PDF_TO_EXCEL));
            exceltoPdf_adeptor=new ExceltoPdf_adeptor(getActivity(),compressfileDetailsClasses,callbackEvent);
            recycle_compressfile.setAdapter(exceltoPdf_adeptor);
            exceltoPdf_adeptor.notifyDataSetChanged();
        }
    }

    /**
     * Walks the view tree depth first and sets the font on every TextView, including its
     * subclasses such as EditText. A new Typeface is loaded from assets for each one, and any
     * exception, such as a missing asset, is silently dropped.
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
     * On API 24 and later, a FileProvider content URI is used with the authority package name plus
     * ".provider"; older versions use a plain file URI.
     */
    public void openFileIntent(String file,String mimeType) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            File fil = new File(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", fil);
            } else {
                uri = Uri.fromFile(fil);
            }
            // Grants the viewer app permission to read the URI.
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, mimeType);
            try {

                // A missing viewer app is reported with a toast, while other exceptions are caught
                // by the outer try and ignored.
                startActivity(i);

            } catch (ActivityNotFoundException e) {

                //if user doesn't have a suitable app

                Toast.makeText(getActivity(), "Sorry, couldn't find a viewer for this kind of file", Toast.LENGTH_SHORT).show();

            }
        }catch (Exception er){

        }
    }

    public void LoadInterstialAds(){
        // A new InterstitialAd is created on each call, so every action that calls this starts its
        // own request.
        final InterstitialAd interstitialAds = new InterstitialAd(getActivity());
        interstitialAds.setAdUnitId(getResources().getString(R.string.InterstialAds));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getActivity()){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown only from the load callback, once isLoaded confirms it is ready.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                    System.out.println("===============>>AdLoadSucces==>>");

                } else {
                    System.out.println("===============>>AdLoadfails==>>");

                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * The ItemCallClickLister callback only prints a log line.
     */
    @Override
    public void onCallClick(View view, int position) {
        System.out.println("====>Ca----->>");
    }
}
