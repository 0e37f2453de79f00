/*
 * Country picker that parses the all_country_list array of name=code entries into beans and shows
 * them in a list with a letter index bar, plus quick-pick buttons supplied by the view. A choice
 * goes back to the target fragment as request 100, result 101, with the code under data, and then
 * the picker pops itself. Touching a letter jumps the list and flashes an overlay, which
 * OverlayRunnable hides 700 ms after the last touch.
 */
package com.talnora.os.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.adapter.countryListAdapter;
import com.talnora.os.bean.CountryBean;
import com.talnora.os.ui.view.CountryListView;
import com.talnora.os.ui.view.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CountryListFragment extends BaseFragment {

    private CountryListView countryListView;
    private Handler handler;
    private HashMap<String, Integer> alphaIndexer;
    private String[] sections;
    private OverlayRunnable overlayRunnable;
    private List<CountryBean> countryBeanList;

    @Override
    protected View getContentView() {
        // sign is read here because the view constructor needs it.
        int sign = getArguments().getInt("sign");
        return new CountryListView(mContext, sign);
    }

    @Override
    protected void initViews() {
        countryListView = (CountryListView) mView;
        countryListView.getLv().setAdapter(new countryListAdapter(mContext, countryBeanList));
    }

    @Override
    protected void initDatas() {
        String[] searchStrings = mContext.getResources()
                .getStringArray(EfunResourceUtil.findArrayIdByName(mContext, "all_country_list"));
        if (searchStrings != null && searchStrings.length > 0) {
            countryBeanList = new ArrayList<CountryBean>();
            for (String str : searchStrings) {
                String[] iStrings = str.split("=");
                // Entries that do not split into exactly a name and a non-empty code are skipped.
                if (iStrings != null && iStrings.length == 2) {
                    CountryBean countryBean = new CountryBean();
                    countryBean.setCountryName(iStrings[0]);
                    countryBean.setCode(iStrings[1]);
                    countryBeanList.add(countryBean);
                }
            }
        }

        // index of the first country for each initial letter
        alphaIndexer = new HashMap<String, Integer>();
        // An index is recorded only when an entry's first letter differs from the one before, so
        // names must be grouped by letter: Albania, Algeria, Belgium maps A to 0 and B to 2.
        for (int i = 0; i < countryBeanList.size(); i++) {
            String currentStr = countryBeanList.get(i).getCountryName().trim().substring(0, 1);
            String previewsStr = (i - 1) >= 0 ? countryBeanList.get(i - 1).getCountryName().trim().substring(0, 1)
                    : " ";
            if (!previewsStr.equals(currentStr)) {
                alphaIndexer.put(countryBeanList.get(i).getCountryName().trim().substring(0, 1), i);
            }
        }

        handler = new Handler();
        overlayRunnable = new OverlayRunnable();
    }

    @Override
    protected void initListeners() {
        countryListView.getBackBtn().setOnClickListener(this);
        countryListView.getLv().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                String countryCode = "0";
                // Position 0 is not backed by an entry and returns 0, so row n maps to entry n -
                // 1, and the stored code loses its first character.
                if (position >= 1) {
                    countryCode = countryBeanList.get(position - 1).getCode().trim().substring(1);
                }
                i.putExtra("data", countryCode);

                // Requires a target fragment to have been set on this fragment before it was
                // shown.
                getTargetFragment().onActivityResult(100, 101, i);

                finishFragment();
            }
        });
        countryListView.getLetterListView()
                .setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        if (alphaIndexer.get(s) != null) {
                            int position = alphaIndexer.get(s);
                            // The +1 matches the one-row offset used by the item click handler.
                            countryListView.getLv().setSelection(position + 1);
                            countryListView.getLetterOverlay().setText(s);
                            countryListView.getLetterOverlay().setVisibility(View.VISIBLE);
                            // Removing the pending hide first restarts the 700 ms delay on every
                            // letter change.
                            handler.removeCallbacks(overlayRunnable);
                            handler.postDelayed(overlayRunnable, 700);
                        }
                    }
                });

        final Map<View, String> viewCodeMap = countryListView.getViewCodeMap();
        Set<View> btnSet = viewCodeMap.keySet();
        for (View btn : btnSet) {
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    // Quick-pick buttons return the code the view mapped to them as is, without
                    // dropping the first character.
                    i.putExtra("data", viewCodeMap.get(v));

                    getTargetFragment().onActivityResult(100, 101, i);

                    finishFragment();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == countryListView.getBackBtn()) {
            finishFragment();
        }
    }

    private class OverlayRunnable implements Runnable {
        @Override
        public void run() {
            countryListView.getLetterOverlay().setVisibility(View.GONE);
        }
    }
}
