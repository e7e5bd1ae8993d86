package com.example.res;

/**
 * The resources of the hybrid demo screens under the name their module gives them; they are the
 * app's resources.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class layout extends com.easygroup.ngaripatient.beijinggc.R.layout {
    }

    public static final class id extends com.easygroup.ngaripatient.beijinggc.R.id {
    }
}
