/*
 * Lists the .doc files found directly in the folder named by Constant.PDF_TO_DOC as rows of a
 * RecyclerView, puts an ad row before the first file and every fifth after it, and offers open,
 * share, rename and delete for a tapped row. onCreate builds the tap callback, empties the shared
 * static lists and scans the folder; onCreateView then binds an adapter to the row list that scan
 * filled. A tap stores the row index through PrefranceManager and opens an action dialog, and each
 * action reads that stored index back. Delete and rename clear the lists, reset pos, rescan the
 * folder and attach a fresh adapter. Showing the dialog, and the open, share and rename actions,
 * each start loading an interstitial ad.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.obtenor.washington.convert.pdf.to.word.adeptor.DocumenttoPDf_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Row taps reach this fragment through callbackEvent, which is passed to the adapter; onCallClick
 * from ItemCallClickLister only prints a line.
 */
public class DocumentToPDF_Fragment extends Fragment implements ItemCallClickLister {
    /**
     * inFiles holds one File per scanned document in scan order, with no ad rows, so its indices
     * are not the same as row indices once an ad row is present.
     */
    public static ArrayList<File> inFiles = new ArrayList<File>();
    /**
     * Labels run parallel to inFiles, one size text per file, such as "12 Kb" or "3 Mb".
     */
    static ArrayList<String> FileSize = new ArrayList<>();
    static ArrayList<String> FileSizeOrijinal = new ArrayList<>();
    /**
     * FileDates is filled only in onCreate, with one Date.toString text per file.
     */
    static ArrayList<String> FileDates = new ArrayList<>();
    /**
     * Counts the files added since the last reset and decides where ad rows go; it only grows
     * during a scan.
     */
    public int pos = 0;
    CallbackEvent callbackEvent;
    String Renamefiles;
    TextView txtnodata;
    ArrayList<String> FileNameList = new ArrayList<>();
    /**
     * The rows the adapter shows: type 2 is an ad row and type 0 a file row. The stored position
     * indexes this list, not inFiles.
     */
    ArrayList<CompressfileDetailsClass> compressfileDetailsClasses;
    DocumenttoPDf_adeptor documenttoPDf_adeptor;
    RecyclerView recycle_compressfile;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback has to exist before onCreateView hands it to the adapter.
        IntializeInteraface();

