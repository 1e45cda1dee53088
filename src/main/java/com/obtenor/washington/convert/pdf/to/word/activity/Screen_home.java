/*
 * Connects ten buttons to ten list fragment classes once, in onCreate. On each tap it replaces
 * whatever home_container holds with a new instance of that control's class. The activity keeps no
 * state of its own; the fragment in the container is the only thing that changes.
 */
package com.obtenor.washington.convert.pdf.to.word.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obtenor.washington.convert.pdf.to.word.Fragment.AllDocumentfile_Fragment;
import com.obtenor.washington.convert.pdf.to.word.Fragment.AllExcelfile_Fragment;
import com.obtenor.washington.convert.pdf.to.word.Fragment.AllImageFile_Fragment;
import com.obtenor.washington.convert.pdf.to.word.Fragment.AllPPTFile_Fragment;
import com.obtenor.washington.convert.pdf.to.word.Fragment.AllTextfile_Fragment;
import com.obtenor.washington.convert.pdf.to.word.Fragment.DocumentToPDF_Fragment;
import com.obtenor.washington.convert.pdf.to.word.Fragment.ExceltoPdf_Fragment;
import com.obtenor.washington.convert.pdf.to.word.Fragment.ImagetoPDF_fragment;
import com.obtenor.washington.convert.pdf.to.word.Fragment.PPTtoPDf_Fragment;
import com.obtenor.washington.convert.pdf.to.word.Fragment.TexttoPdf_Fragment;
import com.obtenor.washington.convert.pdf.to.word.R;

/**
 * The launcher: five controls pick a PDF for a conversion, five list the converted files. Each
 * shows its list in the container below them.
 */
public class Screen_home extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: before the layout is set, findViewById in showOnClick returns null and
        // setOnClickListener throws.
        setContentView(R.layout.screen_home);
        showOnClick(R.id.bt_pdf_to_word, AllDocumentfile_Fragment.class);
        showOnClick(R.id.bt_pdf_to_image, AllImageFile_Fragment.class);
        showOnClick(R.id.bt_pdf_to_epub, AllPPTFile_Fragment.class);
        showOnClick(R.id.bt_pdf_to_kindle, AllExcelfile_Fragment.class);
        showOnClick(R.id.bt_pdf_to_text, AllTextfile_Fragment.class);
        showOnClick(R.id.bt_my_word_files, DocumentToPDF_Fragment.class);
        showOnClick(R.id.bt_my_image_files, ImagetoPDF_fragment.class);
        showOnClick(R.id.bt_my_epub_files, PPTtoPDf_Fragment.class);
        showOnClick(R.id.bt_my_kindle_files, ExceltoPdf_Fragment.class);
        showOnClick(R.id.bt_my_text_files, TexttoPdf_Fragment.class);
    }

    /**
     * The class is captured for the listener and instantiated only on tap, so no list loads until
     * a control is pressed.
     */
    private void showOnClick(int buttonId, final Class<? extends Fragment> list) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // instantiate uses the class's public no-argument constructor, so each tap, even
                // on the same control, brings a fresh list. No back-stack entry is added, so Back
                // leaves the screen, and commit applies the swap on a later main-looper pass.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.home_container, Fragment.instantiate(Screen_home.this, list.getName()))
                        .commit();
            }
        });
    }
}
