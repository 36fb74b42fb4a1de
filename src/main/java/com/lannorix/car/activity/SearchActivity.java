/*
 * Search screen with a text box and a history drop-down above result tabs, each of which is a
 * SearchResultFragment. The "keyShowSearchBox" setting decides in onCreate whether there are four
 * tabs (types 1–4) or two (types 2 and 3). fragments, fragmentTypes and fragmentTitles must keep
 * the same length and index order. search() is reached from the button here and from the editor
 * and drop-down listeners; it updates the stored history, hides the keyboard and hands the word to
 * the tabs.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.lannorix.car.AppConfig;
import com.lannorix.car.fragment.SearchResultFragment;
import com.lannorix.car.viewpagerindicator.ScrollTabPageIndicator;
import com.lannorix.fasion.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ScrollTabPageIndicator indicator;

    private FragmentPagerAdapter pagerAdapter;
    /**
     * Slots for the tab fragments, indexed like fragmentTypes; any slot still null when search
     * runs is skipped.
     */
    SearchResultFragment[] fragments;
    int[] fragmentTitles;
    int[] fragmentTypes;
    SearchHistoryAdapter suggestAdapter;

    private ImageView searchButton;
    AutoCompleteTextView searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        if(AppConfig.getInstance().getBoolean2("keyShowSearchBox", true)){
           fragments = new SearchResultFragment[4];
           fragmentTypes = new int[]{1, 2, 3, 4};
           fragmentTitles = new int[]{R.string.search_fragment_music,R.string.search_fragment_audio, R.string.search_fragment_album, R.string.search_fragment_song};
       }else{
           fragments = new SearchResultFragment[2];
           fragmentTypes = new int[]{2, 3};
           fragmentTitles = new int[]{R.string.search_fragment_audio, R.string.search_fragment_album};
       }
        findViewById(R.id.root_layout).setBackgroundColor(getResources().getColor(R.color.background));
        searchButton = (ImageView) findViewById(R.id.btn_search);
        searchEdit = (AutoCompleteTextView) findViewById(R.id.edit_search);
        if(!AppConfig.getInstance().getBoolean2("keyShowSearchBox", true)){
            searchEdit.setHint("搜索电台");
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (ScrollTabPageIndicator) findViewById(R.id.indicator);
        pagerAdapter = new SearchResultPagerAdapter(this, getSupportFragmentManager());

        suggestAdapter = new SearchHistoryAdapter(this);
        searchEdit.setAdapter(suggestAdapter);
        searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchEdit.setOnClickListener(new SearchDropDownClickListener(this));
        searchEdit.setOnItemClickListener(new SearchItemClickListener(this));
        // Suggestions appear after one typed character.
        searchEdit.setThreshold(1);

        // Keeps up to four pages on either side alive, which covers every tab in either layout.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        indicator.setTabBackgroundColor(getResources().getColor(R.color.background));

        // Focus goes to the box, and any drop-down that focus opens is dismissed so the history
        // list is not shown on entry.
        searchEdit.requestFocus();
        searchEdit.dismissDropDown();

        searchButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_search) {
            // Blank or whitespace-only input is ignored.
            String word = searchEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(word)) {
                search(word);
            }
        }
    }

    public final void search(String keyWord) {
        AppConfig appConfig = AppConfig.getInstance();
        // History is stored in AppConfig as a JSON array of strings. If the stored text cannot be
        // parsed, for example when nothing has been saved yet, the old list is treated as empty.
        String content = appConfig.getString2("conf_search_history");
        JSONArray oldJsonArray = null;
        JSONArray newJsonArray;
        try {
            oldJsonArray = new JSONArray(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        newJsonArray = new JSONArray();
        try {
            if (oldJsonArray != null) {
                for (int i = 0, size = oldJsonArray.length(); i < size; i++) {
                    // Any earlier copy of the word is dropped and the word is appended, so the
                    // newest search comes last. Example: [a,b,c,d,e] searching "b" gives
                    // [a,c,d,e,b].
                    if (!keyWord.equals(oldJsonArray.getString(i))) {
                        newJsonArray.put(oldJsonArray.getString(i));
                    }
                }
            }
            newJsonArray.put(keyWord);
            // Only the last five entries are kept: [a,b,c,d,e] searching "f" becomes [a,b,c,d,e,f]
            // and is cut to [b,c,d,e,f].
            if (newJsonArray.length() > 5) {
                JSONArray jsonArray = new JSONArray();
                for (int i = newJsonArray.length() - 5; i < newJsonArray.length(); i++) {
                    jsonArray.put(newJsonArray.get(i));
                }
                newJsonArray = jsonArray;
            }
            appConfig.putString2("conf_search_history", newJsonArray.toString());
        } catch (JSONException e) {
            //ignore
        }

        // The adapter is refreshed so the drop-down shows the new history.
        suggestAdapter.refresh();
        searchEdit.dismissDropDown();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Every created tab receives the word, but only the visible tab loads results at once.
        int currentPage = viewPager.getCurrentItem();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                fragments[i].searchWord = keyWord;
                if (currentPage == i) {
                    fragments[i].loadSearch(keyWord, false);
                }
            }
        }
    }
}
