/*
 * Holds six String values for one product entry, each with a plain getter and setter and each null
 * until its setter runs.
 */
package com.gardadex.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets default Java serialization write all six fields; with no
 * serialVersionUID declared, the runtime derives one from the class shape, so adding or removing a
 * member changes it and data serialized before the change no longer reads back.
 */
public class SyncronizeProductModel implements Serializable {
    private String MODELCODE;

    private String PRODNAME;

    private String CREATEDON;

    private String CREATEDBY;

    private String PRODCODE;

    private String STATUS;

    public String getCREATEDBY() {
        return CREATEDBY;
    }

    public String getCREATEDON() {
        return CREATEDON;
    }

    public String getMODELCODE() {
        return MODELCODE;
    }

    public String getPRODCODE() {
        return PRODCODE;
    }

    public String getPRODNAME() {
        return PRODNAME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setCREATEDBY(String CREATEDBY) {
        this.CREATEDBY = CREATEDBY;
    }

    public void setCREATEDON(String CREATEDON) {
        this.CREATEDON = CREATEDON;
    }

    public void setMODELCODE(String MODELCODE) {
        this.MODELCODE = MODELCODE;
    }

    public void setPRODCODE(String PRODCODE) {
        this.PRODCODE = PRODCODE;
    }

    public void setPRODNAME(String PRODNAME) {
        this.PRODNAME = PRODNAME;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
