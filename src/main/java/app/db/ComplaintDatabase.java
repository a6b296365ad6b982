/*
 * Stores service complaints and engineer links in a local SQLite database reached through the
 * inherited helper, and maps query rows to model objects for callers. Every read method gets a
 * readable connection, runs one query inside a transaction, copies each cursor row into a model by
 * column name, then ends the transaction and closes the connection. Writes insert, update or
 * delete rows in the ComplaintDetails and MulEngg tables and leave the connection open. The
 * UpdateFlag column ties the methods together: updateTicketProgress and updateReachDetails set it,
 * getOffRcTickets returns rows whose flag is 1, and the flag-based deletes remove rows by that
 * value.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.gardadex.model.CheckEnggModel;
import com.gardadex.model.OffRCModel;
import com.gardadex.model.OpenTicketModel;
import com.gardadex.model.OpenTicketUpdateModel;

import java.util.ArrayList;

// Helper class for managing complaint and multiple engineers
public class ComplaintDatabase extends TicketDatabaseHelper {

    /**
     * Builds the helper for the given context and opens a writable connection once, straight away,
     * without keeping the returned handle.
     */
    public ComplaintDatabase(Context context) {
        super(context);
        // The returned database is discarded; each method below asks the helper for its own
        // connection when it runs.
        this.getWritableDatabase();
    }

    // Retrieve all active complaints from the database where the status is "1"
    public ArrayList<OpenTicketModel> getActiveTickets() {
        // The list is created before the query, so callers get an empty list rather than null when
        // nothing matches or the query fails.
        ArrayList<OpenTicketModel> tickets = new ArrayList<OpenTicketModel>();
        SQLiteDatabase sql = this.getReadableDatabase();
        // The read runs inside a transaction; because nothing is written, commit and rollback in
        // the finally block leave the same data.
        sql.beginTransaction();
        try {
            // Left outer joins keep a complaint even when its type, call type or assigned dealer
            // has no matching row; the joined columns such as COMPDESC and DEALERNAME then read as
            // null. Only rows with Status equal to 1 are returned.
            Cursor cursor = sql.rawQuery("SELECT  * FROM ComplaintDetails left outer JOIN CC_COMPLAINTTYPE ON ComplaintDetails.ComplaintType = CC_COMPLAINTTYPE.RECNO left outer JOIN CC_CALLTYPE ON ComplaintDetails.Type = CC_CALLTYPE.RECNO left outer JOIN CE_DEALERMASTER ON ComplaintDetails.AssignToCode = CE_DEALERMASTER.DEALERCODE WHERE ComplaintDetails.Status = 1", null);
            // With zero rows the loop is skipped and the empty list is returned; moveToNext starts
            // before the first row, so every row is visited once.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    OpenTicketModel ticket = new OpenTicketModel();
                    // Columns are found by name, so the order of columns in the wide SELECT *
                    // result does not matter, but the names must stay as written here.
                    ticket.setTicketNo(cursor.getString(cursor.getColumnIndex("TicketNo")));
                    ticket.setCustomerName(cursor.getString(cursor.getColumnIndex("CustomerName")));
                    ticket.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
                    ticket.setTractorNo(cursor.getString(cursor.getColumnIndex("TractorNo")));
                    ticket.setAssignToLevel(cursor.getString(cursor.getColumnIndex("AssignToLevel")));
                    ticket.setCOMPDESC(cursor.getString(cursor.getColumnIndex("COMPDESC")));
                    // The CreatedOn column of the complaint is what the model holds as its enquiry
                    // date.
                    ticket.setEnquiryDate(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    // The dealer name from the dealer master, not the stored assignment code, goes
                    // into the assign-to field shown to callers.
                    ticket.setAssignToCode(cursor.getString(cursor.getColumnIndex("DEALERNAME")));
                    ticket.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                    tickets.add(ticket);
                }

            }
            // The cursor is closed before the transaction is marked successful, so its resources
            // are released on the normal path before the connection is closed.
            cursor.close();
            sql.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            // Errors are only printed; the method still returns, with whatever rows were added
            // before the failure, so an error looks like an empty or short result.
            ex.printStackTrace();
        } finally {
            // endTransaction commits when setTransactionSuccessful ran and rolls back otherwise;
            // it must come before close.
            sql.endTransaction();
            sql.close();
        }
        return tickets;
    }

    // Retrieve all complaints from the database
    public ArrayList<OpenTicketModel> getAllTickets() {
        ArrayList<OpenTicketModel> tickets = new ArrayList<OpenTicketModel>();
        SQLiteDatabase sql = this.getReadableDatabase();
        sql.beginTransaction();
        try {
            // Same joins and mapping as getActiveTickets but with no WHERE clause, so complaints
            // of every status are returned.
            Cursor cursor = sql.rawQuery("SELECT  * FROM ComplaintDetails left outer JOIN CC_COMPLAINTTYPE ON ComplaintDetails.ComplaintType = CC_COMPLAINTTYPE.RECNO left outer JOIN CC_CALLTYPE ON ComplaintDetails.Type = CC_CALLTYPE.RECNO left outer JOIN CE_DEALERMASTER ON ComplaintDetails.AssignToCode = CE_DEALERMASTER.DEALERCODE", null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    OpenTicketModel ticket = new OpenTicketModel();
                    ticket.setTicketNo(cursor.getString(cursor.getColumnIndex("TicketNo")));
                    ticket.setCustomerName(cursor.getString(cursor.getColumnIndex("CustomerName")));
                    ticket.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
                    ticket.setTractorNo(cursor.getString(cursor.getColumnIndex("TractorNo")));
                    ticket.setAssignToLevel(cursor.getString(cursor.getColumnIndex("AssignToLevel")));
                    ticket.setCOMPDESC(cursor.getString(cursor.getColumnIndex("COMPDESC")));
                    ticket.setEnquiryDate(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    ticket.setAssignToCode(cursor.getString(cursor.getColumnIndex("DEALERNAME")));
                    ticket.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                    tickets.add(ticket);
                }

            }
            cursor.close();
            sql.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            sql.endTransaction();
            sql.close();
        }
        return tickets;
    }

    // Retrieve details of a specific ticket number
    public ArrayList<OpenTicketUpdateModel> getTicketUpdateDetails(String ticketno) {
        ArrayList<OpenTicketUpdateModel> tickets = new ArrayList<OpenTicketUpdateModel>();
        SQLiteDatabase sql = this.getReadableDatabase();
        sql.beginTransaction();
        try {
            // Adds a join to Product on the model code so the product name can be shown. The
            // ticket number is bound as a parameter; a null argument becomes the text "null"
            // through String.valueOf and only matches a row stored with that text.
            Cursor cursor = sql.rawQuery("SELECT  * FROM ComplaintDetails left outer JOIN CC_COMPLAINTTYPE ON ComplaintDetails.ComplaintType = CC_COMPLAINTTYPE.RECNO left outer JOIN CC_CALLTYPE ON ComplaintDetails.Type = CC_CALLTYPE.RECNO left outer JOIN CE_DEALERMASTER ON ComplaintDetails.AssignToCode = CE_DEALERMASTER.DEALERCODE left outer JOIN Product ON ComplaintDetails.MODELCODE = Product.modelcode WHERE TicketNo = ?", new String[]{String.valueOf(ticketno)});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    OpenTicketUpdateModel ticket = new OpenTicketUpdateModel();
                    ticket.setTractorNo(cursor.getString(cursor.getColumnIndex("TractorNo")));
                    ticket.setCustomerName(cursor.getString(cursor.getColumnIndex("CustomerName")));

                    // prodname comes from the Product join and is null when the complaint's model
                    // code has no product row.
                    ticket.setProdname(cursor.getString(cursor.getColumnIndex("prodname")));
                    ticket.setModelcode(cursor.getString(cursor.getColumnIndex("modelcode")));
                    ticket.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
                    ticket.setHour(cursor.getString(cursor.getColumnIndex("Hour")));
                    ticket.setVillage(cursor.getString(cursor.getColumnIndex("Village")));
                    ticket.setDistrict(cursor.getString(cursor.getColumnIndex("District")));
                    ticket.setStateName(cursor.getString(cursor.getColumnIndex("State")));
                    // The call and activity types show by the names the joins bring, as online.
                    ticket.setType(cursor.getString(cursor.getColumnIndex("CALLTYPE")));
                    // The complaint type shown is the COMPDESC text from the complaint-type join,
                    // not the stored type code.
                    ticket.setComplaintType(cursor.getString(cursor.getColumnIndex("COMPDESC")));
                    ticket.setQuery(cursor.getString(cursor.getColumnIndex("Query")));
                    ticket.setStartDate(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    ticket.setActionTaken(cursor.getString(cursor.getColumnIndex("ActionTaken")));
                    // As in the list queries, the assign-to field holds the dealer name from the
                    // join.
                    ticket.setAssignToCode(cursor.getString(cursor.getColumnIndex("DEALERNAME")));
                    ticket.setTicketNo(cursor.getString(cursor.getColumnIndex("TicketNo")));
                    // The raw AssignToCode value of the complaint is what this model receives as
                    // its created-by field, while the dealer name went to the assign-to field
                    // above.
                    ticket.setCreatedBy(cursor.getString(cursor.getColumnIndex("AssignToCode")));
                    ticket.setCallername(cursor.getString(cursor.getColumnIndex("CALLERNAME")));
                    ticket.setREACHTIME(cursor.getString(cursor.getColumnIndex("REACHTIME")));
                    ticket.setRESOLVERTIME(cursor.getString(cursor.getColumnIndex("RESOLVERTIME")));
                    ticket.setStartTime(cursor.getString(cursor.getColumnIndex("STARTTIME")));
                    ticket.setSourceLead(cursor.getString(cursor.getColumnIndex("SOURCELEAD")));

                    // One model is added per matching row, so the list normally holds one entry
                    // per ticket number, or none when the ticket is unknown.
                    tickets.add(ticket);
                }

            }
            cursor.close();
            sql.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            sql.endTransaction();
            sql.close();
        }
        return tickets;
    }

    // Retrieve all complaints assigned to the dealer
    public ArrayList<OpenTicketModel> getTicketsByDealer(String dealerCode) {
        ArrayList<OpenTicketModel> tickets = new ArrayList<OpenTicketModel>();
        SQLiteDatabase sql = this.getReadableDatabase();
        sql.beginTransaction();
        try {
            // Filters on the raw dealer code stored in AssignToCode and returns that dealer's
            // complaints of any status.
            Cursor cursor = sql.rawQuery("SELECT  * FROM ComplaintDetails left outer JOIN CC_COMPLAINTTYPE ON ComplaintDetails.ComplaintType = CC_COMPLAINTTYPE.RECNO left outer JOIN CC_CALLTYPE ON ComplaintDetails.Type = CC_CALLTYPE.RECNO left outer JOIN CE_DEALERMASTER ON ComplaintDetails.AssignToCode = CE_DEALERMASTER.DEALERCODE WHERE AssignToCode = ?", new String[]{String.valueOf(dealerCode)});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    OpenTicketModel ticket = new OpenTicketModel();
                    ticket.setTicketNo(cursor.getString(cursor.getColumnIndex("TicketNo")));
                    ticket.setCustomerName(cursor.getString(cursor.getColumnIndex("CustomerName")));
                    ticket.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
                    ticket.setTractorNo(cursor.getString(cursor.getColumnIndex("TractorNo")));
                    ticket.setAssignToLevel(cursor.getString(cursor.getColumnIndex("AssignToLevel")));
                    ticket.setCOMPDESC(cursor.getString(cursor.getColumnIndex("COMPDESC")));
                    ticket.setEnquiryDate(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    ticket.setAssignToCode(cursor.getString(cursor.getColumnIndex("DEALERNAME")));
                    ticket.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                    tickets.add(ticket);
                }

            }
            cursor.close();
            sql.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            sql.endTransaction();
            sql.close();
        }
        return tickets;
    }

    // Retrieve open complaints assigned to the dealer
    public ArrayList<OpenTicketModel> getOpenTicketsByAssignee(String dealerCode) {
        ArrayList<OpenTicketModel> tickets = new ArrayList<OpenTicketModel>();
        SQLiteDatabase sql = this.getReadableDatabase();
        sql.beginTransaction();
        try {
            // Combines both filters: the given dealer code and Status equal to 1. The string is
            // split in two only for length; the SQL is the same joined query as above.
            Cursor cursor = sql.rawQuery("SELECT  * FROM ComplaintDetails left " + "outer JOIN CC_COMPLAINTTYPE ON ComplaintDetails.ComplaintType = CC_COMPLAINTTYPE.RECNO left outer JOIN CC_CALLTYPE ON ComplaintDetails.Type = CC_CALLTYPE.RECNO left outer JOIN CE_DEALERMASTER ON ComplaintDetails.AssignToCode = CE_DEALERMASTER.DEALERCODE WHERE AssignToCode = ? and ComplaintDetails.Status = 1", new String[]{String.valueOf(dealerCode)});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    OpenTicketModel ticket = new OpenTicketModel();
                    ticket.setTicketNo(cursor.getString(cursor.getColumnIndex("TicketNo")));
                    ticket.setCustomerName(cursor.getString(cursor.getColumnIndex("CustomerName")));
                    ticket.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
                    ticket.setTractorNo(cursor.getString(cursor.getColumnIndex("TractorNo")));
                    ticket.setAssignToLevel(cursor.getString(cursor.getColumnIndex("AssignToLevel")));
                    ticket.setCOMPDESC(cursor.getString(cursor.getColumnIndex("COMPDESC")));
                    ticket.setEnquiryDate(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    ticket.setAssignToCode(cursor.getString(cursor.getColumnIndex("DEALERNAME")));
                    ticket.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                    tickets.add(ticket);
                }

            }
            cursor.close();
            sql.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            sql.endTransaction();
            sql.close();
        }
        return tickets;
    }

    // Retrieve tickets that need to be updated
    public ArrayList<OffRCModel> getOffRcTickets() {
        ArrayList<OffRCModel> openTicketList = new ArrayList<OffRCModel>();
        SQLiteDatabase sql = this.getReadableDatabase();
        sql.beginTransaction();
        try {
            // No joins here, so the values read are the stored codes and texts of
            // ComplaintDetails; only rows whose UpdateFlag is 1 are returned, which are the rows
            // the update methods marked with that flag.
            Cursor cursor = sql.rawQuery("SELECT  * FROM ComplaintDetails WHERE UpdateFlag = 1", null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    OffRCModel ticket = new OffRCModel();
                    // The MODIFIEDBY column, written by both update methods, is what this model
                    // carries as the login id.
                    ticket.setLoginId(cursor.getString(cursor.getColumnIndex("MODIFIEDBY")));
                    ticket.setTicketNo(cursor.getString(cursor.getColumnIndex("TicketNo")));
                    ticket.setResolveTime(cursor.getString(cursor.getColumnIndex("RESOLVERTIME")));
                    ticket.setAction(cursor.getString(cursor.getColumnIndex("ActionTaken")));
                    ticket.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                    ticket.setPartReq(cursor.getString(cursor.getColumnIndex("PARTREQ")));
                    ticket.setCFeedback(cursor.getString(cursor.getColumnIndex("FEEDBACK")));
                    ticket.setFeedbackRemarks(cursor.getString(cursor.getColumnIndex("FEEDBACKREMARKS")));
                    ticket.setHour(cursor.getString(cursor.getColumnIndex("Hour")));
                    ticket.setReachtime(cursor.getString(cursor.getColumnIndex("REACHTIME")));
                    // The flag is copied as read, so every returned model carries the value that
                    // selected it.
                    ticket.setUpdateFlag(cursor.getString(cursor.getColumnIndex("UpdateFlag")));
                    openTicketList.add(ticket);
                }

            }
            cursor.close();
            sql.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            sql.endTransaction();
            sql.close();
        }
        return openTicketList;
    }

    // Insert complaint details to ComplaintDetails table
    public boolean insertComplaint(String RECNO, String TRACTORNO, String CUSTOMERNAME, String MOBILENO, String HOUR, String VILLAGE, String DISTRICT, String STATE, String TYPE, String COMPLAINTTYPE, String QUERY, String STATUS, String ACTIONTAKEN, int ASSIGNTOLEVEL, String ASSIGNTOCODE, String TICKETNO, String CREATEDBY, String CREATEDON, String ACTIONTAKENFLAG, String SOURCEOFTOLLFREE, String DEALERCODE, String FILEPATH, String FILEPATH1, String COMPLAINTMODE, String AREAOFCOMPLAINT, String PRIORITY, String SUBAREAID, String PREFERREDVISITTIME, String SUBAREAFILELINK, String CALLMEBACK, String MOBSTATUS, String CALLERNAME, String RAISETIME, String WARRANTY, String MODELCODE, String REACHTIME, String RESOLVERTIME, String STARTTIME, String REACHMOBILE, String RESOLVEMOBILE, String MODIFIEDON, String MODIFIEDBY, String SOURCELEAD, String PARTREQ, String ADDINFO, String FEEDBACK, String FEEDBACKREMARKS, String SERVICEENG, String IMAGE1, String IMAGE2, String IMAGE3, String FINSTATUS, String CLOSEDBY, String CLOSEDON, String FINREMARKS, String UpdateFlag) {

        // Writes one full complaint row; each parameter goes to the column of the same meaning,
        // with some names in different case, such as IMAGE1 into Image1. Null arguments are stored
        // as SQL NULL.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("RECNO", RECNO);
        values.put("TractorNo", TRACTORNO);
        values.put("CustomerName", CUSTOMERNAME);
        values.put("MobileNo", MOBILENO);
        values.put("Hour", HOUR);
        values.put("Village", VILLAGE);
        values.put("District", DISTRICT);
        values.put("State", STATE);
        values.put("Type", TYPE);
        values.put("ComplaintType", COMPLAINTTYPE);
        values.put("Query", QUERY);
        values.put("Status", STATUS);
        values.put("ActionTaken", ACTIONTAKEN);
        // The assign-to level is the only value passed as an int; every other column receives
        // text.
        values.put("AssignToLevel", ASSIGNTOLEVEL);
        values.put("AssignToCode", ASSIGNTOCODE);
        values.put("TicketNo", TICKETNO);
        values.put("CreatedBy", CREATEDBY);
        values.put("CreatedOn", CREATEDON);
        values.put("ActionTakenFlag", ACTIONTAKENFLAG);
        values.put("SourceOfTollFree", SOURCEOFTOLLFREE);
        values.put("DealerCode", DEALERCODE);
        values.put("FILEPATH", FILEPATH);
        values.put("FILEPATH1", FILEPATH1);
        values.put("COMPLAINTMODE", COMPLAINTMODE);
        values.put("AREAOFCOMPLAINT", AREAOFCOMPLAINT);
        values.put("PRIORITY", PRIORITY);
        values.put("SUBAREAID", SUBAREAID);
        values.put("PREFERREDVISITTIME", PREFERREDVISITTIME);
        values.put("SUBAREAFILELINK", SUBAREAFILELINK);
        values.put("CALLMEBACK", CALLMEBACK);
        values.put("MOBSTATUS", MOBSTATUS);
        values.put("CALLERNAME", CALLERNAME);
        values.put("RAISETIME", RAISETIME);
        values.put("WARRANTY", WARRANTY);
        values.put("MODELCODE", MODELCODE);
        values.put("REACHTIME", REACHTIME);
        values.put("RESOLVERTIME", RESOLVERTIME);
        values.put("STARTTIME", STARTTIME);
        values.put("REACHMOBILE", REACHMOBILE);
        values.put("RESOLVEMOBILE", RESOLVEMOBILE);
        values.put("MODIFIEDON", MODIFIEDON);
        values.put("MODIFIEDBY", MODIFIEDBY);
        values.put("SOURCELEAD", SOURCELEAD);
        values.put("PARTREQ", PARTREQ);
        values.put("ADDINFO", ADDINFO);
        values.put("FEEDBACK", FEEDBACK);
        values.put("FEEDBACKREMARKS", FEEDBACKREMARKS);
        values.put("SERVICEENG", SERVICEENG);
        values.put("Image1", IMAGE1);
        values.put("Image2", IMAGE2);
        values.put("Image3", IMAGE3);
        values.put("FINSTATUS", FINSTATUS);
        values.put("CLOSEDBY", CLOSEDBY);
        values.put("CLOSEDON", CLOSEDON);
        values.put("FINREMARKS", FINREMARKS);
        values.put("UpdateFlag", UpdateFlag);
        // insert returns the new row id, or -1 when the row cannot be written, for example on a
        // constraint failure; an id such as 5 gives true and -1 gives false.
        long result = db.insert("ComplaintDetails", null, values);
        if (result == -1)
            return false;
        else
            return true;
    }

    // Insert details inside detailing table MulEngg
    public boolean insertServiceEngineer(String TICKETID, String SERVICEENGGID) {
        // Each call adds one ticket-to-engineer link row to MulEngg, so a ticket can be linked to
        // several engineers by calling this once per engineer.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TicketNo", TICKETID);
        values.put("ServiceEnggId", SERVICEENGGID);
        // As with insertComplaint, -1 from insert means the link was not written and the method
        // returns false.
        long result = db.insert("MulEngg", null, values);
        if (result == -1)
            return false;
        else
            return true;
    }

    // Retrieve all ticket and engineer assignments stored in MulEngg
    public ArrayList<CheckEnggModel> getCheckEnggList() {
        ArrayList<CheckEnggModel> checks = new ArrayList<CheckEnggModel>();
        SQLiteDatabase sql = this.getReadableDatabase();
        sql.beginTransaction();
        try {
            // Reads every link row in MulEngg with no filter or order, so the result holds all
            // tickets and their engineers.
            Cursor cursor = sql.rawQuery("SELECT  * FROM MulEngg", null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    CheckEnggModel check = new CheckEnggModel();
                    // The ticket number is read with getInt here, though it is written as a string
                    // in insertServiceEngineer.
                    check.setTICKETID(cursor.getInt(cursor.getColumnIndex("TicketNo")));
                    check.setSERVICEENGGID(cursor.getString(cursor.getColumnIndex("ServiceEnggId")));
                    checks.add(check);
                }

            }
            cursor.close();
            sql.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            sql.endTransaction();
            sql.close();
        }
        return checks;
    }

    // Delete complaints having the given update flag
    public void deleteComplaintsByUpdateFlag(String updateFlag) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every complaint whose UpdateFlag equals the given value; when none match,
        // nothing changes and no error is raised.
        db.delete("ComplaintDetails", "UpdateFlag=?", new String[]{String.valueOf(updateFlag)});
    }

    // Delete complaints having the given update flag
    public void clearComplaintsByUpdateFlag(String updateFlag) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Runs the same delete statement as deleteComplaintsByUpdateFlag, removing all complaints
        // with the given flag value.
        db.delete("ComplaintDetails", "UpdateFlag=?", new String[]{String.valueOf(updateFlag)});
    }

    // Delete the complaint of the given ticket number
    public void deleteComplaintByTicketNo(String ticketNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the complaint rows stored under this ticket number; MulEngg links for the ticket
        // are left as they are.
        db.delete("ComplaintDetails", "TicketNo=?", new String[]{String.valueOf(ticketNo)});
    }

    // Delete engineer assignments of the given service engineer
    public void deleteEngineersByServiceId(String serviceId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every MulEngg link of this engineer, across all tickets they were linked to.
        db.delete("MulEngg", "ServiceEnggId=?", new String[]{String.valueOf(serviceId)});
    }


    // Update resolution details of a ticket
    public boolean updateTicketProgress(String RESOLVERTIME,
                                        String MODIFIEDBY, String TICKETNO,
                                        String ACTION, String STATUS, String PARTREQ, String FEEDBACK,
                                        String FEEDBACKREMARKS, String Hour, String UpdateFlag) {

        // Overwrites the resolution fields of the ticket's row and sets its UpdateFlag; columns
        // not put here keep their stored values.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contV = new ContentValues();
        contV.put("RESOLVERTIME", RESOLVERTIME);
        contV.put("MODIFIEDBY", MODIFIEDBY);
        // TicketNo is written with the same value used in the WHERE clause, so the key of the row
        // does not change.
        contV.put("TicketNo", TICKETNO);
        contV.put("ActionTaken", ACTION);
        contV.put("Status", STATUS);
        contV.put("PARTREQ", PARTREQ);
        contV.put("FEEDBACK", FEEDBACK);
        contV.put("FEEDBACKREMARKS", FEEDBACKREMARKS);
        contV.put("Hour", Hour);

        // The UpdateFlag given here decides whether getOffRcTickets picks the row up
        // afterwards.
        contV.put("UpdateFlag", UpdateFlag);
        // update returns the number of rows changed: one matching ticket gives 1 and true, an
        // unknown ticket number gives 0 and false.
        long result = db.update("ComplaintDetails", contV, "TicketNo"
                + "=?", new String[]{String.valueOf(TICKETNO)});
        if (result > 0)
            return true;
        else
            return false;
    }

    // Update reach details of a ticket
    public boolean updateReachDetails(String mODIFIEDBY, String tICKETNO,
                                      String rEACHTIME, String UpdateFlag) {

        // Records when an engineer reached the ticket and who recorded it, leaving the resolution
        // fields untouched.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("TicketNo", tICKETNO);
        cv.put("MODIFIEDBY", mODIFIEDBY);
        cv.put("REACHTIME", rEACHTIME);
        // As in updateTicketProgress, this flag decides whether the row appears in
        // getOffRcTickets.
        cv.put("UpdateFlag", UpdateFlag);
        // Same matching rule as updateTicketProgress: true only when at least one row has this
        // ticket number.
        long result = db.update("ComplaintDetails", cv, "TicketNo"
                + "=?", new String[]{String.valueOf(tICKETNO)});
        if (result > 0)
            return true;
        else
            return false;
    }

    /**
     * Returns the RECNO value of every complaint row, one entry per row, in the order the table
     * returns them, with no filter applied.
     */
    public ArrayList<String> getRecordNumbers() {
        ArrayList<String> recordNumbers = new ArrayList<String>();
        SQLiteDatabase sql = this.getReadableDatabase();
        sql.beginTransaction();
        try {
            // The first selected column is a constant text column that is never read; RECNO is
            // still found by name among the columns of SELECT *.
            Cursor cursor = sql.rawQuery("SELECT 'COUNT', * FROM ComplaintDetails", null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // RECNO is read as a string whatever type it was stored with; a null RECNO
                    // adds a null entry to the list.
                    recordNumbers.add(cursor.getString(cursor.getColumnIndex("RECNO")));
                }

            }
            cursor.close();
            sql.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            sql.endTransaction();
            sql.close();
        }
        // On an SQLiteException the list holds only the numbers read before the failure, or is
        // empty.
        return recordNumbers;
    }
}
