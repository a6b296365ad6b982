/*
 * Keeps a local SQLite store for complaint tickets and timesheets, together with the reference
 * lists they draw on: products, regions, districts, tehsils, call and complaint types, assignment
 * levels, dealers, dealer members, categories, accompanying people and an offline access code.
 * Each reference table has the same cycle: a clear method empties it, an insert method adds one
 * row per call, and a query method turns rows into SpinnerData or other model objects. Complaints
 * are saved by insertComplaintDetails, read back whole for sync and deleted by machine number.
 * Timesheet rows are inserted, updated by RECNO, listed by status and removed by unique number.
 * Every public method opens the database through the helper itself, each read method closes it in
 * its finally block, and the next call opens it again.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.gardadex.model.BrandItem;
import com.gardadex.model.CallActivityTypeModel;
import com.gardadex.model.CallAsignToModel;
import com.gardadex.model.CallTypeModel;
import com.gardadex.model.DistrictModel;
import com.gardadex.model.OffEnggNameModel;
import com.gardadex.model.STSAModel;
import com.gardadex.model.SpinnerData;
import com.gardadex.model.StateModel;
import com.gardadex.model.SyncModel;
import com.gardadex.model.TehsilModel;

import java.util.ArrayList;

/**
 * The helper has no fields of its own; all state lives in the database file, so several instances
 * on the same context work on the same tables.
 */
public class TicketDatabaseHelper extends SQLiteOpenHelper {
    public TicketDatabaseHelper(Context context) {
        // On each open, the version 2 given here is compared with the version stored in the file:
        // a missing file runs onCreate, and a file still at version 1 runs onUpgrade with
        // oldVersion 1.
        super(context, "TicketRegistration.db", null, 2);
        // Opens the database right away so the tables get created
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Holds complaints raised on the device. No column has a key or constraint, so several
        // rows may share a TractorNo, and deleteComplaintDetails removes all of them together.
        // MobileNo is declared INTEGER, so a digit string from insertComplaintDetails is stored as
        // a number under SQLite affinity and comes back through getString as its decimal text.
        sQLiteDatabase.execSQL("CREATE TABLE CC_ComplaintDetails(RECNO INTEGER,TractorNo VARCHAR,CustomerName VARCHAR,MobileNo INTEGER,Hour VARCHAR,Village VARCHAR,District VARCHAR,State VARCHAR,Type VARCHAR,ComplaintType VARCHAR,Query VARCHAR,Status VARCHAR,ActionTaken VARCHAR,AssignToLevel VARCHAR,AssignToCode VARCHAR,TicketNo VARCHAR,CreatedBy VARCHAR,CreatedOn VARCHAR,ActionTakenFlag VARCHAR,SourceOfTollFree VARCHAR,DealerCode VARCHAR,FILEPATH VARCHAR,FILEPATH1 VARCHAR,COMPLAINTMODE VARCHAR,AREAOFCOMPLAINT VARCHAR,PRIORITY VARCHAR,SUBAREAID VARCHAR,PREFERREDVISITTIME VARCHAR,SUBAREAFILELINK VARCHAR,CALLMEBACK VARCHAR,MOBSTATUS VARCHAR,CALLERNAME VARCHAR,RAISETIME VARCHAR,WARRANTY VARCHAR,MODELCODE VARCHAR,REACHTIME VARCHAR,RESOLVERTIME VARCHAR,STARTTIME VARCHAR,REACHMOBILE VARCHAR,RESOLVEMOBILE VARCHAR,MODIFIEDON VARCHAR,MODIFIEDBY VARCHAR,SOURCELEAD VARCHAR,PARTREQ VARCHAR,ADDINFO VARCHAR,FEEDBACK VARCHAR,FEEDBACKREMARKS VARCHAR,SERVICEENG VARCHAR,Image1 BLOB,Image2 BLOB,Image3 BLOB)");
        // None of the CREATE statements declares a foreign key, so the order of these calls
        // carries no dependency. SQLiteOpenHelper runs onCreate inside one transaction, so if any
        // statement throws, no table is kept, the version stays unset, and the next open runs
        // onCreate again.
        createProductTable(sQLiteDatabase);
        createRegionMasterTable(sQLiteDatabase);
        createDistrictTable(sQLiteDatabase);
        createTehsilTable(sQLiteDatabase);
        createCallTypeTable(sQLiteDatabase);
        createComplaintTypeTable(sQLiteDatabase);
        createComplaintAssignLevelTable(sQLiteDatabase);
        createDealerMasterTable(sQLiteDatabase);
        createDealerMemberTable(sQLiteDatabase);
        createOfflineAccessTable(sQLiteDatabase);
        // Has the same columns as CC_ComplaintDetails plus FINSTATUS, CLOSEDBY, CLOSEDON,
        // FINREMARKS and UpdateFlag at the end. The two tables are declared separately, so a
        // column added to one does not appear in the other.
        sQLiteDatabase.execSQL("CREATE TABLE ComplaintDetails(RECNO INTEGER,TractorNo VARCHAR,CustomerName VARCHAR,MobileNo INTEGER,Hour VARCHAR,Village VARCHAR,District VARCHAR,State VARCHAR,Type VARCHAR,ComplaintType VARCHAR,Query VARCHAR,Status VARCHAR,ActionTaken VARCHAR,AssignToLevel VARCHAR,AssignToCode VARCHAR,TicketNo VARCHAR,CreatedBy VARCHAR,CreatedOn VARCHAR,ActionTakenFlag VARCHAR,SourceOfTollFree VARCHAR,DealerCode VARCHAR,FILEPATH VARCHAR,FILEPATH1 VARCHAR,COMPLAINTMODE VARCHAR,AREAOFCOMPLAINT VARCHAR,PRIORITY VARCHAR,SUBAREAID VARCHAR,PREFERREDVISITTIME VARCHAR,SUBAREAFILELINK VARCHAR,CALLMEBACK VARCHAR,MOBSTATUS VARCHAR,CALLERNAME VARCHAR,RAISETIME VARCHAR,WARRANTY VARCHAR,MODELCODE VARCHAR,REACHTIME VARCHAR,RESOLVERTIME VARCHAR,STARTTIME VARCHAR,REACHMOBILE VARCHAR,RESOLVEMOBILE VARCHAR,MODIFIEDON VARCHAR,MODIFIEDBY VARCHAR,SOURCELEAD VARCHAR,PARTREQ VARCHAR,ADDINFO VARCHAR,FEEDBACK VARCHAR,FEEDBACKREMARKS VARCHAR,SERVICEENG VARCHAR,Image1 BLOB,Image2 BLOB,Image3 BLOB,FINSTATUS VARCHAR,CLOSEDBY VARCHAR,CLOSEDON VARCHAR,FINREMARKS VARCHAR,UpdateFlag VARCHAR)");
        // Pairs a ticket number with a service engineer id, one row per pair, with no key, so one
        // ticket may have several rows.
        sQLiteDatabase.execSQL("CREATE TABLE MulEngg(TicketNo VARCHAR,ServiceEnggId VARCHAR)");
        // Category, Sub_Category and Sub_Sub_Category form a three-level tree, linked through the
        // CATEGORYID and SUBCATID text columns that getSubCategories and getSubSubCategories
        // filter on.
        createCategoryTable(sQLiteDatabase);
        createSubCategoryTable(sQLiteDatabase);
        createSubSubCategoryTable(sQLiteDatabase);
        createAccompaniedTable(sQLiteDatabase);
        createAddTimesheetTable(sQLiteDatabase);
    }

