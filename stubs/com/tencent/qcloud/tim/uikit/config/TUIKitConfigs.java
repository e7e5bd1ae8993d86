package com.tencent.qcloud.tim.uikit.config;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class TUIKitConfigs {

    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();

    private GeneralConfig generalConfig = new GeneralConfig();
    private boolean enableGroupLiveEntry = true;
    private boolean enableAllAction;
    private boolean enableBedAppointment;
    private boolean enableEmrReport;

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    public void setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
    }

    public boolean isEnableGroupLiveEntry() {
        return enableGroupLiveEntry;
    }

    public void setEnableGroupLiveEntry(boolean enableGroupLiveEntry) {
        this.enableGroupLiveEntry = enableGroupLiveEntry;
    }

    /** Offers the consult actions (prescription, examination, orders...) in the chat's "more" panel. */
    public void setEnableAllAction() {
        enableAllAction = true;
    }

    public boolean isEnableAllAction() {
        return enableAllAction;
    }

    /** Offers the bed-appointment action in the "more" panel. */
    public void setEnableBedAppointment(boolean enableBedAppointment) {
        this.enableBedAppointment = enableBedAppointment;
    }

    public boolean isEnableBedAppointment() {
        return enableBedAppointment;
    }

    /** Offers the choose-a-report action in the "more" panel. */
    public void setEnableEmrReport(boolean enableEmrReport) {
        this.enableEmrReport = enableEmrReport;
    }

    public boolean isEnableEmrReport() {
        return enableEmrReport;
    }
}
