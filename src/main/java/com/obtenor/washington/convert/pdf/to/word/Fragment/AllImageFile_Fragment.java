/*
 * Collects files from external storage in two recursive walks, first names ending ".pdf" and then
 * names ending ".Jpg", and lists them through AllImageFile_adeptor. onCreateView creates
 * detailClasses and starts LongOperation, whose worker thread runs both walks one after the other.
 * Both walks append to the same detailClasses and advance the same pos, so the every-fifth pattern
 * runs on across them. When the walks finish, the UI thread installs the adapter and shows either
 * the rows or the no-data text. onCreate converts the static inFiles list into date strings in
 * FileDates.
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
import com.obtenor.washington.convert.pdf.to.word.adeptor.AllImageFile_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class AllImageFile_Fragment extends Fragment {

    public static String OnlyFileName = null;

    CircularProgressView progress_view;
    /**
     * Static and shared by all instances; onCreate reads it, but no method here fills it.
     */
    public static ArrayList<File> inFiles = new ArrayList<>();
    ArrayList<String> FileNameList = new ArrayList<>();
    static String FILENAME;
    /**
     * Static; both walks append one size string per match, including matches that get no row, and
     * entries are never removed.
     */
    static ArrayList<String> FileSize = new ArrayList<>();
    static ArrayList<String> FileDates = new ArrayList<>();
    /**
     * Counts matches of both walks combined; it is not reset between the PDF walk and the JPG
     * walk.
     */
    public int pos=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        System.out.println("==========>>>Found====>>------>>>>>>FileName====>"+FileNameList.size());
        System.out.println("==========>>>Found====>>------>>>>>>FileSize====>"+FileSize.size());
        System.out.println("==========>>>Found====>>------>>>>>>FilePath====>"+inFiles.size());

        // One date string per inFiles entry, appended in list order; an empty list adds none.
        for (int i = 0; i<= inFiles.size()-1; i++) {

            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));
            System.out.println("=====>>FileSize====>>----->" + FileDates.size());


        }


    }

    RecyclerView relfile_recycleview;
    Context mcontext;
    AllImageFile_adeptor allImageFileAdeptor;
    ArrayList<DetailClass> detailClasses;
    TextView txtnodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Holds the host activity at view creation; nothing else in this class reads it.
        mcontext = getActivity();
        View rootView = inflater.inflate(R.layout.allimagefile_fragment, container, false);
        relfile_recycleview = rootView.findViewById(R.id.allfilelistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        relfile_recycleview.setLayoutManager(linearLayoutManager);

        // Must exist before LongOperation runs, since both walks append to it from the worker
        // thread.
        this.detailClasses = new ArrayList<>();
        this.txtnodata=rootView.findViewById(R.id.txtnodata);
        this.progress_view=rootView.findViewById(R.id.progress_view);

        new LongOperation().execute();
        return rootView;
    }

    /**
     * Depth-first recursion over the tree; a null listing from an unreadable directory ends that
     * branch quietly.
     */
    public void Search_DirForPDFfile(File dir) {
        String pdfPattern = ".pdf";
        String strsize="";

        File[] FileList = dir.listFiles();
        if (FileList != null) {

            for (int i = 0; i < FileList.length; i++) {
                if (FileList[i].isDirectory()) {
                    Search_DirForPDFfile(FileList[i]);
                } else {
                    // Case-sensitive suffix test, so ".PDF" names are skipped.
                    if (FileList[i].getName().endsWith(pdfPattern)) {
                        String Name = FileList[i].getName();
                        String Path = FileList[i].getAbsolutePath();
                        Date d=new Date(FileList[i].lastModified());

                        // Truncated kilobytes: anything below 1,024 bytes gives 0, and such a file
                        // gets no row.
                        long filesizes = FileList[i].length() / 1024;

                        // Sizes up to 1,024 KB read as Kb; larger ones are truncated to whole
                        // megabytes, e.g. 2,100 KB → "2 Mb".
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
                            // The 0 KB check sits inside each branch, so a tiny file at a
                            // multiple-of-five pos still consumes that slot with no type-2 row.
                            if(filesizes>0)
                            {
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 2));
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 0));
                            }
                        } else {
                            if(filesizes>0)
                            {
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 0));
                            }
                        }
                        pos++;



                    }
                }
            }
        }
    }
    /**
     * Same walk and row rules as Search_DirForPDFfile, sharing its pos and detailClasses.
     */
    public void Search_DirForJPGfile(File dir) {

        // Matches names ending in exactly ".Jpg"; endsWith is case-sensitive, so names ending
        // ".jpg" or ".JPG" are not listed.
        String jpgPattern = ".Jpg";
        String strsize="";

        File[] FileList = dir.listFiles();
        if (FileList != null) {

            for (int i = 0; i < FileList.length; i++) {
                if (FileList[i].isDirectory()) {
                    Search_DirForJPGfile(FileList[i]);
                } else {
                    if (FileList[i].getName().endsWith(jpgPattern)) {
                        String Name = FileList[i].getName();
                        String Path = FileList[i].getAbsolutePath();
                        Date d=new Date(FileList[i].lastModified());

                        // Same truncating size rule as the PDF walk: 700,000 bytes → 683 KB → "683
                        // Kb".
                        long filesizes = FileList[i].length() / 1024;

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

                        // pos continues from the PDF walk: after seven PDF matches, the first JPG
                        // match has pos 7 and gets a plain row, and the match at pos 10 gets the
                        // type-2 row.
                        if (pos % 5 == 0) {
                            if(filesizes>0)
                            {
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 2));
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 0));
                            }
                        } else {
                            if(filesizes>0)
                            {
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 0));
                            }
                        }
                        pos++;



                    }
                }
            }
        }


    }

    /**
     * Runs the scan on a worker thread; the pre and post steps run on the UI thread and are the
     * only ones that touch views.
     */
    private class LongOperation extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Built only after both walks finish, so the list holds all PDF rows first, followed
            // by all JPG rows.
            allImageFileAdeptor = new AllImageFile_adeptor(getActivity(), detailClasses);
            relfile_recycleview.setAdapter(allImageFileAdeptor);
            progress_view.setVisibility(View.GONE);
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
            // Both walks start at the same root, so the storage tree is listed twice, and the JPG
            // walk begins only after the PDF walk returns.
            Search_DirForPDFfile(Environment.getExternalStorageDirectory());
            Search_DirForJPGfile(Environment.getExternalStorageDirectory());
            return null;

        }

        @Override
        protected void onPreExecute() {
            // The spinner stays visible until onPostExecute hides it, after both walks are done.
            progress_view.setVisibility(View.VISIBLE);
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

}
