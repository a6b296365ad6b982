/*
 * Holds nine values that are set one by one after the empty constructor runs: four ints that start
 * at 0, and four Strings plus a list of Facilities that start at null.
 */
package com.gardadex.model;

import java.util.ArrayList;

/**
 * @implNote This is a class holding the data of an object of Venue
 */
public class VenueDetails {


    private int bookingId;
    private int bookingStatus;
    private String endDateTime;
    /**
     * The list reference is stored and returned as is, so changes a caller makes to the list it
     * passed in or got back show up in this object.
     */
    private ArrayList<Facilities> facilities;
    private int sitting;
    private String startDateTime;
    private String vAddress;
    private int vId;
    private String vName;

    /**
     * Assigns nothing, so a bookingId or vId of 0 cannot be told apart from a value that was never
     * set.
     */
    public VenueDetails(){

    }

    /**
     * Getters of the object
     */

    public int getBookingId(){
        return bookingId;
    }
    public int getBookingStatus(){
        return bookingStatus;
    }

    public String getEndDateTime(){
        return endDateTime;
    }

    public ArrayList<Facilities> getFacilities(){
        return facilities;
    }

    public int getSitting(){
        return sitting;
    }

    public String getStartDateTime(){
        return startDateTime;
    }

    /**
     * The lower-case v after get and set keeps these accessors matching the field names vAddress,
     * vId and vName.
     */
    public String getvAddress(){
        return vAddress;
    }

    public int getvId(){
        return vId;
    }

    public String getvName(){
        return vName;
    }

    /**
     * Setters of the object
     */

    public void setBookingId(int bookingId){
        this.bookingId = bookingId;
    }

    public void setBookingStatus(int bookingStatus){
        this.bookingStatus = bookingStatus;
    }

    public void setEndDateTime(String endDateTime){
        this.endDateTime = endDateTime;
    }

    public void setFacilities(ArrayList<Facilities> facilities){
        this.facilities = facilities;
    }

    public void setSitting(int sitting){
        this.sitting = sitting;
    }

    public void setStartDateTime(String startDateTime){
        this.startDateTime = startDateTime;
    }

    public void setvAddress(String vAddress){
        this.vAddress = vAddress;
    }

    public void setvId(int vId){
        this.vId = vId;
    }

    public void setvName(String vName){
        this.vName = vName;
    }

}
