/*
 * Lists the .txt files found directly in the Constant.PDF_TO_TEXT folder in a RecyclerView and
 * lets the user open, share, rename or delete one through a pop-up dialog. onCreate scans the
 * folder with getListFiles, which fills the static file lists and the row list
 * compressfileDetailsClasses, and onCreateView hands those rows and the click callback to a
 * TexttoPdf_adeptor. A row tap stores the adapter's static GetPosition through PrefranceManager,
 * and each dialog action later reads that stored index back to pick its row. Delete and rename
 * rebuild the rows from a fresh scan and attach a new adapter, and several actions also request an
 * interstitial ad.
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
import com.obtenor.washington.convert.pdf.to.word.adeptor.TexttoPdf_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TexttoPdf_Fragment extends Fragment implements  ItemCallClickLister {

    RecyclerView recycle_compressfile;
    String Renamefiles;
    /**
     * Static, so this list is shared by every instance of the fragment and outlives any one of
     * them; each full rescan clears it first.
     */
    public static ArrayList<File> inFiles = new ArrayList<File>();
    ArrayList<String> FileNameList = new ArrayList<>();
    static ArrayList<String> FileSize = new ArrayList<String>();
    static ArrayList<String> FileSizeOrijinal = new ArrayList<String>();
    static ArrayList<String> FileDates = new ArrayList<String>();
    TextView txtnodata;

    /**
     * Counts the files added since the last reset, and getListFiles uses it to decide where type-2
     * rows go, so it must be zeroed whenever compressfileDetailsClasses is cleared.
     */
    public int pos = 0;
    TexttoPdf_adeptor texttoPdf_adeptor;
    CallbackEvent callbackEvent;
    /**
     * Rows handed to the adapter; the stored position indexes this list, not inFiles, and the two
     * indices differ once type-2 rows are inserted.
     */
    ArrayList<CompressfileDetailsClass> compressfileDetailsClasses;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateView, because the callback it builds is passed to the adapter
        // there.
        IntializeInteraface();


        compressfileDetailsClasses = new ArrayList<>();
        // The static lists still hold what an earlier instance found, so they are emptied first.
        inFiles.clear();
        FileSize.clear();
        FileDates.clear();
        getListFiles(new File(Constant.PDF_TO_TEXT));

        // Dates are read in the same order as inFiles, so FileDates entry i belongs to file i.
        for (int i = 0; i <= inFiles.size() - 1; i++) {

            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());

            FileDates.add(String.valueOf(lastModDate));

            System.out.println("=====>>CmpressfileSize====>>----->" + FileDates.size());

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.texttopdf_fragment, container, false);
        recycle_compressfile = rootView.findViewById(R.id.compresslistview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        recycle_compressfile.setLayoutManager(linearLayoutManager);
        texttoPdf_adeptor = new TexttoPdf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent);
        recycle_compressfile.setAdapter(texttoPdf_adeptor);
        texttoPdf_adeptor.notifyDataSetChanged();
        txtnodata= rootView.findViewById(R.id.txtnodata);

        // Whether the empty-list message shows is decided once here, from the rows scanned in
        // onCreate.
        if (compressfileDetailsClasses.size() > 0) {
            txtnodata.setVisibility(View.GONE);
        } else {
            txtnodata.setVisibility(View.VISIBLE);
        }

        return rootView;
    }


    private List<File> getListFiles(File parentDir) {
        // listFiles returns null when the path is not a readable directory, in which case nothing
        // is added; subfolders are skipped rather than searched.
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory()) {

                    if (file.getName().endsWith(".txt")) {

                        inFiles.add(file);


                        String Name = file.getName();
                        String Path = file.getAbsolutePath();
                        Date d = new Date(file.lastModified());
                        String strsize;

                        FileNameList.add(Name);

                        // Size is shown in whole units by integer division: 512,000 bytes gives
                        // 500 Kb, while 1,572,864 bytes gives 1536 KB, which is over 1024, so 1536
                        // / 1024 = 1 Mb. Exactly 1024 KB still shows as 1024 Kb.
                        long length = file.length() / 1024;

                        if (length <= 1024) {
                            FileSize.add(length + " Kb");
                            strsize = length + " Kb";
                        } else {

                            long SizeMB = length / (1024);
                            FileSize.add(SizeMB + " Mb");
                            strsize = SizeMB + " Mb";
                        }


                        // every fifth file gets an extra row of type 2 placed before it
                        if (pos % 5 == 0) {

                            // Both rows carry the same name, size, path and date; with six files
                            // the list becomes f0 (type 2), f0, f1, f2, f3, f4, f5 (type 2), f5,
                            // eight rows in all.
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d.toString(), 2));
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d.toString(), 0));

                        } else {
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d.toString(), 0));
                        }

                        pos++;
                    }
                }
            }
        }
        // Returns the shared static list, which holds every file added since it was last cleared,
        // not only this scan's files.
        return inFiles;
    }

    public void IntializeInteraface(){
        callbackEvent=new CallbackEvent() {
            @Override
            public void ItemClick() {

                System.out.println("Position====>"+TexttoPdf_adeptor.GetPosition);

                // Row 0 is always the type-2 row of the first file, and row 1 holds that same
                // file, so 0 is stored as 1; any other position is stored unchanged.
                if (TexttoPdf_adeptor.GetPosition == 0) {

                    PrefranceManager.PUTPOSITION(1);
                } else {

                    PrefranceManager.PUTPOSITION(TexttoPdf_adeptor. GetPosition);
                }

                FileOperation_Dialog();
            }
        };
    }

    void FileOperation_Dialog() {

        // The dialog gets no title, a fully transparent background and the DialogAnimation window
        // animation; Renamefiledialog repeats the same setup.
        final Dialog dialog = new Dialog(getActivity(), R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha(0);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.setContentView(R.layout.screen_fileoperation);

        RelativeLayout lay_Openfile = dialog.findViewById(R.id.OpenFiles);
        RelativeLayout lay_sharefile = dialog.findViewById(R.id.ShareFile);
        RelativeLayout lay_renamefile = dialog.findViewById(R.id.Renamefile);
        RelativeLayout lay_deletefile = dialog.findViewById(R.id.lay_deletefile);
        RelativeLayout lay_main = dialog.findViewById(R.id.rel_fileopt);

        overrideFonts(getActivity(), lay_main);


        lay_Openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The stored position is read at click time, so it is the row tapped most
                // recently.
                System.out.println("=====>>>===>>TextFile===>"+compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                OpenFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();
            }
        });
        lay_sharefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Share and rename close this dialog before starting their own chooser or dialog.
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
            public void onClick(View v) {

                deleteFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();
            }
        });
        dialog.show();
        // An ad request starts each time this dialog opens, and the ad is shown from its listener
        // once loaded.
        LoadInterstialAds();
    }



    public boolean deleteFile(String Path) {
        try {
            System.out.println("==========>>DeletePath===="+">" + Path);
            File file = new File(Path);
            // The result of delete() is not checked; the list is rebuilt from the folder either
            // way, so the rows match what is on disk.
            file.delete();
            inFiles.clear();
            FileNameList.clear();
            FileSize.clear();
            compressfileDetailsClasses.clear();
            // Resetting pos makes the rescan place type-2 rows before the first, sixth, eleventh
            // file again.
            pos = 0;

            getListFiles(new File(Constant.PDF_TO_TEXT));
            texttoPdf_adeptor = new TexttoPdf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent);
            recycle_compressfile.setAdapter(texttoPdf_adeptor);
            texttoPdf_adeptor.notifyDataSetChanged();

            Toast.makeText(getActivity(), "File Successfully Delete", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("tag", String.valueOf(e.getMessage()));
        }
        // False is returned on every path, after a completed delete and after a caught exception
        // alike.
        return false;
    }


    void ShareFile() {

        LoadInterstialAds();

        // The content URI comes from the FileProvider whose authority is the package name plus
        // ".provider", and the read-permission flag below lets the receiving app open it.
        Uri screenshotUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider",
                new File(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath()));
        Intent sharefile = new Intent();
        sharefile.setAction(Intent.ACTION_SEND);
        sharefile.setType("text/plain");
        sharefile.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        sharefile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sharefile, "Share image using"));

    }

    public void OpenFile(String file) {

        LoadInterstialAds();

        getMimeType(file);
        // The type passed on is always text/plain.
        openFileIntent(file, "text/plain");
    }

    /**
     * Looks the type up from the extension of the given string and returns null when that
     * extension is empty or unknown to MimeTypeMap.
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


    void Renamefiledialog() {

        final Dialog dialog = new Dialog(getActivity(), R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha(0);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.setContentView(R.layout.renamefile_diloag);

        final TextView btn_rename = dialog.findViewById(R.id.bt_rename);
        final EditText edt_text = dialog.findViewById(R.id.edt_name);
        RelativeLayout relrenamel = dialog.findViewById(R.id.rel_rename);


        overrideFonts(getActivity(), relrenamel);

        btn_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty name is rejected; any other text, spaces included, becomes the new
                // base name, and RenameFile appends .txt to it.
                if (edt_text.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Your File Name !", Toast.LENGTH_SHORT).show();
                } else {

                    String strname = String.valueOf(edt_text.getText());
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
        LoadInterstialAds();
        File file = new File(text);
        String strname = file.getName();
        // Both paths are built by plain concatenation onto Constant.PDF_TO_TEXT, so that constant
        // must end with a path separator; the new name keeps the .txt ending so the next scan
        // still finds it.
        File from = new File(Constant.PDF_TO_TEXT + strname);
        File to = new File(Constant.PDF_TO_TEXT + Renamefiles + ".txt");


        // If renameTo returns false, for example when the source file no longer exists, the list
        // and adapter are left as they were.
        if (from.renameTo(to)) {

            inFiles.clear();
            FileNameList.clear();
            getListFiles(new File(Constant.PDF_TO_TEXT));

            // Clearing everything, rows and pos included, before this second scan keeps the
            // rebuilt list free of the rows the first scan just appended.
            inFiles.clear();
            FileNameList.clear();
            FileSize.clear();
            compressfileDetailsClasses.clear();
            pos = 0;
            getListFiles(new File(Constant.PDF_TO_TEXT));

            texttoPdf_adeptor = new TexttoPdf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent);
            recycle_compressfile.setAdapter(texttoPdf_adeptor);
            texttoPdf_adeptor.notifyDataSetChanged();
        }
    }

    /**
     * Walks the view tree depth first and gives every TextView, EditText included, the
     * Helvetica_C.otf font from the app's assets; any exception, such as a missing asset, is
     * swallowed and leaves the views not yet reached unchanged.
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

    public void openFileIntent(String file, String mimeType) {

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            File pathFile = new File(file);
            Uri openfileuri;


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                openfileuri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", pathFile);
            } else {

                openfileuri = Uri.fromFile(pathFile);

            }

            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(openfileuri, mimeType);

            // A missing viewer is reported with a toast; other failures, such as a path the
            // FileProvider does not cover, are caught by the outer try and ignored.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Sorry, couldn't find a viewer for this kind of file",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    public void LoadInterstialAds() {

        // A new interstitial is created on every call, so each call makes its own ad request; the
        // ad unit id comes from the InterstialAds string resource.
        final InterstitialAd interstitialAds = new InterstitialAd(getActivity());
        interstitialAds.setAdUnitId(getResources().getString(R.string.InterstialAds));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);

        interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The ad is shown as soon as loading finishes.
                if (interstitialAds.isLoaded()) {

                    interstitialAds.show();

                    System.out.println("===============>>AdLoadSucces==>>");
                } else {

                    System.out.println("===============>>AdLoadfails==>>");

                }
            }


            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load only reaches ToastAdListener; no ad is shown and no retry is made.
                super.onAdFailedToLoad(i);

            }
        });

    }


    /**
     * Required by ItemCallClickLister and only logs; row taps reach this fragment through
     * callbackEvent, which is passed to the adapter instead.
     */
    @Override
    public void onCallClick(View view, int position) {
        System.out.println("====>Ca----->>");
    }
}
