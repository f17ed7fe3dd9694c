/*
 * Runs the calculator's one screen: a typed size becomes a Tire, looked up in TireDatabase first
 * and otherwise calculated by TireParser, and is shown through TireAdapter in a RecyclerView whose
 * row 0 holds the original. An empty rim appends each size to that list, while a rim or a percent
 * button rebuilds the whole list as the original followed by the database's similar sizes. The
 * list survives recreation under the "tires" bundle key, settings are pushed into the adapter on
 * every resume, and the database opened in onCreate is closed in onDestroy.
 */
package com.brinevia.tirecalc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    protected TireAdapter adapter;
    protected TireDatabase database;
    protected DialogHelper dialogHelper;
    protected EditText sizeField;
    protected EditText rimField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sizeField = findViewById(R.id.size);
        rimField = findViewById(R.id.rim);
        database = new TireDatabase(this);
        dialogHelper = new DialogHelper(this);

        // After a rotation the tires come back through Tire's Parcelable.
        ArrayList<Tire> tires = (savedInstanceState == null) ? new ArrayList<Tire>()
                : savedInstanceState.<Tire>getParcelableArrayList("tires");
        // The key must match the one onSaveInstanceState writes; a first start begins with an
        // empty list.
        adapter = new TireAdapter(tires);
        // The empty view is visible while the list has no rows and gone once a size is added.
        adapter.setEmptyView(findViewById(R.id.empty));

        RecyclerView list = findViewById(R.id.tires);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // Replacement rows are swiped away. The original at position 0 stays.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                // The position is read each time the swipe is checked, so whichever tire sits at 0
                // is protected, including a new original after a plus sizing; returning 0 disables
                // both directions.
                return (holder.getAdapterPosition() == 0) ? 0 : super.getSwipeDirs(recyclerView, holder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                                  RecyclerView.ViewHolder target) {
                // Drag directions are 0, so no move starts; false leaves the order unchanged.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                // Swiping row 1 of three leaves the original and the third size, which moves up to
                // row 1.
                adapter.removeTire(holder.getAdapterPosition());
            }
        }).attachToRecyclerView(list);
    }

    @Override
    protected void onResume() {
        // onResume also follows the first onCreate, so the adapter has preferences on first start
        // as well as after the settings screen.
        super.onResume();
        // Rebinds the list with the settings, which may have changed on the settings screen.
        adapter.setPreferences(PreferenceManager.getDefaultSharedPreferences(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Tire's Parcelable is what lets this list be stored.
        outState.putParcelableArrayList("tires", adapter.getTires());
    }

    @Override
    protected void onDestroy() {
        database.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clear:
                // Only the positive button empties the list; cancel has no listener and just
                // dismisses.
                dialogHelper.createDialog(R.string.clear_confirm)
                        .setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                adapter.clearTires();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return true;
            case R.id.help:
                dialogHelper.createConfirmDialog(R.string.help, android.R.string.ok)
                        .setMessage(R.string.help_text)
                        .show();
                return true;
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The Add button. Only the digits of the typed size make its code. With a new rim, the size
     * starts a new list as the original of a plus sizing.
     */
    public void addTire(View view) {
        String input = sizeField.getText().toString();
        if (input.trim().isEmpty()) {
            dialogHelper.makeToast(R.string.empty_size).show();
            return;
        }

        // Every non-digit is dropped, so "155/80 R13" becomes 1558013; that code keys both the
        // database and the parser.
        String code = input.replaceAll("\\D", "");
        // A database entry wins; the parser only fills in sizes the table lacks, and such rows
        // show the calculated-size warning.
        Tire tire = database.findTire(code);
        if (tire == null) {
            tire = TireParser.parse(code);
        }
        if (tire == null) {
            // The message quotes the raw input, not the digit code.
            dialogHelper.makeSnackbar(getString(R.string.unknown_size, input)).show();
            return;
        }

        String rim = rimField.getText().toString();
        // With an empty rim the first tire becomes the original at row 0; any rim text replaces
        // the whole list, e.g. "17" sets a rim of 17.0.
        if (rim.isEmpty()) {
            adapter.addTire(tire);
        } else {
            tire.setRimValue(Double.valueOf(rim));
            findSimilarTires(tire);
        }
    }

    /**
     * The percent buttons of tire_original_plus, tagged 1 to 4.
     */
    public void setPercent(View view) {
        // The buttons are in the original's row, so row 0 exists; a tag of "3" becomes index 3 and
        // is stored on the original so the rebuild below uses it.
        Tire original = adapter.getTire(0);
        original.setPercentIndex(Integer.parseInt((String) view.getTag()));
        findSimilarTires(original);
    }

    private void findSimilarTires(Tire original) {
        // The query runs before clearing, and the original is added back first so it stays at row
        // 0, where swiping is blocked and setPercent reads it.
        List<Tire> similar = database.findSimilarTires(original, original.getPercentIndex());
        adapter.clearTires();
        adapter.addTire(original);
        for (Tire tire : similar) {
            adapter.addTire(tire);
        }
        // The original is still shown alone when nothing matches, e.g. 205/55R16 on rim 30 gives
        // one row and this snackbar.
        if (similar.isEmpty()) {
            dialogHelper.makeSnackbarFromResource(R.string.no_similar).show();
        }
    }
}
