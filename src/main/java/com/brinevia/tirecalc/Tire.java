/*
 * Holds one tire size, with width and diameter stored in millimetres and rim in inches, and
 * converts them for display. The width, diameter and sidewall getters follow the units field: "mm"
 * returns stored values, and anything else converts to inches by dividing by 25.4. The speed units
 * choose miles or kilometres for revolutions. Callers set both units before reading, and the
 * Parcelable part writes and reads the fields in one fixed order.
 */
package com.brinevia.tirecalc;

import android.os.Parcel;
import android.os.Parcelable;

public class Tire implements Parcelable {

    // Fields
    private String units = "in";
    private String speedUnits = "mph";
    private Boolean parsed = false;
    private String code = "";
    private String sizeLabel = "";
    private Double width = 0.0;
    private Double diameter = 0.0;
    private Double rim = 0.0;
    /**
     * Kept apart from rim and filled only through setRimValue; a positive value selects the
     * extended first-row layout in the adapter, and it is the rim filter in the similar-size
     * query.
     */
    private Double rimValue = 0.0;
    /**
     * One-based choice of percent window; the adapter checks buttons 1 to 3 for values 1 to 3 and
     * button 4 for anything else.
     */
    private int percentIndex = 1;

    // Methods
    public Boolean getParsed() {
        return parsed;
    }

    public void setPercentIndex(int index) {
        percentIndex = index;
    }

    public void setParsed(Boolean parsed) {
        this.parsed = parsed;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUnits(String unit, String speedUnit) {
        units = unit;
        speedUnits = speedUnit;
    }

    public String getUnits() {
        return units;
    }

    public String getSpeedUnits() {
        return speedUnits;
    }

    public String getCode() {
        return code;
    }

    public void setDiameter(Double diameter) {
        this.diameter = diameter;
    }

    public void setSizeLabel(String sizeLabel) {
        this.sizeLabel = sizeLabel;
    }

    public String getSizeLabel() {
        return sizeLabel;
    }

    public void setRim(Double rim) {
        this.rim = rim;
    }

    public Double getWidth() {
        switch (units) {
            case "mm":
                return width;
            case "in":
            default:
                // Any unit other than "mm" falls through to inches, e.g. a stored 631.9 mm gives
                // about 24.88.
                return width / 25.4;
        }
    }

    public void setRimValue(Double value) {
        rimValue = value;
    }

    public Double getRimValue() {
        return rimValue;
    }

    public Double getDiameter() {
        switch (units) {
            case "mm":
                return diameter;
            case "in":
            default:
                return diameter / 25.4;
        }
    }

    public Double getSidewall() {
        double sidewall;
        switch (units) {
            case "mm":
                // Rim is in inches, so it is converted to millimetres here: (631.9 - 406.4) / 2 =
                // 112.75.
                sidewall = (diameter - (rim * 25.4)) / 2.0;
                break;
            case "in":
            default:
                // Only the diameter needs converting here: 631.9 mm with a 16 inch rim gives
                // (24.88 - 16) / 2, about 4.44.
                sidewall = ((diameter / 25.4) - rim) / 2.0;
                break;
        }
        return sidewall;
    }

    public Double getRevs() {
        // Millimetres per kilometre or per mile
        double speedUnitConversion;
        switch (speedUnits) {
            case "kph":
                speedUnitConversion = 1000000.0;
                break;
            case "mph":
            default:
                speedUnitConversion = 1609344.0;
        }

        // Distance per unit divided by circumference, with the diameter always read raw in
        // millimetres, whatever units says. For 631.9 mm and mph, 1609344 / 1985.2 is about 810.7
        // revolutions per mile.
        return  speedUnitConversion / (diameter * Math.PI);
    }

    public int getPercentIndex() {
        return percentIndex;
    }

    // Parcelable
    private Tire(Parcel parcel) {
        // Reads in exactly the order writeToParcel writes, so changing only one of the two orders
        // scrambles the fields.
        units = parcel.readString();
        speedUnits = parcel.readString();
        parsed = parcel.readInt() == 1;
        code = parcel.readString();
        sizeLabel = parcel.readString();
        width = parcel.readDouble();
        diameter = parcel.readDouble();
        rim = parcel.readDouble();
        rimValue = parcel.readDouble();
        percentIndex = parcel.readInt();
    }

    public Tire() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(units);
        dest.writeString(speedUnits);
        dest.writeInt(parsed ? 1 : 0);
        dest.writeString(code);
        dest.writeString(sizeLabel);
        dest.writeDouble(width);
        dest.writeDouble(diameter);
        dest.writeDouble(rim);
        dest.writeDouble(rimValue);
        dest.writeInt(percentIndex);
    }

    public static final Parcelable.Creator<Tire> CREATOR = new Parcelable.Creator<Tire>() {
        @Override
        public Tire createFromParcel(Parcel parcel) {
            return new Tire(parcel);
        }

        @Override
        public Tire[] newArray(int size) {
            return new Tire[size];
        }
    };
}
