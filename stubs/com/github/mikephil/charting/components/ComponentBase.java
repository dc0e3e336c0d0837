// Stand-in for the chart view library (not the real library): base of the chart's components
// (axes, legend, description). It only remembers whether the component is switched on.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;

    /** Switches the component on or off. */
    public void d(boolean enabled) {
        this.enabled = enabled;
    }
}