    private void createRegionMasterTable(SQLiteDatabase sQLiteDatabase) {
        // STATEID has INT affinity, so the string from insertRegionMaster is stored as an integer
        // when it reads as one. CREATEDON and MODIFIEDON are DATETIME, which gives NUMERIC
        // affinity, so text that is not a number stays text.
        sQLiteDatabase.execSQL("CREATE TABLE CE_REGIONMASTER(REGIONCODE VARCHAR,REGIONDESC VARCHAR,CREATEDON DATETIME,CREATEDBY VARCHAR,MODIFIEDON DATETIME,MODIFIEDBY VARCHAR,STATUS VARCHAR,ZONECODE VARCHAR,STATEID INT)");
    }

    /**
     * A null where clause matches every row, so the whole table is emptied; the count of deleted
     * rows that delete returns is dropped.
     */
    public void clearRegionMasters() {
        getWritableDatabase().delete("CE_REGIONMASTER", null, null);
    }

    private void createDistrictTable(SQLiteDatabase sQLiteDatabase) {
        // DEALERCODE is declared DATETIME, which SQLite maps to NUMERIC affinity, so a numeric
        // dealer code string is stored as a number. getDealersByDistrict joins this column to
        // CE_DEALERMASTER.DEALERCODE, which is declared INT.
        sQLiteDatabase.execSQL("CREATE TABLE CE_DISTRICT(RECNO INT,DISTRICTNAME VARCHAR,DEALERCODE DATETIME,REGIONCODE VARCHAR,ACTIVE VARCHAR,DISTRICTID INT,CREATEON DATETIME,CREATEBY VARCHAR)");
    }

    /**
     * Empties CE_DISTRICT, which removes the rows that both getDistrictsByRegion and the join in
     * getDealersByDistrict read.
     */
    public void clearDistricts() {
        getWritableDatabase().delete("CE_DISTRICT", null, null);
    }

    /**
     * The eight arguments fill RECNO, DISTRICTNAME, DEALERCODE, REGIONCODE, ACTIVE, DISTRICTID,
     * CREATEON and CREATEBY in that order.
     */
    public boolean insertDistrict(String recNo, String districtName, String dealerCode, String regionCode, String active, String districtId, String createOn, String createBy) {
        // insert returns the new rowid or -1 on failure, so true means one row was stored. The
        // table has no key, so a repeated call adds a duplicate row, which the DISTINCT in
        // getDistrictsByRegion later folds away.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("RECNO", recNo);
        contentValues.put("DISTRICTNAME", districtName);
        contentValues.put("DEALERCODE", dealerCode);
        contentValues.put("REGIONCODE", regionCode);
        contentValues.put("ACTIVE", active);
        contentValues.put("DISTRICTID", districtId);
        contentValues.put("CREATEON", createOn);
        contentValues.put("CREATEBY", createBy);
        return writableDatabase.insert("CE_DISTRICT", null, contentValues) != -1;
    }

