/*
 * Exercises the sales rep's screens end to end against the test server: home figures, the
 * achievement sheet, offers, route start, outlet ranges, adding a shop, orders, no-order and
 * history. Position comes from simulated fixes on both location providers, which are enabled
 * before each test. Most tests sign in as the SR, place the device at outlet 1 and follow the
 * intents each activity starts. Stored results are read back over the API as the signed-in user
 * and parsed with Gson, so each test checks both the screen and the server.
 */
package com.pelvania.app.matador_sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.google.gson.Gson;
import com.pelvania.app.matador_sales.Network.order.SalesOrderResponse;
import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.app.matador_sales.Network.route.GETRoutesSR;
import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.app.matador_sales.Network.route.RouteListResponse;
import com.pelvania.app.matador_sales.common.util.RouteScheduleUtil;
import com.pelvania.app.matador_sales.sr.activitis.AddShopActivity;
import com.pelvania.app.matador_sales.sr.activitis.OrderActivity;
import com.pelvania.app.matador_sales.sr.activitis.OutletActivity;
import com.pelvania.app.matador_sales.sr.activitis.SrHistoryActivity;
import com.pelvania.app.matador_sales.sr.activitis.SrMainActivity;
import com.pelvania.app.matador_sales.sr.activitis.SrRouteHistoryActivity;
import com.pelvania.matador_sales.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

/** The sales rep's jobs, 6 to 17, from the SR home on. */
public class SrTest extends AppTest {

    /** Outlet 1, Rahim Store, of route Mirpur. */
    static final double LAT = 23.8000, LNG = 90.3600;

    /**
     * The shadowed system LocationManager, fetched before each test and used by position to feed
     * fixes.
     */
    private LocationManager locations;

