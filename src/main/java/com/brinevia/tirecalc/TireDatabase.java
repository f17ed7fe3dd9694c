/*
 * Looks up tire sizes in a bundled SQLite table named "sizes" and builds a Tire from each row.
 * findTire fetches one size by its _id code. findSimilarTires returns sizes whose rim matches and
 * whose diameter lies within a percentage of the original's, nearest width and diameter first.
 */
package com.brinevia.tirecalc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TireDatabase extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    public TireDatabase(Context context) {
        super(context, "tire_sizes.db", null, 4);
        // Makes the helper replace the installed copy with the bundled asset when the version
        // number rises.
        setForcedUpgrade();
    }

    private Tire readTire(Cursor cursor) {
        Tire tire = new Tire();
        // Rows fill only code, label, width, diameter and rim; parsed and rimValue keep their
        // defaults, so database tires show no parse warning.
        tire.setCode(cursor.getString(cursor.getColumnIndex("_id")));
        tire.setSizeLabel(cursor.getString(cursor.getColumnIndex("size")));
        tire.setWidth(cursor.getDouble(cursor.getColumnIndex("width")));
        tire.setDiameter(cursor.getDouble(cursor.getColumnIndex("diameter")));
        tire.setRim(cursor.getDouble(cursor.getColumnIndex("rim")));
        return  tire;
    }

    public Tire findTire(String sizeCode) {
        SQLiteDatabase db = getReadableDatabase();
        String[] columns = null;
        String where = "_id = ?";
        String[] whereArgs = { sizeCode };
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cursor = db.query("sizes", columns, where, whereArgs, groupBy, having, orderBy);

        Tire tire = null;
        // Returns null when no row has that code.
        if (cursor.moveToFirst()) {
            tire = readTire(cursor);
        }
        cursor.close();

        return tire;
    }

    public List<Tire> findSimilarTires(Tire originalTire, int percentDiff) {
        List<Tire> items = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String[] columns = null;
        String where = "diameter BETWEEN ? AND ? AND rim = ? AND _id != ?";

        // The query needs millimetres; the caller's units are put back once the values are read.
        String units = originalTire.getUnits();
        String speedUnits = originalTire.getSpeedUnits();
        // With units "mm", getDiameter and getWidth return the stored millimetres unchanged.
        originalTire.setUnits("mm", null);
        String code = originalTire.getCode();
        Double diameter = originalTire.getDiameter();
        Double width = originalTire.getWidth();
        // The rim filter uses rimValue, not the rim read from a row or set by the parser.
        Double rim = originalTire.getRimValue();
        // A 631.9 mm diameter with percentDiff 3 gives a window of 612.943 to 650.857 mm.
        Double min = diameter * (1 - (percentDiff / 100.0));
        Double max = diameter * (1 + (percentDiff / 100.0));
        originalTire.setUnits(units, speedUnits);

        String[] whereArgs = { min.toString(), max.toString(), rim.toString(), code };
        String groupBy = null;
        String having = null;
        // Sorting by width gap first, then by diameter gap, puts the closest match first.
        String orderBy = "ABS(`width` - " + width.toString()  + "), " +
                "ABS(`diameter` - " + diameter.toString() + ")";

        Cursor cursor = db.query("sizes", columns, where, whereArgs, groupBy, having, orderBy);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                items.add(readTire(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return items;
    }
}
