/*
 * Shared base for the choose-tab tests: it launches the main screen through AppRun, opens the
 * choose tab and waits for its sectioned goods list to fill, then offers helpers that reach rows,
 * the screening dialog and the keyword search. openChooseForArea sets the shared main field, and
 * every other helper reads it, so it must run first. Helpers chain: openChoose waits on
 * chooseFragment, search builds on startSearch, which builds on screening. Static ids on the
 * application class are cleared before each test, and AppRun.quiet runs after each one.
 */
package com.torrano.freshone;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.adapter.ChooseexpandableListAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.fragment.ChooseFragment1;
import com.torrano.freshone.pinnedheaderlistview.PinnedHeaderListView;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import org.junit.Before;

/** What the choose-tab tests share: the main shell, the choose tab, its sectioned list and the search. */
abstract class ChooseTests {
    @org.junit.After
    public void quiet() {
        AppRun.quiet();
    }

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own AppRun.
     */
    final AppRun run = new AppRun();
    MainActivity main;

    /**
     * These statics live on the application class and outlive a test, so one test's store or goods
     * choice would otherwise carry into the next.
     */
    @Before
    public void resetStatics() {
        FreshoneApplication.store_id = "";
        FreshoneApplication.GOODSId = "";
    }

    ChooseFragment1 openChooseForArea(String device, String area) throws Exception {
        main = (MainActivity) run.main(device);
        // The area preference is written before the tab is tapped, so it is already stored when
        // the tab loads.
        SharedPreferencesUtils.setParam(main, "address_my", area);
        return openChoose();
    }

    ChooseFragment1 openChoose() {
        main.findViewById(R.id.layout_xuan).performClick();
        ChooseFragment1 choose = chooseFragment();
        // Polls for up to 8000 until the adapter has at least one section, then runs 300 more so
        // rows are laid out before callers read them.
        run.until(() -> adapter(choose).getSectionCount() > 0, 8000);
        run.run(300);
        return choose;
    }

    ChooseFragment1 chooseFragment() {
        // After the tab click the fragment and its view can appear later; both must exist because
        // adapter() reads getView().
        run.until(() -> find(ChooseFragment1.class) != null && find(ChooseFragment1.class).getView() != null, 3000);
        return find(ChooseFragment1.class);
    }

    /** Opens the screening dialog with the 精选 button. */
    com.torrano.freshone.dialog.frgment.ChooseSelserDialogFragment screening(View root) {
        root.findViewById(R.id.image_kai).performClick();
        run.run(300);
        // The cast yields null if no fragment is registered under the tag "ChooseSelser".
        return (com.torrano.freshone.dialog.frgment.ChooseSelserDialogFragment) main.getFragmentManager().findFragmentByTag("ChooseSelser");
    }

    KeywordDataInfoActivity startSearch(ChooseFragment1 choose, String keyword) {
        com.torrano.freshone.dialog.frgment.ChooseSelserDialogFragment screening = screening(choose.getView());
        ((android.widget.EditText) screening.getView().findViewById(R.id.keyword)).setText(keyword);
        screening.getView().findViewById(R.id.ib_click).performClick();
        run.until(() -> find(KeywordDataInfoActivity.class) != null && find(KeywordDataInfoActivity.class).getView() != null, 3000);
        return find(KeywordDataInfoActivity.class);
    }

    KeywordDataInfoActivity search(ChooseFragment1 choose, String keyword) {
        KeywordDataInfoActivity search = startSearch(choose, keyword);
        android.support.v7.widget.RecyclerView found = search.getView().findViewById(R.id.keyword_recy);
        // The recycler is looked up once; the wait ends when its adapter has at least one item.
        run.until(() -> found.getAdapter().getItemCount() > 0, 5000);
        run.run(300);
        return search;
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T find(Class<T> cls) {
        // Returns the first fragment of the class in fragment-manager order, or null if there is
        // none.
        for (Fragment f : main.getFragmentManager().getFragments()) if (cls.isInstance(f)) return (T) f;
        return null;
    }

    static ChooseexpandableListAdapter adapter(ChooseFragment1 choose) {
        PinnedHeaderListView list = choose.getView().findViewById(R.id.expandablelist);
        android.widget.ListAdapter a = list.getAdapter();
        // A ListView with header views wraps its adapter in HeaderViewListAdapter, so the section
        // adapter must be unwrapped.
        if (a instanceof android.widget.HeaderViewListAdapter) a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
        return (ChooseexpandableListAdapter) a;
    }

    /** The row view of a goods row, as the list draws it (the list is scrolled to it). */
    View row(ChooseFragment1 choose, int section, int position) {
        PinnedHeaderListView list = choose.getView().findViewById(R.id.expandablelist);
        ChooseexpandableListAdapter a = adapter(choose);
        // Flat index: list headers, then each earlier section's rows plus its own header row, then
        // this section's header and the row. Example: 1 list header, section 0 with 3 rows,
        // section 1 position 2 gives 1 + 4 + 1 + 2 = 8.
        int flat = list.getHeaderViewsCount();
        for (int s = 0; s < section; s++) flat += a.getCountForSection(s) + 1;
        flat += 1 + position;
        return shown(list, flat);
    }

    View shown(ListView list, int flat) {
        // Only an off-screen row is scrolled to; the 200 run lets the list lay out again before
        // its children are read.
        if (flat < list.getFirstVisiblePosition() || flat > list.getLastVisiblePosition()) {
            list.setSelection(flat);
            run.run(200);
        }
        // Child indexes count from the first visible position, not from the adapter start.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** Taps the add button of a goods in the one-per-row list and lets its fly-to-cart animation end. */
    void addFromList(ChooseFragment1 choose, int section, int position) {
        row(choose, section, position).findViewById(R.id.item_chooseexpandable_child_member_addsping).performClick();
        run.run(700);
    }

    static View withTag(View v, int id, Object tag) {
        // Depth-first search that returns the first view matching both id and tag; tag must not be
        // null because equals is called on it.
        if (v.getId() == id && tag.equals(v.getTag())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withTag(((ViewGroup) v).getChildAt(i), id, tag);
            if (f != null) return f;
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
