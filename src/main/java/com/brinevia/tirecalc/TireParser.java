/*
 * Turns a size typed as bare digits into a Tire, trying the metric form first and the flotation
 * form second. Each helper method repeats its regular expression to read the groups. Width and
 * diameter are stored in millimetres and rim in inches, with a readable size label and parsed set
 * to true.
 */
package com.brinevia.tirecalc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TireParser {
    public static Tire parse(String code) {
        Tire tire = null;

        // String.matches needs the whole code to fit; a code that fits neither form returns null,
        // and a null code throws NullPointerException.
        if (code.matches("([1-7]\\d\\d)([2-9][05])(([4-9]|[1-5]\\d)(5)?)")) {
            tire = parseMetricSize(code);
        } else if (code.matches("(([7-9]|[1-4]\\d)(5)?)(([3-9]|1\\d)(00|50)?)(([4-9]|[1-5]\\d)(5)?)")) {
            tire = parseFlotationSize(code);
        }

        return tire;
    }

    private static String formatNumber(Double value) {
        // Whole numbers print without decimals, e.g. 16.0 as "16", while 16.5 keeps its fraction.
        if ((value % 1) != 0) {
            return String.format("%s", value);
        } else {
            return String.format("%.0f", value);
        }
    }

    private static Tire parseMetricSize(String code) {
        Pattern pattern = Pattern.compile("([1-7]\\d\\d)([2-9][05])(([4-9]|[1-5]\\d)(5)?)");
        Matcher matcher = pattern.matcher(code);
        if (!matcher.find()) {
            return null;
        }

        // Assign values
        Double width = Double.parseDouble(matcher.group(1));
        Double serie = Double.parseDouble(matcher.group(2));
        Double rim = Double.parseDouble(matcher.group(3));
        // A trailing 5 after the rim marks a half size, so "165" is read as 16.5.
        if (matcher.group(5) != null) {
            rim /= 10;
        }

        // Do math
        Double sidewall = width * (serie / 100);
        // Example "2055516": sidewall 205 × 0.55 = 112.75, diameter 225.5 + 406.4 = 631.9 mm,
        // label "205/55R16".
        Double diameter = (sidewall * 2) + (rim * 25.4);

        // Build tire object
        String sizeLabel = formatNumber(width) + '/' + formatNumber(serie)+ 'R' + formatNumber(rim);

        Tire tire = new Tire();
        tire.setCode(code);
        tire.setSizeLabel(sizeLabel);
        tire.setWidth(width);
        tire.setDiameter(diameter);
        tire.setRim(rim);
        tire.setParsed(true);

        return tire;
    }

    private static Tire parseFlotationSize(String code) {
        Pattern pattern = Pattern.compile("(([7-9]|[1-4]\\d)(5)?)(([3-9]|1\\d)(00|50)?)(([4-9]|[1-5]\\d)(5)?)");
        Matcher matcher = pattern.matcher(code);
        if (!matcher.find()) {
            return null;
        }

        // Assign values
        Double diameter = Double.parseDouble(matcher.group(1));
        Double width = Double.parseDouble(matcher.group(4));
        Double rim = Double.parseDouble(matcher.group(7));
        if (matcher.group(3) != null) {
            diameter /= 10;
        }

        if (matcher.group(6) != null) {
            // Group 4 includes the 00 or 50 suffix, so "1050" divided by 100 gives 10.5.
            width /= 100;
        }

        if (matcher.group(9) != null) {
            rim /= 10;
        }


        String labelWidth = String.format("%s", (int)Math.floor(width));
        if (matcher.group(6) != null) {
            labelWidth += "." + matcher.group(6);
        }

        String labelRim = (rim >= 15) ? "R" : "-";

        // Example "31105015": diameter 31, width 10.5 labelled "10.50" and rim 15 give
        // "31X10.50R15"; rims under 15 use a dash instead.
        String sizeLabel = formatNumber(diameter) + "X" + labelWidth + labelRim + formatNumber(rim);

        Tire tire = new Tire();
        tire.setCode(code);
        tire.setSizeLabel(sizeLabel);
        // Flotation sizes are in inches, so width and diameter are converted to the millimetres
        // Tire stores.
        tire.setWidth(width * 25.4);
        tire.setDiameter(diameter * 25.4);
        tire.setRim(rim);
        tire.setParsed(true);

        return tire;
    }
}
