/*
 * Response whose data object nests a conf object holding a long interval, reached through
 * getData().getConf().getInterval(). Success and message handling come from AbstractResponse.
 */
package com.aldelin.appcloud.plugin.sdk.model.response;

public class MonitorConfig extends AbstractResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data and Conf are inner, non-static classes, so each instance is tied to an enclosing
     * MonitorConfig.
     */
    public class Data {
        private Conf conf;

        public Conf getConf() {
            return conf;
        }

        public void setConf(Conf conf) {
            this.conf = conf;
        }
    }

    public class Conf{

        private long interval;

        public long getInterval() {
            return interval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }
    }

}
