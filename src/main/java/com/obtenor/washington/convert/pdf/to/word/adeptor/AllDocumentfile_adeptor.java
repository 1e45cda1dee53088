/*
 * Feeds a RecyclerView from a list of DetailClass entries and picks each row's layout from the
 * entry's type: 2 gives an ad frame, and any other value gives a file row showing name, size and
 * date. A file row's tap goes to onFileClick, which saves the path and base name through
 * PrefranceManager and then starts whatever operationScreen returns. Subclasses override one of
 * these two hooks.
 */
package com.obtenor.washington.convert.pdf.to.word.adeptor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtenor.washington.convert.pdf.to.word.BaseActivity;
import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.DocumentToPDF_Operation;
import com.obtenor.washington.convert.pdf.to.word.R;
import com.obtenor.washington.convert.pdf.to.word.Utils.DetailClass;
import com.obtenor.washington.convert.pdf.to.word.Utils.PrefranceManager;

import java.util.ArrayList;

/**
 * Shows the PDFs found on the device. Type 2 rows hold a native ad and take no taps; a tap on a
 * file row stores its path and its name without extension, then opens the operation screen.
 */
public class AllDocumentfile_adeptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    ArrayList<? extends DetailClass> detailClasses;

    /**
     * Holds the caller's list itself, not a copy, so later changes to it need the usual notify
     * calls before they show.
     */
    public AllDocumentfile_adeptor(Context context, ArrayList<? extends DetailClass> detailClasses) {
        this.mContext = context;
        this.detailClasses = detailClasses;
    }

    /**
     * The screen that converts the tapped PDF.
     */
    Class<?> operationScreen() {
        return DocumentToPDF_Operation.class;
    }

    void onFileClick(RecyclerView.ViewHolder holder) {
        // The position is read when the row is tapped, not when it is bound, so a row moved since
        // binding still maps to its current entry.
        DetailClass detail = detailClasses.get(holder.getAdapterPosition());
        String name = detail.getFileName();
        PrefranceManager.PUTFILEPATH(detail.getFilePath());
        // Cuts at the last dot: report.pdf gives report, My Report.pdf gives My Report, and
        // a.b.pdf gives a.b.
        PrefranceManager.PUTONLYFILENAME(name.substring(0, name.lastIndexOf('.')));
        mContext.startActivity(new Intent(mContext, operationScreen()));
    }

    @Override
    public int getItemViewType(int position) {
        return detailClasses.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 2 holders get their ad once, here, with small true and large false, which
        // BaseActivity sizes at 100 dp. Binding skips them, so a recycled ad row keeps its ad.
        if (viewType == 2) {
            FrameLayout frame = (FrameLayout) inflater.inflate(R.layout.row_ad, parent, false);
            BaseActivity.LoadNativeAdds(true, false, frame);
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        final FileHolder holder = new FileHolder(inflater.inflate(R.layout.row_file, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClick(holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FileHolder) {
            DetailClass detail = detailClasses.get(position);
            FileHolder fileHolder = (FileHolder) holder;
            fileHolder.txtname.setText(detail.getFileName());
            fileHolder.txtsize.setText(detail.getFileSize());
            fileHolder.txtdate.setText(detail.getFileDate());
        }
    }

    @Override
    public int getItemCount() {
        // Ad rows count too: one ad entry and one PDF give 2, as AppTest expects.
        return detailClasses.size();
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        TextView txtname, txtsize, txtdate;

        FileHolder(View itemView) {
            super(itemView);
            txtname = itemView.findViewById(R.id.txt_filename);
            txtsize = itemView.findViewById(R.id.txt_filesize);
            txtdate = itemView.findViewById(R.id.txt_filedate);
        }
    }
}
