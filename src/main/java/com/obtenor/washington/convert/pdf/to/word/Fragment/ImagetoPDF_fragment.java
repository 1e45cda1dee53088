/*
 * Lists the .png images found under the Constant.PDF_TO_IMAGE folder and offers open, share,
 * rename and delete actions on them. onCreate scans the folder tree once. The scan fills the
 * static inFiles, FileSize and FileDates lists and compressfileDetailsClasses, which is the row
 * list the adapter draws. A row tap goes through callbackEvent, which stores a position through
 * PrefranceManager and opens the action dialog; every action then reads that stored position back
 * as an index into compressfileDetailsClasses. Delete and a successful rename clear the lists,
 * reset pos, rescan the folder and set a new adapter, while interstitial ads are requested when
 * the dialog opens and again in open, share and rename.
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
import android.webkit.MimeTypeMap;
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
import com.obtenor.washington.convert.pdf.to.word.adeptor.ImagetoPdf_Adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImagetoPDF_fragment extends Fragment implements ItemCallClickLister {

    /**
     * Static, so it outlives one fragment instance and is shared by every instance; the scan
     * appends to it in the order files are found, one entry per .png file.
     */
    public static ArrayList<File> inFiles = new ArrayList<>();
    ArrayList<String> FileNameList = new ArrayList<>();
    /**
     * Size labels, one per file in scan order; filled by getListFiles and cleared before the full
     * rescans in onCreate and deleteFile.
     */
    static  ArrayList<String> FileSize = new ArrayList<>();
    static  ArrayList<String> FileSizeOrijinal = new ArrayList<>();
    /**
     * Last-modified dates as Date.toString text, added in onCreate after the scan, in the same
     * order as inFiles.
     */
    static  ArrayList<String> FileDates = new ArrayList<>();
    /**
     * Rows the adapter shows. Some files get two rows (see getListFiles), so an index here can
     * differ from the same file's index in inFiles.
     */
    ArrayList<CompressfileDetailsClass> compressfileDetailsClasses;
    ImagetoPdf_Adeptor imagetoPdf_adeptor;
    CallbackEvent callbackEvent;
    RecyclerView recycle_compressfile;
    TextView txtnodata;
    /**
     * Counts .png files across one scan; it is reset to 0 before each rescan so the extra type 2
     * row lands again on the first, sixth, eleventh file and so on.
     */
    public  int pos=0;
    /**
     * New base name typed in the rename dialog, without extension; RenameFile reads it from here.
     */
    String Renamefiles;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, which hands callbackEvent to the adapter, so the adapter is
        // built with a non-null listener.
        IntializeInteraface();
        compressfileDetailsClasses=new ArrayList<>();
        // The static lists still hold what an earlier instance found, so they are emptied first.
        inFiles.clear();
        FileSize.clear();
        FileDates.clear();
        // Recursive scan that fills inFiles, FileNameList, FileSize and compressfileDetailsClasses
        // together.
        getListFiles(new File(Constant.PDF_TO_IMAGE));
        // One date per scanned file, so FileDates lines up index for index with inFiles.
        for(int i=0;i<=inFiles.size()-1;i++){
            File file= inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));
            System.out.println("=====>>CmpressfileSize====>>----->"+FileDates.size());
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =inflater.inflate(R.layout.texttopdf_fragment, container, false);
        recycle_compressfile=rootView.findViewById(R.id.compresslistview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        recycle_compressfile.setLayoutManager(linearLayoutManager);
        // The adapter gets the same list object the scan filled in onCreate, so its rows already
        // exist when the view is first created.
        imagetoPdf_adeptor=new ImagetoPdf_Adeptor(getActivity(),compressfileDetailsClasses,callbackEvent);
        recycle_compressfile.setAdapter(imagetoPdf_adeptor);
        imagetoPdf_adeptor.notifyDataSetChanged();
        txtnodata=rootView.findViewById(R.id.txtnodata);
        // Chosen once here from the rows found in onCreate.
        if(compressfileDetailsClasses.size()>0){
            txtnodata.setVisibility(View.GONE);
        }else {
            txtnodata.setVisibility(View.VISIBLE);
        }
        return rootView;
    }
    /**
     * Walks parentDir depth first and, for each file ending in .png, appends to inFiles,
     * FileNameList and FileSize and adds one or two rows. listFiles returns null for a path that
     * is not a readable directory, so a missing folder adds nothing. Subfolders share the same pos
     * counter, so the every-fifth rule counts files across the whole tree. The suffix test is
     * case-sensitive, so .PNG names are skipped.
     */
    private List<File> getListFiles(File parentDir) {
        File[] FilesAudio = parentDir.listFiles();
        if (FilesAudio != null) {
            for (File file : FilesAudio) {
                if (file.isDirectory()) {
                    getListFiles(file);
                } else {
                    if (file.getName().endsWith(".png")) {
                        inFiles.add(file);
                        String Name=file.getName();
                        String Path=file.getAbsolutePath();
                        Date lastModDate = new Date(file.lastModified());

                        FileNameList.add(Name);
                        // Integer division gives whole kilobytes, rounded down. 3,000,000 bytes
                        // gives 2929, which is over 1024, so the label becomes 2929 / 1024 = 2 Mb.
                        // A file under 1024 bytes shows as 0 Kb, and exactly 1024 KB still reads
                        // 1024 Kb.
                        long length=file.length() / 1024;
                        String strsize;
                        if (length<=1024){
                            FileSize.add( length + " Kb");
                            strsize=length + " Kb";
                        }else {
                            long SizeMB=length/1024;
                            FileSize.add( SizeMB+ " Mb");
                            strsize= SizeMB+ " Mb";
                        }
                        // Files at pos 0, 5, 10 and so on get a type 2 row just before their type
                        // 0 row. With 7 files the list holds 9 rows: type 2 and type 0 for file 0,
                        // files 1 to 4, type 2 and type 0 for file 5, then file 6.
                        if(pos%5==0){
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name,strsize,Path,lastModDate.toString(), 2));
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name,strsize,Path,lastModDate.toString(), 0));
                        }else {
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name,strsize,Path,lastModDate.toString(),0));
                        }
                        pos++;
                    }
                }
            }
        }
        // Callers ignore this return value; the results are read from the fields.
        return inFiles;
    }

    public void IntializeInteraface() {
        // ItemClick takes no position argument, so it reads the tapped row from the adapter's
        // static GetPosition.
        callbackEvent=new CallbackEvent() {
            @Override
            public void ItemClick() {
                System.out.println("Position====>"+ImagetoPdf_Adeptor.GetPosition);
                // Row 0 maps to index 1, which is the first image's type 0 entry after the leading
                // type 2 entry. Any other row maps to itself. The stored value then
                // serves as the index into compressfileDetailsClasses for open, rename and delete.
                if(ImagetoPdf_Adeptor.GetPosition==0){
                    PrefranceManager.PUTPOSITION(1);
                }else {
                    PrefranceManager.PUTPOSITION((ImagetoPdf_Adeptor.GetPosition));
                }
                FileOperation_Dialog();}
        };
    }

    /**
     * Open and delete read the stored position at click time. Share and rename close the dialog
     * first and read it in their own methods. An interstitial ad is requested right after the
     * dialog shows.
     */
    void FileOperation_Dialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final ColorDrawable ed = new ColorDrawable(Color.BLACK);
        // Alpha 0 makes the window background fully transparent, so only the layout's own drawing
        // shows.
        ed.setAlpha(0);
        dialog.getWindow().setBackgroundDrawable(ed);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.screen_fileoperation);
        RelativeLayout lay_Openfile=dialog.findViewById(R.id.OpenFiles);
        RelativeLayout lay_sharefile=dialog.findViewById(R.id.ShareFile);
        RelativeLayout lay_renamefile=dialog.findViewById(R.id.Renamefile);
        RelativeLayout lay_deletefile=dialog.findViewById(R.id.lay_deletefile);
        RelativeLayout lay_main=dialog.findViewById(R.id.rel_fileopt);
        // Applies the asset font to every TextView inside the dialog layout.
        overrideFonts(getActivity(),lay_main);
        lay_Openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("=====>>>>>OpenPngFile==>"+compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                OpenFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();
            }
        });

        lay_sharefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ShareFile();
            }
        });

        lay_renamefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Renamefiledialog();
            }
        });

        lay_deletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();
            }
        });
        dialog.show();
        LoadInterstialAds();
    }
    /**
     * Deletes the file, then rebuilds everything from disk rather than removing a single row,
     * since one file may own two rows. Any exception is only logged, and the method returns false
     * on every path.
     */
    public boolean deleteFile(String Path) {
        try {
            System.out.println("==========>>DeletePath====>"+Path);
            new File(Path).delete();
            inFiles.clear();
            FileNameList.clear();
            FileSize.clear();
            compressfileDetailsClasses.clear();
            // Reset so the type 2 rows are placed starting from the first file again.
            pos = 0;
            getListFiles(new File(Constant.PDF_TO_IMAGE));
            // A new adapter over the refilled list replaces the old one on the RecyclerView.
            imagetoPdf_adeptor=new ImagetoPdf_Adeptor(getActivity(),compressfileDetailsClasses,callbackEvent);
            recycle_compressfile.setAdapter(imagetoPdf_adeptor);
            Toast.makeText(getActivity(),"File Successfully Delete",Toast.LENGTH_SHORT).show();
        }
        catch(Exception e) {
            Log.e("tag", String.valueOf(e.getMessage()));
        }
        return false;}


    /**
     * Sends the image as a content URI; FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read it
     * through the provider.
     */
    void ShareFile (){
        LoadInterstialAds();
        // The position indexes compressfileDetailsClasses here, as in the other actions.
        Uri uri= FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider",
                new File(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath()));
        final Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser shows the app picker every time, even when a default handler for image/png
        // exists.
        startActivity(Intent.createChooser(intent, "Share image using"));
    }


    /**
     * Always opens the file as image/png; the getMimeType result is only printed.
     */
    public void OpenFile(String uri) {
        LoadInterstialAds();
        getMimeType(uri);
        openFileIntent(uri,"image/png");
    }

    /**
     * Looks up a MIME type from the extension MimeTypeMap finds in the string, so a path ending in
     * .png gives image/png. An unknown or missing extension gives null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        System.out.println("=====>TypeFound===>"+type);

        return type;
    }


    /**
     * An empty field only shows a toast and keeps the dialog open. Otherwise the name goes into
     * Renamefiles before RenameFile runs, because RenameFile reads it from that field.
     */
    void Renamefiledialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final ColorDrawable ed = new ColorDrawable(Color.BLACK);
        ed.setAlpha(0);
        dialog.getWindow().setBackgroundDrawable(ed);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.renamefile_diloag);
        TextView btn_rename=dialog.findViewById(R.id.bt_rename);
        final EditText edt_text=dialog.findViewById(R.id.edt_name);
        RelativeLayout relrenamel=dialog.findViewById(R.id.rel_rename);
        overrideFonts(getActivity(),relrenamel);
        btn_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edt_text.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"Please Enter Your File Name !",Toast.LENGTH_SHORT).show();
                }else {
                    String strname=String.valueOf(edt_text.getText());
                    Renamefiles=strname;
                    RenameFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                    Toast.makeText(getActivity(),"File Successfully Rename.",Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                }

            }
        });

        dialog.show();

    }

    /**
     * Keeps only the file name from the given path and builds both paths by appending to
     * Constant.PDF_TO_IMAGE, so entering scan gives Constant.PDF_TO_IMAGE + "scan.png". renameTo
     * returns false when the move fails, and the lists then stay as they were.
     */
    private void RenameFile(String text) {
        LoadInterstialAds();
        File files = new File(text);
        String strname=files.getName();

        File oldfile= new File(Constant.PDF_TO_IMAGE+strname);
        File newfile= new File(Constant.PDF_TO_IMAGE+Renamefiles+".png");
        boolean renamefiles = oldfile.renameTo(newfile);
        if(renamefiles){
            // Same rebuild as deleteFile: clear, reset pos, rescan, new adapter.
            inFiles.clear();
            FileNameList.clear();
            compressfileDetailsClasses.clear();
            pos = 0;
            getListFiles(new File(Constant.PDF_TO_IMAGE));
            imagetoPdf_adeptor=new ImagetoPdf_Adeptor(getActivity(),compressfileDetailsClasses,callbackEvent);
            recycle_compressfile.setAdapter(imagetoPdf_adeptor);
            imagetoPdf_adeptor.notifyDataSetChanged();
        }
    }


    /**
     * Recurses through every child of a ViewGroup and gives each TextView the asset font, which
     * includes subclasses such as EditText and Button. A new Typeface is created from assets for
     * each TextView. Any exception, such as a missing asset, is swallowed, leaving the default
     * font.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView ) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Helvetica_C.otf"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the file. A missing viewer shows a toast. Any other
     * exception, such as a path outside the provider's configured roots, is swallowed.
     */
    public void openFileIntent(String url,String type) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            File file=new File(url);
            // From Android N on, a content URI from FileProvider is used. Its authority, the
            // package name plus ".provider", has to match the provider declared in the manifest.
            // Older versions use a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, type);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Sorry, couldn't find a viewer for this kind of file", Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e){

        }
    }

    /**
     * Each call makes a new InterstitialAd with the unit id from resources and loads it, and the
     * listener shows the ad as soon as onAdLoaded fires. Both the dialog and the open, share and
     * rename actions call this, so one action can start more than one load.
     */
    public void LoadInterstialAds() {
        final InterstitialAd interstitialAds = new InterstitialAd(getActivity());
        interstitialAds.setAdUnitId(getResources().getString(R.string.InterstialAds));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                    System.out.println("===============>>AdLoadSucces==>>");
                } else {
                    System.out.println("===============>>AdLoadfails==>>");
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only passes the failure on to ToastAdListener; no ad is shown.
                super.onAdFailedToLoad(errorCode);}
        });
    }

    @Override
    public void onCallClick(View view, int position) {
        System.out.println("====>Ca----->>");
    }
}
