/*
 * Drives the territory manager's screens against the server the tests talk to: it signs in as the
 * TSM, waits for fragments and lists to fill, clicks through to the assign, track, history and
 * offer screens, and checks the shown text, colours and map markers. Helpers build on each other:
 * home signs in, page finds a fragment's view once it is attached, and assignBananiToKarim fills
 * the assign form up to the day grid. Some checks read stored routes back from the server through
 * tsmRoute, not from the screen. Tests that call srWorksToday first depend on the order and visit
 * it sets up, which drive the counts, totals and marker colours asserted.
 */
package com.pelvania.app.matador_sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.pelvania.app.matador_sales.Network.offer.CategoryWiseResponse;
import com.pelvania.app.matador_sales.Network.offer.GETCategoryWiseOffersList;
import com.pelvania.app.matador_sales.Network.route.GETRoutesTsm;
import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.app.matador_sales.Network.route.RouteListResponse;
import com.pelvania.app.matador_sales.Network.tsm.GETSrListTsm;
import com.pelvania.app.matador_sales.tsm.activities.AssignSrActivity;
import com.pelvania.app.matador_sales.tsm.activities.TrackSrActivity;
import com.pelvania.app.matador_sales.tsm.activities.TsmHistoryActivity;
import com.pelvania.app.matador_sales.tsm.activities.TsmMainActivity;
import com.pelvania.app.matador_sales.tsm.activities.TsmRouteHistoyActivity;
import com.pelvania.app.matador_sales.tsm.fragments.NextShopFragment;
import com.pelvania.app.matador_sales.tsm.fragments.OrderedShopFragment;
import com.pelvania.app.matador_sales.tsm.fragments.VisitedShopFragment;
import com.pelvania.app.matador_sales.tsm.fragments.RouteFragment;
import com.pelvania.app.matador_sales.tsm.fragments.SrListFragment;
import com.pelvania.matador_sales.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The territory manager's jobs, 18 to 21, and the category-wise offers call, 23. */
public class TsmTest extends AppTest {

    /**
     * Every test starts here: sign in with the TSM credentials and open the home screen the
     * sign-in leads to.
     */
    private TsmMainActivity home() {
        return open(TsmMainActivity.class, signIn(TSM_ID, TSM_PASS));
    }

    /**
     * The fragment may not be attached yet, so this waits for one of the given type and then
     * returns the view of the first match. The AssertionError is reached only if no match is found
     * after the wait.
     */
    private static View page(FragmentActivity home, Class<? extends Fragment> type) {
        waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError();
    }

    /**
     * Returns the row of the SR list fragment whose name field shows the given name.
     */
    private static View srRow(TsmMainActivity home, String name) {
        return row(listed(page(home, SrListFragment.class), R.id.recycler_list_sr), R.id.sr_name, name);
    }

    /** Rafiq's order at Karim Traders and his visit to Salam Shop, today. */
    @Test
    public void homeListsAreaRoutesAndSrs() throws Exception {
        srWorksToday();
        TsmMainActivity home = home();
        List<View> routes = listed(page(home, RouteFragment.class), R.id.recycler_route);
        // The route list is filled from the server, and the test expects all five of the TSM's
        // routes.
        assertEquals(5, routes.size());
        View mirpur = row(routes, R.id.route_name, "Mirpur");
        assertEquals("Rafiq Islam", text(mirpur, R.id.sr_name));
        // The 60.00 order set up by srWorksToday against the 5000.00 target is 1.2 percent, which
        // the bar's whole-number progress shows as 1.
        assertEquals("Target : 60.00/5000.00", text(mirpur, R.id.target_text));
        assertEquals(1, ((NumberProgressBar) mirpur.findViewById(R.id.target)).getProgress());
        assertEquals("Karim Uddin", text(row(routes, R.id.route_name, "Banani"), R.id.sr_name));

        List<View> srs = listed(page(home, SrListFragment.class), R.id.recycler_list_sr);
        assertEquals(3, srs.size());
        assertNotNull(row(srs, R.id.sr_name, "Nadia Akter"));

        // The offers button on the TSM home opens the shared offer screen, which should list three
        // offers.
        home.findViewById(R.id.tsm_offers).performClick();
        OfferActivity offers = open(OfferActivity.class, nextStarted(home));
        assertEquals(3, listed(offers, R.id.offersListRecyclerView).size());
    }

