/*
 * Recursively scans external storage for files whose names end in ".pdf" and shows them as rows in
 * a RecyclerView. onCreateView inflates the layout, creates a fresh detailClasses list and starts
 * LongOperation. The background step of LongOperation walks the tree through Search_Dir, which
 * appends DetailClass rows and advances pos. Its post step then hands the finished list to
 * AllDocumentfile_adeptor and switches the spinner and the empty-state text. Separately, onCreate
 * turns the shared static inFiles list into date strings in FileDates.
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
import com.obtenor.washington.convert.pdf.to.word.adeptor.AllDocumentfile_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class AllDocumentfile_Fragment extends Fragment {
    public static String OnlyFileName = null;
    CircularProgressView progress_view;
    /**
     * Static, so one list is shared by every instance of this fragment; onCreate reads it, but
     * nothing in this class adds to it.
     */
    public static ArrayList<File> inFiles = new ArrayList<>();
    ArrayList<String> FileNameList = new ArrayList<>();
    static String FILENAME;
    /**
     * Static and only ever appended to. Each Search_Dir run adds one size string per matched file,
     * including files under 1 KB that get no row, so entries build up across scans and instances.
     */
    static ArrayList<String> FileSize = new ArrayList<>();
    static ArrayList<String> FileDates = new ArrayList<>();
    /**
     * Counts matched files across the whole recursive walk, including those skipped for size, and
     * drives the every-fifth check; it starts at 0 for each new fragment instance.
     */
    public int pos=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("==========>>>Found====>>------>>>>>>FileName====>"+FileNameList.size());
        System.out.println("==========>>>Found====>>------>>>>>>FileSize====>"+FileSize.size());
        System.out.println("==========>>>Found====>>------>>>>>>FilePath====>"+inFiles.size());

        // Runs once per inFiles entry and does nothing when the list is empty; each date is the
        // Date.toString form of lastModified, which is 0 (the epoch) for a file that does not
        // exist.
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
    AllDocumentfile_adeptor allDocumentfile_adeptor;
    ArrayList<DetailClass>detailClasses;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.alldocumentfile_fragment, container, false);
        relfile_recycleview=rootView.findViewById(R.id.allfilelistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        relfile_recycleview.setLayoutManager(linearLayoutManager);
        // The list must exist before LongOperation starts, because Search_Dir appends to it from
        // the worker thread; a new list per view means rows from an earlier view are not carried
        // over.
        this.detailClasses=new ArrayList<>();
        this.txtnodata=rootView.findViewById(R.id.txtnodata);
        this.progress_view=rootView.findViewById(R.id.progress_view);
        new LongOperation().execute();
        return rootView;
    }

    /**
     * Depth-first walk: each subdirectory is searched fully by recursion before the next entry of
     * the same listing; listFiles gives null for unreadable paths, and the check below skips
     * those.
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
                    // endsWith is case-sensitive, so a name ending ".PDF" is not picked up.
                    if (FileList[i].getName().endsWith(pdfPattern)) {
                        String Name = FileList[i].getName();
                        String Path = FileList[i].getAbsolutePath();
                        Date d=new Date(FileList[i].lastModified());

                        // Integer division truncates: 1,536 bytes give 1, and anything under 1,024
                        // bytes gives 0.
                        long filesizes = FileList[i].length() / 1024;

                        // Up to 1,024 KB the size is shown in Kb; above that it is divided again
                        // and truncated, e.g. 3,000,000 bytes → 2,929 KB → "2 Mb".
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
                        if ((pos % 5) == 0) {
                            // Files under 1 KB add no row, yet pos still advances. If the file at
                            // pos 5 is 500 bytes, no type-2 row appears until pos 10.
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
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so the views are touched only before and after the scan.
     */
    private class LongOperation extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (detailClasses != null) {
                // Runs only after the full walk, so the adapter receives the complete list at
                // once; an empty result still gets an adapter, with the no-data text shown.
                allDocumentfile_adeptor = new AllDocumentfile_adeptor(getActivity(), detailClasses);
                relfile_recycleview.setAdapter(allDocumentfile_adeptor);
                progress_view.setVisibility(View.GONE);
                if(detailClasses.size()>0)
                {
                    txtnodata.setVisibility(View.GONE);
                }
                else {
                    txtnodata.setVisibility(View.VISIBLE);
                }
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
