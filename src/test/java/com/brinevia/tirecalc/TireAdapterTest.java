package com.brinevia.tirecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TireAdapterTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsBindFromTheirLayoutsInTheChosenUnits() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("unit", "mm").putString("unitSpeed", "kph").putString("speedometer", "100").commit();
        ArrayList<Tire> tires = new ArrayList<>();
        tires.add(TireParser.parse("2055516"));
        tires.add(TireParser.parse("2457017"));
        TireAdapter adapter = new TireAdapter(tires);
        adapter.setPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        RecyclerView.ViewHolder original = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(original, 0);
        assertEquals("Original 205/55R16", text(original.itemView, R.id.title));
        assertEquals("631.90", text(original.itemView, R.id.diameter));
        assertEquals("mm", text(original.itemView, R.id.width_unit));
        assertEquals("per km", text(original.itemView, R.id.revs_unit));
        assertEquals(View.VISIBLE, original.itemView.findViewById(R.id.parsed_warning).getVisibility());

        RecyclerView.ViewHolder replacement = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(replacement, 1);
        TextView diameterDiff = replacement.itemView.findViewById(R.id.diameter_diff);
        assertEquals("+142.90  (22.61%)", diameterDiff.getText().toString());
        assertEquals(Color.RED, diameterDiff.getCurrentTextColor());
        assertEquals("At 100 km/h on the speedometer you go 122.6 km/h", text(replacement.itemView, R.id.speed_diff));

        tires.get(0).setRimValue(17.0);
        tires.get(0).setPercentIndex(3);
        RecyclerView.ViewHolder plus = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(plus, 0);
        assertTrue(((RadioButton) plus.itemView.findViewById(R.id.percent3)).isChecked());
        assertEquals("Original 205/55R16", text(plus.itemView, R.id.title));
    }
}
