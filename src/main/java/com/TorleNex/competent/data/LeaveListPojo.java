/*
 * Plain holder for one leave application, every field a string, filled through its setters and
 * read by the leave list adapter for row text and for the RwID it selects by. Nothing is parsed or
 * checked, so dates and status are shown exactly as set, and a field never set reads null.
 */
package com.TorleNex.competent.data;

public class LeaveListPojo {
    private String rwID, empName, fromDate, toDate, applicationDate, approvealStatus, deptName, link, leavetype;

    /**
     * RwID is the selection key; the adapter compares it with equals, so two records with equal
     * RwID text count as one selection.
     */
    public String getRwID() {
        return rwID;
    }

    public void setRwID(String rwID) {
        this.rwID = rwID;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        this.applicationDate = applicationDate;
    }

    public String getApprovealStatus() {
        return approvealStatus;
    }

    public void setApprovealStatus(String approvealStatus) {
        this.approvealStatus = approvealStatus;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLeavetype() {
        return leavetype;
    }

    public void setLeavetype(String leavetype) {
        this.leavetype = leavetype;
    }
}
