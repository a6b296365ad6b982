/*
 * Lets the user respond to, update or close one ticket whose number arrives in the TICKETNO intent
 * extra. onCreate builds the list with a footer form for hours, action, part, remarks and an
 * engineer picker. loadTicket then fills the list, enables either Respond or Update depending on
 * whether the ticket has a reach time, and loads engineers for the ticket's creator. Respond
 * stores the selected engineers and the reach time, while Update and Respond-Close validate the
 * form and write progress with status 2 when the chosen action contains "Close", otherwise 1. The
 * rating buttons route through onClick, which sets the rating and the counter that validation
 * checks.
 */
package com.gardadex.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.MultiSpinnerAdapter;
import app.adapter.OpenTicketUpdateAdapter;
import app.db.ComplaintDatabase;
import app.db.TicketDatabaseHelper;
import app.util.AppUtils;

import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.SpinnerListener;
import com.gardadex.R;
import com.gardadex.model.OpenTicketUpdateModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OffOpenTicketUpdateActivity extends NavigationDrawerActivity{
	
	ComplaintDatabase ticketDao;
	private ListView ticketList;
	private Button updateButton,respondButton,cancelButton,respondCloseButton;
	private ImageButton yellowButton1;
	private TextView serviceEngineerTitle;
	/**
	 * Engineers picked in the multi-spinner. The selection callback replaces this list as a whole,
	 * and the Respond handler reads it to insert one engineer row per entry.
	 */
	List<KeyPairBoolData> selectedEngineers = new ArrayList<KeyPairBoolData>();
	private LinearLayout footerLayout;
	private EditText hourEdit,actionTakenEdit,remarksEdit;
	private Spinner actionSpinner,partSpinner;
	/**
	 * Counts rating-button taps and is only ever incremented. validateInputs checks just that it
	 * is non-zero, so a single tap on either button satisfies it for the rest of this screen's
	 * life.
	 */
	private int ratingCount = 0;

	
/**
 * rating stays null until a rating button is tapped. ratingCount keeps a save from running before
 * then, because validation fails while the counter is 0.
 */
private String ticketNo,hourText,hour,remarks,partRequired,rating,actionTaken,actionStatus,createdBy;
MultiSpinnerSearch engineerSpinner;
/**
 * Set only by the multi-spinner callback. It starts false, so Respond is blocked until engineers
 * are loaded and at least one is chosen.
 */
Boolean engineerSelected = false;
TicketDatabaseHelper engineerDao;

/**
 * Reach time of the first detail row. The text "null" marks a ticket that has not been responded
 * to yet.
 */
private String reachTime;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_off_open_ticket_update);
		
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated without a parent and attached with addFooterView, so its form
		// scrolls with the ticket rows. Its views must be looked up through footerLayout rather
		// than the activity.
		footerLayout = (LinearLayout)inflater.inflate(R.layout.open_ticket_update_footer,null, false);
		
		
		getSupportActionBar().setTitle("Open Ticket Update");
		
		LinearLayout headerLLLayout = (LinearLayout)findViewById(R.id.ll_openticket);
		
		headerLLLayout.setVisibility(View.VISIBLE);
		ticketDao = new ComplaintDatabase(this);
		
		engineerDao = new TicketDatabaseHelper(this);
		
		ticketList = (ListView) findViewById(R.id.my_list_open);
		
		 
		 // The footer is added before loadTicket sets the adapter, which older ListView versions
		 // require.
		 ticketList.addFooterView(footerLayout);
		ticketList.setBackgroundColor(getResources().getColor(R.color.bg_color));
		ticketList.setDivider(null);
		hourEdit = (EditText)footerLayout.findViewById(R.id.et_hour);
		actionTakenEdit = (EditText)footerLayout.findViewById(R.id.et_action_taken);
		actionSpinner = (Spinner)footerLayout.findViewById(R.id.sp_action_taken);
		engineerSpinner =  (MultiSpinnerSearch)footerLayout.findViewById(R.id.getserviceengg_spinner);
		engineerSpinner.setFocusable(true);
		engineerSpinner.setFocusableInTouchMode(true);
		
		serviceEngineerTitle = (TextView) footerLayout.findViewById(R.id.service_engg_title);
		respondButton = (Button)findViewById(R.id.bt_respond);
		respondCloseButton = (Button)findViewById(R.id.bt_respond_close);
		// Respond-Close starts disabled and greyed. Only the action spinner listener below can
		// enable it.
		respondCloseButton.setEnabled(false);
		respondCloseButton.setBackgroundColor(getResources().getColor(R.color.fade_gray_color));
		
		cancelButton = (Button)findViewById(R.id.cancel_update_bt);
		cancelButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				
				finish();
				
			}});
		
		partSpinner = (Spinner)footerLayout.findViewById(R.id.part_required);
		remarksEdit = (EditText)footerLayout.findViewById(R.id.et_remarks);
		updateButton = (Button)findViewById(R.id.update_bt);
		
		// The ticket number is kept for every database write below. loadTicket must run after the
		// buttons and footer views are bound, because it enables and greys them.
		ticketNo = getIntent().getStringExtra("TICKETNO");
		
		loadTicket(ticketNo);
		
		actionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				actionStatus = (String) actionSpinner.getSelectedItem();
				
				// Any action whose text contains "Close" enables Respond-Close with the active
				// colour, and any other choice disables and greys it again. The same test later
				// picks the status value.
				respondCloseButton.setEnabled((actionStatus.contains("Close")));
				respondCloseButton.setBackgroundColor(actionStatus.contains("Close")? getResources().getColor(R.color.color_afafaf): getResources().getColor(R.color.fade_gray_color));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
			
		respondButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				// engineerSelected is true while the multi-spinner's last choice holds at least one
				// engineer.
				if(!engineerSelected) {
					
					serviceEngineerTitle.setVisibility(View.VISIBLE);
					engineerSpinner.setVisibility(View.VISIBLE);
					engineerSpinner.requestFocus();
					AppUtils.showToast(getApplicationContext(), "Please select Service Engineer than Respond");
					return;
				} else {
					if(selectedEngineers.size() != 0) {
						for(int i=0;i<selectedEngineers.size();i++) {
							// One insertServiceEngineer call per selected entry, made before the ticket
							// is marked responded.
							ticketDao.insertServiceEngineer(ticketNo, selectedEngineers.get(i).getId());
						}
					}
				}
				// All three save paths build their timestamp with this same pattern from the
				// current time.
				String date_time = (String) android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss", Calendar.getInstance().getTime());
				
				// Writes the reach details with the stored customer id and flag "1". The screen
				// finishes whatever the result, and the boolean only chooses the toast text.
				boolean isResponded = ticketDao.updateReachDetails(
						MyHollandApplication.prefs.getString("CustomerId", "CustomerId"),ticketNo, date_time,"1");
				
				finish();
				Toast.makeText(OffOpenTicketUpdateActivity.this, isResponded ? "Ticket responded successfully" : "Something wrong. Please try later.", Toast.LENGTH_SHORT).show();
								
			}});
		
		
		respondCloseButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// A failed validation has already shown its own toast, so nothing more happens and
				// the screen stays open for correction.
				if(!validateInputs()){
					
				}
				else {
					String date_time = (String) android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss", Calendar.getInstance().getTime());
					actionStatus = (String) actionSpinner.getSelectedItem();
					actionTaken = actionTakenEdit.getText().toString();
					remarks = remarksEdit.getText().toString();
					hourText = hourEdit.getText().toString();
					partRequired = (String) partSpinner.getSelectedItem();
					// For example, an action item reading "Close" gives status "2", and any item
					// without that text gives "1".
					String status = actionStatus.contains("Close")?"2":"1";
					
					// Same write as the Update handler with the same arguments; the two differ
					// only in the success toast. This button is only reachable once a Close action
					// is chosen.
					boolean isClosed = ticketDao.updateTicketProgress(
							date_time,MyHollandApplication.prefs.getString("CustomerId", "CustomerId"),ticketNo, actionTaken,status,partRequired,rating,remarks,hourText,"1");
					
					finish();
					Toast.makeText(OffOpenTicketUpdateActivity.this, isClosed ? "Ticket have been successfully closed." : "Something wrong. Please try later.", Toast.LENGTH_SHORT).show();
				}
								
			}});
		
    updateButton.setOnClickListener(new View.OnClickListener(){

	@Override
	public void onClick(View arg0) {
		
		if(!validateInputs()){
			
		}
		else {
		String date_time = (String) android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss", Calendar.getInstance().getTime());
		actionStatus = (String) actionSpinner.getSelectedItem();
		actionTaken = actionTakenEdit.getText().toString();
		remarks = remarksEdit.getText().toString();
		hourText = hourEdit.getText().toString();
		partRequired = (String) partSpinner.getSelectedItem();
		String status = actionStatus.contains("Close")?"2":"1";
		
		// Update can also close a ticket: choosing a "Close" action here sends status "2" exactly
		// as Respond-Close does.
		boolean isUpdated = ticketDao.updateTicketProgress(
				date_time,MyHollandApplication.prefs.getString("CustomerId", "CustomerId"),ticketNo, actionTaken,status,partRequired,rating,remarks,hourText,"1");
		
		finish();
		Toast.makeText(OffOpenTicketUpdateActivity.this, isUpdated ? "Ticket have been successfully Updated." : "Something wrong. Please try later.", Toast.LENGTH_SHORT).show();
		}
						
	}});
		
	}

	/**
	 * Only the first detail row supplies the reach time, hours and creator. If no rows come back,
	 * a toast is shown and every button keeps its onCreate state.
	 */
	private void loadTicket(String ticket_no) {
		
		ArrayList<OpenTicketUpdateModel> openTicketUpdateDetailList = ticketDao.getTicketUpdateDetails(ticket_no);
		
		if (openTicketUpdateDetailList.size() > 0) {
			OpenTicketUpdateAdapter adapter = new OpenTicketUpdateAdapter(
					getApplicationContext(), openTicketUpdateDetailList);
			
			ticketList.setAdapter(adapter);
			
			reachTime = openTicketUpdateDetailList.get(0).getREACHTIME();
			
			// A ticket not yet reached enables Respond and disables both the action spinner and
			// Update. Once a reach time exists, the reverse holds, so responding must happen
			// before any progress update.
			if(reachTime.equalsIgnoreCase("null")) {
				respondButton.setEnabled(true);
				actionSpinner.setEnabled(false);
				actionSpinner.setBackgroundColor(getResources().getColor(R.color.fade_gray_color));
				updateButton.setEnabled(false);
				updateButton.setBackgroundColor(getResources().getColor(R.color.fade_gray_color));
			} else {
				respondButton.setEnabled(false);
				respondButton.setBackgroundColor(getResources().getColor(R.color.fade_gray_color));
				actionSpinner.setEnabled(true);
				updateButton.setEnabled(true);
				
			}
			
			hour = openTicketUpdateDetailList.get(0).getHour();
			// Prefilling the stored hours means the hour check in validateInputs passes without
			// typing when a value already exists.
			hourEdit.setText(hour);
			
			createdBy = openTicketUpdateDetailList.get(0).getCreatedBy();
			// Without a creator no engineers load, engineerSelected stays false, and Respond can
			// only show its prompt.
			if(createdBy !=null) {
			loadEngineers(createdBy);
			}
		}
		else {
			AppUtils.showToast(getApplicationContext(),"No Record Found.");
		}
	}
	
	private void loadEngineers(String createdBy_) {
		
		// Fetches dealer members for the creator and binds them to the multi-spinner. An empty
		// list leaves the spinner without items.
		ArrayList<KeyPairBoolData> engineerList = engineerDao.getDealerMembers(createdBy_);
		
		if(engineerList.size()!=0) {

			int selectedItem = -1;
			MultiSpinnerAdapter customAdapter = new MultiSpinnerAdapter(getApplicationContext(), engineerList);
			engineerSpinner.setAdapter(customAdapter);

	engineerSpinner.setItems(engineerList, selectedItem, new SpinnerListener() {

		@Override
		public void onItemsSelected(List<KeyPairBoolData> list) {

			// The selection is rebuilt from scratch on every callback, keeping only entries whose
			// isSelected() returns true.
			selectedEngineers.clear();
			engineerSelected = false;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isSelected()) {
						selectedEngineers.add(list.get(i));
						engineerSelected = true;
					}
				}
		}
		});
		}
		}
	
	
	/**
	 * Validates all input fields.
	 */

	public boolean validateInputs() {
		// The checks run in a fixed order and stop at the first failure, each with one toast: hour
		// text, action text, part spinner (position 0 counts as not chosen), then the rating
		// counter.
		if (hourEdit.getText().toString().equalsIgnoreCase("")) {
			AppUtils.showToast(getApplicationContext(),
					"Please enter Hour.");
			
			return false;
		}
		
		else if (actionTakenEdit.getText().toString().equalsIgnoreCase("")) {
			AppUtils.showToast(getApplicationContext(),
					"Please enter Action Taken/Status Update.");
			
			return false;
		}
		
		else if (partSpinner.getSelectedItemPosition() == 0) {
		AppUtils.showToast(getApplicationContext(), "Please Select Part Required.");	
		return false;
		}
		
		else if(ratingCount == 0) {
			AppUtils.showToast(getApplicationContext(), "Please Select Satisfied or Not Satisfied.");
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Tapping one rating button sets its rating, changes its own image and resets the other
	 * button's image, so only the last tap counts. For example, tapping 1 then 2 leaves rating "5"
	 * and ratingCount 2.
	 */
	public void onClick(View view) {
	        ImageButton button = (ImageButton)view;
	        String yellowTouchedShowMsg;
	        // Check which rating button was clicked
	        switch(button.getId()) {
	            case R.id.yellow_1:
	                rating = "1";
	                button.setImageResource(R.drawable.red);
	                ImageButton yellowButton2 = (ImageButton)findViewById(R.id.yellow_2);
	                yellowButton2.setImageResource(R.drawable.yellow_2);
	                ratingCount++;
	                yellowTouchedShowMsg = "You selected not Satisfied";
	                    break;
	            case R.id.yellow_2:
	                rating = "5";
	                button.setImageResource(R.drawable.green);
	                yellowButton1 = (ImageButton)findViewById(R.id.yellow_1);
	                yellowButton1.setImageResource(R.drawable.yellow_1);
	                ratingCount++;
	                yellowTouchedShowMsg = "You selected Satisfied";
	                    break;
	           default:
	        	   // Any other view sets rating "0" without counting a tap, then returns early
	        	   // because no message was chosen for the toast.
	        	   rating = "0";
	                return;
	        }
	        Toast.makeText(this, yellowTouchedShowMsg, Toast.LENGTH_SHORT).show();
	    }

	}
