package com.example.resources;

/**
 * The strings of the hybrid bridge's location request under the name their module gives them; they
 * are the app's strings.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class string extends com.easygroup.ngaripatient.beijinggc.R.string {
    }
}