        compressfileDetailsClasses = new ArrayList<>();
        // The static lists still hold what an earlier instance found, so they are emptied first.
        inFiles.clear();
        FileSize.clear();
        FileDates.clear();
        // The scan runs before any view exists, so onCreateView finds the rows already built.
        getListFiles(new File(Constant.PDF_TO_DOC));
        for (int i = 0; i <= inFiles.size() - 1; i++) {
            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));

            System.out.println("=====>>CmpressfileSize====>>----->" + FileDates.size());
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.documenttopdf_fragment, container, false);
        recycle_compressfile = rootView.findViewById(R.id.compresslistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycle_compressfile.setLayoutManager(linearLayoutManager);
        documenttoPDf_adeptor = new DocumenttoPDf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent);
        recycle_compressfile.setAdapter(documenttoPDf_adeptor);
        documenttoPDf_adeptor.notifyDataSetChanged();
        txtnodata = rootView.findViewById(R.id.txtnodata);


        // Visibility is set only here, from the rows the onCreate scan found.
        if (compressfileDetailsClasses.size() > 0) {
            txtnodata.setVisibility(View.GONE);
        } else {
            txtnodata.setVisibility(View.VISIBLE);
        }

        return rootView;
    }


    /**
     * Looks only at the top level of parentDir, with no recursion. listFiles gives null when the
     * path is not a readable directory, and then nothing is added. The method appends without
     * clearing, so callers empty the lists first. It returns the shared inFiles.
     */
    private List<File> getListFiles(File parentDir) {
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix test is case-sensitive and exact, so "a.DOC" and "a.docx" are
                // skipped.
                if (!file.isDirectory() && file.getName().endsWith(".doc")) {
                    inFiles.add(file);


                    String Name = file.getName();
                    String Path = file.getAbsolutePath();
                    Date d = new Date(file.lastModified());
                    FileNameList.add(Name);
                    long strsize;
                    // Integer division rounds down: a 1500-byte file gives 1, and any file under
                    // 1024 bytes shows as "0 Kb".
                    strsize = file.length() / 1024;
                    long SizeMB;
                    String strsizeString;
                    // Sizes up to 1024 Kb stay in Kb. Above that they are divided again, rounding
                    // down: 3,000,000 bytes gives 2929 Kb, then 2929 / 1024 = 2, so "2 Mb".
                    if (strsize <= 1024) {
                        FileSize.add(strsize + " Kb");
                        strsizeString = strsize + " Kb";
                    } else {
                        SizeMB = strsize / 1024;
                        FileSize.add(SizeMB + " Mb");
                        strsizeString = SizeMB + " Mb";
                    }


                    // every fifth file is preceded by an ad entry (type 2)
                    if (pos % 5 == 0) {
                        // The ad row comes before the file row, so the first file and every fifth
                        // after it (pos 0, 5, 10...) add two rows; a scan of 6 files yields 8
                        // rows. Delete and rename reset pos before they rescan.
                        compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsizeString, Path, d.toString(), 2));
                        // The ad row and the file row after it carry the same name, size, path and
                        // date.
                        compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsizeString, Path, d.toString(), 0));
                    } else {
                        compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsizeString, Path, d.toString(), 0));
                    }

                    // Only files advance pos; ad rows do not.
                    pos++;
                }
            }

        }
        return inFiles;
    }

    public void IntializeInteraface() {
        callbackEvent = new CallbackEvent() {
            @Override
            public void ItemClick() {
                System.out.println("Position====>" + DocumenttoPDf_adeptor.GetPosition);
                // The adapter position is the tapped row of compressfileDetailsClasses; 0, the
                // leading ad row, becomes 1. Open, share, rename and delete all read this stored
                // value back as their index.
                if (DocumenttoPDf_adeptor.GetPosition == 0) {
                    PrefranceManager.PUTPOSITION(DocumenttoPDf_adeptor.GetPosition + 1);
                } else {
                    PrefranceManager.PUTPOSITION(DocumenttoPDf_adeptor.GetPosition);
                }
                // Runs after the index is stored, so every dialog action sees the tapped row.
                FileOperation_Dialog();
            }
        };
    }

    void FileOperation_Dialog() {

        // Black at alpha 0 makes the window background fully transparent, so only the inflated
        // layout is visible.
        final Dialog dialog = new Dialog(getActivity(), R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        dialogColor.setAlpha(0);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.screen_fileoperation);
        RelativeLayout lay_Openfile = dialog.findViewById(R.id.OpenFiles);
        RelativeLayout lay_sharefile = dialog.findViewById(R.id.ShareFile);
        RelativeLayout lay_renamefile = dialog.findViewById(R.id.Renamefile);
        RelativeLayout lay_deletefile = dialog.findViewById(R.id.lay_deletefile);
        RelativeLayout lay_main = dialog.findViewById(R.id.rel_fileopt);
        // Gives every TextView inside the dialog layout the bundled typeface.
        overrideFonts(getActivity(), lay_main);
        lay_Openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("=======>Typefound===>" + compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                OpenFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                // The dialog closes after the view intent has been started.
                dialog.cancel();
            }
        });

        lay_sharefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog before the share chooser comes up.
                dialog.cancel();
                ShareFile();
            }
        });


        lay_renamefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

                Renamefiledialog();
            }
        });

        lay_deletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deletes the file of the stored row, and the rescan inside deleteFile rebuilds
                // the list before the dialog closes.
                deleteFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();
            }
        });

        dialog.show();
        // Starts loading an ad, which covers the dialog once it loads.
        LoadInterstialAds();

    }

    /**
     * Deletes the file at Path, then rebuilds every row from a new scan of the folder. Any
     * exception is logged under "tag". The return value is false on every path.
     */
    public boolean deleteFile(String Path) {
        try {
            System.out.println("==========>>DeletePath====>" + Path);

            // The rescan runs whether or not delete() reports success, so the list shows whatever
            // is left in the folder.
            new File(Path).delete();
            inFiles.clear();
            FileNameList.clear();
            FileSize.clear();
            compressfileDetailsClasses.clear();
            // Resetting pos makes ad rows fall at the same places as in the first scan.
            pos = 0;
            getListFiles(new File(Constant.PDF_TO_DOC));
            // A new adapter is made and attached, instead of notifying the old one.
            documenttoPDf_adeptor = new DocumenttoPDf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent);
            recycle_compressfile.setAdapter(documenttoPDf_adeptor);
            documenttoPDf_adeptor.notifyDataSetChanged();
            Toast.makeText(getActivity(), "File Successfully Delete", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("tag", String.valueOf(e.getMessage()));
        }
        return false;
    }

    @Override
    public void onCallClick(View v, int position) {
        System.out.println("====>Ca----->>");

    }

    /**
     * Shares the stored row's file through a content URI from the app's FileProvider, whose
     * authority is the package name plus ".provider".
     */
    void ShareFile() {
        LoadInterstialAds();
        if (inFiles != null) {
            // Reads the same row of compressfileDetailsClasses that the other actions use.
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider",
                    new File(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath()));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("application/msword");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the receiving app open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser makes the user pick a target app each time.
            startActivity(Intent.createChooser(share, "Share image using"));
        }
    }

    /**
     * Opens the path with the fixed Word MIME type after starting an ad load.
     */
    public void OpenFile(String file) {
        LoadInterstialAds();

        getMimeType(file);
        openFileIntent(file, "application/msword");
    }

    /**
     * Takes the extension from the path text and looks it up in the platform MimeTypeMap; the
     * result is null when the map has no type for it.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        System.out.println("=====>TypeFound===>" + type);


        return type;
    }

    /**
     * Asks for a new base name. The ".doc" suffix is added later, so the user types the name
     * without it.
     */
    void Renamefiledialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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


                // Only an empty field is refused; a name made only of spaces passes.
                if (edt_text.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Your File Name !", Toast.LENGTH_SHORT).show();
                } else {
                    String strname = String.valueOf(edt_text.getText());
                    // RenameFile reads the new name from this field, so it has to be set before
                    // the call.
                    Renamefiles = strname;
                    RenameFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                    Toast.makeText(getActivity(), "File Successfully Rename.", Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                }
            }
        });

        dialog.show();


    }

    /**
     * Keeps only the file name of the stored row's path and rebuilds the old path from the folder
     * constant. When renameTo returns false, the lists and adapter are left as they were.
     */
    private void RenameFile(String text) {
        LoadInterstialAds();
        File file = new File(text);
        String strname = file.getName();
        File oldfile = new File(Constant.PDF_TO_DOC + strname);
        // The folder and name are joined by plain concatenation, so the folder value must end with
        // a separator. The new name always ends in .doc, so the renamed file passes the rescan's
        // filter.
        File newfile = new File(Constant.PDF_TO_DOC + Renamefiles + ".doc");

        if (oldfile.renameTo(newfile)) {
            inFiles.clear();
            FileNameList.clear();
            compressfileDetailsClasses.clear();
            pos = 0;
            // Refills the list from the new scan, and the new adapter is attached to the list
            // view.
            getListFiles(new File(Constant.PDF_TO_DOC));
            documenttoPDf_adeptor = new DocumenttoPDf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent);
            recycle_compressfile.setAdapter(documenttoPDf_adeptor);
            documenttoPDf_adeptor.notifyDataSetChanged();
        }
    }

    /**
     * Walks the view tree depth-first. ViewGroups are checked before TextViews and only their
     * children are visited, and each leaf TextView gets a newly created typeface from the asset.
     * Any exception, such as a missing asset, is swallowed, leaving the default fonts.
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
     * From API 24 a FileProvider content URI is used; older versions get a plain file URI.
     * Exceptions from building the URI are swallowed, and nothing opens.
     */
    public void openFileIntent(String file, String mimeType) {
        try {

            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File f1 = new File(file);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", f1);
            } else {
                uri = Uri.fromFile(f1);
            }
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            i.setDataAndType(uri, "application/msword");

            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Sorry, couldn't find a viewer for this kind of file", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    public void LoadInterstialAds() {

        // A new ad object is made on every call, and it is shown as soon as it loads. Opening a
        // file from the dialog calls this twice: once when the dialog shows and once in
        // OpenFile.
        final InterstitialAd interstitialAds = new InterstitialAd(getActivity());
        // The ad unit id comes from a string resource.
        interstitialAds.setAdUnitId(getResources().getString(R.string.InterstialAds));

        interstitialAds.loadAd(new AdRequest.Builder().build());
        // The listener shows the ad as soon as it loads. A failure is only passed on to the
        // ToastAdListener base.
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
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

    }
}
