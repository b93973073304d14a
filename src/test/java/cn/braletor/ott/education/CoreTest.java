/*
 * Checks the shared base the screens rely on. The application must be the Tinker class, with
 * settings loaded that point its base URLs at the stub server. A model request must be fetched and
 * unwrapped to its payload. A server error envelope and a refused connection must both reach the
 * observer as ApiException codes. A power-on report must arrive, and a recommendation row without
 * content must add no cells.
 */
package cn.braletor.ott.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnotra.report.DataReport;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import backend.StubServer;
import cn.braletor.ott.education.base.DalnotraTinkerApp;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.interactor.BirthDialogModel;
import cn.braletor.ott.education.mvp.interactor.RecomFrgModel;
import io.reactivex.observers.TestObserver;

/** The core every screen rests on: start-up, the request chain and its error paths, reports. */
public class CoreTest extends AppTest {

    @Test
    public void applicationStartsThroughTinkerAndLoadsTheSettings() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DalnotraTinkerApp);
        // Both base URLs equal the stub server root that url("") gives.
        assertEquals(url(""), AppConstant.OMS_BASE_URL);
        assertEquals(url(""), AppConstant.DING_BASE_URL);
        assertEquals("edutv-shafa", AppConstant.channelApp);
        assertFalse(AppConstant.macAddress.isEmpty());
        assertFalse(AppConstant.versionName.isEmpty());
    }

    @Test
    public void modelRequestReachesTheStandInAndIsUnwrapped() {
        TestObserver<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>> result =
                Box.await(new RecomFrgModel().requestRecommendData("NAV01"));
        result.assertNoErrors();
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> cells = result.values().get(0);
        // Cells come out flattened in server order, sp_summer then se_1001.
        assertEquals("sp_summer", cells.get(0).getCode());
        assertEquals("se_1001", cells.get(1).getCode());
    }

    @Test
    public void errorEnvelopeAndRefusedConnectionBecomeApiExceptions() {
        // A token the server does not accept gives E0001001, taken from the error envelope.
        AppConstant.hqhy_token = "not-a-token";
        TestObserver<String> refused = Box.await(new BirthDialogModel().requestCoupon());
        assertEquals("E0001001", ((ApiException) refused.errors().get(0)).getErrorCode());

        // Port 1 on loopback refuses the connection, which maps to ApiException.NETWORK_ERROR.
        AppConstant.CRM_BASE_URL = "http://127.0.0.1:1/";
        TestObserver<String> offline = Box.await(new BirthDialogModel().requestCoupon());
        assertEquals(ApiException.NETWORK_ERROR, ((ApiException) offline.errors().get(0)).getErrorCode());
    }

    @Test
    public void powerOnReportReachesTheStandIn() {
        DataReport.instance().PowerOn("AA:BB:CC:DD:EE:01", "127.0.0.1", "U1", "hqhy", "SG01", "COMBO001",
                "AGENT001", "V2.8.3", "1920x1080", url("v4/device/report"));
        assertTrue(StubServer.reports().stream().anyMatch(r -> r.contains("PowerOn") && r.contains("AA:BB:CC:DD:EE:01")));
    }

    @Test
    public void recommendationRowWithoutContentIsSkipped() throws Exception {
        // Two rows: the first has no contentList and the second two cells. The private
        // dealRemdData is called by reflection and must return exactly two cells, with b second,
        // so the empty row adds nothing and does not throw.
        HomeRecommendData data = new Gson().fromJson("{remdList:[{remmendList:[{width:850,height:370},"
                + "{width:850,height:370,contentList:[{code:'a'},{code:'b'}]}]}]}", HomeRecommendData.class);
        Method deal = RecomFrgModel.class.getDeclaredMethod("dealRemdData", List.class);
        deal.setAccessible(true);
        List<?> cells = (List<?>) deal.invoke(new RecomFrgModel(), data.getRemdList());
        assertEquals(2, cells.size());
        assertEquals("b", ((HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean) cells.get(1)).getCode());
    }
}
