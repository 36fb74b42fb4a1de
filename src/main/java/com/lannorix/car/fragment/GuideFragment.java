/*
 * Shows one page of a guide described by a GuideEntry passed in the arguments under
 * "keyGuideEntry". newInstance packs the entry and onCreate unpacks it. createViews inflates the
 * layout named by the entry itself. bindEvents fills the background image, the text image and the
 * HTML caption from the entry, and attaches GuideStartClickListener to the text image only on the
 * last page.
 */
package com.lannorix.car.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.bean.GuideEntry;
import com.lannorix.fasion.R;

public class GuideFragment extends BaseFragmentVersionTwo {
    GuideEntry guideEntry;

    private ImageView bgImage, textImage;
    private TextView pageText;

    public static GuideFragment newInstance(GuideEntry guideEntry) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putSerializable("keyGuideEntry", guideEntry);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // guideEntry stays null when no arguments were set, and createViews and bindEvents
        // dereference it, so the fragment relies on being built through newInstance.
        if (getArguments() != null) {
            guideEntry = (GuideEntry) getArguments()
                    .getSerializable("keyGuideEntry");
        }
    }

    @Override
    protected final void createViews(LayoutInflater inflater) {
        rootView = inflater.inflate(guideEntry.getLayoutResource(), null);
    }

    @Override
    protected final void loadData() {
    }

    @Override
    protected final void initViews() {
        bgImage = (ImageView) findViewById(R.id.ivGuideBg);
        textImage = (ImageView) findViewById(R.id.ivGuideTxt);
        pageText = (TextView) findViewById(R.id.tvPageText);
    }

    @Override
    protected final void bindEvents() {

        // The views may not have been looked up yet when bindEvents runs, so they are found here.
        // If the layout has no ivGuideBg, nothing on the page is bound.
        if (bgImage == null) {
            initViews();
        }

        if (bgImage != null) {

            if (0 != guideEntry.getPageBgResource())
                bgImage.setImageResource(guideEntry.getPageBgResource());

            // A zero resource id means the entry has no text image. INVISIBLE hides it but still
            // keeps its space in the layout.
            if (0 != guideEntry.getTextBgResource())
                textImage.setImageResource(guideEntry.getTextBgResource());
            else
                textImage.setVisibility(View.INVISIBLE);

            pageText.setText(Html.fromHtml(guideEntry.getPageHtmlText()));

            if (guideEntry.isEnd()) {
                textImage.setOnClickListener(new GuideStartClickListener(this));
            }
        }

    }

}
