/*
 * Serializable holder with the same menu-row fields as ChieldViewModel plus UniqueNo, all as text.
 * An instance can travel in an Intent extra or a Bundle between screens.
 */
package com.gardadex.model;

import java.io.Serializable;

public class CommissionCheckModel implements Serializable {

    private String RECNO;
    private String DESCRIPTION;
    private String PARENTID;
    private String MENUORDER;
    private String PRODTYPE;
    private String STATUS;
    /**
     * The one field this class adds beyond the shared menu-row fields.
     */
    private String UniqueNo;

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }
    public void setDESCRIPTION(String d) {
        DESCRIPTION = d;
    }
    public String getPARENTID() {
        return PARENTID;
    }
    public void setPARENTID(String p) {
        PARENTID = p;
    }
    /**
     * Returns the order as stored; callers must convert it to a number before sorting by number.
     */
    public String getMENUORDER() {
        return MENUORDER;
    }
    public void setMENUORDER(String m) {
        MENUORDER = m;
    }
    public String getPRODTYPE() {
        return PRODTYPE;
    }
    public void setPRODTYPE(String p) {
        PRODTYPE = p;
    }
    public String getSTATUS() {
        return STATUS;
    }
    public void setSTATUS(String s) {
        STATUS = s;
    }
    public String getRECNO() {
        return RECNO;
    }
    public void setRECNO(String s) {
        RECNO = s;
    }
    public String getUniqueNo() {
        return UniqueNo;
    }
    public void setUniqueNo(String s) {
        UniqueNo = s;
    }


}
