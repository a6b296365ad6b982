/*
 * Lists promotions and announcements fetched from the web service through Retrofit. onCreate
 * builds the progress dialog and finds both views before calling fetchPromotions, because the
 * asynchronous callback uses all three. A successful response is bound to the RecyclerView through
 * PromotionRecyclerAdapter. A missing or empty body swaps the list for the "no record" text, and a
 * network failure only hides the spinner.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.adapter.PromotionRecyclerAdapter;

import com.gardadex.R;
import com.gardadex.connecton.ApiClient;
import com.gardadex.connecton.HollandWebServiceApi;
import com.gardadex.model.GetCurrentPromotionResponse;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public class AllPromotionActivity extends NavigationDrawerActivity {
    private RecyclerView recyclerView;
    private PromotionRecyclerAdapter adapter;
    TextView noRecordView;

    private ProgressDialog progressDialog = null;

    /**
     * Any exception from showing or dismissing the dialog is printed and swallowed, so the
     * callbacks below need no error handling of their own.
     */
    private void setProgressVisible(boolean state) {
        try {
            if (state)
                progressDialog.show();
            else
                progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void fetchPromotions() {
        setProgressVisible(true);
        // A new service instance is created from the shared Retrofit client on each call, and the
        // request runs through enqueue, so results arrive on the callback.
        HollandWebServiceApi service = ApiClient.getRetrofit().create(HollandWebServiceApi.class);

        Call<List<GetCurrentPromotionResponse>> promotionCall = service.getAllPromotions("NWpjYk81N1BMeA==");

        promotionCall.enqueue(new Callback<List<GetCurrentPromotionResponse>>() {
            @Override
            public void onResponse(Call<List<GetCurrentPromotionResponse>> call,
                                   Response<List<GetCurrentPromotionResponse>> response) {
                setProgressVisible(false);

                if (response != null) {
                    try {
                        // Reading element 0 also checks for data. A null body or an empty list
                        // throws, which lands in the catch block and shows the no-record view. If
                        // the first item's title is null, nothing is bound and no message appears
                        // either.
                        if (response.body().get(0).getTitle() != null)
                        {
                            adapter = new PromotionRecyclerAdapter(response.body(), AllPromotionActivity.this);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());

                            recyclerView.setAdapter(adapter);
                        }
                    }
                    catch (Exception e){
                        // Only reached on an exception, for example when the body is an empty
                        // list: the list is hidden and the no-record text is shown.
                        recyclerView.setVisibility(View.GONE);
                        noRecordView.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<GetCurrentPromotionResponse>> call, Throwable t) {
                // On a network failure, neither the list nor the no-record text changes, so the
                // screen stays blank.
                setProgressVisible(false);
            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_promotion);
        getSupportActionBar().setTitle("Promotions/Announcements");

        // The dialog must exist before fetchPromotions runs. Otherwise setProgressVisible would
        // hit a null field, the exception would be swallowed, and no spinner would appear.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        recyclerView = findViewById(R.id.recycler_view);
        noRecordView = findViewById(R.id.tv_no_record_found);
        fetchPromotions();
    }

}
