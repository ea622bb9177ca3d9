/*
 * Runs the main screen as a four-tab bar whose selection decides what fills the mainActivityLayout
 * container. The Products and Dealers tabs each swap in a fresh fragment. Services and Profile
 * first read the LOGIN_STATUS preference and, without the value yes, show a toast and open
 * LoginActivity with a request code: 511 for services, 512 for profile. onResume reads that same
 * intent_for code from the intent that launched this activity and repeats the matching step, so a
 * launch carrying a code goes straight to that destination (510 for products).
 */
package com.lorvivia.solarhelpscout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.fragments.DealersFragment;
import com.lorvivia.solarhelpscout.fragments.ProductsFragment;
import com.lorvivia.solarhelpscout.fragments.ServicesFragment;
import com.lorvivia.solarhelpscout.util.ConnectionChecker;
import com.lorvivia.solarhelpscout.util.PreferenceHelper;
import com.lorvivia.solarhelpscout.util.ProgressHelper;
import com.lorvivia.solarhelpscout.util.ToastHelper;

public class MainActivity extends AppCompatActivity {

    private ProgressHelper loadingDialog;
    /**
     * Shows every toast on this screen; it is created in onCreate before the tab listener can
     * fire.
     */
    private ToastHelper notifier;

    /**
     * Filled by addTabs with four tabs at fixed positions 0 to 3; both onTabSelected and onResume
     * address them only by those positions.
     */
    private TabLayout tabLayout;

