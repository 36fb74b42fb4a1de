package com.lannorix.car.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Upgrading a version 3 database: step 4 writes the TrackType/TrackSource values into the index
 * rows straight from the enums, so their text must be the stored int values.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDataDatabaseHelperTest {

    @Test
    public void upgradeFromVersionThreeTypesTheIndexRows() {
        Context context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("cardata.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("cardata.db"), null);
        new CarDataDatabaseHelper(context).onUpgrade(old, 0, 3);
        // a server track in custom album -5, and a scanned local track (source 2) in its folder album
        old.execSQL("insert into table_index (album_id, track_id, src_album_id, source, status) values (-5, 1, 700, 0, 100)");
        old.execSQL("insert into table_index (album_id, track_id, src_album_id, source, status) values (3001, 2, 3001, 2, 20)");
        old.setVersion(3);
        old.close();

        SQLiteDatabase db = new CarDataDatabaseHelper(context).getReadableDatabase();
        List<String> rows = new ArrayList<String>();
        Cursor c = db.rawQuery("select distinct album_id, album_source, album_type, source, type, status"
                + " from table_index order by album_id", null);
        while (c.moveToNext()) {
            rows.add(c.getInt(0) + "/" + c.getInt(1) + "/" + c.getInt(2) + "/" + c.getInt(3) + "/"
                    + c.getInt(4) + "/" + c.getInt(5));
        }
        c.close();
        // album_id/album_source/album_type/source/type/status: MUSIC is 1, LOCAL 2
        assertEquals("[-5/0/1/0/1/100, 3001/2/2/2/2/20]", rows.toString());
        db.close();
    }
}
