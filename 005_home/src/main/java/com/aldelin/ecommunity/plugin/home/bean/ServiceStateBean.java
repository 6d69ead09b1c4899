/*
 * Wraps a response made of an error message, a result, an error code and a StateInfo payload, all
 * read and written through getters and setters with no checks. StateInfo holds an organization
 * name and visit figures as strings, so callers must parse them before doing any arithmetic.
 */
package com.aldelin.ecommunity.plugin.home.bean;

public class ServiceStateBean {

    private String errorMessage;
    private String result;
    /**
     * Stays null until setData is called, so getData can return null and callers should check for
     * it.
     */
    private StateInfo data;
    private String errorCode;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return this.result;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setData(StateInfo data) {
        this.data = data;
    }

    public StateInfo getData() {
        return this.data;
    }

    /**
     * Declared as an inner class rather than a static one, so creating one in Java code needs an
     * enclosing ServiceStateBean instance, as in outer.new StateInfo().
     */
    public class StateInfo {

        /**
         * Counts and the proportion are stored as text exactly as given; no format or range is
         * checked here.
         */
        private String hasVisitedCount;
        private String noVisitCount;
        private String orgname;
        private String serviceObjectCount;
        private String serviceProportion;

        public void setHasVisitedCount(String hasVisitedCount) {
            this.hasVisitedCount = hasVisitedCount;
        }

        public String getHasVisitedCount() {
            return this.hasVisitedCount;
        }

        public void setNoVisitCount(String noVisitCount) {
            this.noVisitCount = noVisitCount;
        }

        public String getNoVisitCount() {
            return this.noVisitCount;
        }

        public void setOrgname(String orgname) {
            this.orgname = orgname;
        }

        public String getOrgname() {
            return this.orgname;
        }

        public void setServiceObjectCount(String serviceObjectCount) {
            this.serviceObjectCount = serviceObjectCount;
        }

        public String getServiceObjectCount() {
            return this.serviceObjectCount;
        }

        public void setServiceProportion(String serviceProportion) {
            this.serviceProportion = serviceProportion;
        }

        public String getServiceProportion() {
            return this.serviceProportion;
        }

    }
}
