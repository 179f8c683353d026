/*
 * Holds a type string and a list of InterceptUrl entries, each exposing a read-only url and type.
 */
package com.welmeto.xsq.model.system;

import java.util.List;

public class EventInterceptUrl {

    public String type;
    public List<InterceptUrl> data;

    public class InterceptUrl{

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        private String url;
        private String type;
    }
}
