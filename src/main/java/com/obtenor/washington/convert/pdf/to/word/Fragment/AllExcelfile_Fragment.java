/*
 * Recursively scans external storage and lists every file whose name ends in ".pdf" in a
 * RecyclerView backed by AllExcelfile_adeptor. onCreateView builds the view and a new
 * detailClasses list, then starts LongOperation. Its worker thread runs Search_Dir from the
 * storage root, and its UI-thread post step installs the adapter and toggles the spinner and
 * no-data text. onCreate only converts the static inFiles list into date strings in FileDates.
 */
package com.obtenor.washington.convert.pdf.to.word.Fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.obtenor.washington.convert.pdf.to.word.R;
import com.obtenor.washington.convert.pdf.to.word.Utils.DetailClass;
import com.obtenor.washington.convert.pdf.to.word.adeptor.AllExcelfile_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class AllExcelfile_Fragment extends Fragment {
    public static String OnlyFileName = null;

    /**
     * Static, so this list is shared by all instances; this class reads it in onCreate but never
     * fills it.
     */
    public static ArrayList<File> inFiles = new ArrayList<>();
    ArrayList<String> FileNameList = new ArrayList<>();
    static String FILENAME;
    /**
     * Static; every matched file appends one size string here, even files too small to get a row,
     * and nothing removes entries.
     */
    static ArrayList<String> FileSize = new ArrayList<>();
    static ArrayList<String> FileDates = new ArrayList<>();
    /**
     * Per-instance running count of matched files, shared by every recursive call; it decides
     * which files get the extra type-2 row.
     */
    public int pos=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("==========>>>Found====>>------>>>>>>FileName====>"+FileNameList.size());


        // An empty inFiles skips the loop; otherwise one date string per file is appended in list
        // order.
        for (int i = 0; i<= inFiles.size()-1; i++) {

            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));
            System.out.println("=====>>FileSize====>>----->" + FileDates.size());


        }

    }

    RecyclerView relfile_recycleview;
    TextView txtnodata;
    Context mcontext;
    CircularProgressView progress_view;
    AllExcelfile_adeptor allExcelfile_adeptor;
    ArrayList<DetailClass> detailClasses;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.allexcelfile_fragment, container, false);
        relfile_recycleview = rootView.findViewById(R.id.allfilelistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        relfile_recycleview.setLayoutManager(linearLayoutManager);
        // Created before execute() because Search_Dir writes into it on the worker thread;
        // onPostExecute later reads the same list.
        this.detailClasses = new ArrayList<>();
        this.txtnodata=rootView.findViewById(R.id.txtnodata);
        this.progress_view=rootView.findViewById(R.id.progress_view);
        new LongOperation().execute();
        return rootView;
    }

    /**
     * Walks depth first: a subdirectory is fully searched before the loop moves to the next
     * sibling. Directories listFiles cannot read return null and add nothing.
     */
    public void Search_Dir(File dir) {
        String pdfPattern = ".pdf";
        String strsize="";

        File[] FileList = dir.listFiles();
        if (FileList != null) {

            for (int i = 0; i < FileList.length; i++) {
                if (FileList[i].isDirectory()) {
                    Search_Dir(FileList[i]);
                } else {
                    // Only names ending in exactly ".pdf" match; ".PDF" does not.
                    if (FileList[i].getName().endsWith(pdfPattern)) {
                        String Name = FileList[i].getName();
                        String Path = FileList[i].getAbsolutePath();
                        Date d=new Date(FileList[i].lastModified());

                        // Whole kilobytes, truncated: 900 bytes → 0, 5,000 bytes → 4.
                        long filesizes = FileList[i].length() / 1024;

                        // 1,024 KB is still shown as "1024 Kb"; 1,025 KB becomes 1,025 / 1,024 =
                        // "1 Mb".
                        if (filesizes <= 1024) {
                            FileSize.add((filesizes) + " Kb");
                            strsize=filesizes+" Kb";
                            System.out.println("======>>>SizeFoundIS====>" + filesizes);
                        } else {
                            long SizeMB=(filesizes / 1024);
                            FileSize.add(SizeMB + " Mb");
                            strsize=SizeMB+" Mb";
                            System.out.println("======>>>SizeFoundIS====>" + filesizes);
                        }
                        System.out.println("=======FileName=--==>"+ Name);

                        // every fifth found file gets an extra entry of type 2 before it
                        if (pos % 5 == 0) {
                            // A 0 KB file adds no rows but still uses up its pos slot, which moves
                            // where the next type-2 row falls.
                            if(filesizes>0)
                            {
                                detailClasses.add(new DetailClass(Name,strsize,Path, d.toString(), 2));
                                detailClasses.add(new DetailClass(Name,strsize,Path, d.toString(), 0));
                            }
                        } else {
                            if(filesizes>0)
                            {
                                detailClasses.add(new DetailClass(Name,strsize,Path, d.toString(), 0));
                            }
                        }
                        pos++;

                    }
                }
            }
        }
    }

    /**
     * The scan runs in doInBackground off the UI thread; onPreExecute and onPostExecute run on the
     * UI thread before and after it.
     */
    private class LongOperation extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A new adapter is built from the finished list each time the task completes.
            allExcelfile_adeptor = new AllExcelfile_adeptor(getActivity(),detailClasses);
            relfile_recycleview.setAdapter(allExcelfile_adeptor);
            progress_view.setVisibility(View.GONE);

            // The no-data text shows only when the walk produced no rows, e.g. when every match
            // was under 1 KB.
            if(detailClasses.size()>0)
            {
                txtnodata.setVisibility(View.GONE);
            }
            else {
                txtnodata.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Search_Dir(Environment.getExternalStorageDirectory());
            return null;

        }

        @Override
        protected void onPreExecute() {
            progress_view.setVisibility(View.VISIBLE);
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

}