    @Test
    public void srListAndRoutesAnswerTheScreenThatAsked() {
        TsmMainActivity home = home();
        JSONObject[] answers = new JSONObject[2];
        new GETSrListTsm(home, (ok, json) -> answers[0] = json).requestSRList();
        // A second instance is made but never asked. The wait below passes only if each answer
        // reaches the callback of the instance that sent the request.
        new GETSrListTsm(home, (ok, json) -> { });
        new GETRoutesTsm(home, (ok, json) -> answers[1] = json).requestRoute();
        new GETRoutesTsm(home, (ok, json) -> { });
        waitFor(() -> answers[0] != null && answers[1] != null);
    }

    private AssignSrActivity assignBananiToKarim(TsmMainActivity home, int scheduleType) {
        // Walks the assign form in order: open it from the Banani route row, pick an SR, pick a
        // schedule type, then wait for the day grid. Each step waits because its spinner or grid
        // is filled only after a server answer.
        row(listed(page(home, RouteFragment.class), R.id.recycler_route), R.id.route_name, "Banani")
                .findViewById(R.id.assign).performClick();
        AssignSrActivity assign = open(AssignSrActivity.class, nextStarted(home));
        Spinner srs = assign.findViewById(R.id.spinner_sr);
        waitFor(() -> srs.getAdapter() != null);
        // Index 1 is the second SR in the spinner, not the first, whose schedules may also have
        // been fetched.
        srs.setSelection(1);
        Spinner types = assign.findViewById(R.id.spinner_sch_type);
        // The first SR's schedules may be asked for too: the types are set once every answer is in.
        waitFor(() -> types.getAdapter() != null && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // scheduleType is the spinner position; the tests use 0, which is stored as type 0, and 2
        // for the biweekly view.
        types.setSelection(scheduleType);
        waitFor(() -> ((RecyclerView) assign.findViewById(R.id.recycler)).getAdapter() != null);
        return assign;
    }

    private static List<View> days(Activity assign) {
        return rows((RecyclerView) assign.findViewById(R.id.recycler));
    }

    /** The day grid as a schedule string: 1 for each day shown red, as taken. */
    private static String takenDays(Activity assign) {
        int red = assign.getResources().getColor(R.color.tomatoRed);
        StringBuilder taken = new StringBuilder();
        // Each day cell's background must be a ColorDrawable, or the cast fails. For example, a
        // grid whose first three cells are red reads "1110000".
        for (View day : days(assign)) taken.append(((ColorDrawable) day.getBackground()).getColor() == red ? '1' : '0');
        return taken.toString();
    }

    /**
     * Fetches the TSM route list straight from the server and parses it with Gson, so the checks
     * see what was stored rather than what the screen shows. A missing id fails the test.
     */
    private static Route tsmRoute(int id) throws Exception {
        for (Route route : new Gson().fromJson(call("GET", "/route/tsm/", null), RouteListResponse.class).routeList) {
            if (route.id == id) return route;
        }
        throw new AssertionError();
    }

    @Test
    public void assignShowsTakenDaysAndStoresTheSchedule() throws Exception {
        TsmMainActivity home = home();
        AssignSrActivity assign = assignBananiToKarim(home, 0);
        // For schedule type 0 the chosen SR already has the first three days taken, so those cells
        // are red.
        assertEquals("1110000", takenDays(assign));
        List<View> days = days(assign);

        // Assigning with no day picked must show both error toasts and leave route 5's stored
        // schedule at its starting value "0100000".
        assign.findViewById(R.id.assign).performClick();
        assertTrue(ShadowToast.showedToast(assign.getString(R.string.no_date_assigned)));
        assertTrue(ShadowToast.showedToast(assign.getString(R.string.fill_the_form_correctly)));
        assertEquals("0100000", tsmRoute(5).routeSchedule.dayDate);

        // Picking the fifth and seventh days stores "0000101", returns to the TSM home with the
        // assigned toast, and stores SR id 3 on the route.
        days.get(4).performClick();
        days.get(6).performClick();
        assign.findViewById(R.id.assign).performClick();
        assertEquals(TsmMainActivity.class.getName(), nextStarted(assign).getComponent().getClassName());
        assertEquals(assign.getString(R.string.route_assigned), ShadowToast.getTextOfLatestToast());
        Route banani = tsmRoute(5);
        assertEquals(3, banani.sr.id);
        assertEquals("0000101", banani.routeSchedule.dayDate);
        assertEquals(0, (int) banani.routeSchedule.scheduleType);
    }

    @Test
    public void biweeklyDaysShowTheDaysTakenEveryWeek() throws Exception {
        AssignSrActivity assign = assignBananiToKarim(home(), 2);
        // With the biweekly type, the grid marks as red only the days taken every week, here the
        // first and third.
        assertEquals("1010000", takenDays(assign));
        // The first day is shown as taken, so clicking it does not count as a choice: assigning
        // still reports no date and the stored schedule stays unchanged.
        days(assign).get(0).performClick();
        assign.findViewById(R.id.assign).performClick();
        assertTrue(ShadowToast.showedToast(assign.getString(R.string.no_date_assigned)));
        assertEquals("0100000", tsmRoute(5).routeSchedule.dayDate);
    }

    @Test
    public void assignWithoutServerShowsTheError() {
        TsmMainActivity home = home();
        View assign = row(listed(page(home, RouteFragment.class), R.id.recycler_route), R.id.route_name, "Banani").findViewById(R.id.assign);
        // The server stops after the route list has loaded but before the click, so only the
        // assign screen's own requests fail and it shows the no-internet toast.
        server.stop();
        assign.performClick();
        AssignSrActivity screen = open(AssignSrActivity.class, nextStarted(home));
        waitFor(() -> ShadowToast.showedToast(screen.getString(R.string.no_internet)));
    }

    private static MapView map(TrackSrActivity track) {
        return track.findViewById(R.id.map);
    }

    @Test
    public void trackShowsTodaysRouteTabsAndMarkers() throws Exception {
        srWorksToday();
        TsmMainActivity home = home();
        srRow(home, "Rafiq Islam").findViewById(R.id.track).performClick();
        TrackSrActivity track = open(TrackSrActivity.class, nextStarted(home));
        // The route card fills in after the server answers, so the checks wait until the route
        // name is no longer empty.
        waitFor(() -> !text(track, R.id.route_name).isEmpty());
        assertEquals("Mirpur", text(track, R.id.route_name));
        assertEquals("Outlets : 4", text(track, R.id.route_outlets));
        // The date uses an unpadded day, so the 5th of a month reads like "5-03-24".
        assertEquals(new SimpleDateFormat("d-MM-yy").format(new Date()), text(track, R.id.route_date));
        assertEquals("1", text(track, R.id.ordered_count));
        assertEquals("2", text(track, R.id.visited_count));
        assertEquals("2", text(track, R.id.next_shop_count));
        assertEquals("60.00 Tk", text(track, R.id.total_amount));

        // The map hands itself over in a callback; the one-element array lets the lambda store it.
        GoogleMap[] shown = new GoogleMap[1];
        map(track).getMapAsync(googleMap -> shown[0] = googleMap);
        waitFor(() -> shown[0] != null);
        Map<String, Float> hues = new HashMap<>();
        // Markers are keyed by title, so a repeated title would overwrite an entry. Three entries
        // therefore also means three distinct titles.
        for (Marker marker : shown[0].getMarkers()) hues.put(marker.getTitle(), marker.getHue());
        assertEquals(3, hues.size());
        // Green is for the shop with the order, yellow for the shop that was only visited, and red
        // for the shop not yet visited.
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, hues.get("Karim Traders"), 0);
        assertEquals(BitmapDescriptorFactory.HUE_YELLOW, hues.get("Salam Shop"), 0);
        assertEquals(BitmapDescriptorFactory.HUE_RED, hues.get("Rahim Store"), 0);

        // The view pager opens on the ordered-shops page, so its list is read without switching
        // tabs.
        List<View> ordered = listed(track.findViewById(R.id.view_pager), R.id.recycler);
        assertEquals("60.00 Tk", text(row(ordered, R.id.shop_name, "Karim Traders"), R.id.ordered));
        // Clicking the next-shop header switches the pager to the shops still to visit, where a
        // shop with no order shows the not-visited text.
        track.findViewById(R.id.next_shop_layout).performClick();
        List<View> next = listed(page(track, NextShopFragment.class), R.id.recycler);
        assertEquals(2, next.size());
        assertEquals(track.getString(R.string.not_visited), text(row(next, R.id.shop_name, "New Corner"), R.id.ordered));
    }

