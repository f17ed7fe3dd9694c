package com.brinevia.tirecalc;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The framework preference screen for the keys that TireAdapter's holders read: "unit",
 * "unitSpeed" and "speedometer".
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
