/*
 * Shows a list of tires in a RecyclerView where position 0 is the original tire and every later
 * position is a replacement compared with it. getItemViewType picks one of three holder types, and
 * onCreateViewHolder inflates the matching layout and records the context. Each holder's bind
 * reads the adapter's shared context and preferences, sets the tire's units from them and fills
 * its text views. The list methods change the list, send the matching change notification and then
 * refresh an optional empty view.
 */
package com.brinevia.tirecalc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class TireAdapter extends RecyclerView.Adapter<TireAdapter.BaseViewHolder> {
    /**
     * The constructor's list is kept by reference, and getTires hands out that same list, so
     * changes made through it skip the notifications sent below.
     */
    protected ArrayList<Tire> tires;
    protected Context context;
    protected View emptyView;

    /**
     * Holds unit, unitSpeed and speedometer as strings; setPreferences also rebinds every row, so
     * a changed setting shows at once.
     */
    protected SharedPreferences preferences;

    public TireAdapter(ArrayList<Tire> input) {
        tires = input;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }

        /**
         * Empty here; each subclass fills its views from the tire at the given position.
         */
        public void bind(int position) {

        }
    }

    public class ReplacementViewHolder extends OriginalViewHolder {
        protected TextView diameterDiff;
        protected TextView widthDiff;
        protected TextView sidewallDiff;
        protected TextView revsDiff;
        protected TextView speedDiff;

        public ReplacementViewHolder(View view, SharedPreferences preferences) {
            super(view, preferences);
            diameterDiff = view.findViewById(R.id.diameter_diff);
            widthDiff = view.findViewById(R.id.width_diff);
            sidewallDiff = view.findViewById(R.id.sidewall_diff);
            revsDiff = view.findViewById(R.id.revs_diff);
            speedDiff = view.findViewById(R.id.speed_diff);
        }

        public void bind(int position) {
            // The parent bind fills the replacement's own values and unit labels; the title it
            // sets is then replaced with the replacement label.
            super.bind(position);

            Resources resources = context.getResources();
            String units = preferences.getString("unit","in");
            String speedUnits = preferences.getString("unitSpeed","mph");
            // The speedometer preference is stored as text and must hold an integer, otherwise
            // parseInt throws NumberFormatException.
            Integer speedometer = Integer.parseInt(preferences.getString("speedometer", "60"));

            Tire replacement = tires.get(position);
            replacement.setUnits(units, speedUnits);
            title.setText(resources.getString(R.string.replacement) + ' ' + replacement.getSizeLabel());

            Tire original = tires.get(0);
            // The original's getters also depend on its units, so they are set from the same
            // preferences before the two tires are compared.
            original.setUnits(units, speedUnits);

            // Differences
            Double diameter = replacement.getDiameter() - original.getDiameter();
            Double width = replacement.getWidth() - original.getWidth();
            Double sidewall = replacement.getSidewall() - original.getSidewall();
            Double revs = replacement.getRevs() - original.getRevs();
            // A larger replacement turns fewer times per distance, so the true speed exceeds the
            // reading; 631.9 mm to 650 mm gives 60 × 650 / 631.9, about 61.7, when the speedometer
            // shows 60.
            Double newSpeed = (original.getRevs() / replacement.getRevs()) * speedometer;

            // Percent Differences
            Double diameterp = Math.abs(((replacement.getDiameter() / original.getDiameter()) - 1) * 100);
            Double widthp = Math.abs(((replacement.getWidth() / original.getWidth()) - 1) * 100);
            Double sidewallp = Math.abs(((replacement.getSidewall() / original.getSidewall()) - 1) * 100);
            Double revsp = Math.abs(((replacement.getRevs() / original.getRevs()) - 1) * 100);

            // Difference Output
            diameterDiff.setText(String.format("%+.2f  (%.2f%%)", diameter, diameterp));
            widthDiff.setText(String.format("%+.2f  (%.2f%%)", width, widthp));
            sidewallDiff.setText(String.format("%+.2f  (%.2f%%)", sidewall, sidewallp));
            revsDiff.setText(String.format("%+.2f  (%.2f%%)", revs, revsp));

            // Speedometer Difference Output
            int speedFormat = (speedUnits.equals("kph") ? R.string.diff_speed_kph : R.string.diff_speed_mph);
            speedDiff.setText(String.format(resources.getString(speedFormat), speedometer, newSpeed));

            // Clearance warning
            diameterDiff.setTextColor(diameterp >= 3.0 ? Color.parseColor("#FF0000") : Color.parseColor("#777777"));
        }

    }

    public class OriginalViewHolder extends BaseViewHolder {
        protected TextView parsedWarning;
        protected TextView title;

        protected TextView diameterText;
        protected TextView widthText;
        protected TextView sidewallText;
        protected TextView revsText;

        protected TextView diameterUnit;
        protected TextView widthUnit;
        protected TextView sidewallUnit;
        protected TextView revsUnit;

        public OriginalViewHolder(View view, SharedPreferences preferences) {
            super(view);
            parsedWarning = view.findViewById(R.id.parsed_warning);
            title = view.findViewById(R.id.title);

            diameterText = view.findViewById(R.id.diameter);
            widthText = view.findViewById(R.id.width);
            sidewallText = view.findViewById(R.id.sidewall);
            revsText = view.findViewById(R.id.revs);

            diameterUnit = view.findViewById(R.id.diameter_unit);
            widthUnit = view.findViewById(R.id.width_unit);
            sidewallUnit = view.findViewById(R.id.sidewall_unit);
            revsUnit = view.findViewById(R.id.revs_unit);
        }

        /**
         * bind reads context and preferences from the adapter fields. Context is set in
         * onCreateViewHolder, and preferences must be set before the first bind.
         */
        public void bind(int position) {
            Resources resources = context.getResources();
            String units = preferences.getString("unit","in");
            String speedUnits = preferences.getString("unitSpeed", "mph");
            int labelId;

            // Unit Security (Labels)
            labelId = (units.equals("mm") ? R.string.unit_mm : R.string.unit_in);
            diameterUnit.setText(resources.getString(labelId));
            widthUnit.setText(resources.getString(labelId));
            sidewallUnit.setText(resources.getString(labelId));

            // Revolutions are labelled per kilometre only for "kph"; any other speed setting gets
            // the mile label, matching Tire.getRevs.
            labelId = (speedUnits.equals("kph") ? R.string.unit_revs_kph : R.string.unit_revs_mph);
            revsUnit.setText(resources.getString(labelId));


            // Unit Security (Unit Conversions)
            Tire tire = tires.get(position);
            // Tire getters convert according to this units field, so it is set before any value is
            // read.
            tire.setUnits(units, speedUnits);

            // Parse warning
            parsedWarning.setVisibility(tire.getParsed() ? View.VISIBLE : View.GONE);

            diameterText.setText(String.format("%.2f", tire.getDiameter()));
            widthText.setText(String.format("%.2f", tire.getWidth()));
            sidewallText.setText(String.format("%.2f", tire.getSidewall()));
            revsText.setText(String.format("%.2f", tire.getRevs()));
            title.setText(resources.getString(R.string.original) + ' ' + tire.getSizeLabel());
        }

    }

    public class OriginalPlusViewHolder extends OriginalViewHolder {
        RadioButton percentButton1;
        RadioButton percentButton2;
        RadioButton percentButton3;
        RadioButton percentButton4;

        public OriginalPlusViewHolder(View view, SharedPreferences preferences) {
            super(view, preferences);
            percentButton1 = view.findViewById(R.id.percent1);
            percentButton2 = view.findViewById(R.id.percent2);
            percentButton3 = view.findViewById(R.id.percent3);
            percentButton4 = view.findViewById(R.id.percent4);
        }

        public void bind(int position) {
            super.bind(position);
            RadioButton newPercentButton;
            // The percent choice lives on the original tire at position 0, so it is read from
            // there rather than from position; values 1 to 3 map to the first three buttons and
            // any other value maps to the fourth.
            switch (tires.get(0).getPercentIndex()) {
                case 1:
                    newPercentButton = percentButton1;
                    break;
                case 2:
                    newPercentButton = percentButton2;
                    break;
                case 3:
                    newPercentButton = percentButton3;
                    break;
                default:
                    newPercentButton = percentButton4;
            }
            newPercentButton.setChecked(true);
        }
    }

    public int getItemCount() {
        return tires.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2, the original with percent buttons, needs a positive rimValue on the first tire;
        // type 1 is the plain original and type 3 is every later row. onCreateViewHolder maps
        // unknown types to the plain original layout.
        if (position == 0) {
            if (getTire(0).getRimValue() > 0.0) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 3;
        }
    }

    public void setPreferences(SharedPreferences newPreferences) {
        preferences = newPreferences;
        notifyDataSetChanged();
    }

    // RecyclerView Adapter
    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    public void addTire(Tire tire) {
        tires.add(tire);
        // The tire is appended, so the inserted position is the last index.
        notifyItemInserted(tires.size() - 1);
        updateEmptyView();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        // Stored on the adapter because every holder's bind reads its context from here, not from
        // its own view.
        context = parent.getContext();

        switch (viewType) {
            case 2:
                View originalPlusView = LayoutInflater.from(context)
                        .inflate(R.layout.tire_original_plus, parent, false);
                holder = new OriginalPlusViewHolder(originalPlusView, preferences);
                break;
            case 3:
                View replacementView = LayoutInflater.from(context)
                        .inflate(R.layout.tire_replacement, parent, false);
                holder = new ReplacementViewHolder(replacementView, preferences);
                break;
            default:
                View originalView = LayoutInflater.from(context)
                        .inflate(R.layout.tire_original, parent, false);
                holder = new OriginalViewHolder(originalView, preferences);
                break;
        }

        return holder;
    }

    // List Utilties
    public ArrayList<Tire> getTires() {
        return tires;
    }

    public int getTireCount() {
        return tires.size();
    }

    public void clearTires() {
        tires.clear();
        notifyDataSetChanged();
        updateEmptyView();
    }

    public Tire getTire(int position) {
        return tires.get(position);
    }

    public void removeTire(int position) {
        // position must be within the list, or remove throws IndexOutOfBoundsException before any
        // notification is sent.
        tires.remove(position);
        notifyItemRemoved(position);
        updateEmptyView();
    }

    // Utilties
    private void updateEmptyView() {
        // Does nothing until setEmptyView supplies a view; the view is visible only while the list
        // is empty.
        if (emptyView != null) {
            emptyView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
