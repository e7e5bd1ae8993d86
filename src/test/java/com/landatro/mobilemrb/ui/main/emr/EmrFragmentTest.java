package com.landatro.mobilemrb.ui.main.emr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mociremrb.bean.PageInfoOfDocIndex;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The records tab: the filter drawer narrows the visit list the tab shows, and the classify view lists the documents. */
@RunWith(RobolectricTestRunner.class)
public class EmrFragmentTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void tickingInpatientInTheFilterLeavesTheInpatientVisit() throws Exception {
        MainActivity main = openRecordsTab();
        View filter = openFilter(main);
        DemoUser.tap(filter.findViewById(R.id.cb_in_hos));
        DemoUser.tap(filter.findViewById(R.id.btn_filter));
        assertOneVisitLeft(main, "阑尾炎");
    }

    @Test
    public void choosingADiagnosisInTheFilterLeavesItsVisit() throws Exception {
        MainActivity main = openRecordsTab();
        View filter = openFilter(main);
        ViewGroup diagnoses = filter.findViewById(R.id.medical_group);
        for (int i = 0; i < diagnoses.getChildCount(); i++) {
            if ("上呼吸道感染".contentEquals(((TextView) diagnoses.getChildAt(i)).getText())) {
                DemoUser.tap(diagnoses.getChildAt(i));
            }
        }
        DemoUser.tap(filter.findViewById(R.id.btn_filter));
        assertOneVisitLeft(main, "上呼吸道感染");
    }

    /** Opens the filter drawer; returns it once the patient's diagnoses have come and filled its diagnosis choices. */
    private static View openFilter(MainActivity main) throws Exception {
        DemoUser.tap(main.findViewById(R.id.tv_filter));
        View filter = main.mFilterFragment.getView();
        ViewGroup diagnoses = filter.findViewById(R.id.medical_group);
        assertTrue("filter not filled", DemoUser.await(() -> diagnoses.getChildCount() > 1, 10_000));
        return filter;
    }

    private static void assertOneVisitLeft(MainActivity main, String diagnosis) throws Exception {
        assertTrue("list not narrowed: " + visitCount(main), DemoUser.await(() -> visitCount(main) == 1, 10_000));
        BaseQuickAdapter<?, ?> visits = (BaseQuickAdapter<?, ?>) visitList(main).getAdapter();
        assertEquals(diagnosis, ((com.landatro.mociremrb.bean.VisitRecord) visits.getData().get(0)).getDiagnosis());
    }

    @Test
    public void aDocumentOpenedFromTheClassifyViewPagesWithinItsClass() throws Exception {
        MainActivity main = openClassifyView();
        DemoUser.tap(documents(main), "体检报告");

        // The viewer pages on with this query, so it must ask for the same documents as the list.
        Map<?, ?> query = GsonUtils.fromJson(ReactNativeActivity.PARMAS_DIC, Map.class);
        assertEquals("体检", query.get("reportClass"));
        assertEquals(1.0, query.get("dataSource"));
    }

    @Test
    public void aDocumentWithNoReportTimeIsListed() throws Exception {
        MainActivity main = openClassifyView();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EmrFragment) {
                ((EmrFragment) fragment).updateDocIndexPage(GsonUtils.fromJson("{\"total\":1,\"pages\":1,\"list\":["
                        + "{\"docId\":\"DOC0003\",\"reportName\":\"体检总结\",\"reportDateTime\":\"\"}]}", PageInfoOfDocIndex.class));
            }
        }
        assertTrue("undated document not listed", DemoUser.await(() -> DemoUser.find(documents(main), "体检总结") != null, 10_000));
    }

    /** Opens the records tab's classify view, which selects the first report type and class, 体检报告 / 体检; returns once it lists their documents. */
    private static MainActivity openClassifyView() throws Exception {
        MainActivity main = openRecordsTab();
        DemoUser.tap(main.findViewById(R.id.ctv_viewport));
        assertTrue("documents not shown", DemoUser.await(() -> documents(main) != null
                && DemoUser.find(documents(main), "体检报告") != null, 10_000));
        return main;
    }

    /** Signs in and opens the records tab; returns once it lists the seed's three visits. */
    private static MainActivity openRecordsTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, DemoUser.signIn()).setup().get();
        main.setSelectTab(1);
        assertTrue("visits not shown", DemoUser.await(() -> visitCount(main) == 3, 10_000));
        return main;
    }

    /** The classify view's document list, null before it is shown. */
    private static View documents(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EmrFragment && fragment.getView() != null) {
                return DemoUser.find(fragment.getView(), R.id.rcv_detail);
            }
        }
        return null;
    }

    /** The number of visits in the records tab's visit list, -1 before it has one. */
    private static int visitCount(MainActivity main) {
        RecyclerView list = visitList(main);
        return list == null || list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static RecyclerView visitList(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EmrFragment && fragment.getView() != null) {
                return (RecyclerView) DemoUser.find(fragment.getView(), R.id.rcv_doc);
            }
        }
        return null;
    }
}
