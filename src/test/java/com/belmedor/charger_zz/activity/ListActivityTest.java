/*
 * Exercises the station list opened from the map tab after MapFragmentTest has loaded the map. The
 * list must hold four stations with their operator and distance. It must narrow under a pinyin
 * search, under the distance pop-up and under a server-side filter, and reorder under the sort
 * pop-up. Every step reads the same rows ListView through names, and each pop-up is opened through
 * popup, which returns the newest PopupWindow's content. The steps run in order on one screen, so
 * each assertion depends on the choices made before it.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.fragment.MapFragmentTest;
import com.belmedor.charger_zz.newinterface.bean.TerminalStation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The station list shows distances, searches by pinyin, filters by distance, sorts, and filters through the server, emptied when nothing matches. */
@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    /**
     * Reads names from the adapter, not the visible rows, so items not yet laid out are counted
     * too; each item must be a TerminalStation.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TerminalStation) list.getAdapter().getItem(i)).getInfo().getName());
        }
        return out;
    }

    /** Opens the tab's pop-up and returns its content once laid out. */
    private static View popup(Activity list, int tab) {
        list.findViewById(tab).performClick();
        // The short advance lets the click's pop-up show before it is looked up as the latest
        // window.
        Host.advance(100);
        PopupWindow window = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    @Test
    public void listsSearchesFiltersAndSortsStations() {
        MainActivity main = Host.launch(MainActivity.class, null);
        MapFragmentTest.loadedMap(main);
        main.findViewById(R.id.tv_list_haerbin).performClick();
        final Activity list = Host.follow(main);
        final ListView rows = list.findViewById(R.id.listView);
        // The stations come from the server, so the count of 4 is awaited before any name is read.
        Host.waitFor("stations", 10000, () -> rows.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("哈尔滨站充电站", "哈工大充电站", "中央大街充电站", "会展中心充电站"), names(rows));
        // Advancing lets the ListView lay out its child rows, which getChildAt needs; the adapter
        // can be filled before those views exist.
        Host.advance(100);
        assertEquals(Arrays.asList("哈尔滨站充电站", "城市充电运营", "1 km"), Host.texts(rows.getChildAt(0)));
        // Child 2 is the third station, 中央大街充电站, shown at 2 km.
        assertEquals("2 km", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_length)).getText().toString());

        // the pinyin of 哈工大 suggests that station; taking the suggestion and searching lists it alone
        final AutoCompleteTextView input = list.findViewById(R.id.et_input);
        input.setText("hagong");
        Host.waitFor("suggestions", 10000, () -> input.getAdapter().getCount() == 1);
        // Calls the listener directly with position 0, as if the single suggestion had been
        // tapped.
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("哈工大充电站", input.getText().toString());
        list.findViewById(R.id.iv_search).performClick();
        // The search is asserted straight after the click with no wait, so it filters the loaded
        // list locally.
        assertEquals(Arrays.asList("哈工大充电站"), names(rows));

        ListView distances = popup(list, R.id.ll_distance).findViewById(R.id.listview);
        // Position 2 of the distance list is the 1km choice, as tv_distance confirms; the result
        // holds 哈尔滨站, so the earlier search no longer narrows the list.
        distances.performItemClick(distances.getChildAt(2), 2, 2);
        assertEquals(Arrays.asList("哈尔滨站充电站", "哈工大充电站"), names(rows));
        assertEquals("1km", ((TextView) list.findViewById(R.id.tv_distance)).getText().toString());

        ListView sorts = popup(list, R.id.ll_comprehensive).findViewById(R.id.listview);
        // Position 3 of the sort list is 好评优先; all four stations come back, so the distance choice
        // is dropped too.
        sorts.performItemClick(sorts.getChildAt(3), 3, 3);
        assertEquals(Arrays.asList("哈尔滨站充电站", "中央大街充电站", "会展中心充电站", "哈工大充电站"), names(rows));
        assertEquals("好评优先", ((TextView) list.findViewById(R.id.tv_comprehensive)).getText().toString());

        // a search typed before the server's filter suggests from the stations that filter leaves
        input.setText("hagong");
        Host.waitFor("suggestions", 10000, () -> input.getAdapter().getCount() == 1);

        // 空闲 and 2星: the server answers with the one 2-star station that has an idle charger
        View choose = popup(list, R.id.ll_choose);
        ((RecyclerView) choose.findViewById(R.id.lv_time)).getChildAt(0).findViewById(R.id.tv_24hour).performClick();
        ((RecyclerView) choose.findViewById(R.id.lv_marker)).getChildAt(1).findViewById(R.id.tv_24hour).performClick();
        // bu_ok sends both choices to the server, and the list changes only when its reply
        // arrives, hence the wait below.
        choose.findViewById(R.id.bu_ok).performClick();
        Host.waitFor("filtered stations", 10000, () -> rows.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("哈工大充电站"), names(rows));
        input.setText("zhongyang");
        Host.waitFor("no suggestion", 10000, () -> input.getAdapter().getCount() == 0);

        // 5星 matches no station: the list empties and says so
        choose = popup(list, R.id.ll_choose);
        ((RecyclerView) choose.findViewById(R.id.lv_marker)).getChildAt(4).findViewById(R.id.tv_24hour).performClick();
        // Row 4 of lv_marker is the fifth choice; the click returns the toast text, and the list
        // is checked empty right after it with no wait.
        assertEquals("没有获取到充电站信息,请重新选择", Host.clickForToast(choose.findViewById(R.id.bu_ok)));
        assertEquals(0, rows.getAdapter().getCount());
    }
}