    @Test
    public void trackPagesComeBackWhenTheScreenIsRebuilt() throws Exception {
        srWorksToday();
        TsmMainActivity home = home();
        srRow(home, "Rafiq Islam").findViewById(R.id.track).performClick();
        // A controller is built here instead of using open so that recreate can rebuild the
        // activity below.
        ActivityController<TrackSrActivity> track = Robolectric.buildActivity(TrackSrActivity.class, nextStarted(home)).setup();
        waitFor(() -> !text(track.get(), R.id.route_name).isEmpty());
        // The test switches away from the first tab before rebuilding, then expects all three
        // pages to come back with their lists: one ordered shop, two visited and two next.
        track.get().findViewById(R.id.visited_layout).performClick();
        track.recreate();
        assertEquals(1, listed(page(track.get(), OrderedShopFragment.class), R.id.recycler).size());
        assertEquals(2, listed(page(track.get(), VisitedShopFragment.class), R.id.recycler).size());
        assertEquals(2, listed(page(track.get(), NextShopFragment.class), R.id.recycler).size());
    }

    @Test
    public void trackWithoutRouteTodayShowsNotAssigned() {
        TsmMainActivity home = home();
        // Nadia has no route today, so the not-assigned view appears and the tab layout is hidden.
        srRow(home, "Nadia Akter").findViewById(R.id.track).performClick();
        TrackSrActivity track = open(TrackSrActivity.class, nextStarted(home));
        waitFor(() -> track.findViewById(R.id.not_assigned).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, track.findViewById(R.id.track_tab_layout).getVisibility());
    }

