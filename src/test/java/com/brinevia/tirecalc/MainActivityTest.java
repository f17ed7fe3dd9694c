/*
 * Drives MainActivity under Robolectric through its layout: sizes are typed and Add clicked, the
 * main looper is advanced, and the bound rows, toast, snackbar and dialogs are read back. JUnit
 * builds a fresh activity from the field initialisers for each test, and the @After method pauses,
 * stops and destroys whatever controller holds, so a test that replaces controller must tear the
 * old one down itself. Expected values follow from the default settings of inches and mph, with
 * 205/55R16 as the usual original.
 */
package com.brinevia.tirecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private MainActivity activity = controller.get();

    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    /**
     * Both fields are set each time, so an empty rim appends and any rim rebuilds the list; idling
     * then lets the list and messages lay out.
     */
    private void add(String size, String rim) {
        ((EditText) activity.findViewById(R.id.size)).setText(size);
        ((EditText) activity.findViewById(R.id.rim)).setText(rim);
        activity.findViewById(R.id.add).performClick();
        idle();
    }

    private static void idle() {
        // Runs main-looper tasks due within two simulated seconds, such as RecyclerView layout
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.tires);
        // Only laid-out rows have a holder, so the row is scrolled into view and laid out first;
        // otherwise the lookup gives null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private String snackbarText() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The newest snackbar is expected as the last child of the content frame, after the
        // activity's own layout.
        View snackbar = content.getChildAt(content.getChildCount() - 1);
        return ((TextView) snackbar.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void lookUpShowsTheOriginalAndWarnsWhenCalculated() {
        // 205/55R16 is 631.9 mm, two 112.75 mm sidewalls plus 16 × 25.4 mm, which is 24.88 in; it
        // comes from the database, so no warning.
        add("205/55R16", "");
        assertEquals("Original 205/55R16", text(0, R.id.title));
        assertEquals("24.88", text(0, R.id.diameter));
        assertEquals("in", text(0, R.id.diameter_unit));
        assertEquals("per mile", text(0, R.id.revs_unit));
        assertEquals(View.GONE, row(0).findViewById(R.id.parsed_warning).getVisibility());
        // The space goes with the slash, giving 1558013, which the database lacks, so the parser
        // supplies it and its row warns.
        add("155/80 R13", "");
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.parsed_warning).getVisibility());
    }

    @Test
    public void laterSizesAreComparedWithTheOriginal() {
        add("205/55R16", "");
        add("225/45R17", "");
        assertEquals("Replacement 225/45R17", text(1, R.id.title));
        // 225/45R17 is 634.3 mm against 631.9 mm: +2.4 mm is 0.09 in and 0.38%, and 60 × 634.3 /
        // 631.9 ≈ 60.2 mph.
        assertEquals("+0.09  (0.38%)", text(1, R.id.diameter_diff));
        assertEquals("At 60 mph on the speedometer you go 60.2 mph", text(1, R.id.speed_diff));
        assertEquals(Color.parseColor("#777777"), ((TextView) row(1).findViewById(R.id.diameter_diff)).getCurrentTextColor());
        add("245/70R17", "");
        // 245/70R17 is 774.8 mm: +142.9 mm is 5.63 in and 22.61%, which the test expects in red
        // rather than grey.
        assertEquals("+5.63  (22.61%)", text(2, R.id.diameter_diff));
        assertEquals(Color.RED, ((TextView) row(2).findViewById(R.id.diameter_diff)).getCurrentTextColor());
    }

    @Test
    public void plusSizingListsSizesOnTheNewRimAndPercentButtonsRedoIt() {
        add("225/45R17", "");
        // The rim entry replaces the earlier 225/45R17 row, so row 0 is the new original.
        add("205/55R16", "17");
        RecyclerView list = activity.findViewById(R.id.tires);
        int onePercent = list.getAdapter().getItemCount();
        assertTrue(onePercent > 1);
        // A new plus sizing is expected on the first percent button.
        assertTrue(((RadioButton) row(0).findViewById(R.id.percent1)).isChecked());
        assertEquals("Original 205/55R16", text(0, R.id.title));

        row(0).findViewById(R.id.percent3).performClick();
        idle();
        // The expected count repeats what addTire did: database tire, rim 17, the query at index
        // 3, plus one row for the original.
        Tire original = activity.database.findTire("2055516");
        original.setRimValue(17.0);
        assertEquals(1 + activity.database.findSimilarTires(original, 3).size(), list.getAdapter().getItemCount());
        assertTrue(list.getAdapter().getItemCount() > onePercent);
        assertTrue(((RadioButton) row(0).findViewById(R.id.percent3)).isChecked());
        assertTrue(text(1, R.id.title).endsWith("R17"));
    }

    @Test
    public void swipeRemovesAReplacementAndClearAsksFirst() {
        View empty = activity.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        add("205/55R16", "");
        add("225/45R17", "");
        add("215/60R16", "");
        assertEquals(View.GONE, empty.getVisibility());
        // Swiping row 0 changes nothing because the original is guarded; swiping row 1 removes
        // 225/45R17, leaving two rows with 215/60R16 moved up.
        swipe(0);
        swipe(1);
        RecyclerView list = activity.findViewById(R.id.tires);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Replacement 215/60R16", text(1, R.id.title));

        // Clearing only happens after the dialog's positive button; the empty view then returns.
        shadowOf(activity).clickMenuItem(R.id.clear);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private void swipe(int position) {
        RecyclerView list = activity.findViewById(R.id.tires);
        View row = row(position);
        // The gesture runs along the row's vertical middle, so it lands on that holder.
        float y = row.getTop() + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Events from x=10 to 300 in 30-pixel steps with rising times form a horizontal drag that
        // ItemTouchHelper can take as a swipe.
        for (int x = 30; x <= 300; x += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 310, MotionEvent.ACTION_UP, 300, y, 0));
        idle();
    }

    @Test
    public void settingsScreenSetsThePreferencesTheListIsReboundWith() {
        add("205/55R16", "");
        add("225/45R17", "");
        shadowOf(activity).clickMenuItem(R.id.settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The main activity is paused as it would be behind the settings screen, so the later
        // resume runs onResume and rebinds.
        controller.pause();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        ((ListPreference) settings.get().findPreference("unit")).setValue("mm");
        ((ListPreference) settings.get().findPreference("unitSpeed")).setValue("kph");
        ((EditTextPreference) settings.get().findPreference("speedometer")).setText("100");
        // Setting the preference widgets writes to the default SharedPreferences that MainActivity
        // reads on resume.
        settings.pause().stop().destroy();
        controller.resume();
        idle();
        // 631.9 mm shows with two decimals; with a speedometer reading of 100, 100 × 634.3 / 631.9
        // ≈ 100.4 km/h.
        assertEquals("631.90", text(0, R.id.diameter));
        assertEquals("mm", text(0, R.id.diameter_unit));
        assertEquals("At 100 km/h on the speedometer you go 100.4 km/h", text(1, R.id.speed_diff));
    }

    @Test
    public void mistakesAndHelpGoThroughDialogHelper() {
        // An empty size gives a toast, an unknown code a snackbar quoting the input, and rim 30 a
        // no-similar snackbar.
        add("", "");
        assertEquals("Type a tire size first.", ShadowToast.getTextOfLatestToast());
        add("1234567890", "");
        assertEquals("Unknown tire size: 1234567890", snackbarText());
        add("205/55R16", "30");
        assertEquals("No size on that rim is within this percent.", snackbarText());

        shadowOf(activity).clickMenuItem(R.id.help);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("205/55R16"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rotationKeepsTheListThroughTheParcel() {
        add("205/55R16", "17");
        int count = ((RecyclerView) activity.findViewById(R.id.tires)).getAdapter().getItemCount();
        Bundle saved = new Bundle();
        // The bundle goes through a real Parcel and back, so the tires are rebuilt by Tire's
        // Parcelable rather than reused; the test class loader lets the Tire entries be read.
        controller.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        // The old activity is torn down here; @After tears down the one built next.
        destroy();

        // setup(restored) hands the bundle to onCreate as savedInstanceState.
        controller = Robolectric.buildActivity(MainActivity.class).setup(restored);
        activity = controller.get();
        idle();
        assertEquals(count, ((RecyclerView) activity.findViewById(R.id.tires)).getAdapter().getItemCount());
        assertEquals("Original 205/55R16", text(0, R.id.title));
    }
}
