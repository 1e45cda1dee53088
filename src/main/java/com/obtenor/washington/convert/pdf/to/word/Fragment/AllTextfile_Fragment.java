/*
 * Searches all of external storage on a background thread for files whose names end in ".pdf",
 * makes DetailClass rows from them and lists them through an AllTextfile_adeptor in a
 * RecyclerView. onCreateView inflates alltextfile_fragment, creates a fresh detailClasses list and
 * starts LongOperation. Search_Dir fills that list recursively, and then onPostExecute attaches
 * the adapter, hides the progress view and switches the empty-state text. The static FileSize,
 * FileDates and inFiles lists belong to the class rather than to one fragment, so their contents
 * last and grow across instances.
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
import com.obtenor.washington.convert.pdf.to.word.adeptor.AllTextfile_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class AllTextfile_Fragment extends Fragment {
    Context mcontext;
    AllTextfile_adeptor allTextfile_adeptor;
    RecyclerView relfile_recycleview;
    /**
     * Shared by all instances; onCreate reads it to build FileDates, but nothing in this class
     * fills it.
     */
    public static ArrayList<File> inFiles = new ArrayList<File>();
    static ArrayList<String> FileSize = new ArrayList<String>();
    static ArrayList<String> FileDates = new ArrayList<String>();
     TextView txtnodata;

    public static String OnlyFileName;
    static String FILENAME;
    ArrayList<DetailClass> detailClasses;
    CircularProgressView  progress_view;
    ArrayList<String> FileNameList = new ArrayList<String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = getActivity();
        System.out.println("==========>>>Found====>>------>>>>>>FileName====>"+FileNameList.size());
        System.out.println("==========>>>Found====>>------>>>>>>FileSize====>"+FileSize.size());
        System.out.println("==========>>>Found====>>------>>>>>>FilePath====>"+inFiles.size());
        // The bound i <= size - 1 visits each index once, and the loop does nothing on an empty
        // list; every new fragment appends another set of dates.
        for(int i=0;i<=inFiles.size()-1;i++){

            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());

            FileDates.add(String.valueOf(lastModDate));
            System.out.println("=====>>FileSize====>>----->" +  FileDates.size());
        }


    }
    /**
     * Numbers the matching files in the order they are found; it is never reset, so a repeated
     * scan in the same instance keeps counting upward.
     */
    public int pos=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.alltextfile_fragment, container, false);

        relfile_recycleview = rootView.findViewById(R.id.allfilelistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        relfile_recycleview.setLayoutManager(linearLayoutManager);
        // Set up before the task starts, because the background scan adds rows to it.
        detailClasses = new ArrayList<>();
        txtnodata = rootView.findViewById(R.id.txtnodata);
        progress_view = rootView.findViewById(R.id.progress_view);
        new LongOperation().execute();
        return rootView;
    }

    public void Search_Dir(File dir) {


        // endsWith is case-sensitive, so "a.PDF" does not match.
        String pdfPattern = ".pdf";

        // A null result, for example from an unreadable folder, makes the loop below get skipped.
        File[] FileList = dir.listFiles();
        if (FileList != null) {
            for (int i = 0; i < FileList.length; i++) {
                if (FileList[i].isDirectory()) {
                    Search_Dir(FileList[i]);
                } else {
                    if (FileList[i].getName().endsWith(pdfPattern)){
                        String Name = FileList[i].getName();
                        String strsize ;
                        String Path = FileList[i].getAbsolutePath();
                        Date d=new Date(FileList[i].lastModified());


                        // Whole kilobytes by truncating division; a 900-byte file becomes 0.
                        long filesizes = FileList[i].length() / 1024;
                        // For example, 5,000,000 bytes is 4882 KB, which is above 1024, so it
                        // shows as 4882 / 1024 = 4, "4 Mb".
                        if (filesizes <= 1024) {
                            // Added before the zero-size check, so FileSize also records files
                            // that produce no row.
                            FileSize.add(filesizes + " Kb");

                            strsize=filesizes+" Kb";

                            System.out.println("======>>>SizeFoundIS====>" + (filesizes));
                        } else {
                            long SizeMB = filesizes / 1024;
                            FileSize.add(SizeMB + " Mb");
                            strsize=SizeMB+" Mb";

                            System.out.println("======>>>SizeFoundIS====>" + (filesizes));
                        }
                        System.out.println("=======FileName=--==>" + Name);

                        // every fifth file also gets an extra entry of view type 2 before it
                        if (pos % 5 == 0) {
                            if (filesizes > 0) {
                                detailClasses.add(new DetailClass(Name,strsize,Path,d.toString(),2));
                                detailClasses.add(new DetailClass(Name,strsize,Path,d.toString(),0));
                            }
                        }
                        else {
                            if (filesizes > 0) {
                                detailClasses.add(new DetailClass(Name,strsize,Path,d.toString(),0));
                            }
                        }
                        // Advances even when a 0 KB file added nothing, so the extra type-2 row
                        // for that multiple of five is lost.
                        pos++;
                    }
                }
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which runs on a
     * worker thread.
     */
    private class LongOperation extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            allTextfile_adeptor = new AllTextfile_adeptor(getActivity(), detailClasses);
            relfile_recycleview.setAdapter(allTextfile_adeptor);
            progress_view.setVisibility(View.GONE);

            // With no matching file of at least 1 KB, the list stays empty and the no-data text is
            // shown.
            if(detailClasses.size()>0){
                txtnodata.setVisibility(View.GONE);
            }
            else{
                txtnodata.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Walks the external storage root depth-first, so a nested folder is finished before
            // its later siblings.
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