    @Test
    public void historyListsRoutesWorkedDaysAndADay() throws Exception {
        srWorksToday();
        TsmMainActivity home = home();
        srRow(home, "Rafiq Islam").findViewById(R.id.history).performClick();
        TsmHistoryActivity history = open(TsmHistoryActivity.class, nextStarted(home));
        List<View> routes = listed(history, R.id.recycler_top);
        assertEquals(3, routes.size());
        // Mirpur is scheduled every day, listed from Saturday to Friday.
        assertEquals("SAT, SUN, MON, TUE, WED, THU, FRI", text(row(routes, R.id.name, "Mirpur"), R.id.sch));

        // Search fills the lower list with the days the SR worked, here only today, shown at 12:00
        // AM.
        history.findViewById(R.id.search).performClick();
        List<View> worked = listed(history, R.id.recycler_bottom);
        assertEquals(1, worked.size());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + " 12:00 AM", text(worked.get(0), R.id.schedule));

        row(worked, R.id.route_name, "Mirpur").performClick();
        // Opening a worked day shows that day's counts and order total for the route's four
        // outlets.
        TsmRouteHistoyActivity day = open(TsmRouteHistoyActivity.class, nextStarted(history));
        waitFor(() -> day.findViewById(R.id.recycler).getVisibility() == View.VISIBLE);
        assertEquals("Rafiq Islam", text(day, R.id.sr_name));
        assertEquals("1", text(day, R.id.ordered_count));
        assertEquals("2", text(day, R.id.visited_count));
        assertEquals("2", text(day, R.id.next_shop_count));
        assertEquals("4", text(day, R.id.total_outlets));
        assertEquals("60.00 Tk", text(day, R.id.ordered_amount));
    }

    @Test
    public void categoryWiseOffersCallHandsOnTheCategoryMap() {
        TsmMainActivity home = home();
        CategoryWiseResponse[] answer = new CategoryWiseResponse[1];
        // The answer maps category names to product lists; here there are two categories, "Pen"
        // holds three products, and the first product's first offer needs a quantity of 10.
        new GETCategoryWiseOffersList(home, response -> answer[0] = response).requestList("1");
        waitFor(() -> answer[0] != null);
        assertEquals(2, answer[0].categoryWiseProduct.size());
        assertEquals(3, answer[0].categoryWiseProduct.get("Pen").size());
        assertEquals(10, (int) answer[0].categoryWiseProduct.get("Pen").get(0).productOffers.get(0).minQuantityRequiredForOffer);
    }
}
