/*
 * Lists the .epub files in the Constant.PDF_TO_EPUB folder in a RecyclerView and lets the user
 * open, share, rename or delete one through a pop-up dialog. onCreate scans the folder into the
 * static inFiles, FileSize and FileDates lists and into compressfileDetailsClasses, which
 * onCreateView hands to a PPTtoPDf_adeptor. A row tap reaches the CallbackEvent built in
 * IntializeInteraface, which stores a position through PrefranceManager and opens
 * FileOperation_Dialog. Each dialog action then reads that stored position back to index
 * compressfileDetailsClasses. Delete and a successful rename clear the lists, reset pos, rescan
 * the folder and attach a fresh adapter, and several actions also load and show an interstitial
 * ad.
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
import com.obtenor.washington.convert.pdf.to.word.adeptor.PPTtoPDf_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ItemCallClickLister, but its onCallClick only logs; the file actions start from
 * callbackEvent.
 */
public class PPTtoPDf_Fragment extends Fragment implements ItemCallClickLister
{
    /**
     * File names in scan order; deleteFile and RenameFile clear it before a rescan, while a new
     * instance starts with it empty.
     */
    ArrayList<String> FileNameList = new ArrayList<>();
    /**
     * Static and public, so it is shared by every instance of this fragment and can be reached
     * from other classes; it holds one entry per .epub file found, in listFiles order.
     */
    public static ArrayList<File> inFiles = new ArrayList<File>();
    /**
     * Size label per file, parallel to inFiles, such as "512 Kb" or "3 Mb".
     */
    static ArrayList<String> FileSize = new ArrayList<String>();
    static ArrayList<String> FileSizeOrijinal = new ArrayList<String>();
    /**
     * Last-modified date strings parallel to inFiles, filled only in onCreate.
     */
    static ArrayList<String> FileDates = new ArrayList<>();
    TextView txtnodata;
    String Renamefiles;
    /**
     * Rows for the adapter: one view-type-0 entry per file, plus an extra type-2 entry before the
     * files at pos 0, 5, 10 and so on, so its indexes do not match inFiles.
     */
    ArrayList<CompressfileDetailsClass> compressfileDetailsClasses;
    RecyclerView recycle_compressfile;
    CallbackEvent callbackEvent;
    PPTtoPDf_adeptor ppTtoPDf_adeptor;
    /**
     * Counts files added since the last reset; getListFiles uses it to place the type-2 entries,
     * so it must be 0 before any rescan.
     */
    public int pos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which passes callbackEvent to the adapter; otherwise the
        // adapter would receive null.
        IntializeInteraface();
        compressfileDetailsClasses = new ArrayList<>();
        // The static lists still hold what an earlier instance found, so they are emptied first.
        inFiles.clear();
        FileSize.clear();
        FileDates.clear();
        // The return value is not needed here because getListFiles fills the fields directly.
        getListFiles(new File(Constant.PDF_TO_EPUB));
        // Runs after the scan so each date lines up with the file at the same index in inFiles.
        for (int i = 0; i <= inFiles.size() - 1; i++) {
            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));
            System.out.println("=====>>CmpressfileSize====>>----->" + FileDates.size());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.ppttopdf_fragment, container, false);

        recycle_compressfile = rootView.findViewById(R.id.compresslistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycle_compressfile.setLayoutManager(linearLayoutManager);
        // compressfileDetailsClasses is already filled at this point, because onCreate runs before
        // onCreateView.
        ppTtoPDf_adeptor = new PPTtoPDf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent);
        recycle_compressfile.setAdapter(ppTtoPDf_adeptor);
        ppTtoPDf_adeptor.notifyDataSetChanged();

        txtnodata = rootView.findViewById(R.id.txtnodata);

        // A missing folder, an empty one, or one with no .epub files all leave the list empty and
        // show the no-data text.
        if (compressfileDetailsClasses.size() > 0) {
            txtnodata.setVisibility(View.GONE);
        }
        else{
            txtnodata.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    private List<File> getListFiles(File parentDir) {

        // listFiles returns null when the path is not a readable directory, and the null check
        // then leaves every list unchanged. Subfolders are not searched.
        File[] files = parentDir.listFiles();

        if (files != null)
        {
            for (File file : files)
            {
                if (!file.isDirectory() && file.getName().endsWith(".epub"))
                {
                    inFiles.add(file);
                    String Name = file.getName();
                    String Path = file.getAbsolutePath();
                    Date d = new Date(file.lastModified());
                    String strsize;
                    FileNameList.add(Name);
                    // Integer division truncates: 3,500,000 bytes gives 3417 KB, which is above
                    // 1024, so 3417 / 1024 gives "3 Mb". Exactly 1,048,576 bytes gives 1024 KB and
                    // stays "1024 Kb".
                    long SizeKB = file.length() / 1024;
                    if (SizeKB <= 1024) {
                        FileSize.add(SizeKB + " Kb");
                        strsize = SizeKB + " Kb";
                    } else {

                        long SizeMB = SizeKB / 1024;
                        FileSize.add(SizeMB + " Mb");
                        strsize = SizeMB + " Mb";
                    }

                    // every fifth file gets an extra entry of view type 2 in front of it
                    if (pos % 5 == 0) {
                        // The type-2 entry copies the file's name, path and date, so picking it
                        // resolves to the same file as the row after it. With six files the
                        // entries are [f0 type 2, f0, f1, f2, f3, f4, f5 type 2, f5], eight in
                        // all.
                        compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d.toString(), 2));
                        compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d.toString(), 0));
                    }
                    else
                    {
                        compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d.toString(), 0));
                    }
                    pos++;
                }
            }
        }

        // Returns the shared static list, which holds every file added so far and not only those
        // from parentDir.
        return inFiles;
    }
    public void  IntializeInteraface(){
        // The handler keeps no file itself; it hands an index to PrefranceManager, so the dialog
        // actions work from stored state rather than from arguments.
        callbackEvent = new CallbackEvent() {

            @Override
            public void ItemClick() {
                System.out.println("Position====>"+PPTtoPDf_adeptor.GetPosition);
                // The adapter position is converted before it is stored. Position 0 is stored as
                // 1, and any other position p is stored as p, the tapped row. The stored value is
                // later used to index compressfileDetailsClasses.
                if (PPTtoPDf_adeptor.GetPosition==0) {
                    PrefranceManager.PUTPOSITION(1);
                }
                else {

                    PrefranceManager.PUTPOSITION(PPTtoPDf_adeptor.GetPosition);
                }
                // Must come after PUTPOSITION, since the dialog's buttons read the position back
                // when they are tapped.
                FileOperation_Dialog();
            }
        };
    }

    @Override
    public void onCallClick(View view, int position) {
        System.out.println("====>Ca----->>");
    }

    void FileOperation_Dialog()
    {
        final Dialog dialog = new Dialog(getActivity(), R.style.GdxTheme);
        // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar; it has to be
        // requested before setContentView.
        dialog.requestWindowFeature(1);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        // Alpha 0 makes the window background fully transparent, so only the layout's own
        // background shows.
        dialogColor.setAlpha(0);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.screen_fileoperation);

        RelativeLayout lay_Openfile = dialog.findViewById(R.id.OpenFiles);
        RelativeLayout lay_sharefile = dialog.findViewById(R.id.ShareFile);
        RelativeLayout lay_renamefile = dialog.findViewById(R.id.Renamefile);
        RelativeLayout lay_deletefile = dialog.findViewById(R.id.lay_deletefile);
        RelativeLayout lay_main = dialog.findViewById(R.id.rel_fileopt);
        // Applies the custom font to each TextView in the dialog's layout.
        overrideFonts(getActivity(), lay_main);

        lay_Openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                System.out.println("=====>>>EpubIs===>>"+compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                // get is not range-checked, so a stored position outside the current list throws
                // IndexOutOfBoundsException here.
                OpenFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();
            }

        });
        lay_sharefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before ShareFile starts the chooser.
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
                // deleteFile rebuilds the list, so after this call the stored position may point
                // at a different row.
                deleteFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();
            }
        });
        // The ad request starts right after the dialog is shown, and the ad appears over it once
        // it has loaded.
        dialog.show();

        // for ads
        LoadInterstialAds();
    }
    public boolean deleteFile(String Path)
    {
        try
        {
            System.out.println("==========>>DeletePath====>"+Path);
            File file = new File(Path);
            // The rescan and the toast that follow run whatever delete returns.
            file.delete();

            // The lists are emptied and pos is reset before the rescan, because getListFiles only
            // appends and places the type-2 entries by pos.
            inFiles.clear();
            FileNameList.clear();
            FileSize.clear();
            compressfileDetailsClasses.clear();
            pos = 0;
            getListFiles(new File(Constant.PDF_TO_EPUB));

            // A new adapter over the refilled list replaces the old one.
            ppTtoPDf_adeptor = new PPTtoPDf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent);
            recycle_compressfile.setAdapter(ppTtoPDf_adeptor);
            Toast.makeText(getActivity(), "File Successfully Delete", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {

            // Any exception, such as from a null activity or RecyclerView, ends here and is only
            // logged.
            Log.e("tag", String.valueOf(e.getMessage()));
        }

        return false;
    }

    void ShareFile()
    {
        // for ads
        LoadInterstialAds();
        // The stored position comes from the interleaved detail list, so it indexes that list.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider",
                new File(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath()));

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The type is fixed to EPUB because the list holds only .epub files.
        share.setType("application/epub+zip");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without a storage permission of its own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(share, "Share image using"));
    }

    public void OpenFile(String s)
    {
        LoadInterstialAds();
        // The detected type is only logged; the intent always uses the EPUB type.
        getMimeType(s);
        openFileIntent(s, "application/epub+zip");
    }

    public static String getMimeType(String url)
    {
        String type = null;
        // Works on the string alone, so the file does not need to exist.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {

            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        System.out.println("=====>TypeFound===>"+ type);
        // Null when no type is known for the extension.
        return type;
    }

    void Renamefiledialog()
    {
        final Dialog dialog = new Dialog(getActivity(), R.style.GdxTheme);
        dialog.requestWindowFeature(1);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        dialogColor.setAlpha(0);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.renamefile_diloag);
        TextView btn_rename = dialog.findViewById(R.id.bt_rename);
        final EditText edt_text = dialog.findViewById(R.id.edt_name);
        RelativeLayout relrenamel = dialog.findViewById(R.id.rel_rename);
        overrideFonts(getActivity(), relrenamel);

        btn_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A name made only of spaces passes this check.
                if (edt_text.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Your File Name !", Toast.LENGTH_SHORT).show();
                } else {

                    String strname = String.valueOf(edt_text.getText());
                    // Kept in a field because RenameFile reads the new name from Renamefiles
                    // rather than from a parameter.
                    Renamefiles = strname;
                    RenameFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                    Toast.makeText(getActivity(), "File Successfully Rename.", Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }
    private void RenameFile(String text) {
        // for ads
        LoadInterstialAds();
        File files = new File(text);
        String strname = files.getName();

        // The path is rebuilt by joining the folder constant and the file name, so
        // Constant.PDF_TO_EPUB must end with a separator. For example, the new name "notes"
        // targets Constant.PDF_TO_EPUB + "notes.epub".
        File oldfile = new File(Constant.PDF_TO_EPUB + strname);
        File newfile = new File(Constant.PDF_TO_EPUB + Renamefiles + ".epub");
        // renameTo reports failure by returning false rather than throwing, and the list is
        // rebuilt only on success.
        boolean success = oldfile.renameTo(newfile);
        if (success) {
            // The file list, name list, row list and pos are reset before the rescan, so the
            // type-2 placement starts again from file 0.
            inFiles.clear();
            FileNameList.clear();
            compressfileDetailsClasses.clear();
            pos = 0;
            getListFiles(new File(Constant.PDF_TO_EPUB));
            ppTtoPDf_adeptor = new PPTtoPDf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent);
            recycle_compressfile.setAdapter(ppTtoPDf_adeptor);
            ppTtoPDf_adeptor.notifyDataSetChanged();
        }
    }

    private void overrideFonts(final Context context, final View v)
    {
        // Any failure, such as a missing font asset, is swallowed and leaves the default font in
        // place.
        try
        {
            // Depth-first: groups are walked child by child, and each TextView leaf, including
            // subclasses such as EditText, gets the font.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup)v;
                for (int i = 0; i < vg.getChildCount(); ++i)
                {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            }
            else if (v instanceof TextView)
            {
                ((TextView)v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Helvetica_C.otf"));
            }
        }
        catch (Exception e)
        {
        }
    }
    public void openFileIntent(String mediaPath, String mimeType)
    {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(mediaPath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                // The authority is the package name plus ".provider" and must match a declared
                // FileProvider; otherwise getUriForFile throws and the outer catch swallows it.
                uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
            }
            else {
                uri = Uri.fromFile(file);
            }

            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, mimeType);
            // When no app handles ACTION_VIEW for this type, the user sees a toast instead of a
            // crash.
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Sorry, couldn't find a viewer for this kind of file", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
        }
    }
    public void LoadInterstialAds()
    {
        // A new ad object is created on every call, so each action that calls this method makes
        // its own request.
        final InterstitialAd interstitialAds = new InterstitialAd(getActivity());
        interstitialAds.setAdUnitId(getResources().getString(R.string.InterstialAds));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        // The listener shows the ad as soon as it finishes loading, so it covers whatever screen
        // is active at that moment.
        interstitialAds.setAdListener(new ToastAdListener(getActivity())
        {
            public void onAdLoaded()
            {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                    System.out.println("===============>>AdLoadSucces==>>");
                }
                else {
                    System.out.println("===============>>AdLoadfails==>>");
                }
            }
            // Only passes the error code on to ToastAdListener.
            public void onAdFailedToLoad(int i)
            {
                super.onAdFailedToLoad(i);
            }
        });
    }
}