    /**
     * Both providers start enabled; the test that wants the location prompt turns GPS off after
     * this has run.
     */
    @Before
    public void locationOn() {
        locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private void position(double lat, double lng) {
        // The same fix goes to both providers so the app gets it whichever one it listens to. Each
        // fix is stamped with the current time rather than zero, and idling the looper delivers
        // it.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(location);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SrMainActivity home() {
        return open(SrMainActivity.class, signIn(SR_ID, SR_PASS));
    }

    /**
     * Reads the SR's routes as the server now holds them and returns the one with this id; an
     * unknown id fails the test rather than returning null.
     */
    private static Route serverRoute(int id) throws Exception {
        for (Route route : new Gson().fromJson(call("GET", "/route/sr", null), RouteListResponse.class).routeList) {
            if (route.id == id) return route;
        }
        throw new AssertionError("no route " + id);
    }

    private static Outlet serverOutlet(int routeId, String name) throws Exception {
        // Looks the outlet up by its stored name, which can differ from the name its row shows, as
        // it does for outlet 1.
        for (Outlet outlet : serverRoute(routeId).outletSet) {
            if (outlet.name.equals(name)) return outlet;
        }
        throw new AssertionError("no outlet " + name);
    }

    /** SR home, then the Mirpur route, with the device at Rahim Store. */
    private OutletActivity mirpurOutlets(SrMainActivity home) {
        // The fix is given before the route is tapped, so the outlet screen measures every range
        // from outlet 1 at LAT and LNG.
        position(LAT, LNG);
        row(listed(home, R.id.recycler_route), R.id.route_name, "Mirpur").performClick();
        return open(OutletActivity.class, nextStarted(home));
    }

    private static View range(OutletActivity outlets, String name) {
        // The range label of an outlet row; it is also the view that a tap on the outlet goes
        // through.
        return row(listed(outlets, R.id.recycler_outlet), R.id.shop_name, name).findViewById(R.id.range);
    }

    private OrderActivity orderScreen(OutletActivity outlets, String name) {
        range(outlets, name).performClick();
        OrderActivity order = open(OrderActivity.class, nextStarted(outlets));
        // The order screen is ready only once its category tabs exist and the loading dialog has
        // closed.
        waitFor(() -> ((TabLayout) order.findViewById(R.id.tablayout)).getTabCount() > 0);
        // Today's order is asked for once the categories arrive; its answer sets the cart.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return order;
    }

    private static void addProduct(OrderActivity order, String name, int quantity) {
        // Only rows the product list has bound are searched, so the product must be in the
        // selected tab. The quantity is typed before the add button reads it.
        View product = row(rows((RecyclerView) order.findViewById(R.id.recycler_product)), R.id.product_name, name);
        ((EditText) product.findViewById(R.id.product_quantity)).setText(String.valueOf(quantity));
        product.findViewById(R.id.product_add).performClick();
    }

    @Test
    public void homeShowsNameRoutesAndAchievement() throws Exception {
        Intent intent = signIn(SR_ID, SR_PASS);
        // The order is created over the API after sign-in but before home opens, so home's
        // achievement already counts it: 12 pieces of product 1 for a sale of 60.00.
        call("POST", "/order/create", "{\"outletId\": 2, \"productIdQuantityMap\": {\"1\": 12}}");
        SrMainActivity home = open(SrMainActivity.class, intent);

        assertEquals("Rafiq Islam", text(home, R.id.sr_name));
        List<View> routes = listed(home, R.id.recycler_route);
        assertEquals(3, routes.size());
        TextView mirpur = row(routes, R.id.route_name, "Mirpur").findViewById(R.id.schedule);
        // This route has all seven day flags set, listed in DAYS order. It is drawn in the active
        // colour because it is today's route.
        assertEquals("SAT, SUN, MON, TUE, WED, THU, FRI", mirpur.getText().toString());
        assertEquals(home.getResources().getColor(R.color.activeTextColorDark), mirpur.getCurrentTextColor());
        // Picks whichever of the other two routes the server does not mark for today, keyed on
        // route 2's today flag; that route must be drawn in grey.
        String notToday = serverRoute(2).today ? "Gulshan" : "Dhanmondi";
        TextView other = row(routes, R.id.route_name, notToday).findViewById(R.id.schedule);
        assertEquals(home.getResources().getColor(R.color.inactiveTextColorGray), other.getCurrentTextColor());

        // The sale figures arrive in a later answer, so the test waits until the total is filled
        // in.
        waitFor(() -> !text(home, R.id.total_sale).isEmpty());
        assertEquals("60.00", text(home, R.id.total_sale));
        assertEquals("4000.00", text(home, R.id.target_sale));
        // Achievement is sale over target as a percentage: 60.00 / 4000.00 × 100 = 1.50%.
        assertEquals("1.50%", text(home, R.id.achievement));
        LocalDate today = LocalDate.now();
        // Time passed is the share of the month gone by, to two decimal places; for example, day
        // 15 of a 30-day month reads 50.00%.
        assertEquals(String.format("%.2f%%", today.getDayOfMonth() * 100.0 / today.lengthOfMonth()), text(home, R.id.time_pass));
    }

    /** A second caller doesn't take the first one's answer, and calls don't add dispatcher threads. */
    @Test
    public void routesAnswerTheirCallerThroughTheOneQueue() {
        SrMainActivity home = home();
        JSONObject[] first = new JSONObject[1];
        // Only the first instance sends a request. The test passes once its callback gets an
        // answer, even though a second instance was built in the meantime.
        new GETRoutesSR(home, (ok, json) -> first[0] = json).requestRoute();
        new GETRoutesSR(home, (ok, json) -> { });
        waitFor(() -> first[0] != null);
        // One Volley queue starts four dispatcher threads by default, so more than four means
        // another queue was created.
        assertTrue(Thread.getAllStackTraces().keySet().stream().filter(NetworkDispatcher.class::isInstance).count() <= 4);
    }

    @Test
    public void homeAsksToTurnLocationOn() {
        // With GPS off, home must ask for location. The first shown alert is picked because other
        // dialogs may also have been shown.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof AlertDialog).findFirst().get();
        assertTrue(dialog.isShowing());
        assertEquals(dialog.getContext().getString(R.string.location_access_needed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static View achievementSheet(SrMainActivity home) {
        // The details button is pressed only once the achievement figures are on screen. Idling
        // the looper then commits the sheet fragment, so it can be found by its tag.
        waitFor(() -> !text(home, R.id.achievement).isEmpty());
        home.findViewById(R.id.achievement_dtails).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.achievement_details));
        return sheet.getView();
    }

    @Test
    public void achievementDetailsListPerCategory() throws Exception {
        Intent intent = signIn(SR_ID, SR_PASS);
        // Product 1 ×12 counts in the Pen category as 60.00 and product 4 ×10 in Pencil as 30.00,
        // so there are two category rows and the no-result view stays hidden.
        call("POST", "/order/create", "{\"outletId\": 2, \"productIdQuantityMap\": {\"1\": 12, \"4\": 10}}");
        View sheet = achievementSheet(open(SrMainActivity.class, intent));
        List<View> categories = rows((RecyclerView) sheet.findViewById(R.id.achievement_details_recycler));
        assertEquals(2, categories.size());
        assertEquals(" : 3000.00", text(row(categories, R.id.category, "Pen"), R.id.target));
        assertEquals(" : 60.00", text(row(categories, R.id.category, "Pen"), R.id.sales));
        assertEquals(" : 30.00", text(row(categories, R.id.category, "Pencil"), R.id.sales));
        assertEquals(View.GONE, sheet.findViewById(R.id.no_result).getVisibility());
    }

    @Test
    public void achievementDetailsComeBackWhenHomeIsRebuilt() throws Exception {
        Intent intent = signIn(SR_ID, SR_PASS);
        call("POST", "/order/create", "{\"outletId\": 2, \"productIdQuantityMap\": {\"1\": 12}}");
        // The activity is built through a controller so that recreate can tear it down and rebuild
        // it. The restored sheet must list its two categories again.
        ActivityController<SrMainActivity> home = Robolectric.buildActivity(SrMainActivity.class, intent).setup();
        achievementSheet(home.get());
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = home.get().getSupportFragmentManager().findFragmentByTag(home.get().getString(R.string.achievement_details));
        assertEquals(2, rows((RecyclerView) sheet.getView().findViewById(R.id.achievement_details_recycler)).size());
    }

    @Test
    public void achievementDetailsWithoutFiguresShowNoResult() {
        // This SR has no achievement figures, so the sheet shows its no-result view and hides the
        // list.
        View sheet = achievementSheet(open(SrMainActivity.class, signIn("101019", "sr9012")));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.no_result).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.achievement_details_recycler).getVisibility());
    }

    @Test
    public void offersListEachOfferWithItsDate() {
        SrMainActivity home = home();
        home.findViewById(R.id.sr_offers).performClick();
        OfferActivity offers = open(OfferActivity.class, nextStarted(home));
        List<View> rows = listed(offers, R.id.offersListRecyclerView);
        assertEquals(3, rows.size());
        // The expected date is formatted by the same helper, from the end time the seed gives the
        // offers, so the check follows the default time zone the app also uses.
        String valid = "Valid till " + RouteScheduleUtil.getDateTimeString(4102444800000L);
        // The three offer kinds: extra pieces of the same product, a taka discount, and free
        // pieces of another product named after the plus sign.
        assertEquals("10 PC = + 1 PC", text(row(rows, R.id.offer_product_name, "Matador Pen Blue"), R.id.offer_product_offer));
        assertEquals("20 PC = - 5 TK", text(row(rows, R.id.offer_product_name, "Matador Pen Black"), R.id.offer_product_offer));
        View cross = row(rows, R.id.offer_product_name, "Matador Pencil HB");
        assertEquals("12 PC = + 1 PC Matador Eraser", text(cross, R.id.offer_product_offer));
        assertEquals(valid, text(cross, R.id.offer_product_end_date));
    }

    @Test
    public void noRunningOfferShowsNoOffer() throws Exception {
        // Every occurrence of the offers' end time in the seed is replaced. The test expects this
        // to leave no offer running, so the empty view shows and the list is hidden.
        restartWithSeed("4102444800000", "1767225600001");
        SrMainActivity home = home();
        home.findViewById(R.id.sr_offers).performClick();
        OfferActivity offers = open(OfferActivity.class, nextStarted(home));
        waitFor(() -> offers.findViewById(R.id.no_offer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offers.findViewById(R.id.offersListRecyclerView).getVisibility());
    }

    @Test
    public void todaysRouteStartsAndOpensOutlets() throws Exception {
        SrMainActivity home = home();
        // Opening today's route marks it as started on the server; it was not started before.
        assertFalse(serverRoute(1).started);
        OutletActivity outlets = mirpurOutlets(home);
        assertEquals("Mirpur", outlets.route.name);
        assertTrue(serverRoute(1).started);
    }

    @Test
    public void routeNotForTodayOnlyToasts() throws Exception {
        SrMainActivity home = home();
        String notToday = serverRoute(2).today ? "Gulshan" : "Dhanmondi";
        // Tapping a route not scheduled for today only shows a toast and starts no screen.
        row(listed(home, R.id.recycler_route), R.id.route_name, notToday).performClick();
        assertEquals(home.getString(R.string.not_active_for_today), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(home).peekNextStartedActivity() == null);
    }

    @Test
    public void outletsShowCountsAndNearestFirstInRange() throws Exception {
        Intent intent = signIn(SR_ID, SR_PASS);
        // The SR orders at outlet 2 and visits outlet 3 over the API before the outlet screen
        // loads.
        srWorksToday();
        OutletActivity outlets = mirpurOutlets(open(SrMainActivity.class, intent));

        // On this four-outlet route, one outlet is ordered and two are visited, because the
        // ordered outlet also counts as visited. That leaves two outlets to go and a PC of 1 / 4 =
        // 25.00%.
        assertEquals("1", text(outlets, R.id.ordered_count));
        assertEquals("2", text(outlets, R.id.visited_count));
        assertEquals("2", text(outlets, R.id.next_shop_count));
        assertEquals("4", text(outlets, R.id.total_outlets));
        assertEquals("60.00 Tk", text(outlets, R.id.ordered_amount));
        assertEquals("25.00%", text(outlets, R.id.pc));

        List<View> rows = listed(outlets, R.id.recycler_outlet);
        // Rows run from outlet 1 (at the device and in range) through the ordered and the visited
        // outlets to the one with no stored position. Outlet 1's row shows its Bengali name, not
        // the English name used to look it up on the server.
        String[] names = {"রহিম স্টোর", "Karim Traders", "Salam Shop", "New Corner"};
        int[] ranges = {R.string.in_range, R.string.not_in_range_ordered, R.string.not_in_range_visited, R.string.set_location};
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(names[i], text(rows.get(i), R.id.shop_name));
            assertEquals(outlets.getString(ranges[i]), text(rows.get(i), R.id.range));
        }
    }

    @Test
    public void outletsFollowTheDeviceAgainAfterAnotherScreen() {
        SrMainActivity home = home();
        position(LAT, LNG);
        row(listed(home, R.id.recycler_route), R.id.route_name, "Mirpur").performClick();
        ActivityController<OutletActivity> outlets = Robolectric.buildActivity(OutletActivity.class, nextStarted(home)).setup();
        // The controller takes the outlet screen away and back again. The fix given afterwards
        // must still reach the list, so location updates have to carry on after the stop.
        outlets.pause().stop().restart().start().resume();
        position(23.8010, 90.3610);
        assertEquals(outlets.get().getString(R.string.in_range), ((TextView) range(outlets.get(), "Karim Traders")).getText().toString());
    }

    @Test
    public void outletAtZeroGetsDevicePosition() throws Exception {
        OutletActivity outlets = mirpurOutlets(home());
        // Tapping the outlet with no position stores the device's position, which matches LAT and
        // LNG to within 1e-9. The app then shows a toast and returns to SR home.
        range(outlets, "New Corner").performClick();
        assertEquals(SrMainActivity.class.getName(), nextStarted(outlets).getComponent().getClassName());
        assertEquals(outlets.getString(R.string.updated_outlet_successfully), ShadowToast.getTextOfLatestToast());
        Outlet stored = serverOutlet(1, "New Corner");
        assertEquals(LAT, stored.geoLat, 1e-9);
        assertEquals(LNG, stored.geoLong, 1e-9);
    }

    @Test
    public void inRangeOutletIsVisitedThenOrderOpens() throws Exception {
        OutletActivity outlets = mirpurOutlets(home());
        // An outlet out of range only shows a toast and stays unvisited on the server; the outlet
        // at the device is marked visited and opens the order screen.
        range(outlets, "Salam Shop").performClick();
        assertEquals(outlets.getString(R.string.please_go_near_outlet), ShadowToast.getTextOfLatestToast());
        assertFalse(serverOutlet(1, "Salam Shop").visited);

        range(outlets, "রহিম স্টোর").performClick();
        Intent order = nextStarted(outlets);
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(serverOutlet(1, "Rahim Store").visited);
    }

    @Test
    public void addShopChecksFieldsThenAddsItToTheRoute() throws Exception {
        OutletActivity outlets = mirpurOutlets(home());
        outlets.findViewById(R.id.add).performClick();
        AddShopActivity form = open(AddShopActivity.class, nextStarted(outlets));
        // An empty form flags the name. With name and owner filled in, the mobile number is
        // flagged next.
        form.findViewById(R.id.add).performClick();
        assertEquals(form.getString(R.string.enter_shop_name), ((EditText) form.findViewById(R.id.name)).getError().toString());

        ((EditText) form.findViewById(R.id.name)).setText("Lake View Store");
        ((EditText) form.findViewById(R.id.owner)).setText("Sumon");
        form.findViewById(R.id.add).performClick();
        assertEquals(form.getString(R.string.enter_owner_mobile), ((EditText) form.findViewById(R.id.mobile)).getError().toString());
        ((EditText) form.findViewById(R.id.mobile)).setText("01711000099");
        ((EditText) form.findViewById(R.id.address)).setText("Mirpur 12");
        // The location button starts listening, and the fix that follows fills the latitude field,
        // shown as 23.82 for 23.8200.
        form.findViewById(R.id.location).performClick();
        position(23.8200, 90.3650);
        assertEquals("23.82", text(form, R.id.lat));
        form.findViewById(R.id.add).performClick();
        // Adding a shop is a request, so the test waits for the form to finish before reading the
        // toast and the stored outlet.
        waitFor(form::isFinishing);
        assertEquals("Added shop Lake View Store", ShadowToast.getTextOfLatestToast());
        Outlet added = serverOutlet(1, "Lake View Store");
        assertEquals(90.3650, added.geoLong, 1e-9);
    }

    @Test
    public void addShopAsksForLocationOnceAndTakesApproximateLocation() {
        OutletActivity outlets = mirpurOutlets(home());
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are denied before the form opens, so the form asks for them as it starts.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        outlets.findViewById(R.id.add).performClick();
        AddShopActivity form = open(AddShopActivity.class, nextStarted(outlets));
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        // Answering with every result denied must not make the form ask again: the last request
        // stays the very same object.
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, denied, denied});
        assertSame(asked, shadowOf(form).getLastRequestedPermission());

        // Then only coarse location is granted while the first result stays denied. A fix arriving
        // afterwards must still fill the latitude, so approximate location is enough.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, 0, 0});
        position(23.8200, 90.3650);
        assertEquals("23.82", text(form, R.id.lat));
    }

    /**
     * Counts the TextWatchers on a field by reading TextView's private listener list, to see
     * whether rebinding a cart row adds another one each time.
     */
    private static int watchers(View field) throws Exception {
        Field listeners = TextView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(field)).size();
    }

    @Test
    public void orderWithOffersIsTakenAndStored() throws Exception {
        OutletActivity outlets = mirpurOutlets(home());
        OrderActivity order = orderScreen(outlets, "রহিম স্টোর");
        List<View> pens = rows((RecyclerView) order.findViewById(R.id.recycler_product));
        // The first tab holds the two pens.
        assertEquals(2, pens.size());

        // Submitting an empty cart is refused with a toast, and a product that is added and then
        // cancelled leaves the cart empty at 0.00 Tk.
        order.findViewById(R.id.order_submit).performClick();
        assertEquals("Press NO ORDER button instead.", ShadowToast.getTextOfLatestToast());
        addProduct(order, "Matador Pen Blue", 3);
        order.findViewById(R.id.order_cancel).performClick();
        assertEquals(View.VISIBLE, order.findViewById(R.id.empty_cart).getVisibility());
        assertEquals("0.00 Tk", text(order, R.id.order_total));

        addProduct(order, "Matador Pen Blue", 12);
        addProduct(order, "Matador Pen Black", 10);
        // Adding the black pen twice must sum to 20 pieces, which is what reaches the 20-piece
        // discount checked below.
        addProduct(order, "Matador Pen Black", 10);
        ((TabLayout) order.findViewById(R.id.tablayout)).getTabAt(1).select();
        addProduct(order, "Matador Pencil HB", 12);
        addProduct(order, "Matador Eraser", 5);

        RecyclerView cart = order.findViewById(R.id.recycler_order);
        // Pressing increase takes the blue pen from 12 to 13 and rebinds its row, and the watcher
        // count must not grow.
        int watchers = watchers(row(rows(cart), R.id.element_name, "Matador Pen Blue").findViewById(R.id.element_quantity));
        row(rows(cart), R.id.element_name, "Matador Pen Blue").findViewById(R.id.element_increase).performClick();
        assertEquals(watchers, watchers(row(rows(cart), R.id.element_name, "Matador Pen Blue").findViewById(R.id.element_quantity)));
        EditText pencils = row(rows(cart), R.id.element_name, "Matador Pencil HB").findViewById(R.id.element_quantity);
        // A lone minus sign and a number beyond int range are typed before 24, so the quantity
        // field must cope with input it cannot parse.
        pencils.setText("-");
        pencils.setText("99999999999");
        pencils.setText("24");
        // The same remove view is clicked twice; only the eraser row may go, leaving three rows.
        View remove = row(rows(cart), R.id.element_name, "Matador Eraser").findViewById(R.id.element_remove);
        remove.performClick();
        remove.performClick();
        assertEquals(3, rows(cart).size());
        // The gross of 257.00 is 13 blue pens at 5.00 (65.00), 20 black at 6.00 (120.00) and 24
        // pencils at 3.00 (72.00). These prices follow from the order totals in the other tests.
        // The 20-piece offer takes 5.00 off, leaving 252.00.
        assertEquals("257.00", text(order, R.id.total_including_discount));
        assertEquals("5.00", text(order, R.id.discount));
        assertEquals("252.00 Tk", text(order, R.id.order_total));

        order.findViewById(R.id.order_submit).performClick();
        // After the submit the outlet screen reopens and shows the gross amount, not the
        // discounted one.
        OutletActivity back = open(OutletActivity.class, nextStarted(order));
        assertEquals("1", text(back, R.id.ordered_count));
        assertEquals("257.00 Tk", text(back, R.id.ordered_amount));

        SalesOrderResponse stored = new Gson().fromJson(call("GET", "/order/1", null), SalesOrderResponse.class);
        assertEquals(257.0, stored.salesOrder.orderGrossAmount, 1e-9);
        // Summed over the stored lines: 13 blue pens earn 1 free piece under the 10-piece offer,
        // and 24 pencils earn 2 free erasers under the 12-piece cross offer. The discount comes to
        // 5.00.
        int free = 0, cross = 0;
        double discount = 0;
        for (com.pelvania.app.matador_sales.Network.order.OrderProduct line : stored.salesOrder.orderProducts) {
            free += line.offerQty;
            cross += line.crossQty;
            discount += line.discountedAmount;
        }
        assertEquals(1, free);
        assertEquals(2, cross);
        assertEquals(5.0, discount, 1e-9);
    }

    @Test
    public void todaysOrderFillsCartAndEditIsStored() throws Exception {
        Intent intent = signIn(SR_ID, SR_PASS);
        // An order for outlet 1 exists before the screen opens, and its answer fills the cart: 12
        // blue pens and 6 black, 60.00 + 36.00 = 96.00.
        call("POST", "/order/create", "{\"outletId\": 1, \"productIdQuantityMap\": {\"1\": 12, \"2\": 6}}");
        OutletActivity outlets = mirpurOutlets(open(SrMainActivity.class, intent));
        OrderActivity order = orderScreen(outlets, "রহিম স্টোর");
        RecyclerView cart = order.findViewById(R.id.recycler_order);
        waitFor(() -> cart.getVisibility() == View.VISIBLE);
        assertEquals(2, rows(cart).size());
        assertEquals("96.00", text(order, R.id.total_including_discount));

        ((EditText) row(rows(cart), R.id.element_name, "Matador Pen Black").findViewById(R.id.element_quantity)).setText("10");
        order.findViewById(R.id.order_submit).performClick();
        open(OutletActivity.class, nextStarted(order));
        SalesOrderResponse stored = new Gson().fromJson(call("GET", "/order/1", null), SalesOrderResponse.class);
        assertEquals(120.0, stored.salesOrder.orderGrossAmount, 1e-9);
    }

    @Test
    public void rejectedEditStaysWithTheCart() throws Exception {
        Intent intent = signIn(SR_ID, SR_PASS);
        call("POST", "/order/create", "{\"outletId\": 1, \"productIdQuantityMap\": {\"1\": 12}}");
        OrderActivity order = orderScreen(mirpurOutlets(open(SrMainActivity.class, intent)), "রহিম স্টোর");
        int id = new Gson().fromJson(call("GET", "/order/1", null), SalesOrderResponse.class).salesOrder.id;
        // After the screen has loaded the order, the server turns it into a no-order. The submit
        // is then rejected: the failure toast shows and nothing starts.
        call("POST", "/order/noorder", "{\"comment\": \"closed\", \"outletId\": 1, \"orderId\": " + id + "}");
        order.findViewById(R.id.order_submit).performClick();
        waitFor(() -> order.getString(R.string.failed_order).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(order).peekNextStartedActivity());
    }

    @Test
    public void cartButtonsWaitForTheProducts() {
        OutletActivity outlets = mirpurOutlets(home());
        range(outlets, "রহিম স্টোর").performClick();
        Intent intent = nextStarted(outlets);
        // Stopping the server before the order screen opens leaves it without products. Cancel and
        // submit must still work, and submit shows the empty-cart toast.
        server.stop();
        OrderActivity order = open(OrderActivity.class, intent);
        order.findViewById(R.id.order_cancel).performClick();
        order.findViewById(R.id.order_submit).performClick();
        assertEquals("Press NO ORDER button instead.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noOrderStoresCommentAndGoesHome() throws Exception {
        OutletActivity outlets = mirpurOutlets(home());
        OrderActivity order = orderScreen(outlets, "রহিম স্টোর");
        order.findViewById(R.id.order_no_order).performClick();
        // Idling the looper shows the no-order dialog. Confirming it with no comment stores NO
        // COMMENT for outlet 1 and returns to SR home.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(SrMainActivity.class.getName(), nextStarted(order).getComponent().getClassName());
        assertEquals(order.getString(R.string.no_order_placed), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("NO COMMENT"), server.noOrderComments(1));
    }

    @Test
    public void noOrderDialogStillSendsAfterTheScreenIsRebuilt() {
        OutletActivity outlets = mirpurOutlets(home());
        range(outlets, "রহিম স্টোর").performClick();
        ActivityController<OrderActivity> order = Robolectric.buildActivity(OrderActivity.class, nextStarted(outlets)).setup();
        order.get().findViewById(R.id.order_no_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is rebuilt while the dialog is up. The dialog fragment, restored and found by
        // its tag, must still send the no-order and start home from the new activity.
        order.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) order.get().getSupportFragmentManager().findFragmentByTag(order.get().getString(R.string.no_order));
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        assertEquals(SrMainActivity.class.getName(), nextStarted(order.get()).getComponent().getClassName());
        assertEquals(List.of("NO COMMENT"), server.noOrderComments(1));
    }

    @Test
    public void historyListsDaysAndADaysOutlets() throws Exception {
        Intent intent = signIn(SR_ID, SR_PASS);
        // Outlet 2's order of 12 of product 1 and 12 of product 4 comes to 96.00, the day's total,
        // and outlet 3 is visited.
        call("POST", "/order/create", "{\"outletId\": 2, \"productIdQuantityMap\": {\"1\": 12, \"4\": 12}}");
        call("POST", "/outlet/sr/visit/2", "{\"outletId\": 3}");
        OutletActivity outlets = mirpurOutlets(open(SrMainActivity.class, intent));
        outlets.findViewById(R.id.history).performClick();
        SrHistoryActivity history = open(SrHistoryActivity.class, nextStarted(outlets));
        // Search is pressed before the day list is awaited.
        history.findViewById(R.id.search).performClick();
        List<View> days = listed(history, R.id.recycler);
        assertEquals(1, days.size());
        assertEquals("96.00 TK", text(days.get(0), R.id.total_amount));

        days.get(0).performClick();
        SrRouteHistoryActivity day = open(SrRouteHistoryActivity.class, nextStarted(history));
        // The day's route view repeats the outlet-screen counts for the work done over the API.
        assertEquals("Mirpur", text(day, R.id.route_name));
        assertEquals("1", text(day, R.id.ordered_count));
        assertEquals("2", text(day, R.id.visited_count));
        assertEquals("2", text(day, R.id.next_shop_count));
        assertEquals("96.00 Tk", text(day, R.id.ordered_amount));
        View karim = row(rows((RecyclerView) day.findViewById(R.id.recycler)), R.id.shop_name, "Karim Traders");
        // Tapping outlet 2's row opens its list of the two products it ordered.
        karim.performClick();
        RecyclerView products = karim.findViewById(R.id.recycler);
        assertEquals(View.VISIBLE, products.getVisibility());
        assertEquals(2, rows(products).size());
        assertNotNull(row(rows(products), R.id.name, "Pencil HB"));

        // Scrolled one outlet at a time, a row that showed Karim's products shows only its own.
        RecyclerView dayOutlets = day.findViewById(R.id.recycler);
        // With no view cache and a list one pixel tall, each scroll rebinds a recycled row for a
        // single outlet. Any outlet other than outlet 2 must show its product list hidden.
        dayOutlets.setItemViewCacheSize(0);
        for (int position = 1; position < 4; position++) {
            dayOutlets.scrollToPosition(position);
            dayOutlets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
            dayOutlets.layout(0, 0, 1080, 1);
            View shown = dayOutlets.getChildAt(0);
            if (!text(shown, R.id.shop_name).equals("Karim Traders")) assertEquals(View.GONE, shown.findViewById(R.id.recycler).getVisibility());
        }
    }
}
