/*
 * Builds the main screen: a header with the employee name from SharedPrefManager, a logout button,
 * an offers button and a two-tab pager. onCreate sets the layout and calls setupUI, which wires
 * the header views and then calls setupTabLayout, which in turn calls setupViewPager. That order
 * matters because the pager adapter is sized from the tab count, and the tab listener reads the
 * viewPager field that setupViewPager assigns. Logout posts a request through POSTLogout. Only
 * when the reply's message equals "Success" does it remove the stored API token and replace this
 * screen with LoginActivity.
 */
package com.pelvania.app.matador_sales.tsm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.app.matador_sales.LoginActivity;
import com.pelvania.app.matador_sales.Network.logout.LogoutResponseReceiver;
import com.pelvania.app.matador_sales.Network.logout.POSTLogout;
import com.pelvania.app.matador_sales.OfferActivity;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.app.matador_sales.tsm.adapters.viewpagers.PagerAdapterTsmMain;
import com.pelvania.matador_sales.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TsmMainActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView logout;
    private TextView tsmName;
    private ImageView offerBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tsm_main);

        setupUI();
    }

    public void setupTabLayout() {
        tabLayout = findViewById(R.id.tablayout);

        // The pager's page count comes from how many titles are added here, so adding a title also
        // changes how many pages PagerAdapterTsmMain is asked for.
        String[] titles = {"ROUTES", "SR LIST"};

        //Add the tab titles to the tab layout
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Must run after the tabs are added, because the adapter is built with
        // tabLayout.getTabCount(), which is 2 at this point. It also assigns viewPager before the
        // tab listener below can use it.
        setupViewPager();

        //Switch the view pager page when a tab is selected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    public void setupViewPager() {
        viewPager = findViewById(R.id.route_srlist);
        final PagerAdapterTsmMain pagerAdapterTsmMain = new PagerAdapterTsmMain(
                getSupportFragmentManager(),
                tabLayout.getTabCount()
        );
        viewPager.setAdapter(pagerAdapterTsmMain);
        // Tabs and pages are linked both ways: this listener moves the selected tab when a page is
        // swiped, and the tab listener in setupTabLayout moves the page when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }


    public void setupUI() {
        tsmName = findViewById(R.id.tsm_name);
        tsmName.setText(SharedPrefManager.getEmployeeName());
        logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
        offerBtn = findViewById(R.id.tsm_offers);
        offerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TsmMainActivity.this, OfferActivity.class));
            }
        });
        setupTabLayout();
    }

    /**
     * Clears the stored API token before starting LoginActivity, and finish() removes this screen
     * so Back does not return to it.
     */
    public void launchLoginActiviy(){
        SharedPrefManager.getInstance(this).removeAPIToken();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    public void logout(){
        LogoutResponseReceiver logoutResponseReceiver= new LogoutResponseReceiver() {
            @Override
            public void onLogoutResponseReceived(boolean isLoggedOut, JSONObject response) {
                try {
                    // Any other message or a null response leaves the user on this screen. A
                    // missing "message" key makes JSONObject.get throw JSONException, which is
                    // only printed. The isLoggedOut flag is not read.
                    if(response != null && response.get("message").toString().compareTo("Success") == 0) {
                        launchLoginActiviy();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        POSTLogout postLogout = new POSTLogout(this, logoutResponseReceiver);
        postLogout.requestLogout();
    }
}
