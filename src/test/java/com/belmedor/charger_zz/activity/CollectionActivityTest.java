/*
 * Marks stations as customer 1's favourites through favorites/favorites, opens the favourites
 * screen, checks that only those stations show and opens one into its detail page. favourite and
 * loadedList are public so CommentActivityTest reaches a station's detail the same way.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The favourites list shows the user's favourite stations from the server and opens one. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    /** Makes the station a favourite of user 1, as the detail's favourite button does. */
    public static void favourite(String stationId) {
        // Status 1 in favorites sets the favourite; the server must answer the literal text true.
        assertEquals("true", Host.post("favorites/favorites", "{\"customer\":{\"id\":\"1\",\"phone\":\"13800000000\"},"
                + "\"favorites\":{\"status\":1},\"station\":{\"id\":\"" + stationId + "\"}}"));
    }

    /** The favourites screen with its list loaded; returns the list. */
    public static ListView loadedList(Activity collection, final int rows) {
        final ListView list = collection.findViewById(R.id.lv_collection);
        // The count reaches rows only once the server's list has arrived; after 10 s the wait
        // fails.
        Host.waitFor("favourites", 10000, () -> list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void listsTheFavouritesAndOpensOne() {
        favourite("S03");
        favourite("S01");
        CollectionActivity collection = Host.launch(CollectionActivity.class, null);
        ListView list = loadedList(collection, 2);
        String shown = Host.texts(collection.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("哈尔滨站充电站") && shown.contains("会展中心充电站"));
        // The one station that was not made favourite must not appear.
        assertTrue(shown, !shown.contains("中央大街充电站"));

        // The row order is not assumed: the row is picked by which name comes first in the screen
        // text, e.g. 会展中心充电站 before 哈尔滨站充电站 gives row 0.
        int row = shown.indexOf("会展中心充电站") < shown.indexOf("哈尔滨站充电站") ? 0 : 1;
        list.performItemClick(list.getChildAt(row), row, row);
        Activity detail = Host.follow(collection);
        assertTrue(detail instanceof StationDetailActivity);
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("会展中心充电站"));
        // The detail page must show the station as a favourite too.
        assertTrue(((CheckBox) detail.findViewById(R.id.iv_colltion)).isChecked());
    }
}
