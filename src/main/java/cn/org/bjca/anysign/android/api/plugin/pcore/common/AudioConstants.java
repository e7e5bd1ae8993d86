/*
 * Constant holders for audio settings: four sample rates from 44100 down to 8000, and five
 * numbered sample modes from 1 to 5.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.common;

public final class AudioConstants {

    private static final int[] sampleRates = {44100, 22050, 11025, 8000};

    public static final class SampleMode {

    	public static final int mode1 = 1;

	    public static final int mode2 = 2;

	    public static final int mode3 = 3;

	    public static final int mode4 = 4;

	    public static final int mode5 = 5;

        private static final int[] modes = {mode1, mode2, mode3, mode4, mode5};
        
        
        private SampleMode(String name, int ordinal) {
        }

        public static int[] values() {
            // Returns a copy, so callers cannot change the shared modes array.
            return modes.clone();
        }


    }
}
