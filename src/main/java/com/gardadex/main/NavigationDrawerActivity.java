/*
 * Base activity that adds a toolbar and a navigation drawer to any subclass as soon as the
 * subclass calls setContentView. That override runs setupToolbar before setupDrawer, so the drawer
 * toggle can attach to the toolbar that was just found. The stored "CType" preference decides
 * which menu entries are visible, and the drawer header shows the stored name and email. A tap on
 * a menu item reaches onNavigationItemSelected, which starts the matching activity, asks before
 * signing out, or shows a coming-soon dialog, and then closes the drawer. Subclasses can override
 * isDrawerEnabled and isToolbarEnabled to drop the toggle or hide the toolbar.
 */
package com.gardadex.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.gardadex.R;

public abstract class NavigationDrawerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    /**
     * Created only when isDrawerEnabled returns true; otherwise it stays null.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Protected so subclasses can reach the drawer menu once setContentView has returned.
     */
    protected  NavigationView navigationView;
    
    /**
     * Relies on setupToolbar having run first, so the toggle receives the toolbar. It returns
     * early, before any menu or header work, when the layout has no drawer_layout.
     */
    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout == null) {
            return;
        }
        if (isDrawerEnabled()) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);
           	drawerLayout.setDrawerListener(drawerToggle);
           
            // Matches the toolbar's drawer icon to the drawer's current open or closed state.
            drawerToggle.syncState();
        } else if (isToolbarEnabled() && getSupportActionBar() != null) {
            // Without a drawer, the toolbar's home button is shown as an up arrow instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
       
        // When a key is missing, the key name itself comes back as the value, e.g. "CType".
		String cType = MyHollandApplication.prefs.getString(
				"CType", "CType");
		
        // Menu entries below are addressed by position, not by id, so reordering the menu resource
        // changes which entries get hidden or shown.
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Entry 7 starts hidden and is shown again only in the "220" branch below.
        navigationView.getMenu().getItem(7).setVisible(false);
        
	 // The comparison ignores case. When the key is missing, the default "CType" never matches, so
	 // entries 1 to 5 keep their inflated visibility.
	 if (cType.equalsIgnoreCase("220")) {
			navigationView.getMenu().getItem(1).setVisible(false);
			navigationView.getMenu().getItem(2).setVisible(false);
			navigationView.getMenu().getItem(3).setVisible(false);
			navigationView.getMenu().getItem(4).setVisible(false);
			navigationView.getMenu().getItem(5).setVisible(false);
			navigationView.getMenu().getItem(7).setVisible(true);
			
		}
    
		
        try
        {
    	// The same key is read again, this time as an int. With the default 0, neither branch
    	// runs. Any exception raised while reading it or while hiding entries is caught and
    	// printed, so setup still reaches the listener and header code.
    	int userType = MyHollandApplication.prefs.getInt("CType", 0);
    	if (userType==30) {
    		navigationView.getMenu().getItem(5).setVisible(false);
    		navigationView.getMenu().getItem(6).setVisible(false);
    	}
    	else if (userType==15) {
    			navigationView.getMenu().getItem(1).setVisible(false);
         }
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        // Registered after the visibility changes, so taps are handled by onNavigationItemSelected
        // in this activity or a subclass override.
        navigationView.setNavigationItemSelectedListener(this);
        
        // Uses the first header view of the drawer, which holds the name and email labels.
        View hView =  navigationView.getHeaderView(0);
        
        TextView txtName = (TextView) hView.findViewById(R.id.user_name);
        // A missing "Name" value shows as empty text; the same holds for "Email" below.
        txtName.setText(MyHollandApplication.prefs.getString(
				"Name", ""));
        
        txtName.setTypeface(MyHollandApplication.boldTypeface);
        
        txtName.setTextColor(Color.GRAY);
        
        
        TextView txtEmail = (TextView) hView.findViewById(R.id.user_email);
        txtEmail.setText(MyHollandApplication.prefs.getString(
				"Email", ""));
        
        txtEmail.setTypeface(MyHollandApplication.regularTypeface);
        
        txtEmail.setTextColor(Color.GRAY);
        
    }

    /**
     * Shown for any menu id that onNavigationItemSelected does not map to an activity.
     */
    private void showComingSoonDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Coming soon...");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Does nothing when setupDrawer found no drawer_layout.
     */
    protected void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Looks the toolbar up only once and returns the cached view on later calls; it returns null
     * when the layout has no toolbar. A disabled toolbar is still found and returned but hidden,
     * so setupDrawer still hands it to the drawer toggle.
     */
    protected Toolbar setupToolbar() {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setNavigationContentDescription(getResources().getString(R.string.app_name));
                if (isToolbarEnabled()) {
                    setSupportActionBar(toolbar);
                } else {
                    toolbar.setVisibility(View.GONE);
                }
            }
        }
        return toolbar;
    }

    public void confirmSignOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setMessage("are you sure?");
        builder.setPositiveButton("Sign out", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// The login flag is written as false and then every preference is cleared, so
            	// name, email and CType are all gone before the login screen opens.
            	MyHollandApplication.prefs.putBoolean("IsLogin", false);
            	MyHollandApplication.prefs.clear();
                dialog.dismiss();
                // The login activity finished after signing in, so the signed-in screens are
                // cleared with the task and the login screen starts a new one.
                Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
            		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            		startActivity(intent);
            		// Ends this activity as well, on top of the task clearing done by the flags
            		// above.
            		finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Hook for subclasses; the default enables the drawer toggle. isToolbarEnabled below works the
     * same way for the toolbar.
     */
    protected boolean isDrawerEnabled() {
        return true;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Back first closes an open drawer. Only when the drawer is closed, or the layout has none,
     * does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    /**
     * Always returns true, so the tapped entry is shown as selected. Logout and unmapped ids
     * return early, before any intent is started.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
		Intent intent=null;
        int id = item.getItemId();

       if (id == R.id.nav_home) {
        	intent = new Intent(getApplicationContext(), HollandMainActivity.class);
        } else if (id == R.id.nav_menu_1) {
        	intent = new Intent(getApplicationContext(), EnquiryCreationActivity.class);
        } else if (id == R.id.nav_menu_2) {
            intent = new Intent(getApplicationContext(), BrandAmbassadorActivity.class);
            // The same activity serves two entries and tells them apart by the "Type" extra: 2
            // here and 1 for nav_menu_4.
            intent.putExtra("Type", 2);
        } else if (id == R.id.nav_menu_3) {
            intent = new Intent(getApplicationContext(), PromotionActivity.class);
        }else if (id == R.id.nav_menu_4) {
            intent = new Intent(getApplicationContext(), BrandAmbassadorActivity.class);
            intent.putExtra("Type", 1);
        }else if (id == R.id.setting) {
            intent = new Intent(getApplicationContext(), SyncActivity.class);
        }else if (id == R.id.change_password) {
            intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
        } 
        
        else if (id == R.id.about_us) {
            intent = new Intent(getApplicationContext(), AboutUsActivity.class);
        }else if (id == R.id.nav_logout) {
            confirmSignOut();
            closeDrawer();
            return true;
            
        }
       else {
       	showComingSoonDialog();
           closeDrawer();
           return true;
        }
        // CLEAR_TOP means that if the target activity is already in the back stack, the activities
        // above it are finished and that instance is brought forward instead of a second copy
        // being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      	closeDrawer();
      	
        return true;
    }

    /**
     * Every subclass that sets its layout through this method gets the toolbar and drawer wired in
     * that order. Calling super alone would skip both.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupToolbar();
        setupDrawer();
    }

}
