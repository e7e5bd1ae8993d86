/*
 * Application entry that sets up process-wide services at startup and supplies the host object
 * returned by a(). That host is an anonymous n subclass whose overrides give the entry name
 * "index" and an ordered list of o packages. onCreate runs its setup calls in a fixed sequence
 * after the superclass. Each activity resume retries starting UpdateBuryPointService when
 * BusinessManager is enabled.
 */
package com.landatro.mobilemrb;

import android.app.Activity;
import android.content.Intent;

import com.landatro.mobilemrb.common.AnalyticsHelper;
import com.landatro.mobilemrb.common.DebugDetector;
import com.landatro.mobilemrb.common.PushManager;
import com.landatro.mobilemrb.common.pay.PayHelper;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.service.UpdateBuryPointService;
import com.landatro.mobilemrb.flavor.FlavorApplication;
import com.landatro.mobilemrb.rn.BusinessReactPackage;
import com.landatro.mobilemrb.rn.CommonReactPackage;
import com.landatro.mobilemrb.rn.NativeReactPackage;
import com.landatro.mobilemrb.rn.network.OkHttpPackage;
import com.landatro.mociremrb.net.client.HttpClientHolder;
import com.facebook.react.i;
import com.facebook.react.n;
import com.facebook.react.o;
import com.liulishuo.filedownloader.q;
import com.reactcommunity.rndatetimepicker.c_2;
import com.reactnativecommunity.art.b_2;
import com.reactnativecommunity.viewpager.d;
import com.tencent.qcloud.tim.uikit.R;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends FlavorApplication implements i {
    /**
     * Created once per application instance and returned on every a() call, so the same host is
     * reused for the whole process.
     */
    private final n reactNativeHost = new n(
            this) {
        @Override
        public boolean a() {
            return false;
        }

        @Override
        protected String c() {
            return "index";
        }

        // Builds a new fixed list on each call. One slot depends on HttpClientHolder: when it is
        // enabled, the app's OkHttpPackage is used; otherwise the com.facebook.react.d.b_2 package
        // takes that place.
        @Override
        protected List<o> b() {
            return Arrays.asList(
                    new c_2(),
                    new com.reactnativecommunity.asyncstorage.c_2(),
                    new b_2(),
                    new d(),
                    new com.reactnativecommunity.geolocation.a_2(),
                    new com.beefe.picker.a_2(),
                    HttpClientHolder.getInstance().isEnabled() ?
                            new OkHttpPackage() :
                            new com.facebook.react.d.b_2(),
                    new com.reactnativecommunity.webview.a_2(),
                    new com.syanpicker.c_2(),
                    new CommonReactPackage(),
                    new BusinessReactPackage(),
                    new com.swmansion.gesturehandler.react.d(),
                    new NativeReactPackage(),
                    new com.burnweb.rnwebview.d(),
                    new b_2(),
                    new com.rnfs.d(),
                    new com.rumax.reactnative.pdfviewer.c_2(),
                    new com.reactnativecommunity.cameraroll.a_2()
            );
        }


    };

    @Override
    public n a() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugDetector.getInstance().startMonitoring(this);
        PayHelper.register(this);
        // PushManager gets the application context, which lives as long as the process rather than
        // any single activity.
        initSdk();
        setBaseUrl("https://rel-msa.medrecord.example/patientapi");
        AnalyticsHelper.preInit(this);
        setH5BaseUrl("https://mhp.medrecord.example/s-zdybd/");
        setEnvSuffix("_online");
        startBuryPointServiceIfEnabled();
        // A failure to read or apply the primary color is swallowed, so the remaining startup
        // calls still run.
        try {
            setPrimaryColor(ResourceUtils.getColor(R.color.colorPrimary));
        } catch (Exception e) {
        }

        new LogUtils2.Builder()
                .setEnabled(false);
        q.a(this);
    }

    private void initSdk() {
        PushManager.getInstance().init(getApplicationContext());
    }


    private void startBuryPointServiceIfEnabled() {
        // Acts only when BusinessManager is enabled. Any exception from startService is dropped,
        // such as the one Android throws when the app may not start services from the background.
        if (BusinessManager.getInstance().isEnabled()) {
            try {
                startService(new Intent(getApplicationContext(), UpdateBuryPointService.class));
            } catch (Exception e) {
            }
        }
    }


    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Runs on every activity resume. startService on an already running service does not
        // create a second instance; it only delivers another start request.
        startBuryPointServiceIfEnabled();
    }


}
