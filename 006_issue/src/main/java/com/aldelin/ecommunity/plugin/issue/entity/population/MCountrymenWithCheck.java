/*
 * Adds to MCountrymen one boolean checked flag, false until setChecked is called.
 */
package com.aldelin.ecommunity.plugin.issue.entity.population;

public class MCountrymenWithCheck extends MCountrymen{

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    private boolean isChecked;
}