    /**
     * Each tab gets a view inflated from custom_tab with its label and an icon in the top drawable
     * slot, so the icon sits above the text. Tabs are appended in order, so each getTabAt(0..3)
     * right after its addTab finds the tab just added; reordering these blocks changes which
     * screen each position opens. Adding the first tab to the empty bar also selects it.
     */
    private void addTabs(){

        // No parent is given because setCustomView attaches the view to its tab.
        TextView productsTab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab,null);
        productsTab.setText("Products");
        productsTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_product_white, 0, 0);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.getTabAt(0).setCustomView(productsTab);

        TextView dealersTab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab,null);
        dealersTab.setText("Dealers");
        dealersTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_supervised_user_circle_white, 0, 0);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.getTabAt(1).setCustomView(dealersTab);

        TextView servicesTab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab,null);
        servicesTab.setText("Services");
        servicesTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_service_white, 0, 0);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.getTabAt(2).setCustomView(servicesTab);

        TextView profileTab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab,null);
        profileTab.setText("Profile");
        profileTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_account_circle_white, 0, 0);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.getTabAt(3).setCustomView(profileTab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The name is set both as the toolbar's title and on the activityNameTextView inside the
        // toolbar layout.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Solar Help Scout");
        TextView titleTv = (TextView) toolbar.findViewById(R.id.activityNameTextView);
        titleTv.setText("Solar Help Scout");
        setSupportActionBar(toolbar);

        loadingDialog = new ProgressHelper(this);
        notifier = new ToastHelper(this);

        tabLayout = (TabLayout) findViewById(R.id.mainActivityTabs);
        // The listener is attached only after addTabs, so the automatic selection of the first tab
        // while adding it never reaches onTabSelected and places no fragment.
        addTabs();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The position is read from the bar rather than from the tab argument; both name
                // the newly selected tab. Each branch builds a new fragment, and replace drops
                // whatever the container held, with the enter and exit animations; no transaction
                // is added to the back stack.
                if(tabLayout.getSelectedTabPosition() == 0){
                    //Products fragment
                    ProductsFragment productsFragment = new ProductsFragment();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.mainActivityLayout, productsFragment)
                            .commit();
                }else if(tabLayout.getSelectedTabPosition() == 1){
                    //Dealers fragment
                    DealersFragment dealersFragment = new DealersFragment();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.mainActivityLayout, dealersFragment)
                            .commit();
                }else if(tabLayout.getSelectedTabPosition() == 2){

                    String loginStatus = PreferenceHelper.getString(MainActivity.this,"LOGIN_STATUS");

                    // Only the exact stored value yes counts as logged in; null, empty or any
                    // other value takes the login path.
                    if(loginStatus != null
                            && !loginStatus.isEmpty()
                            && loginStatus.equals("yes")){

                        //Services fragment
                        ServicesFragment servicesFragment = new ServicesFragment();
                        getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                .replace(R.id.mainActivityLayout, servicesFragment)
                                .commit();
                    }else{
                        notifier.showLongToast("Please login/singin to see services.");
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        // 511 marks the services request and matches the 511 branch in onResume.
                        intent.putExtra("intent_for", 511);
                        startActivity(intent);
                    }
                }else if(tabLayout.getSelectedTabPosition() == 3){

                    String loginStatus = PreferenceHelper.getString(MainActivity.this,"LOGIN_STATUS");

                    if(loginStatus != null
                            && !loginStatus.isEmpty()
                            && loginStatus.equals("yes")){

                        ConnectionChecker connectionChecker = new ConnectionChecker(MainActivity.this);
                        // The profile screen opens only when logged in and isOnline reports true;
                        // offline, the user gets a toast and stays on this screen.
                        if(connectionChecker.isOnline()){
                            Intent intent = new Intent(MainActivity.this, ViewProfileActivity.class);
                            startActivity(intent);
                        }else {
                            notifier.showLongToast("Connect to the internet and try again.");
                        }
                    }else{
                        notifier.showLongToast("Please login/singin to see your profile.");
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        // 512 marks the profile request and matches the 512 branch in onResume.
                        intent.putExtra("intent_for", 512);
                        startActivity(intent);
                    }
                }
            }

            // Leaving a tab needs no cleanup.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the already selected tab again does nothing, so a second tap on Services or
            // Profile does not repeat the login prompt or reopen the profile.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no "intent_for" extra the default -1 matches no branch, so a plain launch changes
        // nothing. onResume runs on every return to this activity, so the matching branch repeats
        // each time while the launching intent still carries the extra; the profile branch
        // removes it once the profile opens.
        int intentFor = getIntent().getIntExtra("intent_for", -1);
        // 510 swaps in the products fragment directly without selecting tab 0, so the bar's
        // selection is left as it was.
        if(intentFor == 510){

            //Products fragment
            ProductsFragment productsFragment = new ProductsFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                    .replace(R.id.mainActivityLayout, productsFragment)
                    .commit();
        }else if(intentFor == 511){

            String loginStatus = PreferenceHelper.getString(MainActivity.this,"LOGIN_STATUS");

            if(loginStatus != null
                    && !loginStatus.isEmpty()
                    && loginStatus.equals("yes")){
                // Selecting tab 2 goes through onTabSelected, which repeats the login check and
                // places the services fragment; if tab 2 is already selected, select reaches the
                // empty onTabReselected instead and nothing changes.
                tabLayout.getTabAt(2).select();
            }else{
                notifier.showLongToast("Please login/singin to see services.");
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                // Still not logged in, so the same 511 request is sent to LoginActivity again.
                intent.putExtra("intent_for", 511);
                startActivity(intent);
            }
        }
        else if(intentFor == 512){
            String loginStatus = PreferenceHelper.getString(MainActivity.this,"LOGIN_STATUS");

            if(loginStatus != null
                    && !loginStatus.isEmpty()
                    && loginStatus.equals("yes")){

                // As in the Profile tab, the profile opens only while isOnline reports true.
                ConnectionChecker connectionChecker = new ConnectionChecker(MainActivity.this);
                if(connectionChecker.isOnline()){
                    // The request is used up once the profile opens, so returning here does not
                    // reopen it.
                    getIntent().removeExtra("intent_for");
                    Intent intent = new Intent(MainActivity.this, ViewProfileActivity.class);
                    startActivity(intent);
                }else {
                    notifier.showLongToast("Connect to the internet and try again.");
                }
            }else{
                notifier.showLongToast("Please login/singin to see your profile.");
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("intent_for", 512);
                startActivity(intent);
            }
        }
    }
}
