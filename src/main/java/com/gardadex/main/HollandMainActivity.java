/*
 * Home screen that, on creation, registers a connectivity receiver, sets two daily reminder
 * alarms, asks for storage permissions and starts background work when the device is online. The
 * background work includes an offline-access fetch and a store-page version check; when the check
 * finishes it triggers the promotions request, whose answer may open a paged promotion dialog.
 * When the complaint cache holds no records, onCreate also launches a chain of sync tasks. Each of
 * these fetches a JSON array through SoapAuthClient and rewrites one table in localDatabase, or
 * appends to cacheDatabase, on the main thread in onPostExecute. The sync dialog spans that chain:
 * SyncStateTask opens it and SyncAccompaniedTask closes it. The home buttons lead to
 * ServicesActivity, AllPromotionActivity or a "Coming soon" notice, and getMenuOptions builds
 * drawer entries filtered by a numeric customer type.
 */
package com.gardadex.main;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.PromotionPagerAdapter;
import app.db.ComplaintDatabase;
import app.db.TicketDatabaseHelper;
import app.util.AppUtils;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;
import com.gardadex.R;
import com.gardadex.connecton.ApiClient;
import com.gardadex.connecton.ConnectivityReceiver;
import com.gardadex.connecton.HollandWebServiceApi;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.GetCurrentPromotionResponse;
import com.gardadex.model.MenuOptions;
import com.gardadex.notification.MyBroadcastReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HollandMainActivity extends NavigationDrawerActivity implements View.OnClickListener {

    /**
     * Holds the master tables (products, regions, districts, tehsils, call and complaint types,
     * dealers, categories and more). Each sync task clears one of these tables and refills it from
     * the server's answer.
     */
    TicketDatabaseHelper localDatabase;
    /**
     * Complaint store. Its record count decides in onCreate whether the master sync chain runs at
     * all, and SyncComplaintsTask is the only code here that writes to it.
     */
    ComplaintDatabase cacheDatabase;
    /**
     * Two alternative home layouts. onCreate hides the employee one and shows the customer one
     * only when the stored customer type code equals "220".
     */
    LinearLayout employeeLayout, customerLayout;

    /**
     * appVersion is this package's versionName, compared with the scraped store version in
     * CheckUpdateTask. customerTypeCode comes from preferences with the key name itself as
     * default, so a missing value never matches "220".
     */
    private String appVersion, email, customerTypeCode;
    private int customerType;
    /**
     * Each task field is set when its task is launched, so it refers to the most recently started
     * instance of that task type.
     */
    private SyncProductModelTask syncTask = null;
    /**
     * Both dialogs are created in onCreate before any task that shows them is launched. Until then
     * they are null, and the show/hide helpers catch the resulting exception.
     */
    private ProgressDialog syncProgress = null, loadingProgress = null;
    private SyncStateTask stateSyncTask = null;
    private SyncDistrictTask districtSyncTask = null;
    private SyncTehsilTask tehsilSyncTask = null;
    private SyncCallTypeTask callTypeSyncTask = null;
    private SyncComplaintTypeTask complaintTypeSyncTask = null;
    private SyncComplaintAssignLevelTask complaintAssignSyncTask = null;
    private SyncDealerMasterTask dealerSyncTask = null;
    private SyncServiceEngineerTask serviceEngineerSyncTask = null;
    private OfflineAccessTask offlineAccessTask = null;
    private SyncComplaintsTask complaintsSyncTask = null;
    private SyncCategoryTask categorySyncTask = null;
    private SyncSubCategoryTask subCategorySyncTask = null;
    private SyncSubSubCategoryTask subSubCategorySyncTask = null;
    private SyncAccompaniedTask accompaniedSyncTask = null;
    /**
     * Registered for network-change broadcasts in onCreate and unregistered in onDestroy; it is
     * the same instance in both places.
     */
    private ConnectivityReceiver connectivityReceiver = null;

    /**
     * Reassigned every time showPromotionDialog builds a dialog, so it always points at the pager
     * of the newest promotion dialog. getPageAt and the arrow listeners read it from here.
     */
    public ViewPager viewPager;

    /**
     * Returns an offset from the current page; for example, current page 2 with offset -1 gives 1.
     * The arrows are hidden at both ends, so the result stays within the pages.
     */
    private int getPageAt(int offset) {
        // Reads the shared viewPager field, so it only gives a meaningful page once
        // showPromotionDialog has assigned that field.
        return viewPager.getCurrentItem() + offset;
    }

    /**
     * Builds a two-button dialog. OK runs the supplied listener, while Cancel has a null listener
     * and therefore only closes the dialog. The permission-rationale flow uses it to re-request
     * storage access.
     */
    private void showAlert(String message, DialogInterface.OnClickListener onOkClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", onOkClick);
        builder.setNegativeButton("Cancel", null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the promotions in a pager inside a non-cancelable dialog, with Next/Previous arrows
     * and a View details button that opens the file for the visible page. It expects a non-empty
     * list; fetchPromotions only calls it after reading the first element.
     */
    private void showPromotionDialog(final List<GetCurrentPromotionResponse> promotionList) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogueView = inflater.inflate(R.layout.promotion_dialoge, null);
        adb.setView(dialogueView);
        final AlertDialog dialog = adb.create();
        // Back presses and taps outside the dialog do not close it; the close text view is the
        // only way out.
        dialog.setCancelable(false);
        viewPager = (ViewPager) dialogueView.findViewById(R.id.viewPage);
        // The adapter receives the application context rather than the activity.
        final PromotionPagerAdapter adapter = new PromotionPagerAdapter(getApplicationContext(), promotionList);
        viewPager.setAdapter(adapter);
        final TextView nextPage = (TextView) dialogueView.findViewById(R.id.btn_next);
        final TextView viewDetails = (TextView) dialogueView.findViewById(R.id.btn_view_details);
        // With a single promotion there is no page to move to, so Next starts hidden. With two or
        // more, Next starts visible and Previous starts hidden, because the pager opens on page 0.
        if (promotionList.size() == 1) {
            nextPage.setVisibility(View.INVISIBLE);
        }
        // The pager does not call onPageSelected for the page it starts on, so this first listener
        // is hard-wired to page 0. It is replaced as soon as the user moves to another page.
        viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.openFile(0);
            }
        });
        nextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page forward with animation. For example, on page 1 of 3 this selects
                // page 2, and onPageSelected then hides Next.
                viewPager.setCurrentItem(getPageAt(1), true);
            }
        });
        final TextView prevPage = (TextView) dialogueView.findViewById(R.id.btn_previous);
        // Hidden because the pager starts on page 0, where there is nothing to go back to.
        prevPage.setVisibility(View.INVISIBLE);
        prevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page back. For example, from page 1 it selects page 0, and
                // onPageSelected then hides Previous again.
                viewPager.setCurrentItem(getPageAt(-1), true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the arrows in step with the position. With 3 promotions: at position 2
                // Next is hidden and Previous shown; at position 0 Previous is hidden and Next
                // shown; at position 1 both are shown.
                if (position == viewPager.getAdapter().getCount() - 1) {
                    nextPage.setVisibility(View.INVISIBLE);
                } else {
                    nextPage.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    prevPage.setVisibility(View.INVISIBLE);
                } else {
                    prevPage.setVisibility(View.VISIBLE);
                }
                // A new listener is installed on every page change so that it captures the newly
                // selected position. Without this, View details would keep opening the file of
                // page 0.
                viewDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter.openFile(position);
                    }
                });
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        TextView cancel = (TextView) dialogueView.findViewById(R.id.tv_close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing the dialog is the only exit, since the dialog was made
                // non-cancelable.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //Show Sync Progress
    private void showSyncProgress(final boolean isShow) {
        // Shows or hides the shared sync dialog. Any exception, such as the dialog not yet being
        // created or the window being gone, is printed and ignored so that a task callback cannot
        // crash the activity.
        try {
            if (isShow) {
                syncProgress.setCancelable(false);
                syncProgress.show();
            } else {
                syncProgress.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern for the loading dialog. onCreate shows it when online, and only the promotion
     * request callbacks hide it.
     */
    private void showLoadingProgress(final boolean isShow) {
        try {
            if (isShow) {
                loadingProgress.setCancelable(false);
                loadingProgress.show();
            } else {
                loadingProgress.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the promotions request asynchronously through the Retrofit service built from
     * ApiClient, with a fixed string argument. Both callbacks run on the main thread and hide the
     * loading dialog first. It is called only from CheckUpdateTask.onPostExecute, so the loading
     * dialog opened in onCreate stays up until both the version check and this request have
     * answered.
     */
    private void fetchPromotions() {
        Call<List<GetCurrentPromotionResponse>> response = ApiClient.getRetrofit().create(HollandWebServiceApi.class).getAllPromotions("NWpjYk81N1BMeA==");
        response.enqueue(new Callback<List<GetCurrentPromotionResponse>>() {
            @Override
            public void onResponse(Call<List<GetCurrentPromotionResponse>> call, Response<List<GetCurrentPromotionResponse>> response) {
                // Hidden before the body is inspected, so the dialog closes even when the body
                // turns out to be unusable.
                showLoadingProgress(false);
                if (response != null) {
                    try {
                        // A null body or an empty list throws here; the exception is caught and no
                        // dialog appears. The promotion dialog opens only when the first item has
                        // a title and the activity is not finishing, which avoids attaching a
                        // dialog to a closing window.
                        if (response.body().get(0).getTitle() != null && !isFinishing()) {
                            showPromotionDialog(response.body());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<GetCurrentPromotionResponse>> call, Throwable t) {
                // On a network or conversion failure, the only visible effect is that the loading
                // dialog closes.
                showLoadingProgress(false);
            }
        });
    }

    /**
     * Simple one-button notice. onClick uses it for the sales button and for every button it does
     * not map elsewhere, including the parts button.
     */
    private void showComingSoon() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage("Coming soon...");
        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        adb.create().show();
    }

    //Menu Options
    public ArrayList<MenuOptions> getMenuOptions(int customerType, boolean isCustomerSignIn) {
        // Builds drawer entries. Items from menuArray get ids equal to their index plus one (1 to
        // 8), and a numeric customer type filters which of them appear. When signed in, Home (id
        // 100) is added first and Sign Out (id 300) last.
        ArrayList<MenuOptions> menuOptions = new ArrayList<MenuOptions>();
        int i = 0;
        // The order of this array fixes the ids: "Enquiry Creation" is id 1 and "Sales Order
        // Report" is id 8. Reordering it changes which entries each customer type sees.
        String menuArray[] = {"Enquiry Creation", "Brochures/Videos/News", "Promotion Activities", "Brand Ambassador", "MTD Dispatch", "MTD Collection", "Create Sales Order", "Sales Order Report"};

        // Added before the loop so that Home stays at the top of the list.
        if (isCustomerSignIn) {
            MenuOptions options = new MenuOptions();
            options.setmId(100);
            options.setmTitle("Home");
            menuOptions.add(options);
        }

        for (i = 0; i < menuArray.length; i++) {
            MenuOptions newOptions = new MenuOptions();
            newOptions.setmId(i + 1);
            newOptions.setmTitle(menuArray[i]);
            // The first matching branch wins. Type 13 gets all eight entries; type 15 gets ids 2
            // to 6; type 30 gets ids 1 to 6; any other type gets only ids 2 and 4. For example,
            // type 30 when signed in yields Home, six items and Sign Out, which is eight entries.
            if (customerType == 13) {
                menuOptions.add(newOptions);
            } else if (customerType == 15 && (newOptions.getmId() == 2 || newOptions.getmId() == 3 || newOptions.getmId() == 4 || newOptions.getmId() == 5 || newOptions.getmId() == 6)) {
                menuOptions.add(newOptions);
            } else if (customerType == 30 && newOptions.getmId() < 7) {
                menuOptions.add(newOptions);
            } else if (newOptions.getmId() == 2 || newOptions.getmId() == 4) {
                menuOptions.add(newOptions);
            }
        }

        // Added after the loop so that Sign Out stays at the bottom.
        if (isCustomerSignIn) {
            MenuOptions options = new MenuOptions();
            options.setmId(300);
            options.setmTitle("Sign Out");
            menuOptions.add(options);
        }

        return menuOptions;
    }

    /**
     * Sets a daily wake-up alarm at 07:00:00 local time that broadcasts to MyBroadcastReceiver
     * with the morning message. Milliseconds are not reset, so the first trigger keeps the current
     * millisecond fraction.
     */
    public void scheduleMorningReminder() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent(HollandMainActivity.this, MyBroadcastReceiver.class);
        intent.putExtra("Message", getString(R.string.error_morning));
        // Request code 6776 differs from the evening alarm's, so the two PendingIntents stay
        // distinct. With flags 0 a matching existing PendingIntent is reused, and setRepeating on
        // the same PendingIntent replaces the earlier alarm, so repeated calls from onCreate do
        // not stack alarms.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(HollandMainActivity.this, 6776, intent, 0);
        long currentTimeMillis = System.currentTimeMillis();
        long morningFor = calendar.getTimeInMillis();
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day. This fits in an int before being widened
        // to long.
        long morningRegisterTime = morningFor + (24 * 60 * 60 * 1000);
        // If 07:00 today has already passed, the first trigger moves to tomorrow. For example, a
        // call at 09:30 schedules 07:00 the next day, while a call at 06:00 schedules 07:00 today.
        if (currentTimeMillis > morningFor){
            morningFor = morningRegisterTime;
        }
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device, and the alarm repeats every day
        // after the first trigger.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, morningFor, 24 * 60 * 60 * 1000, pendingIntent);
    }

    public void scheduleEveningReminder() {
        // Uses the same scheduling as scheduleMorningReminder, at 22:00 with the evening message.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent(HollandMainActivity.this, MyBroadcastReceiver.class);
        intent.putExtra("Message", getString(R.string.error_evening));
        // Request code 67776 keeps this PendingIntent separate from the morning one, so scheduling
        // one alarm does not cancel the other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(HollandMainActivity.this, 67776, intent, 0);
        long currentTimeMillis = System.currentTimeMillis();
        long eveningFor = calendar.getTimeInMillis();
        long eveningRegisterTime = eveningFor + (24 * 60 * 60 * 1000);
        // Example: a call at 23:15 is past 22:00, so the first reminder fires at 22:00 the next
        // day; a call at 21:00 fires the same evening.
        if (currentTimeMillis > eveningFor){
            eveningFor = eveningRegisterTime;
        }
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, eveningFor, 24 * 60 * 60 * 1000, pendingIntent);

    }

    @Override
    public void onClick(View v) {
        // Routes the home buttons by view id. Both service buttons open ServicesActivity, and both
        // the retail and announcement buttons open AllPromotionActivity. The customer buttons only
        // reach this method when the "220" layout was wired in onCreate.
        if (v.getId() == R.id.sales_btn) {
            showComingSoon();
        } else if (v.getId() == R.id.service_btn) {
            Intent intent = new Intent(getApplicationContext(), ServicesActivity.class);
            // CLEAR_TOP makes an existing instance of the target activity in the back stack come
            // to the front, with the activities above it removed, instead of stacking a second
            // copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v.getId() == R.id.retail_btn) {
            Intent intent = new Intent(getApplicationContext(), AllPromotionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v.getId() == R.id.cust_service_btn) {
            Intent intent = new Intent(getApplicationContext(), ServicesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v.getId() == R.id.cust_announcement_btn) {
            Intent intent = new Intent(getApplicationContext(), AllPromotionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            showComingSoon();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, and the progress dialogs must
        // exist before any task that shows them is launched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_holland_main);
        // Starts crash reporting for the activity.
        Fabric.with(this, new Crashlytics());

        // Listens for network-change broadcasts; the filter's priority only affects ordered
        // delivery among receivers.
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(100);

        connectivityReceiver = new ConnectivityReceiver();

        // Paired with unregisterReceiver in onDestroy; registering twice without unregistering
        // would leak the receiver.
        registerReceiver(connectivityReceiver, filter);


        localDatabase = new TicketDatabaseHelper(this);
        cacheDatabase = new ComplaintDatabase(this);

        employeeLayout = (LinearLayout) findViewById(R.id.lay_emp);
        customerLayout = (LinearLayout) findViewById(R.id.lay_cust);

        try {
            // The installed versionName is kept for the store comparison. If the lookup fails,
            // appVersion stays null.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //Retrieving stored user data
        MyHollandApplication.prefs.getString("Password", "Password");
        // Each default equals its key name, so a missing preference yields that placeholder text
        // rather than null.
        email = MyHollandApplication.prefs.getString("mEmail", "mEmail");
        customerTypeCode = MyHollandApplication.prefs.getString("CType", "CType");
        customerType = MyHollandApplication.prefs.getInt("CType", 0);
        MyHollandApplication.prefs.getString("EmailForCheck", "");

        // Sets the title on the action bar provided by NavigationDrawerActivity.
        getSupportActionBar().setTitle("Home");

        // Must be created before stateSyncTask.execute(): AsyncTask runs onPreExecute on the
        // calling thread during execute, and SyncStateTask shows this dialog there.
        syncProgress = new ProgressDialog(this);
        syncProgress.setMessage("Please wait synchronizing data...");
        syncProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        syncProgress.setIndeterminate(true);

        // Shown below only when online, and hidden by the promotion request callbacks.
        loadingProgress = new ProgressDialog(this);
        loadingProgress.setMessage("Please wait...");
        loadingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingProgress.setIndeterminate(true);

        // Both alarms are rescheduled on every creation; because each reuses its own
        // PendingIntent, this replaces the earlier alarm rather than adding another.
        scheduleMorningReminder();

        scheduleEveningReminder();

        // Before API 23 storage permissions are granted at install time, so a runtime request is
        // made only on newer releases. Write and read access are requested in two separate calls.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 500);
            }
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 500);
            }
        }

        // Each network check below is evaluated separately, so connectivity can change between
        // blocks and they can disagree.
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            showLoadingProgress(true);
        }

        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            // Empties the offline-access table before OfflineAccessTask refills it from the
            // server.
            localDatabase.clearOfflineAccess();
        } else {
            AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
        }

        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            this.offlineAccessTask = new OfflineAccessTask();
            this.offlineAccessTask.execute();
        } else {
            AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
        }

        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            // Checks the store page for a newer version. Its completion also triggers the
            // promotions request, so going offline here also skips promotions.
            new CheckUpdateTask().execute();
        }

        // The master sync runs only while the complaint cache is empty. The tasks go through
        // AsyncTask's default serial executor, so they run one after another in the order launched
        // below, and each one toasts separately when the device is offline.
        if (cacheDatabase.getRecordNumbers().size() == 0) {
            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                // Launched before SyncStateTask, so this task runs before the sync dialog is
                // shown.
                syncTask = new SyncProductModelTask();
                syncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                // Its onPreExecute opens the sync dialog as soon as this execute call is made,
                // before the task's own network work begins.
                stateSyncTask = new SyncStateTask();
                stateSyncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                // Districts reference region codes, which the state task stores, and tehsils
                // reference district ids. The serial order stores regions, then districts, then
                // tehsils.
                districtSyncTask = new SyncDistrictTask();
                districtSyncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                tehsilSyncTask = new SyncTehsilTask();
                tehsilSyncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                // Complaint types and assignment levels both carry FK_CALLID, and call types are
                // stored before them in this order.
                callTypeSyncTask = new SyncCallTypeTask();
                callTypeSyncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                complaintTypeSyncTask = new SyncComplaintTypeTask();
                complaintTypeSyncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                complaintAssignSyncTask = new SyncComplaintAssignLevelTask();
                complaintAssignSyncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                dealerSyncTask = new SyncDealerMasterTask();
                dealerSyncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                serviceEngineerSyncTask = new SyncServiceEngineerTask();
                serviceEngineerSyncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                offlineAccessTask = new OfflineAccessTask();
                offlineAccessTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                // Appends server complaints into cacheDatabase, whose record count is what gates
                // this whole block on the next launch.
                complaintsSyncTask = new SyncComplaintsTask();
                complaintsSyncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                // Categories, sub-categories and sub-sub-categories are launched in
                // parent-to-child order, matching the parent ids each level carries.
                categorySyncTask = new SyncCategoryTask();
                categorySyncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                subCategorySyncTask = new SyncSubCategoryTask();
                subCategorySyncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                subSubCategorySyncTask = new SyncSubSubCategoryTask();
                subSubCategorySyncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                // Launched last, so in the serial order it finishes after every other sync task,
                // which is why it closes the sync dialog.
                accompaniedSyncTask = new SyncAccompaniedTask();
                accompaniedSyncTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), "You are working on offline mode.");
            }

        }

        // Customer type code "220" swaps to the customer layout and wires its two buttons. For any
        // other code, the layouts keep their XML visibility and the customer buttons get no
        // listener.
        if (customerTypeCode.equalsIgnoreCase("220")) {
            employeeLayout.setVisibility(View.GONE);
            customerLayout.setVisibility(View.VISIBLE);

            ImageButton custServicesBtn = (ImageButton) findViewById(R.id.cust_service_btn);
            custServicesBtn.setOnClickListener(HollandMainActivity.this);
            ImageButton custAnnouncementBtn = (ImageButton) findViewById(R.id.cust_announcement_btn);
            custAnnouncementBtn.setOnClickListener(HollandMainActivity.this);
        }

        // The employee buttons are wired for every user type, even when their layout has just been
        // hidden.
        ImageButton salesBtn = (ImageButton) findViewById(R.id.sales_btn);
        ImageButton serviceBtn = (ImageButton) findViewById(R.id.service_btn);
        ImageButton partsBtn = (ImageButton) findViewById(R.id.parts_btn);
        ImageButton retailBtn = (ImageButton) findViewById(R.id.retail_btn);

        salesBtn.setOnClickListener(HollandMainActivity.this);
        serviceBtn.setOnClickListener(HollandMainActivity.this);
        partsBtn.setOnClickListener(HollandMainActivity.this);
        retailBtn.setOnClickListener(HollandMainActivity.this);
    }

    @Override
    public void onDestroy() {
        // The superclass call runs before the receiver is removed.
        super.onDestroy();
        try {
            // The receiver is registered in onCreate, so it is unregistered here, once.
            unregisterReceiver(connectivityReceiver);
        } catch (Exception ex) {
            // If the receiver is not registered, the IllegalArgumentException is printed and
            // swallowed so that teardown continues.
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 200 is handled. Its results come in the order requested on the
        // rationale path: write storage first, then read storage.
        switch (requestCode) {
            case 200:
                // An empty result array means the request was interrupted, and nothing is shown in
                // that case.
                if (grantResults.length > 0) {

                    boolean writeStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // Both permissions must be granted to count as granted; a single denial leads
                    // to the Denied toast.
                    if (writeStorage && readStorage) {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // This returns true only when the user has denied without choosing
                            // "don't ask again". In that case the alert offers a retry; otherwise
                            // only the toast is shown.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showAlert("Please allow the application to access the device location", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // Re-requests both permissions together under code
                                            // 200, so the answer comes back through this same
                                            // case.
                                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                                    200);
                                        }
                                    }
                                });
                                // Returns right after showing the retry alert, leaving the rest of
                                // the result for the next callback.
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Background store-page version check. doInBackground scrapes a version text, and
     * onPostExecute, on the main thread, starts the promotions request and offers an update when
     * the scraped text differs from appVersion.
     */
    private class CheckUpdateTask extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Loads the app's store page (its address is the STORE_URL setting) and returns a value
            // taken from the eighth match of the selector. Any exception yields null, including a
            // network failure or fewer than eight matches.
            try {
                // The URL is the STORE_URL string resource followed by this package's name and an
                // hl=it parameter, so the page is requested in that locale.
                Connection document = Jsoup.connect(getString(R.string.STORE_URL) +
                        getPackageName() + "&hl=it");
                // A 30-second limit covers connecting and reading; a timeout throws and ends up as
                // a null result.
                document.timeout(30000);
                // Sends a fixed desktop browser user agent and a referrer header with the request.
                document.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) " +
                        "Gecko/20070725 Firefox/2.0.0.6");
                document.referrer("http://www.google.com");
                // get() performs the request and parses the HTML. The version is taken from the
                // own text of the eighth element matching both class names, without its children's
                // text.
                return document.get().select(".hAyfc .htlgb").get(7).ownText();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Update prompt on the framework AlertDialog rather than the support one. Later, the
         * positive button, just cancels it. Update, the negative button, opens STORE_URL followed
         * by the fixed package name "com.gardadex".
         */
        public void showUpdateDialog() {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HollandMainActivity.this);
            builder.setMessage("New Update Available! Please update you app");
            builder.setCancelable(true);
            builder.setPositiveButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.STORE_URL) + "com.gardadex"));
                    startActivity(intent);
                }
            });

            // Showing is wrapped because this may run after the activity window is gone, which
            // would make show throw.
            android.app.AlertDialog alert = builder.create();
            try {
                alert.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Called before the result is checked, so promotions load, and the loading dialog
            // closes, whatever the version check returned.
            fetchPromotions();

            // Null (any failure) or empty text skips the prompt. Otherwise any case-insensitive
            // difference triggers it: with appVersion "2.1", a result of "2.1" does nothing, while
            // "2.2" or "2.0" both show the dialog.
            if (result != null && !result.isEmpty()) {
                if (!appVersion.equalsIgnoreCase(result)) {
                    showUpdateDialog();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Only calls the superclass.
            super.onPreExecute();
        }
    }

    //Syncronize Product Model
    public class SyncProductModelTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Raw text of the server answer. It is set in doInBackground and read in onPostExecute;
         * AsyncTask makes the value written on the worker thread visible on the main thread.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            // A new SoapAuthClient is built for each call. fetchData is passed only the method
            // name with a trailing "?", and the returned text is stored without being checked.
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("SyncronizeProductModel?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            syncTask = null;
            // Answers of five characters or fewer count as failures; "[]" has two characters, so
            // an empty array only shows the toast and leaves the old table intact.
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jaProducts = new JSONArray(response);
                    // Clears the product table only after the answer has parsed as a JSON array,
                    // so unparseable text keeps the old rows. A missing key in a later element
                    // still stops the loop part-way through, leaving the rows inserted so far.
                    localDatabase.clearProducts();
                    for (int count = 0; count < jaProducts.length(); count++) {
                        // Each element is taken as text and parsed again as an object. getString
                        // on the object then throws if any of the named keys is absent.
                        JSONObject jsonObject = new JSONObject(jaProducts.getString(count));

                        String PRODCODE = jsonObject.getString("PRODCODE");
                        String PRODNAME = jsonObject.getString("PRODNAME");
                        String MODELCODE = jsonObject.getString("MODELCODE");
                        String STATUS = jsonObject.getString("STATUS");
                        String CREATEDBY = jsonObject.getString("CREATEDBY");
                        String CREATEDON = jsonObject.getString("CREATEDON");

                        // One product row per array element, in array order, with every field
                        // stored as text.
                        localDatabase.insertProduct(PRODCODE, PRODNAME, MODELCODE, STATUS, CREATEDBY, CREATEDON);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }

    //Syncronize State
    public class SyncStateTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same fetch-then-rewrite pattern as the product task, applied to the region master table.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            // The server method for this task is SyncronizeState.
            response = m_client.fetchData("SyncronizeState?");
            return false;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            syncTask = null;
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jaState = new JSONArray(response);
                    // Region rows are cleared only once the answer parses as an array; from then
                    // on every element must carry all nine keys, or the loop stops at the first
                    // one that does not.
                    localDatabase.clearRegionMasters();
                    for (int count = 0; count < jaState.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jaState.getString(count));
                        String REGIONCODE = jsonObject.getString("REGIONCODE");
                        String REGIONDESC = jsonObject.getString("REGIONDESC");
                        String CREATEDON = jsonObject.getString("CREATEDON");
                        String CREATEDBY = jsonObject.getString("CREATEDBY");
                        String MODIFIEDON = jsonObject.getString("MODIFIEDON");
                        String MODIFIEDBY = jsonObject.getString("MODIFIEDBY");
                        String STATUS = jsonObject.getString("STATUS");
                        String ZONECODE = jsonObject.getString("ZONECODE");
                        String FK_STATEID = jsonObject.getString("FK_STATEID");

                        // FK_STATEID and ZONECODE are stored as text exactly as received,
                        // alongside the region code and description.
                        localDatabase.insertRegionMaster(REGIONCODE, REGIONDESC, CREATEDON, CREATEDBY,
                                MODIFIEDON, MODIFIEDBY, STATUS, ZONECODE, FK_STATEID);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }

        @Override
        protected void onPreExecute() {
            // This is the only place the sync dialog is shown. It is hidden when
            // SyncAccompaniedTask, the last sync task launched, finishes, so the dialog stays up
            // while the tasks in between run.
            showSyncProgress(true);
            super.onPreExecute();
        }
    }

    //Syncronize District
    public class SyncDistrictTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same pattern for the district table. The answer goes through the same five-character
         * check and array parse before anything is cleared.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("SyncronizeDistrict?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            syncTask = null;
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jaDistrict = new JSONArray(response);
                    // Old districts are removed only after the array parse succeeds; a missing key
                    // stops the loop and leaves the districts inserted so far.
                    localDatabase.clearDistricts();
                    for (int count = 0; count < jaDistrict.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jaDistrict.getString(count));
                        String RECNO = jsonObject.getString("RECNO");
                        String DISTRICTNAME = jsonObject.getString("DISTRICTNAME");
                        String DEALERCODE = jsonObject.getString("DEALERCODE");
                        String REGIONCODE = jsonObject.getString("REGIONCODE");
                        String ACTIVE = jsonObject.getString("ACTIVE");
                        String DISTRICTID = jsonObject.getString("DISTRICTID");
                        String CREATEON = jsonObject.getString("CREATEON");
                        String CREATEBY = jsonObject.getString("CREATEBY");

                        // Each district keeps its REGIONCODE, which links it to the regions stored
                        // by SyncStateTask.
                        localDatabase.insertDistrict(RECNO, DISTRICTNAME, DEALERCODE,
                                REGIONCODE, ACTIVE, DISTRICTID, CREATEON, CREATEBY);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }

    //Syncronize Tehsil
    public class SyncTehsilTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same pattern for the tehsil table; each row links to a district through FK_DISTRICTID.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("SyncronizeTEHSIL?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            syncTask = null;
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jaTehsil = new JSONArray(response);
                    // Cleared only after a successful array parse, so a failed or short answer
                    // keeps the previous tehsils.
                    localDatabase.clearTehsils();
                    for (int count = 0; count < jaTehsil.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jaTehsil.getString(count));

                        String TEHSILID = jsonObject.getString("TEHSILID");
                        String FK_DISTRICTID = jsonObject.getString("FK_DISTRICTID");
                        String TEHSILNAME = jsonObject.getString("TEHSILNAME");
                        String ACTIVE = jsonObject.getString("ACTIVE");

                        // Four text columns per row, inserted in array order.
                        localDatabase.insertTehsil(TEHSILID, FK_DISTRICTID, TEHSILNAME, ACTIVE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }

    //Syncronize Call Type
    public class SyncCallTypeTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same pattern for call types; complaint types and assignment levels refer to these
         * records through FK_CALLID.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("SyncronizeCALLTYPE?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            syncTask = null;
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jaCallType = new JSONArray(response);
                    // The previous call types are removed only once the new array has parsed.
                    localDatabase.clearCallTypes();
                    for (int count = 0; count < jaCallType.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jaCallType.getString(count));

                        String RECNO = jsonObject.getString("RECNO");
                        String CALLTYPE = jsonObject.getString("CALLTYPE");
                        String STATUS = jsonObject.getString("STATUS");

                        // Each call type is stored with its record number and status as text.
                        localDatabase.insertCallType(RECNO, CALLTYPE, STATUS);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }

    //Syncronize Complaint Type
    public class SyncComplaintTypeTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same pattern for complaint types, each tied to a call type through FK_CALLID.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("SyncronizeCOMPLAINTTYPE?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            syncTask = null;
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jaComplaintType = new JSONArray(response);
                    // The clear happens after parsing, so on a parse error the previous complaint
                    // types stay in place.
                    localDatabase.clearComplaintTypes();
                    for (int count = 0; count < jaComplaintType.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jaComplaintType.getString(count));

                        String RECNO = jsonObject.getString("RECNO");
                        String FK_CALLID = jsonObject.getString("FK_CALLID");
                        String COMPDESC = jsonObject.getString("COMPDESC");
                        String STATUS = jsonObject.getString("STATUS");

                        // Every element must provide all four keys; the first element missing one
                        // ends the loop.
                        localDatabase.insertComplaintType(RECNO, FK_CALLID, COMPDESC, STATUS);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }

    //Syncronize Complaint Assign Level
    public class SyncComplaintAssignLevelTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same pattern for complaint assignment levels; each row carries a call type id, an
         * assignee, a duration and a role id.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("SyncronizeCOMPLAINTASSIGNLEVEL?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            syncTask = null;
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jaAssignLevel = new JSONArray(response);
                    // Cleared only after the array parses; a short or null answer leaves the old
                    // levels and shows the toast.
                    localDatabase.clearComplaintAssignLevels();
                    for (int count = 0; count < jaAssignLevel.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jaAssignLevel.getString(count));

                        String RECNO = jsonObject.getString("RECNO");
                        String FK_CALLID = jsonObject.getString("FK_CALLID");
                        String ASSIGNTO = jsonObject.getString("ASSIGNTO");
                        String STATUS = jsonObject.getString("STATUS");
                        String DURATION = jsonObject.getString("DURATION");
                        String ROLEID = jsonObject.getString("ROLEID");

                        // DURATION and ROLEID are stored as the text received, without any numeric
                        // conversion.
                        localDatabase.insertComplaintAssignLevel(RECNO, FK_CALLID, ASSIGNTO, STATUS, DURATION, ROLEID);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }

    //Syncronize Dealer Master Task
    public class SyncDealerMasterTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same pattern for the dealer master table, keyed by DEALERCODE.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("SyncronizeDEALERMASTER?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            syncTask = null;
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jaDealer = new JSONArray(response);
                    // The earlier dealer rows are dropped once the new array has parsed.
                    localDatabase.clearDealerMasters();
                    for (int count = 0; count < jaDealer.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jaDealer.getString(count));

                        String DEALERCODE = jsonObject.getString("DEALERCODE");
                        String DEALERNAME = jsonObject.getString("DEALERNAME");
                        String REGIONCODE = jsonObject.getString("REGIONCODE");
                        String USERTYPE = jsonObject.getString("USERTYPE");

                        // USERTYPE and REGIONCODE are stored as text for each dealer.
                        localDatabase.insertDealerMaster(DEALERCODE, DEALERNAME, REGIONCODE, USERTYPE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }

    //Syncronize Service Engineer Task
    public class SyncServiceEngineerTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same pattern, but it calls SyncronizeServiceEngg and writes to the dealer member table.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("SyncronizeServiceEngg?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            syncTask = null;
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jaServiceEngineer = new JSONArray(response);
                    // Clears dealer members after a successful parse; each new row links an
                    // employee name to a dealer code.
                    localDatabase.clearDealerMembers();
                    for (int count = 0; count < jaServiceEngineer.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jaServiceEngineer.getString(count));

                        String RECNO = jsonObject.getString("RECNO");
                        String DEALERCODE = jsonObject.getString("DEALERCODE");
                        String EMPNAME = jsonObject.getString("EMPNAME");

                        // Three text columns per row, inserted in array order.
                        localDatabase.insertDealerMember(RECNO, DEALERCODE, EMPNAME);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }

    // Offline Access Task
    public class OfflineAccessTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Fetches the offline-access codes. onCreate already cleared this table before launching,
         * and onPostExecute clears it again after a successful parse.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("OfflineAccess?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            syncTask = null;
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jaOfflineAccess = new JSONArray(response);
                    // Clearing again here means that a second instance of this task does not leave
                    // duplicate codes behind.
                    localDatabase.clearOfflineAccess();
                    for (int count = 0; count < jaOfflineAccess.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jaOfflineAccess.getString(count));
                        String code = jsonObject.getString("CODE");
                        localDatabase.insertOfflineAccess(code);

                        // The preference is overwritten on every element, so it ends up holding
                        // the last code: codes "3" then "7" leave 7. A non-numeric code throws
                        // after its row has been inserted, which ends the loop.
                        MyHollandApplication.prefs.putInt("OffAAccess", Integer.parseInt(code));
                        // Commits once per element, so the stored value reflects each code as it
                        // is processed.
                        MyHollandApplication.prefs.commit();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }

    //Syncronize Complaints Task
    public class SyncComplaintsTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Fetches server complaints into cacheDatabase. Unlike the master tasks, it does not clear
         * anything first, so the rows are added to whatever the cache already holds.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("SyncronizeComplaints?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            syncTask = null;
            // The same five-character threshold applies, and a failure shows the toast without
            // touching the cache.
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jaComplaint = new JSONArray(response);
                    // Each element must carry all the keys read below; the first element missing
                    // one stops the loop, keeping the complaints inserted so far.
                    for (int count = 0; count < jaComplaint.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jaComplaint.getString(count));

                        String RECNO = jsonObject.getString("RECNO");
                        String TractorNo = jsonObject.getString("TractorNo");
                        String CustomerName = jsonObject.getString("CustomerName");
                        String MobileNo = jsonObject.getString("MobileNo");
                        String Hour = jsonObject.getString("Hour");
                        String Village = jsonObject.getString("Village");
                        String District = jsonObject.getString("District");
                        String State = jsonObject.getString("State");
                        String Type = jsonObject.getString("Type");
                        String ComplaintType = jsonObject.getString("ComplaintType");
                        String Query = jsonObject.getString("Query");
                        String Status = jsonObject.getString("Status");
                        String ActionTaken = jsonObject.getString("ActionTaken");
                        // Read with getInt, which also accepts a numeric string; a non-numeric
                        // value throws and ends the loop.
                        int AssignToLevel = jsonObject.getInt("AssignToLevel");
                        String AssignToCode = jsonObject.getString("AssignToCode");
                        String TicketNo = jsonObject.getString("TicketNo");
                        String CreatedBy = jsonObject.getString("CreatedBy");
                        String ActionTakenFlag = jsonObject.getString("ActionTakenFlag");
                        String SourceOfTollFree = jsonObject.getString("SourceOfTollFree");
                        String DealerCode = jsonObject.getString("DealerCode");
                        String FILEPATH = jsonObject.getString("FILEPATH");
                        String FILEPATH1 = jsonObject.getString("FILEPATH1");
                        String COMPLAINTMODE = jsonObject.getString("COMPLAINTMODE");
                        String AREAOFCOMPLAINT = jsonObject.getString("AREAOFCOMPLAINT");
                        String PRIORITY = jsonObject.getString("PRIORITY");
                        String SUBAREAID = jsonObject.getString("SUBAREAID");
                        String PREFERREDVISITTIME = jsonObject.getString("PREFERREDVISITTIME");
                        String SUBAREAFILELINK = jsonObject.getString("SUBAREAFILELINK");
                        String CALLMEBACK = jsonObject.getString("CALLMEBACK");
                        String MOBSTATUS = jsonObject.getString("MOBSTATUS");
                        String CALLERNAME = jsonObject.getString("CALLERNAME");
                        String WARRANTY = jsonObject.getString("WARRANTY");
                        String MODELCODE = jsonObject.getString("MODELCODE");
                        String REACHMOBILE = jsonObject.getString("REACHMOBILE");
                        String RESOLVEMOBILE = jsonObject.getString("RESOLVEMOBILE");
                        String MODIFIEDBY = jsonObject.getString("MODIFIEDBY");
                        String SOURCELEAD = jsonObject.getString("SOURCELEAD");
                        String PARTREQ = jsonObject.getString("PARTREQ");
                        String ADDINFO = jsonObject.getString("ADDINFO");
                        String FEEDBACK = jsonObject.getString("FEEDBACK");
                        String FEEDBACKREMARKS = jsonObject.getString("FEEDBACKREMARKS");
                        String SERVICEENG = jsonObject.getString("SERVICEENG");
                        // The three image values are read but not kept, so their keys must be
                        // present even though fixed "1" values are stored in their place.
                        jsonObject.getString("IMAGE1");
                        jsonObject.getString("IMAGE2");
                        jsonObject.getString("IMAGE3");
                        String FINSTATUS = jsonObject.getString("FINSTATUS");
                        String CLOSEDBY = jsonObject.getString("CLOSEDBY");
                        String CLOSEDON = jsonObject.getString("CLOSEDON");
                        String FINREMARKS = jsonObject.getString("FINREMARKS");
                        // The date and time fields come from keys ending in "1" (CREATEDON1,
                        // RAISETIME1 and the like) and are stored under the plain names.
                        String CREATEDON = jsonObject.getString("CREATEDON1");
                        String RAISETIME = jsonObject.getString("RAISETIME1");
                        String REACHTIME = jsonObject.getString("REACHTIME1");
                        String RESOLVERTIME = jsonObject.getString("RESOLVERTIME1");
                        String STARTTIME = jsonObject.getString("STARTTIME1");
                        String MODIFIEDON = jsonObject.getString("MODIFIEDON1");

                        // The argument order differs from the read order; for example, CREATEDON
                        // follows CreatedBy and RAISETIME follows CALLERNAME. Keep this order
                        // aligned with insertComplaint's parameter list when adding fields. The
                        // final argument is a fixed "0".
                        cacheDatabase.insertComplaint(RECNO, TractorNo, CustomerName, MobileNo, Hour, Village,
                                District, State, Type, ComplaintType, Query, Status, ActionTaken,
                                AssignToLevel, AssignToCode, TicketNo, CreatedBy, CREATEDON, ActionTakenFlag,
                                SourceOfTollFree, DealerCode, FILEPATH, FILEPATH1, COMPLAINTMODE,
                                AREAOFCOMPLAINT, PRIORITY, SUBAREAID, PREFERREDVISITTIME, SUBAREAFILELINK,
                                CALLMEBACK, MOBSTATUS, CALLERNAME, RAISETIME, WARRANTY, MODELCODE,
                                REACHTIME, RESOLVERTIME, STARTTIME, REACHMOBILE, RESOLVEMOBILE,
                                MODIFIEDON, MODIFIEDBY, SOURCELEAD, PARTREQ, ADDINFO, FEEDBACK,
                                FEEDBACKREMARKS, SERVICEENG, "1", "1", "1", FINSTATUS,
                                CLOSEDBY, CLOSEDON, FINREMARKS, "0");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }

    //Syncronize Category
    public class SyncCategoryTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same pattern for categories. This task clears its own field on completion.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("SyncronizeCategory?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            categorySyncTask = null;
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jsonCategory = new JSONArray(response);
                    // Categories are cleared after the array parses; sub-categories refer to them
                    // through CATEGORYID.
                    localDatabase.clearCategories();
                    for (int count = 0; count < jsonCategory.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jsonCategory.getString(count));

                        String RECNO = jsonObject.getString("RECNO");
                        String CATEGORYNAME = jsonObject.getString("CATEGORYNAME");
                        String ACTIVE = jsonObject.getString("ACTIVE");
                        String CREATEDON = jsonObject.getString("CREATEDON");
                        String CREATEDBY = jsonObject.getString("CREATEDBY");

                        // Five text columns per category, inserted in array order.
                        localDatabase.insertCategory(RECNO, CATEGORYNAME, ACTIVE, CREATEDON, CREATEDBY);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }

    //Syncronize Sub Category
    public class SyncSubCategoryTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same pattern for sub-categories, each linked to a category through CATEGORYID.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("SyncronizeSubCategory?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            subCategorySyncTask = null;
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jsonSubCategory = new JSONArray(response);
                    // Removed only after a successful parse, so a failed answer keeps the existing
                    // sub-categories.
                    localDatabase.clearSubCategories();
                    for (int count = 0; count < jsonSubCategory.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jsonSubCategory.getString(count));

                        String RECNO = jsonObject.getString("RECNO");
                        String CATEGORYID = jsonObject.getString("CATEGORYID");
                        String SUBCATEGORY = jsonObject.getString("SUBCATEGORY");
                        String ACTIVE = jsonObject.getString("ACTIVE");
                        String CREATEDON = jsonObject.getString("CREATEDON");

                        // RECNO is stored along with the parent id, name, active flag and creation
                        // date.
                        localDatabase.insertSubCategory(RECNO, CATEGORYID, SUBCATEGORY, ACTIVE, CREATEDON);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }

    //Syncronize Sub Sub Category
    public class SyncSubSubCategoryTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same pattern for the third category level, linked to a sub-category through SUBCATID.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("SyncronizeSubSubCategory?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            subSubCategorySyncTask = null;
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jsonSubSubCategory = new JSONArray(response);
                    // Cleared after parsing; a missing key in any element stops the insert loop at
                    // that element.
                    localDatabase.clearSubSubCategories();
                    for (int count = 0; count < jsonSubSubCategory.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jsonSubSubCategory.getString(count));

                        String RECNO = jsonObject.getString("RECNO");
                        String SUBCATID = jsonObject.getString("SUBCATID");
                        String SSUBCATNAME = jsonObject.getString("SSUBCATNAME");
                        String ACTIVE = jsonObject.getString("ACTIVE");
                        String CREATEDON = jsonObject.getString("CREATEDON");

                        // Each row keeps SSUBCATNAME together with its SUBCATID parent link.
                        localDatabase.insertSubSubCategory(RECNO, SUBCATID, SSUBCATNAME, ACTIVE, CREATEDON);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }

    //Syncronize Accompanied
    public class SyncAccompaniedTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Last task of the sync chain; it writes the accompanied table and, on completion, closes
         * the dialog opened by SyncStateTask.
         */
        private String response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            SoapAuthClient m_client = new SoapAuthClient();
            response = m_client.fetchData("SyncronizeACCOMPANIED?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            accompaniedSyncTask = null;
            // The last sync task closes the dialog, whatever its answer.
            showSyncProgress(false);
            if (response != null && response.length() > 5) {
                try {
                    JSONArray jsonAccompanied = new JSONArray(response);
                    // The accompanied rows are cleared only once the new array has parsed.
                    localDatabase.clearAccompanied();
                    for (int count = 0; count < jsonAccompanied.length(); count++) {
                        JSONObject jsonObject = new JSONObject(jsonAccompanied.getString(count));

                        String RECNO = jsonObject.getString("RECNO");
                        String ACCOMPANIEDBY = jsonObject.getString("ACCOMPANIEDBY");
                        String CREATEDON = jsonObject.getString("CREATEDON");
                        String MODIFIEDON = jsonObject.getString("MODIFIEDON");
                        String STATUS = jsonObject.getString("STATUS");

                        // Five text columns per row, including both creation and modification
                        // dates.
                        localDatabase.insertAccompanied(RECNO, ACCOMPANIEDBY, CREATEDON, MODIFIEDON, STATUS);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
        }
    }
}