    /**
     * The nine arguments map one to one onto CE_REGIONMASTER's nine columns in declaration order.
     * Duplicates are kept, since nothing here checks for an existing REGIONCODE.
     */
    public boolean insertRegionMaster(String regionCode, String regionDesc, String createdOn, String createdBy, String modifiedOn, String modifiedBy, String status, String zoneCode, String stateId) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("REGIONCODE", regionCode);
        contentValues.put("REGIONDESC", regionDesc);
        contentValues.put("CREATEDON", createdOn);
        contentValues.put("CREATEDBY", createdBy);
        contentValues.put("MODIFIEDON", modifiedOn);
        contentValues.put("MODIFIEDBY", modifiedBy);
        contentValues.put("STATUS", status);
        contentValues.put("ZONECODE", zoneCode);
        contentValues.put("STATEID", stateId);
        return writableDatabase.insert("CE_REGIONMASTER", null, contentValues) != -1;
    }

    /**
     * Column names are given in lowercase to match the Product declaration, while the queries
     * refer to PRODNAME; SQLite resolves column names without regard to case. One row is stored
     * per call, so a product with two model codes needs two calls with the same prodName.
     */
    public boolean insertProduct(String prodCode, String prodName, String modelCode, String status, String createdby, String createdon) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("prodcode", prodCode);
        contentValues.put("prodname", prodName);
        contentValues.put("modelcode", modelCode);
        contentValues.put("status", status);
        contentValues.put("createdby", createdby);
        contentValues.put("createdon", createdon);
        return writableDatabase.insert("Product", null, contentValues) != -1;
    }

    /**
     * RECNO has INT affinity, so a numeric recNo string is stored as an integer and getCallTypes
     * reads it back as text. The row is added even if the same RECNO already exists.
     */
    public boolean insertCallType(String recNo, String callType, String status) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("RECNO", recNo);
        contentValues.put("CALLTYPE", callType);
        contentValues.put("STATUS", status);
        return writableDatabase.insert("CC_CALLTYPE", null, contentValues) != -1;
    }

    /**
     * Every Category column is VARCHAR, so RECNO is kept as exact text. getSubCategories later
     * matches a sub-category's CATEGORYID against it character for character, so "7" and "07" are
     * different ids.
     */
    public boolean insertCategory(String recNo, String categoryName, String active, String createdOn, String createdBy) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("RECNO", recNo);
        contentValues.put("CATEGORYNAME", categoryName);
        contentValues.put("ACTIVE", active);
        contentValues.put("CREATEDON", createdOn);
        contentValues.put("CREATEDBY", createdBy);
        return writableDatabase.insert("Category", null, contentValues) != -1;
    }

    /**
     * categoryId fills CATEGORYID, the text column that getSubCategories filters on; a row whose
     * id matches no category is stored anyway.
     */
    public boolean insertSubCategory(String recNo, String categoryId, String subCategory, String active, String createdOn) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("RECNO", recNo);
        contentValues.put("CATEGORYID", categoryId);
        contentValues.put("SUBCATEGORY", subCategory);
        contentValues.put("ACTIVE", active);
        contentValues.put("CREATEDON", createdOn);
        return writableDatabase.insert("Sub_Category", null, contentValues) != -1;
    }

    /**
     * subCategoryId fills SUBCATID, which getSubSubCategories compares as text; recNo becomes the
     * id that the resulting SpinnerData carries.
     */
    public boolean insertSubSubCategory(String recNo, String subCategoryId, String subSubCategoryName, String active, String createdOn) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("RECNO", recNo);
        contentValues.put("SUBCATID", subCategoryId);
        contentValues.put("SSUBCATNAME", subSubCategoryName);
        contentValues.put("ACTIVE", active);
        contentValues.put("CREATEDON", createdOn);
        return writableDatabase.insert("Sub_Sub_Category", null, contentValues) != -1;
    }

    /**
     * The three category tables have text-only columns and no keys, so ids are compared as plain
     * strings and a reload must go through the clear methods to avoid doubled rows.
     */
    private void createCategoryTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE Category(RECNO VARCHAR,CATEGORYNAME VARCHAR,ACTIVE VARCHAR,CREATEDON VARCHAR,CREATEDBY VARCHAR )");
    }

    private void createSubCategoryTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE Sub_Category(RECNO VARCHAR, CATEGORYID VARCHAR, SUBCATEGORY VARCHAR, ACTIVE VARCHAR, CREATEDON VARCHAR )");
    }

    private void createSubSubCategoryTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE Sub_Sub_Category(RECNO VARCHAR, SUBCATID VARCHAR, SSUBCATNAME VARCHAR, ACTIVE VARCHAR, CREATEDON VARCHAR )");
    }

    private void createAccompaniedTable(SQLiteDatabase sQLiteDatabase) {
        // STATUS is stored but getAccompaniedList does not filter on it, so every row is offered
        // regardless of its status text.
        sQLiteDatabase.execSQL("CREATE TABLE ACCOMPANIED(RECNO VARCHAR, ACCOMPANIEDBY VARCHAR, CREATEDON VARCHAR, MODIFIEDON VARCHAR, STATUS VARCHAR )");
    }

    /**
     * Adds one ACCOMPANIED row and returns true unless insert gave -1; RECNO is the id that
     * getAccompaniedList later puts on each SpinnerData.
     */
    public boolean insertAccompanied(String recNo, String accompaniedBy, String createdOn, String modifiedOn, String status) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("RECNO", recNo);
        contentValues.put("ACCOMPANIEDBY", accompaniedBy);
        contentValues.put("CREATEDON", createdOn);
        contentValues.put("MODIFIEDON", modifiedOn);
        contentValues.put("STATUS", status);
        return writableDatabase.insert("ACCOMPANIED", null, contentValues) != -1;
    }

    private void createAddTimesheetTable(SQLiteDatabase sQLiteDatabase) {
        // RECNO is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when insertTimesheet
        // leaves it out, and a number is never reused even after the highest row is deleted. The
        // IMAGE columns are BLOB, which applies no conversion, so strings put there stay text.
        // UNIQUENO comes last because onUpgrade adds it to version 1 files with ALTER TABLE, which
        // appends columns, so both paths end with the same column order.
        sQLiteDatabase.execSQL("CREATE TABLE ADDTIMESHEET(RECNO INTEGER PRIMARY KEY AUTOINCREMENT, CATEGORYID VARCHAR, SUBCATEGORYID VARCHAR, TASKSUMMARY VARCHAR, LOCATION VARCHAR, OUTCOME VARCHAR, GPSLOCATION VARCHAR, LOGINID VARCHAR, DATETIME1 VARCHAR, GPSLOCATIONNAME VARCHAR, DEALERCODE VARCHAR, PRODUCT VARCHAR, ACCOMPANIEDBY VARCHAR, SSUBCATID VARCHAR, STATUS VARCHAR, CLOSETIME VARCHAR, IMAGE BLOB, IMAGE1 BLOB, IMAGE2 BLOB, UNIQUENO VARCHAR )");
    }

    /**
     * RECNO is omitted so SQLite numbers the row, and CLOSETIME is omitted so it stays null until
     * updateTimesheet sets it. The new RECNO is not returned; getTimesheetDetailsByStatus reads
     * both RECNO and UNIQUENO, so the row can be found again there.
     */
    public boolean insertTimesheet(String categoryId, String subCategoryId, String taskSummary, String location, String outcome, String gpsLocation, String loginId, String dateTime, String gpsLocationName, String dealerCode, String product, String accompaniedBy, String subSubCategoryId, String status, String image, String image1, String image2, String uniqueNo) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("CATEGORYID", categoryId);
        contentValues.put("SUBCATEGORYID", subCategoryId);
        contentValues.put("TASKSUMMARY", taskSummary);
        contentValues.put("LOCATION", location);
        contentValues.put("OUTCOME", outcome);
        contentValues.put("GPSLOCATION", gpsLocation);
        contentValues.put("LOGINID", loginId);
        contentValues.put("DATETIME1", dateTime);
        contentValues.put("GPSLOCATIONNAME", gpsLocationName);
        contentValues.put("DEALERCODE", dealerCode);
        contentValues.put("PRODUCT", product);
        contentValues.put("ACCOMPANIEDBY", accompaniedBy);
        contentValues.put("SSUBCATID", subSubCategoryId);
        contentValues.put("STATUS", status);
        contentValues.put("IMAGE", image);
        contentValues.put("IMAGE1", image1);
        contentValues.put("IMAGE2", image2);
        contentValues.put("UNIQUENO", uniqueNo);
        return writableDatabase.insert("ADDTIMESHEET", null, contentValues) != -1;
    }

    /**
     * The second to fourth arguments go to OUTCOME, STATUS and CLOSETIME in that order.
     */
    public boolean updateTimesheet(Integer recNo, String outcome, String status, String closeTime) {
        // RECNO is written back with the value already used to find the row, so the key of a
        // matched row does not change.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("RECNO", recNo);
        contentValues.put("OUTCOME", outcome);
        contentValues.put("STATUS", status);
        contentValues.put("CLOSETIME", closeTime);
        // The where clause is built by joining the number into the text: recNo 12 gives RECNO=12.
        // A null recNo gives RECNO=null, which no row satisfies, so the method returns false.
        // update returns the number of changed rows, so true means at least one row matched.
        return writableDatabase.update("ADDTIMESHEET", contentValues, "RECNO=" + recNo, null) > 0;
    }

    /**
     * code is declared INT, so a numeric account string is stored as an integer, and
     * getOfflineAccessItems reads it with getInt. Each call adds another row until
     * clearOfflineAccess runs.
     */
    public boolean insertOfflineAccess(String account) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("code", account);
        return writableDatabase.insert("OFFLINE_ACCESS", null, contentValues) != -1;
    }

    private void createTehsilTable(SQLiteDatabase sQLiteDatabase) {
        // FK_DISTRICTID is VARCHAR, while CE_DISTRICT.DISTRICTID is INT, so getTehsils compares
        // district ids as text: "12" finds rows stored as "12" but not "012". TEHSILNAME is
        // declared DATETIME and so has NUMERIC affinity; a name that is not a number stays text.
        sQLiteDatabase.execSQL("CREATE TABLE TM_TEHSIL(TEHSILID INT,FK_DISTRICTID VARCHAR,TEHSILNAME DATETIME,ACTIVE VARCHAR)");
    }

    /**
     * Stores one tehsil under a district id; the name is what getTehsils returns, and the tehsilId
     * and active flag are kept but not read back there.
     */
    public boolean insertTehsil(String tehsilId, String districtId, String tehsilName, String active) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TEHSILID", tehsilId);
        contentValues.put("FK_DISTRICTID", districtId);
        contentValues.put("TEHSILNAME", tehsilName);
        contentValues.put("ACTIVE", active);
        return writableDatabase.insert("TM_TEHSIL", null, contentValues) != -1;
    }

    private void createCallTypeTable(SQLiteDatabase sQLiteDatabase) {
        // RECNO and CALLTYPE are read back by getCallTypes; STATUS is stored but not filtered on.
        sQLiteDatabase.execSQL("CREATE TABLE CC_CALLTYPE(RECNO INT,CALLTYPE VARCHAR,STATUS VARCHAR)");
    }

    /**
     * Removes every call type. Complaint types and assign levels keyed by FK_CALLID are left in
     * place unless their own clear methods are called too.
     */
    public void clearCallTypes() {
        getWritableDatabase().delete("CC_CALLTYPE", null, null);
    }

    private void createComplaintTypeTable(SQLiteDatabase sQLiteDatabase) {
        // FK_CALLID and RECNO are INT, so ids passed as strings are stored as numbers when they
        // read as numbers; getComplaintTypes filters on FK_CALLID.
        sQLiteDatabase.execSQL("CREATE TABLE CC_COMPLAINTTYPE(RECNO INT,FK_CALLID INT,COMPDESC VARCHAR,STATUS VARCHAR)");
    }

    /**
     * callTypeId fills FK_CALLID, which links the complaint type to a call type when
     * getComplaintTypes selects by it; no check is made that such a call type exists.
     */
    public boolean insertComplaintType(String recNo, String callTypeId, String compDesc, String status) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("RECNO", recNo);
        contentValues.put("FK_CALLID", callTypeId);
        contentValues.put("COMPDESC", compDesc);
        contentValues.put("STATUS", status);
        return writableDatabase.insert("CC_COMPLAINTTYPE", null, contentValues) != -1;
    }

    /**
     * Adds one assignment option for a call type. DURATION is kept as text, and ROLEID is an INT
     * column that getComplaintAssignLevels reads back with getInt.
     */
    public boolean insertComplaintAssignLevel(String recNo, String callTypeId, String assignTo, String status, String duration, String roleId) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("RECNO", recNo);
        contentValues.put("FK_CALLID", callTypeId);
        contentValues.put("ASSIGNTO", assignTo);
        contentValues.put("STATUS", status);
        contentValues.put("DURATION", duration);
        contentValues.put("ROLEID", roleId);
        return writableDatabase.insert("CC_COMPLAINT_ASSIGNLEVEL", null, contentValues) != -1;
    }

    private void createComplaintAssignLevelTable(SQLiteDatabase sQLiteDatabase) {
        // FK_CALLID has INT affinity like the same column in CC_COMPLAINTTYPE, so both tables
        // compare a call type id the same way.
        sQLiteDatabase.execSQL("CREATE TABLE CC_COMPLAINT_ASSIGNLEVEL(RECNO INT,FK_CALLID INT,ASSIGNTO VARCHAR,STATUS VARCHAR,DURATION VARCHAR,ROLEID INT)");
    }

    private void createDealerMasterTable(SQLiteDatabase sQLiteDatabase) {
        // DEALERCODE and DEALERNAME are declared INT. INTEGER affinity only converts text that
        // reads as a number, so a dealer name stays text and getString returns it as given, while
        // a numeric dealer code is stored as an integer.
        sQLiteDatabase.execSQL("CREATE TABLE CE_DEALERMASTER(DEALERCODE INT,DEALERNAME INT,REGIONCODE VARCHAR,USERTYPE INT)");
    }

    private void createDealerMemberTable(SQLiteDatabase sQLiteDatabase) {
        // DEALERCODE here is VARCHAR, so getDealerMembers matches the code as exact text, unlike
        // the numeric affinity of the dealer code columns in CE_DEALERMASTER and CE_DISTRICT.
        sQLiteDatabase.execSQL("CREATE TABLE CE_DEALER_MEMBER(RECNO INT,DEALERCODE VARCHAR,EMPNAME VARCHAR)");
    }

    private void createProductTable(SQLiteDatabase sQLiteDatabase) {
        // No key is declared, so one product name can appear on several rows, one per model code;
        // getProductNameList uses DISTINCT and getModelCodes lists each row.
        sQLiteDatabase.execSQL("CREATE TABLE Product(prodcode VARCHAR,prodname VARCHAR,modelcode VARCHAR,status VARCHAR,createdby VARCHAR,createdon VARCHAR)");
    }

    private void createOfflineAccessTable(SQLiteDatabase sQLiteDatabase) {
        // A single INT column; every row becomes one BrandItem in getOfflineAccessItems.
        sQLiteDatabase.execSQL("CREATE TABLE OFFLINE_ACCESS(code INT)");
    }

    /**
     * Stores one dealer; there is no key, so loading the same dealer twice makes getAllDealers
     * return it twice.
     */
    public boolean insertDealerMaster(String dealerCode, String dealerName, String regionCode, String userType) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("DEALERCODE", dealerCode);
        contentValues.put("DEALERNAME", dealerName);
        contentValues.put("REGIONCODE", regionCode);
        contentValues.put("USERTYPE", userType);
        return writableDatabase.insert("CE_DEALERMASTER", null, contentValues) != -1;
    }

    /**
     * Adds one member under a dealer code; RECNO and EMPNAME become the id and name of the
     * KeyPairBoolData that getDealerMembers builds.
     */
    public boolean insertDealerMember(String recNo, String dealerCode, String empName) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("RECNO", recNo);
        contentValues.put("DEALERCODE", dealerCode);
        contentValues.put("EMPNAME", empName);
        return writableDatabase.insert("CE_DEALER_MEMBER", null, contentValues) != -1;
    }

    /**
     * Builds one complaint row from the 21 arguments. Columns without an argument get empty
     * strings rather than null, RECNO is never set and stays null, and the three image strings go
     * into BLOB columns, which keep them as text.
     */
    public boolean insertComplaintDetails(String tractorNo, String customerName, String mobileNo, String hour, String village, String district, String state, String type, String complaintType, String query, String status, String actionTaken, int assignToLevel, String assignToCode, String callerName, String raiseTime, String modelCode, String serviceEngineer, String image1, String image2, String image3) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TractorNo", tractorNo);
        contentValues.put("CustomerName", customerName);
        contentValues.put("MobileNo", mobileNo);
        contentValues.put("Hour", hour);
        contentValues.put("Village", village);
        contentValues.put("District", district);
        contentValues.put("State", state);
        contentValues.put("Type", type);
        contentValues.put("ComplaintType", complaintType);
        contentValues.put("Query", query);
        contentValues.put("Status", status);
        contentValues.put("ActionTaken", actionTaken);
        // assignToLevel is an int going into a VARCHAR column; TEXT affinity stores it as text, so
        // 2 is stored as "2", and getComplaintDetailsForSync reads it with getString.
        contentValues.put("AssignToLevel", assignToLevel);
        contentValues.put("AssignToCode", assignToCode);
        // A complaint saved here has an empty TicketNo, so rows are told apart by TractorNo, which
        // is what deleteComplaintDetails matches on.
        contentValues.put("TicketNo", "");
        contentValues.put("CreatedBy", "");
        // raiseTime fills both CreatedOn and RAISETIME; getComplaintDetailsForSync reads only
        // RAISETIME back.
        contentValues.put("CreatedOn", raiseTime);
        contentValues.put("ActionTakenFlag", "");
        contentValues.put("SourceOfTollFree", "");
        contentValues.put("DealerCode", "");
        contentValues.put("FILEPATH", "");
        contentValues.put("FILEPATH1", "");
        contentValues.put("COMPLAINTMODE", "");
        contentValues.put("AREAOFCOMPLAINT", "");
        contentValues.put("PRIORITY", "");
        contentValues.put("SUBAREAID", "");
        contentValues.put("PREFERREDVISITTIME", "");
        contentValues.put("SUBAREAFILELINK", "");
        contentValues.put("CALLMEBACK", "");
        contentValues.put("MOBSTATUS", "");
        contentValues.put("CALLERNAME", callerName);
        contentValues.put("RAISETIME", raiseTime);
        contentValues.put("WARRANTY", "");
        contentValues.put("MODELCODE", modelCode);
        contentValues.put("REACHTIME", "");
        contentValues.put("RESOLVERTIME", "");
        contentValues.put("STARTTIME", "");
        contentValues.put("REACHMOBILE", "");
        contentValues.put("RESOLVEMOBILE", "");
        contentValues.put("MODIFIEDON", "");
        contentValues.put("MODIFIEDBY", "");
        // SOURCELEAD is stored empty here, so getComplaintDetailsForSync gets an empty string for
        // it on every row this method created.
        contentValues.put("SOURCELEAD", "");
        contentValues.put("PARTREQ", "");
        contentValues.put("ADDINFO", "");
        contentValues.put("FEEDBACK", "");
        contentValues.put("FEEDBACKREMARKS", "");
        contentValues.put("SERVICEENG", serviceEngineer);
        contentValues.put("Image1", image1);
        contentValues.put("Image2", image2);
        contentValues.put("Image3", image3);
        // true means one row was stored; the method has no duplicate check, so saving the same
        // complaint twice stores two rows.
        return writableDatabase.insert("CC_ComplaintDetails", null, contentValues) != -1;
    }

    /**
     * Collects each distinct product name once: with rows (X, M1) and (X, M2) the result is [X].
     * The list is created before the query and always returned, so an empty table gives an empty
     * list. An SQLiteException is printed and swallowed, leaving whatever names were gathered
     * before it.
     */
    public ArrayList<String> getProductNameList() {
        ArrayList<String> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            // PRODNAME matches the lowercase prodname column because SQLite column names ignore
            // case.
            Cursor rawQuery = readableDatabase.rawQuery("SELECT DISTINCT PRODNAME FROM Product", null);
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    arrayList.add(rawQuery.getString(rawQuery.getColumnIndex("prodname")));
                }
            }
            rawQuery.close();
            // Reached only when the query and loop finish. endTransaction in finally commits if
            // this ran and rolls back otherwise; nothing is written here, so either way the table
            // is unchanged.
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            // Closes the helper's database connection; the next getReadableDatabase or
            // getWritableDatabase call in this class opens it again.
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Runs the same DISTINCT query as getProductNameList but wraps each name in a SpinnerData with
     * only the title set, so callers get picker items instead of plain strings.
     */
    public ArrayList<SpinnerData> getProductNames() {
        ArrayList<SpinnerData> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT DISTINCT PRODNAME FROM Product", null);
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    SpinnerData spinnerData = new SpinnerData();
                    spinnerData.setTitle(rawQuery.getString(rawQuery.getColumnIndex("prodname")));
                    arrayList.add(spinnerData);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Returns the model code of every Product row whose prodname equals the argument, keeping
     * duplicates, in whatever order SQLite returns with no ORDER BY. String.valueOf turns a null
     * name into the text "null", which matches only a product stored under that literal name.
     */
    public ArrayList<String> getModelCodes(String productName) {
        ArrayList<String> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM Product WHERE prodname = ?", new String[]{String.valueOf(productName)});
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    arrayList.add(rawQuery.getString(rawQuery.getColumnIndex("modelcode")));
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Lists every Category row as a SpinnerData with RECNO as id and CATEGORYNAME as title. That
     * id is the text getSubCategories compares with Sub_Category.CATEGORYID when it is passed
     * back.
     */
    public ArrayList<SpinnerData> getCategories() {
        ArrayList<SpinnerData> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM Category", null);
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    SpinnerData spinnerData = new SpinnerData();
                    spinnerData.setId(rawQuery.getString(rawQuery.getColumnIndex("RECNO")));
                    spinnerData.setTitle(rawQuery.getString(rawQuery.getColumnIndex("CATEGORYNAME")));
                    arrayList.add(spinnerData);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Selects the sub-categories whose CATEGORYID text equals the argument exactly; an unknown or
     * null id gives an empty list. Each item carries the sub-category's RECNO, which
     * getSubSubCategories compares with SUBCATID.
     */
    public ArrayList<SpinnerData> getSubCategories(String categoryId) {
        ArrayList<SpinnerData> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM Sub_Category WHERE CATEGORYID = ?", new String[]{String.valueOf(categoryId)});
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    SpinnerData spinnerData = new SpinnerData();
                    spinnerData.setId(rawQuery.getString(rawQuery.getColumnIndex("RECNO")));
                    spinnerData.setTitle(rawQuery.getString(rawQuery.getColumnIndex("SUBCATEGORY")));
                    arrayList.add(spinnerData);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Third level of the category tree: rows whose SUBCATID equals the argument, as SpinnerData
     * with RECNO as id and SSUBCATNAME as title.
     */
    public ArrayList<SpinnerData> getSubSubCategories(String subCategoryId) {
        ArrayList<SpinnerData> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM Sub_Sub_Category WHERE SUBCATID = ?", new String[]{String.valueOf(subCategoryId)});
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    SpinnerData spinnerData = new SpinnerData();
                    spinnerData.setId(rawQuery.getString(rawQuery.getColumnIndex("RECNO")));
                    spinnerData.setTitle(rawQuery.getString(rawQuery.getColumnIndex("SSUBCATNAME")));
                    arrayList.add(spinnerData);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Returns every ACCOMPANIED row with no filter, each as a SpinnerData pairing RECNO with the
     * ACCOMPANIEDBY text.
     */
    public ArrayList<SpinnerData> getAccompaniedList() {
        ArrayList<SpinnerData> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM ACCOMPANIED", null);
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    SpinnerData spinnerData = new SpinnerData();
                    spinnerData.setId(rawQuery.getString(rawQuery.getColumnIndex("RECNO")));
                    spinnerData.setTitle(rawQuery.getString(rawQuery.getColumnIndex("ACCOMPANIEDBY")));
                    arrayList.add(spinnerData);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Summary view of the timesheets whose STATUS text equals the argument exactly. RECNO is read
     * with getInt because it is the integer row key. Login, times, GPS, images and UNIQUENO are
     * not read, so those fields on the models keep their defaults.
     */
    public ArrayList<STSAModel> getTimesheetsByStatus(String status) {
        ArrayList<STSAModel> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM ADDTIMESHEET WHERE STATUS = ?", new String[]{String.valueOf(status)});
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    STSAModel sTSAModel = new STSAModel();
                    sTSAModel.setRECNO(rawQuery.getInt(rawQuery.getColumnIndex("RECNO")));
                    sTSAModel.setDEALERCODE(rawQuery.getString(rawQuery.getColumnIndex("DEALERCODE")));
                    sTSAModel.setPRODUCT(rawQuery.getString(rawQuery.getColumnIndex("PRODUCT")));
                    sTSAModel.setCATEGORYID(rawQuery.getString(rawQuery.getColumnIndex("CATEGORYID")));
                    sTSAModel.setSUBCATEGORYID(rawQuery.getString(rawQuery.getColumnIndex("SUBCATEGORYID")));
                    sTSAModel.setSSUBCATID(rawQuery.getString(rawQuery.getColumnIndex("SSUBCATID")));
                    sTSAModel.setACCOMPANIEDBY(rawQuery.getString(rawQuery.getColumnIndex("ACCOMPANIEDBY")));
                    sTSAModel.setTASKSUMMARY(rawQuery.getString(rawQuery.getColumnIndex("TASKSUMMARY")));
                    sTSAModel.setLOCATION(rawQuery.getString(rawQuery.getColumnIndex("LOCATION")));
                    sTSAModel.setOUTCOME(rawQuery.getString(rawQuery.getColumnIndex("OUTCOME")));
                    sTSAModel.setSTATUS(rawQuery.getString(rawQuery.getColumnIndex("STATUS")));
                    arrayList.add(sTSAModel);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Runs the same STATUS filter as getTimesheetsByStatus but fills every stored field, including
     * the login id, DATETIME1, CLOSETIME (null until updateTimesheet sets it), GPS data, the three
     * image strings and UNIQUENO. A row added by onUpgrade before UNIQUENO existed reads back with
     * a null unique number.
     */
    public ArrayList<STSAModel> getTimesheetDetailsByStatus(String status) {
        ArrayList<STSAModel> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM ADDTIMESHEET WHERE STATUS = ?", new String[]{String.valueOf(status)});
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    STSAModel sTSAModel = new STSAModel();
                    sTSAModel.setRECNO(rawQuery.getInt(rawQuery.getColumnIndex("RECNO")));
                    sTSAModel.setDEALERCODE(rawQuery.getString(rawQuery.getColumnIndex("DEALERCODE")));
                    sTSAModel.setPRODUCT(rawQuery.getString(rawQuery.getColumnIndex("PRODUCT")));
                    sTSAModel.setCATEGORYID(rawQuery.getString(rawQuery.getColumnIndex("CATEGORYID")));
                    sTSAModel.setSUBCATEGORYID(rawQuery.getString(rawQuery.getColumnIndex("SUBCATEGORYID")));
                    sTSAModel.setSSUBCATID(rawQuery.getString(rawQuery.getColumnIndex("SSUBCATID")));
                    sTSAModel.setACCOMPANIEDBY(rawQuery.getString(rawQuery.getColumnIndex("ACCOMPANIEDBY")));
                    sTSAModel.setTASKSUMMARY(rawQuery.getString(rawQuery.getColumnIndex("TASKSUMMARY")));
                    sTSAModel.setLOCATION(rawQuery.getString(rawQuery.getColumnIndex("LOCATION")));
                    sTSAModel.setOUTCOME(rawQuery.getString(rawQuery.getColumnIndex("OUTCOME")));
                    sTSAModel.setLoginId(rawQuery.getString(rawQuery.getColumnIndex("LOGINID")));
                    sTSAModel.setDATETIMEV(rawQuery.getString(rawQuery.getColumnIndex("DATETIME1")));
                    sTSAModel.setSTATUS(rawQuery.getString(rawQuery.getColumnIndex("STATUS")));
                    sTSAModel.setClosetime(rawQuery.getString(rawQuery.getColumnIndex("CLOSETIME")));
                    sTSAModel.setGPSLOCATION(rawQuery.getString(rawQuery.getColumnIndex("GPSLOCATION")));
                    sTSAModel.setGPSLOCATIONNAME(rawQuery.getString(rawQuery.getColumnIndex("GPSLOCATIONNAME")));
                    // The column numbering is one lower than the setters: IMAGE goes to image 1,
                    // IMAGE1 to image 2 and IMAGE2 to image 3, matching the image, image1 and
                    // image2 arguments of insertTimesheet.
                    sTSAModel.setImage1(rawQuery.getString(rawQuery.getColumnIndex("IMAGE")));
                    sTSAModel.setImage2(rawQuery.getString(rawQuery.getColumnIndex("IMAGE1")));
                    sTSAModel.setImage3(rawQuery.getString(rawQuery.getColumnIndex("IMAGE2")));
                    sTSAModel.setUniqueNo(rawQuery.getString(rawQuery.getColumnIndex("UNIQUENO")));
                    arrayList.add(sTSAModel);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Empties the top level of the category tree; sub-category rows that point at the removed ids
     * are kept until clearSubCategories runs.
     */
    public void clearCategories() {
        getWritableDatabase().delete("Category", null, null);
    }

    /**
     * Removes every Sub_Category row, which leaves getSubCategories returning an empty list for
     * any id.
     */
    public void clearSubCategories() {
        getWritableDatabase().delete("Sub_Category", null, null);
    }

    /**
     * Removes every Sub_Sub_Category row.
     */
    public void clearSubSubCategories() {
        getWritableDatabase().delete("Sub_Sub_Category", null, null);
    }

    /**
     * Removes every Product row, so both product name queries and getModelCodes return empty lists
     * until new rows are inserted.
     */
    public void clearProducts() {
        getWritableDatabase().delete("Product", null, null);
    }

    /**
     * Removes every tehsil for every district.
     */
    public void clearTehsils() {
        getWritableDatabase().delete("TM_TEHSIL", null, null);
    }

    /**
     * Empties CE_DEALERMASTER, so getAllDealers and the join in getDealersByDistrict return
     * nothing until dealers are inserted again.
     */
    public void clearDealerMasters() {
        getWritableDatabase().delete("CE_DEALERMASTER", null, null);
    }

    /**
     * Removes every dealer member row for every dealer code.
     */
    public void clearDealerMembers() {
        getWritableDatabase().delete("CE_DEALER_MEMBER", null, null);
    }

    /**
     * Removes every stored access code, so getOfflineAccessItems returns an empty list.
     */
    public void clearOfflineAccess() {
        getWritableDatabase().delete("OFFLINE_ACCESS", null, null);
    }

    /**
     * Removes every accompanying person row.
     */
    public void clearAccompanied() {
        getWritableDatabase().delete("ACCOMPANIED", null, null);
    }

    /**
     * Returns the members of one dealer as KeyPairBoolData from the multi-spinner library, with
     * RECNO as id and EMPNAME as name. The selected flag is not set here, so every item starts in
     * the library's default state.
     */
    public ArrayList<KeyPairBoolData> getDealerMembers(String dealerCode) {
        ArrayList<KeyPairBoolData> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM CE_DEALER_MEMBER WHERE DEALERCODE = ?", new String[]{String.valueOf(dealerCode)});
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    KeyPairBoolData spinnerItem = new KeyPairBoolData();
                    spinnerItem.setId(rawQuery.getString(rawQuery.getColumnIndex("RECNO")));
                    spinnerItem.setName(rawQuery.getString(rawQuery.getColumnIndex("EMPNAME")));
                    arrayList.add(spinnerItem);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Lists the districts of one region. A district stored in several rows that differ only in
     * dealer code or other columns comes back once, because DISTINCT covers only name, region and
     * id: three rows (D, R, 5) with different dealer codes give one DistrictModel.
     */
    public ArrayList<DistrictModel> getDistrictsByRegion(String regionCode) {
        ArrayList<DistrictModel> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT DISTINCT DISTRICTNAME,REGIONCODE,DISTRICTID FROM CE_DISTRICT WHERE REGIONCODE = ?", new String[]{String.valueOf(regionCode)});
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    DistrictModel districtModel = new DistrictModel();
                    districtModel.setDistrict_Name(rawQuery.getString(rawQuery.getColumnIndex("DISTRICTNAME")));
                    districtModel.setDISTRICTID(rawQuery.getString(rawQuery.getColumnIndex("DISTRICTID")));
                    districtModel.setREGIONCODE(rawQuery.getString(rawQuery.getColumnIndex("REGIONCODE")));
                    arrayList.add(districtModel);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Returns only the tehsil names for one district id, matched as exact text against
     * FK_DISTRICTID; each TehsilModel has only its name set.
     */
    public ArrayList<TehsilModel> getTehsils(String districtId) {
        ArrayList<TehsilModel> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM TM_TEHSIL WHERE FK_DISTRICTID = ?", new String[]{String.valueOf(districtId)});
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    TehsilModel tehsilModel = new TehsilModel();
                    tehsilModel.setTEHSILNAME(rawQuery.getString(rawQuery.getColumnIndex("TEHSILNAME")));
                    arrayList.add(tehsilModel);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Reads every CE_REGIONMASTER row into a StateModel holding the region code and description;
     * status and zone are not read, so all stored regions are returned.
     */
    public ArrayList<StateModel> getRegions() {
        ArrayList<StateModel> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT  * FROM CE_REGIONMASTER", null);
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    StateModel stateModel = new StateModel();
                    stateModel.setRegioncode(rawQuery.getString(rawQuery.getColumnIndex("REGIONCODE")));
                    stateModel.setRegiondesc(rawQuery.getString(rawQuery.getColumnIndex("REGIONDESC")));
                    arrayList.add(stateModel);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Returns every call type as its RECNO and CALLTYPE text; STATUS is not filtered, so inactive
     * rows appear too.
     */
    public ArrayList<CallTypeModel> getCallTypes() {
        ArrayList<CallTypeModel> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM CC_CALLTYPE", null);
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    CallTypeModel callTypeModel = new CallTypeModel();
                    callTypeModel.setRECNO(rawQuery.getString(rawQuery.getColumnIndex("RECNO")));
                    callTypeModel.setCALLTYPE(rawQuery.getString(rawQuery.getColumnIndex("CALLTYPE")));
                    arrayList.add(callTypeModel);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Returns the complaint types linked to one call type, each with its description and RECNO.
     */
    public ArrayList<CallActivityTypeModel> getComplaintTypes(String callTypeId) {
        ArrayList<CallActivityTypeModel> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            // Selection arguments are bound as text; since FK_CALLID has INT affinity, SQLite
            // converts "3" to 3 before comparing, so a numeric id string matches rows stored as
            // integers.
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM CC_COMPLAINTTYPE WHERE FK_CALLID = ?", new String[]{String.valueOf(callTypeId)});
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    CallActivityTypeModel callActivityTypeModel = new CallActivityTypeModel();
                    callActivityTypeModel.setCOMPDESC(rawQuery.getString(rawQuery.getColumnIndex("COMPDESC")));
                    callActivityTypeModel.setRECNO(rawQuery.getString(rawQuery.getColumnIndex("RECNO")));
                    arrayList.add(callActivityTypeModel);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Returns the assignment options of one call type, each with its ASSIGNTO text and the ROLEID
     * integer. FK_CALLID is INT, so the id string is compared as a number in the same way as in
     * getComplaintTypes.
     */
    public ArrayList<CallAsignToModel> getComplaintAssignLevels(String callTypeId) {
        ArrayList<CallAsignToModel> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM CC_COMPLAINT_ASSIGNLEVEL WHERE FK_CALLID = ?", new String[]{String.valueOf(callTypeId)});
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    CallAsignToModel callAsignToModel = new CallAsignToModel();
                    callAsignToModel.setASSIGNTO(rawQuery.getString(rawQuery.getColumnIndex("ASSIGNTO")));
                    callAsignToModel.setRoleid(rawQuery.getInt(rawQuery.getColumnIndex("ROLEID")));
                    arrayList.add(callAsignToModel);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Turns each stored access code into a BrandItem through setOfflineAccess; the list holds as
     * many items as clearOfflineAccess and insertOfflineAccess have left rows.
     */
    public ArrayList<BrandItem> getOfflineAccessItems() {
        ArrayList<BrandItem> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM OFFLINE_ACCESS", null);
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    BrandItem brandItem = new BrandItem();
                    brandItem.setOfflineAccess(rawQuery.getInt(rawQuery.getColumnIndex("code")));
                    arrayList.add(brandItem);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Finds the dealers of one district in one region by joining CE_DEALERMASTER to CE_DISTRICT on
     * dealer code. A dealer appears once per matching district row, so a district stored twice for
     * the same dealer lists that dealer twice.
     */
    public ArrayList<OffEnggNameModel> getDealersByDistrict(String districtName, String regionCode) {
        ArrayList<OffEnggNameModel> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            // REGIONCODE exists in both tables, so it must be qualified with CE_DISTRICT here;
            // DISTRICTNAME exists only in CE_DISTRICT and needs no prefix.
            Cursor rawQuery = readableDatabase.rawQuery(" SELECT * FROM CE_DEALERMASTER INNER JOIN CE_DISTRICT ON CE_DEALERMASTER.DEALERCODE = CE_DISTRICT.DEALERCODE WHERE DISTRICTNAME = ? AND CE_DISTRICT.REGIONCODE = ?", new String[]{String.valueOf(districtName), String.valueOf(regionCode)});

            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    OffEnggNameModel offEnggNameModel = new OffEnggNameModel();
                    // SELECT * returns DEALERCODE from both tables; getColumnIndex picks one of
                    // them, and the join condition makes the two compare equal, so either value
                    // fits.
                    offEnggNameModel.setDEALERCODE(rawQuery.getString(rawQuery.getColumnIndex("DEALERCODE")));
                    offEnggNameModel.setDEALERNAME(rawQuery.getString(rawQuery.getColumnIndex("DEALERNAME")));
                    arrayList.add(offEnggNameModel);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Lists every CE_DEALERMASTER row with no join, so dealers with no district rows appear too,
     * once per stored row.
     */
    public ArrayList<OffEnggNameModel> getAllDealers() {
        ArrayList<OffEnggNameModel> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {
            Cursor rawQuery = readableDatabase.rawQuery(" SELECT * FROM CE_DEALERMASTER", null);
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    OffEnggNameModel offEnggNameModel = new OffEnggNameModel();
                    offEnggNameModel.setDEALERCODE(rawQuery.getString(rawQuery.getColumnIndex("DEALERCODE")));
                    offEnggNameModel.setDEALERNAME(rawQuery.getString(rawQuery.getColumnIndex("DEALERNAME")));
                    arrayList.add(offEnggNameModel);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Reads every saved complaint, with no filter, into SyncModel objects. RECNO and TicketNo are
     * not read, so a row's TractorNo is the value that identifies it for deleteComplaintDetails.
     * An SQLiteException is printed and the rows read so far are returned.
     */
    public ArrayList<SyncModel> getComplaintDetailsForSync() {
        ArrayList<SyncModel> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.beginTransaction();
        try {

            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM CC_ComplaintDetails", null);
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    SyncModel complaintModel = new SyncModel();
                    complaintModel.setMachineNo(rawQuery.getString(rawQuery.getColumnIndex("TractorNo")));
                    complaintModel.setCustomerName(rawQuery.getString(rawQuery.getColumnIndex("CustomerName")));
                    complaintModel.setMobile_no(rawQuery.getString(rawQuery.getColumnIndex("MobileNo")));
                    complaintModel.setHour(rawQuery.getString(rawQuery.getColumnIndex("Hour")));
                    // The Village column fills the tehsil name on the model, and District and
                    // State fill their own fields.
                    complaintModel.setTeshilName(rawQuery.getString(rawQuery.getColumnIndex("Village")));
                    complaintModel.setDistrictName(rawQuery.getString(rawQuery.getColumnIndex("District")));
                    complaintModel.setStateName(rawQuery.getString(rawQuery.getColumnIndex("State")));
                    complaintModel.setCallType(rawQuery.getString(rawQuery.getColumnIndex("Type")));
                    complaintModel.setActivityType(rawQuery.getString(rawQuery.getColumnIndex("ComplaintType")));
                    complaintModel.setQueryComplaint(rawQuery.getString(rawQuery.getColumnIndex("Query")));
                    complaintModel.setStatus(rawQuery.getString(rawQuery.getColumnIndex("Status")));
                    complaintModel.setActionTaken(rawQuery.getString(rawQuery.getColumnIndex("ActionTaken")));
                    // AssignToLevel was stored from an int into a VARCHAR column, so it reads back
                    // as its text, for example "2".
                    complaintModel.setAssignTo(rawQuery.getString(rawQuery.getColumnIndex("AssignToLevel")));
                    complaintModel.setAssignPerson(rawQuery.getString(rawQuery.getColumnIndex("AssignToCode")));
                    complaintModel.setCALLERNAME(rawQuery.getString(rawQuery.getColumnIndex("CALLERNAME")));
                    complaintModel.setMODELCODE(rawQuery.getString(rawQuery.getColumnIndex("MODELCODE")));
                    complaintModel.setSOURCELEAD(rawQuery.getString(rawQuery.getColumnIndex("SOURCELEAD")));
                    complaintModel.setSERVICEENG(rawQuery.getString(rawQuery.getColumnIndex("SERVICEENG")));
                    // The image columns hold the text that insertComplaintDetails stored, so
                    // getString returns it unchanged despite the BLOB declaration.
                    complaintModel.setImage1(rawQuery.getString(rawQuery.getColumnIndex("Image1")));
                    complaintModel.setImage2(rawQuery.getString(rawQuery.getColumnIndex("Image2")));
                    complaintModel.setImage3(rawQuery.getString(rawQuery.getColumnIndex("Image3")));
                    complaintModel.setRAISETIME(rawQuery.getString(rawQuery.getColumnIndex("RAISETIME")));

                    arrayList.add(complaintModel);
                }
            }
            rawQuery.close();
            readableDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
        return arrayList;
    }

    /**
     * Deletes every timesheet whose UNIQUENO equals the argument; a null argument becomes the text
     * "null" and so matches only that literal. Rows added before the upgrade have a null UNIQUENO
     * and cannot be matched by any value.
     */
    public void deleteTimesheetByUniqueNo(String uniqueNo) {
        getWritableDatabase().delete("ADDTIMESHEET", "UNIQUENO = ?", new String[]{String.valueOf(uniqueNo)});
    }


    /**
     * Removes every complaint type for all call types at once.
     */
    public void clearComplaintTypes() {
        getWritableDatabase().delete("CC_COMPLAINTTYPE", null, null);
    }

    /**
     * Removes every assignment level for all call types at once.
     */
    public void clearComplaintAssignLevels() {
        getWritableDatabase().delete("CC_COMPLAINT_ASSIGNLEVEL", null, null);
    }

    /**
     * Deletes every complaint saved for this machine number, not just one, since TractorNo is not
     * unique in CC_ComplaintDetails.
     */
    public void deleteComplaintDetails(String machineNo) {
        getWritableDatabase().delete("CC_ComplaintDetails", "TractorNo = ?", new String[]{String.valueOf(machineNo)});
    }

    /**
     * onUpgrade only runs for a file created at an older version; a fresh install goes through
     * onCreate, which already adds UNIQUENO. Running the ALTER on a file that already has the
     * column fails with a duplicate column error, so any later step needs its own guard, such as
     * oldVersion < 3, rather than widening this one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // Version 2 added the UNIQUENO column to ADDTIMESHEET
        if (oldVersion < 2) {
            // ALTER TABLE appends the column at the end and leaves it null in existing rows, so
            // timesheets saved before the upgrade keep a null UNIQUENO.
            sQLiteDatabase.execSQL("ALTER TABLE ADDTIMESHEET ADD COLUMN UNIQUENO VARCHAR");
        }
    }
}
