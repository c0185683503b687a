/*
 * Builds and sends a sales order for one outlet on a route. onCreate reads the outlet and route
 * from the intent, then asks for the outlet's category-wise products. When they arrive, the cart
 * list, the product list and the category tabs are built, and today's order for the outlet is
 * fetched. A found order fills the cart and sets previousOrderId, which later makes submission an
 * update instead of a create. Cart changes from the product picker or the cart adapter come back
 * through onProductSelected and onOrderChanged. Those callbacks recompute the shared price and
 * discount totals and switch between the cart list and the empty-cart view. A successful submit
 * reloads the routes and returns to the outlet list.
 */
package com.pelvania.app.matador_sales.sr.activitis;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvania.app.matador_sales.Network.category.CategoryResponse;
import com.pelvania.app.matador_sales.Network.category.CategoryResponseReceiver;
import com.pelvania.app.matador_sales.Network.category.GETCategory;
import com.pelvania.app.matador_sales.Network.order.OrderElement;
import com.pelvania.app.matador_sales.Network.order.OrderProduct;
import com.pelvania.app.matador_sales.Network.order.OrderRequest;
import com.pelvania.app.matador_sales.Network.order.ProductOffer;
import com.pelvania.app.matador_sales.Network.order.SalesOrder;
import com.pelvania.app.matador_sales.Network.order.create.CreateOrderNetworkSr;
import com.pelvania.app.matador_sales.Network.order.create.CreateOrderResponseReceiver;
import com.pelvania.app.matador_sales.Network.order.create.UPDATEOrder;
import com.pelvania.app.matador_sales.Network.order.todays.GETTodaysOrder;
import com.pelvania.app.matador_sales.Network.order.todays.TodaysOrderReceiver;
import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.app.matador_sales.Network.product.Product;
import com.pelvania.app.matador_sales.Network.product.ProductSelectedListener;
import com.pelvania.app.matador_sales.Network.receiver.OrderChangeResponseReceiver;
import com.pelvania.app.matador_sales.Network.route.GETRoutesSR;
import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.app.matador_sales.Network.route.RouteListResponse;
import com.pelvania.app.matador_sales.Network.route.RouteResponseReceiver;
import com.pelvania.app.matador_sales.common.util.LoggerUtil;
import com.pelvania.app.matador_sales.sr.adapters.OrderElementListAdapter;
import com.pelvania.app.matador_sales.sr.adapters.ProductAdapter;
import com.pelvania.app.matador_sales.sr.fragments.NoOrderCommentDialog;
import com.pelvania.matador_sales.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends AppCompatActivity implements CategoryResponseReceiver,
        CreateOrderResponseReceiver, OrderChangeResponseReceiver, ProductSelectedListener {

  /**
   * Intent extra keys. getXtras reads the outlet and route under OUTLET and ROUTE.
   */
  public static String OUTLET = "OUTLET";
  public static String ROUTE = "ROUTE";
  public static String SALES_REPRESENTATIVE = "SALES_REPRESENTATIVE";

  /**
   * Sum of the cart lines' prices. The including-discount text shows it, and the order total shows
   * price minus discount. validateOrder also rejects a cart whose sum is zero or less.
   */
  Double price = 0.0;
  Double discount = 0.0;
  private TextView textViewIncludingDiscount;
  private TextView textViewDiscount;
  private TextView textView_total;
  private TextView textView_shop;

  private Outlet outlet;
  private Route route;
  private JSONObject jsonObject;

  /**
   * Id of today's existing order for this outlet, or -1 when none has been loaded. It decides
   * between create and update in makeOrder and what makeNoOrder passes to the dialog.
   */
  private int previousOrderId = -1;
  RecyclerView recyclerView;
  RecyclerView recyclerViewProduct;

  List<String> categories;
  DrawerLayout drawerLayout;
  ActionBarDrawerToggle toggle;
  LinearLayout emptyCart;
  private CategoryResponse categoryResponse;
  private OrderElementListAdapter adapter;
  /**
   * The cart lines shared by reference with OrderElementListAdapter, so each change here is
   * followed by notifyDataSetChanged.
   */
  private ArrayList<OrderElement> orderElements;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order);

    // The extras must be read before setupUIelements, which shows outlet.name. The list must exist
    // before any async callback adds lines to it.
    getXtras();
    orderElements = new ArrayList<>();

    showEmptyCart();
    // Asynchronous. The cart adapter, product lists and tabs are only built once
    // onCategoryResponseReceived succeeds.
    getCategories();

    setupUIelements();
  }

  public void setupDrawerLayout() {
    drawerLayout = findViewById(R.id.drawer);
    toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
    drawerLayout.addDrawerListener(toggle);
    toggle.syncState();
  }

  private void showEmptyCart() {
    emptyCart = findViewById(R.id.empty_cart);
    emptyCart.setVisibility(View.VISIBLE);
  }

  /**
   * Fills the summary views with zero amounts and wires the buttons: add opens the product drawer,
   * submit validates then sends, cancel empties the cart, and no-order opens the comment dialog.
   */
  public void setupUIelements() {

    textView_shop = findViewById(R.id.shop);
    textView_shop.setText(outlet.name);

    textViewDiscount = findViewById(R.id.discount);
    textViewDiscount.setText(getString(R.string.tk_0));

    textViewIncludingDiscount = findViewById(R.id.total_including_discount);
    textViewIncludingDiscount.setText(getString(R.string.tk_0));

    textView_total = findViewById(R.id.order_total);
    textView_total.setText(getString(R.string.tk_0) + " " + getString(R.string.tk));

    Button product_add = findViewById(R.id.product_add);
    Button order_submit = findViewById(R.id.order_submit);
    Button order_cancel = findViewById(R.id.order_cancel);
    Button order_no_order = findViewById(R.id.order_no_order);

    product_add.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The product picker drawer slides in from the end edge. onBackPressed closes this same
        // drawer first.
        drawerLayout.openDrawer(Gravity.END);
      }
    });

    order_submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (validateOrder()) {
          makeOrder();
        } else {
          Toast.makeText(OrderActivity.this, "Press NO ORDER button instead.", Toast.LENGTH_SHORT).show();
        }

      }
    });

    order_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cancelOrder();

      }
    });

    order_no_order.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        makeNoOrder();
      }
    });

    setupDrawerLayout();
  }

  /**
   * The dialog gets null when no order exists today, or the existing order's id so that order can
   * be tied to the no-order comment.
   */
  public void makeNoOrder() {
    LoggerUtil.debug("MATADOR", String.valueOf(previousOrderId));
    if(previousOrderId==-1){
      NoOrderCommentDialog noOrderCommentDialog = new NoOrderCommentDialog(this,outlet,null);
      noOrderCommentDialog.show(getSupportFragmentManager(), getResources().getString(R.string.no_order));
    }else {
      NoOrderCommentDialog noOrderCommentDialog = new NoOrderCommentDialog(this,outlet,previousOrderId);
      noOrderCommentDialog.show(getSupportFragmentManager(), getResources().getString(R.string.no_order));
    }

  }

  /**
   * Called by makeOrder only when previousOrderId is set. A cart emptied down to nothing becomes a
   * no-order for the existing order rather than an update with no lines.
   */
  private void updateOrder(JSONObject jsonObject){
    if(orderElements.isEmpty()){
      makeNoOrder();
    }else {
      CreateOrderResponseReceiver responseReceiver = new CreateOrderResponseReceiver() {
        @Override
        public void onCreateOrderResponseReceived(boolean isCreated) {
          // A rejected update keeps the user here with the cart, as a rejected order does.
          if (isCreated) getRoute();
          else Toast.makeText(OrderActivity.this, R.string.failed_order, Toast.LENGTH_SHORT).show();
        }
      };
      new UPDATEOrder(OrderActivity.this,responseReceiver).requestUpdateOrder(previousOrderId,jsonObject);
    }

  }


  private void launchSrMainActivity() {
    startActivity(new Intent(this, SrMainActivity.class));
    finish();
  }

  /**
   * The reloaded route replaces the held one by matching id, so the outlet screen gets fresh data.
   * A null response does nothing, leaving the user on this screen.
   */
  public void getRoute() {
    // Reloads the routes and returns to the current route's outlets, or to the main screen if it is gone
    RouteResponseReceiver responseReceiver = new RouteResponseReceiver() {
      @Override
      public void onRouteResponseReceived(boolean isReceived, JSONObject object) {
        if(object!=null){
          String routeString = object.toString();
          RouteListResponse response = new Gson().fromJson(routeString,RouteListResponse.class);
          boolean isRouteFound = false;
          for (int i=0;i<response.routeList.size();i++){
            if(response.routeList.get(i).id==route.id){
              route = response.routeList.get(i);
              isRouteFound = true;
              break;
            }
          }
          if(isRouteFound){
            Toast.makeText(OrderActivity.this,getString(R.string.order_updated),Toast.LENGTH_SHORT).show();
           launchOutletActivity(route);
          }else {
            launchSrMainActivity();
          }
        }
      }
    };
    new GETRoutesSR(OrderActivity.this,responseReceiver).requestRoute();
  }

  private void launchOutletActivity(Route route) {
    Intent intent = new Intent(this, OutletActivity.class);
    intent.putExtra(OutletActivity.ROUTE, route);
    // With CLEAR_TOP, if an OutletActivity is already in the task, the activities above it,
    // including this one, are finished and that instance receives the intent.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  /**
   * Empties the cart and runs onOrderChanged, which resets both totals to zero and shows the
   * empty-cart view.
   */
  public void cancelOrder() {
    // The cart's list and adapter exist only once the categories have arrived.
    if (adapter == null) return;

    orderElements.clear();
    adapter.notifyDataSetChanged();
    onOrderChanged(true);
  }


  public boolean validateOrder() {
    if (adapter == null) return false;

    // Lines with zero or negative quantity are dropped. The walk goes backwards so a removal never
    // shifts an index still to be visited. For example, quantities [2, 0, 0] lose index 2 and then
    // index 1, leaving [2].
    for (int i = orderElements.size() - 1; i >= 0; i--) {
      if (orderElements.get(i).quantity <= 0) orderElements.remove(i);
    }
    adapter.notifyDataSetChanged();

    // Recomputes price from the remaining lines, which the check below relies on.
    onOrderChanged(true);

    // Submission needs at least one line and a positive pre-discount sum. Otherwise the user is
    // told to use NO ORDER.
    if (!orderElements.isEmpty() && !(price <= 0.0)) {
      return true;
    } else {
      return false;
    }


  }


  public void getXtras() {
    outlet = (Outlet) getIntent().getSerializableExtra(OUTLET);
    route = (Route) getIntent().getSerializableExtra(ROUTE);

  }

  //REST CALLS ========================================================================================

  public void getCategories() {

    GETCategory getCategory = new GETCategory(this, this);
    getCategory.requestCategoryWiseProduct(outlet);

  }

  //===== INIT VIEWS ===============================================================================================

  public void initOrderElements() {

    // Creates a fresh adapter over the same orderElements list each time it is called. It runs
    // once when categories arrive and again after a previous order is loaded.
    recyclerView = findViewById(R.id.recycler_order);

    adapter = new OrderElementListAdapter(this, orderElements, this);

    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(adapter);
    // setupProductRecycler reads recyclerView's context, so this method must run before it.
    DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
            recyclerView.getContext(),
            new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false).getOrientation());

    mDividerItemDecoration.setDrawable(getResources()
            .getDrawable(R.drawable.list_item_divider));
    recyclerView.addItemDecoration(mDividerItemDecoration);
  }


  //=========================ORDER =====================================================================

  public void makeOrder() {

    // The request is turned into JSON text with Gson and then into a JSONObject for the network
    // classes. If that parse fails, the stack trace is printed and nothing is sent.
    OrderRequest orderRequest = new OrderRequest(orderElements, outlet);
    Gson gson = new Gson();
    String orderJson = gson.toJson(orderRequest);
    try {
      jsonObject = new JSONObject(orderJson);
      if (previousOrderId == -1) {
        CreateOrderNetworkSr createOrder = new CreateOrderNetworkSr(this, this, jsonObject);
        createOrder.requestCreateOrder();
      }else {
        updateOrder(jsonObject);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }


  }

  @Override
  public void onCategoryResponseReceived(boolean isReceived, JSONObject jsonObject) {
    if (isReceived) {
      // The order here matters. The cart recycler is set up first, then categories are parsed, and
      // only then are previous orders fetched, because showPreviousOrder looks ordered products up
      // in categoryResponse.
      initOrderElements();
      categoryResponse = new Gson().fromJson(jsonObject.toString(), CategoryResponse.class);
      setupCategoryProductRecycler(categoryResponse);
      getPrevoiusOrders(outlet);
    }
  }


  public void setupCategoryProductRecycler(CategoryResponse categoryResponse) {
    parseMap(categoryResponse);
    setupProductRecycler(categoryResponse);
    setupCategoryTabLayout(categoryResponse);
  }

  private void setupCategoryTabLayout(CategoryResponse categoryResponse) {
    // Tab positions map to indexes in categories, which parseMap fills with only the keys that
    // have active products. The listener shows only products whose status is 1.
    final Map<String, List<Product>> categorywiseProducts = categoryResponse.categoryWiseProduct;
    TabLayout tabLayout = findViewById(R.id.tablayout);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        List<Product>  productList = categorywiseProducts.get(categories.get(tab.getPosition()));
        List<Product> activeProductList = new ArrayList<>();
        for(int i=0;i<productList.size();i++){
          if(productList.get(i).status==1){
            activeProductList.add(productList.get(i));
          }
        }
        recyclerViewProduct.setAdapter(new ProductAdapter(OrderActivity.this, activeProductList, OrderActivity.this));
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
    // Added after the listener, so that selecting the first tab lists its active products.
    for(int i=0;i<categories.size();i++){
      tabLayout.addTab(tabLayout.newTab().setText(categories.get(i)).setIcon(getResources().getDrawable(R.drawable.ic_category)));
    }
  }

  private void setupProductRecycler(CategoryResponse categoryResponse) {
    recyclerViewProduct = findViewById(R.id.recycler_product);
    recyclerViewProduct.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    // Starts the list with the first kept category's products, until a tab selection replaces the
    // adapter.
    recyclerViewProduct.setAdapter(new ProductAdapter(this, categoryResponse.categoryWiseProduct.get(categories.get(0)), this));

    DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
            recyclerView.getContext(),
            new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false).getOrientation());

    mDividerItemDecoration.setDrawable(getResources()
            .getDrawable(R.drawable.list_item_divider));
    recyclerViewProduct.addItemDecoration(mDividerItemDecoration);
  }

  /**
   * Keeps a category key only if at least one of its products has status 1. For example, a key
   * whose products have statuses [0, 1, 0] is kept, and one with [0, 0] is dropped. The tab order
   * follows the map's key iteration order.
   */
  public void parseMap(CategoryResponse categoryResponse) {
    categories = new ArrayList<>();
    Map<String, List<Product>> hashMap = categoryResponse.categoryWiseProduct;
    Iterator<String> iterator = hashMap.keySet().iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      List<Product> productList = hashMap.get(key);
      int size = 0;
      for (int i = 0; i < productList.size(); i++) {
        if (productList.get(i).status == 1) {
          size++;
        }
      }
      if (size > 0) categories.add(key);
    }

  }

  //=====ONRESPONSERECEIVED ===========================================================================================

  @Override
  public void onCreateOrderResponseReceived(boolean isCreated) {
    // Only a confirmed creation leaves the screen, through getRoute. A failure keeps the cart for
    // another try.
    if (isCreated) {
      getRoute();
    } else {
      Toast.makeText(this, R.string.failed_order, Toast.LENGTH_SHORT).show();
    }
  }

  //===== NETWORK CALLS ===========================================

  public void getPrevoiusOrders(Outlet outlet){
    TodaysOrderReceiver todaysOrderReceiver = new TodaysOrderReceiver() {
      @Override
      public void onResponseReceived(SalesOrder salesOrder) {

        // A null order means nothing was placed today, so previousOrderId stays -1 and the cart
        // shows as empty.
        if(salesOrder!=null)
        {
          recyclerView.setVisibility(View.VISIBLE);
          emptyCart.setVisibility(View.GONE);
          previousOrderId = salesOrder.id;
          showPreviousOrder(salesOrder);
        }else {
          emptyCart.setVisibility(View.VISIBLE);
          recyclerView.setVisibility(View.GONE);
        }
      }
    };
    new GETTodaysOrder(this,todaysOrderReceiver).requestPrevousOrder(outlet);
  }

  /**
   * Rebuilds the cart from the saved order. Each line takes the first offer of the matching
   * catalogue product in the same category, or no offer if there is none, and the totals are
   * summed as the lines are built.
   */
  private void showPreviousOrder(SalesOrder salesOrder) {

    List<OrderProduct> orderProducts = salesOrder.orderProducts;
    price = 0.0;
    discount = 0.0;
    for(int i=0;i<orderProducts.size();i++){
      OrderProduct orderProduct = salesOrder.orderProducts.get(i);

      String categoryString = orderProduct.orderedProduct.category;
      LoggerUtil.debug("MATADOR","CATEGORY: "+categoryString);
      // Only categories in the loaded catalogue can be looked up here, including ones parseMap
      // left out of the tabs.
      List<Product> products = categoryResponse.categoryWiseProduct.get(categoryString);
      ProductOffer offer = null;
      for(int j=0;j<products.size();j++){
        Product product = products.get(j);
        if(product.id==orderProduct.orderedProduct.id){
          if(!product.productOffers.isEmpty()){
            offer = product.productOffers.get(0);
            break;
          }


        }
      }

      LoggerUtil.debug("MATADOR",String.valueOf(orderProduct.quantity));

      OrderElement orderElement = new OrderElement(orderProduct.orderedProduct,orderProduct.quantity,offer);

      orderElements.add(orderElement);
      price+=orderElement.price;
      discount+=orderElement.discount;

    }
    textViewIncludingDiscount.setText(String.format(getString(R.string.two_decimal_tk),price));
    textViewDiscount.setText(String.format(getString(R.string.two_decimal),discount));
    // Shown total is price minus discount. For example, lines priced 100 and 50 with discounts 10
    // and 0 give 150, 10 and 140.
    textView_total.setText(String.format(getString(R.string.two_decimal_tk),price-discount)
            + " " + getString(R.string.tk));
    // Rebinds the cart recycler so the newly added lines are shown.
    initOrderElements();


  }


  @Override
  public void onOrderChanged(boolean isChanged) {
    price = 0.0;
    discount = 0.0;
    for (int i = 0; i < orderElements.size(); i++) {
      price += orderElements.get(i).price;
      discount += orderElements.get(i).discount;
    }

    textViewIncludingDiscount.setText(String.format(getString(R.string.two_decimal_tk),price));
    textViewDiscount.setText(String.format(getString(R.string.two_decimal),discount));
    textView_total.setText(String.format(getString(R.string.two_decimal_tk),price-discount)
            + " " + getString(R.string.tk));
    if (orderElements.size() == 0) {
      emptyCart.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    } else {
      emptyCart.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }
  }


  @Override
  public void onBackPressed() {
    // Back first closes an open product drawer, and only otherwise leaves the screen.
    if (drawerLayout.isDrawerOpen(Gravity.END)) {
      drawerLayout.closeDrawer(Gravity.END);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onProductSelected(OrderElement cartElement) {

    boolean isAvailable = false;
    for (int i = 0; i < orderElements.size(); i++) {
      // Lines are merged by product id. An existing line takes on the summed quantity, with its
      // price and offers worked out again; otherwise the selected element is appended.
      if (orderElements.get(i).product.id == cartElement.product.id) {
        OrderElement orderElement = orderElements.get(i);
        orderElement.setQuantity(orderElement.quantity + cartElement.quantity);
        isAvailable = true;
        break;
      }
    }

    if(!isAvailable) orderElements.add(cartElement);

    // The adapter is built only after categories arrive, and the picker's products come from those
    // same categories.
    adapter.notifyDataSetChanged();
    onOrderChanged(true);
    if(orderElements.isEmpty()){
      emptyCart.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }else {
      emptyCart.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }

  }
}
