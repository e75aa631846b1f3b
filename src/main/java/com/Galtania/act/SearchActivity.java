/*
 * The history is one in-memory ArrayList shared with the adapter. Every change edits it in place
 * and then goes through refresh, which saves it as JSON under searchHistory when asked and updates
 * the view. onCreate restores the saved array without writing it back. disposeMsg ignores any
 * object that is not a ModelHistory.
 */
package com.Galtania.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.BendijuluAdapter;
import com.Galtania.model.ModelHistory;
import com.Galtania.querysuggestion.QuerySuggestionGuide;
import com.ab.util.AbJsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Search entry: the search box opens QuerySuggestionGuide, and the recent searches it reports
 * (message 1) are kept in the default preferences and listed here. A row's delete button sends
 * message 0 with that entry.
 */
public class SearchActivity extends AbActivity implements View.OnClickListener {

    private static final String HISTORY_KEY = "searchHistory";
    /**
     * Cap on saved searches; once a new search pushes the count past it, the oldest entries are
     * cut from the end.
     */
    private static final int MAX_HISTORY = 10;

    private ImageView btn_back;
    private TextView search_box;
    private TextView history_title;
    private ListView listView;
    private final List<ModelHistory> historyList = new ArrayList<>();
    private BendijuluAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        search_box = (TextView) findViewById(R.id.search_box);
        history_title = (TextView) findViewById(R.id.history_title);
        listView = (ListView) findViewById(R.id.listView);
        btn_back.setOnClickListener(this);
        search_box.setOnClickListener(this);

        // When fromJson yields null, the list starts empty.
        ModelHistory[] saved = AbJsonUtil.fromJson(F.getJson(HISTORY_KEY), ModelHistory[].class);
        if (saved != null) {
            historyList.addAll(Arrays.asList(saved));
        }
        mAdapter = new BendijuluAdapter(this, historyList);
        listView.setAdapter(mAdapter);
        // false: nothing has changed yet, so there is nothing to write back.
        refresh(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.search_box) {
            startActivity(new Intent(this, QuerySuggestionGuide.class));
        }
    }

    @Override
    public void disposeMsg(int what, Object obj) {
        if (!(obj instanceof ModelHistory)) {
            return;
        }
        ModelHistory history = (ModelHistory) obj;
        switch (what) {
            case 0:
                remove(history);
                refresh(true);
                break;
            case 1:
                // The newest search goes first; an earlier copy of it is dropped.
                remove(history);
                historyList.add(0, history);
                // Example: with ten entries and a new search, the insert makes eleven and the loop
                // drops the last, which is the oldest. A repeated search first removes its old
                // copy, so the count does not grow.
                while (historyList.size() > MAX_HISTORY) {
                    historyList.remove(historyList.size() - 1);
                }
                refresh(true);
                break;
        }
    }

    /**
     * Entries are the same search when type and data match.
     */
    private void remove(ModelHistory history) {
        // An iterator is used so that matches can be removed during the walk. Every matching copy
        // goes, not just the first.
        Iterator<ModelHistory> it = historyList.iterator();
        while (it.hasNext()) {
            ModelHistory h = it.next();
            if (same(h.landingType, history.landingType) && same(h.landingData, history.landingData)) {
                it.remove();
            }
        }
    }

    private static boolean same(String a, String b) {
        // Two nulls count as equal, so entries that both lack a type or data still match.
        return a == null ? b == null : a.equals(b);
    }

    private void refresh(boolean save) {
        if (save) {
            F.saveJson(HISTORY_KEY, AbJsonUtil.toJson(historyList));
        }
        history_title.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }
}
